/*
 * Runs submitted runnables one at a time, in submission order, on AsyncTask.threadPoolExecutor,
 * starting the next only when the current one completes.
 */
package com.tortemex.fhdt.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SerialExecutor implements Executor {
	
	final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	
	/**
	 * active is null only when the executor is idle; only then does execute start the queue.
	 */
	Runnable active;
	
	public synchronized void execute(final Runnable runnable) {
		tasks.offer(new SerialRunnable(this, runnable));
		if (active == null)
			scheduleNext();
	}
	
	protected synchronized void scheduleNext() {
		if ((active = tasks.poll()) != null)
			AsyncTask.threadPoolExecutor.execute(active);
	}
	
}
