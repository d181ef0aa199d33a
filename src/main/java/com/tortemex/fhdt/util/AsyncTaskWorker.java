/*
 * Background body of a task: it marks the task invoked, lowers the thread to background priority
 * and hands doInBackground's output to postResult.
 */
package com.tortemex.fhdt.util;

import android.os.Process;

class AsyncTaskWorker extends WorkerCallable {
    
    final AsyncTask task;
    
    AsyncTaskWorker(AsyncTask task) {
        this.task = task;
    }
    
    @Override
    public Object call() {
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
    
}
