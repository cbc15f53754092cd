/*
 * Custom View that draws adapter items in rows of itemHeight around a centred selection band and
 * turns gestures into pixel scrolling. Drags feed doScroll directly, while flings and snap-back
 * animations run on a Scroller whose frames computeScroll replays into doScroll as deltas.
 * doScroll folds whole rows of offset into currentItem and fires the changing listeners when the
 * index changes. justify then animates the leftover offset to zero or on to the nearer
 * neighbouring row.
 */
package com.elneza.lili.ui.MyWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动或甩动选择一项，松手后对齐到最近的一项，选中项在中间两条线之间。
 */
public class WheelView extends View {

    /**
     * Sets the measured height to five rows, and with one extra row on each side the draw loop
     * spans -3 to 3.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_CURRENT = 0xFF333333;
    private static final int COLOR_OTHER = 0xFFAAAAAA;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /** 还没对齐的滚动距离，向下为正 */
    private int offset;
    /**
     * Scroller Y already applied; each fling or justify starts at Y 0, so this is reset to 0 with
     * it.
     */
    private int lastScrollY;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // At 17sp on a density-2 screen the text is 34px, so a row is 74px (74.8 truncated).
        itemHeight = (int) (paint.getTextSize() * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports the previous position minus the current one, so negating
                // it makes a downward drag positive, as offset expects.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The range is so wide that only friction stops the fling.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                invalidate();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps without animation: stops any scroll, clears offset and clamps the index, so index 40
     * with 31 items selects 30.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offset = 0;
        int count = getCount();
        select(count == 0 ? 0 : Math.max(0, Math.min(count - 1, index)));
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void select(int index) {
        if (index == currentItem)
            return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
            listener.onChanged(this, old, index);
    }

    /** 按像素滚动，每满一项换一次选中项；不循环时到头为止 */
    private void doScroll(int delta) {
        int count = getCount();
        if (count == 0)
            return;
        offset += delta;
        // Division truncates toward zero: with itemHeight 74, offset 160 gives steps 2 and leaves
        // 12, and -160 gives -2 and leaves -12. A positive offset moves toward lower indexes.
        int steps = offset / itemHeight;
        int pos = currentItem - steps;
        offset -= steps * itemHeight;
        if (cyclic) {
            // Wraps into 0..count-1 even for negatives: pos -2 with 10 items becomes 8.
            pos = (pos % count + count) % count;
        } else if (pos < 0 || (pos == 0 && offset > 0)) {
            // Without cycling the ends stop hard: pulling past the first or last item drops the
            // leftover offset and halts any fling.
            pos = 0;
            offset = 0;
            scroller.forceFinished(true);
        } else if (pos > count - 1 || (pos == count - 1 && offset < 0)) {
            pos = count - 1;
            offset = 0;
            scroller.forceFinished(true);
        }
        select(pos);
        invalidate();
    }

    /** 滚到最近的一项 */
    private void justify() {
        if (offset == 0)
            return;
        int delta = -offset;
        // Snaps back when at most half a row is left, otherwise moves on. With itemHeight 74,
        // offset 30 scrolls by -30, while offset 50 scrolls by 24 and completes one more row step.
        if (Math.abs(offset) > itemHeight / 2)
            delta += offset > 0 ? itemHeight : -itemHeight;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            // When a fling ends, justify restarts the scroller for the leftover offset; after that
            // run it finds offset 0 and stops.
            if (scroller.isFinished())
                justify();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // An up event that ends no fling snaps to the nearest row; a fling is justified by
        // computeScroll when it ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
            justify();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
        // One text size per character plus one spare: 17sp text with a 4-char longest item gets 5
        // text sizes of width.
        int width = maxLength > 0 ? (int) (paint.getTextSize() * (maxLength + 1)) : getSuggestedMinimumWidth();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        paint.setColor(COLOR_LINE);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int count = getCount();
        if (count == 0)
            return;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centre plus the unsettled offset, shifted by half the ascent-plus-descent span so the
        // glyphs sit centred in the band.
        float baseline = centerY + offset - (fm.ascent + fm.descent) / 2;
        // Draws one row beyond the visible five on each side, so rows sliding in during a scroll
        // are already painted.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic)
                index = (index % count + count) % count;
            else if (index < 0 || index >= count)
                continue;
            String text = adapter.getItem(index);
            if (text == null)
                continue;
            paint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawText(text, getWidth() / 2, baseline + i * itemHeight, paint);
        }
    }
}
