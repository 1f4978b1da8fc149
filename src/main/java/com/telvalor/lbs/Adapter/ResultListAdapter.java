/*
 * Lists search results as numbered rows with a name and an image, and reports row clicks to a
 * ViewActionListener. Each item is an Object[] whose first element is a MapMarker. The row number
 * is position + 1, and a fallback icon comes from matching the marker's category against four
 * string resources. A non-empty image path loads a 100 by 100 picture with Picasso from the wiki
 * host. An empty list still shows one "No Data" row.
 */
package com.telvalor.lbs.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalor.lbs.R;
import com.telvalor.lbs.Model.MapMarker;
import com.telvalor.lbs.data.ApiUrls;
import com.telvalor.lbs.e.ViewActionListener;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ResultListAdapter extends BaseAdapter {

	private Activity activity;
	ArrayList items;
	public Resources resources;
	/**
	 * Holds the row bound most recently in getView; click handlers read items again instead of
	 * this field.
	 */
	Object[] currentRow = null;
	int selectedIndex = 0;
	ViewActionListener itemListener;
	/**
	 * The inflater of this adapter's activity.
	 */
	private LayoutInflater inflater = null;

	public ResultListAdapter(Activity activity, ArrayList items,
			Resources resources, ViewActionListener listener) {
		this.activity = activity;
		setItems(items);
		this.resources = resources;
		itemListener = listener;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(ArrayList itm) {
		// The shallow clone copies the list but shares its elements, so later adds or removes on
		// the caller's list appear only after setItems is called again.
		items = (ArrayList) itm.clone();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reporting 1 for an empty list makes the ListView ask for a single placeholder row.
		if (items.size() <= 0)
			return 1;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the stored Object[].
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {
			vi = inflater.inflate(R.layout.custom_listview, null);

			holder = new ViewHolder();
			// Fonts load only when a new row is inflated; recycled rows keep them through the
			// holder.
			Typeface regularFont = Typeface.createFromAsset(
					activity.getAssets(), "Mj_Flow Regular.ttf");
			Typeface boldFont = Typeface.createFromAsset(
					activity.getAssets(), "Mj_Flow Bold.ttf");
			holder.numberView = (TextView) vi.findViewById(R.id.number);
			holder.typeView = (TextView) vi.findViewById(R.id.type_area);

			holder.imageView = (ImageView) vi
					.findViewById(R.id.imagetype_listview);
			holder.numberView.setTypeface(boldFont);
			holder.typeView.setTypeface(regularFont);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		if (items.size() <= 0) {
			// A recycled row drops the number, image and click of the item it showed.
			holder.typeView.setText("No Data");
			holder.numberView.setText("");
			holder.imageView.setImageDrawable(null);
			vi.setOnClickListener(null);
		} else {
			currentRow = (Object[]) items.get(position);
			int width = 100;
			MapMarker object = (MapMarker) currentRow[0];
			holder.typeView.setText(object.name);
			holder.numberView.setText(String.valueOf(position + 1));
			// The checks run in order and the first string resource found inside category picks
			// the icon; with no match drawableId stays 0.
			int drawableId = 0;
			if (object.category.contains(
					activity.getResources().getString(R.string.celenik))) {
				drawableId = R.mipmap.ic_drophospital;

			} else if (object.category.contains(
					activity.getResources().getString(R.string.drugstore))) {
				drawableId = R.mipmap.ic_dropdrug;
			} else if (object.category.contains(
					activity.getResources().getString(R.string.azmayeshgah))) {
				drawableId = R.mipmap.ic_droplab;
			} else if (object.category.contains(
					activity.getResources().getString(R.string.tasvirbardari))) {
				drawableId = R.mipmap.ic_dropradiology;
			}

			if (!object.image.equals("")) {
				String imgAddress = object.image;
				// image must start with "img/images/" and have a '.' after that prefix. For
				// example, "img/images/a b.png" becomes "a b", and after encoding "a%20b".
				imgAddress = imgAddress.substring("img/images/".length(),
						imgAddress.indexOf("."));
				try {
					// URLEncoder uses form encoding, which writes spaces as '+', so they are
					// turned into %20 for a URL path.
					imgAddress = URLEncoder.encode(imgAddress, "UTF-8").replaceAll("\\+", "%20");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					imgAddress = null;
				}

				// The URL re-adds the prefix and always uses .jpg, e.g. "img/images/x.png" loads
				// host + "img/images/x.jpg".
				Picasso
						.with(activity)
						.load(ApiUrls.wikiHostUrl +"img/images/"+imgAddress+".jpg")
						.placeholder(drawableId).error(drawableId)
						.resize(width, width)
						.into(holder.imageView);

			} else {
				holder.imageView.setImageResource(drawableId);
			}
			// A new listener is set on each bind, so it captures this call's position and reads
			// the item again when clicked.
			vi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemListener.onViewAction(v, position,
							(Object[]) items.get(position));
				}
			});
		}

		return vi;
	}

}
