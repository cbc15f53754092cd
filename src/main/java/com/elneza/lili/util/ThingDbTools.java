package com.elneza.lili.util;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;

import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 待办事件数据库操作工具类
 * 
 */
public class ThingDbTools {
	/**
	 * Log tag passed to every L.d call in this class.
	 */
	public static final String TAG = "ThingDbTools";

	/**
	 * Throws on any call, even through reflection, so the class only serves its static methods.
	 */
	private ThingDbTools() {
		/* cannot be instantiated */
		throw new AssertionError();
	}

	/**
	 * 转义SQL字符串中的单引号
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays one literal inside '...'. Null comes back
		// as null, and joining it into a clause writes the text null, for example id = 'null'.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 保存待办事件
	 * 
	 * @param context
	 * @param data
	 */
	public static void saveThing(Context context, ThingData data) {
		FinalDb db = LiliApplication.thingdb;
		// Stamps the current user's id so the user-scoped queries below find this row.
		data.setUserId(LiliApplication.getInstance().getUser_2().getUserId());
		data.setSyncStatus("lili_thing_sync_add");
		// The object returned by resetNextTodoTime is what gets saved. The alarm is set only after
		// the save.
		db.save(AppTools.resetNextTodoTime(data));

		// 启动闹钟服务
		AppTools.setAlarm(context, data);
	}

	/**
	 * 更新待办事件
	 * 
	 * @param context
	 * @param data
	 */
	public static void updateThing(Context context, ThingData data) {
		FinalDb db = LiliApplication.thingdb;
		// An empty id marks a row the server has never assigned, so it keeps the add status
		// instead of becoming a modify.
		if (StringUtils.isEmpty(data.getId())) {
			data.setSyncStatus("lili_thing_sync_add"); // 新增的但没有同步的事件
		} else {
			// 已同步事件
			data.setSyncStatus("lili_thing_sync_modify");
		}
		db.update(AppTools.resetNextTodoTime(data));

		// 启动闹钟服务
		AppTools.setAlarm(context, data);
	}

	/**
	 * 删除待办事件
	 * 
	 * @param context
	 * @param thingData
	 */
	public static void delThing(Context context, ThingData thingData) {
		FinalDb db = LiliApplication.thingdb;
		// Rows not yet synced (isSync 0) are kept and marked lili_thing_sync_del, which hides them
		// from the filtered queries while queryNotSyncThings still returns them. Other rows are
		// removed at once. The alarm is cancelled in both branches.
		if (thingData.getIsSync() == 0) {
			thingData.setSyncStatus("lili_thing_sync_del");
			db.update(thingData);
		} else {
			db.delete(thingData);
		}

		// 取消闹钟服务
		AppTools.cancelAlarm(context, thingData);
	}

	/**
	 * 删除待办事件
	 * 
	 * @param context
	 * @param todoId
	 */
	public static void delThing(Context context, String todoId) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataList = db.findAllByWhere(ThingData.class, "id = '"
				+ escapeSql(todoId) + "'");

