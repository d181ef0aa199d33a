/*
 * Program detail screen. onCreate reads the program id and tracking extras, builds the list,
 * adapter, dialogs and broadcast receivers, then loads page 1 together with the program info. Each
 * load goes through loadPrograms; its listeners carry the loadAction of that moment and end in
 * finishLoad, which sets the no-more state and redraws. Several actions are routed as
 * ProgramDetailHandler messages, and purchase prompts are managed dialogs 0 and 1. Receivers and
 * tagged requests are released in onDestroy.
 */
package com.tortemex.fhdt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.ProgramDetailAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.fragment.SharePlatformListener;
import com.tortemex.fhdt.player.PlayerUtils;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramListManager;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 节目详情：节目信息与音频列表（可刷新、加载下一页、切换排序），点击音频播放，下载一条或选择多条下载，
 * 订阅/取消订阅节目，分享节目，付费节目未购买时购买；播放与下载的广播到来时刷新列表。
 */
public class ProgramDetailActivity extends BaseActivity implements SharePlatformListener, PlatformActionListener {
	/**
	 * Tag for every request sent from this screen (PayHolder uses the same string), cancelled
	 * together in onDestroy.
	 */
	static final String TAG = "ProgramDetailActivity";
	/** 每页音频数 */
	static final int PAGE_SIZE = 20;

	/**
	 * Created in onCreate holding only the id from extra "ID"; the adapter, loads, dialogs and
	 * sharing all read this object.
	 */
	Program program;
	AudioItem currentAudio;
	Bundle extras;
	/** 节目所属频道，节目信息返回后赋值 */
	int channelId;
	/** 统计用的分类、子分类（extra "category"、"subcategory"），交给播放器 */
	String category;
	String subcategory;
	/** 来源页（extra "source"），交给播放器 */
	String source;
	/** 来源对象 id（extra "objectid"），交给播放器 */
	int objectId;
	/** 排序："1" 新的在前，"2" 旧的在前 */
	String sortType = "1";
	/**
	 * Page number sent by loadPrograms, starting at 1.
	 */
	int page = 1;
	/** 当前加载方式："get" 首次、"refresh" 刷新、"getMore" 下一页 */
	String loadAction = "get";

	/**
	 * Shared with the adapter; finishLoad compares its size with the program total.
	 */
	final List<AudioItem> audioItems = new ArrayList<AudioItem>();
	BaseAdapter programAdapter;
	ListView listView;
	ProgressDialog loadingDialog;
	Dialog favoriteDialog;
	Dialog unfavoriteDialog;
	/** 加载音频列表、订阅、取消订阅的请求 */
	FormStringRequest audioListRequest;
	FormStringRequest subscribeRequest;
	FormStringRequest unsubscribeRequest;
	/**
	 * Given to the adapter so list rows can post messages back to this activity.
	 */
	final ProgramDetailHandler handler = new ProgramDetailHandler(this);

