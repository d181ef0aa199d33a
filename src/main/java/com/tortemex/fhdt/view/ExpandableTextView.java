/*
 * TextView that switches between 3 ellipsized lines and unlimited lines on each click, starting
 * collapsed.
 */
package com.tortemex.fhdt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可展开的文字：收起时只显示前几行，点击展开全部，再点击收起
 */
public class ExpandableTextView extends TextView {
	private static final int COLLAPSED_LINES = 3;

	private boolean expanded;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
		setEllipsize(TextUtils.TruncateAt.END);
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		// Toggled before super.performClick, so an attached OnClickListener already sees the new
		// line limit.
		expanded = !expanded;
		setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		return super.performClick();
	}
}
