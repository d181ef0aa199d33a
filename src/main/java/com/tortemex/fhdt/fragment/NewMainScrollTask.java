/*
 * Runnable posted by updateViews; it calls NewMainFragment.resumeScroll, which resumes the
 * carousel only while the fragment is resumed.
 */
package com.tortemex.fhdt.fragment;

/**
 * 首页列表布局完成后开始焦点图轮播
 */
class NewMainScrollTask implements Runnable {
	final NewMainFragment fragment;

	NewMainScrollTask(NewMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.resumeScroll();
	}
}
