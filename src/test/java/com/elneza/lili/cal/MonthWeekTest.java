/*
 * Checks the calendar tab's month pager and week strip. The tab opens on today, swipes a month and
 * a week, and marks a tapped day in both views. After a date is picked it shows workday and
 * holiday badges, a dot on days with things and the day's things, and the today button leads back.
 * A destroyed calendar must no longer be registered on the event bus.
 */
package com.elneza.lili.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.calendar.CalendarActivity;

import org.junit.Test;

/** J20: the month and week calendar opens on today, swipes, selects a tapped day in both, jumps to a picked date. */
public class MonthWeekTest extends CalTest {

    @Test
    public void opensOnTodaySwipesAndSelectsATappedDayInBoth() throws Exception {
        CalendarActivity a = start();
        DateTime today = new DateTime();
        assertEquals(today.getYear() + "年" + (today.getMonth() + 1) + "月", text(a.findViewById(R.id.ll_main), R.id.tv_top));
        // The selected day's cell carries bu_today in v_is_good_day, and on opening the selected
        // day is today.
        assertEquals(R.drawable.bu_today, image(cell(a.findViewById(R.id.ll_cons), today, R.id.tag_calendar_month), R.id.v_is_good_day));

        ViewPager months = (ViewPager) a.findViewById(R.id.vertical_view_pager);
        months.setCurrentItem(months.getCurrentItem() + 1, true);
        later(1000);
        // The first of next month, read back through its Calendar, so the expected title matches
        // the month the pager moved to.
        DateTime next = new DateTime(new DateTime(today.getYear(), today.getMonth() + 1, 1).getCalendar());
        assertEquals(next.getYear() + "年" + (next.getMonth() + 1) + "月", text(a.findViewById(R.id.ll_main), R.id.tv_top));

        DateTime day = new DateTime(next.getYear(), next.getMonth(), 12);
        tap(a, day);
        assertEquals(R.drawable.bu_today, image(cell(a.findViewById(R.id.ll_cons), day, R.id.tag_calendar_month), R.id.v_is_good_day));
        // ll_content holds the week strip, whose cells carry tag_calendar_day instead of the month
        // tag.
        assertEquals(R.drawable.bu_today, image(cell(a.findViewById(R.id.ll_content), day, R.id.tag_calendar_day), R.id.v_is_good_day));

        ViewPager weeks = (ViewPager) a.findViewById(R.id.view_pager);
        weeks.setCurrentItem(weeks.getCurrentItem() + 1, true);
        later(1000);
        // One week on from the 12th, the 19th must be in the strip.
        assertNotNull(cell(weeks, new DateTime(day.getYear(), day.getMonth(), 19), R.id.tag_calendar_day));
    }

    @Test
    public void closedCalendarLeavesTheBus() throws Exception {
        CalendarActivity a = start();
        // Runs the whole teardown, so onBus checks the state after onDestroy.
        controller.pause().stop().destroy();
        assertFalse(onBus(a));
    }

    @Test
    public void pickedDateShowsBadgesAndDotsAndTodayReturns() throws Exception {
        CalendarActivity a = start();
        ThingData thing = new ThingData();
        thing.setTitle("体检");
        // A thing on the picked day gives its cell the round_blue dot; the holiday on the 1st has
        // none.
        thing.setTodoTime("2016-10-08 09:30:00");
        ThingDbTools.saveThing(a, thing);

        pick(a, 2016, 9, 8);
        View main = a.findViewById(R.id.ll_main);
        assertEquals("2016年10月", text(main, R.id.tv_top));
        assertEquals("2016年10月8日 星期六", text(a.findViewById(R.id.ll_public), R.id.tv_yang));
        View picked = cell(a.findViewById(R.id.ll_cons), new DateTime(2016, 9, 8), R.id.tag_calendar_month);
        // The picked day shows 班 where the holiday cell below shows 休.
        assertEquals("班", text(picked, R.id.tv_xiu));
        assertEquals(R.drawable.round_blue, image(picked, R.id.iv_dian));
        assertEquals(R.drawable.bu_today, image(picked, R.id.v_is_good_day));
        View holiday = cell(a.findViewById(R.id.ll_cons), new DateTime(2016, 9, 1), R.id.tag_calendar_month);
        assertEquals("休", text(holiday, R.id.tv_xiu));
        assertEquals("国庆节", text(holiday, R.id.tv_lunar_date_text));
        assertEquals(0, image(holiday, R.id.iv_dian));
        assertEquals(R.drawable.bu_today, image(cell(a.findViewById(R.id.ll_content), new DateTime(2016, 9, 8), R.id.tag_calendar_day), R.id.v_is_good_day));
        assertTrue(shows(things(a), "体检"));

        things(a).setSelection(0);
        // The today button must bring back today's month title and grid.
        a.findViewById(R.id.rl_today).performClick();
        later(1000);
        DateTime today = new DateTime();
        assertEquals(today.getYear() + "年" + (today.getMonth() + 1) + "月", text(main, R.id.tv_top));
        assertNotNull(cell(a.findViewById(R.id.ll_cons), today, R.id.tag_calendar_month));
    }
}
