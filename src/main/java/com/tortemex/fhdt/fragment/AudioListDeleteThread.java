/*
 * Runs the fragment's deleteSelected off the calling thread, then sends message 0 to the
 * fragment's handler, which does the list and button refresh.
 */
package com.tortemex.fhdt.fragment;

class AudioListDeleteThread extends Thread {
	final AudioListFragment audioListFragment;

	AudioListDeleteThread(AudioListFragment fragment) {
		this.audioListFragment = fragment;
	}

	@Override
	public void run() {
		audioListFragment.deleteSelected();
		audioListFragment.handler.sendEmptyMessage(0);
	}
}
