/*
 * ListView that tells PullToRefreshLayout when its very top or very bottom is showing.
 */
package com.elneza.lili.ui.PullToRefreshAndLoad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可放进PullToRefreshLayout的ListView：滚到顶可下拉，滚到底可上拉
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// An empty list can be pulled down but never up, since canPullUp needs getCount() > 0.
		if (getCount() == 0)
			return true;
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		// Children are indexed from the first visible position, so this is the last visible row.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getCount() > 0 && getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getHeight();
	}
}
