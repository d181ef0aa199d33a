/*
 * Supplies the rows of the main ranking list straight from the activity's rankItems, one row per
 * item in list order. Each row shows the item's image, title and subtitle, using the same layout
 * and RankItemHolder recycling as RankOtherListAdapter.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;

/** 排行榜列表 */
class RankListAdapter extends BaseAdapter {
	
	final RankActivity activity;
	private LayoutInflater inflater;

	public RankListAdapter(RankActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is read live from rankItems, so after that list changes the ListView has to be
		// told with notifyDataSetChanged or a new setAdapter.
		return activity.rankItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankItemHolder holder = null;
		// A row is inflated and its views cached in a tagged holder only when there is no view to
		// reuse.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.rank_list_item, parent, false);
			holder = new RankItemHolder(activity);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.rank_item_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.rank_item_name);
			holder.infoText = (TextView) convertView
					.findViewById(R.id.rank_item_listen_count);
			
			convertView.setTag(holder);
		} else {
			holder = (RankItemHolder) convertView.getTag();
		}
		
		// All three views are set on every bind, so a recycled row shows nothing left over from
		// its previous item.
		activity.imageLoader.displayImage(activity.rankItems.get(position).imageUrl, holder.icon, activity.displayOptions);
		holder.nameText.setText(activity.rankItems.get(position).title);
		holder.infoText.setText(activity.rankItems.get(position).subtitle);
		
		return convertView;
	}
}
