/*
 * Shows one album's tracks: the header comes from intent extras, tracks are requested a page at a
 * time by album id, and tapping a row plays the whole list from that track. Each load runs in one
 * of three modes kept in mode: "get" for the first load, "refresh" for pull-to-refresh and
 * "getMore" for paging. updateListState then compares musics.size() with totalCount to set the
 * list's no-more flag and closes the indicator that mode started. page, musics, totalCount and
 * mode are package-private, so other classes in the package can read and set them. Every request
 * is tagged with the class's simple name so onDestroy can cancel it.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.MusicListAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;
import com.tortemex.fhdt.view.GetMoreListener;
import com.tortemex.fhdt.view.PullRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/****
 * 
 * 音乐专辑
 * 
 */
public class MusicAlbumActivity extends PlayerBaseActivity implements
		AdapterView.OnItemClickListener, GetMoreListener, PullRefreshListener {

	private RefreshAndGetMoreListView listView;
	private MusicListAdapter adapter;

	private int albumId;
	private ImageLoader imageLoader;
	private ImageOptions imageOptions;

	ProgressDialog progressDialog;
	/**
	 * Holds the request returned by the most recent load; each call to loadAlbumMusics overwrites
	 * it.
	 */
	FormStringRequest albumRequest;
	/**
	 * One-based page number. onRefresh sets it back to 1, and onLoadMore increments it before
	 * requesting, so a second load-more asks for page 3.
	 */
	int page = 1;
	/**
	 * Compared with musics.size() in updateListState; equality means every track has been loaded,
	 * and paging stops.
	 */
	int totalCount;

	ArrayList<Music> musics = new ArrayList<Music>();
	String category;
	String subcategory;
	String mode = "get";
	/**
	 * The callback wraps this activity, and the same handler is given to the adapter, so messages
	 * the adapter posts reach this activity through it. onDestroy empties and drops it.
	 */
	private Handler handler = new Handler(new AlbumMessageCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.music_album);
		ActivityTitleHelper.setTitle(this, "专辑", new AlbumBackListener(this));
		imageLoader = new ImageLoader(getApplicationContext());
		imageLoader.setDefaultImage(R.drawable.speaker_loading);
		imageOptions = new ImageOptions();
		// The dimension is read in pixels and truncated by the int cast, e.g. 96.5 becomes 96.
		// Width and height use the same resource, so the album image is requested square.
		imageOptions.imageWidth = (int) getResources().getDimension(
				R.dimen.two_dimens);
		imageOptions.imageHeight = (int) getResources().getDimension(
				R.dimen.two_dimens);
		// initViews has to run first: it reads albumId, which defaults to 0 without the extra, and
		// creates the dialog, adapter and list that loadAlbumMusics and updateListState use.
		initViews();
		loadAlbumMusics();
	}

	private void initViews() {
		category = getIntent().getStringExtra("category");
		subcategory = getIntent().getStringExtra("subcategory");
		albumId = getIntent().getIntExtra("albumId", 0);
		String albumName = getIntent().getStringExtra("albumName");
		String singerName = getIntent().getStringExtra("singername");
		String albumImageUrl = getIntent().getStringExtra("imageUrl");

		((TextView) findViewById(R.id.album_name_tv)).setText(albumName);
		((TextView) findViewById(R.id.speaker_name_tv)).setText(singerName);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.fh_loading));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new AlbumCancelListener(this));

		ImageView albumImage = (ImageView) findViewById(R.id.album_image_iv);
		imageLoader.displayImage(albumImageUrl, albumImage, imageOptions);
		listView = (RefreshAndGetMoreListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		adapter = new MusicListAdapter(musics, this.getClass().getName(),
				handler, LocalDataStore.getInstance());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnGetMoreListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.mob_pic));
		MobclickAgent.onPause(this);
		imageLoader.setPaused(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.mob_pic));
		MobclickAgent.onResume(this);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		imageLoader.setPaused(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FMApplication.getInstance().cancelRequests(MusicAlbumActivity.class.getSimpleName());
		// Pending messages are removed before the handler is dropped, so nothing already queued
		// reaches the callback after destruction.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		AppManager.getInstance().removeActivity(this);
	}

	/**
	 * With the dialog reference gone, the null check in loadAlbumMusics skips showing it for any
	 * load started after this point.
	 */
	final void dismissAndFinish() {
		progressDialog = null;
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one from musics: position 0 never plays, position 1 plays
		// index 0, and position musics.size() plays the last track. Anything outside that range is
		// ignored.
		if (musics == null || musics.size() == 0 || position <= 0
				|| position > musics.size()) {
			return;
		}
		playMusicList(musics, position - 1, "musicalbum", category, subcategory);
	}

	private void loadAlbumMusics() {
		AlbumSuccessListener successlistener = new AlbumSuccessListener(this);
		AlbumErrorListener errorListener = new AlbumErrorListener(this);
		// Only the first load shows the blocking dialog. onRefresh and onLoadMore move mode away
		// from "get", so those loads rely on the list's own indicators.
		if (mode.equals("get") && progressDialog != null
				&& !progressDialog.isShowing()) {
			progressDialog.show();
		}
		// The tag passed last is the one onDestroy hands to cancelRequests.
		albumRequest = ApiRequests.requestUserPageList("album", albumId,
				page, successlistener, errorListener,
				MusicAlbumActivity.class.getSimpleName());
	}

	protected void updateListState() {
		adapter.notifyDataSetChanged();
		int count = musics.size();
		if (mode.equals("get")) {
			// For example, 20 of 50 loaded keeps load-more on, while 0 loaded or 50 of 50 turns it
			// off.
			if (count != 0 && count != totalCount) {
				listView.setNoMore(false);
			} else {
				listView.setNoMore(true);
			}
			listView.finishLoading();
		} else if (mode.equals("refresh")) {
			if (count != 0 && count != totalCount) {
				listView.setNoMore(false);
			} else {
				listView.setNoMore(true);
			}
			listView.finishRefresh();
		} else if (mode.equals("getMore")) {
			// In getMore mode only count == totalCount stops paging. An empty list with totalCount
			// 50 leaves load-more on, unlike in get and refresh.
			if (count == totalCount) {
				listView.setNoMore(true);
			} else {
				listView.setNoMore(false);
			}
			listView.getMoreFinish();
		}
	}

	@Override
	public void onRefresh() {
		mode = "refresh";
		resetPage();
		loadAlbumMusics();
	}

	@Override
	public void onLoadMore() {
		mode = "getMore";
		page++;// 下一页
		loadAlbumMusics();
	}

	private void resetPage() {
		page = 1;
	}

}
