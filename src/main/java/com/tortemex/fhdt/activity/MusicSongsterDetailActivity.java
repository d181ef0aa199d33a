/*
 * Shows one singer: a header with picture, name, and song and album counts, plus two tabs, songs
 * and albums. Each tab has its own list view, adapter, page counter, mode and progress dialog.
 * onCreate requests only the singer detail; a tab's data is requested when that tab is checked
 * while its list is empty. Refresh, load-more, taps and updateListState all look at the checked
 * tab and act on that tab's state, using the singer's song or album count as the total that ends
 * paging. Tapping a song plays the song list from it, and tapping an album opens
 * MusicAlbumActivity with the extras that screen reads.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.MusicListAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.MusicAlbum;
import com.tortemex.fhdt.entity.Songster;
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
 * 某个歌手详细信息 xml：R.layout.music_songster_detail
 * 
 * 
 */
public class MusicSongsterDetailActivity extends PlayerBaseActivity implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, GetMoreListener,
		PullRefreshListener {
	String category;
	String subcategory;
	/**
	 * 主界面
	 */
	private ImageView singerImage;
	private TextView singerNameText;
	private TextView songCountText;
	private TextView albumCountText;
	private RadioGroup tabGroup;

	/**
	 * 单曲
	 */
	RefreshAndGetMoreListView songsListView;
	private MusicListAdapter songsAdapter;
	/** 歌手的所有歌曲 */
	FormStringRequest songsRequest;
	/**
	 * The album tab's data, read by onCheckedChanged, updateListState and onItemClick. It is
	 * package-private, like the song list.
	 */
	ArrayList<MusicAlbum> albums = new ArrayList<MusicAlbum>();

	/**
	 * 专辑
	 */
	private RefreshAndGetMoreListView albumsListView;
	private SongsterAlbumAdapter albumsAdapter;
	/** 歌手的所有专辑 */
	FormStringRequest albumsRequest;

	/**
	 * initViews sets only the id. The picture URL, name and counts that bindSingerInfo and
	 * updateListState read must be set on this object before those methods run.
	 */
	Songster singer = new Songster();
	FormStringRequest singerRequest;
	/**
	 * There is one dialog per request kind, so the singer, song and album loads each show and hide
	 * their own.
	 */
	ProgressDialog singerDialog;
	ProgressDialog songDialog;
	ProgressDialog albumDialog;

	ImageOptions imageOptions;
	ImageLoader imageLoader;
	/**
	 * The two tabs page independently. Both counters start at 1, and each is reset or advanced
	 * only by the tab that is checked.
	 */
	int songsPage = 1;
	int albumsPage = 1;

	ArrayList<Music> songs = new ArrayList<Music>();
	/** 当前模式, 刚刚进入、刷新、加载更多 */
	String songsMode = "get";
	/**
	 * Each tab keeps its own mode, so refreshing one tab leaves the other's mode and page
	 * unchanged.
	 */
	String albumsMode = "get";

	/**
	 * Given to the song adapter so its messages reach this activity through
	 * SongsterMessageCallback. onDestroy empties and drops it.
	 */
	private Handler handler = new Handler(new SongsterMessageCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		imageLoader = new ImageLoader(getApplicationContext());
		imageOptions = new ImageOptions();
		setContentView(R.layout.music_songster_detail);
		ActivityTitleHelper
				.setTitle(this, "歌手", new SongsterBackListener(this));
		initViews();
		loadSinger();
	}

	private void initViews() {
		category = getIntent().getStringExtra("category");
		subcategory = getIntent().getStringExtra("subcategory");
		int singerId = getIntent().getIntExtra("singerid", 0);
		// The id defaults to 0 without the extra. It must be stored here before loadSinger reads
		// it.
		singer.setSingerid(singerId);
		singerImage = (ImageView) findViewById(R.id.album_image_iv);
		albumCountText = (TextView) findViewById(R.id.album_count);
		songCountText = (TextView) findViewById(R.id.song_count);
		singerNameText = (TextView) findViewById(R.id.singer_name_tv);
		tabGroup = (RadioGroup) findViewById(R.id.tapcard);
		tabGroup.setOnCheckedChangeListener(this);
		songsListView = (RefreshAndGetMoreListView) findViewById(R.id.singer_songslist_iv);
		albumsListView = (RefreshAndGetMoreListView) findViewById(R.id.singer_albumlist_iv);
		songsAdapter = new MusicListAdapter(songs, this.getClass().getName(),
				handler, LocalDataStore.getInstance());
		songsListView.setAdapter(songsAdapter);
		// Unlike the song adapter, the album adapter is given the activity itself rather than a
		// list.
		albumsAdapter = new SongsterAlbumAdapter(this);
		albumsListView.setAdapter(albumsAdapter);
		songsListView.setOnItemClickListener(this);
		albumsListView.setOnItemClickListener(this);
		songsListView.setOnRefreshListener(this);
		albumsListView.setOnRefreshListener(this);
		songsListView.setOnGetMoreListener(this);
		albumsListView.setOnGetMoreListener(this);
		// The dialogs are created last in initViews, still before loadSinger, which shows
		// singerDialog.
		createDialogs();
	}

	final void bindSingerInfo() {
		String logoUrl = singer.getMiddle();
		// The view is reset to the loading picture before displayImage is asked for the new URL.
		singerImage.setImageResource(R.drawable.loadingpicture);
		imageOptions.imageWidth = (int) getResources().getDimension(
				R.dimen.two_dimens);
		imageOptions.imageHeight = (int) getResources().getDimension(
				R.dimen.two_dimens);
		imageLoader.displayImage(logoUrl, singerImage, imageOptions);
		singerNameText.setText(singer.getSingername());
		// The labels join a fixed prefix and the count, e.g. an album count of 12 shows "专辑:12".
		albumCountText.setText("专辑:" + singer.getAlbumcount());
		songCountText.setText("单曲:" + singer.getSongcount());
	}

	private void createDialogs() {
		singerDialog = new ProgressDialog(this);
		singerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		singerDialog.setMessage(getString(R.string.fh_loading));
		singerDialog.setCanceledOnTouchOutside(false);
		singerDialog.setOnCancelListener(new SongsterSingerCancelListener(this));
		songDialog = new ProgressDialog(this);
		songDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		songDialog.setMessage(getString(R.string.fh_loading));
		songDialog.setCanceledOnTouchOutside(false);
		songDialog.setOnCancelListener(new SongsterSongCancelListener(this));
		albumDialog = new ProgressDialog(this);
		albumDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		albumDialog.setMessage(getString(R.string.fh_loading));
		albumDialog.setCanceledOnTouchOutside(false);
		albumDialog.setOnCancelListener(new SongsterAlbumCancelListener(this));
	}

	final void dismissAndFinish() {
		// Dropping all three references makes the load methods' null checks skip their dialogs
		// from here on.
		singerDialog = null;
		songDialog = null;
		albumDialog = null;
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button0:
			songsListView.setVisibility(View.VISIBLE);
			albumsListView.setVisibility(View.GONE);
			// A tab loads only when its list is empty, so switching back to a filled tab keeps its
			// pages instead of fetching page one again.
			if (songs == null || songs.size() == 0) {
				loadSongs();
			}
			break;
		case R.id.radio_button1:
			songsListView.setVisibility(View.GONE);
			albumsListView.setVisibility(View.VISIBLE);
			if (albums == null || albums.size() == 0) {
				loadAlbums();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求歌手数据
	 */
	private void loadSinger() {
		SingerSuccessListener successlistener = new SingerSuccessListener(this);
		SingerErrorListener errorListener = new SingerErrorListener(this);
		if (singerDialog != null && !singerDialog.isShowing()) {
			singerDialog.show();
		}
		singerRequest = ApiRequests
				.requestSingerDetail(singer.getSingerid(), successlistener,
						errorListener,
						MusicSongsterDetailActivity.class.getSimpleName());
	}

	/**
	 * 请求歌手的歌曲信息
	 */
	final void loadSongs() {
		SongsSuccessListener successlistener = new SongsSuccessListener(this);
		SongsErrorListener errorListener = new SongsErrorListener(this);
		if (songsMode.equals("get") && songDialog != null
				&& !songDialog.isShowing()) {
			songDialog.show();
		}
		// Song pages are requested as the "singer" list type with the singer id and songsPage.
		songsRequest = ApiRequests.requestUserPageList("singer",
				singer.getSingerid(), songsPage, successlistener,
				errorListener, MusicSongsterDetailActivity.class.getSimpleName());
	}

	/**
	 * 请求歌手的专辑信息
	 */
	private void loadAlbums() {
		AlbumsSuccessListener successlistener = new AlbumsSuccessListener(this);
		AlbumsErrorListener errorListener = new AlbumsErrorListener(this);
		if (albumsMode.equals("get") && albumDialog != null
				&& !albumDialog.isShowing()) {
			albumDialog.show();
		}
		// Album pages are fetched through requestSingerSongs with albumsPage.
		albumsRequest = ApiRequests.requestSingerSongs(singer.getSingerid(),
				albumsPage, successlistener, errorListener,
				MusicSongsterDetailActivity.class.getSimpleName());
	}

	/**
	 * 更新状态
	 */
	protected void updateListState() {
		// Any checked id other than radio_button0, including -1 when none is checked, takes the
		// album branch.
		if (tabGroup.getCheckedRadioButtonId() == R.id.radio_button0) {
			songsAdapter.notifyDataSetChanged();
			int count = songs.size();
			// The singer's song count is the total. With a count of 30, loading all 30 turns
			// load-more off, and in getMore mode so does 30 of 30 but not 0 of 30.
			int total = singer.getSongcount();
			if (songsMode.equals("get")) {
				if (count != 0 && count != total) {
					songsListView.setNoMore(false);
				} else {
					songsListView.setNoMore(true);
				}
				songsListView.finishLoading();
			} else if (songsMode.equals("refresh")) {
				if (count != 0 && count != total) {
					songsListView.setNoMore(false);
				} else {
					songsListView.setNoMore(true);
				}
				songsListView.finishRefresh();
			} else if (songsMode.equals("getMore")) {
				if (count == total) {
					songsListView.setNoMore(true);
				} else {
					songsListView.setNoMore(false);
				}
				songsListView.getMoreFinish();
			}
		} else {
			albumsAdapter.notifyDataSetChanged();
			int count = albums.size();
			int total = singer.getAlbumcount();
			if (albumsMode.equals("get")) {
				if (count != 0 && count != total) {
					albumsListView.setNoMore(false);
				} else {
					albumsListView.setNoMore(true);
				}
				albumsListView.finishLoading();
			} else if (albumsMode.equals("refresh")) {
				if (count != 0 && count != total) {
					albumsListView.setNoMore(false);
				} else {
					albumsListView.setNoMore(true);
				}
				albumsListView.finishRefresh();
			} else if (albumsMode.equals("getMore")) {
				// As in the song branch, getMore stops paging only when the loaded count equals
				// the singer's album count.
				if (count == total) {
					albumsListView.setNoMore(true);
				} else {
					albumsListView.setNoMore(false);
				}
				albumsListView.getMoreFinish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Unlike updateListState, this checks radio_button1 explicitly, so a tap does nothing when
		// neither tab is checked.
		if (tabGroup.getCheckedRadioButtonId() == R.id.radio_button0) {
			// 某单曲
			if (songs == null || songs.size() == 0 || position <= 0
					|| position > songs.size()) {
				return;
			}
			playMusicList(songs, position - 1, "musicsongsterdetail",
					category, subcategory);
		} else if (tabGroup.getCheckedRadioButtonId() == R.id.radio_button1) {
			// 某专辑
			if (albums == null || albums.size() == 0 || position <= 0
					|| position > albums.size()) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, MusicAlbumActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// Album rows use the same one-position offset: position 1 opens index 0.
			MusicAlbum album = albums.get(position - 1);
			// These keys match the extras MusicAlbumActivity.initViews reads, with the singer's
			// name supplied from this screen's singer.
			intent.putExtra("albumId", album.getAlbumid());
			intent.putExtra("albumName", album.getAlbumname());
			intent.putExtra("singername", singer.getSingername());
			intent.putExtra("category", category);
			intent.putExtra("subcategory", subcategory);
			intent.putExtra("imageUrl", album.getImgurl());
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FMApplication.getInstance().cancelRequests(MusicSongsterDetailActivity.class.getSimpleName());
		handler.removeCallbacksAndMessages(null);
		handler = null;
		AppManager.getInstance().removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Only the song adapter is redrawn, and only while the song tab is checked.
		if (tabGroup.getCheckedRadioButtonId() == R.id.radio_button0
				&& songsAdapter != null) {
			songsAdapter.notifyDataSetChanged();
		}
		imageLoader.setPaused(false);
	}

	@Override
	protected void onPause() {
		// Here the image loader is paused before super.onPause runs.
		imageLoader.setPaused(true);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// Only the checked tab's mode and page are reset; the other tab keeps its state.
		if (tabGroup.getCheckedRadioButtonId() == R.id.radio_button0) {
			songsMode = "refresh";
			songsPage = 1;
			loadSongs();
		} else {
			albumsMode = "refresh";
			albumsPage = 1;
			loadAlbums();
		}
	}

	@Override
	public void onLoadMore() {
		if (tabGroup.getCheckedRadioButtonId() == R.id.radio_button0) {
			songsMode = "getMore";
			// The page is advanced before the request, e.g. songsPage 1 becomes 2 and page 2 is
			// asked for.
			songsPage++;
			loadSongs();
		} else {
			albumsMode = "getMore";
			albumsPage++;
			loadAlbums();
		}
	}

}
