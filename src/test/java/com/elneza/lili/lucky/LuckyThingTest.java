/*
 * Follows one lucky-day thing from search to storage and back onto the calendar. Starting from the
 * calendar activity, it picks the first good day next month, opens GoogThingSetActivity, sets 9:30
 * on the hour and minute wheels and the third reminder option, saves, and checks that all three
 * screens finish and one thing is stored for that date. It then checks that the calendar tab's
 * month grid shows a dot and the day's list a row for that day, and that a new search shows the
 * dot too.
 */
package com.elneza.lili.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.cal.CalTest;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.calendar.CalendarActivity;
import com.elneza.lili.view.activity.calendar.DateHMDialogActivity;
import com.elneza.lili.view.activity.calendar.SearchResultActivity;
import com.elneza.lili.view.activity.fortune.GoogThingSetActivity;
import com.elneza.lili.view.activity.fortune.MoreLuckyDayActivity;
import com.elneza.lili.view.activity.fortune.NotifyTimeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Extends CalTest for start, later, cell, image, tap, things and shows.
 */
public class LuckyThingTest extends CalTest {

    @Test
    public void thingIsSavedOnEachChosenDay() throws Exception {
        // The calendar activity is started first, so it is alive when the thing is saved and can
        // be checked afterwards.
        CalendarActivity calendar = start();
        MoreLuckyDayActivity more = Robolectric.buildActivity(MoreLuckyDayActivity.class).setup().get();
        SearchResultActivity search = LuckySearchTest.openSearch(more);
        View day = LuckySearchTest.goodDays(search, 1).get(0);
        // The chosen cell's DateTime, kept to query storage and find the cell on the calendar
        // later.
        DateTime date = (DateTime) day.getTag(R.id.tag_calendar_month);
        day.performClick();
        search.findViewById(R.id.bt_ok).performClick();
        GoogThingSetActivity set = Robolectric.buildActivity(GoogThingSetActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // The content field starts as the event name 其他.
        assertEquals("其他", ((TextView) set.findViewById(R.id.edit_content)).getText().toString());

        set.findViewById(R.id.ll_time).performClick();
        Intent hm = shadowOf(set).getNextStartedActivity();
        assertEquals(DateHMDialogActivity.class.getName(), hm.getComponent().getClassName());
        DateHMDialogActivity dialog = Robolectric.buildActivity(DateHMDialogActivity.class, hm).setup().get();
        ((WheelView) dialog.findViewById(R.id.wv_hour)).setCurrentItem(9);
        ((WheelView) dialog.findViewById(R.id.wv_min)).setCurrentItem(30);
        // Wheel indices 9 and 30 give hour 9 and minute 30; the screen shows them unpadded as "9 :
        // 30", while the stored time below reads 09:30:00.
        dialog.findViewById(R.id.bt_clock_dialog_ok).performClick();
        assertEquals("9 : 30", ((TextView) set.findViewById(R.id.tv_time)).getText().toString());

        set.findViewById(R.id.ll_notify).performClick();
        NotifyTimeActivity notify = Robolectric.buildActivity(NotifyTimeActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        ListView list = notify.findViewById(R.id.list);
        // List position 2 shows as 提前1天 and is stored below as ahead time "2".
        list.performItemClick(null, 2, 2);
        assertEquals("提前1天", ((TextView) set.findViewById(R.id.tv_notify)).getText().toString());

        set.findViewById(R.id.rl_ok).performClick();
        // One save finishes the set screen and the search and events screens under it.
        assertTrue(set.isFinishing() && search.isFinishing() && more.isFinishing());
        List<ThingData> saved = ThingDbTools.queryThingByCalendar(date.getCalendar());
        assertEquals(1, saved.size());
        assertEquals("其他", saved.get(0).getTitle());
        assertEquals(date + " 09:30:00", saved.get(0).getTodoTime());
        assertEquals("2", saved.get(0).getAheadTime());

        // back on the calendar tab: the day has its dot in the month grid and its row in the day's list
        ViewPager months = (ViewPager) calendar.findViewById(R.id.vertical_view_pager);
        // The calendar moves one month ahead to the chosen date's month; later(1000) lets the
        // scroll and redraw finish.
        months.setCurrentItem(months.getCurrentItem() + 1, true);
        later(1000);
        // The day's cell in the month grid shows the round_blue dot once a thing is stored on it.
        assertEquals(R.drawable.round_blue, image(cell(calendar.findViewById(R.id.ll_cons), date, R.id.tag_calendar_month), R.id.iv_dian));
        tap(calendar, date);
        assertTrue(shows(things(calendar), "其他"));

        // A new search reads storage again, so next month's first good day now carries the same
        // dot.
        SearchResultActivity again = LuckySearchTest.openSearch(Robolectric.buildActivity(MoreLuckyDayActivity.class).setup().get());
        ImageView dot = LuckySearchTest.goodDays(again, 1).get(0).findViewById(R.id.iv_dian);
        assertEquals(R.drawable.round_blue, shadowOf(dot.getDrawable()).getCreatedFromResId());
    }
}
