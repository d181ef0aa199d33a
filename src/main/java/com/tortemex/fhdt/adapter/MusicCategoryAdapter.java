/*
 * Shows each music category's name in a one-line text row; categories must be non-null because
 * getCount reads its size directly.
 */
package com.tortemex.fhdt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.MusicCategory;

import java.util.ArrayList;

/**
 * 音乐分类（标签或排行）列表
 */
public class MusicCategoryAdapter extends BaseAdapter {
	private ArrayList<MusicCategory> categories;

	public MusicCategoryAdapter(ArrayList<MusicCategory> categories) {
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so the text view is looked up on every bind, recycled or not.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_category_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.music_category_list_adapter_tv)).setText(
				categories.get(position).getCategoryname());
		return convertView;
	}
}
