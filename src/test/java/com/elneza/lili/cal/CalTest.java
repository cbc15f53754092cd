/*
 * Base for the calendar tests: start logs a user in, opens the calendar screen and waits for
 * today's month cell, keeping the user and the controller for subclasses. The static helpers find
 * day cells by their DateTime tag, drive the date popup and day taps, scroll the things list and
 * read texts and images. Most of them advance the main looper with later so posted work runs
 * before the caller asserts.
 */
package com.elneza.lili.cal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.AppTest;
import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.elneza.lili.view.activity.calendar.CalendarActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the calendar tab as a logged-in user (birthday 1990-06-15) and finds day cells on it. */
public abstract class CalTest extends AppTest {
    /**
     * Both are set by start; controller lets a test drive the activity's lifecycle afterwards.
     */
    LoginData.User me;
    ActivityController<CalendarActivity> controller;

    protected CalendarActivity start() throws Exception {
        me = login(RuntimeEnvironment.getApplication(), "13700000001", "小历");
        controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        CalendarActivity a = controller.get();
        // The month grid under ll_cons fills after setup returns, so cell lookups made without
        // this wait would get null.
        waitFor(() -> cell(a.findViewById(R.id.ll_cons), new DateTime(), R.id.tag_calendar_month) != null);
        return a;
    }

    /** The cell of day under root: tag is R.id.tag_calendar_month (month grid) or R.id.tag_calendar_day (week strip). */
    protected static View cell(View root, DateTime day, int tag) {
        Object t = root.getTag(tag);
        // Tags are compared by toString, so a DateTime built separately for the same day matches
        // the stored one.
        if (t instanceof DateTime && t.toString().equals(day.toString())) return root;
        // Depth-first: the first matching view in child order wins, and null means no view under
        // root carries that day.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = cell(((ViewGroup) root).getChildAt(i), day, tag);
            if (v != null) return v;
        }
        return null;
    }

    /** Picks a date (month from 0) in the title's popup, as the user turns the wheels and taps 确定. */
    static void pick(CalendarActivity a, int year, int month, int day) {
        a.findViewById(R.id.tv_top).performClick();
        // The title click opens the popup, taken here as the latest popup window; the wheels take
        // indices, not values, so year 2025 becomes item 125, month 11 (December) stays 11 and day
        // 21 becomes item 20.
        View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) p.findViewById(R.id.wv_year)).setCurrentItem(year - 1900);
        ((WheelView) p.findViewById(R.id.wv_month)).setCurrentItem(month);
        ((WheelView) p.findViewById(R.id.wv_day)).setCurrentItem(day - 1);
        p.findViewById(R.id.bt_time_ok).performClick();
        // Gives the confirm's posted work a second of looper time so the screen shows the picked
        // date.
        later(1000);
    }

    /** Taps a day of the shown month. */
    protected static void tap(CalendarActivity a, DateTime day) {
        View c = cell(a.findViewById(R.id.ll_cons), day, R.id.tag_calendar_month);
        GridView grid = (GridView) c.getParent();
        // The position passed is the cell's index among the grid's current children.
        grid.performItemClick(c, grid.indexOfChild(c), 0);
        later(500);
    }

    /** The things list scrolled down to the day's rows. */
    protected static ListView things(CalendarActivity a) {
        ListView list = (ListView) a.findViewById(R.id.list);
        // Row 2 is where the day's rows start; the short idle lets the list lay out at its new
        // scroll.
        list.setSelection(2);
        later(100);
        return list;
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; a partial match does not
     * count.
     */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static int image(View v, int id) {
        ImageView iv = (ImageView) v.findViewById(id);
        // 0 stands for no drawable; otherwise this is the resource the drawable was made from,
        // comparable with R.drawable ids.
        return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    protected static void later(long ms) {
        // Advances the main looper's clock by ms and runs the tasks falling due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
