/*
 * Static helpers that derive daily almanac content from Calendar values. Most methods take a
 * ganzhi string from LunarUtil, cut single characters out of it, and use them as keys into
 * CalendarDbModel tables. The returned rows are then copied into entity objects. getAtt is reused
 * by the clothing and good-day lookups. getDayContent also keeps a per-day choice in shared
 * preferences, so repeated calls on the same day return the same entry.
 */
package com.elneza.lili.util.calendar;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;

import com.elneza.lili.entity.ColorProperData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.DayContentData;
import com.elneza.lili.entity.LunarYiJiData;
import com.elneza.lili.entity.StarContentData;
import com.elneza.lili.model.Attribute;
import com.elneza.lili.model.CalendarDbModel;
import com.elneza.lili.model.HourBazi;
import com.elneza.lili.model.LoveGod;
import com.elneza.lili.model.Relation;
import com.elneza.lili.model.data.DBClothesProperData;
import com.elneza.lili.model.data.DBDayContentData;
import com.elneza.lili.model.data.DBLunarCalendarData;
import com.elneza.lili.model.data.DBStarContentData;
import com.elneza.lili.util.AppTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 日历工具类,用于封装相应的数据库操作
 * 
 */
public class CalendarTools {
	public static final String TAG = "CalendarTools";

	/**
	 * Throwing here stops instances from being created even by reflection, so the class holds only
	 * static methods.
	 */
	private CalendarTools() {
		throw new AssertionError();
	}

	/**
	 * 获得属性
	 */
	public static String getAtt(Calendar calendar) {
		// getBazi shows that characters 0–1 of this string are the day pillar and characters 2–3
		// are the month pillar. So the attribute is built from the day stem and the month branch.
		String dmgz = LunarUtil.getDMGZ(calendar);
		Attribute attribute = new Attribute(dmgz.charAt(0) + "",
				dmgz.charAt(3) + "");
		return attribute.getAttribute();
	}

	/**
	 * 获得对应的爱情神
	 * 
	 * @param att
	 *            属性
	 */
	public static String getLoveGod(String att) {
		LoveGod loveGod = new LoveGod(att);
		return loveGod.getLoveGod();
	}

