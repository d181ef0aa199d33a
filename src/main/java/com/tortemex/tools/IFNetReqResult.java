/*
 * Runs on the main thread, where IFNetReqRunnable posts it, and delivers the request body or null
 * to the callback.
 */
package com.tortemex.tools;

/** 主线程：回调请求结果 */
class IFNetReqResult implements Runnable {
	final IFNetReqAgent.NetReqCallBack callBack;
	final String result;

	IFNetReqResult(IFNetReqAgent.NetReqCallBack callBack, String result) {
		this.callBack = callBack;
		this.result = result;
	}

	@Override
	public void run() {
		callBack.reqCallBack(result);
	}
}
