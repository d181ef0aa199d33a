package com.tortemex.fhdt.view;

/**
 * 列表加载下一页的回调
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
