/*
 * Draws a copy of the nearest control row at or above the first visible item over the top of the
 * list and handles taps on it. onScroll finds that row, then measures and lays out a detached view
 * of it from the adapter. dispatchDraw paints it after the children. dispatchTouchEvent takes over
 * gestures that start inside it. For load-more, getMore sets gettingMore and calls the listener,
 * and refresh or getMoreFinish clear it.
 */
package com.tortemex.fhdt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;

/**
 * 控制行（适配器的 RowTypeCheck）滚出屏幕后钉在顶部的列表，点击钉住的行中的控件交给 MyOnClickListener；
 * 最后一行是“加载更多”（还有下一页时出现，点击或滑到底部时加载）。页面在数据返回后调用 refresh / getMoreFinish，
 * 并用 setNoMore 说明是否已无下一页。
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Only child of the footer; hidden with GONE while noMore is true.
	 */
	private final TextView footerText;
	private MyOnClickListener myOnClickListener;
	private LoadMoreListener getMoreListener;
	/** true：没有下一页 */
	private boolean noMore = true;
	/**
	 * Set by getMore and cleared by refresh and getMoreFinish; blocks repeated requests in
	 * between.
	 */
	private boolean gettingMore;
	/** 钉在顶部的控制行 */
	private View pinnedView;
	/** 在钉住的行上按下时命中的控件 */
	private View touchTarget;

	public PinnedSectionListView(Context context) {
		this(context, null);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footerText.setPadding(padding, padding, padding, padding);
		footerText.setGravity(Gravity.CENTER);
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new PinnedGetMoreClickListener(this));
		footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Not selectable. Added before any adapter, so getAdapter returns a HeaderViewListAdapter
		// wrapper, which onScroll unwraps.
		addFooterView(footer, null, false);
		// The list listens to its own scrolling; a caller's later setOnScrollListener replaces
		// this and stops pinning and automatic load-more.
		setOnScrollListener(this);
	}

	public void setMyOnclickListener(MyOnClickListener listener) {
		myOnClickListener = listener;
	}

	public void setOnGetMoreListener(LoadMoreListener listener) {
		getMoreListener = listener;
	}

	/**
	 * @param noMore true 表示已经没有下一页，隐藏“加载更多”
	 */
	public void setNoMore(boolean noMore) {
		this.noMore = noMore;
		updateFooter();
	}

	/** 数据已更新：结束加载，重建各行 */
	public void refresh() {
		gettingMore = false;
		updateFooter();
		invalidateViews();
	}

	/** 加载下一页结束 */
	public void getMoreFinish() {
		gettingMore = false;
		updateFooter();
	}

	void getMore() {
		if (gettingMore || noMore || getMoreListener == null) {
			return;
		}
		gettingMore = true;
		// The loading text stays until updateFooter restores the normal text.
		footerText.setText(R.string.list_getting_more);
		getMoreListener.onLoadMore();
	}

	private void updateFooter() {
		footerText.setText(R.string.list_get_more);
		footerText.setVisibility(noMore ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last position visible; getCount includes the footer,
		// so that position is the footer.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			getMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// Pinning needs an adapter implementing RowTypeCheck, at least one visible item and a
		// measured width.
		if (!(adapter instanceof RowTypeCheck) || visibleItemCount == 0 || getWidth() == 0) {
			pinnedView = null;
			return;
		}
		int position = -1;
		// Searches backwards from the first visible position, capped at the adapter's last index
		// because that position can be the footer; for example, control rows at 0 and 10 with
		// first visible 14 pick 10.
		for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
			if (((RowTypeCheck) adapter).isControlsRow(i)) {
				position = i;
				break;
			}
		}
		// 控制行整行还在屏幕内时不钉住
		if (position < 0 || (position == firstVisibleItem && getChildAt(0).getTop() >= 0)) {
			pinnedView = null;
			return;
		}
		// The previous pinned view is passed as convertView, so the adapter can reuse it across
		// scroll events.
		View row = adapter.getView(position, pinnedView, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams params = row.getLayoutParams();
		// Exact height when the row's layout params give a positive one, otherwise unconstrained
		// so the row sizes to its content; the width is the list's inner width.
		int heightSpec = params != null && params.height > 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		// Laid out at 0,0 in its own frame; drawing and touch handling shift it by the list's
		// padding.
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		pinnedView = row;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so it covers the rows scrolled beneath it.
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			drawChild(canvas, pinnedView, getDrawingTime());
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Padding-relative coordinates, the same frame the pinned view was laid out in.
		float x = ev.getX() - getPaddingLeft();
		float y = ev.getY() - getPaddingTop();
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchTarget = null;
			// A down inside the pinned row starts a gesture this view owns; the innermost
			// clickable child, or the row itself, becomes the target.
			if (pinnedView != null && x >= 0 && y >= 0 && x < pinnedView.getWidth() && y < pinnedView.getHeight()) {
				touchTarget = findClickable(pinnedView, x, y);
				if (touchTarget == null) {
					touchTarget = pinnedView;
				}
			}
		}
		if (touchTarget == null) {
			return super.dispatchTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP) {
			View target = touchTarget;
			touchTarget = null;
			// A click fires only on an up over the same clickable child found at down, and never
			// for the row itself.
			if (target != pinnedView && pinnedView != null && target == findClickable(pinnedView, x, y)
					&& myOnClickListener != null) {
				myOnClickListener.myOnClick(target);
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			touchTarget = null;
		}
		// Every event of a gesture that began on the pinned row is consumed, so the list
		// underneath neither scrolls nor gets clicks.
		return true;
	}

	/** (x, y) 处最内层的可点击控件 */
	private View findClickable(View view, float x, float y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are tested from last to first so the one drawn on top wins; invisible
			// children are skipped and coordinates move into each child's frame.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
						&& y >= child.getTop() && y < child.getBottom()) {
					View found = findClickable(child, x - child.getLeft(), y - child.getTop());
					if (found != null) {
						return found;
					}
				}
			}
		}
		// A group with no clickable child under the point returns itself if it is clickable and
		// enabled.
		return view.isClickable() && view.isEnabled() ? view : null;
	}
}
