/*
 * Shows a share-failure toast when run. If the error says the WeChat client is missing, the toast
 * instead asks the user to install WeChat.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

class ShareFailureToast implements Runnable {
	final Throwable error;
	final SubjectDetailActivity activity;
	ShareFailureToast(SubjectDetailActivity activity, Throwable t) {
		this.activity = activity;
		error = t;
	}

	@Override
	public void run() {
		String text;
		text = error instanceof WechatClientNotExistException ? "请确保您安装了微信" : "分享失败";
		ToastUtil.showToast(activity.getApplicationContext(), text);
	}
}
