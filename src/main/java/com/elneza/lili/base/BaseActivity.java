/*
 * Base for the app's activities. It keeps a static list of live instances for exit(), applies
 * optional open and close animations, closes the page on a rightward fling, and reports resume and
 * pause to the Umeng analytics agent. onCreate sets all of this up before the subclass hooks run.
 */
package com.elneza.lili.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：onCreate 中先 initUi() 再 initDate()。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Entries are added in onCreate and removed in onDestroy, so the list holds the base
     * activities that were created and not yet destroyed.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    /** 打开进入、打开退出、关闭进入、关闭退出动画 */
    private int[] transition;

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        // transition is non-null only if setPendingTransition ran before this point. Indexes 0 and
        // 1 are used here, 2 and 3 in finish().
        if (transition != null) {
            overridePendingTransition(transition[0], transition[1]);
        }
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With e1 null, dx is 0 and the first test fails before e1.getY() is reached. On a
                // 1080px-wide screen a swipe needs dx over 270px and vertical drift under dx/2,
                // for example under 150px when dx is 300.
                float dx = e1 == null ? 0 : e2.getX() - e1.getX();
                if (dx > getResources().getDisplayMetrics().widthPixels / 4
                        && Math.abs(e2.getY() - e1.getY()) < dx / 2 && isRightPushBack()) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        initUi();
        initDate();
    }

    protected abstract void initUi();

    protected abstract void initDate();

    /** 向右滑动是否关闭本页，默认可以 */
    protected boolean isRightPushBack() {
        return true;
    }

    /** 在 super.onCreate 之前调用，设置打开和关闭本页的动画 */
    protected void setPendingTransition(int openEnter, int openExit, int closeEnter, int closeExit) {
        transition = new int[]{openEnter, openExit, closeEnter, closeExit};
    }

    /** 关闭所有打开的页面 */
    protected void exit() {
        // Loops over a copy, so changes to the list while activities finish cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only single-finger events feed the detector, and every event still goes to super, so
        // swipe detection never consumes touches.
        if (gestureDetector != null && ev.getPointerCount() == 1) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        if (transition != null) {
            overridePendingTransition(transition[2], transition[3]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }
}
