/*
 * Adapter for the subject list. It reads the fragment's subjects list on every call and fills each
 * reused row with the subject image, title and subtitle. The image is loaded through the
 * ImageLoader passed in at construction.
 */
package com.tortemex.fhdt.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.util.ImageLoader;

/**
 * 专题列表的行：专题图、标题、副标题
 */
class SubjectListAdapter extends BaseAdapter {
	final SubjectFragment fragment;
	private final ImageLoader imageLoader;

	SubjectListAdapter(SubjectFragment fragment, ImageLoader imageLoader) {
		this.fragment = fragment;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return fragment.subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift when subjects are refreshed or pages are appended.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflates when no recycled view is offered. Otherwise every field below is
		// overwritten for the new subject.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_list_item, parent, false);
		}
		Subject subject = fragment.subjects.get(position);
		// The image request is made on every bind, including for recycled views, so the loader is
		// given the current subject's URL for this view.
		imageLoader.displayImage(subject.getImageUrl(), (ImageView) convertView.findViewById(R.id.subject_image));
		((TextView) convertView.findViewById(R.id.subject_title)).setText(subject.getTitle());
		((TextView) convertView.findViewById(R.id.subject_subtitle)).setText(subject.getSubTitle());
		return convertView;
	}
}
