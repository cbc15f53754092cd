/*
 * The first child of each day card opens the detail pager for the picked day. The public one shows
 * a reminder that a touch hides, then the day's date, 干支 and 宜, and swipes on to later days. The
 * private one opens with the reminder hidden and shows the user's things.
 */
package com.elneza.lili.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elneza.lili.R;
import com.elneza.lili.view.activity.calendar.CalendarActivity;
import com.elneza.lili.view.activity.calendar.CalendarDetails2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J22: the day cards open the detail pager, which swipes day by day. */
public class DetailPagerTest extends CalTest {

    @Test
    public void publicAndPrivateDetailsSwipeDayByDay() throws Exception {
        CalendarActivity a = start();
        pick(a, 2025, 11, 21);

        ((ViewGroup) a.findViewById(R.id.ll_public)).getChildAt(0).performClick();
        CalendarDetails2Activity d = open(a);
        View top = d.findViewById(R.id.rl_first_remind);
        assertEquals(View.VISIBLE, top.getVisibility());
        // A touch anywhere on the reminder hides it.
        top.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, top.getVisibility());
        ViewPager pager = (ViewPager) d.findViewById(R.id.vp_content);
        assertEquals("公众万年历", text(top.getRootView(), R.id.tv_title));
        assertTrue(shows(pager, "2025年12月21日 星期日"));
        assertTrue(shows(pager, "乙巳年  戊子月  甲子日"));
        assertTrue(shows(pager, "出行 上任 求职 祈福"));
        // shows walks every child view of the pager, so it also matches pages held next to the
        // current one, not only the page in view.
        pager.setCurrentItem(pager.getCurrentItem() + 2, true);
        later(1000);
        assertTrue(shows(pager, "2025年12月24日 星期三"));

        ((ViewGroup) a.findViewById(R.id.ll_private)).getChildAt(0).performClick();
        d = open(a);
        assertEquals(View.GONE, d.findViewById(R.id.rl_first_remind).getVisibility());
        assertEquals("私人日历", text(d.findViewById(R.id.vp_content).getRootView(), R.id.tv_title));
        assertTrue(shows(d.findViewById(R.id.vp_content), "冥想 瑜伽 运动 "));
    }

    private static CalendarDetails2Activity open(CalendarActivity a) {
        // Robolectric only records the intent, so the activity is built from it by hand and the
        // looper gets half a second to load the pages.
        Intent next = shadowOf(a).getNextStartedActivity();
        CalendarDetails2Activity d = Robolectric.buildActivity(CalendarDetails2Activity.class, next).setup().get();
        later(500);
        return d;
    }
}
