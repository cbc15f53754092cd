/*
 * Static lookups over the app's shared FinalDb at LiliApplication.db, covering the lunar calendar,
 * star sign, bazi, day content and clothing tables. Each method builds a where clause from its
 * arguments, passing them through escapeSql. It then takes the first matching row, or a column
 * chosen by a number or a character. A miss returns null, an empty string or an empty list,
 * depending on the method.
 */
package com.elneza.lili.model;

import cn.norvotro.utils.L;

import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.model.data.DBClothesProperData;
import com.elneza.lili.model.data.DBDateBaziData;
import com.elneza.lili.model.data.DBDayContentData;
import com.elneza.lili.model.data.DBLunarCalendarData;
import com.elneza.lili.model.data.DBStarContentData;
import com.elneza.lili.model.data.DBStarData;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class CalendarDbModel {

	public static final String TAG = "CalendarModel";

	/**
	 * Throwing here stops instantiation even through reflection; the class holds only static
	 * members.
	 */
	private CalendarDbModel() {
		throw new AssertionError();
	}

	// 转义单引号，防止拼接到查询条件中的值破坏SQL语句
	private static String escapeSql(String value) {
		// Doubles each single quote inside the quoted literal, so a'b becomes a''b; null passes
		// through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	public static DBLunarCalendarData getLunarContentByDate(String date) {
		FinalDb db = LiliApplication.db;
		// Prefix match: any sDate that starts with the given text qualifies, and only the first
		// row returned is used.
		List<DBLunarCalendarData> lunarDate = db.findAllByWhere(
				DBLunarCalendarData.class, "sDate LIKE '" + escapeSql(date) + "%'");
		if (lunarDate.size()>0) {
			return lunarDate.get(0);
		}

		L.d(TAG, "search DBLunarCalendarData fail!");
		return null;
	}

	public static String getStarByLunarDay(int month, int day) {
		L.d(TAG, "month-->" + month + "day-->" + day);
		FinalDb db = LiliApplication.db;
		// Loads the row whose primary key equals day; the month then selects one of its columns.
		DBStarData starData = db.findById(day, DBStarData.class);

		// The column index is month plus one, so month 3 reads getType4. A negative month uses its
		// absolute value, and 0 or anything above 12 falls through to the empty string.
		switch (Math.abs(month)) {
			case 1:
				return starData.getType2();

			case 2:
				return starData.getType3();

			case 3:
				return starData.getType4();

			case 4:
				return starData.getType5();

			case 5:
				return starData.getType6();

			case 6:
				return starData.getType7();

			case 7:
				return starData.getType8();

			case 8:
				return starData.getType9();

			case 9:
				return starData.getType10();

			case 10:
				return starData.getType11();

			case 11:
				return starData.getType12();

			case 12:
				return starData.getType13();

		}
		L.d(TAG, "search getStarByLunarDay fail!");
		return "";
	}

	public static DBStarContentData getStarContent(String star) {
		L.d(TAG, star);
		FinalDb db = LiliApplication.db;
		List<DBStarContentData> starContentData = db.findAllByWhere(
				DBStarContentData.class, "type1 = '" + escapeSql(star) + "'");
		if (starContentData.size()>0) {
			return starContentData.get(0);
		}

		L.d(TAG, "search DBStarContentData fail!");
		return null;
	}

	public static String getBaShen(String dayGZ ,String dayG){

		L.d(TAG,dayGZ+"<------>"+dayG);
		FinalDb db = LiliApplication.db;
		List<DBDateBaziData> list= db.findAllByWhere(DBDateBaziData.class, "type1 = '" + escapeSql(dayGZ) + "'");

		if(list.size()>0){
			L.d(TAG,"search getBaShen success!");
			DBDateBaziData data = list.get(0);

			// The ten stems map in order to type2 through type11, so 丙 reads type4. An unlisted
			// stem, or no matching row, yields null.
			if("甲".equals(dayG)){
				return data.getType2();
			}else if ("乙".equals(dayG)){
				return data.getType3();
			}else if ("丙".equals(dayG)){
				return data.getType4();
			}else if ("丁".equals(dayG)){
				return data.getType5();
			}else if ("戊".equals(dayG)){
				return data.getType6();
			}else if ("己".equals(dayG)){
				return data.getType7();
			}else if ("庚".equals(dayG)){
				return data.getType8();
			}else if ("辛".equals(dayG)){
				return data.getType9();
			}else if ("壬".equals(dayG)){
				return data.getType10();
			}else if ("癸".equals(dayG)){
				return data.getType11();
			}
		}

		L.d(TAG,"search getBaShen fail!");

		return null;
	}

	public static List<DBDayContentData> getDayContent(String bashen,String gender){
		FinalDb db = LiliApplication.db;
		// Both conditions must match. The whole result list is returned, possibly empty, with no
		// single row picked.
		return db.findAllByWhere(DBDayContentData.class, "type1 = '"+escapeSql(bashen)+"'and type4 = '"+escapeSql(gender)+"'");
	}

	public static DBClothesProperData getClothesProperData(String dayGZ,String att){
		FinalDb db = LiliApplication.db;
		List<DBClothesProperData> list= db.findAllByWhere(DBClothesProperData.class, "type1 = '"+escapeSql(dayGZ)+"' and type4= '"+escapeSql(att)+"'");

		if(list.size()>0){
			return list.get(0);
		}

		L.d(TAG,"search DBClothesProperData fail!");

		return null;
	}
}
