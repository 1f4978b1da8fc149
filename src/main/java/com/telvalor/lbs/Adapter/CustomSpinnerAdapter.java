/*
 * Spinner adapter that shows Details items with a title in a custom font and an icon chosen by
 * name. Both the closed view and the dropdown rows come from buildView. It inflates custom_spinner
 * fresh each time, sets the title from getTitle, and resolves a mipmap resource named by the
 * item's note.
 */
package com.telvalor.lbs.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalor.lbs.Model.Details;
import com.telvalor.lbs.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<Details> {

	private Activity activity;
	/**
	 * The raw list also given to the superclass; buildView reads from it and casts each element to
	 * Details.
	 */
	private ArrayList items;
	public Resources resources;
	/**
	 * Overwritten on every buildView call, so it holds the item drawn last, not the user's choice.
	 */
	Details selectedItem = null;
	private String label;
	LayoutInflater inflater;

	public CustomSpinnerAdapter(Activity activity, int resource, ArrayList items,
			Resources res, String label) {
		super(activity, resource, items);
		this.activity = activity;
		this.items = items;
		this.resources = res;
		this.label = label;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View buildView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		View row = inflater.inflate(R.layout.custom_spinner, parent, false);
		selectedItem = (Details) items.get(position);

		TextView labelText = (TextView) row.findViewById(R.id.custom_spinner);
		ImageView image = (ImageView) row.findViewById(R.id.image_spinner);
		Typeface regularFont = Typeface.createFromAsset(
				activity.getAssets(), "Mj_Flow Regular.ttf");
		labelText.setTypeface(regularFont);
		labelText.setText(selectedItem.getTitle());
		// The full "package:type/name" form needs no extra arguments, e.g. note "ic_a" looks up
		// "com.telvalor.lbs:mipmap/ic_a"; an unknown name yields 0.
		image.setImageResource(resources.getIdentifier(
				"com.telvalor.lbs:mipmap/" + selectedItem.getNote(), null,
				null));
		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

}
