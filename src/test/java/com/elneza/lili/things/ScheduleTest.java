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
import android.os.Looper;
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

    /** A todo of me with friend joined on the server, stored locally as the app does after adding it. */
    private ThingData shared(LoginData.User me, LoginData.User friend, String title) throws Exception {
        ThingData t = thing(title, "工作", day(3), 0);
        t.setLocation("会议室||");
        t.setFriends(friend.getUserId());
        String json = call("/todo/add?token=" + me.getToken(), "title", title, "tag", "工作", "todoTime", t.getTodoTime(),
                "aheadTime", "1", "friends", friend.getUserId(), "location", "会议室||", "isHidden", "false");
        t.setId(new Gson().fromJson(json, ThingAddData.class).getData().getId());
        call("/todo/feedback", "token", friend.getToken(), "eventId", t.getId(), "status", "2");
        t.setIsSync(1);
        ThingDbTools.saveThing(app, t);
        return t;
    }

    /** Taps the schedule row at position (headers not counted) and opens the detail it starts. */
    private static Activity openDetail(ScheduleActivity schedule, int position) throws Exception {
        ListView list = (ListView) schedule.findViewById(R.id.list);
        list.getChildAt(list.getHeaderViewsCount() + position).findViewById(R.id.ll_all_thing).performClick();
        Activity detail = next(schedule, com.elneza.lili.view.activity.fortune.ThingDetailDialogActivity1.class);
        waitFor(() -> detail.findViewById(R.id.ll_participants).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void detailShowsParticipantsSharesAndEdits() throws Exception {
        LoginData.User me = login(app, "13900000301", "老周");
        LoginData.User friend = account("13900000302", "小陈");
        befriend(me, friend);
        ThingData t = shared(me, friend, "周会");
        Activity detail = openDetail(Robolectric.buildActivity(ScheduleActivity.class).setup().get(), 0);
        assertEquals("小陈|会议室|准时提醒", ((TextView) detail.findViewById(R.id.tv_participants)).getText() + "|"
                + ((TextView) detail.findViewById(R.id.tv_location)).getText() + "|" + ((TextView) detail.findViewById(R.id.tv_remind)).getText());

        detail.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("老周邀请您" + t.getTodoTime() + "在会议室||参加“周会”") && text.endsWith("todoId=" + t.getId()));

        detail.findViewById(R.id.tv_edit).performClick();
        Activity modify = next(detail, com.elneza.lili.view.activity.fortune.ModifyThingActivity2.class);
        ((EditText) modify.findViewById(R.id.edit_content)).setText("周会改期");
        modify.findViewById(R.id.rl_ok).performClick();
        Activity friends = next(modify, com.elneza.lili.view.activity.fortune.AddNewFriendActivity.class);
        waitFor(() -> "已选1人".equals(((TextView) friends.findViewById(R.id.tv_accout)).getText().toString()));
        friends.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "周会改期".equals(ThingDbTools.queryTodo(t.getId()).getTitle()));
        assertTrue(call("/todo/detail?todoId=" + t.getId() + "&token=" + friend.getToken()).contains("周会改期"));
        assertTrue(modify.isFinishing());
    }

    @Test
    public void deletesOnTheServerFromTheListAndSoftlyFromTheDetail() throws Exception {
        LoginData.User me = login(app, "13900000321", "阿梅");
        LoginData.User friend = account("13900000322", "阿东");
        befriend(me, friend);
        ThingData first = shared(me, friend, "周报");
        ThingData second = shared(me, friend, "月报");
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ListView list = (ListView) schedule.findViewById(R.id.list);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ThingDbTools.queryTodo(first.getId()) == null);
        assertTrue(call("/todo/detail?todoId=" + first.getId() + "&token=" + me.getToken()).contains("事项不存在"));
        assertEquals("[月报]", rows(schedule, R.id.tv_content).toString());

        Activity detail = openDetail(schedule, 0);
        detail.findViewById(R.id.tv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(ThingDbTools.queryAll().isEmpty());
        assertEquals("lili_thing_sync_del", ThingDbTools.queryTodo(second.getId()).getSyncStatus());
        assertEquals(0, ThingDbTools.queryTodo(second.getId()).getIsSync());
    }
}
