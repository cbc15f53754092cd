/*
 * Drives five WheelView widgets as a date-time picker in Gregorian or lunar terms. The year and
 * month wheel listeners cascade changes downward (a new year rebuilds months, a new month rebuilds
 * days), and the updating flag silences that cascade while setTime positions every wheel itself.
 * In lunar mode the month wheel lists lunarMonths, the months of the chosen lunar year including
 * any leap month, and getCalendar reads back through those entries, so setTime (run by
 * initDateTimePicker and setLunar) must come before getCalendar.
 */
package com.elneza.lili.ui.wheel;

import android.view.View;

import com.elneza.lili.R;
import com.elneza.lili.ui.MyWheel.ArrayWheelAdapter;
import com.elneza.lili.ui.MyWheel.Lunar;
import com.elneza.lili.ui.MyWheel.OnWheelChangedListener;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.elneza.lili.util.calendar.LunarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年、月、日、时、分五个滚轮（布局wheel_main），按公历或农历选时间。
 */
public class WheelMain {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2098;

    private final WheelView wvYear, wvMonth, wvDay, wvHour, wvMin;
    private boolean lunar;
    /** 农历时所选农历年的各月 */
    private List<LunarMonth> lunarMonths;
    /** 设置滚轮时不跟着联动 */
    private boolean updating;

