/*
 * List adapter over MyUploadFragment.uploadList. Each row shows the program's thumbnail through
 * the fragment's imageLoader, its name, and a listen count formatted with upload_listen_count. It
 * reads the list directly, so notifyDataSetChanged must follow any change to it.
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

/**
 * 我的上传的列表：封面、节目名、收听次数
 */
class MyUploadAdapter extends BaseAdapter {

	final MyUploadFragment fragment;

	MyUploadAdapter(MyUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.uploadList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.uploadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, and every view in the row is set on each call, so a recycled row keeps
		// no data from its previous program.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_upload_item, parent, false);
		}
		Program program = fragment.uploadList.get(position);
		fragment.imageLoader.displayImage(program.getThumbimg(), (ImageView) convertView.findViewById(R.id.user_upload_iv));
		((TextView) convertView.findViewById(R.id.user_upload_name)).setText(program.getProgramName());
		((TextView) convertView.findViewById(R.id.user_upload_num)).setText(
				parent.getContext().getString(R.string.upload_listen_count, program.getListennum()));
		return convertView;
	}
}
