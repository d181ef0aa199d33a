/*
 * Runs the launch screen. onCreate records the launch source and time, starts the ad SDK, init
 * request, push service and a location request, then either fades in the cached ad or schedules
 * message 1 to StartHandler after two seconds. The location callback reaches handleLocationResult,
 * which saves province and city, asks AdHelper for the next ad and sends the daily client report.
 * The package-private methods isNetworkAvailable, getNetworkType, retry and jumpToMainPage are the
 * entry points for the handler and listener classes. jumpToMainPage opens the player for a push
 * that names an audio, otherwise the main page, and in both cases finishes this screen.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.ad.AdHelper;
import com.tortemex.fhdt.ad.Model.AdModel;
import com.tortemex.fhdt.ad.Model.ClientInfo;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.FileUtils;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.ifadvertsdk.IFAdvertSdk;
import com.tortemex.ipush.client.PushManager;
import com.tortemex.params.IFInitParam;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 启动页：显示缓存的开屏广告（或推送下发的启动图），定位并预取下一个广告，检查网络后进入首页；
 * 从推送打开时直接进入播放器。
 */
public class StartActivity extends Activity {
	/** 本次启动的来源（推送、本地提醒），退出时上报 */
	public static String source;
	/** 本次启动的时间（秒），退出时上报 */
	public static long startTime;

	/** 没有广告时启动页停留的时间 */
	private static final long SPLASH_TIME = 2000;
	/** 广告淡入的时间 */
	private static final long AD_FADE_TIME = 500;

	/**
	 * Created in onCreate. Every delayed or retried message goes through it, so onDestroy can drop
	 * any that are still pending.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Both statics are overwritten on each launch. source is null when the intent has no
		// "source" extra.
		source = getIntent().getStringExtra("source");
		// Whole seconds since the epoch, so 1700000000123 ms is stored as 1700000000.
		startTime = System.currentTimeMillis() / 1000;
		handler = new StartHandler(this);

		IFAdvertSdk.getAdvertSdk().initNetParams(getApplicationContext(), new IFInitParam());
		ApiRequests.requestInit();
		PushManager.start(getApplicationContext());
		// Only the request starts here. Its result arrives later through StartLocationCallback and
		// goes into handleLocationResult.
		DeviceInfoUtil.getInstance().requestLocation(new StartLocationCallback(this));

		// The splash is set before the ad check, so an ad, when present, fades in above an already
		// chosen background.
		showStartPage();
		AdModel ad = AdHelper.getCurrentAdModel(this);
		// A null ad and an ad whose local file can't be decoded both lead to the plain two-second
		// splash.
		Bitmap adImage = ad == null ? null : decodeImage(ad.getLocalPath());
		if (adImage != null) {
			ImageView adView = (ImageView) findViewById(R.id.start_ad);
			adView.setImageBitmap(adImage);
			adView.setContentDescription(ad.getTitle());
			adView.setVisibility(View.VISIBLE);
			// On this branch no two-second message is scheduled. Leaving the page then rests on
			// the click and animation listeners that receive the ad.
			adView.setOnClickListener(new AdClickListener(this, ad));
			Animation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(AD_FADE_TIME);
			fadeIn.setAnimationListener(new AdAnimationListener(this, ad));
			adView.startAnimation(fadeIn);
		} else {
			// Message 1 after 2000 ms is the same message that retry sends with no delay.
			handler.sendEmptyMessageDelayed(1, SPLASH_TIME);
		}
	}

	/** 推送下发并已下载的启动图，代替默认的启动页 */
	private void showStartPage() {
		// The downloaded image is used only while a start-page URL is stored. Otherwise the
		// layout's default splash stays.
		if (TextUtils.isEmpty(PreferenceHelper.getInstance().getString("last_start_ad_url"))) {
			return;
		}
		// A missing or broken file gives null from decodeImage, and the default splash is left as
		// it is.
		Bitmap image = decodeImage(FileUtils.ROOT_PATH + FileUtils.APP_DIR + "startpage.jpg");
		if (image != null) {
			ImageView splash = (ImageView) findViewById(R.id.start_splash);
			splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
			splash.setImageBitmap(image);
		}
	}

