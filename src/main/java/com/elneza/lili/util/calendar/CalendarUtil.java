/*
 * Gregorian date arithmetic on DateTime values with zero-based months. Dates are counted as
 * months, days or weeks from the start of 1900, and those counts can be converted back to dates.
 * The totals for 1900–2098 are computed lazily and cached in static fields, where 0 means not
 * computed yet. getWeekDay uses a Zeller-style congruence, and daysInMonth and isLeapYear support
 * the day-count conversions.
 */
package com.elneza.lili.util.calendar;

import com.elneza.lili.entity.DateTime;

import java.util.Calendar;

public class CalendarUtil {
	
    private static int gMonths1900To2099 = 0;
    private static int gDays1900To2099 = 0;
    private static int gWeeks1900To2099 = 0;
    /**
     * Month lengths for a non-leap year, indexed by zero-based month; daysInMonth adds February's
     * leap day.
     */
    private static int gDays[] = {
        31, 28, 31,
        30, 31, 30,
        31, 31, 30,
        31, 30, 31
    };

    private CalendarUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int months1900To2099(){
        if(gMonths1900To2099 == 0)
            gMonths1900To2099 = 12*(2099-1900);
        return gMonths1900To2099;
    }

    public static int days1900To2099(){
        if(gDays1900To2099 == 0){
            // Sums years 1900 through 2098 only, because the loop bound is exclusive.
            for (int i=1900; i<2099; i++){
                gDays1900To2099 += isLeapYear(i)?366:365;
            }
        }
        return gDays1900To2099;
    }

    public static int weeks1900To2099(){
        if(gWeeks1900To2099 == 0){
            int days = days1900To2099();
            // Rounds up by adding 1 even when the day count is an exact multiple of 7.
            gWeeks1900To2099 = days / 7 +1;
        }
        return gWeeks1900To2099;
    }

    /** 
     * 获取从1900年开始到 dt 的月数 
     * @param dt 
     * @return 
     */
    public static int monthsFrom1900(DateTime dt){
        // January 1900 (month 0) gives 1, so the count includes the month of dt.
        return (dt.getYear() -1900) *12 + (dt.getMonth() +1);
    }

    public static DateTime getDateTimeByMonthsFrom1900(int months){
        // For example, 25 gives year 1902 and month 1 (zero-based), with day fixed at 1.
        int year = months / 12 +1900;
        int month = months % 12;
        return new DateTime(year, month, 1);
    }

    /** 
     * @param dt 
     * @return 0 1 2 ... 6 
     */
    public static int getWeekDay(DateTime dt){
        return getWeekDay(dt.getYear(), dt.getMonth(), dt.getDay());
    }

    /** 
     * @param year 
     * @param mon [0, 11] 
     * @param day [1, 31] 
     * @return 0 1 2 ... 6 
     */
    public static int getWeekDay(int year, int mon, int day){
        int weekDay = 0;

        // January and February count as months 13 and 14 of the previous year, as the congruence
        // requires. For example, 2000-01-01 becomes month 13 of 1999, and y=99, c=19 gives 125 % 7
        // = 6 (Saturday), so 0 is Sunday.
        mon++;
        if(mon < 3){
            mon = mon +12;
            --year;
        }

        int y = year % 100;
        int c = year / 100;
        weekDay = y + (y/4) + (c/4) - 2*c + ( 26*(mon+1)/10 ) + day -1;
        weekDay = weekDay % 7;

        // The -2c term can make the sum negative, and Java's % keeps the sign, so 7 is added to
        // bring it into 0..6.
        if(weekDay<0)
            weekDay += 7 ;

        return weekDay;
    }
    /** 
     * 获取 一个月中天数，给定年和月。mon 以0开始 
     * @param year 
     * @param mon 
     * @return 
     */
    public static int daysInMonth(int year, int mon){
        // A mon outside 0..11 is out of bounds for gDays.
        if(mon == 1 && isLeapYear(year))
            return 29;
        return gDays[mon];
    }

    public static boolean isLeapYear(int year) {
        // 1900 is not a leap year (divisible by 100 but not by 400), while 2000 is.
        return ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0));
    }

    /** 
     * 获取从1900开始的周 
     * @param dt 
     * @return 
     */
    public static int weeksFrom1900(DateTime dt){
        int days = daysFrom1900(dt);
        return days /7;
    }


    /** 
     * 获取从1900年开始到 dt 的天数，包括当天 
     * @param dt 
     * @return 
     */
    public static int daysFrom1900(DateTime dt){
        int days=0;
        int year;
        for(year=1900; year<dt.getYear(); year++)
            days += isLeapYear(year)?366:365;
        Calendar c  = Calendar.getInstance();
        c.set(dt.getYear(), dt.getMonth(), dt.getDay());
        // DAY_OF_YEAR starts at 1, so 1900-01-01 gives 1 and 1901-01-01 gives 366.
        return days + c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 移后 指定天数
     */
    public static DateTime shiftDays(DateTime item, int days){
        // The 24L makes the multiplication long, so large day counts don't overflow int.
        long time= item.getTime()+days*24L*60*60*1000;
        return new DateTime(time);
    }
    /**
     * 1900年开始
     * @param days
     * @return
     */
    public static DateTime getDateTimeByDaysFrom1900(int days){
        int year = 1900;
        int month ;
        int tmpdays=0;
        int td;
        // Finds the first year whose running total exceeds days. tmpdays is left as the total of
        // all earlier years.
        for(int i=1900; i<2099; i++){
            td = tmpdays + (isLeapYear(i) ?366:365);
            if(td >days){
                year = i;
                break;
            }
            tmpdays = td;
        }
        month =0;
        days = days - tmpdays;

        tmpdays =0;
        for(int i=0; i<12; i++){
            td = tmpdays + daysInMonth(year, i);
            if(td>days){
                month = i;
                break;
            }
            tmpdays = td;
        }
        DateTime dt = new DateTime(year, month, days -tmpdays);
        // A remainder of 0 means the last day of the previous month, matching daysFrom1900
        // counting the day itself. For example, 31 gives month 1 and day 0, which becomes January
        // 31, 1900. For month 0, the month is moved back to December of the year before.
        if(days == tmpdays){
            dt.setMonth(dt.getMonth() -1);
            if(month==0){
                dt.setYear(dt.getYear() -1);
                dt.setMonth(11);
            }

            dt.setDay(daysInMonth(dt.getYear(), dt.getMonth()));
        }
        return dt;
    }

    public static DateTime getDateTimeByWeeksFrom1900(int weeks){
        int days = weeks * 7;
        return getDateTimeByDaysFrom1900(days);
    }

    /**
     * 根据传入的参数，返回对应农历
     * @param cal
     * @return
     */
    public static String getLunarDayName(Calendar cal){
        // Returns only the first entry of the list that LunarUtil gives.
        return LunarUtil.getLunarOrFestival(cal).get(0);
    }

}
