/*
 * Shows one subject's introduction and its paged audio list. loadSubjects requests page `page`
 * through ApiRequests, and each load ends in hideLoading. hideLoading picks the list-finish call
 * from requestType and sets the no-more flag by comparing audioItems.size() with totalCount.
 * Long-press and menu actions don't act directly but post messages 9, 10, 12 or 14 to
 * SubjectDetailHandler. Sharing goes through ShareSDK for WeChat and through inherited helpers for
 * the other platforms, and share results come back as toasts on the UI thread.
 */
package com.tortemex.fhdt.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.AudioListAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.fragment.SharePlatformListener;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FavoriteUtils;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专题详情：专题介绍与音频列表（分页，下拉刷新），点击播放，长按下载或收藏一条，菜单中批量下载与分享专题。
 */
public class SubjectDetailActivity extends BaseActivity implements SharePlatformListener, PlatformActionListener {
	static final String TAG = "SubjectDetailActivity";

	/**
	 * Taken from the intent's "subject" extra. onCreate dereferences it at once, so the extra is
	 * required.
	 */
	Subject subject;
	/**
	 * final, so this reference never changes after the adapter is built from it.
	 */
	final List<AudioItem> audioItems = new ArrayList<AudioItem>();
	AudioItem currentAudio;
	Bundle bundle;
	BaseAdapter audioAdapter;
	/** "get" 首次加载，"refresh" 刷新，"getMore" 下一页 */
	String requestType = "get";
	/**
	 * A 1-based page number. retry sets it back to 1 before loading again.
	 */
	int page = 1;
	/**
	 * The server's total count. hideLoading compares it with the number of loaded items.
	 */
	int totalCount;
	Dialog loadingDialog;
	/**
	 * Holds the most recent request that loadSubjects started.
	 */
	FormStringRequest request;
	/**
	 * Receives the numeric messages that the menu and context-menu handlers post.
	 */
	final SubjectDetailHandler handler = new SubjectDetailHandler(this);

