/*
 * Delivers task messages on the Handler's looper thread: what 1 finishes the task with data[0],
 * what 2 passes the whole data array as progress, and any other code is ignored.
 */
package com.tortemex.fhdt.util;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
		switch (msg.what) {
			case 1: // 结果
				result.task.finish(result.data[0]);
				break;
			case 2: // 进度
				result.task.onProgressUpdate(result.data);
				break;
			default:
				break;
		}
	}
	
}
