/*
 * Checks date pickers and month grids that report through the event bus. Listener collects every
 * DateTime posted under the setThingDate9 and selectDate tags; one test reads what
 * DateDialogActivity and DateDayDialogActivity post, another drives MonthFragment and
 * MonthFragmentTest in a bare FragmentActivity, and the last builds CalendarActivity1 and
 * CalendarActivity2 and checks their header, fragments, search link, back toast and bus release.
 * idle and the ring helpers let the grid checks read which drawable a day's ring shows after the
 * main looper has run.
 */
package com.elneza.lili.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneza.lili.AppTest;
import com.elneza.lili.R;
import com.elneza.lili.entity.CalendarData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.elneza.lili.view.activity.calendar.CalendarActivity1;
import com.elneza.lili.view.activity.calendar.CalendarActivity2;
import com.elneza.lili.view.activity.calendar.DateDayDialogActivity;
import com.elneza.lili.view.activity.calendar.DateDialogActivity;
import com.elneza.lili.view.activity.fortune.MoreLuckyDayActivity;
import com.elneza.lili.view.fragment.MonthFragment;
import com.elneza.lili.view.fragment.MonthFragmentTest;
import com.elneza.lili.view.fragment.MonthFragmentTest2;
import com.elneza.lili.view.fragment.WeekFragments;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OtherCalendarTest extends AppTest {
    /** Stands where a screen would listen for what the dialogs and month grids post. */
    public static class Listener {
        final List<DateTime> dates = new ArrayList<>();

        @Subscriber(tag = "setThingDate9")
        public void date(DateTime d) {
            dates.add(d);
        }

        @Subscriber(tag = "selectDate")
        public void select(DateTime d) {
            dates.add(d);
        }
    }

    /**
     * Runs the main looper's tasks that fall due within the next 100 ms.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static ImageView ring(View cell) {
        return cell.findViewById(R.id.v_is_good_day);
    }

    /**
     * Gives 0 when the ring has no drawable, otherwise the resource id it was created from, so
     * checks compare against R.drawable ids.
     */
    static int ringRes(View cell) {
        return ring(cell).getDrawable() == null ? 0 : shadowOf(ring(cell).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dateDialogsPostTheChosenDayAtEight() throws Exception {
        Listener listener = new Listener();
        // Registered before any dialog posts, so the first posted date is dates.get(0).
        EventBus.getDefault().register(listener);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateDialogActivity.class).putExtra("level", 0).putExtra("flag", 9);
        DateDialogActivity date = Robolectric.buildActivity(DateDialogActivity.class, intent).setup().get();
        ((WheelView) date.findViewById(R.id.wv_year)).setCurrentItem(2030 - 1900);
        ((WheelView) date.findViewById(R.id.wv_month)).setCurrentItem(4);
        ((WheelView) date.findViewById(R.id.wv_day)).setCurrentItem(19);
        // Year index 2030 − 1900 = 130, month index 4 is May, day index 19 is the 20th; the dialog
        // posts that day at 08:00:00, giving "2030-05-20 08:00:00".
        date.findViewById(R.id.bt_clock_dialog_ok).performClick();
        assertEquals("2030-05-20 08:00:00", listener.dates.get(0).toString5());

        // The same Intent, with level 0 and flag 9, is reused with only its class changed.
        intent.setClass(RuntimeEnvironment.getApplication(), DateDayDialogActivity.class);
        DateDayDialogActivity day = Robolectric.buildActivity(DateDayDialogActivity.class, intent).setup().get();
        ((WheelView) day.findViewById(R.id.wv_day)).setCurrentItem(2);
        // Day index 2 is the 3rd of the current month, posted at 08:00.
        day.findViewById(R.id.bt_clock_dialog_ok).performClick();
        Calendar now = Calendar.getInstance();
        // DateTime takes the month 0-based here, as Calendar.MONTH gives it.
        assertEquals(new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 3, 8, 0, 0).toString5(), listener.dates.get(1).toString5());
    }

    @Test
    public void monthGridsHighlightTheChosenDay() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both fragment kinds pass the same checks in turn, each replacing the last in the same
        // host.
        for (Fragment month : new Fragment[]{new MonthFragment(), new MonthFragmentTest()}) {
            Listener listener = new Listener();
            EventBus.getDefault().register(listener);
            // commitNow makes the fragment's views exist before the looper is idled.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, month).commitNow();
            idle();
            ViewPager pager = host.findViewById(R.id.vertical_view_pager);
            GridView grid = pager.findViewById(pager.getCurrentItem());
            DateTime today = new DateTime();
            // The grid's tag_calendar_month_pos tag gives the cell index of day 1, so day n is
            // child first + n − 1; with first 3, day 15 is child 17.
            int first = (Integer) grid.getTag(R.id.tag_calendar_month_pos);
            View todayCell = grid.getChildAt(first + today.getDay() - 1);
            assertEquals(R.drawable.bu_today, ringRes(todayCell));

            // Picks day 2 when today is the 1st, otherwise day 1, so the chosen day always differs
            // from today.
            int other = today.getDay() == 1 ? 2 : 1;
            View otherCell = grid.getChildAt(first + other - 1);
            grid.performItemClick(otherCell, first + other - 1, 0);
            // The clicked cell takes the bu_today ring, and CalendarData's selected date moves to
            // its day.
            assertEquals(R.drawable.bu_today, ringRes(otherCell));
            assertEquals(other, CalendarData.getInstance().getSelectedDateItem().getDay());

            // Moving to the next month posts its first day; % 12 makes December, month 11, expect
            // January, month 0.
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            idle();
            DateTime posted = listener.dates.get(listener.dates.size() - 1);
            assertEquals((today.getMonth() + 1) % 12, posted.getMonth());
            assertEquals(1, posted.getDay());

            // Back on the current month, today's cell shows the bu_today ring again.
            pager.setCurrentItem(pager.getCurrentItem() - 1, false);
            idle();
            assertEquals(R.drawable.bu_today, ringRes(grid.getChildAt(first + today.getDay() - 1)));
            DateTime back = new DateTime(today.getYear(), today.getMonth(), other);
            // goDay is called on whichever fragment kind is running.
            if (month instanceof MonthFragment) ((MonthFragment) month).goDay(back);
            else ((MonthFragmentTest) month).goDay(back);
            // Fetched again after goDay, since the shown page may be redrawn.
            grid = pager.findViewById(pager.getCurrentItem());
            assertEquals(R.drawable.bu_today, ringRes(grid.getChildAt(first + other - 1)));
            // Once another day is chosen, today's cell shows the unselected background.
            assertEquals(R.drawable.calendar_month_page_unselected_item_bg, ringRes(grid.getChildAt(first + today.getDay() - 1)));
        }
    }

    @Test
    public void calendarScreensShowTheMonthAndJump() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13800001005", "小历");
        DateTime today = new DateTime();
        // The header reads like 2030年5月, with the 0-based month plus one.
        String month = today.getYear() + "年" + (today.getMonth() + 1) + "月";
        ActivityController<CalendarActivity1> oneController = Robolectric.buildActivity(CalendarActivity1.class).setup();
        CalendarActivity1 one = oneController.get();
        // Idles 500 ms so the header text and fragments are in place before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(month, ((TextView) one.findViewById(R.id.tv_top)).getText().toString());
        assertTrue(one.getSupportFragmentManager().findFragmentById(R.id.ll_contant) instanceof MonthFragmentTest2);
        assertTrue(one.getSupportFragmentManager().findFragmentById(R.id.ll_week) instanceof WeekFragments);

        ActivityController<CalendarActivity2> twoController = Robolectric.buildActivity(CalendarActivity2.class).setup();
        CalendarActivity2 two = twoController.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(month, ((TextView) two.findViewById(R.id.tv_top)).getText().toString());
        assertTrue(two.getSupportFragmentManager().findFragmentById(R.id.ll_cons) instanceof MonthFragmentTest2);
        // The search button opens MoreLuckyDayActivity.
        two.findViewById(R.id.rl_search).performClick();
        assertEquals(MoreLuckyDayActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
        // The first back press only shows a toast rather than leaving.
        two.onBackPressed();
        assertEquals("再次按返回键退出", ShadowToast.getTextOfLatestToast());

        oneController.pause().stop().destroy();
        twoController.pause().stop().destroy();
        // Both activities must have left the event bus after being destroyed.
        assertFalse(onBus(one) || onBus(two));
    }
}
