/*
 * Pins the lunar calendar's results at known dates: lunar new year and a leap month, what a month
 * cell shows first, and where the year, month and day 干支 change.
 */
package com.elneza.lili.cal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.elneza.lili.entity.DateTime;
import com.elneza.lili.util.calendar.LunarUtil;

import org.junit.Test;

/** The lunar calendar's rules at known dates: new year, leap month, solar terms, festivals, 干支. */
public class LunarUtilTest {

    private static String cell(int y, int m, int d) {
        // Takes a month from 1 and hands DateTime the month from 0; element 0 is the text a month
        // cell shows.
        return LunarUtil.getLunarOrFestival(new DateTime(y, m - 1, d).getCalendar()).get(0);
    }

    @Test
    public void newYearAndLeapMonth() {
        assertArrayEquals(new long[]{2024, 1, 1}, LunarUtil.calElement(2024, 2, 10));
        assertArrayEquals(new long[]{2023, 12, 30}, LunarUtil.calElement(2024, 2, 9));
        // A negative lunar month marks a leap month: 2023-03-22 opens 闰二月 and gives -2.
        assertArrayEquals(new long[]{2023, -2, 1}, LunarUtil.calElement(2023, 3, 22));
        // DateTime months start at 0, so (2023, 2, 22) is the same 22 March.
        assertEquals("癸卯年 闰二月初一", LunarUtil.oneDay(new DateTime(2023, 2, 22).getCalendar()));
    }

    @Test
    public void cellShowsFestivalThenTermThenMonthOrDay() {
        assertEquals("除夕", cell(2016, 2, 7));
        assertEquals("春节", cell(2016, 2, 8));
        assertEquals("立春", cell(2024, 2, 4));
        assertEquals("冬至", cell(2025, 12, 21));
        assertEquals("闰二月", cell(2023, 3, 22));
        assertEquals("初二", cell(2023, 3, 23));
    }

    @Test
    public void ganzhiOfDayMonthAndYearChangeAtTheirBounds() {
        assertEquals("戊午", LunarUtil.getDGZ(new DateTime(2000, 0, 1).getCalendar()));
        assertEquals("甲子", LunarUtil.getDGZ(new DateTime(2025, 11, 21).getCalendar()));
        // The year 干支 turns at 立春, 2024-02-04, not at the lunar new year.
        assertEquals("癸卯", LunarUtil.getYGZ(new DateTime(2024, 1, 3).getCalendar()));
        assertEquals("甲辰", LunarUtil.getYGZ(new DateTime(2024, 1, 4).getCalendar()));
        assertEquals("大雪", cell(2025, 12, 7));
        assertEquals("己酉丁亥", LunarUtil.getDMGZ(new DateTime(2025, 11, 6).getCalendar()));
        assertEquals("庚戌戊子", LunarUtil.getDMGZ(new DateTime(2025, 11, 7).getCalendar()));
    }
}
