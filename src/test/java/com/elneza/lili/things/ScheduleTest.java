package com.elneza.lili.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.schedule.ScheduleActivity;

import com.elneza.lili.entity.LoginData;
import com.elneza.lili.entity.ThingAddData;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import java.util.ArrayList;
import java.util.List;

/** The schedule tab: its list with countdowns, search, hide and unhide, add, detail, edit and delete. */
public class ScheduleTest extends ThingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> rows(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listShowsCountdownsSearchesAndHides() throws Exception {
        login(app, "13900000281", "小李");
        ThingDbTools.saveThing(app, thing("交房租", "还款日", day(5), 0));
        ThingDbTools.saveThing(app, thing("体检", "生活", day(1), 0));
        ThingDbTools.saveThing(app, thing("开会", "工作", day(0), 0));
        ThingDbTools.saveThing(app, thing("旧事", "其他", day(-3), 0));
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();

        assertEquals("[开会, 体检, 交房租, 旧事]", rows(activity, R.id.tv_content).toString());
        assertEquals("[今天, 明天, 倒计时 5 天, 已过期]", rows(activity, R.id.tv_schedule).toString());
        TextView count = (TextView) activity.findViewById(R.id.tv_all_thing_count);
        assertEquals("所有事项 ( 4 )", count.getText().toString());

        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("房租");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[交房租]", rows(activity, R.id.tv_content).toString());
        activity.findViewById(R.id.tv_cancel).performClick();
        assertEquals(4, rows(activity, R.id.tv_content).size());

        ListView list = (ListView) activity.findViewById(R.id.list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.tv_hidden).performClick();
        ThingData hidden = ThingDbTools.queryAllSchedule().get(1);
        assertEquals("体检", hidden.getTitle());
        assertEquals("true", hidden.getIsHidden());
        activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        assertEquals("[开会, 交房租, 旧事]", rows(activity, R.id.tv_content).toString());

        activity.findViewById(R.id.tv_all_thing_count).performClick();
        assertEquals(4, rows(activity, R.id.tv_content).size());
        assertEquals("false", ThingDbTools.queryAllSchedule().get(1).getIsHidden());
    }

    /** Starts the activity that activity has just started, as the app would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void addsAnItemWithLunarTimeReminderPlaceAndFriend() throws Exception {
        LoginData.User me = login(app, "13900000291", "小王");
        LoginData.User friend = account("13900000292", "阿强");
        befriend(me, friend);
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        schedule.findViewById(R.id.rl_add).performClick();
        Activity chooser = next(schedule, com.elneza.lili.view.activity.schedule.AddScheduleActivity.class);
        chooser.findViewById(R.id.ll_life).performClick();
        Activity add = next(chooser, com.elneza.lili.view.activity.fortune.AddThingActivity2.class);

        ((EditText) add.findViewById(R.id.edit_content)).setText("同学聚会");
        add.findViewById(R.id.ll_time).performClick();
        View popup = popup(add);
        WheelView year = (WheelView) popup.findViewById(R.id.wv_year);
        year.setCurrentItem(year.getCurrentItem() + 1);
        popup.findViewById(R.id.tv_time_lunar).performClick();
        popup.findViewById(R.id.bt_time_ok).performClick();
        TextView time = (TextView) add.findViewById(R.id.tv_time);
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d{4}年\\S*月\\S+"));

        add.findViewById(R.id.ll_notify).performClick();
        Activity notify = next(add, com.elneza.lili.view.activity.fortune.NotifyTimeActivity.class);
        tapRow((ListView) notify.findViewById(R.id.list), 3);
        assertEquals("提前2天", ((TextView) add.findViewById(R.id.tv_notify)).getText().toString());

        add.findViewById(R.id.ll_location).performClick();
        Activity place = next(add, com.elneza.lili.view.activity.amap.PoiAroundActivity.class);
        ((EditText) place.findViewById(R.id.et_search)).setText("人民公园");
        place.findViewById(R.id.tv_search).performClick();
        tapRow((ListView) place.findViewById(R.id.list), 0);
        assertEquals("人民公园", ((TextView) add.findViewById(R.id.tv_location)).getText().toString());

        add.findViewById(R.id.rl_ok).performClick();
        Activity friends = next(add, com.elneza.lili.view.activity.fortune.AddNewFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.mListView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        assertEquals("已选1人", ((TextView) friends.findViewById(R.id.tv_accout)).getText().toString());
        friends.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> friends.isFinishing());

        ThingData saved = ThingDbTools.queryAll().get(0);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        assertTrue(saved.getTodoTime(), saved.getTodoTime().startsWith(new com.elneza.lili.entity.DateTime(nextYear).toString()));
        assertEquals("同学聚会|生活|3|人民公园||" + friend.getUserId() + "|1", saved.getTitle() + "|" + saved.getTag() + "|"
                + saved.getAheadTime() + "|" + saved.getLocation() + saved.getFriends() + "|" + saved.getIsSync());
        assertTrue(add.isFinishing());
        assertTrue(call("/todo/detail?todoId=" + saved.getId() + "&token=" + me.getToken()).contains("同学聚会"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(new com.elneza.lili.entity.DateTime(saved.getTodoTime()).getTime(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }
}
