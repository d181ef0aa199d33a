/*
 * Background half of IFNetReqAgent.sendAsyncReq: run() does the blocking GET on its own thread,
 * then posts the result to the main-looper handler, so the callback never runs on the network
 * thread.
 */
package com.tortemex.tools;

import android.os.Handler;

import com.tortemex.ifadvertsdk.IFAdvertTask;
import com.tortemex.params.IFInitParam;

/** 后台线程：请求任务地址，结果交回主线程 */
class IFNetReqRunnable implements Runnable {
	final IFInitParam initParam;
	final IFAdvertTask task;
	final IFNetReqAgent.NetReqCallBack callBack;
	final Handler handler;

	IFNetReqRunnable(IFInitParam initParam, IFAdvertTask task, IFNetReqAgent.NetReqCallBack callBack, Handler handler) {
		this.initParam = initParam;
		this.task = task;
		this.callBack = callBack;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.post(new IFNetReqResult(callBack, IFNetReqAgent.get(initParam, task.taskUrl)));
	}
}
