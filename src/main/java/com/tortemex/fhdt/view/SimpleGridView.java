/*
 * GridView that reports its full content height, so it can sit inside a scrolling row without
 * scrolling itself.
 */
package com.tortemex.fhdt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表项里的 GridView：不自己滚动，按全部内容的高度展开
 */
public class SimpleGridView extends GridView {

	public SimpleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits the 30 value bits of a MeasureSpec, and
		// AT_MOST lets the grid measure all of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
