/*
 * Pull-to-refresh container: the single inflated child must implement Pullable, and header and
 * footer tips are added around it after inflation. dispatchTouchEvent turns vertical drags into
 * the offset pullY and picks a state by comparing it with refreshDist; on release it calls the
 * listener. onLayout places head, child and foot shifted by pullY. The caller ends the work with
 * refreshFinish or loadmoreFinish, which show the result and return to INIT after a delay.
 */
package com.elneza.lili.ui.PullToRefreshAndLoad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多。唯一的子视图须实现Pullable，头尾的提示由本布局加上；
 * 拉过一定距离松手即回调OnRefreshListener，数据回来后调用refreshFinish或loadmoreFinish（0为成功）。
 */
public class PullToRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * INIT and the two RELEASE_TO states accept drags; REFRESHING, LOADING and DONE leave pullY
	 * alone until hide resets it.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	private int state = INIT;
	private OnRefreshListener mListener;
	private View pullableView;
	private TextView headView, footView;
	/** 下拉为正，上拉为负 */
	private float pullY;
	private float lastY;
	/** 拉过这个距离松手才刷新或加载 */
	private final float refreshDist;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels, e.g. 180px at density 3; it is also the height of each tip.
		refreshDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the tips are added, so index 0 is still the inflated child.
		pullableView = getChildAt(0);
		headView = newTip();
		footView = newTip();
		addView(headView);
		addView(footView);
		changeState(INIT);
	}

	private TextView newTip() {
		TextView tip = new TextView(getContext());
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(0xFF999999);
		tip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
		return tip;
	}

	private void changeState(int to) {
		state = to;
		if (to == INIT) {
			headView.setText("下拉刷新");
			footView.setText("上拉加载更多");
		} else if (to == RELEASE_TO_REFRESH) {
			headView.setText("释放立即刷新");
		} else if (to == REFRESHING) {
			headView.setText("正在刷新...");
		} else if (to == RELEASE_TO_LOAD) {
			footView.setText("释放立即加载");
		} else if (to == LOADING) {
			footView.setText("正在加载...");
		}
	}

	public void refreshFinish(int refreshResult) {
		// Ignored outside REFRESHING, so a late or repeated call does not start hide again.
		if (state == REFRESHING) {
			headView.setText(refreshResult == 0 ? "刷新成功" : "刷新失败");
			hide();
		}
	}

	public void loadmoreFinish(int refreshResult) {
		if (state == LOADING) {
			footView.setText(refreshResult == 0 ? "加载成功" : "加载失败");
			hide();
		}
	}

	/** 结果显示一会儿再收起 */
	private void hide() {
		// DONE makes MOVE events skip the pull logic while the result text stays shown for 500 ms.
		state = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				pullY = 0;
				changeState(INIT);
				requestLayout();
			}
		}, 500);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows half the finger travel: 40px of finger movement changes pullY by
			// 20px.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD)
				break;
			Pullable pullable = (Pullable) pullableView;
			// A pull in progress keeps its direction and is clamped at zero, so a downward pull
			// pushed back up stops at 0 instead of turning into a load; a new pull starts only if
			// the child allows that direction.
			if (pullY > 0 || (pullY == 0 && dy > 0 && pullable.canPullDown()))
				pullY = Math.max(0, pullY + dy);
			else if (pullY < 0 || (pullY == 0 && dy < 0 && pullable.canPullUp()))
				pullY = Math.min(0, pullY + dy);
			else
				break;
			changeState(pullY >= refreshDist ? RELEASE_TO_REFRESH : pullY <= -refreshDist ? RELEASE_TO_LOAD : INIT);
			requestLayout();
			// 拉动时列表不跟着滚动，也不算点击
			ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				// Snaps to exactly one tip height so the tip stays fully visible while the work
				// runs.
				pullY = refreshDist;
				changeState(REFRESHING);
				if (mListener != null)
					mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				pullY = -refreshDist;
				changeState(LOADING);
				if (mListener != null)
					mListener.onLoadMore(this);
			} else if (state == INIT) {
				// A pull released short of the threshold springs back; in REFRESHING, LOADING or
				// DONE the offset is kept.
				pullY = 0;
			}
			requestLayout();
			break;
		default:
			break;
		}
		super.dispatchTouchEvent(ev);
		// Returning true keeps this layout receiving the rest of the gesture even when no child
		// consumes it.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = (int) pullY;
		int bottom = top + pullableView.getMeasuredHeight();
		// With pullY 0 the head sits just above the top edge and the foot just below the child,
		// both out of view.
		headView.layout(0, top - headView.getMeasuredHeight(), getMeasuredWidth(), top);
		pullableView.layout(0, top, pullableView.getMeasuredWidth(), bottom);
		footView.layout(0, bottom, getMeasuredWidth(), bottom + footView.getMeasuredHeight());
	}
}
