package com.tortemex.fhdt.fragment;

class AudioListRefreshThread extends Thread {
	final AudioListFragment audioListFragment;

	AudioListRefreshThread(AudioListFragment fragment) {
		this.audioListFragment = fragment;
	}

	@Override
	public void run() {
		audioListFragment.deleteSelected();
		audioListFragment.handler.sendEmptyMessage(0);
	}
}
