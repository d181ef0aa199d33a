/*
 * Fills a grid with program cells, each showing a thumbnail, title, subtitle, subscriber count and
 * a favorite toggle. Cell sizes and text layout depend on the layoutStyle given at construction,
 * and the texts also depend on each program's isreplace flag. Tapping the toggle hands the program
 * to FavToggleClickListener, whose response listener updates favorites and calls
 * notifyDataSetChanged on this adapter.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;
import com.tortemex.fhdt.util.ProgramListManager;

import java.util.List;

/** 
 * @Description the program grid adapter
 */
public class ProgramGridAdapter extends BaseAdapter {
	/**
	 * Package-private, as is favoriteManager, so the favorite toggle's request listeners can show
	 * toasts and read the favorite state.
	 */
	Context context;
	private List<Program> programs;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	ProgramListManager favoriteManager;
	private final ImageOptions imageOptions;
	private final int layoutStyle;
	
	public ProgramGridAdapter(Context context, List<Program> programs, ImageLoader imageLoader, ProgramListManager favoriteManager, int layoutStyle) {
		this.layoutStyle = layoutStyle;
		this.context = context;
		this.programs = programs;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		// The decode size comes from the square thumbnail dimensions once for every cell, while
		// the on-screen size set in getView depends on layoutStyle.
		imageOptions = new ImageOptions();
		imageOptions.imageWidth = (int)this.context.getResources().getDimension(R.dimen.square_thumb_width);
		imageOptions.imageHeight = (int)this.context.getResources().getDimension(R.dimen.square_thumb_hight);
		this.favoriteManager = favoriteManager;
	}

	@Override
	public int getCount() {
		// The programs list is not null-checked and must be non-null before the grid asks for a
		// count.
		return programs.size();
	}

	@Override
	public Object getItem(int position) {
		return programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramGridHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_program_grid_item, parent, false);
			holder = new ProgramGridHolder(this);
			holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
			holder.favIcon = (ImageView) convertView.findViewById(R.id.imgBtn);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.lable);
			holder.favCount = (TextView) convertView.findViewById(R.id.favCount);
			convertView.setTag(holder);
		} else {
			holder = (ProgramGridHolder) convertView.getTag();
		}
		// Thumbnail size is reset on every bind: style 3 uses the grid_thumb dimensions, and any
		// other style uses the album_default ones.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.thumb.getLayoutParams();
		if (layoutStyle == 3) {
			lp.width = context.getResources().getDimensionPixelSize(R.dimen.grid_thumb_width);
			lp.height = context.getResources().getDimensionPixelSize(R.dimen.grid_thumb_height);
		} else {
			lp.width = context.getResources().getDimensionPixelSize(R.dimen.album_default_thumb_width);
			lp.height = context.getResources().getDimensionPixelSize(R.dimen.album_default_thumb_height);
		}
		Program item = programs.get(position);
		imageLoader.displayImage(item.getThumbimg(), holder.thumb, imageOptions);
		// Made visible first because a recycled cell may have been left invisible by the isreplace
		// branch below.
		holder.subtitle.setVisibility(View.VISIBLE);
		// With isreplace 0, style 1 puts the newest title on two lines over the program name, and
		// other styles show name and host on one line each. Otherwise the title is the name; style
		// 1 fills a two-line intro but keeps it invisible while holding its space.
		if (item.getIsreplace() == 0) {
			holder.subtitle.setMaxLines(1);
			if (layoutStyle == 1) {
				holder.title.setMaxLines(2);
				holder.title.setText(item.getNewestTitle());
				holder.subtitle.setText(item.getProgramName());
			} else {
				holder.title.setMaxLines(1);
				holder.title.setText(item.getProgramName());
				holder.subtitle.setText(item.getCompere());
			}
		} else {
			holder.title.setText(item.getProgramName());
			holder.title.setMaxLines(1);
			if (layoutStyle == 1) {
				holder.subtitle.setText(item.getIntroduce());
				holder.subtitle.setMaxLines(2);
				holder.subtitle.setVisibility(View.INVISIBLE);
			} else {
				holder.subtitle.setText(item.getCompere());
				holder.subtitle.setMaxLines(1);
				holder.subtitle.setVisibility(View.VISIBLE);
			}
		}
		// A favorite state of 1 selects the highlighted background, and any other value the normal
		// one.
		int favFlag = favoriteManager.getFavoriteState(item);
		if (favFlag == 1)
			holder.favIcon.setBackgroundResource(R.drawable.channel_fav_h);
		else
			holder.favIcon.setBackgroundResource(R.drawable.channel_fav_norm);
		String countDesc = DeviceInfoUtil.getInstance().formatCount(item.getFavNum()) + this.context.getResources().getString(R.string.subscription);
		holder.favCount.setText(countDesc);
		// A new listener per bind ties the toggle to this position's program even in a recycled
		// cell.
		holder.favIcon.setOnClickListener(new FavToggleClickListener(this, item));
		return convertView;
	}
}
