/*
 * Shows an array of strings as single-line rows. The row at selectedPosition gets the theme colour
 * and every other row gets the primary text colour. The notifying setters redraw the list when the
 * data or the selection changes. setSelectedPositionNoNotify only records the position, so the
 * highlight moves at the next redraw.
 */
package com.velberex.shangjie.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velberex.shangjie.R;

/**
 * A list of labels of which one is selected (drawn in the theme colour); -1 selects none.
 */
public class TextAdapter extends BaseAdapter {
	private final Context mContext;
	private String[] mArrayData;
	private int selectedPosition = -1;
	private float textSize;

	public TextAdapter(Context context, String[] arrayData) {
		mContext = context;
		mArrayData = arrayData;
	}

	public void setmArrayData(String[] arrayData) {
		mArrayData = arrayData;
		notifyDataSetChanged();
	}

	/** In sp; 0 keeps the row layout's size. */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setSelectedPositionNoNotify(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so setting null shows no rows instead of failing.
		return mArrayData == null ? 0 : mArrayData.length;
	}

	@Override
	public Object getItem(int position) {
		return mArrayData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(mArrayData[position]);
		// Only positive sizes are applied; with 0 or a negative value the row keeps whatever size
		// it currently has.
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		// The colour is set on every row, not only the selected one, so a recycled row never keeps
		// an old highlight.
		view.setTextColor(ContextCompat.getColor(mContext, position == selectedPosition ? R.color.app_theme : R.color.textColorPrimary));
		return view;
	}
}
