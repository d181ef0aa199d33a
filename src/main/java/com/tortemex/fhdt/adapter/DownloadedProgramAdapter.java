/*
 * Lists downloaded programs with logo, name, download count and total size, plus a check box in
 * edit mode and a mark driven by the program's read flag. The list and the edit mode are replaced
 * through setters that do not notify, so the caller calls notifyDataSetChanged afterwards. Rows
 * are recycled through a DownloadedProgramHolder kept as the view tag.
 */
package com.tortemex.fhdt.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.ArrayList;

/**
 * 已下载的节目：图标、名称、已下载个数与大小，有新下载的标"新"，编辑时显示选择框
 */
public class DownloadedProgramAdapter extends BaseAdapter {
	private ArrayList<Program> programs;
	private boolean editMode;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;

	public DownloadedProgramAdapter(ArrayList<Program> programs, boolean editMode, LayoutInflater inflater,
			ImageLoader imageLoader) {
		this.programs = programs;
		this.editMode = editMode;
		this.inflater = inflater;
		this.imageLoader = imageLoader;
	}

	public void setPrograms(ArrayList<Program> programs) {
		this.programs = programs;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView can bind before data arrives; getItem is
		// only asked for positions below this count.
		return programs == null ? 0 : programs.size();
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
		DownloadedProgramHolder holder;
		// Views are inflated once per new row; later calls reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_downloaded_program, parent, false);
			holder = new DownloadedProgramHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
			holder.logo = (ImageView) convertView.findViewById(R.id.downloaded_program_iv);
			holder.readView = convertView.findViewById(R.id.downloaded_program_read_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.downloaded_program_name);
			holder.totalText = (TextView) convertView.findViewById(R.id.downloaded_program_total_num);
			convertView.setTag(holder);
		} else {
			holder = (DownloadedProgramHolder) convertView.getTag();
		}
		Program program = programs.get(position);
		// Every field, including each visibility, is set on each call, because a recycled row
		// still carries the previous program's state.
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.checkBox.setChecked(program.isChecked());
		imageLoader.displayImage(program.getLogo(), holder.logo);
		holder.nameText.setText(program.getProgramName());
		// The count and the byte total fill the string resource, and the total is turned into a
		// readable size such as MB by Formatter.
		holder.totalText.setText(parent.getContext().getString(R.string.downloaded_program_total,
				program.getAudionum(), Formatter.formatFileSize(parent.getContext(), program.getDownloadTotalfilesize())));
		// The marker shows only when the stored flag is exactly 1; any other value hides it.
		holder.readView.setVisibility(LocalDataStore.getInstance().getProgramReadFlag(program.getProgramId()) == 1
				? View.VISIBLE : View.GONE);
		return convertView;
	}
}
