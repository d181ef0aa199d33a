/*
 * Runs DownloadedProgramFragment.deleteSelected on a new thread instead of the thread that starts
 * it.
 */
package com.tortemex.fhdt.fragment;

/**
 * 在后台删除选中节目的下载
 */
class DeleteDownloadThread extends Thread {
	final DownloadedProgramFragment fragment;

	DeleteDownloadThread(DownloadedProgramFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.deleteSelected();
	}
}
