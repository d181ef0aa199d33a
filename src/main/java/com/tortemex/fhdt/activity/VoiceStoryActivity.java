/*
 * Shows a voice-story program and its episodes, split into up to six tabs of pageSize episodes
 * that all share one GridView. onCreate builds the six tabs and requests the first group with
 * program info. After the response, showProgramInfo fills the header and shows a tab for each
 * group that has episodes. playAudio blocks an episode only when the program is paid, not bought
 * and the episode allows no trial, and then shows purchase dialog 1. The helper listener classes
 * call back into these package-private methods and fields. Share results are shown as toasts on
 * the UI thread.
 */
package com.tortemex.fhdt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.fragment.SharePlatformListener;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramListManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 有声书详情：节目信息，剧集按每页五十集分组（最多六组），点击剧集播放；付费节目未购买时不可收听，弹出购买提示。
 */
public class VoiceStoryActivity extends BaseActivity implements SharePlatformListener, PlatformActionListener,
		TabHost.TabContentFactory {
	static final String TAG = "VoiceStoryActivity";

	VoiceStoryAdapter adapter;
	Program program;
	/**
	 * Set by playAudio to the id of the last episode it started.
	 */
	String playingAudioId;
	/**
	 * Starts at group 1 and is sent as the group number by requestAudioList.
	 */
	int currentTab = 1;

	List<AudioItem> audioList1 = new ArrayList<AudioItem>();
	List<AudioItem> audioList2 = new ArrayList<AudioItem>();
	List<AudioItem> audioList3 = new ArrayList<AudioItem>();
	List<AudioItem> audioList4 = new ArrayList<AudioItem>();
	List<AudioItem> audioList5 = new ArrayList<AudioItem>();
	List<AudioItem> audioList6 = new ArrayList<AudioItem>();
	/** 分组标签，下标 1-6；id 为 1 表示该组有剧集 */
	View[] tabViews = new View[7];

	int pageNum = 1;
	/**
	 * The episodes per tab: it sets the tab ranges in showProgramInfo and the request size in
	 * requestAudioList.
	 */
	int pageSize = 50;
	String listType;
	String listTag;

	ProgressDialog loadingDialog;
	ProgressDialog payLoadingDialog;
	FormStringRequest audioListRequest;
	FormStringRequest payRequest;

	ImageView favoriteIcon;
	ProgramListManager programListManager;

	private String source;
	private int objectId;
	private ImageLoader imageLoader;
	private ImageView logoView;
	private TextView nameView;
	private TextView compereView;
	private TextView infoView;
	private View downloadButton;
	private GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_story);
		ShareSDK.initSDK(this);

		Bundle bundle = getIntent().getExtras();
		program = new Program();
		// getInt returns 0 when "ID" is missing. getExtras must not be null, because bundle is
		// used directly.
		program.setProgramId(bundle.getInt("ID"));
		source = bundle.getString("source");
		objectId = bundle.getInt("objectid");
		listType = bundle.getString("category");
		listTag = bundle.getString("subcategory");

		ActivityTitleHelper.setTitle(this, getString(R.string.voice_story), new VoiceStoryFinishListener(this));
		programListManager = ProgramListManager.getInstance();
		imageLoader = new ImageLoader(getApplicationContext());

		logoView = (ImageView) findViewById(R.id.voice_logo);
		nameView = (TextView) findViewById(R.id.voice_name);
		compereView = (TextView) findViewById(R.id.voice_compere);
		infoView = (TextView) findViewById(R.id.voice_info);
		favoriteIcon = (ImageView) findViewById(R.id.voice_fav);
		favoriteIcon.setOnClickListener(new VoiceStoryLikeClickListener(this));
		downloadButton = findViewById(R.id.voice_download);
		downloadButton.setOnClickListener(new VoiceStoryDownloadClickListener(this));
		findViewById(R.id.voice_share).setOnClickListener(new VoiceStoryShareClickListener(this));

		adapter = new VoiceStoryAdapter(this, this);
		grid = (GridView) findViewById(R.id.voice_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new VoiceStoryItemClickListener(this));

		TabHost tabHost = (TabHost) findViewById(R.id.voice_tabhost);
		tabHost.setup();
		// Index 0 stays unused, so tab i matches group i. The loop builds tabs 1 to 6, and only
		// the first is visible until the total is known.
		for (int i = 1; i < tabViews.length; i++) {
			TextView tab = new TextView(this);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 12, 0, 12);
			tab.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
			// The view id is used as a flag here, 1 when the group has episodes, not as a resource
			// id.
			tab.setId(i == 1 ? 1 : 0);
			tabViews[i] = tab;
			// Each tab's tag is its number as a string, and its content comes from
			// createTabContent.
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(tab).setContent(this));
		}
		tabHost.setOnTabChangedListener(new VoiceStoryTabChangeListener(this));

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.voice_loading));
		loadingDialog.setOnCancelListener(new VoiceStoryLoadCancelListener(this));
		payLoadingDialog = new ProgressDialog(this);
		payLoadingDialog.setMessage(getString(R.string.voice_paying));
		payLoadingDialog.setOnCancelListener(new VoiceStoryPayCancelListener(this));

		// Selects group 1, then asks for it with needInfo "1" so the program info comes with the
		// first episode list.
		switchTab(1);
		requestAudioList("1", "0");
	}

	@Override
	protected void onDestroy() {
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroy();
	}

	/**
	 * 请求当前分组的剧集，needInfo 为 "1" 时一并返回节目信息
	 */
	void requestAudioList(String needInfo, String order) {
		// The check keeps a second request from calling show on a dialog that is already showing.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		// Integer.parseInt throws on text that isn't a number, so callers pass digit strings such
		// as "0" and "1".
		audioListRequest = ApiRequests.requestProgramOrder(program.getProgramId(), currentTab,
				Integer.parseInt(order), Integer.parseInt(needInfo), new VoiceStoryListResponseListener(this, needInfo),
				new VoiceStoryErrorListener(this), TAG, pageSize);
	}

	/**
	 * 显示节目信息，按剧集总数显示分组
	 */
	void showProgramInfo() {
		// Resets the title, which at first showed the generic voice-story label, to the program
		// name once that is known.
		ActivityTitleHelper.setTitle(this, program.getProgramName(), new VoiceStoryFinishListener(this));
		imageLoader.displayImage(program.getLogo(), logoView);
		nameView.setText(program.getProgramName());
		compereView.setText(getString(R.string.voice_compere, program.getCompere()));
		infoView.setText(program.getIntroduce());
		// Only a favorite state of 1 shows the collected icon. Any other value shows it as not
		// collected.
		favoriteIcon.setImageResource(programListManager.getFavoriteState(program) == 1 ? R.drawable.collected_normal : R.drawable.uncollected_normal);
		// 收费节目未购买时不能下载
		downloadButton.setEnabled(program.getChargeActualType() == 0 || program.getIsbuy() == 1);

		int total = program.getTotalNum();
		for (int i = 1; i < tabViews.length; i++) {
			int first = (i - 1) * pageSize + 1;
			TextView tab = (TextView) tabViews[i];
			if (first <= total || i == 1) {
				tab.setId(1);
				tab.setVisibility(View.VISIBLE);
				// With 120 episodes and pageSize 50: tab 1 reads "1-50", tab 2 "51-100", tab 3
				// "101-120", and tab 4 starts at 151, so it and later tabs are hidden. With a
				// total of 0, tab 1 still shows as "1-1" because of the max.
				tab.setText(first + "-" + Math.max(first, Math.min(i * pageSize, total)));
			} else {
				tab.setId(0);
				tab.setVisibility(View.GONE);
			}
		}
	}

	/** 各组共用一个剧集表格 */
	@Override
	public View createTabContent(String tag) {
		// Every tag gets the same GridView, so switching tabs only changes the data behind it.
		return grid;
	}

	/**
	 * 选中第 tab 组
	 */
	void switchTab(int tab) {
		// Only pageNum and the tab colours change here. The selected tab turns red and the rest
		// dark gray.
		pageNum = tab;
		for (int i = 1; i < tabViews.length; i++) {
			((TextView) tabViews[i]).setTextColor(i == tab ? Color.parseColor("#cb0215") : Color.DKGRAY);
		}
	}

	/**
	 * 播放剧集；收费节目未购买且不能试听的剧集不播放，提示购买
	 */
	void playAudio(Program program, AudioItem audio, List<AudioItem> list, int pageNum, int pageSize,
			boolean needLoadPlayList, String category, String subcategory) {
		// All three conditions are needed: a paid program, not bought, and an episode whose trial
		// flag is "0". Any other mix plays.
		if (program.getChargeActualType() != 0 && program.getIsbuy() != 1 && "0".equals(audio.getAllowTrialplay())) {
			showDialog(1);
			return;
		}
		playingAudioId = String.valueOf(audio.getAudioId());
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		// The list is copied into an ArrayList, which is Serializable, so the player gets its own
		// list. indexOf gives -1 if the episode isn't in it.
		bundle.putSerializable("play_list", new ArrayList<AudioItem>(list));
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

	/**
	 * 专辑下载：进入选择下载剧集页面
	 */
	void downloadProgram(Program program) {
		Intent intent = new Intent(this, PrepareDownloadActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		Bundle bundle = new Bundle();
		bundle.putSerializable("program", program);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	void shareProgram(Program program) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// commitAllowingStateLoss lets the dialog be added even after the activity state has been
		// saved, where commit would throw.
		transaction.add(new ShareDialogFragment(), "programshare");
		transaction.commitAllowingStateLoss();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 0 asks to confirm a purchase and shows the name and fee. Dialog 1 is the notice
		// that playAudio shows for a blocked episode.
		switch (id) {
			case 0:
				return new AlertDialog.Builder(this)
						.setTitle(R.string.voice_pay_title)
						.setMessage(getString(R.string.voice_pay_confirm, program.getProgramName(),
								program.getChargeActualFee()))
						.setPositiveButton(R.string.voice_pay_buy, new VoiceStoryPayDialogListener(this))
						.setNegativeButton(android.R.string.cancel, new VoiceStoryDialogOkListener(this))
						.setOnCancelListener(new VoiceStoryCancelDismissListener(this))
						.create();
			case 1:
				return new AlertDialog.Builder(this)
						.setTitle(R.string.voice_pay_title)
						.setMessage(getString(R.string.voice_pay_notice, program.getProgramName()))
						.setPositiveButton(R.string.voice_pay_buy, new VoiceStoryOkListener(this))
						.setNegativeButton(R.string.voice_pay_service, new VoiceStoryPayServiceListener(this))
						.setOnCancelListener(new VoiceStoryCancelListener(this))
						.create();
			default:
				return super.onCreateDialog(id);
		}
	}

	@Override
	public void onSharePlatformChosen(int position) {
		// Sharing does nothing until showProgramInfo has a program name to put in the text.
		if (program == null || TextUtils.isEmpty(program.getProgramName())) {
			return;
		}
		// Calls the inherited four-argument shareProgram, not the one-argument method above, which
		// only opens the platform picker.
		shareProgram(position, program,
				getString(R.string.voice_share_text, program.getProgramName(), getString(R.string.app_name)), this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// runOnUiThread brings the feedback to the UI thread whatever thread ShareSDK calls back
		// on.
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new VoiceStoryShareSuccessTask(this));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new VoiceStoryShareFailTask(this, t));
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new VoiceStoryShareCancelTask(this));
		}
	}
}
