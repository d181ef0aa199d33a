/*
 * Builds the rows of the ranking detail list from the activity's programList. Position 0 is a
 * header showing the ranking image and the relative update time. Positions from 1 on map to
 * programList[position - 1], at most 100 of them, and each shows a rank number, cover, name,
 * subscriber count and favorite star. Views are recycled per view type through tagged holders, and
 * a tap on a star goes to RankDetailFavClickListener, which reads the program stored on the star's
 * tag.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.TimeFormatter;

/** 排行榜详情列表 */
class RankDetailAdapter extends BaseAdapter {

	final RankDetailActivity activity;
	
	private final int TYPE_HEADER = 0;
	private final int TYPE_ITEM = 1;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * When true, the rank number is hidden on every item row.
	 */
	private boolean hideRank;

	public RankDetailAdapter(final RankDetailActivity activity, Context context, boolean hideRank) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.hideRank = hideRank;
	}

	@Override
	public int getCount() {
		// Caps the list at 100 programs plus one header row: 250 programs give 101 rows, 5 give 6,
		// and an empty list still gives the header alone.
		return (activity.programList.size() < 100 ? activity.programList.size() : 100) + 1;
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
	public int getViewTypeCount() {
		// Two types let the ListView recycle header and item views apart, so each convertView
		// carries the holder type that is cast below.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		return position == 0 ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankDetailViewHolder viewHolder = null;
		RankDetailHeaderHolder headerHolder = null;
		int viewType = getItemViewType(position);
		if (convertView == null) {
			switch (viewType) {
			case TYPE_HEADER: {
				convertView = inflater.inflate(R.layout.rank_detail_head_item,
						parent, false);
				headerHolder = new RankDetailHeaderHolder(activity);
				headerHolder.headerImage = (ImageView) convertView
						.findViewById(R.id.rank_item_icon);
				headerHolder.headerText = (TextView) convertView
						.findViewById(R.id.rank_detail_head_text);
				convertView.setTag(headerHolder);
				break;
			}
			case TYPE_ITEM: {
				convertView = inflater
						.inflate(R.layout.ordered_list_item_style_c,
								parent, false);
				viewHolder = new RankDetailViewHolder(activity);
				viewHolder.cover = (ImageView) convertView
						.findViewById(R.id.rank_item_icon);
				viewHolder.favButton = (ImageView) convertView
						.findViewById(R.id.ordered_list_item_star_favorite);
				viewHolder.rankNumber = (TextView) convertView
						.findViewById(R.id.ordered_list_item_numeric_tag);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.rank_item_name);
				viewHolder.subscribeCount = (TextView) convertView
						.findViewById(R.id.rank_item_listen_count);
				convertView.setTag(viewHolder);
				break;
			}
			}
		} else {
			switch (viewType) {
			case TYPE_HEADER:
				headerHolder = (RankDetailHeaderHolder) convertView.getTag();
				break;
			case TYPE_ITEM:
				viewHolder = (RankDetailViewHolder) convertView.getTag();
				break;
			}

		}

		if (viewType == TYPE_HEADER) {
			activity.imageLoader.displayImage(activity.headerImageUrl, headerHolder.headerImage);
			// updateTime must hold a decimal number: parseLong throws for null or non-numeric
			// text, and nothing in this method catches it.
			long time = Long.parseLong(activity.updateTime);
			headerHolder.headerText
					.setText(TimeFormatter.formatRelativeTime(time) + context.getString(R.string.rank_update));
		} else {
			RankDetailProgram program = activity.programList.get(position - 1);
			// Positions 1 to 3 are the top three and get the highlight colour. The colour is set
			// on every bind because a recycled row keeps the one it had before.
			if (position <= 3) {
				viewHolder.rankNumber.setTextColor(Color.parseColor("#f7901e"));
			} else {
				viewHolder.rankNumber.setTextColor(Color.parseColor("#707070"));
			}
			viewHolder.rankNumber.setText(String.valueOf(position));
			// Visibility is set both ways for the same recycling reason.
			if (hideRank) {
				viewHolder.rankNumber.setVisibility(View.GONE);
			} else {
				viewHolder.rankNumber.setVisibility(View.VISIBLE);				
			}
			activity.imageLoader.displayImage(program.logo, viewHolder.cover);
			viewHolder.name.setText(program.name);
			viewHolder.subscribeCount.setText(
					DeviceInfoUtil.getInstance().formatCount(program.favNum)
							+ "人订阅");

			// The click listener reads the program back from this tag, so the tag is updated on
			// every bind to match the row's current program.
			viewHolder.favButton.setTag(program);
			// The same favorite lookup as in the click listener picks the icon, so the star shown
			// and the request sent on a tap always agree.
			if (activity.favoriteHelper.getFavoriteOrDefault(program.programId, program.favorite) == 1) {
				viewHolder.favButton
						.setBackgroundResource(R.drawable.collected_normal);
			} else {
				viewHolder.favButton
						.setBackgroundResource(R.drawable.uncollected_normal);
			}
			viewHolder.favButton.setOnClickListener(new RankDetailFavClickListener(this));
		}

		return convertView;
	}
}
