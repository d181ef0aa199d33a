/*
 * Binds unfinished download items to rows that show name, program, a percentage progress bar and a
 * status line chosen from the item's download status. The item list and the edit flag are swapped
 * by setters that do not notify, so the caller refreshes the list afterwards. Each row's views are
 * cached in a DownloadingHolder kept as the view tag.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.download.DownloadActions;

import java.util.List;

/**
 * 未完成的下载：名称、节目、进度与状态，编辑时显示选择框
 */
public class DownloadingAdapter extends BaseAdapter {
	private List<AudioItem> items;
	private boolean editMode;

	public DownloadingAdapter(List<AudioItem> items, boolean editMode) {
		this.items = items;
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
		// A null list counts as empty, so the list can bind before any items are set.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadingHolder holder;
		// Inflated only for a new row, using the parent's context; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_downloading, parent,
					false);
			holder = new DownloadingHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.downloading_audio_item_checkbox);
			holder.nameText = (TextView) convertView.findViewById(R.id.downloading_audio_item_name);
			holder.programText = (TextView) convertView.findViewById(R.id.downloading_program_item_name);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.downloading_audio_item_progress);
			holder.stateText = (TextView) convertView.findViewById(R.id.downloading_audio_item_length);
			convertView.setTag(holder);
		} else {
			holder = (DownloadingHolder) convertView.getTag();
		}
		AudioItem item = items.get(position);
		Context context = parent.getContext();
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// The checked state is bound even when the box is hidden, so entering edit mode shows the
		// current selection.
		holder.checkBox.setChecked(item.isSelected());
		holder.nameText.setText(item.getAudioName());
		holder.programText.setText(item.getProgramName());
		// Sizes are int byte counts; the multiplication is done in long because 100 * done
		// overflows int once done passes about 21 MB, e.g. done 30000000 and total 60000000 give
		// 50.
		int total = item.getTotalFileSize();
		int done = item.getLastDownloadFileSize();
		// A total of zero or less shows 0% rather than dividing by zero.
		holder.progressBar.setProgress(total > 0 ? (int) (100L * done / total) : 0);
		String status = item.getDownLoadStatus();
		// Only an active download shows "done / total"; paused and failed show fixed labels, and
		// any other status, including null, falls through to waiting.
		if (DownloadActions.STATUS_DOWNLOADING.equals(status)) {
			holder.stateText.setText(Formatter.formatFileSize(context, done) + " / "
					+ Formatter.formatFileSize(context, total));
		} else if (DownloadActions.STATUS_PAUSED.equals(status)) {
			holder.stateText.setText(R.string.downloading_state_paused);
		} else if (DownloadActions.STATUS_FAILED.equals(status)) {
			holder.stateText.setText(R.string.downloading_state_failed);
		} else {
			holder.stateText.setText(R.string.downloading_state_waiting);
		}
		return convertView;
	}
}
