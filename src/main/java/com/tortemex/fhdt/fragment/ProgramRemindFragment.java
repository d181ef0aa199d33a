/*
 * Lists the user's subscribed programs, taken either from the list passed to newInstance or from
 * one server request. Item, refresh, load-more and dialog-cancel events go to helper listener
 * classes. Context-menu actions are not carried out here but posted as messages to
 * ProgramRemindHandler. A ProgramListManager listener is registered while the view exists and
 * removed in onDestroyView, together with the TAG requests and both dialogs. loadMode decides
 * whether updateListView() finishes the pull-to-refresh indicator or the first-load one.
 */
package com.tortemex.fhdt.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramListManager;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅：订阅的节目按置顶顺序排列（ProgramListManager），下拉刷新；点击进入节目详情，长按播放或下载最新一期、
 * 置顶、取消订阅；菜单“添加订阅”进入 AddSubscribeActivity，订阅有变化时重新加载。
 */
public class ProgramRemindFragment extends BaseFragment {
	static final String TAG = "ProgramRemindFragment";

	/** "get" 首次加载，"refresh" 刷新 */
	String loadMode = "get";
	final List<Program> programs = new ArrayList<Program>();
	/**
	 * Shown while the subscriptions load; its cancel listener is given this fragment.
	 */
	Dialog loadingDialog;
	/**
	 * Shown while a program is being unsubscribed.
	 */
	Dialog progressDialog;
	/**
	 * Holds the request that ApiRequests returns; each loadPrograms() call overwrites it.
	 */
	FormStringRequest programRequest;
	FormStringRequest unsubscribeRequest;

	private final Handler handler = new ProgramRemindHandler(this);
	private final ProgramRemindDataListener dataListener = new ProgramRemindDataListener(this);
	private RefreshAndGetMoreListView listView;
	private ProgramRemindAdapter adapter;
	private View emptyView;

