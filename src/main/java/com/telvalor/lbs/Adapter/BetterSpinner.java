/*
 * Makes an AutoCompleteTextView behave like a tap-to-open picker. A short tap toggles the
 * suggestion list, tracked by dropDownOpened, and focus changes and item clicks reset that flag to
 * closed. Gaining focus clears the text, filters on an empty string and closes the list.
 * enoughToFilter returning true lets that empty filter run.
 */
package com.telvalor.lbs.Adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.telvalor.lbs.R;

import java.util.Calendar;

public class BetterSpinner extends AutoCompleteTextView implements
		AdapterView.OnItemClickListener {

	public BetterSpinner(Context context) {
		super(context);
		setOnItemClickListener(this);
	}

	public BetterSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	public BetterSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemClickListener(this);
	}

	/**
	 * True only after a short tap opened the list; focus change, item click and a closing tap set
	 * it back to false.
	 */
	private boolean dropDownOpened;
	/**
	 * Milliseconds of the last ACTION_DOWN, compared against ACTION_UP to detect a short tap.
	 */
	private long touchDownTime;

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			// Filtering with "" asks the adapter for every suggestion, and setTextKeepState
			// empties the field while keeping cursor state.
			performFiltering("", 0);

			this.setTextKeepState("");

			dropDownOpened = false;
			// The list stays closed on focus, so the first short tap opens it.
			dismissDropDown();

		} else {
			dropDownOpened = false;
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		dropDownOpened = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownTime = Calendar.getInstance().getTimeInMillis();
			break;

		case MotionEvent.ACTION_UP:
			long touchUpTime = Calendar.getInstance().getTimeInMillis();

			// a short tap toggles the drop down
			if (touchUpTime - touchDownTime < 200) {

				if (dropDownOpened) {
					dismissDropDown();
					dropDownOpened = false;
				} else {
					requestFocus();
					showDropDown();
					dropDownOpened = true;
				}
			}

			break;
		}

		// The event is always passed on, so normal text-field touch handling still runs after the
		// toggle.
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
			Drawable top, Drawable right, Drawable bottom) {
		android.support.v4.content.ContextCompat.getDrawable(
				getContext(),
				R.drawable.ic_expand_more_black_18dp);
		Drawable clearButton = null;
		if (clearButton != null) {
			Drawable wrappedDrawable = clearButton.mutate();
			wrappedDrawable.setAlpha(128);
			clearButton = wrappedDrawable;
			right = clearButton;
		}
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right,
				bottom);

	}

	@Override
	public boolean enoughToFilter() {
		// Returning true lets filtering run for any text length, including zero.
		return true;
	}
}
