/*
 * Gathers the app's static helpers. They format Calendar values into Chinese date strings, read
 * and write keys in the private "User Session" preferences file, and work out when each ThingData
 * is next due. Alarm scheduling runs through setAlarm, which first cancels the item's
 * PendingIntent and then hands the item to setAlarmOnce or setAlarmRepeated according to its
 * repeat type. Both target AlarmReceiver with the item's aid as the request code, so each item
 * owns one alarm slot. The bulk methods load items from ThingDbTools and call setAlarm or
 * cancelAlarm for each one, while resetThings and initThings compare against a user id and a run
 * time that earlier calls stored in preferences.
 */
package com.elneza.lili.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.view.TwoButtonDialog;

import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.common.LiliData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.view.activity.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Tools of App
 */
public class AppTools {

    public static final String TAG = "AppTools";

    /**
     * Don't let anyone instantiate this class.
     */
    private AppTools() {
        // Throwing here makes even a reflective constructor call fail, so the class is only usable
        // through its static members.
        throw new AssertionError();
    }


    /**
     * Builds today's date from the default Calendar. The month gets +1 because Calendar.MONTH
     * counts from 0, and DAY_OF_WEEK (1 to 7, Sunday first) maps to a single Chinese character
     * appended after the week marker.
     */
    public static String getTime() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String weekStr = null;
        switch (week) {
            case Calendar.SUNDAY:
                weekStr = "日";
                break;
            case Calendar.MONDAY:
                weekStr = "一";
                break;
            case Calendar.TUESDAY:
                weekStr = "二";
                break;
            case Calendar.WEDNESDAY:
                weekStr = "三";
                break;
            case Calendar.THURSDAY:
                weekStr = "四";
                break;
            case Calendar.FRIDAY:
                weekStr = "五";
                break;
            case Calendar.SATURDAY:
                weekStr = "六";
                break;
            default:
                break;
        }
        return year + "年" + month + "月" + day + "日  周" + weekStr;

    }

    /**
     * Uses the same weekday mapping for the given calendar and adds the 24-hour hour and minute
     * without zero padding, so 9:05 appears as "9时5分".
     */
    public static String getTime(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String weekStr = null;
        switch (week) {
            case Calendar.SUNDAY:
                weekStr = "日";
                break;
            case Calendar.MONDAY:
                weekStr = "一";
                break;
            case Calendar.TUESDAY:
                weekStr = "二";
                break;
            case Calendar.WEDNESDAY:
                weekStr = "三";
                break;
            case Calendar.THURSDAY:
                weekStr = "四";
                break;
            case Calendar.FRIDAY:
                weekStr = "五";
                break;
            case Calendar.SATURDAY:
                weekStr = "六";
                break;
            default:
                break;
        }
        return year + "年" + month + "月" + day + "日 " + hour + "时" + minute + "分  周" + weekStr;

    }

    /**
     * Delegates unchanged to getTime(Calendar).
     */
    public static String getTimeByWheel(Calendar calendar) {
        return getTime(calendar);

    }

    /**
     * The result holds only year, month, day and the weekday character, with no time of day.
     */
    public static String getTimeYMD(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String weekStr = null;
        switch (week) {
            case Calendar.SUNDAY:
                weekStr = "日";
                break;
            case Calendar.MONDAY:
                weekStr = "一";
                break;
            case Calendar.TUESDAY:
                weekStr = "二";
                break;
            case Calendar.WEDNESDAY:
                weekStr = "三";
                break;
            case Calendar.THURSDAY:
                weekStr = "四";
                break;
            case Calendar.FRIDAY:
                weekStr = "五";
                break;
            case Calendar.SATURDAY:
                weekStr = "六";
                break;
            default:
                break;
        }
        return year + "年" + month + "月" + day + "日 " + "周" + weekStr;

    }

    /**
     * Zero-pads both fields to two digits and joins them with " : ", so 9:05 gives "09 : 05".
     */
    public static String getTimeHM(Calendar calendar) {

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        return (hour < 10 ? "0" + hour : "" + hour) + " : " + (minute < 10 ? "0" + minute : "" + minute);

    }


    public static String getTimeByWheelYMD(Calendar calendar) {
        return getTimeYMD(calendar);

    }

    /**
     * Every preference helper here shares the "User Session" file. A missing key reads as the
     * empty string.
     */
    public static String getSP(Context context, String tag) {
        SharedPreferences reader = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        return reader.getString(tag, "");
    }

    /**
     * commit writes synchronously, so the value is stored by the time this returns.
     */
    public static void setSP(Context context, String tag, String setString) {
        SharedPreferences sp = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tag, setString);
        editor.commit();
    }

    /**
     * Reads true until setNotFirst has stored false under the same version key.
     */
    public static boolean isFirst(Context context, String version) {
        SharedPreferences reader = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        return reader.getBoolean(version, true);
    }

    public static void setNotFirst(Context context, String version) {
        SharedPreferences sp = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(version, false);
        editor.commit();
    }

    /**
     * Defaults to false when setIsLogin has never run.
     */
    public static boolean isLogin(Context context) {
        SharedPreferences reader = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        return reader.getBoolean("is_login", false);
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        SharedPreferences sp = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_login", isLogin);
        editor.commit();
    }

    public static String getUserName(Context context) {

        SharedPreferences reader = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        return reader.getString("lili_end_username", "");
    }

    public static String getUserId(Context context) {

        SharedPreferences reader = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        return reader.getString("lili_username_id", "");
    }

    /**
     * Reads the current count through getBudge and writes it back plus one. A count that was never
     * set starts from 0.
     */
    public static void setBudge(Context context) {
        SharedPreferences sp = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("lili_budge", getBudge(context) + 1);
        editor.commit();
    }

    public static void clearBudge(Context context) {
        SharedPreferences sp = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("lili_budge", 0);
        editor.commit();
    }

    public static int getBudge(Context context) {
        SharedPreferences reader = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        return reader.getInt("lili_budge", 0);
    }

    /**
     * Picks a text size from the default display's pixel width: 1080–1439 gives 47, 1440 and up
     * gives 65, up to 320 gives 10, 720–799 gives 28 and 321–499 gives 25. Widths that fall in no
     * band, such as 600 or 900, return -1.
     */
    public static int getTimeRollerTextSize(Context context) {
        int size = -1;
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();

        if (width < 1440 && width >= 1080) {
            size = 47;
        } else if (width >= 1440) {
            size = 65;

        } else if (width <= 320) {

            size = 10;
        } else if (width >= 720 && width < 800) {

            size = 28;
        } else if (width < 500 && width > 320) {

            size = 25;
        }
        return size;
    }


    /**
     * change Calendar to String
     */

    public static String calendar2String(Calendar calendar) {
        // The output begins with the date followed by a space, which is the shape isSameDay
        // searches for in the value initThings stores.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    /**
     * The token is the "lili_token" key of the same preferences file.
     */
    public static String getToken(Context context) {
        return getSP(context, "lili_token");
    }

    /**
     * Nothing is shown when content is null. The single positive button only dismisses the dialog.
     */
    public static void commonDialogOneBtn(Context context, String title, String content, String buttonName) {
        if (content != null) {
            TwoButtonDialog.Builder alert = new TwoButtonDialog.Builder(context);
            alert.setTitle(title);
            alert.setMessage(content);
            alert.setPositiveButton(buttonName,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alert.create().show();
        }
    }

    public static boolean isSameDay(String date) {
        boolean result = false;
        if (!StringUtils.isEmpty(date)) {
            // The pattern ends with a space, so the input must contain today's date followed by a
            // space. A bare date with no time part, a different day, or an empty input all give
            // false.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
            String dateCurrent = format.format(Calendar.getInstance().getTime());
            if (date.contains(dateCurrent)) {
                result = true;
            }
        }
        return result;
    }

    public static void setAlarmOnce(Context context, ThingData data) {

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("thing", data);
        // The item's aid is the request code, so each item gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same aid. cancelAlarm
        // rebuilds the same match.
        PendingIntent sender = PendingIntent
                .getBroadcast(context, data.getAid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = new DateTime(data.getTodoTime()).getCalendar();
        calendar.getTimeInMillis(); // the instant of todoTime here, kept by setTimeZone
        // After the switch to GMT+8, the month and year additions below step calendar fields in
        // that zone rather than in the device zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long systemTime = System.currentTimeMillis();
        // Type 0 is one-shot, so a time already past is dropped without scheduling. Types 3 and 4
        // roll forward a month or a year at a time until they are not before now; for example, a
        // monthly item due on the 10th and checked on the 20th fires on the 10th of next month.
        // Other types schedule the stored time as it is.
        if (data.getRepeatType() == 0) {// 不重复
            if (calendar.getTimeInMillis() < systemTime) {
                L.d(TAG, "over");
                return;
            }
        } else if (data.getRepeatType() == 3) {
            while (calendar.getTimeInMillis() < systemTime) {
                calendar.add(Calendar.MONTH, 1);
            }

        } else if (data.getRepeatType() == 4) {
            while (calendar.getTimeInMillis() < systemTime) {
                calendar.add(Calendar.YEAR, 1);
            }
        }
        L.d(TAG, "success---->" + new DateTime(calendar.getTimeInMillis()).toString());
        // 获取AlarmManager系统服务
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes a wall-clock instant and wakes the device.
        am.set(
                AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        L.d(TAG, "setAlarmOnce");
    }

    /**
     * Handles type 1 (daily) and type 2 (weekly). Any other type returns without scheduling.
     */
    public static void setAlarmRepeated(Context context, ThingData data) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("thing", data);
        PendingIntent sender = PendingIntent
                .getBroadcast(context, data.getAid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The repeating alarm runs on the elapsed-realtime clock, so the wall-clock gap to the
        // next occurrence is added to the current elapsed time.
        long firstTime = SystemClock.elapsedRealtime();
        long systemTime = System.currentTimeMillis();
        Calendar calendar = new DateTime(data.getTodoTime()).getCalendar();
        calendar.getTimeInMillis(); // the instant of todoTime here, kept by setTimeZone
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long selectTime = calendar.getTimeInMillis();
        long time = 0;
        if (data.getRepeatType() == 1) {
            // Rolls forward one day per step. For example, with an item due at 08:00 yesterday and
            // the time now 10:00, both yesterday's and today's 08:00 are past, so tomorrow's 08:00
            // is chosen; time becomes 22 hours and firstTime is the elapsed time plus 22 hours.
            while (systemTime > selectTime) {
                calendar.add(Calendar.DATE, 1);
                selectTime = calendar.getTimeInMillis();
            }
            time = selectTime - systemTime;
            firstTime += time;
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY, sender);
            L.d(TAG, "time ==== " + time + ", selectTime ===== " + selectTime + ", systemTime ==== " + systemTime
                    + ", firstTime === " + firstTime);
        } else if (data.getRepeatType() == 2) {
            while (systemTime > selectTime) {
                // Advances one week per step, matching the seven-day interval below.
                calendar.add(Calendar.WEEK_OF_MONTH, 1);
                selectTime = calendar.getTimeInMillis();
            }
            time = selectTime - systemTime;
            firstTime += time;
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY * 7, sender);
            L.d(TAG, "time ==== " + time + ", selectTime ===== " + selectTime + ", systemTime ==== " + systemTime
                    + ", firstTime === " + firstTime);
        }
    }


    public static void setAlarm(Context context, ThingData thingData) {
        // Cancelling first means a changed time or repeat type never leaves an older alarm behind
        // for the same aid.
        cancelAlarm(context, thingData);
        L.d(TAG, thingData.toString());
        // Monthly and yearly periods vary in length, so types 3 and 4 take the one-shot path with
        // the next date computed ahead of time. Only daily and weekly items use a fixed
        // AlarmManager interval.
        if (thingData.getRepeatType() == 0 || thingData.getRepeatType() == 3 || thingData.getRepeatType() == 4) {
            setAlarmOnce(context, thingData);
        } else {
            setAlarmRepeated(context, thingData);
        }
    }

    public static void cancelAlarm(Context context, ThingData thingData) {
        // 关闭当前的Alarm
        Intent intent = new Intent(context, AlarmReceiver.class);
        // This intent carries no extras, but extras are not part of PendingIntent matching, so it
        // still finds the alarm set under the same aid.
        PendingIntent sender = PendingIntent
                .getBroadcast(context, thingData.getAid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    public static void initAlarmByUserId(Context context, String userId) {
        // Re-arms every stored item of the user. Because setAlarm cancels first, running this
        // again does not stack alarms.
        List<ThingData> lists = ThingDbTools.queryAllByUserId(userId);
        for (int i = 0; i < lists.size(); i++) {
            setAlarm(context, lists.get(i));
        }
    }

    public static void cancelAllAlarmByUserId(Context context, String userId) {
        List<ThingData> lists = ThingDbTools.queryAllByUserId(userId);
        for (int i = 0; i < lists.size(); i++) {
            cancelAlarm(context, lists.get(i));
        }
    }

    public static boolean isThingLocal(Context context, ThingData thingData) {
        List<ThingData> lists = ThingDbTools.queryByThing(context, thingData);
        Log.d(TAG, "" + lists.size());
        // True when the lookup returns at least one matching row.
        if (lists != null && lists.size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    public static void sendSyncBroadcast(Context context, ArrayList<ThingData> thingDatas) {
        // Receivers registered for "lili_action_sync_things" get the list under the "syncThings"
        // extra.
        Intent intent = new Intent("lili_action_sync_things");
        intent.putExtra("syncThings", thingDatas);
        context.sendBroadcast(intent);
    }

    /**
     * 判断当前是 休息 还是 上班
     *
     * @return 0:正常   1:休息   2:上班
     */


    public static int isRestOrWork(Calendar calendar) {
        // restTimes is checked first, so a date that appears in both lists yields 1.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(calendar.getTime());
        if (LiliData.restTimes.contains(time)) {
            return 1;
        } else if (LiliData.workTimes.contains(time)) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getCurrentVersion(Context context) {
        String curVersionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            curVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return curVersionName;
    }

    /**
     * Returns the first index whose gEvents entry equals tag. An unknown tag also yields 0, which
     * cannot be told apart from a match on the first entry.
     */
    public static int getPositionByTag(String tag) {
        for (int i = 0; i < LiliData.gEvents.length; i++) {
            if (tag.equals(LiliData.gEvents[i])) {
                return i;
            }
        }
        return 0;
    }

    public static void resetThings(Context context) {
        String userId = LiliApplication.getInstance().getUser_2().getUserId();
        // The stored "lili_user_id" is the user whose alarms were last armed. An empty stored id
        // or an equal one changes no alarms. A different id cancels every alarm of the previous
        // user and then arms the current user's alarms.
        if (StringUtils.isEmpty(AppTools.getSP(context, "lili_user_id"))) {
            L.d(TAG, "empty");
        } else if (userId.equals(AppTools.getSP(context, "lili_user_id"))) {
            L.d(TAG, "equals");
        } else {
            L.d(TAG, "init");
            List<ThingData> oldThings = ThingDbTools.queryAllByUserId(AppTools.getSP(context, "lili_user_id"));
            for (int i = 0; i < oldThings.size(); i++) {
                L.d(TAG, "cancel---->" + oldThings.get(i).toString());
                AppTools.cancelAlarm(context, oldThings.get(i));
            }
            List<ThingData> newThings = ThingDbTools.queryAllByUserId(userId);
            for (int i = 0; i < newThings.size(); i++) {
                L.d(TAG, "set---->" + newThings.get(i).toString());
                AppTools.setAlarm(context, newThings.get(i));
            }
        }
        // Stored in every branch, so the next call compares against this user.
        AppTools.setSP(context, "lili_user_id", userId);
    }

    public static void initThings(Context context) {
        // The stored value is the last run's calendar2String output, so this block runs at most
        // once per calendar day. For example, the first call on the 15th re-arms all alarms, and a
        // second call that day does nothing.
        if (!AppTools.isSameDay(AppTools.getSP(context, "lili_initthings_isdo"))) {
            L.d(TAG, "1-->15");
            //每个月的 1号  和15号 全量重置一次
            Calendar calendar = Calendar.getInstance();
            // All of the current user's alarms are re-armed only on the 1st and the 15th of the
            // month.
            if (calendar.get(Calendar.DATE) == 1 || calendar.get(Calendar.DATE) == 15) {
                List<ThingData> thingDatas = ThingDbTools.queryAllByUserId(LiliApplication.getInstance().getUser_2().getUserId());
                for (int i = 0; i < thingDatas.size(); i++) {
                    L.d(TAG, "initThingSet---->" + thingDatas.get(i).toString());
                    AppTools.setAlarm(context, thingDatas.get(i));
                }
            }
            // Written on every day the check runs, not only on the reset days.
            AppTools.setSP(context, "lili_initthings_isdo", calendar2String(Calendar.getInstance()));
        }
    }

    public static boolean isCopyQuestionBank(Context context) {
        SharedPreferences reader = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        // True while the saved code is below 1, which includes the case where saveQuestionBankCode
        // has never been called.
        int code = reader.getInt("question_bank_version_code", 0);
        if (code < 1) {
            return true;
        }
        return false;
    }

    public static void saveQuestionBankCode(Context context, int code) {
        SharedPreferences sp = context.getSharedPreferences("User Session",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("question_bank_version_code", code);
        editor.commit();
    }

    /**
     * 获取距离某个事情的天数
     * 下次代办时间在当天的，返回0
     */
    public static int getDaysMatterByThing(ThingData thingData) {
        Calendar cl = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateCurrent = simpleDateFormat.format(cl.getTime());
        if (StringUtils.isEmpty(thingData.getNextTodoTime())) {
            thingData.setNextTodoTime(thingData.getTodoTime());
        }
        if (thingData.getNextTodoTime().contains(dateCurrent)) {
            return 0;
        } else {
            Date date = null;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = format.parse(thingData.getNextTodoTime());
            } catch (ParseException e) {
                e.printStackTrace();
                try {
                    date = format.parse(thingData.getTodoTime());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }

            double day = 0;
            cl.set(Calendar.HOUR_OF_DAY, 23);
            cl.set(Calendar.MINUTE, 59);
            cl.set(Calendar.SECOND, 59);
            // Measures from today at 23:59:59 and rounds up. An item at 10:00 two days ahead is 1
            // day 10:00:01 away, or 1.42 days, giving 2; an item at 10:00 yesterday is about -1.58
            // days, giving -1.
            day = (double) (date.getTime() - cl.getTimeInMillis()) / 24 / 60 / 60 / 1000;
            L.d(TAG, day + "<----day");
            return (int) Math.ceil(day);
        }
    }

    /**
     * 重置计算下一次 导航界面的代办事件（之后不显示过去了的事情）
     *
     * @return ThingData
     */
    public static ThingData resetNextTodoTime(ThingData thingData) {
        L.d(TAG, "resetNextTodoTime" + thingData.toString());
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateCurrent = simpleDateFormat.format(calendar.getTime());
        if (StringUtils.isEmpty(thingData.getNextTodoTime())) {
            thingData.setNextTodoTime(thingData.getTodoTime());
        }
        // Only a date on a day other than today is examined, and only one that is already before
        // now gets moved.
        if (!thingData.getNextTodoTime().contains(dateCurrent)) {
            Date date = null;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = format.parse(thingData.getNextTodoTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date.getTime() < calendar.getTimeInMillis()) {
                Calendar calendarTodo = new DateTime(thingData.getNextTodoTime()).getCalendar();
                calendarTodo.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                long time = calendarTodo.getTimeInMillis();
                // Each repeat type adds its period to the GMT+8 calendar until the date is no
                // longer before now. For a weekly item last due eight days ago at 09:00, with the
                // time now 10:00, one step still leaves it a day in the past and a second step
                // lands six days ahead.
                switch (thingData.getRepeatType()) {
                    case 0://不重复
                        // One-time items keep their past date unchanged.
                        return thingData;
                    case 1://每天
                        while (time < calendar.getTimeInMillis()) {
                            calendarTodo.add(Calendar.DAY_OF_MONTH, 1);
                            time = calendarTodo.getTimeInMillis();
                        }
                        break;
                    case 2://每周
                        while (time < calendar.getTimeInMillis()) {
                            calendarTodo.add(Calendar.WEEK_OF_MONTH, 1);
                            time = calendarTodo.getTimeInMillis();
                        }
                        break;
                    case 3://每月
                        while (time < calendar.getTimeInMillis()) {
                            calendarTodo.add(Calendar.MONTH, 1);
                            time = calendarTodo.getTimeInMillis();
                        }
                        break;
                    case 4://每年
                        while (time < calendar.getTimeInMillis()) {
                            calendarTodo.add(Calendar.YEAR, 1);
                            time = calendarTodo.getTimeInMillis();
                        }
                        break;

                }
                // The rolled-forward date is written back in DateTime's toString5 format on the
                // same object, which is also returned.
                thingData.setNextTodoTime(new DateTime(calendarTodo).toString5());
            }
            L.d(TAG, "thingData-->" + thingData.toString());
            return thingData;
        }
        return thingData;
    }

    /**
     * 重置所有还没有 下次代办事件时间的 之前的 代办事件
     */
    public static void initNextTodoTime(Context context) {
        // Each item that has no next date gets one computed and saved back through ThingDbTools.
        List<ThingData> things = ThingDbTools.queryNotSetNextTodoTime();
        for (int i = 0; i < things.size(); i++) {
            ThingDbTools.updateThing(context, resetNextTodoTime(things.get(i)));
        }

    }

    /**
     * @return 返回从今天起之后最多 num 个节日
     */
    public static List<ThingData> getFestival(int num) {
        List<ThingData> thingDatas = new ArrayList<ThingData>();
        // Names and times are paired by index, so arrays of unequal length produce an empty list.
        if (LiliData.festivalNames.length == LiliData.festivalTimes.length) {
            int pos = LiliData.festivalTimes.length;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String timeNow = simpleDateFormat.format(new Date());
            // Dates compare as yyyy-MM-dd strings, where text order equals date order, so pos
            // becomes the first entry dated today or later. The scan relies on festivalTimes being
            // in ascending order.
            for (int i = 0; i < LiliData.festivalTimes.length; i++) {
                if (timeNow.compareTo(LiliData.festivalTimes[i]) == 0 || timeNow.compareTo(LiliData.festivalTimes[i]) < 0) {
                    pos = i;
                    break;
                }
            }
            // Takes at most num entries starting at pos. For example, 10 entries with the first
            // upcoming one at index 7 and num 5 give the 3 entries at indices 7–9. When no entry
            // is upcoming, pos stays at the array length and nothing is returned.
            for (int i = 0; i < (LiliData.festivalTimes.length - pos >= num ? num : LiliData.festivalTimes.length - pos); i++) {
                ThingData thingData = new ThingData();
                thingData.setTitle(LiliData.festivalNames[i + pos]);
                thingData.setTodoTime(LiliData.festivalTimes[i + pos] + " 08:00:00");
                thingData.setTag("节日");
                thingDatas.add(thingData);
            }
            return thingDatas;
        } else
            return thingDatas;

    }

    /**
     * True when friends is empty or lacks the current user id among its comma-separated ids.
     */
    public static boolean isSponsor(ThingData thingData) {
        // Wrapping both sides in commas matches whole ids only: friends "12,34" becomes ",12,34,",
        // which contains ",34," but not ",3,".
        if (StringUtils.isEmpty(thingData.getFriends()) || !("," + thingData.getFriends() + ",").contains("," + LiliApplication
                .getInstance().getUser_2().getUserId() + ",")) {
            return true;
        } else {
            return false;
        }
    }
}
