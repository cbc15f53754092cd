/*
 * Snapshot of a picked moment plus a flag for whether it was picked on the solar or the lunar
 * wheel. The Calendar is cloned on the way in and again in getCalendar, so neither the wheel nor a
 * caller can change it afterwards. getDate builds a new Date on every call.
 */
package com.elneza.lili.ui.MyWheel;

import com.elneza.lili.util.calendar.LunarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 滚轮选出的时间，记着是按公历还是按农历选的
 */
public class MyDateTime {

    private final Calendar calendar;
    private final boolean sun;

    public MyDateTime(Calendar calendar, boolean sun) {
        this.calendar = (Calendar) calendar.clone();
        this.sun = sun;
    }

    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    public Date getDate() {
        return calendar.getTime();
    }

    /** true：公历，false：农历 */
    public boolean isSun() {
        return sun;
    }

    /** 公历月，从0开始 */
    public int getMonthSun() {
        return calendar.get(Calendar.MONTH);
    }

    /** 农历年，如农历正月前的公历1月仍属上一年 */
    public int getYearLunar() {
        // LunarUtil.calElement takes a one-based month, hence the +1 on Calendar.MONTH; element 0
        // of its result is cast to the lunar year.
        return (int) LunarUtil.calElement(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE))[0];
    }

    /** 2017-07-01 08:30 */
    public String toStringSun() {
        return format("yyyy-MM-dd HH:mm");
    }

    /** 2017年07月01日 */
    public String toStringSun3() {
        return format("yyyy年MM月dd日");
    }

    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
