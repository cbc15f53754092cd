/*
 * Exercises the lucky-day search. openSearch goes from the events grid to SearchResultActivity for
 * event 24, and goodDays moves the month pager and collects the cells tagged as good days. The
 * tests click those cells and the select-all, ok and header picker controls, checking the
 * selected-day counter, the things already stored on a chosen day, refusal of past days, that
 * today can be chosen after its drawn time, what is passed to GoogThingSetActivity, and that
 * closed screens leave the event bus. Both helpers idle the main looper 100 ms after a change so
 * the pages are drawn before they are read.
 */
package com.elneza.lili.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.AppTest;
import com.elneza.lili.R;
import com.elneza.lili.common.LiliData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.view.activity.calendar.SearchResultActivity;
import com.elneza.lili.view.activity.fortune.GoogThingSetActivity;
import com.elneza.lili.view.activity.fortune.MoreLuckyDayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;

public class LuckySearchTest extends AppTest {

    /** Opens the search for event index 24 ("其他") from the events grid, as the user does. */
    static SearchResultActivity openSearch(MoreLuckyDayActivity more) throws Exception {
        GridView grid = more.findViewById(R.id.grid);
        // The grid offers 25 events, so 24 is the last one.
        assertEquals(25, grid.getAdapter().getCount());
        // Clicked with a null view; position and id are both 24.
        grid.performItemClick(null, 24, 24);
        Intent next = shadowOf(more).getNextStartedActivity();
        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        // Waits until the pager exists, then idles so its first pages are drawn.
        waitFor(() -> search.findViewById(R.id.vertical_view_pager) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return search;
    }

    /** The good-day cells of the month the pager shows after moving by delta pages. */
    static List<View> goodDays(SearchResultActivity search, int delta) {
        ViewPager pager = search.findViewById(R.id.vertical_view_pager);
        // No smooth scroll, so the page changes at once; delta may be negative, zero for the shown
        // month, or several months ahead.
        pager.setCurrentItem(pager.getCurrentItem() + delta, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each month page's GridView has its page position as its view id, so looking up the
        // current item finds the shown month.
        GridView gv = pager.findViewById(pager.getCurrentItem());
        List<View> days = new ArrayList<>();
        for (int i = 0; i < gv.getChildCount(); i++) {
            // Only cells whose calendar_isThin tag is Boolean.TRUE are kept; null or false tags
            // are skipped.
            if (Boolean.TRUE.equals(gv.getChildAt(i).getTag(R.id.calendar_isThin))) days.add(gv.getChildAt(i));
        }
        return days;
    }

    @Test
    public void searchMarksGoodDaysAndSelectsFutureOnes() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13800001001", "小吉");
        MoreLuckyDayActivity more = Robolectric.buildActivity(MoreLuckyDayActivity.class).setup().get();
        SearchResultActivity search = openSearch(more);
        assertEquals("其他", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());

        // One month ahead, so every good day is in the future and may be selected.
        List<View> good = goodDays(search, 1);
        assertTrue(good.size() > 0);
        // Each cell's tag_calendar_month tag holds its DateTime.
        DateTime first = (DateTime) good.get(0).getTag(R.id.tag_calendar_month);
        ThingData thing = new ThingData();
        thing.setTitle("已有的事");
        thing.setTodoTime(first.toString() + " 10:00:00");
        // Stored before the click, so the list of that day's things, filled on selection, should
        // show it.
        ThingDbTools.saveThing(search, thing);

        good.get(0).performClick();
        // Selecting one cell makes the counter read 已选1天.
        assertEquals("已选1天", ((TextView) search.findViewById(R.id.tv_num)).getText().toString());
        ListView things = search.findViewById(R.id.lv_thin);
        assertEquals(1, things.getAdapter().getCount());
        assertEquals("已有的事", ((ThingData) things.getAdapter().getItem(0)).getTitle());

        // Select-all takes every good day of the shown month, so the counter becomes good.size().
        search.findViewById(R.id.tv_isAll).performClick();
        assertEquals("已选" + good.size() + "天", ((TextView) search.findViewById(R.id.tv_num)).getText().toString());

        search.findViewById(R.id.bt_ok).performClick();
        Intent set = shadowOf(search).getNextStartedActivity();
        assertEquals(GoogThingSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("其他", set.getStringExtra("tag"));
        // The event name goes as tag and each selected day as one entry of times.
        assertEquals(good.size(), set.getStringArrayListExtra("times").size());
    }

    @Test
    public void pastDayIsRefused() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13800001002", "小过");
        SearchResultActivity search = openSearch(Robolectric.buildActivity(MoreLuckyDayActivity.class).setup().get());
        // A good day one month back is in the past: the click shows a toast and the counter stays
        // at 0.
        goodDays(search, -1).get(0).performClick();
        assertEquals("无法选择过去的日子", ShadowToast.getTextOfLatestToast());
        assertEquals("已选0天", ((TextView) search.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void todayAndEveryGoodDayOfARedrawnMonthCanBeChosen() throws Exception {
        LoginData.User user = login(RuntimeEnvironment.getApplication(), "13800001007", "小今");
        DateTime today = new DateTime();
        int event = 0;
        while (!CalendarTools.isGoodDay(today.getCalendar(), new DateTime(user.getBirthday()).getCalendar(), LiliData.gEvents[event])) event++;
        // Built straight from an Intent with extra thin set to that event, skipping the grid.
        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("thin", event)).setup().get();
        waitFor(() -> search.findViewById(R.id.vertical_view_pager) != null);
        View todayCell = null;
        // Today's cell is found by comparing date strings with the cells' DateTime tags.
        for (View day : goodDays(search, 0)) if (today.toString().equals(day.getTag(R.id.tag_calendar_month).toString())) todayCell = day;
        DateTime drawn = (DateTime) todayCell.getTag(R.id.tag_calendar_month);
        // Waits until the clock is past the time stored in today's cell, so the click checks that
        // today is still accepted once that time has gone by.
        waitFor(() -> new DateTime().getTime() > drawn.getTime());
        todayCell.performClick();
        assertEquals("已选1天", ((TextView) search.findViewById(R.id.tv_num)).getText().toString());

        // next month drawn again (as the header picker's refresh does), then each good day chosen: all selected
        List<View> good = goodDays(search, 1);
        ((BaseAdapter) ((GridView) good.get(0).getParent()).getAdapter()).notifyDataSetChanged();
        // With delta 0 the pager stays put and goodDays collects the cells of the redrawn grid,
        // each of which is then clicked.
        for (View day : goodDays(search, 0)) day.performClick();
        ImageView all = search.findViewById(R.id.iv_isAll);
        // The select-all icon is told apart by the resource id its drawable was created from.
        assertEquals(R.drawable.round_blue_circle, shadowOf(all.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closedScreensLeaveTheBus() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13800001008", "小关");
        ActivityController<MoreLuckyDayActivity> more = Robolectric.buildActivity(MoreLuckyDayActivity.class).setup();
        // Built without extras, as plain screens, only to check unregistering.
        ActivityController<SearchResultActivity> search = Robolectric.buildActivity(SearchResultActivity.class).setup();
        ActivityController<GoogThingSetActivity> set = Robolectric.buildActivity(GoogThingSetActivity.class).setup();
        waitFor(() -> search.get().findViewById(R.id.vertical_view_pager) != null);
        // Each controller is destroyed in turn and checked right after.
        for (ActivityController<?> c : Arrays.asList(more, search, set)) {
            c.pause().stop().destroy();
            assertFalse(onBus(c.get()));
        }
    }

    @Test
    public void headerPickerBringsBackThisMonthFromAfar() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13800001004", "小远");
        SearchResultActivity search = openSearch(Robolectric.buildActivity(MoreLuckyDayActivity.class).setup().get());
        ViewPager pager = search.findViewById(R.id.vertical_view_pager);
        int now = pager.getCurrentItem();
        // Moves the pager three months ahead first.
        goodDays(search, 3);
        search.findViewById(R.id.rl_time_top).performClick();
        // The header opens a PopupWindow, found through the application's shadow; its ok is
        // pressed with the wheels unchanged.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_time_ok).performClick();
        // The pager comes back to the index it had on opening.
        assertEquals(now, pager.getCurrentItem());
    }
}
