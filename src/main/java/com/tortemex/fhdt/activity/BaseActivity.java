/*
 * Base for the app's screens. It tracks whether the page has closed so async callbacks can bail
 * out, and it offers a toast helper, a login check based on a stored "sid" and mm:ss formatting.
 * It also routes shares: WeChat and Moments are shared directly through ShareSDK, and other
 * platforms open ShareContentActivity with intent extras. Shares are reported to the server
 * through ApiRequests. pageClosed is set in onDestroy, so isPageClosed is reliable only after
 * onCreate has run.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ToastUtil;

/**
 * 所有界面的基类：提示、登录状态、分享入口、时间格式化。
 */
public class BaseActivity extends ActionBarActivity {
	/** 网络提示框状态：2 待显示，1 已显示 */
	public static int networkAlertState;

	/**
	 * Reset in onCreate and set in onDestroy; read only through isPageClosed.
	 */
	private boolean pageClosed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageClosed = false;
	}

	@Override
	protected void onDestroy() {
		pageClosed = true;
		super.onDestroy();
	}

	/** 界面是否已关闭（已销毁或正在结束） */
	public boolean isPageClosed() {
		// isFinishing covers the gap between finish() and onDestroy, when pageClosed is still
		// false.
		return pageClosed || isFinishing();
	}

	public void showToast(String message) {
		ToastUtil.showToast(getApplicationContext(), message);
	}

	public boolean isLoggedIn() {
		// Logged in means a non-empty "sid" is stored in preferences.
		return !TextUtils.isEmpty(PreferenceHelper.getInstance().getString("sid"));
	}

	/** 毫秒转为 mm:ss，超过一小时为 hh:mm:ss */
	public String formatTime(int ms) {
		// Example: 3725000 ms gives 3725 s, hours 1, minutes 62 % 60 = 2, seconds 5, so
		// "01:02:05"; 65000 ms gives "01:05". Minutes wrap at 60 because the hour is shown
		// separately.
		int seconds = ms / 1000;
		int hours = seconds / 3600;
		int minutes = seconds / 60 % 60;
		seconds = seconds % 60;
		if (hours > 0) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%02d:%02d", minutes, seconds);
	}

	public void shareToWeibo(String objectId, int type, String imagePath, String text, String url, String cate) {
		openShare("sinaweibo", objectId, type, imagePath, text, url, cate);
	}

	public void shareToDouban(String objectId, int type, String imagePath, String text, String url, String cate) {
		openShare("douban", objectId, type, imagePath, text, url, cate);
	}

	public void shareToQzone(String objectId, String programId, int type, String imagePath, String text, String url,
			String cate) {
		openShare("qzone", objectId, type, imagePath, text, url, cate);
	}

	public void shareToTencentWeibo(String objectId, String programId, int type, String imagePath, String text,
			String url, String cate) {
		openShare("tencentweibo", objectId, type, imagePath, text, url, cate);
	}

	public void shareToQQ(String objectId, String programId, int type, String imagePath, String text, String url,
			String cate) {
		openShare("qq", objectId, type, imagePath, text, url, cate);
	}

	/**
	 * All the share* helpers funnel here; "who" tells ShareContentActivity which platform to post
	 * to, and the other values are passed as extras.
	 */
	private void openShare(String who, String objectId, int type, String imagePath, String text, String url,
			String cate) {
		Intent intent = new Intent(this, ShareContentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("who", who);
		intent.putExtra("imagepath", imagePath);
		intent.putExtra("sharetype", type);
		intent.putExtra("objectid", objectId);
		intent.putExtra("shareContent", text);
		intent.putExtra("cate", cate);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/** 把节目分享到分享对话框所选的平台：微信、朋友圈直接分享，其他平台进入分享编辑页 */
	public void shareProgram(int position, Program program, String text, PlatformActionListener listener) {
		String programId = String.valueOf(program.getProgramId());
		switch (position) {
		case R.id.wechat_icon:
			shareProgramToWechat(ShareSDK.getPlatform(this, Wechat.NAME), new Wechat.ShareParams(), program, listener);
			break;
		case R.id.moments_icon:
			shareProgramToWechat(ShareSDK.getPlatform(this, WechatMoments.NAME), new WechatMoments.ShareParams(), program,
					listener);
			break;
		case R.id.weibo_icon:
			shareToWeibo(programId, 2, program.getThumbimg(), text, buildProgramShareUrl(program, "weibo"), "2");
			break;
		case R.id.qzone_icon:
			shareToQzone(programId, programId, 2, program.getThumbimg(), text, buildProgramShareUrl(program, "qzone"), "2");
			break;
		case R.id.tweibo_icon:
			shareToTencentWeibo(programId, programId, 2, "", text, buildProgramShareUrl(program, "tweibo"), "2");
			break;
		case R.id.qq_icon:
			shareToQQ(programId, programId, 2, program.getThumbimg(), text, buildProgramShareUrl(program, "qq"), "2");
			break;
		case R.id.douban_icon:
			shareToDouban(programId, 2, program.getThumbimg(), text, buildProgramShareUrl(program, "douban"), "2");
			break;
		default:
			break;
		}
	}

	private void shareProgramToWechat(Platform platform, Platform.ShareParams sp, Program program,
			PlatformActionListener listener) {
		// WeChat gets a web-page card: the program name as title, the compere as text, the
		// thumbnail as image and a link tagged "weixin".
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(program.getProgramName());
		sp.setText(program.getCompere());
		sp.setImageUrl(program.getThumbimg());
		sp.setUrl(buildProgramShareUrl(program, "weixin"));
		platform.setPlatformActionListener(listener);
		platform.share(sp);
		// The share is reported right after share() is called, without waiting for the listener's
		// result.
		reportShare(String.valueOf(program.getProgramId()), program.getProgramName() + program.getCompere(), "2");
	}

	private String buildProgramShareUrl(Program program, String platform) {
		// Example: program id 12 in category 5 shared to "qq" gives
		// "...pid=12&s=qq&pf=android&v=<version>&p=5-12".
		return "http://radio.example/pp.php?t=p&pid=" + program.getProgramId() + "&s=" + platform + "&pf=android&v="
				+ getString(R.string.version) + "&p=" + program.getCategoryid() + "-" + program.getProgramId();
	}

	/** 记录一次微信分享 */
	public void reportShare(String itemId, String content, String type) {
		// Reports with channel "weixin" and an empty user id; the calling screen's simple class
		// name is sent as well.
		ApiRequests.requestPostContent(new EmptyResponseListener(this), null, getClass().getSimpleName(), type,
				itemId, content, "", "weixin");
	}

	/** 记录一次分享到第三方平台 */
	public void recordShare(String userId, int type, String objectId, String text, String channel) {
		// Same report as reportShare, but with the caller's user id, numeric type and channel.
		ApiRequests.requestPostContent(new EmptyResponseListener(this), null, getClass().getSimpleName(),
				String.valueOf(type), objectId, text, userId, channel);
	}

	public String getDeviceName() {
		return ApiRequests.getDeviceId();
	}

	public String createSign(String message) {
		// Returns the hex MD5 of the message. Callers such as the login screen append a key to the
		// message before calling.
		return ApiRequests.md5Hex(message);
	}

	public void confirmProgram(Program program) {
		ActivityLauncher.openProgramDetail(this, program);
	}
}
