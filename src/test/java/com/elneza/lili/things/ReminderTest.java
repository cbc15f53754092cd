/*
 * Checks that saving a thing schedules an alarm at its time. Firing that alarm opens the notify
 * dialog and starts MusicService, or opens the lock-screen dialog when the keyguard is locked. It
 * also checks the date rules behind AppTools.resetNextTodoTime and the ThingDbTools day queries.
 * fire is the shared step: it sends the alarm's PendingIntent and drains the main looper before
 * reading the started activity.
 */
package com.elneza.lili.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.service.MusicService;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.ThingNotifyDialogActivity;
import com.elneza.lili.view.activity.ThingNotifyDialogLockActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Calendar;

/** The reminder at its time, and the date rules reminders and the schedule rest on. */
public class ReminderTest extends ThingsTest {

    private Intent fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the operation only posts the broadcast; idling the main looper runs the
        // receiver, so the activity it starts can be read on the next line.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void alarmOpensTheNotifyDialogWithItsSound() throws Exception {
        login(app, "13900000351", "小孙");
        ThingDbTools.saveThing(app, thing("妈妈生日", "生日", day(2), 4));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is set for exactly the thing's stored time in milliseconds.
        assertEquals(new DateTime(day(2)).getTime(), alarm.triggerAtTime);

        Intent shown = fire(alarm);
        assertEquals(ThingNotifyDialogActivity.class.getName(), shown.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(ThingNotifyDialogActivity.class, shown).setup().get();
        assertEquals("生日", text(dialog, R.id.notify_type));
        Intent sound = shadowOf(app).getNextStartedService();
        // The started service Intent is resolved through the package manager to the declared
        // service name, rather than read from its component.
        assertEquals(MusicService.class.getName(), app.getPackageManager().resolveService(sound, 0).serviceInfo.name);
        // The close button finishes the dialog.
        dialog.findViewById(R.id.img_btn).performClick();
        assertTrue(dialog.isFinishing());
        Robolectric.buildService(MusicService.class).create().destroy();

        // With the keyguard locked, firing the same alarm again must open the lock-screen variant
        // instead.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        shown = fire(alarm);
        ShadowChoreographer.setPaused(true); // its dots animate for ever: frames only as the clock moves
        assertEquals(ThingNotifyDialogLockActivity.class.getName(), shown.getComponent().getClassName());
        Activity locked = Robolectric.buildActivity(ThingNotifyDialogLockActivity.class, shown).setup().get();
        assertEquals("生日", text(locked, R.id.text_notify_type));
    }

    /** Today plus days (at 09:00) moved by field and amount, as the stored text. */
    private static String shifted(int days, int field, int amount) {
        // For example, shifted(3, WEEK_OF_YEAR, -4) is 09:00 three days from now, moved four weeks
        // back.
        Calendar c = new DateTime(day(days)).getCalendar();
        c.add(field, amount);
        return new DateTime(c).toString5();
    }

    @Test
    public void nextOccurrenceAndReminderDay() throws Exception {
        // A weekly thing four weeks in the past rolls forward to day 3, and a yearly one five
        // years back rolls forward to day 100. The one-off thing three days ago keeps its past
        // time.
        ThingData weekly = AppTools.resetNextTodoTime(thing("周跑", "其他", shifted(3, Calendar.WEEK_OF_YEAR, -4), 2));
        ThingData yearly = AppTools.resetNextTodoTime(thing("纪念", "纪念日", shifted(100, Calendar.YEAR, -5), 4));
        ThingData once = AppTools.resetNextTodoTime(thing("旧事", "其他", day(-3), 0));
        assertEquals(day(3) + "|" + day(100) + "|" + day(-3), weekly.getNextTodoTime() + "|" + yearly.getNextTodoTime() + "|" + once.getNextTodoTime());

        login(app, "13900000352", "小孙");
        ThingData birthday = thing("外婆生日", "生日", "2000-05-20 09:00:00", 4);
        // With the ahead time "6", the remind query a month before the birthday finds it, while
        // the query on the day itself finds nothing.
        birthday.setAheadTime("6");
        ThingDbTools.saveThing(app, birthday);
        assertEquals(1, ThingDbTools.queryRemind(new DateTime("2030-04-20").getCalendar()).size());
        assertEquals(0, ThingDbTools.queryRemind(new DateTime("2030-05-20").getCalendar()).size());
        // substring(0, 11) keeps the date and its trailing space, so this thing falls at today's
        // midnight.
        ThingDbTools.saveThing(app, thing("零点", "其他", day(0).substring(0, 11) + "00:00:00", 0));
        assertEquals(2, ThingDbTools.queryAllSchedule().size()); // the birthday, and today's midnight too
    }

    @Test
    public void yearlyThingsMatchTheirMonthAndDayOnly() throws Exception {
        login(app, "13919190002", "小孙");
        ThingData birthday = thing("爸爸生日", "生日", "2005-12-20 09:00:00", 4);
        birthday.setAheadTime("2");
        ThingDbTools.saveThing(app, birthday);
        ThingDbTools.saveThing(app, thing("结婚纪念", "纪念日", "2005-12-20 09:00:00", 4));
        ThingDbTools.saveThing(app, thing("年会", "其他", "2005-12-20 09:00:00", 4));
        Calendar may12 = new DateTime("2030-05-12").getCalendar(); // "05-12" stands in 2005-12 too
        // All four queries find nothing on May 12.
        assertEquals("0 0 0 0", ThingDbTools.queryBirthday(may12).size() + " " + ThingDbTools.queryMemorial(may12).size()
                + " " + ThingDbTools.queryTodo(may12).size() + " " + ThingDbTools.queryRemind(may12).size());
        Calendar dec20 = new DateTime("2030-12-20").getCalendar();
        // On December 20 the birthday, the memorial and the other thing each match once, though
        // their stored year is 2005.
        assertEquals("1 1 1", ThingDbTools.queryBirthday(dec20).size() + " " + ThingDbTools.queryMemorial(dec20).size()
                + " " + ThingDbTools.queryTodo(dec20).size());
        // The ahead time "2" makes the birthday show up in the remind query for the day before.
        assertEquals(1, ThingDbTools.queryRemind(new DateTime("2030-12-19").getCalendar()).size());
    }
}
