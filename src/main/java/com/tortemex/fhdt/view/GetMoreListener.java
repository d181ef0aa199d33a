package com.tortemex.fhdt.view;

/**
 * 加载下一页回调的另一个名字：与 OnLoadMoreListener 相同（onLoadMore）
 */
public interface GetMoreListener extends OnLoadMoreListener {
}
