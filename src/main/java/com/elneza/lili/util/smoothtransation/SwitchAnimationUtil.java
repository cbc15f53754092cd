/*
 * Plays an entry transition on each direct child of a ViewGroup, or on the view itself. Each one
 * starts invisible and either turned 90 degrees around Y or shifted one width sideways, then
 * animates back to rest. Children start DELAY ms apart, so the third child (index 2) waits 120 ms.
 */
package com.elneza.lili.util.smoothtransation;

import android.view.View;
import android.view.ViewGroup;

/**
 * 界面打开时的转场：子视图一个接一个地转进来或从一侧滑进来
 */
public class SwitchAnimationUtil {

    public enum AnimationType {
        ROTATE, HORIZION_LEFT, HORIZION_RIGHT
    }

    private static final long DURATION = 300;
    private static final long DELAY = 60;

    public void startAnimation(View root, AnimationType type) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                animate(group.getChildAt(i), type, i * DELAY);
            }
        } else {
            animate(root, type, 0);
        }
    }

    private void animate(View view, AnimationType type, long delay) {
        view.setAlpha(0f);
        if (type == AnimationType.ROTATE) {
            view.setRotationY(90f);
        } else {
            // Before layout getWidth() is 0, so no sideways offset is applied and only the fade
            // plays.
            view.setTranslationX(type == AnimationType.HORIZION_LEFT ? -view.getWidth() : view.getWidth());
        }
        view.animate().alpha(1f).rotationY(0f).translationX(0f).setStartDelay(delay).setDuration(DURATION);
    }
}
