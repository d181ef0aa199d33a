/*
 * Adapter for the subscription list that reads the fragment's programs list on every call, so its
 * count and rows follow that list's current contents. After the list changes, the view only
 * catches up once it is notified. Each row shows the thumbnail through the shared ImageLoader, the
 * program name, and a subtitle.
 */
package com.tortemex.fhdt.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.TimeFormatter;

/**
 * 我的订阅的行：节目图、节目名、最新一期与更新时间
 */
class ProgramRemindAdapter extends BaseAdapter {
	final ProgramRemindFragment fragment;
	private final ImageLoader imageLoader;

	ProgramRemindAdapter(ProgramRemindFragment fragment, ImageLoader imageLoader) {
		this.fragment = fragment;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return fragment.programs.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids are not stable when the list is reordered or
		// refreshed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every field is set again below to overwrite
		// what the previous program left behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_remind_item, parent, false);
		}
		Program program = fragment.programs.get(position);
		imageLoader.displayImage(program.getThumbimg(), (ImageView) convertView.findViewById(R.id.program_remind_item_iv));
		((TextView) convertView.findViewById(R.id.program_remind_title)).setText(program.getProgramName());
		TextView subtitle = (TextView) convertView.findViewById(R.id.program_remind_subtitle);
		// With a newest episode the subtitle is that title, two spaces, then its relative update
		// time. Without one it falls back to the compere name.
		if (program.getNewestTitle() != null) {
			subtitle.setText(program.getNewestTitle() + "  " + TimeFormatter.formatRelativeTime(program.getNewestTime()));
		} else {
			subtitle.setText(program.getCompere());
		}
		return convertView;
	}
}