	private View loadingView;
	private View emptyView;
	private PlayChangeReceiver playChangeReceiver;
	private AdapterRefreshReceiver refreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_detail);
		// ShareSDK is initialised here, before the share menu can be used.
		ShareSDK.initSDK(this);

		// The intent must carry extras; without them getExtras returns null and the reads below
		// fail.
		Bundle bundle = getIntent().getExtras();
		program = new Program();
		program.setProgramId(bundle.getInt("ID"));
		category = bundle.getString("category");
		subcategory = bundle.getString("subcategory");
		source = bundle.getString("source");
		objectId = bundle.getInt("objectid");
		ActivityTitleHelper.setTitle(this, getString(R.string.program_detail));

		loadingView = findViewById(R.id.program_detail_loading);
		emptyView = findViewById(R.id.program_detail_empty);
		RefreshAndGetMoreListView list = (RefreshAndGetMoreListView) findViewById(R.id.program_detail_activity_ragmlv);
		listView = list;
		programAdapter = new ProgramDetailAdapter(program, audioItems, LocalDataStore.getInstance(), handler,
				new ImageLoader(getApplicationContext()), ProgramListManager.getInstance());
		list.setAdapter(programAdapter);
		list.setOnItemClickListener(new AudioItemClickListener(this));
		list.setOnRefreshListener(new ProgramDetailRefreshListener(this));
		list.setOnGetMoreListener(new ProgramDetailLoadMoreListener(this));

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.program_loading));
		loadingDialog.setOnCancelListener(new ProgramLoadCancelListener(this));
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.program_subscribing));
		dialog.setOnCancelListener(new SubscribeCancelListener(this));
		favoriteDialog = dialog;
		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.program_unsubscribing));
		dialog.setOnCancelListener(new UnsubscribeCancelListener(this));
		unfavoriteDialog = dialog;

		// Each receiver registered here is matched by unregisterReceiver in onDestroy, so the two
		// places must change together.
		playChangeReceiver = new PlayChangeReceiver(this);
		IntentFilter playFilter = new IntentFilter("player_audio_changed");
		playFilter.addAction("play_status_changed");
		registerReceiver(playChangeReceiver, playFilter);
		refreshReceiver = new AdapterRefreshReceiver(this);
		IntentFilter refreshFilter = new IntentFilter("downloaded_num");
		refreshFilter.addAction("invalidateFav");
		registerReceiver(refreshReceiver, refreshFilter);

		// The first load shows the dialog and also asks for the program info (type "1") with
		// loadAction "get".
		loadingDialog.show();
		loadPrograms(sortType, "1");
	}

	@Override
	protected void onDestroy() {
		// Unregistering and cancelling requests tagged TAG keep broadcasts and replies away from a
		// destroyed screen.
		unregisterReceiver(playChangeReceiver);
		unregisterReceiver(refreshReceiver);
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.program_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_program_share) {
			// Sharing is handed to the handler as message 14 rather than done here.
			handler.sendEmptyMessage(14);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 加载第 page 页音频
	 *
	 * @param order 排序，见 sortType
	 * @param type "1" 同时取节目信息，"2" 只取音频
	 */
	void loadPrograms(String order, String type) {
		// order must be a numeric string ("1" or "2") because it goes through Integer.parseInt.
		// The listeners capture loadAction now, so a "getMore" for page 3 reports back as
		// "getMore" even if loadAction changes before the reply.
		audioListRequest = ApiRequests.requestProgramOrder(program.getProgramId(), page, Integer.parseInt(order),
				"1".equals(type) ? 1 : 0, new ProgramDetailResponseListener(this, loadAction),
				new ProgramDetailErrorListener(this, loadAction), TAG, PAGE_SIZE);
	}

	/** 一次加载结束：列表状态随加载方式更新，是否还有下一页看音频数是否已达节目总集数 */
	void finishLoad(String action) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		RefreshAndGetMoreListView list = (RefreshAndGetMoreListView) listView;
		// There are no more pages once the loaded audios reach the total: 40 of 45 keeps paging,
		// 60 of 45 stops. With a total of 0 it stops at once.
		list.setNoMore(audioItems.size() >= program.getTotalNum());
		// action must not be null; anything other than refresh or getMore, such as "get", ends the
		// first-load state.
		if (action.equals("refresh")) {
			list.finishRefresh();
		} else if (action.equals("getMore")) {
			list.getMoreFinish();
		} else {
			list.finishLoading();
		}
		((ProgramDetailAdapter) programAdapter).setProgram(program);
		programAdapter.notifyDataSetChanged();
		if (audioItems.isEmpty()) {
			// An empty list goes to the handler as message 11 instead of hiding the loading view.
			handler.sendEmptyMessage(11);
		} else {
			hideLoading();
			emptyView.setVisibility(View.GONE);
		}
	}

	/** 节目名显示在标题栏 */
	void refreshHeader() {
		ActivityTitleHelper.setTitle(this, program.getProgramName());
	}

	void bindProgram(Program program) {
		// channelId is taken from the given program before the adapter redraws with it.
		channelId = program.getChannelId();
		((ProgramDetailAdapter) programAdapter).setProgram(program);
		programAdapter.notifyDataSetChanged();
	}

	void refreshList() {
		programAdapter.notifyDataSetChanged();
	}

	void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);
	}

	/** 播放一条音频：以已加载的音频为播放列表打开播放器 */
	void playAudio(Program program, AudioItem audio, int channelId, String category, String subcategory,
			boolean needLoadPlayList, String source, int objectId) {
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		// Copying audioItems means pages loaded later do not change the list the player received;
		// play_index is -1 if audio is not among them.
		bundle.putSerializable("play_list", new ArrayList<AudioItem>(audioItems));
		bundle.putInt("play_index", audioItems.indexOf(audio));
		bundle.putBoolean("needLoadPlayList", needLoadPlayList);
		bundle.putString("source", source);
		bundle.putInt("objectid", objectId);
		bundle.putString("category", category);
		bundle.putString("subcategory", subcategory);
		Intent intent = new Intent(this, NewPlayerActivity.class);
		// Same launch as PlayerBaseActivity.openPlayer, with category and subcategory added.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	void startPlayback(int channelId, AudioItem audio, String category, String subcategory, boolean needLoadPlayList) {
		// PlayerUtils.prepare runs before the player activity starts; source and objectId come
		// from this screen's extras.
		PlayerUtils.prepare(this);
		playAudio(program, audio, channelId, category, subcategory, needLoadPlayList, source, objectId);
	}

	/** 打开播放器前先准备播放服务 */
	void preparePlayer() {
		PlayerUtils.prepare(this);
	}

	void prepareToPlay() {
		PlayerUtils.prepare(this);
	}

	/** 下载、收藏、批量下载、分享前先收起菜单 */
	void prepareDownload() {
		closeOptionsMenu();
	}

	void closeMenuBeforeFavorite() {
		closeOptionsMenu();
	}

	void closeMenuBeforeBatchDownload() {
		closeOptionsMenu();
	}

	void dismissMenu() {
		closeOptionsMenu();
	}

	/** 订阅或取消订阅本节目 */
	void toggleFavorite() {
		// Favorite state 1 means subscribed, so the request sends "0" to unsubscribe; any other
		// state subscribes with "1". The progress dialog is shown first and the request is kept so
		// it can be cancelled later.
		if (ProgramListManager.getInstance().getFavoriteState(program) == 1) {
			unfavoriteDialog.show();
			unsubscribeRequest = ApiRequests.requestSubscription("0", program.getChannelId(), program.getProgramId(),
					new UnfavoriteResponseListener(this), new UnfavoriteErrorListener(this), TAG);
		} else {
			favoriteDialog.show();
			subscribeRequest = ApiRequests.requestSubscription("1", program.getChannelId(), program.getProgramId(),
					new FavoriteResponseListener(this), new FavoriteErrorListener(this), TAG);
		}
	}

	/** 订阅状态改变后刷新节目信息里的订阅图标 */
	void updateFavoriteState(int programId, int state) {
		// The icon changes only when the update is for this program, but the list redraws in every
		// case.
		if (program.getProgramId() == programId) {
			program.setIsFav(state);
		}
		programAdapter.notifyDataSetChanged();
	}

	/** 取消订阅的请求已取消 */
	void clearUnsubscribeRequest() {
		unsubscribeRequest = null;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once and cached by the activity; PayHolder removes dialog 0
		// after use so its name and fee are rebuilt. Dialog 0 confirms a purchase at the actual
		// fee, and dialog 1 offers buy or pay service and has its own cancel handling.
		switch (id) {
		case 0:
			return new AlertDialog.Builder(this).setTitle(R.string.program_pay_title)
					.setMessage(getString(R.string.program_pay_confirm, program.getProgramName(),
							program.getChargeActualFee()))
					.setPositiveButton(R.string.program_pay_buy, new PayHolder(this))
					.setNegativeButton(android.R.string.cancel, null).create();
		case 1:
			return new AlertDialog.Builder(this).setTitle(R.string.program_pay_title)
					.setMessage(getString(R.string.program_pay_notice, program.getProgramName()))
					.setPositiveButton(R.string.program_pay_buy, new DetailDialogClickListener(this))
					.setNegativeButton(R.string.program_pay_service, new PayServiceClickListener2(this))
					.setOnCancelListener(new DetailCancelListener(this)).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public void onSharePlatformChosen(int position) {
		// position picks the share platform. The text holds the program name and the app name, and
		// this activity receives the share result.
		shareProgram(position, program,
				getString(R.string.program_share_text, program.getProgramName(), getString(R.string.app_name)), this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only share actions are reported; the runnable runs on the UI thread whichever thread the
		// callback arrived on.
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new ShareFailureRunnable(this, t));
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new ProgramShareCancelRunnable(this));
		}
	}
}
