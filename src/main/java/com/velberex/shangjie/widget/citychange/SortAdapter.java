package com.velberex.shangjie.widget.citychange;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velberex.shangjie.api.KSJCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker's rows: the current city (the latest of the recent ones), the recent cities,
 * then the cities in letter order, each letter shown above its first city.
 */
public class SortAdapter extends BaseAdapter {
	/** The two rows above the sorted cities. */
	private static final int HEADERS = 2;
	private final LayoutInflater inflater;
	private final List<SortModel> list;
	private final List<KSJCity.City> likecitys;

	public SortAdapter(Context context, List<SortModel> list, List<KSJCity.City> likecitys) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.likecitys = likecitys;
	}

	@Override
	public int getCount() {
		return list.size() + HEADERS;
	}

	/** A header row gives the recent cities, the others their SortModel. */
	@Override
	public Object getItem(int position) {
		return position < HEADERS ? likecitys : list.get(position - HEADERS);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The index in the sorted list of the first city filed under the letter, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		TextView label = (TextView) convertView.findViewById(android.R.id.text1);
		TextView name = (TextView) convertView.findViewById(android.R.id.text2);
		String letter = null;
		if (position == 0) {
			letter = "当前城市";
			name.setText(likecitys.isEmpty() ? "" : likecitys.get(0).catname);
		} else if (position == 1) {
			letter = "最近访问";
			List<String> names = new ArrayList<String>();
			for (KSJCity.City city : likecitys) {
				names.add(city.catname);
			}
			name.setText(TextUtils.join("  ", names));
		} else {
			SortModel model = list.get(position - HEADERS);
			if (position == HEADERS || !model.getSortLetters().equals(list.get(position - HEADERS - 1).getSortLetters())) {
				letter = model.getSortLetters();
			}
			name.setText(model.getName());
		}
		label.setVisibility(letter == null ? View.GONE : View.VISIBLE);
		label.setText(letter);
		return convertView;
	}
}
