/*
 * ScrollView that, once at an edge, moves its content by half of any further finger travel through
 * translationY instead of scrolling, and animates it back to 0 when the finger lifts.
 */
package com.elneza.lili.ui.ReboundScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 到顶再往下拉、到底再往上推时内容跟着手指移动一半的距离，松手弹回
 */
public class ReboundScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int l, int t, int oldl, int oldt);
	}

	/**
	 * NaN means no earlier point in this gesture, so the first MOVE after a lift only records y.
	 */
	private float lastY = Float.NaN;
	private float startY;
	private boolean pulling;
	/** 在顶端下拉（否则在底端上推） */
	private boolean fromTop;

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View content = getChildAt(0);
		if (content == null)
			return super.onTouchEvent(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !Float.isNaN(lastY)) {
				boolean atTop = getScrollY() <= 0;
				boolean atBottom = getScrollY() >= content.getHeight() - getHeight();
				if ((atTop && y > lastY) || (atBottom && y < lastY)) {
					pulling = true;
					fromTop = atTop && y > lastY;
					startY = lastY;
				}
			}
			lastY = y;
			if (pulling) {
				// Example: 80px past startY shifts the content 40px; dragging back past startY
				// ends the pull and lets ScrollView scroll again.
				float move = (y - startY) / 2;
				if (fromTop ? move > 0 : move < 0) {
					content.setTranslationY(move);
					// Consumed so ScrollView does not scroll while the content is shifted.
					return true;
				}
				pulling = false;
				content.setTranslationY(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = Float.NaN;
			if (pulling) {
				pulling = false;
				content.animate().translationY(0).setDuration(300);
			}
			break;
		default:
			lastY = y;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
