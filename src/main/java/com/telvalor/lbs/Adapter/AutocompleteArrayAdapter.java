/*
 * Shows an array of Label objects as autocomplete suggestion rows. A row is inflated from the
 * given layout only when no recycled view is passed in, and its text view gets the label's text in
 * a custom font loaded from assets.
 */
package com.telvalor.lbs.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvalor.lbs.Activity.MainActivity;
import com.telvalor.lbs.Model.Label;
import com.telvalor.lbs.R;

public class AutocompleteArrayAdapter extends ArrayAdapter<Label> {
	Context context;
	int layoutRes;
	/**
	 * The same array given to the superclass; getView indexes it directly by position.
	 */
	Label[] places = null;

	public AutocompleteArrayAdapter(Context context, int layoutRes,
			Label[] places) {
		super(context, layoutRes, places);

		this.layoutRes = layoutRes;
		this.context = context;
		this.places = places;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		try {
			// only inflate the view if it's null
			if (convertView == null) {
				// The context must be a MainActivity; any other context throws ClassCastException,
				// which is caught below, so null is returned for a new row.
				LayoutInflater inflater = ((MainActivity) this.context)
						.getLayoutInflater();
				view = inflater.inflate(layoutRes, parent, false);
			}

			// get the text view and show the item's text
			Label label = places[position];

			TextView textView = (TextView) view
					.findViewById(R.id.textViewItem);
			// The font is loaded from assets on every call, recycled rows included.
			Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
					"Mj_Flow Regular.ttf");

			textView.setTypeface(myTypeface);
			textView.setText(label.text);

		} catch (NullPointerException npex) {

			npex.printStackTrace();

		} catch (Exception ex) {

			ex.printStackTrace();
		}

		// After a caught exception this may be null or a row that still shows stale text.
		return view;
	}
}
