package com.ralnevio.v4.promo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages laid side by side, each at the pager's full size, one shown at a time. A horizontal swipe
 * moves one page, never past the first or the last.
 */
final class PagerLayout extends ViewGroup {
	private int currentPage = 0;
	private float downX;
	private int touchSlop;
	private OnPageChangeListener listener;

	public PagerLayout(Context context) {
		super(context);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		scrollTo(this.currentPage * width, 0);
	}

	/**
	 * Takes the touch from the page's grid once it moves sideways past the touch slop.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - this.downX) > this.touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float distance = event.getX() - this.downX;
			// A swipe to the left shows the next page
			int page = this.currentPage + (distance < 0 ? 1 : -1);
			if (Math.abs(distance) > this.touchSlop && page >= 0 && page < getChildCount()) {
				this.currentPage = page;
				scrollTo(page * getWidth(), 0);
				if (this.listener != null)
					this.listener.onPageChanged(page);
			}
		}
		return true;
	}
}
