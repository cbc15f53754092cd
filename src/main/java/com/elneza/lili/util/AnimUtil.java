/*
 * One shared instance loads a view animation from a resource, lets callers adjust it, then starts
 * it on the stored view. addAnim must come first, because the other methods use the animation and
 * view it sets; a later addAnim on the shared instance replaces whatever was prepared before.
 */
package com.elneza.lili.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * 给一个View放动画文件里的动画：addAnim，再按需addInterpolator、addInstener，startAnim开始
 */
public class AnimUtil {

    private static AnimUtil instance;

    private Animation animation;
    private View view;

    public static AnimUtil getInstance() {
        if (instance == null) {
            instance = new AnimUtil();
        }
        return instance;
    }

    /**
     * duration、repeatCount为-1时用动画文件里的值
     */
    public void addAnim(Context context, int animRes, long duration, int repeatCount, boolean fillAfter, View view) {
        animation = AnimationUtils.loadAnimation(context, animRes);
        if (duration != -1) {
            animation.setDuration(duration);
        }
        if (repeatCount != -1) {
            animation.setRepeatCount(repeatCount);
        }
        animation.setFillAfter(fillAfter);
        this.view = view;
    }

    /**
     * type：0 匀速，1 加速，2 减速；factor大于0时为加速、减速的程度
     */
    public void addInterpolator(int type, int factor) {
        // A factor of 0 or below becomes 1.0; type 0 or any value other than 1 and 2 gets a linear
        // interpolator and ignores the factor.
        float f = factor > 0 ? factor : 1;
        if (type == 1) {
            animation.setInterpolator(new AccelerateInterpolator(f));
        } else if (type == 2) {
            animation.setInterpolator(new DecelerateInterpolator(f));
        } else {
            animation.setInterpolator(new LinearInterpolator());
        }
    }

    public void addInstener(Animation.AnimationListener listener) {
        animation.setAnimationListener(listener);
    }

    public void startAnim() {
        // Needs a prior addAnim, since view starts out null.
        view.startAnimation(animation);
    }
}
