/*
 * Pairs a task with the values sent to InternalHandler: the result in slot 0, or the whole
 * progress array.
 */
package com.tortemex.fhdt.util;

class AsyncTaskResult<Data> {
	
	final AsyncTask task;
	
	final Data[] data;
	
	AsyncTaskResult(AsyncTask task, Data... data) {
		this.task = task;
		this.data = data;
	}
	
}
