/*
 * Feeds a list view of downloaded audio rows from a replaceable list, and reuses row views through
 * a holder kept in each view's tag. The owner swaps the list and the edit flag with the setters
 * and must then call notifyDataSetChanged itself, because neither setter does. Each row shows its
 * check box only in edit mode, ticked from the item's own selected flag. The "new" marker is
 * hidden once the play-record store has a "played" operation for the audio id.
 */
package com.tortemex.fhdt.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;

import java.util.List;

/**
 * 已下载音频列表：名称、时长与大小，未播放过的标"新"，编辑时显示选择框
 */
public class DownloadedAudioAdapter extends BaseAdapter {
	/**
	 * Null makes getCount report zero rows.
	 */
	private List<AudioItem> items;
	private final LocalDataStore playRecord;
	/** 是否显示所属节目名（全部已下载音频时） */
	private final boolean showProgramName;
	private boolean editMode;

	public DownloadedAudioAdapter(List<AudioItem> items, LocalDataStore playRecord, boolean showProgramName,
			boolean editMode) {
		this.items = items;
		this.playRecord = playRecord;
		this.showProgramName = showProgramName;
		this.editMode = editMode;
	}

	public void setItems(List<AudioItem> items) {
		this.items = items;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadedAudioHolder holder;
		// Child views are looked up once per inflated row; a recycled row reuses the holder stored
		// as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_downloaded_audio, parent,
					false);
			holder = new DownloadedAudioHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_audio_item_checkbox);
			holder.nameText = (TextView) convertView.findViewById(R.id.download_audio_item_name_txt);
			holder.programText = (TextView) convertView.findViewById(R.id.download_audio_item_channel_txt);
			holder.timeText = (TextView) convertView.findViewById(R.id.download_audio_item_time);
			holder.newView = convertView.findViewById(R.id.newaudio);
			convertView.setTag(holder);
		} else {
			holder = (DownloadedAudioHolder) convertView.getTag();
		}
		AudioItem item = items.get(position);
		// Every bound property is set again on each call, because a recycled row still shows
		// whatever the previous item set.
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.checkBox.setChecked(item.isSelected());
		holder.nameText.setText(item.getAudioName());
		if (showProgramName) {
			holder.programText.setVisibility(View.VISIBLE);
			holder.programText.setText(item.getProgramName());
		} else {
			holder.programText.setVisibility(View.GONE);
		}
		// The duration text, then two spaces, then the byte count turned into a readable size by
		// Android's Formatter for the current locale.
		holder.timeText.setText(item.getAudioDuration() + "  "
				+ Formatter.formatFileSize(parent.getContext(), item.getTotalFileSize()));
		// INVISIBLE rather than GONE keeps the marker's space, so a played row lines up with an
		// unplayed one.
		holder.newView.setVisibility(playRecord.hasAudioOperation(item.getAudioId(), "played") ? View.INVISIBLE
				: View.VISIBLE);
		return convertView;
	}
}
