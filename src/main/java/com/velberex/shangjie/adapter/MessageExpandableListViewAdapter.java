/*
 * Backs an expandable list in which each Introduce entry is a group showing its title, and that
 * group holds exactly one child showing its description. The list is held by reference, not
 * copied, so changes made to it later appear once the view is refreshed. Group and child rows both
 * go through text, which reuses or inflates a platform layout and sets its text1 view.
 */
package com.velberex.shangjie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velberex.shangjie.api.Introduce;

import java.util.ArrayList;

/**
 * Titles that open onto their description, one child each (the level page's explanations). The
 * caller's type (0 on the level page) does not change the rows.
 */
public class MessageExpandableListViewAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<Introduce> list;

	public MessageExpandableListViewAdapter(Context context, ArrayList<Introduce> list, int type) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has a single child, its description, so childPosition is always 0 in the
		// methods below.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).des;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(convertView, parent, android.R.layout.simple_expandable_list_item_1, list.get(groupPosition).title);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(convertView, parent, android.R.layout.simple_list_item_1, list.get(groupPosition).des);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children can't be selected, so tapping a description does nothing.
		return false;
	}

	/**
	 * Both layouts passed in contain android.R.id.text1, which is what lets one helper fill either
	 * kind of row.
	 */
	private View text(View convertView, ViewGroup parent, int layout, String text) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
