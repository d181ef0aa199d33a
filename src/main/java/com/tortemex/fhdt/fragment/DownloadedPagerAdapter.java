/*
 * Two-page adapter: position 0 yields a new DownloadedProgramFragment and any other position a new
 * DownloadedAudioFragment, each stored back on the owning DownloadedPagerFragment.
 */
package com.tortemex.fhdt.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 我的下载的两页：已下载的节目、已下载的音频
 */
class DownloadedPagerAdapter extends FragmentPagerAdapter {
	final DownloadedPagerFragment fragment;

	DownloadedPagerAdapter(DownloadedPagerFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			// The stored reference is overwritten each time the pager creates this page, so it
			// always points to the latest instance.
			fragment.programFragment = new DownloadedProgramFragment();
			return fragment.programFragment;
		}
		fragment.audioFragment = new DownloadedAudioFragment();
		return fragment.audioFragment;
	}

	@Override
	public int getCount() {
		// Must match the number of branches in getItem; a larger count would create extra audio
		// pages.
		return 2;
	}
}
