/*
 * Shrinks a view's scale and alpha to zero over DURATION milliseconds. When the animation ends, it
 * calls the listener and then resets scale and alpha to 1, so the view can be shown again.
 * attach2Window does not use its Activity; it only returns a new instance.
 */
package com.elneza.lili.util.explosion;

import android.app.Activity;
import android.view.View;

/**
 * 让一个View缩小、淡出地消失，结束后通知OnExplosionListener，再把View还原（列表会复用它）
 */
public class ExplosionField {

    private static final long DURATION = 400;

    private OnExplosionListener onExplosionListener;

    public static ExplosionField attach2Window(Activity activity) {
        return new ExplosionField();
    }

    public void setOnExplosionListener(OnExplosionListener onExplosionListener) {
        this.onExplosionListener = onExplosionListener;
    }

    public void explode(final View view) {
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The listener runs before the reset, so at that moment the view is still shrunk
                // and invisible.
                if (onExplosionListener != null) {
                    onExplosionListener.explosionDone();
                }
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setAlpha(1f);
            }
        });
    }
}
