// Stands in for RecyclerViewPager: a RecyclerView that settles page by page and tells the page shown.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewPager extends RecyclerView {
    /**
     * Paging here comes from PagerSnapHelper; the library snaps in its own fling and scroll-state
     * handling instead.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int position;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void scrollToPosition(int position) {
        this.position = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        this.position = position;
        super.smoothScrollToPosition(position);
    }

    public int getCurrentPosition() {
        View page = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        return page == null ? position : getChildAdapterPosition(page);
    }
}
