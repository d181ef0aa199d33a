package com.tortemex.fhdt.util;

import android.os.Bundle;

/**
 * HttpTask 的回调（登录、注册、验证码等）
 */
public interface LoginCallback {

	/**
	 * 请求开始
	 */
	public void onStart();

	/**
	 * 请求结束，结果在 "result" 中，失败时为空
	 *
	 * @param bundle
	 */
	public void onResult(Bundle bundle);

}
