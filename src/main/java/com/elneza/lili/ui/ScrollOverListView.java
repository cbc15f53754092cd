/*
 * ListView whose header is hidden by a negative top padding equal to its measured height. Dragging
 * lowers the header by the finger's travel divided by rote, and releasing animates the padding
 * back to the hidden value over 500 ms.
 */
package com.elneza.lili.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elneza.lili.R;

/**
 * ScrollOver效果实现
 * 
 */
public class ScrollOverListView extends ListView
		implements AbsListView.OnScrollListener {

	private Context mContext;
	private int startY;
	/**
	 * Divisor for finger travel: a 100 px drag moves the header 20 px.
	 */
	private float rote = 5;
	/**
	 * ListView的头部
	 */
	private View header;
	/**
	 * 标记第一个条目索引
	 */
	private int firstItemIndex;
	/**
	 * HEADER_VIEW的高度
	 */
	private int headContentHeight;
	public ScrollOverListView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init() {
		header = LayoutInflater.from(mContext).inflate(R.layout.list_header,
				null, true);// 头布局
		// Measured with unspecified specs so its natural height is known before it is hidden.
		header.measure(0, 0);
		headContentHeight = header.getMeasuredHeight();
		addHeaderView(header);
		// A top padding of minus its own height hides the header.
		header.setPadding(0, -1 * headContentHeight, 0, 0);
		header.invalidate();
	}
	
	private int moveL;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int tempY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			tempY = (int) ev.getY();
			// The release start value leaves out the header height: with height 60 and a 150 px
			// drag, the move step set -30 but the animation starts at 30.
			moveL = (int) ((tempY - startY) / rote);
			final ValueAnimator animator = ValueAnimator.ofInt(moveL, -headContentHeight);
			animator.setDuration(500).start();
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					header.setPadding(0, (Integer) animation.getAnimatedValue(), 0, 0);
				}
			});
			break;
		case MotionEvent.ACTION_MOVE:
			tempY = (int) ev.getY();
			moveL = (int) ((tempY - startY) / rote) - headContentHeight;
			header.setPadding(0, moveL, 0, 0);
			break;
		default:
			break;
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Records the first visible row given by the scroll callback.
		firstItemIndex = firstVisibleItem;
	}
}
