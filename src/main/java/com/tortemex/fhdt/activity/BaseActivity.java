package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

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
		return pageClosed || isFinishing();
	}

	public void showToast(String message) {
		ToastUtil.showToast(getApplicationContext(), message);
	}

	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(PreferenceHelper.getInstance().getString("sid"));
	}

	/** 毫秒转为 mm:ss，超过一小时为 hh:mm:ss */
	public String formatTime(int ms) {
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

	/** 记录一次微信分享 */
	public void reportShare(String itemId, String content, String type) {
		ApiRequests.requestPostContent(new EmptyResponseListener(this), null, getClass().getSimpleName(), type,
				itemId, content, "", "weixin");
	}

	/** 记录一次分享到第三方平台 */
	public void recordShare(String userId, int type, String objectId, String text, String channel) {
		ApiRequests.requestPostContent(new EmptyResponseListener(this), null, getClass().getSimpleName(),
				String.valueOf(type), objectId, text, userId, channel);
	}

	public String getDeviceName() {
		return ApiRequests.getDeviceId();
	}

	public String createSign(String message) {
		return ApiRequests.md5Hex(message);
	}

	public void confirmProgram(Program program) {
		ActivityLauncher.openProgramDetail(this, program);
	}
}