		// The lookup goes through queryTodo(String), and the row is removed outright whatever its
		// sync state. An unknown id changes nothing and cancels no alarm.
		ThingData thingData = ThingDbTools.queryTodo(todoId);
		if (null != thingData) {
			db.delete(thingData);

			// 取消闹钟服务
			AppTools.cancelAlarm(context, thingData);
		}
	}

	/**
	 * 待办事件查询
	 * 
	 * @param calendar
	 * @return
	 */
	public static List<ThingData> queryTodo(Calendar calendar) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataTmp = new ArrayList<ThingData>();
		List<ThingData> dataList;

		// 获取除生日、纪念日、还款日外的数据
		// 注意：排除已删除事件
		dataList = db.findAllByWhere(ThingData.class, "tag not in ('"
				+ "生日" + "','"
				+ "纪念日" + "','"
				+ "还款日" + "')"
				+ " and userId = '"
				+ LiliApplication.getInstance().getUser_2().getUserId() + "'"
				+ " and syncStatus not in ('"
				+ "lili_thing_sync_del" + "')", "todoTime");

		// 遍历事件，所有重复类型的事件都查询出来
		for (int i = 0; i < dataList.size(); i++) {
			// Both sides are cut to midnight of their own day. Any item whose first day comes
			// after the queried day is then skipped, whatever its repeat type.
			L.d(TAG, "queryTodo----->" + dataList.get(i).toString());
			// 待办事件时间点如果大于指定时间则不查寻
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

			String calendarDate = dateFormat.format(calendar.getTime());
			String thingDate = dateFormat.format(new DateTime(dataList.get(i)
					.getTodoTime()).getCalendar().getTime());

			DateTime calendarDateTime = new DateTime(calendarDate
					+ " 00:00:00");
			DateTime thingDateTime = new DateTime(thingDate
					+ " 00:00:00");
			long calendarTime = calendarDateTime.getTime();
			long thingTime = thingDateTime.getTime();
			// The 100 ms margin means equal midnights do not skip, so an item still counts on its
			// own start day.
			if (calendarTime < (thingTime - 100)) {
				continue;
			}

			switch (dataList.get(i).getRepeatType()) {
			case 0:
				// 不重复
				SimpleDateFormat format4 = new SimpleDateFormat("yyyy-MM-dd");
				String tip4 = format4.format(calendar.getTime());
				// 如果查询当天的todo
				if (dataList.get(i).getTodoTime().contains(tip4)) {
					dataTmp.add(dataList.get(i));
				}
				break;
			// Once past the start-date check, a daily item matches every later day.
			case 1:
				// 每天
				// 如果代办事件时间小于查询时间则提醒
				// 因为每天重复根据时间点没法查询出来，所以添加在结果列表中
				dataTmp.add(dataList.get(i));
				break;

			case 2:
				// 每周
				int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
				int weekIndexTmp = new DateTime(dataList.get(i).getTodoTime())
						.getCalendar().get(Calendar.DAY_OF_WEEK);
				// 如果星期相同，则认为是查询的是同一天
				if (weekIndex == weekIndexTmp) {
					dataTmp.add(dataList.get(i));
				}
				break;

			// The pattern "dd " with its trailing space matches the day of month followed by the
			// space that separates it from the clock time. For example, a query on the 5th
			// searches for "05 " and finds it in ....-03-05 09:00:00.
			case 3:
				// 每月
				SimpleDateFormat format1 = new SimpleDateFormat("dd ");
				String tip1 = format1.format(calendar.getTime());

				if (dataList.get(i).getTodoTime().contains(tip1)) {
					dataTmp.add(dataList.get(i));
				}
				break;

			// Index 5 skips the "yyyy-" prefix, so only the MM-dd part must match, for any year.
			case 4:
				// 每年
				SimpleDateFormat format = new SimpleDateFormat("MM-dd");
				String tip = format.format(calendar.getTime());

				if (dataList.get(i).getTodoTime().startsWith(tip, 5)) {
					dataTmp.add(dataList.get(i));
				}
				break;

			default:

				break;
			}
		}

		return dataTmp;
	}

	/**
	 * 提醒事件查询
	 * 
	 * @param calendar
	 * @return
	 */
	public static List<ThingData> queryRemind(Calendar calendar) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataTmp = new ArrayList<ThingData>();
		List<ThingData> dataList;

		// 注意：排除已删除事件
		dataList = db.findAllByWhere(ThingData.class, "tag not in (' ') "
				+ " and userId = '"
				+ LiliApplication.getInstance().getUser_2().getUserId() + "'"
				+ " and syncStatus not in ('"
				+ "lili_thing_sync_del" + "')", "todoTime");

		// 遍历事件，所有重复类型的事件都查询出来
		for (int i = 0; i < dataList.size(); i++) {
			L.d(TAG, "queryRemind----->" + dataList.get(i).toString());

			// 待办事件时间点如果大于指定时间则不查寻
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

			String calendarDate = dateFormat.format(calendar.getTime());
			// thingDate is the reminder's day, worked out by getTipTime.
			String thingDate = dateFormat.format(new DateTime(getTipTime(dataList
					.get(i))).getCalendar().getTime());

			// 待办事件日期和提醒事件日期相同时，以待办事件为主
			if (dataList.get(i).getTodoTime().contains(thingDate)) {
				L.d(TAG, "和todo事件同一天");
				continue;
			}

			DateTime calendarDateTime = new DateTime(calendarDate
					+ " 00:00:00");
			DateTime thingDateTime = new DateTime(thingDate
					+ " 00:00:00");
			long calendarTime = calendarDateTime.getTime();
			long thingTime = thingDateTime.getTime();
			// Skips the item when the queried day comes before the reminder's first day.
			if (calendarTime < (thingTime - 100)) {
				L.d(TAG, "在日期之后提醒");
				continue;
			}

			switch (dataList.get(i).getRepeatType()) {
			// One-off and daily items share this branch, so a daily item with a lead time matches
			// only on the single exact reminder date, not every day.
			case 0:
			case 1:
				// 不重复 和 每天
				L.d(TAG, "不重复");
				SimpleDateFormat format4 = new SimpleDateFormat("yyyy-MM-dd");
				String tip4 = format4.format(calendar.getTime());
				L.d(TAG, "不重复--->" + tip4 + "<-----" + getTipTime(dataList.get(i)));
				// 提醒时间包含查询日期但todo不包含查询日期
				if (getTipTime(dataList.get(i)).contains(tip4)
						&& !dataList.get(i).getTodoTime().contains(tip4)) {
					dataTmp.add(dataList.get(i));
				}
				break;
			case 2:
				// 每周
				int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
				int weekIndexTmp = new DateTime(getTipTime(dataList.get(i)))
						.getCalendar().get(Calendar.DAY_OF_WEEK);
				// 如果星期相同，则认为是查询的是同一天
				if (weekIndex == weekIndexTmp) {
					dataTmp.add(dataList.get(i));
				}
				break;

			case 3:
				// 每月
				SimpleDateFormat format1 = new SimpleDateFormat("dd ");
				String tip1 = format1.format(calendar.getTime());

				if (getTipTime(dataList.get(i)).contains(tip1)) {
					dataTmp.add(dataList.get(i));
				}
				break;

			case 4:
				// 每年
				SimpleDateFormat format = new SimpleDateFormat("MM-dd");
				String tip = format.format(calendar.getTime());

				if (getTipTime(dataList.get(i)).startsWith(tip, 5)) {
					dataTmp.add(dataList.get(i));
				}
				break;

			default:

				break;
			}
		}

		L.d(TAG, dataTmp.toString());

		return dataTmp;
	}

	/**
	 * 提醒事件查询-生日，按月日匹配
	 * 
	 * @param calendar
	 * @return
	 */
	public static List<ThingData> queryBirthday(Calendar calendar) {
		// The LIKE pattern '____-MM-dd%' uses four single-character wildcards for the year, so a
		// birthday matches the queried month and day in every year.
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataList;

		String sqlStr;

		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String tip = format.format(calendar.getTime());

		sqlStr = "todoTime like '____-" + tip + "%'" + " and tag = '"
				+ "生日" + "'" + " and userId = '"
				+ LiliApplication.getInstance().getUser_2().getUserId() + "'"
				+ " and syncStatus not in ('" + "lili_thing_sync_del"
				+ "')";

		dataList = db.findAllByWhere(ThingData.class, sqlStr);
		return dataList;
	}

	/**
	 * 提醒事件查询-纪念日，按月日匹配
	 * 
	 * @param calendar
	 * @return
	 */
	public static List<ThingData> queryMemorial(Calendar calendar) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataList;

		String sqlStr;

		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String tip = format.format(calendar.getTime());

		sqlStr = "todoTime like '____-" + tip + "%'" + " and tag = '"
				+ "纪念日" + "'" + " and userId = '"
				+ LiliApplication.getInstance().getUser_2().getUserId() + "'"
				+ " and syncStatus not in ('" + "lili_thing_sync_del"
				+ "')";

		dataList = db.findAllByWhere(ThingData.class, sqlStr);
		return dataList;
	}

	/**
	 * 提醒事件查询-还款日，按日匹配
	 * 
	 * @param calendar
	 * @return
	 */
	public static List<ThingData> queryRefund(Calendar calendar) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataList;

		String sqlStr;

		SimpleDateFormat format = new SimpleDateFormat("dd ");
		String tip = format.format(calendar.getTime());

		sqlStr = "todoTime like '%" + tip + "%'" + " and tag = '"
				+ "还款日" + "'" + " and userId = '"
				+ LiliApplication.getInstance().getUser_2().getUserId() + "'"
				+ " and syncStatus not in ('" + "lili_thing_sync_del"
				+ "')";

		dataList = db.findAllByWhere(ThingData.class, sqlStr);
		return dataList;
	}

	/**
	 * 提醒事件查询-按Tag分类 key为时间"yyyy-MM-dd"，value:事件数据类
	 * 
	 * @param tag
	 * @return
	 */
	public static Map<String, ThingData> queryThingByTag(String tag) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataList;
		Map<String, ThingData> dataMap = new HashMap<String, ThingData>();
		String sqlStr;

		sqlStr = "tag = '" + escapeSql(tag) + "'" + " and userId = '"
				+ LiliApplication.getInstance().getUser_2().getUserId() + "'"
				+ " and syncStatus not in ('" + "lili_thing_sync_del"
				+ "')";

		dataList = db.findAllByWhere(ThingData.class, sqlStr);
		for (int i = 0; i < dataList.size(); i++) {
			dataMap.put(dataList.get(i).getTodoTime().substring(0, 10), dataList.get(i));
		}

		return dataMap;
	}

	/***
	 * 获取带时间点的提醒时间
	 * 
	 * @param data
	 * @return
	 */
	private static String getTipTime(ThingData data) {
		DateTime dateTime = new DateTime(data.getTodoTime());
		String dateTimeStr;

		if ("0".equals(data.getAheadTime())) {
			dateTimeStr = data.getTodoTime();
		} else if ("1".equals(data
				.getAheadTime())) {
			dateTimeStr = data.getTodoTime();
		} else if ("2".equals(data
				.getAheadTime())) {
			DateTime dateTime1 = new DateTime(dateTime.getTime() - (24 * 60 * 60 * 1000L));
			dateTimeStr = dateTime1.toString5();
		} else if ("3".equals(data
				.getAheadTime())) {
			DateTime dateTime1 = new DateTime(dateTime.getTime() - (2 * 24 * 60 * 60 * 1000L));
			dateTimeStr = dateTime1.toString5();
		} else if ("4".equals(data
				.getAheadTime())) {
			DateTime dateTime1 = new DateTime(dateTime.getTime() - (3 * 24 * 60 * 60 * 1000L));
			dateTimeStr = dateTime1.toString5();
		} else if ("5".equals(data
				.getAheadTime())) {
			DateTime dateTime1 = new DateTime(dateTime.getTime() - (7 * 24 * 60 * 60 * 1000L));
			dateTimeStr = dateTime1.toString5();
		} else if ("6".equals(data
				.getAheadTime())) {
			// Calendar.add is used instead of a fixed millisecond count, so month length is
			// handled. Going back from 03-31 clamps to the last day of February.
			Calendar calendar1 = dateTime.getCalendar();
			calendar1.add(Calendar.MONTH, -1);
			dateTimeStr = new DateTime(calendar1).toString5();
		} else if ("7".equals(data
				.getAheadTime())) {
			DateTime dateTime1 = new DateTime(dateTime.getTime() - (10 * 60 * 1000L));
			dateTimeStr = dateTime1.toString5();
		} else if ("8".equals(data
				.getAheadTime())) {
			DateTime dateTime1 = new DateTime(dateTime.getTime() - (30 * 60 * 1000L));
			dateTimeStr = dateTime1.toString5();
		} else if ("9".equals(data
				.getAheadTime())) {
			DateTime dateTime1 = new DateTime(dateTime.getTime() - (60 * 60 * 1000L));
			dateTimeStr = dateTime1.toString5();
		}else {
			dateTimeStr = data.getTodoTime();
		}

		return dateTimeStr;
	}

	/**
	 * 获取所有需要操作的事件
	 * 
	 * @return
	 */
	public static List<ThingData> queryAll() {
		FinalDb db = LiliApplication.thingdb;

		List<ThingData> dataList = db.findAllByWhere(ThingData.class,
				"userId = '"
						+ LiliApplication.getInstance().getUser_2()
								.getUserId()
						+ "'" + " and syncStatus not in ('"
						+ "lili_thing_sync_del" + "')", "todoTime");

		for (int i = 0; i < dataList.size(); i++) {
			L.d(TAG, "queryAll----->" + dataList.get(i).toString());
			L.d(TAG,
					"还有----->"
							+ AppTools.getDaysMatterByThing(dataList.get(i)));
		}

		return dataList;
	}

	/**
	 * 查询todoid的事件
	 * 
	 * @param todoId
	 * @return
	 */
	public static ThingData queryTodo(String todoId) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataList;
		ThingData data = null;
		// Only the first match is used. No match returns null. This lookup does not filter by user
		// or sync status.
		dataList = db.findAllByWhere(ThingData.class, "id = '" + escapeSql(todoId) + "'");

		if (dataList.size() > 0) {
			data = dataList.get(0);
		}

		return data;
	}

	/**
	 * 获取指定用户所有需要操作的事件
	 * 
	 * @param userId
	 * @return
	 */
	public static List<ThingData> queryAllByUserId(String userId) {
		FinalDb db = LiliApplication.thingdb;

		// Same as queryAll, but for a given user id instead of the signed-in one.
		List<ThingData> dataList = db.findAllByWhere(ThingData.class,
				"userId = '" + escapeSql(userId) + "'" + " and syncStatus not in ('"
						+ "lili_thing_sync_del" + "')", "todoTime");

		for (int i = 0; i < dataList.size(); i++) {
			L.d(TAG, "queryAll----->" + dataList.get(i).toString());
		}

		return dataList;
	}

	/**
	 * 提醒事件查询-按Calendar获取事件
	 * 
	 * @param calendar
	 * @return
	 */
	public static List<ThingData> queryThingByCalendar(Calendar calendar) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataList;
		String sqlStr;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String tip = format.format(calendar.getTime());

		// Prefix match on the date, so only items stored for that exact day come back. Repeating
		// items are not expanded here.
		sqlStr = "todoTime like '" + tip + "%'" + " and userId = '"
				+ LiliApplication.getInstance().getUser_2().getUserId() + "'" + 
				" and syncStatus not in ('" + "lili_thing_sync_del" + "')";

		dataList = db.findAllByWhere(ThingData.class, sqlStr);

		return dataList;
	}

	/**
	 * 获取当前用户所有未同步事件
	 * 
	 * @param context
	 * @return
	 */
	public static List<ThingData> queryNotSyncThings(Context context) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataList;
		String sqlStr;

		// There is no syncStatus filter, so rows soft-deleted by delThing still appear here
		// alongside adds and modifies.
		sqlStr = "isSync = 0" + " and userId = '"
				+ LiliApplication.getInstance().getUser_2().getUserId() + "'";

		dataList = db.findAllByWhere(ThingData.class, sqlStr);

		return dataList;
	}

	/**
	 * 根据一些信息（标题、时间、重复类型等）查询todo，利于同步
	 * 
	 * @param context
	 * @param thing
	 * @return
	 */
	public static List<ThingData> queryByThing(Context context, ThingData thing) {
		FinalDb db = LiliApplication.thingdb;
		List<ThingData> dataList;
		String sqlStr;

		// Every field must match exactly, including the current user. repeatType goes in as a bare
		// number, while the rest are quoted and escaped.
		sqlStr = "todoTime = '" + escapeSql(thing.getTodoTime()) + "'" + " and tag = '"
				+ escapeSql(thing.getTag()) + "'" + " and title = '" + escapeSql(thing.getTitle())
				+ "'" + " and aheadTime = '" + escapeSql(thing.getAheadTime()) + "'"
				+ " and repeatType = " + thing.getRepeatType() + " and userId = '"
				+ LiliApplication.getInstance().getUser_2().getUserId() + "'";

		dataList = db.findAllByWhere(ThingData.class, sqlStr);

		return dataList;
	}
	
	/**
	 * 查询nextTodoTime>=今天0点的事件
	 * @return
	 */
	public static List<ThingData> queryAllTodoThingByUserID() {
		FinalDb db = LiliApplication.thingdb;
		
		// nextTodoTime is compared as text against "yyyy-MM-dd 00:00:00" for today. This follows
		// time order only while stored values keep the same zero-padded layout.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String tip = format.format(calendar.getTime());
		tip = tip + " 00:00:00";
		L.d(TAG, "queryAllTodoThingByUserID----->" + tip);
		List<ThingData> dataList = db.findAllByWhere(ThingData.class,
				"userId = '"
						+ LiliApplication.getInstance().getUser_2()
								.getUserId()
						+ "'" + " and syncStatus not in ('"
						+ "lili_thing_sync_del" + "')"
						+ " and nextTodoTime >= '" + tip + "'",
				"nextTodoTime");

		for (int i = 0; i < dataList.size(); i++) {
			L.d(TAG, "queryAllTodoThingByUserID----->" + dataList.get(i).toString());
			L.d(TAG, "还有----->" + AppTools.getDaysMatterByThing(dataList.get(i)));
		}

		return dataList;
	}
	
	/**
	 * 查询已过期的事件
	 * @return
	 */
	public static List<ThingData> queryAllOverdueTodoThingByUserID() {
		FinalDb db = LiliApplication.thingdb;
		
		// Uses the same today-midnight bound as queryAllTodoThingByUserID but with <, so the two
		// queries split the rows without overlap.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String tip = format.format(calendar.getTime());
		tip = tip + " 00:00:00";
		L.d(TAG, "queryAllTodoThingByUserID----->" + tip);
		List<ThingData> dataList = db.findAllByWhere(ThingData.class,
				"userId = '"
						+ LiliApplication.getInstance().getUser_2()
								.getUserId()
						+ "'" + " and syncStatus not in ('"
						+ "lili_thing_sync_del" + "')"
						+ " and nextTodoTime < '" + tip + "'",
				"nextTodoTime");

		for (int i = 0; i < dataList.size(); i++) {
			L.d(TAG, "queryAllOverdueTodoThingByUserID----->" + dataList.get(i).toString());
			L.d(TAG, "还有----->" + AppTools.getDaysMatterByThing(dataList.get(i)));
		}

		return dataList;
	}
	
	/**
	 * 查询所有日程
	 * @return
	 */
	public static List<ThingData> queryAllSchedule() {
		List<ThingData> list = new ArrayList<ThingData>();
		// Upcoming items come first, then overdue ones. Each half is sorted by nextTodoTime, but
		// the joined list is not sorted as a whole.
		list.addAll(queryAllTodoThingByUserID());
		list.addAll(queryAllOverdueTodoThingByUserID());
		
		return list;
	}
	
	/**
	 * 查询nextTodoTime>明天，并且标题或标签包含指定关键词的事件
	 * @param keyword
	 * @return
	 */
	public static List<ThingData> queryAllTodoThingByKeywords(String keyword) {
		FinalDb db = LiliApplication.thingdb;
		
		Calendar calendar = Calendar.getInstance();
		// The bound becomes tomorrow 00:00:00, and the comparison below is strict. An item set at
		// exactly tomorrow midnight is therefore left out, as is anything earlier.
		calendar.add(Calendar.DAY_OF_MONTH, 1); // 查询明天开始的事件
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String tip = format.format(calendar.getTime());
		tip = tip + " 00:00:00";
		L.d(TAG, "queryAllTodoThingByKeywords----->" + tip);
		
		List<ThingData> dataList = db.findAllByWhere(ThingData.class,
				"userId = '"
						+ LiliApplication.getInstance().getUser_2()
								.getUserId()
						+ "'" + " and syncStatus not in ('"
						+ "lili_thing_sync_del" + "')"
						+ " and nextTodoTime > '" + tip + "'"
						+ " and (title like '%" + escapeSql(keyword) + "%'"
						+ " or tag like '%" + escapeSql(keyword) + "%')",
				"nextTodoTime");

		for (int i = 0; i < dataList.size(); i++) {
			L.d(TAG, "queryAllTodoThingByKeywords----->" + dataList.get(i).toString());
		}

		return dataList;
	}
	
	/**
	 * 搜索nextTodoTime早于今天的重复事件
	 * @return
	 */
	public static List<ThingData> queryNotSetNextTodoTime() {
		FinalDb db = LiliApplication.thingdb;
		String sqlStr;

		// Repeating items (repeatType not 0) whose nextTodoTime is before today's midnight come
		// back, ordered by nextTodoTime.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String tip = format.format(calendar.getTime());
		tip = tip + " 00:00:00";
		
		sqlStr = "userId = '"
					+ LiliApplication.getInstance().getUser_2()
										.getUserId()
					+ "' and syncStatus not in ('"
					+ "lili_thing_sync_del" + "')"
					+ " and nextTodoTime < '" + tip + "'"
					+ " and repeatType <> 0";
		
		List<ThingData> dataList = db.findAllByWhere(ThingData.class,
				sqlStr,"nextTodoTime");
		
		for (int i = 0; i < dataList.size(); i++) {
			L.d(TAG, "queryNotSetNextTodoTime--->" + dataList.get(i).toString());
		}
		
		return dataList;
	}
}
