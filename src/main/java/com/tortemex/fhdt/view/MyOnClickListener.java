/*
 * Callback that PinnedSectionListView calls with the clicked child view of its pinned row.
 */
package com.tortemex.fhdt.view;

import android.view.View;

/**
 * 点击钉在列表顶部的行（PinnedSectionListView）中的控件
 */
public interface MyOnClickListener {
	void myOnClick(View v);
}
