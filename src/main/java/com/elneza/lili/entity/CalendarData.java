/*
 * Keeps one process-wide calendar state: today's date, the currently selected date, and listeners
 * that are told whenever the selection changes. getInstance builds the instance lazily and runs
 * init once, so today is fixed at first access and never refreshed afterwards. setSelectedDateItem
 * and pickDateItem both replace the selection and then notify listeners; they differ only in the
 * pick flag they pass.
 */
package com.elneza.lili.entity;

import android.util.Log;

import com.elneza.lili.util.calendar.LunarUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历数据管理器
 */
public class CalendarData {

	private String[] mWeekDayNames = new String[] { "周日", "周一", "周二", "周三",
			"周四", "周五", "周六" };
	/**今天日期*/
	private DateTime mTodayDateItem;
	/**选择日期*/
	private DateTime mSelectedDateItem;

	private ArrayList<OnSelectedDateItemChangedListener> mListeners = new ArrayList<OnSelectedDateItemChangedListener>();

	private static CalendarData sCalendarData;

	/**
	 * Synchronized so that two threads cannot both see null and build two instances.
	 */
	public static synchronized CalendarData getInstance() {
		if (sCalendarData == null) {
			sCalendarData = new CalendarData();
			sCalendarData.init();
		}
		return sCalendarData;
	}

	public void init() {
		Calendar todayCal = Calendar.getInstance();
		int year = todayCal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January reaches DateTime as 0.
		int month = todayCal.get(Calendar.MONTH);
		int day = todayCal.get(Calendar.DAY_OF_MONTH);
		Log.e("------>",year+" "+month+" "+day);
		mTodayDateItem = new DateTime(year, month, day);
		// The selection starts as the same DateTime object as today, not a copy.
		mSelectedDateItem = mTodayDateItem;
	}

	public void setSelectedDateItem(DateTime date) {
		mSelectedDateItem = date;
		// Listeners are called in the order they were added, after the field is updated, so
		// getSelectedDateItem already returns the new date inside the callback.
		for (OnSelectedDateItemChangedListener listener : mListeners) {
			listener.onSelectedDateItemChanged(date, false);
		}
	}

	public void pickDateItem(DateTime date) {
		mSelectedDateItem = date;
		for (OnSelectedDateItemChangedListener listener : mListeners) {
			listener.onSelectedDateItemChanged(date, true);
		}
	}

	public DateTime getTodayDateItem() {
		return mTodayDateItem;
	}

	public DateTime getSelectedDateItem() {
		return mSelectedDateItem;
	}

	public String getLunarDayName(Calendar cal) {
		return LunarUtil.getLunarOrFestival(cal).get(0);
	}

	public String getWeekDayName(int dayOfWeek) {
		// Index 0 maps to the first name. Anything outside 0 to 6, such as 7, yields an empty
		// string.
		if (dayOfWeek >= 0 && dayOfWeek < 7) {
			return mWeekDayNames[dayOfWeek];
		}
		return "";
	}

	public void addOnSelectedDateItemChangedListener(
			OnSelectedDateItemChangedListener listener) {
		mListeners.add(listener);
	}

	public void removeOnSelectedDateItemChangedListener(
			OnSelectedDateItemChangedListener listener) {
		mListeners.remove(listener);
	}

	//日期改变触发事件
	public interface OnSelectedDateItemChangedListener {
		public void onSelectedDateItemChanged(DateTime cal, boolean pick);
	}
}
