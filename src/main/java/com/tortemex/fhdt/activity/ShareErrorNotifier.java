/*
 * Runnable that turns a share failure into a toast. A WechatClientNotExistException, or any
 * subclass through instanceof, asks the user to install WeChat, and any other error gets a general
 * failure text.
 */
package com.tortemex.fhdt.activity;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.tortemex.fhdt.util.ToastUtil;

class ShareErrorNotifier implements Runnable {

	final WebViewActivity activity;
	final Throwable error;

	ShareErrorNotifier(WebViewActivity activity, Throwable error) {
		this.activity = activity;
		this.error = error;
	}

	@Override
	public void run() {
		String text;
		if (error instanceof WechatClientNotExistException) {
			text = "请确保您安装了微信";
		} else {
			text = "分享失败";
		}
		ToastUtil.showToast(activity.getApplicationContext(), text);
	}
}