    public WheelMain(View view) {
        wvYear = (WheelView) view.findViewById(R.id.wv_year);
        wvMonth = (WheelView) view.findViewById(R.id.wv_month);
        wvDay = (WheelView) view.findViewById(R.id.wv_day);
        wvHour = (WheelView) view.findViewById(R.id.wv_hour);
        wvMin = (WheelView) view.findViewById(R.id.wv_min);
        // Year, hour and minute adapters are fixed here; month and day adapters are rebuilt
        // whenever the year, month or mode changes.
        wvYear.setAdapter(ArrayWheelAdapter.range(START_YEAR, END_YEAR, "%d年"));
        wvHour.setAdapter(ArrayWheelAdapter.range(0, 23, "%02d时"));
        wvMin.setAdapter(ArrayWheelAdapter.range(0, 59, "%02d分"));
        wvYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!updating)
                    updateMonths();
            }
        });
        wvMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!updating)
                    updateDays();
            }
        });
    }

    /**
     * mode：1 时分，2 年月日时分，3 日，4 年月日；从现在开始选
     */
    public void initDateTimePicker(int mode) {
        // Any mode other than 1, 2 and 4 leaves only the day wheel visible.
        wvYear.setVisibility(mode == 2 || mode == 4 ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(mode == 2 || mode == 4 ? View.VISIBLE : View.GONE);
        wvDay.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        wvHour.setVisibility(mode == 1 || mode == 2 ? View.VISIBLE : View.GONE);
        wvMin.setVisibility(mode == 1 || mode == 2 ? View.VISIBLE : View.GONE);
        setTime(Calendar.getInstance());
    }

    public void setCyclic(boolean cyclic) {
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHour.setCyclic(cyclic);
        wvMin.setCyclic(cyclic);
    }

    public boolean isLunar() {
        return lunar;
    }

    /** 换成公历或农历，所选的日子不变 */
    public void setLunar(boolean lunar) {
        // The date is read in the old mode before the flag flips, then shown again in the new one.
        Calendar calendar = getCalendar();
        this.lunar = lunar;
        setTime(calendar);
    }

    public void setTime(Calendar calendar) {
        updating = true;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE) - 1;
        long lunarMonth = 0;
        if (lunar) {
            long[] element = element(calendar);
            year = (int) element[0];
            lunarMonth = element[1];
            month = 0;
            day = (int) element[2] - 1;
        }
        // In lunar mode year is the lunar year, which for a date before the lunar new year is one
        // less than the Gregorian year.
        wvYear.setCurrentItem(year - START_YEAR);
        updateMonths();
        // Runs after updateMonths has built lunarMonths for that year; lunarMonth and
        // LunarMonth.month are both negative for a leap month, so a leap month is told apart from
        // the regular one.
        for (int i = 0; lunar && i < lunarMonths.size(); i++)
            if (lunarMonths.get(i).month == lunarMonth)
                month = i;
        wvMonth.setCurrentItem(month);
        updateDays();
        wvDay.setCurrentItem(day);
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMin.setCurrentItem(calendar.get(Calendar.MINUTE));
        updating = false;
    }

    public Calendar getCalendar() {
        Calendar calendar;
        if (lunar) {
            // First day of the chosen lunar month plus the day index; cloning keeps the stored
            // month start unchanged.
            calendar = (Calendar) lunarMonths.get(wvMonth.getCurrentItem()).first.clone();
            calendar.add(Calendar.DATE, wvDay.getCurrentItem());
        } else {
            calendar = Calendar.getInstance();
            calendar.clear();
            // clear() zeroes the time fields first; e.g. year index 124, month index 1 and day
            // index 28 give 29 February 2024.
            calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
        calendar.set(Calendar.MINUTE, wvMin.getCurrentItem());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** 年变了：农历重排这一年的月（闰月有无不同），再重排日 */
    private void updateMonths() {
        int index = wvMonth.getCurrentItem();
        if (lunar) {
            // The selected month number carries over: the first build uses 1 (正月), and the old
            // index is capped at size - 1 because the previous year may have had one more month.
            long month = lunarMonths == null ? 1 : lunarMonths.get(Math.min(index, lunarMonths.size() - 1)).month;
            lunarMonths = lunarMonths(START_YEAR + wvYear.getCurrentItem());
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < lunarMonths.size(); i++) {
                names.add(lunarMonths.get(i).name);
                // If the new year lacks that month, such as a leap month, index stays at the
                // wheel's old position.
                if (lunarMonths.get(i).month == month)
                    index = i;
            }
            wvMonth.setAdapter(new ArrayWheelAdapter(names));
        } else {
            wvMonth.setAdapter(ArrayWheelAdapter.range(1, 12, "%d月"));
        }
        wvMonth.setCurrentItem(index);
        updateDays();
    }

    private void updateDays() {
        if (lunar) {
            LunarMonth month = lunarMonths.get(wvMonth.getCurrentItem());
            List<String> names = new ArrayList<String>();
            Calendar calendar = (Calendar) month.first.clone();
            for (int i = 0; i < month.days; i++) {
                // Each day's label is its Lunar text with as many leading characters dropped as
                // the month name has.
                names.add(new Lunar(calendar).toString().substring(month.name.length()));
                calendar.add(Calendar.DATE, 1);
            }
            wvDay.setAdapter(new ArrayWheelAdapter(names));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
            // The day count is the real month length, e.g. 28 for February 1900 and 29 for
            // February 2000.
            wvDay.setAdapter(ArrayWheelAdapter.range(1, calendar.getActualMaximum(Calendar.DATE), "%d日"));
        }
        wvDay.setCurrentItem(wvDay.getCurrentItem());
    }

    /** 农历year年从正月到腊月（含闰月）的各月 */
    private static List<LunarMonth> lunarMonths(int year) {
        List<LunarMonth> months = new ArrayList<LunarMonth>();
        // The walk starts at the solar date of the year's 正月初一 and moves one month at a time until
        // a date falls in another lunar year or toSolar finds nothing.
        Calendar first = LunarUtil.toSolar(year, "正月初一");
        while (first != null) {
            long[] element = element(first);
            if (element[0] != year)
                break;
            Calendar day30 = (Calendar) first.clone();
            day30.add(Calendar.DATE, 29);
            // A month has 30 days only if the date 29 days after its first is lunar day 30;
            // otherwise that date is already day 1 of the next month.
            int days = element(day30)[2] == 30 ? 30 : 29;
            String text = new Lunar(first).toString();
            // The name is the first day's Lunar text without its last two characters.
            months.add(new LunarMonth(element[1], text.substring(0, text.length() - 2), first, days));
            first = (Calendar) first.clone();
            first.add(Calendar.DATE, days);
        }
        return months;
    }

    private static long[] element(Calendar calendar) {
        return LunarUtil.calElement(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
    }

    private static class LunarMonth {
        /** 闰月为负 */
        final long month;
        final String name;
        final Calendar first;
        final int days;

        LunarMonth(long month, String name, Calendar first, int days) {
            this.month = month;
            this.name = name;
            this.first = first;
            this.days = days;
        }
    }
}
