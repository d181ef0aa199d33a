/*
 * Lists all downloaded audio in one list view. Tapping an item plays the whole list from that
 * position, or in edit mode toggles the item's selection. The selection lives in selectedList and
 * is copied onto each item's selected flag every time reloadData re-reads the store, so the
 * adapter draws its check marks from the items. A delete runs on a background thread while a
 * spinner shows, and the deleting flag blocks repeat requests. The edit, select-all and delete
 * buttons belong to the host AudioListActivity, and their clicks are handled in onClick.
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

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.AudioListActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.adapter.DownloadedAudioAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的音频：点击播放，编辑时选择并删除
 */
@SuppressLint("HandlerLeak")
public class AudioListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private List<AudioItem> audios = new ArrayList<AudioItem>();
	/**
	 * Matched against freshly loaded items with contains, so AudioItem equality decides whether a
	 * selection survives a reload.
	 */
	List<AudioItem> selectedList = new ArrayList<AudioItem>();
	private boolean editMode;
	/**
	 * Set when a delete starts, so further delete taps are ignored while it is true.
	 */
	boolean deleting;
	ProgressDialog deleteDialog;
	Handler handler = new AudioListDeleteHandler(this);
	private DownloadedAudioAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once and reused for every delete; onDestroy dismisses it if it is still showing.
		deleteDialog = new ProgressDialog(getActivity());
		deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		deleteDialog.setMessage("正在删除..");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.fragment_audio_list, container, false);
		// The adapter starts with the empty initial list, and reloadData right after replaces it
		// with the stored downloads.
		adapter = new DownloadedAudioAdapter(audios, LocalDataStore.getInstance(), true, editMode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		reloadData();
		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
	}

	/** 重新读取已下载的音频 */
	final void reloadData() {
		// Each reload yields new item objects, so their selected flags are set again from
		// selectedList.
		audios = LocalDataStore.getInstance().getDownloadedAudios();
		for (AudioItem item : audios) {
			item.setSelected(selectedList.contains(item));
		}
		adapter.setItems(audios);
		adapter.setEditMode(editMode);
		adapter.notifyDataSetChanged();
	}

	/** 退出编辑 */
	final void updateEditState() {
		// reloadData then hides the check boxes, because editMode is now false.
		editMode = false;
		((AudioListActivity) getActivity()).getEditButton().setText("编辑");
		reloadData();
	}

	/** 删除选中的音频及其文件（在后台线程中） */
	final void deleteSelected() {
		LocalDataStore.getInstance().deleteAudioItems(selectedList, "downloaded");
	}

	@Override
	public void onClick(View v) {
		AudioListActivity activity = (AudioListActivity) getActivity();
		switch (v.getId()) {
		case R.id.audio_list_edit:
			// Either toggle clears the selection, so entering or leaving edit mode always starts
			// with nothing selected.
			editMode = !editMode;
			selectedList.clear();
			activity.getEditButton().setText(editMode ? "取消" : "编辑");
			activity.getSelectAllButton().setText("全选");
			activity.getSelectAllButton().setVisibility(editMode ? View.VISIBLE : View.GONE);
			activity.getDeleteButton().setVisibility(editMode ? View.VISIBLE : View.GONE);
			reloadData();
			break;
		case R.id.audio_list_select_all:
			selectedList.clear();
			// The button's own label holds the select-all state: "全选" selects every loaded item
			// and switches the label to "撤消"; any other label leaves the selection empty and
			// switches back.
			if ("全选".equals(activity.getSelectAllButton().getText().toString())) {
				selectedList.addAll(audios);
				activity.getSelectAllButton().setText("撤消");
			} else {
				activity.getSelectAllButton().setText("全选");
			}
			reloadData();
			break;
		case R.id.audio_list_delete:
			// Taps are ignored while a delete runs, and an empty selection only gets a toast.
			if (deleting) {
				break;
			}
			if (selectedList.isEmpty()) {
				showToast("您没有选择要删除的内容");
				break;
			}
			deleting = true;
			deleteDialog.show();
			new AudioListDeleteThread(this).start();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards against positions outside the loaded list, such as a header or footer row.
		if (position < 0 || position >= audios.size()) {
			return;
		}
		AudioItem item = audios.get(position);
		if (editMode) {
			if (selectedList.contains(item)) {
				selectedList.remove(item);
			} else {
				selectedList.add(item);
			}
			reloadData();
		} else {
			Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			Bundle bundle = new Bundle();
			bundle.putInt("play_type", 2);
			// A new ArrayList is passed because putSerializable needs a Serializable value and
			// List is not one.
			bundle.putSerializable("play_list", new ArrayList<AudioItem>(audios));
			bundle.putInt("play_index", position);
			bundle.putBoolean("needLoadPlayList", false);
			bundle.putString("source", "downloaded");
			bundle.putInt("objectid", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
