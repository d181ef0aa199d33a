/*
 * Background task base class in the shape of android.os.AsyncTask. Each instance wraps an
 * AsyncTaskWorker in a FutureTask. execute runs onPreExecute on the calling thread, stores the
 * params on the worker, and hands the future to the shared serial executor. The result comes back
 * through postResult as a message to the shared InternalHandler, which calls finish and so
 * onPostExecute.
 */
package com.tortemex.fhdt.util;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * android.os.AsyncTask 的移植：任务按顺序在线程池中执行，结果经 InternalHandler 回到主线程
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * With a core size of 5 and a bounded queue of 10, extra threads up to 128 are only created
	 * once 10 tasks are already waiting. Idle extra threads end after 1 second.
	 */
	static final Executor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(10), new TaskThreadFactory());

	private static final Executor serialExecutor = new SerialExecutor();

	/**
	 * Static, so every task posts its result through the same handler.
	 */
	private static final InternalHandler handler = new InternalHandler();

	private final WorkerCallable<Params, Result> worker;

	private final FutureTask<Result> future;

	final AtomicBoolean taskInvoked = new AtomicBoolean();

	@SuppressWarnings("unchecked")
	public AsyncTask() {
		worker = new AsyncTaskWorker(this);
		// The future wraps the worker, so running the future runs the worker with the params
		// stored by execute.
		future = new FutureTask<Result>(worker);
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * onPreExecute runs synchronously before the task is queued. The params are assigned before
	 * the future is handed to the executor, so the worker sees them when it runs.
	 */
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		onPreExecute();
		worker.params = params;
		serialExecutor.execute(future);
		return this;
	}

	Result postResult(Result result) {
		// The result travels as message 1, paired with this task so the handler can call back the
		// right instance. It is also returned unchanged to the caller.
		handler.obtainMessage(1, new AsyncTaskResult<Result>(this, result)).sendToTarget();
		return result;
	}

	/**
	 * Goes straight to onPostExecute, with no cancellation check.
	 */
	void finish(Result result) {
		onPostExecute(result);
	}
}
