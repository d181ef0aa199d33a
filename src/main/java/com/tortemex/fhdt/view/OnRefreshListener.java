package com.tortemex.fhdt.view;

/**
 * 列表下拉刷新的回调
 */
public interface OnRefreshListener {
	void onRefresh();
}
