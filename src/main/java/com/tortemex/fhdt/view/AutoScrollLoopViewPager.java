/*
 * ViewPager that turns pages itself. startAutoScroll posts an AutoScrollTask after INTERVAL ms.
 * Each run calls scrollOnce, which moves one page and posts the task again. stopAutoScroll or
 * detaching from the window removes it.
 */
package com.tortemex.fhdt.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：每隔一段时间翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollLoopViewPager extends ViewPager {
	static final long INTERVAL = 4000;

	final Handler handler = new Handler();
	private final AutoScrollTask scrollTask = new AutoScrollTask(this);
	private boolean autoScrolling;

	public AutoScrollLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isAutoScrolling() {
		return autoScrolling;
	}

	public void startAutoScroll() {
		autoScrolling = true;
		// Removing first keeps repeated calls from stacking a second chain of posts.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, INTERVAL);
	}

	public void stopAutoScroll() {
		autoScrolling = false;
		handler.removeCallbacks(scrollTask);
	}

	/** 翻到下一页，最后一页之后回到第一页 */
	void scrollOnce() {
		if (getAdapter() != null && getAdapter().getCount() > 1) {
			// For example, 5 pages at item 4 gives 0; the jump back to 0 is not animated, and
			// every other step is.
			int next = (getCurrentItem() + 1) % getAdapter().getCount();
			setCurrentItem(next, next != 0);
		}
		// Reposts even with 0 or 1 pages, so the loop keeps checking until it is stopped.
		handler.postDelayed(scrollTask, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
