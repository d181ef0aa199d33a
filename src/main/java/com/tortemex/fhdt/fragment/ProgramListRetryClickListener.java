/*
 * Click listener that asks its ProgramListFragment to load the list again; it is placed on the
 * empty or failed-load hint.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

/**
 * 没有节目（或加载失败）时点击提示重新加载
 */
class ProgramListRetryClickListener implements View.OnClickListener {
	final ProgramListFragment fragment;

	ProgramListRetryClickListener(ProgramListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.retry();
	}
}
