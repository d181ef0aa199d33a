package com.tortemex.fhdt.view;

/**
 * 刷新回调的另一个名字：与 OnRefreshListener 相同（onRefresh）
 */
public interface PullRefreshListener extends OnRefreshListener {
}