	/** 本地图片，没有或打不开时为 null */
	private static Bitmap decodeImage(String path) {
		// Any exception, including a missing file, is turned into null rather than passed up to
		// the caller.
		try {
			FileInputStream in = new FileInputStream(path);
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			return image;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message, so the delayed message 1 can't
		// fire after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both dialogs are non-cancelable, so Back can't dismiss them. One of the two buttons must
		// be chosen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
		// Id 0 asks whether mobile data may be used. Any other id shows the no-network dialog.
		if (id == 0) {
			builder.setTitle(R.string.start_mobile_title).setMessage(R.string.start_mobile_message)
					.setPositiveButton(R.string.start_agree, new StartAgreeClickListener(this))
					.setNegativeButton(R.string.start_disagree, new StartDisagreeClickListener(this));
		} else {
			builder.setTitle(R.string.start_no_net_title).setMessage(R.string.remind_no_net)
					.setPositiveButton(R.string.start_retry, new StartRetryClickListener(this))
					.setNegativeButton(R.string.start_reload, new StartReloadClickListener(this));
		}
		return builder.create();
	}

	boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/** 当前网络的类型（ConnectivityManager.TYPE_*，0 为移动网络） */
	int getNetworkType() {
		NetworkInfo info = activeNetwork();
		// -1 stands for no active network, which keeps it apart from 0, the mobile type.
		return info == null ? -1 : info.getType();
	}

	private NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when nothing is connected. Both callers handle that
		// null.
		return cm.getActiveNetworkInfo();
	}

	/** 再检查一次网络 */
	void retry() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * 定位结果：保存省市（广告请求使用），然后预取下一次的开屏广告，每天上报一次客户端信息
	 */
	void handleLocationResult(String[] location) {
		// A null location leaves any previously saved province and city untouched. Otherwise index
		// 0 is the province and index 1 the city.
		if (location != null) {
			getSharedPreferences("location", Context.MODE_PRIVATE).edit()
					.putString("province", location[0]).putString("city", location[1]).apply();
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For example, a 1080 by 1920 display gives "1080x1920". The same string goes into both
		// the ad request and the report.
		String screen = metrics.widthPixels + "x" + metrics.heightPixels;
		String gv = getString(R.string.version);
		String uid = DeviceInfoUtil.getInstance().getDeviceId();
		String publishid = getString(R.string.appid);
		AdHelper.getAdAsync(this, screen, gv, uid, publishid, true);
		// AdHelper.shouldReport decides whether today's report is still due, so this runs at most
		// as often as it allows.
		if (AdHelper.shouldReport(this)) {
			AdHelper.dailyReport(this, new ClientInfo(uid, gv, "android_" + Build.VERSION.RELEASE, Build.MODEL,
					screen, publishid));
		}
	}

	/**
	 * 进入首页；从推送打开且推送指向一条音频时进入播放器（播放器返回时再回首页）
	 *
	 * @param ignoreNetworkChange 用户已同意使用移动网络，首页忽略下一次网络变化的提示
	 */
	void jumpToMainPage(boolean ignoreNetworkChange) {
		// The flag is static so that NewMainActivity can read it after this screen has finished.
		NewMainActivity.ignoreNetworkChange = ignoreNetworkChange;
		Intent intent;
		AudioItem pushAudio = getPushAudio();
		if (pushAudio != null) {
			// A one-item playlist with index 0, so the player starts on the pushed audio.
			ArrayList<PlayableAudio> playList = new ArrayList<PlayableAudio>();
			playList.add(pushAudio);
			intent = new Intent(this, NewPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("play_type", 2);
			bundle.putSerializable("play_list", playList);
			bundle.putInt("play_index", 0);
			bundle.putString("source", "push");
			intent.putExtras(bundle);
		} else {
			intent = new Intent(this, NewMainActivity.class);
		}
		// FLAG_ACTIVITY_NO_USER_ACTION keeps this switch from counting as a user-initiated leave,
		// so onUserLeaveHint is not called here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
		// Finishing keeps Back on the next screen from returning to the splash.
		finish();
	}

	/** 推送消息 extra 中的音频（itemid、programid），没有时为 null */
	private AudioItem getPushAudio() {
		Bundle message = getIntent().getBundleExtra("message");
		// Both the "push" marker and the "message" bundle must be present. A normal launch takes
		// this branch.
		if (!"push".equals(getIntent().getStringExtra("push")) || message == null) {
			return null;
		}
		try {
			// Malformed JSON, a missing "Msg" string or a missing "extra" object all throw and end
			// in the catch, which returns null.
			JSONObject extra = new JSONObject(message.getString("Msg")).getJSONObject("extra");
			// optInt gives 0 for a missing key, so a push without itemid opens the main page. A
			// missing programid simply stays 0.
			if (extra.optInt("itemid") == 0) {
				return null;
			}
			AudioItem audio = new AudioItem();
			audio.setItemid(extra.optInt("itemid"));
			audio.setProgramid(extra.optInt("programid"));
			return audio;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
