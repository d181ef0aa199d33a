/*
 * Shows a toast for the share error it was built with.
 */
package com.tortemex.fhdt.activity;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.tortemex.fhdt.util.ToastUtil;

class ShareErrorRunnable implements Runnable {

	final NewPlayerActivity activity;

	final Throwable error;

	ShareErrorRunnable(NewPlayerActivity activity, Throwable error) {
		this.activity = activity;
		this.error = error;
	}

	@Override
	public void run() {
		String text = "分享失败";
		// A WechatClientNotExistException gets its own install hint, and every other error shows
		// the generic failure text.
		if (error instanceof WechatClientNotExistException) {
			text = "请确保您安装了微信";
		}
		ToastUtil.showToast(activity.getApplicationContext(), text);
	}
}
