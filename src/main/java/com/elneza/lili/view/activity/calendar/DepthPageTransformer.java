/*
 * Pages at or left of centre keep their default scale and translation. Alpha is 0 only at -1 or
 * below and at 1 or above.
 */
package com.elneza.lili.view.activity.calendar;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：左移的页照常滑出，右边的页在原处淡入并由小变大
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position <= 0 || position >= 1) {
			page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			// Example: position 0.4 gives scale 0.75 + 0.25 * 0.6 = 0.9 and alpha 0.6. The
			// negative translation cancels the pager's slide, so the page stays in place.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setAlpha(1 - position);
			page.setTranslationX(page.getWidth() * -position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
