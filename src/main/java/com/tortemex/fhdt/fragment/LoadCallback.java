/*
 * Implementers receive three notifications for a load: start, success and failure.
 */
package com.tortemex.fhdt.fragment;

public interface LoadCallback {
	public void onLoadStart();
	public void onLoadSuccess ();
	public void onLoadFailed ();
}