	/**
	 * 获得对应的星宿
	 * 
	 */
	public static String getStar(Calendar calendar) {
		// Calendar.MONTH is zero-based, so 1 is added before the call. Elements 1 and 2 of the
		// result are narrowed to int and used as the star lookup key.
		long[] l = LunarUtil.calElement(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
		return CalendarDbModel.getStarByLunarDay((int) l[1], (int) l[2]);
	}

	/**
	 * 获取星宿的内容
	 */
	public static StarContentData getStarContentData(String star) {
		StarContentData data = new StarContentData();
		DBStarContentData dbData = CalendarDbModel.getStarContent(star);
		// The star row stores its content in columns type5 to type9, which are copied in that
		// order to character, career, money, emotion and health.
		data.setCharacter(dbData.getType5());
		data.setEnterprise(dbData.getType6());
		data.setLuckMoney(dbData.getType7());
		data.setEmotion(dbData.getType8());
		data.setHealth(dbData.getType9());
		return data;
	}

	/**
	 * 获得对应的宜忌
	 */
	public static LunarYiJiData getYiJiData(Calendar calendar) {
		LunarYiJiData data = new LunarYiJiData();
		// calendar的Month的值从0开始
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		// The key uses the default time zone and yyyy-MM-dd, so it must match the date text stored
		// in the lunar table.
		String dateStr = format.format(calendar.getTimeInMillis());
		DBLunarCalendarData dbData = CalendarDbModel
				.getLunarContentByDate(dateStr);
		// A date with no row gives empty yi/ji strings instead of null fields.
		if (dbData == null) {
			data.setYi("");
			data.setJi("");
		} else {
			data.setYi(dbData.getYi());
			data.setJi(dbData.getJi());
		}
		return data;
	}

	/**
	 * 获得对应的流行色穿搭
	 */
	public static ColorProperData getColorProperData(Calendar calendarToday,
			Calendar calendarSelf) {
		ColorProperData data = new ColorProperData();
		String dayGZ = LunarUtil.getDGZ(calendarToday);
		String att = getAtt(calendarSelf);
		// The row is keyed by today's day ganzhi and the user's own attribute, so the same day
		// gives different colors to different birth dates.
		DBClothesProperData dbData = CalendarDbModel.getClothesProperData(
				dayGZ, att);
		data.setColor(dbData.getType2());
		String[] good = null;
		// type3 holds a comma-separated list: "a,b" becomes {"a","b"}, and an empty value gives a
		// zero-length array instead of {""}.
		if (StringUtils.isEmpty(dbData.getType3()))
			good = new String[0];
		else
			good = dbData.getType3().split(",");
		data.setGood(good);
		return data;
	}

	/**
	 * 获得对应的八神
	 * 
	 * @param context
	 */
	public static DayContentData getDayContent(Context context,
			Calendar calendarToday, Calendar calendarSelf, boolean isMan) {
		DayContentData data = new DayContentData();
		String dayGZ = LunarUtil.getDGZ(calendarToday);
		// Only the stem of the user's day pillar, its first character, is used to pick the
		// eight-god entry.
		String self = LunarUtil.getDGZ(calendarSelf).charAt(0) + "";
		String bashen = CalendarDbModel.getBaShen(dayGZ, self);
		List<DBDayContentData> list;
		list = CalendarDbModel.getDayContent(bashen, isMan ? "男生" : "女生");
		int position = 0;
		// The random index is chosen at most once per day. The first call on a new day stores
		// today's date and a new index, and later calls that day reuse the stored index.
		// Random.nextInt needs list.size() greater than zero.
		if (!AppTools.isSameDay(AppTools.getSP(context,
				"lili_goodday_today_show_time"))) {
			AppTools.setSP(context, "lili_goodday_today_show_time",
					AppTools.calendar2String(Calendar.getInstance()));
			position = new Random().nextInt(list.size());
			AppTools.setSP(context, "lili_goodday_position", position + "");
		} else {
			position = Integer.parseInt(AppTools.getSP(context,
					"lili_goodday_position"));
			// If the stored index no longer fits, for example index 5 with only 3 rows now, a new
			// index in 0..2 is drawn and saved.
			if (position >= list.size()) {
				position = new Random().nextInt(list.size());
				AppTools.setSP(context, "lili_goodday_position", position
						+ "");
			}
		}
		DBDayContentData dbData = list.get(position);
		data.setTitle(dbData.getType2());
		data.setContent(dbData.getType3());
		return data;
	}

	public static String getBazi(Calendar calendar) {
		L.d(TAG, new DateTime(calendar).toString());
		String ygz = LunarUtil.getYGZ(calendar);
		String dmgz = LunarUtil.getDMGZ(calendar);
		L.d(TAG, dmgz);
		// The hour pillar depends on both the hour of day (0–23) and the day stem.
		HourBazi hourBazi = new HourBazi(calendar.get(Calendar.HOUR_OF_DAY),
				dmgz.charAt(0) + "");
		String hgz = hourBazi.getHourGZ();
		// Builds the four pillars in year, month, day, hour order, separated by two spaces. The
		// month comes from characters 2–3 of dmgz and the day from characters 0–1.
		return ygz + "  " + dmgz.charAt(2) + dmgz.charAt(3) + "  "
				+ dmgz.charAt(0) + dmgz.charAt(1) + "  " + hgz;
	}

	public static boolean isGoodDay(Calendar calendarToday,
			Calendar calendarSelf, String thing) {
		String dayGZ = LunarUtil.getDGZ(calendarToday);
		String att = getAtt(calendarSelf);
		DBClothesProperData dbData = CalendarDbModel.getClothesProperData(
				dayGZ, att);
		// This is a plain substring test on the raw comma-separated type3 text, not a match
		// against whole list items.
		return dbData.getType3().contains(thing);
	}

	public static String getRelation(Calendar calendarSelf,
			Calendar calendarOther) {
		String dmgzSelf = LunarUtil.getDMGZ(calendarSelf);
		String dmgzOther = LunarUtil.getDMGZ(calendarOther);
		// The relation depends only on the two day stems.
		Relation relation = new Relation(dmgzSelf.charAt(0) + "",
				dmgzOther.charAt(0) + "");
		return relation.getRelation();
	}

}
