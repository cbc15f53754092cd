/*
 * Draws a header over the top of the list. The adapter, unwrapped from a WrapperListAdapter such
 * as the one ListView adds for header or footer views, decides per position whether the header
 * shows. controlPinnedHeader inflates the header once, lets the adapter fill it, measures it to
 * the list width and places it. dispatchDraw then paints it over the rows. Nothing happens if the
 * adapter does not implement PinnedHeaderAdapter.
 */
package com.elneza.lili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.elneza.lili.R;

/**
 * 顶端停着当前分组标题（布局pinned_header_list_view）的ListView；
 * 适配器实现PinnedHeaderAdapter，并在滚动时调用controlPinnedHeader。
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /** 0 不显示，1 显示，2 被下一个标题往上推 */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    /**
     * Inflated on the first visible state and reused after that. It is never added as a child, so
     * it is drawn only by dispatchDraw.
     */
    private View mHeaderView;
    private boolean mHeaderVisible;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void controlPinnedHeader(int position) {
        ListAdapter listAdapter = getAdapter();
        if (listAdapter instanceof WrapperListAdapter)
            listAdapter = ((WrapperListAdapter) listAdapter).getWrappedAdapter();
        if (!(listAdapter instanceof PinnedHeaderAdapter))
            return;
        PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) listAdapter;
        int state = adapter.getPinnedHeaderState(position);
        mHeaderVisible = state != 0;
        if (mHeaderVisible) {
            if (mHeaderView == null)
                mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.pinned_header_list_view, this, false);
            // Alpha is always passed as 255, fully opaque.
            adapter.configurePinnedHeader(mHeaderView, position, 255);
            // Width matches the list exactly and height is unbounded, so the header takes its
            // natural height. It must be measured and laid out by hand because it is not in the
            // view hierarchy.
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = mHeaderView.getMeasuredHeight();
            View first = getChildAt(0);
            // In state 2 the header follows the first visible row's bottom. Example: a 40 px
            // header with the row bottom at 25 gives a top of -15. Once the bottom is at 40 or
            // more, the top stays 0.
            int top = state == 2 && first != null ? Math.min(0, first.getBottom() - height) : 0;
            mHeaderView.layout(0, top, getWidth(), top + height);
        }
        // Also runs for state 0, so a header that just became hidden disappears on the next draw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it sits on top of them.
        if (mHeaderVisible)
            drawChild(canvas, mHeaderView, getDrawingTime());
    }
}