	private RefreshAndGetMoreListView listView;
	private View retryView;
	private SubjectPlayChangeReceiver playReceiver;
	private NullSafeAdapterRefreshReceiver refreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_detail);
		// ShareSDK is initialised before any getPlatform call in onSharePlatformChosen.
		ShareSDK.initSDK(this);
		subject = (Subject) getIntent().getSerializableExtra("subject");
		ActivityTitleHelper.setTitle(this, subject.getTitle());

		new ImageLoader(getApplicationContext()).displayImage(subject.getImageUrl(),
				(ImageView) findViewById(R.id.subject_image));
		((TextView) findViewById(R.id.subject_desc)).setText(subject.getIntroduce());
		retryView = findViewById(R.id.subject_retry);
		retryView.setOnClickListener(new SubjectRetryClickListener(this));

		audioAdapter = new AudioListAdapter(audioItems, LocalDataStore.getInstance(), handler, false, 0, false);
		listView = (RefreshAndGetMoreListView) findViewById(R.id.subject_detail_listView);
		listView.setAdapter(audioAdapter);
		listView.setOnItemClickListener(new SubjectItemClickListener(this));
		listView.setOnRefreshListener(new SubjectRefreshListener(this));
		listView.setOnGetMoreListener(new SubjectLoadMoreListener(this));
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);

		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.subject_loading));
		dialog.setOnCancelListener(new SubjectCancelListener(this));
		loadingDialog = dialog;

		// Play-state and refresh receivers are registered as a pair here and unregistered as a
		// pair in onDestroy.
		playReceiver = new SubjectPlayChangeReceiver(this);
		IntentFilter playFilter = new IntentFilter("player_audio_changed");
		playFilter.addAction("play_status_changed");
		registerReceiver(playReceiver, playFilter);
		refreshReceiver = new NullSafeAdapterRefreshReceiver(this);
		IntentFilter refreshFilter = new IntentFilter("downloaded_num");
		refreshFilter.addAction("invalidateFav");
		registerReceiver(refreshReceiver, refreshFilter);

		// The dialog is shown before the first request, and hideLoading dismisses it when that
		// request finishes.
		loadingDialog.show();
		loadSubjects(subject.getId());
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(playReceiver);
		unregisterReceiver(refreshReceiver);
		// TAG is also the tag passed with each request in loadSubjects, so it groups this screen's
		// requests.
		FMApplication.getInstance().cancelRequests(TAG);
		// Dismissing before the activity is destroyed keeps a still-showing dialog from leaking
		// its window.
		loadingDialog.dismiss();
		super.onDestroy();
	}

	/** 加载专题 id 的第 page 页音频 */
	void loadSubjects(int id) {
		// Only the page field is read here. Callers set page and requestType first, and the new
		// request replaces `request`.
		request = ApiRequests.requestThemeList(String.valueOf(id), page, new SubjectListResponseListener(this),
				new SubjectErrorListener(this), TAG);
	}

	/** 加载失败后重新加载 */
	void retry() {
		// Resets the request to a first load of page 1, so hideLoading will call finishLoading.
		retryView.setVisibility(View.GONE);
		requestType = "get";
		page = 1;
		loadingDialog.show();
		loadSubjects(subject.getId());
	}

	/** 一次加载结束：刷新列表及其状态，没有音频时显示重试 */
	void hideLoading() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		audioAdapter.notifyDataSetChanged();
		// No-more is set once the loaded count reaches the total. For example, 20 loaded of 20
		// disables paging, and an empty list with a total of 0 does too.
		listView.setNoMore(audioItems.size() >= totalCount);
		// Each gesture needs its own finish call. Any value other than "refresh" or "getMore" is
		// treated as a first load.
		if (requestType.equals("refresh")) {
			listView.finishRefresh();
		} else if (requestType.equals("getMore")) {
			listView.getMoreFinish();
		} else {
			listView.finishLoading();
		}
		// The retry view shows after any load that leaves the list empty, including a successful
		// load that returned nothing.
		retryView.setVisibility(audioItems.isEmpty() ? View.VISIBLE : View.GONE);
	}

	void showMessage(String message) {
		showToast(message);
	}

	/** 以专题的音频为播放列表打开播放器 */
	void playAudio(List<AudioItem> list, AudioItem audio, String source, int objectId, boolean needLoadPlayList,
			String category, String subcategory) {
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		// The list is copied into an ArrayList, which is Serializable, so the bundle gets its own
		// list.
		bundle.putSerializable("play_list", new ArrayList<AudioItem>(list));
		// indexOf compares with equals and gives -1 when the audio isn't in the list.
		bundle.putInt("play_index", list.indexOf(audio));
		bundle.putBoolean("needLoadPlayList", needLoadPlayList);
		bundle.putString("source", source);
		bundle.putInt("objectid", objectId);
		bundle.putString("category", category);
		bundle.putString("subcategory", subcategory);
		Intent intent = new Intent(this, NewPlayerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.subject_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_subject_download) {
			// The handler does the batch download (message 12) and the share (message 14). This
			// method only posts them.
			handler.sendEmptyMessage(12);
			return true;
		} else if (item.getItemId() == R.id.menu_subject_share) {
			handler.sendEmptyMessage(14);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The list may hold rows that aren't AudioItem. Only audio rows get the menu.
		Object item = listView.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		if (item instanceof AudioItem) {
			getMenuInflater().inflate(R.menu.subject_audio, menu);
			// The same menu item toggles: "unfavorite" when the audio is already a favorite,
			// otherwise "favorite".
			menu.findItem(R.id.menu_audio_favorite).setTitle(FavoriteUtils.isFavorite((AudioItem) item)
					? R.string.subject_audio_unfavorite : R.string.subject_audio_favorite);
		}
	}

	/** 长按音频：下载（消息 9）或收藏（消息 10） */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Object audio = listView.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		if (!(audio instanceof AudioItem)) {
			return super.onContextItemSelected(item);
		}
		// Any item other than the download entry is sent as message 10, the favorite action.
		Message msg = handler.obtainMessage(item.getItemId() == R.id.menu_audio_download ? 9 : 10);
		Bundle data = new Bundle();
		// The handler reads the audio back from the key "ai".
		data.putSerializable("ai", (AudioItem) audio);
		msg.setData(data);
		handler.sendMessage(msg);
		return true;
	}

	@Override
	public void onSharePlatformChosen(int position) {
		String subjectId = String.valueOf(subject.getId());
		// The share text is formatted from the subject title and the app name.
		String text = getString(R.string.subject_share_text, subject.getTitle(), getString(R.string.app_name));
		switch (position) {
		case R.id.wechat_icon:
			shareToWechat(ShareSDK.getPlatform(this, Wechat.NAME), new Wechat.ShareParams());
			break;
		case R.id.moments_icon:
			shareToWechat(ShareSDK.getPlatform(this, WechatMoments.NAME), new WechatMoments.ShareParams());
			break;
		case R.id.weibo_icon:
			// Every platform except the two WeChat ones goes through share helpers inherited from
			// BaseActivity, each with its own platform tag in the link.
			shareToWeibo(subjectId, 4, subject.getImageUrl(), text, buildShareUrl("weibo"), "2");
			break;
		case R.id.qzone_icon:
			shareToQzone(subjectId, "0", 4, subject.getImageUrl(), text, buildShareUrl("qzone"), "2");
			break;
		case R.id.tweibo_icon:
			// Tencent Weibo is the only one given an empty image instead of the subject image.
			shareToTencentWeibo(subjectId, "0", 4, "", text, buildShareUrl("tweibo"), "2");
			break;
		case R.id.qq_icon:
			shareToQQ(subjectId, "0", 4, subject.getImageUrl(), text, buildShareUrl("qq"), "2");
			break;
		case R.id.douban_icon:
			shareToDouban(subjectId, 4, subject.getImageUrl(), text, buildShareUrl("douban"), "2");
			break;
		default:
			break;
		}
	}

	/**
	 * Shares the subject as a web page with its title, introduction, image and link.
	 */
	private void shareToWechat(Platform platform, Platform.ShareParams sp) {
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(subject.getTitle());
		sp.setText(subject.getIntroduce());
		sp.setImageUrl(subject.getImageUrl());
		sp.setUrl(buildShareUrl("weixin"));
		// Registering this activity routes the result into onComplete, onError or onCancel.
		platform.setPlatformActionListener(this);
		platform.share(sp);
		// The share is reported as soon as it is started, before any result arrives.
		reportShare(String.valueOf(subject.getId()), subject.getTitle() + subject.getIntroduce(), "2");
	}

	private String buildShareUrl(String platform) {
		// The subject id appears twice, as sid and inside p. The s parameter records the platform,
		// and v records the app version string.
		return "http://radio.example/pp.php?t=s&sid=" + subject.getId() + "&s=" + platform + "&pf=android&v="
				+ getString(R.string.version) + "&p=7-" + subject.getId();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only share actions give feedback. Other platform actions are ignored.
		if (action == Platform.ACTION_SHARE) {
			// runOnUiThread runs the task at once on the UI thread or posts it there from any
			// other thread, so the toast never depends on the callback's thread.
			runOnUiThread(new ShareSuccessToast(this));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new ShareFailureToast(this, t));
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new ShareCancelToast(this));
		}
	}
}