	/**
	 * @param programList 已有的订阅列表，为 null 时从服务器加载
	 */
	public static ProgramRemindFragment newInstance(List<Program> programList) {
		ProgramRemindFragment fragment = new ProgramRemindFragment();
		Bundle args = new Bundle();
		// The list is cast to Serializable, so callers pass a Serializable List or null; null
		// makes the fragment load from the server.
		args.putSerializable("programList", (Serializable) programList);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onCreateOptionsMenu can add the add-subscription item.
		setHasOptionsMenu(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_program_remind, container, false);
		emptyView = view.findViewById(R.id.program_remind_empty);
		listView = (RefreshAndGetMoreListView) view.findViewById(R.id.program_remind_activity_lv);
		adapter = new ProgramRemindAdapter(this, new ImageLoader(getActivity().getApplicationContext()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProgramRemindItemClickListener(this, handler));
		listView.setOnRefreshListener(new ProgramRemindRefreshListener(this));
		listView.setOnGetMoreListener(new ProgramRemindLoadMoreListener(this));
		registerForContextMenu(listView);

		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.program_loading));
		dialog.setOnCancelListener(new ProgramRemindLoadCancelListener(this));
		loadingDialog = dialog;
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.program_unsubscribing));
		dialog.setOnCancelListener(new ProgramRemindUnsubscribeCancelListener(this));
		progressDialog = dialog;

		ProgramListManager.getInstance().addProgramListener(dataListener);
		List<Program> given = (List<Program>) getArguments().getSerializable("programList");
		// A given list is shown at once, with no dialog and no request.
		if (given != null) {
			showPrograms(given);
		} else {
			loadingDialog.show();
			loadPrograms();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		ProgramListManager.getInstance().removeProgramListener(dataListener);
		FMApplication.getInstance().cancelRequests(TAG);
		loadingDialog.dismiss();
		progressDialog.dismiss();
		super.onDestroyView();
	}

	/** 加载全部订阅 */
	void loadPrograms() {
		// Only page 1 is ever requested, and updateListView() always turns load-more off, so no
		// further pages are fetched.
		programRequest = ApiRequests.requestPagedList(0, 1, new ProgramRemindResponseListener(this),
				new ProgramRemindErrorListener(this), TAG);
	}

	void showPrograms(List<Program> list) {
		// When passed the fragment's own list, clearing first would empty the source before
		// addAll, so the copy is skipped.
		if (list != programs) {
			programs.clear();
			programs.addAll(list);
		}
		updateListView();
	}

	void updateListView() {
		adapter.notifyDataSetChanged();
		listView.setNoMore(true);
		if (loadMode.equals("refresh")) {
			listView.finishRefresh();
		} else {
			listView.finishLoading();
		}
		emptyView.setVisibility(programs.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 播放订阅节目的一期 */
	void playAudio(AudioItem audio, List<PlayableAudio> list, String source, int objectId, boolean needLoadPlayList) {
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		// The list is copied into a new ArrayList for the bundle, and the index is that audio's
		// position found with indexOf, so the audio should be an element of list.
		bundle.putSerializable("play_list", new ArrayList<PlayableAudio>(list));
		bundle.putInt("play_index", list.indexOf(audio));
		bundle.putBoolean("needLoadPlayList", needLoadPlayList);
		bundle.putString("source", source);
		bundle.putInt("objectid", objectId);
		Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** 下载订阅节目的一期 */
	void downloadAudio(AudioItem audio) {
		// The checks run in order: no network, already downloaded, then not enough space, and each
		// ends with its own toast.
		if (!DownloadPathUtil.isNetworkOK()) {
			showToast(getString(R.string.network_disable));
		} else if (LocalDataStore.getInstance().hasAudioOperation(audio.getAudioId(), "downloaded")) {
			showToast(getString(R.string.audio_already_been_downloaded));
		} else if (DownloadPathUtil.getAvailableBytes() < audio.getTotalFileSize() * 1024L
				|| DownloadPathUtil.getAvailableBytes() == 0L) {
			showToast(getString(R.string.download_no_sdcard_space));
		} else {
			// The audio is stored as waiting with operation "downloaded" before DownloadService is
			// started with it.
			audio.setDownLoadStatus(DownloadActions.STATUS_WAITING);
			audio.setOperationType("downloaded");
			LocalDataStore.getInstance().insertAudioItem(audio);
			Intent intent = new Intent(getActivity(), DownloadService.class);
			intent.putExtra("download_audio", audio);
			intent.setAction(DownloadActions.ACTION_DOWNLOAD);
			getActivity().startService(intent);
			showToast(getString(R.string.download_audio_start));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.program_remind, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add_subscribe) {
			ActivityLauncher.openAddSubscribe(this, programs);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** 添加订阅页返回：订阅有变化时重新加载 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK reloads; loadMode "refresh" makes updateListView()
		// finish the pull-to-refresh indicator.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			loadMode = "refresh";
			loadPrograms();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Rows whose item is not a Program get no menu.
		Object item = listView.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		if (item instanceof Program) {
			getActivity().getMenuInflater().inflate(R.menu.program_remind_item, menu);
			// Play and download are hidden when the program has no audio, so newestAudio() is
			// non-null whenever those items are chosen.
			boolean hasAudio = newestAudio((Program) item) != null;
			menu.findItem(R.id.menu_remind_play).setVisible(hasAudio);
			menu.findItem(R.id.menu_remind_download).setVisible(hasAudio);
		}
	}

	/** 长按订阅：取消订阅（0）、置顶（1）、播放（3）或下载（4）最新一期 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Object selected = listView.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		if (!(selected instanceof Program)) {
			// Rows that are not a Program fall back to the default handling.
			return super.onContextItemSelected(item);
		}
		Program program = (Program) selected;
		int id = item.getItemId();
		if (id == R.id.menu_remind_unsubscribe) {
			handler.obtainMessage(0, program).sendToTarget();
		} else if (id == R.id.menu_remind_top) {
			handler.obtainMessage(1, program).sendToTarget();
		} else if (id == R.id.menu_remind_play) {
			handler.obtainMessage(3, newestAudio(program)).sendToTarget();
		} else if (id == R.id.menu_remind_download) {
			handler.obtainMessage(4, newestAudio(program)).sendToTarget();
		}
		// Any item chosen on a Program row is reported as handled, even one that matches none of
		// the ids above.
		return true;
	}

	private AudioItem newestAudio(Program program) {
		List<AudioItem> audios = program.getAudios();
		// The first audio in the list is taken as the newest; a null or empty list gives null.
		return audios == null || audios.isEmpty() ? null : audios.get(0);
	}
}
