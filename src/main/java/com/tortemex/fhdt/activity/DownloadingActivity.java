/*
 * Lists downloads read from LocalDataStore and drives DownloadService with intents for pause,
 * resume, pause all, resume all and delete. refreshList rebuilds everything on screen from the
 * store plus the in-memory selection. It runs on resume, on each "downloading_num" broadcast via
 * DownloadingReceiver, and after each edit or delete. The selection lives in selectedItems and is
 * copied onto each item's selected flag before the adapter redraws.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.DownloadingAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载：未完成的下载及其进度；点击暂停或继续，全部开始、全部暂停，编辑时选择并删除
 */
public class DownloadingActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Replaced, not changed in place, by each refreshList.
	 */
	List<AudioItem> items = new ArrayList<AudioItem>();
	/**
	 * Survives refreshes; entries that drop out of the store are pruned by retainAll.
	 */
	List<AudioItem> selectedItems = new ArrayList<AudioItem>();
	boolean editMode;
	private DownloadingAdapter adapter;
	private TextView editButton;
	private View bottomBar;
	private TextView deleteButton;
	private DownloadingReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloading);
		setTitle(R.string.downloading_title);
		findViewById(R.id.downloading_down_all_btn).setOnClickListener(this);
		findViewById(R.id.downloading_pause_all_btn).setOnClickListener(this);
		editButton = (TextView) findViewById(R.id.edit_btn);
		editButton.setOnClickListener(this);
		bottomBar = findViewById(R.id.downloadmanager_rl_rl_two_delete);
		deleteButton = (TextView) findViewById(R.id.downloadmanager_rl_rl_two_delete_tv_delete);
		deleteButton.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.downloading_list);
		// Starts empty; the refreshList in onResume fills it.
		adapter = new DownloadingAdapter(items, editMode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		receiver = new DownloadingReceiver(this);
		// Registered here and unregistered in onDestroy, so it lives exactly as long as the
		// activity.
		registerReceiver(receiver, new IntentFilter("downloading_num"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** 重新读取未完成的下载 */
	final void refreshList() {
		// Rows come back ordered by _id ascending.
		items = LocalDataStore.getInstance().queryNonDownloadedAudios(DownloadActions.STATUS_COMPLETED, null, null,
				"_id asc");
		// retainAll and contains below compare items through AudioItem.equals.
		selectedItems.retainAll(items);
		// An empty list cannot stay in edit mode, so the bottom bar hides when the last item goes.
		if (items.isEmpty()) {
			editMode = false;
		}
		for (AudioItem item : items) {
			item.setSelected(selectedItems.contains(item));
		}
		adapter.setItems(items);
		adapter.setEditMode(editMode);
		adapter.notifyDataSetChanged();
		editButton.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
		editButton.setText(editMode ? "取消" : "编辑");
		bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// For example, two selected items label the button "删除(2)".
		deleteButton.setText(selectedItems.isEmpty() ? "删除" : "删除(" + selectedItems.size() + ")");
	}

	/** 等待中或正在下载 */
	private static boolean isRunning(AudioItem item) {
		return DownloadActions.STATUS_WAITING.equals(item.getDownLoadStatus())
				|| DownloadActions.STATUS_DOWNLOADING.equals(item.getDownLoadStatus());
	}

	/**
	 * Each extra is added only when given, so single-item actions carry "download_audio" and batch
	 * actions carry "download_list".
	 */
	private void sendToService(String action, AudioItem audio, ArrayList<AudioItem> audios) {
		Intent intent = new Intent(this, DownloadService.class);
		intent.setAction(action);
		if (audio != null) {
			intent.putExtra("download_audio", audio);
		}
		if (audios != null) {
			intent.putExtra("download_list", audios);
		}
		startService(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions outside the current list, for example after the list has shrunk.
		if (position < 0 || position >= items.size()) {
			return;
		}
		AudioItem item = items.get(position);
		if (editMode) {
			if (selectedItems.contains(item)) {
				selectedItems.remove(item);
			} else {
				selectedItems.add(item);
			}
			refreshList();
		} else if (isRunning(item)) {
			sendToService(DownloadActions.ACTION_PAUSE, item, null);
		} else {
			sendToService(DownloadActions.ACTION_RESUME, item, null);
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh list for each click, used as the batch by whichever action runs.
		ArrayList<AudioItem> audios = new ArrayList<AudioItem>();
		switch (v.getId()) {
		case R.id.downloading_down_all_btn:
			for (AudioItem item : items) {
				if (!isRunning(item)) {
					audios.add(item);
				}
			}
			// No intent is sent when nothing qualifies.
			if (!audios.isEmpty()) {
				sendToService(DownloadActions.ACTION_RESUME_ALL, null, audios);
			}
			break;
		case R.id.downloading_pause_all_btn:
			for (AudioItem item : items) {
				if (isRunning(item)) {
					audios.add(item);
				}
			}
			if (!audios.isEmpty()) {
				sendToService(DownloadActions.ACTION_PAUSE_ALL, null, audios);
			}
			break;
		case R.id.edit_btn:
			editMode = !editMode;
			// Toggling in either direction starts with no selection.
			selectedItems.clear();
			refreshList();
			break;
		case R.id.downloadmanager_rl_rl_two_delete_tv_delete:
			if (selectedItems.isEmpty()) {
				showToast("您没有选择要删除的内容");
				break;
			}
			// Copied before selectedItems is cleared below, because the service intent and the
			// loop both use it.
			audios.addAll(selectedItems);
			sendToService(DownloadActions.ACTION_DELETE, null, audios);
			for (AudioItem item : audios) {
				// Besides telling the service, the page removes the "downloaded" record and any
				// file on disk itself; items with no file name skip the file delete.
				LocalDataStore.getInstance().deleteAudioOperation(item.getAudioId(), "downloaded");
				if (!TextUtils.isEmpty(item.getAudioFileName())) {
					new File(DownloadPathUtil.getDownloadFilePath(item.getAudioFileName())).delete();
				}
			}
			selectedItems.clear();
			editMode = false;
			refreshList();
			break;
		}
	}
}
