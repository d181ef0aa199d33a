/*
 * A downloaded-audio page: a list with its own edit, select-all, delete and play-all controls
 * inside the fragment's layout. refresh is the one place that re-reads the store, copies the
 * selection in audioList onto the items, and sets every control's visibility and text, so the
 * click handlers only change editing or audioList and then call it. A delete starts a
 * DeleteAudioThread, and deleteAudios reports a result code through the handler. Playing passes
 * the whole list to the player at a chosen index.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.adapter.DownloadedAudioAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.download.DownloadPathUtil;
import com.tortemex.fhdt.view.CustomCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的全部音频：播放，编辑时选择并删除
 */
@SuppressLint("HandlerLeak")
public class DownloadedAudioFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private List<AudioItem> items = new ArrayList<AudioItem>();
	/** 选中要删除的音频 */
	List<AudioItem> audioList = new ArrayList<AudioItem>();
	/**
	 * Edit mode; refresh forces it off whenever no downloads remain.
	 */
	boolean editing;
	ProgressDialog progressDialog;
	/**
	 * Receives the result codes that deleteAudios sends from its background thread.
	 */
	private Handler handler = new DownloadedAudioHandler(this);
	private DownloadedAudioAdapter adapter;
	private TextView editButton;
	private TextView deleteButton;
	private TextView playAllButton;
	private CustomCheckBox selectAllCheckBox;
	private View bottomBar;
	private View footerImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在删除..");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the downloaded-program layout; its left and right text views act here as the edit
		// and delete buttons.
		View parent = inflater.inflate(R.layout.fragment_downloaded_program, container, false);
		ListView listView = (ListView) parent.findViewById(R.id.list);
		// Set up before refresh below, so refresh's null check passes; refresh calls made before
		// this point do nothing.
		adapter = new DownloadedAudioAdapter(items, LocalDataStore.getInstance(), true, editing);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		editButton = (TextView) parent.findViewById(R.id.leftTv);
		editButton.setOnClickListener(this);
		deleteButton = (TextView) parent.findViewById(R.id.rightTv);
		deleteButton.setOnClickListener(this);
		playAllButton = (TextView) parent.findViewById(R.id.playAll);
		playAllButton.setOnClickListener(this);
		selectAllCheckBox = (CustomCheckBox) parent.findViewById(R.id.checkboxcontrol);
		selectAllCheckBox.setOnClickListener(this);
		bottomBar = parent.findViewById(R.id.bottom_bar);
		footerImage = parent.findViewById(R.id.footer_image);
		refresh();
		return parent;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Set to null so later delete taps skip showing it, since the click handler checks for
			// null.
			progressDialog = null;
		}
	}

	final void showMessage(String message) {
		showToast(message);
	}

	/** 重新读取已下载的音频并刷新列表与按钮 */
	final void refresh() {
		// refresh can be called before onCreateView, for example from resetOnPageChange, when the
		// views do not exist yet.
		if (adapter == null) {
			return;
		}
		items = LocalDataStore.getInstance().getDownloadedAudios();
		// With nothing left, edit mode ends, so the empty page shows no check boxes and no bottom
		// bar.
		if (items.isEmpty()) {
			editing = false;
		}
		for (AudioItem item : items) {
			item.setSelected(audioList.contains(item));
		}
		adapter.setItems(items);
		adapter.setEditMode(editing);
		adapter.notifyDataSetChanged();
		boolean hasItems = !items.isEmpty();
		editButton.setVisibility(hasItems ? View.VISIBLE : View.GONE);
		editButton.setText(editing ? "取消" : "编辑");
		footerImage.setVisibility(hasItems ? View.VISIBLE : View.GONE);
		playAllButton.setVisibility(hasItems && !editing ? View.VISIBLE : View.GONE);
		selectAllCheckBox.setVisibility(editing ? View.VISIBLE : View.GONE);
		// Ticked only when every item is selected, such as 3 of 3; an empty list never shows it
		// ticked.
		selectAllCheckBox.setChecked(hasItems && audioList.size() == items.size());
		bottomBar.setVisibility(editing ? View.VISIBLE : View.GONE);
		// The label carries the count; with two items selected it reads "删除(2)".
		deleteButton.setText(audioList.isEmpty() ? "删除" : "删除(" + audioList.size() + ")");
	}

	/**
	 * 删除选中的音频及其文件（在后台线程中）：1 已删除，0 下载路径不可用，2 删除失败
	 */
	final void deleteAudios(List<AudioItem> list) {
		try {
			// Sends code 0 when storage is unavailable, 1 after the store deletes the items, and 2
			// if either step throws.
			if (DownloadPathUtil.isStorageAvailable()) {
				LocalDataStore.getInstance().deleteAudioItems(list, "downloaded");
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	/** 切换页面时退出编辑并重新读取 */
	public void resetOnPageChange() {
		editing = false;
		audioList.clear();
		refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			editing = !editing;
			audioList.clear();
			refresh();
			break;
		case R.id.checkboxcontrol:
			audioList.clear();
			// Reads the check box after the click: ticked selects every loaded item, unticked
			// leaves the selection empty.
			if (selectAllCheckBox.isChecked()) {
				audioList.addAll(items);
			}
			refresh();
			break;
		case R.id.rightTv:
			if (audioList.isEmpty()) {
				showToast("您没有选择要删除的内容");
				break;
			}
			// Shows the spinner only if it still exists and is not already showing.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			new DeleteAudioThread(this).start();
			break;
		case R.id.playAll:
			if (!items.isEmpty()) {
				play(0);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions outside the list, such as a footer row.
		if (position < 0 || position >= items.size()) {
			return;
		}
		if (editing) {
			AudioItem item = items.get(position);
			if (audioList.contains(item)) {
				audioList.remove(item);
			} else {
				audioList.add(item);
			}
			refresh();
		} else {
			play(position);
		}
	}

	/**
	 * Opens the player on the full downloaded list at the given index, telling it not to load a
	 * play list and that the source is downloads.
	 */
	private void play(int index) {
		Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		// A new ArrayList is passed because putSerializable needs a Serializable value and List is
		// not one.
		bundle.putSerializable("play_list", new ArrayList<AudioItem>(items));
		bundle.putInt("play_index", index);
		bundle.putBoolean("needLoadPlayList", false);
		bundle.putString("source", "downloaded");
		bundle.putInt("objectid", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
