/*
 * Holds a date and time as six plain int fields and converts them on demand to a Calendar, a Date,
 * milliseconds or formatted text. Constructors take separate parts, a Calendar, epoch milliseconds
 * or text. The text constructor starts from the current time and overwrites it only when it can
 * read a lunar birthday or at least three numbers.
 */
package com.elneza.lili.entity;

import com.elneza.lili.util.calendar.LunarUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间，月份从0开始。字段按原样保存（可超出范围），getCalendar()每次宽松地换算出一个新的Calendar。
 */
@SuppressWarnings("serial")
public class DateTime implements Serializable {

	private int year;
	private int month;
	private int day;
	private int hour;
	private int min;
	private int sec;

	public DateTime() {
		this(Calendar.getInstance());
	}

	public DateTime(int year, int month, int day) {
		this(year, month, day, 0, 0, 0);
	}

	public DateTime(int year, int month, int day, int hour, int min, int sec) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.min = min;
		this.sec = sec;
	}

	public DateTime(Calendar calendar) {
		set(calendar);
	}

	public DateTime(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		set(calendar);
	}

	/**
	 * 读取“2017-07-01 08:30:00”“2017-07-01”“2017年7月1日”等依次写出年月日时分秒的文字，
	 * 以及“1990年闰六月初八”这样的农历生日；读不出时为当前时间。
	 */
	public DateTime(String time) {
		set(Calendar.getInstance());
		if (time == null)
			return;
		// The lunar form is a number, then 年, then a non-digit. So 1990年闰六月初八 matches, while
		// 2017年7月1日 falls through to the numeric reading. If LunarUtil.toSolar returns null, the
		// current time stays.
		Matcher lunar = Pattern.compile("\\s*(\\d+)年(\\D.*)").matcher(time);
		if (lunar.matches()) {
			Calendar calendar = LunarUtil.toSolar(Integer.parseInt(lunar.group(1)), lunar.group(2));
			if (calendar != null)
				set(calendar);
			return;
		}
		int[] v = new int[6];
		int n = 0;
		// Takes up to six runs of digits as year, month, day, hour, minute and second, ignoring
		// separators and any later numbers. Each run goes through Integer.parseInt, so a run
		// beyond int range throws.
		Matcher m = Pattern.compile("\\d+").matcher(time);
		while (n < 6 && m.find())
			v[n++] = Integer.parseInt(m.group());
		// Going through getCalendar normalizes the fields: 2017-13-01 becomes January 2018. Text
		// such as 2017-07, with only two numbers, keeps the current time.
		if (n >= 3)
			set(new DateTime(v[0], v[1] - 1, v[2], v[3], v[4], v[5]).getCalendar());
	}

	private void set(Calendar calendar) {
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		sec = calendar.get(Calendar.SECOND);
	}

	public Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the milliseconds and any other fields left from the current time, so
		// equal fields always give equal getTime() values.
		calendar.clear();
		calendar.set(year, month, day, hour, min, sec);
		return calendar;
	}

	public Date getDate() {
		return getCalendar().getTime();
	}

	public long getTime() {
		return getCalendar().getTimeInMillis();
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	private String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(getDate());
	}

	/** 2017-07-01 */
	@Override
	public String toString() {
		return format("yyyy-MM-dd");
	}

	/** 2017年7月1日 星期六 */
	public String toString3() {
		return format("yyyy年M月d日 EEEE");
	}

	/** 2017-07-01 08:30:00 */
	public String toString5() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	/** 2017年07月01日 */
	public String toString7() {
		return format("yyyy年MM月dd日");
	}
}
