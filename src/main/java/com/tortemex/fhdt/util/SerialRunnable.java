/*
 * Wraps a queued runnable so that its finally block asks SerialExecutor for the next task even if
 * this one throws.
 */
package com.tortemex.fhdt.util;

class SerialRunnable implements Runnable {
	
	final SerialExecutor executor;
	
	final Runnable runnable;
	
	SerialRunnable(SerialExecutor executor, Runnable runnable) {
		this.executor = executor;
		this.runnable = runnable;
	}
	
	@Override
	public void run() {
		try {
			runnable.run();
		} finally {
			executor.scheduleNext();
		}
	}
	
}
