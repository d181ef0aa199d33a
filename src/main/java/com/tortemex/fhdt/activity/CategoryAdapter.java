/*
 * List adapter that draws AddSubscribeActivity's categories list and highlights one row, chosen by
 * setSelectedIndex. It reads the list from the activity on each call and keeps no copy. Rows reuse
 * a CategoryViewHolder stored in the view tag.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.R;

class CategoryAdapter extends BaseAdapter {

	/**
	 * Position of the highlighted row. It starts at 0, so the first category is highlighted until
	 * setSelectedIndex is called.
	 */
	private int selectedIndex;
	final AddSubscribeActivity activity;

	CategoryAdapter(AddSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown before categories exist.
		return activity.categories == null ? 0 : activity.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.categories == null ? null : activity.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		// New rows are inflated and tagged with their holder once, and recycled rows take the
		// holder back from the tag.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.category_list_item, null);
			holder = new CategoryViewHolder();
			holder.itemView = convertView;
			holder.nameText = (TextView) convertView.findViewById(R.id.name_txt);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		holder.nameText.setText(activity.categories.get(position).getName());
		// Both branches set the text color and the background, because a recycled row may still
		// carry the previous row's highlight.
		if (position == selectedIndex) {
			holder.nameText.setTextColor(Color.WHITE);
			holder.itemView.setBackgroundColor(Color.parseColor(activity.getString(R.color.red_color)));
		} else {
			holder.nameText.setTextColor(Color.parseColor(activity.getString(R.color.black_color_333)));
			holder.itemView.setBackgroundResource(R.drawable.bg_btn_recommend_program);
		}
		return convertView;
	}

	/**
	 * Only stores the index. The list redraws only after the caller also calls
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

}
