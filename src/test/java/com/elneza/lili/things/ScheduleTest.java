package com.elneza.lili.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elneza.lili.R;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.entity.ThingAddData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.amap.PoiAroundActivity;
import com.elneza.lili.view.activity.fortune.AddNewFriendActivity;
import com.elneza.lili.view.activity.fortune.AddThingActivity2;
import com.elneza.lili.view.activity.fortune.ModifyThingActivity2;
import com.elneza.lili.view.activity.fortune.NotifyTimeActivity;
import com.elneza.lili.view.activity.fortune.ThingDetailDialogActivity1;
import com.elneza.lili.view.activity.schedule.AddScheduleActivity;
import com.elneza.lili.view.activity.schedule.ScheduleActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The schedule tab: its list with countdowns, search, hide and unhide, add, detail, edit and delete. */
public class ScheduleTest extends ThingsTest {
    /**
     * Builds a fresh row (null convertView) for every adapter position after the list's header
     * views and takes the text of view id from it, so the order is the adapter's, not that of the
     * laid-out children.
     */
    private static List<String> rows(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> texts = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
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
        // Repeat type 2 is weekly, as the quick-add test expects a 7-day alarm interval for it, so
        // a next date five days past rolls on to 7 - 5 = 2 days ahead; that puts 周会 between 体检 at
        // one day and 交房租 at five.
        ThingData weekly = thing("周会", "工作", day(-12), 2);
        ThingDbTools.saveThing(app, weekly);
        weekly.setNextTodoTime(day(-5)); // as stored when that date passed
        // Updating after saveThing leaves day(-5) as the stored next date, whatever the save wrote
        // there.
        LiliApplication.thingdb.update(weekly);
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();

        // Upcoming items sort by how soon they come, and the past one-off 旧事 goes last, labelled
        // 已过期 instead of a countdown; the count still includes it, giving 5.
        assertEquals("[开会, 体检, 周会, 交房租, 旧事]", rows(activity, R.id.tv_content).toString());
        assertEquals("[今天, 明天, 倒计时 2 天, 倒计时 5 天, 已过期]", rows(activity, R.id.tv_schedule).toString());
        assertEquals("所有事项 ( 5 )", text(activity, R.id.tv_all_thing_count));

        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("房租");
        // The search runs on the keyboard's search action; 房租 matches only 交房租, and tv_cancel
        // brings back all five rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[交房租]", rows(activity, R.id.tv_content).toString());
        activity.findViewById(R.id.tv_cancel).performClick();
        assertEquals(5, rows(activity, R.id.tv_content).size());

        ListView list = (ListView) activity.findViewById(R.id.list);
        // Position headers + 1 is the second item, 体检; its tv_hidden tap is expected to set
        // isHidden on index 1 of queryAllSchedule, the same thing.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.tv_hidden).performClick();
        assertEquals("true", ThingDbTools.queryAllSchedule().get(1).getIsHidden());
        // The rows are checked on a freshly built screen, which drops the hidden 体检.
        activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        assertEquals("[开会, 周会, 交房租, 旧事]", rows(activity, R.id.tv_content).toString());

        // Tapping the all-items count shows hidden items again and writes isHidden back to false.
        activity.findViewById(R.id.tv_all_thing_count).performClick();
        assertEquals(5, rows(activity, R.id.tv_content).size());
        assertEquals("false", ThingDbTools.queryAllSchedule().get(1).getIsHidden());
    }

    @Test
    public void addsAnItemWithLunarTimeReminderPlaceAndFriend() throws Exception {
        LoginData.User me = login(app, "13900000291", "小王");
        LoginData.User friend = account("13900000292", "阿强");
        befriend(me, friend);
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        schedule.findViewById(R.id.rl_add).performClick();
        Activity chooser = next(schedule, AddScheduleActivity.class);
        chooser.findViewById(R.id.ll_life).performClick();
        Activity add = next(chooser, AddThingActivity2.class);

        ((EditText) add.findViewById(R.id.edit_content)).setText("同学聚会");
        add.findViewById(R.id.ll_time).performClick();
        View popup = popup(add);
        WheelView year = (WheelView) popup.findViewById(R.id.wv_year);
        year.setCurrentItem(year.getCurrentItem() + 1);
        popup.findViewById(R.id.tv_time_lunar).performClick();
        popup.findViewById(R.id.bt_time_ok).performClick();
        assertTrue(text(add, R.id.tv_time).matches("\\d{4}年\\S*月\\S+"));

        add.findViewById(R.id.ll_notify).performClick();
        // Notify row 3 is shown as 提前2天 and saved as aheadTime 3.
        tapRow((ListView) next(add, NotifyTimeActivity.class).findViewById(R.id.list), 3);
        assertEquals("提前2天", text(add, R.id.tv_notify));

        add.findViewById(R.id.ll_location).performClick();
        Activity place = next(add, PoiAroundActivity.class);
        ((EditText) place.findViewById(R.id.et_search)).setText("人民公园");
        place.findViewById(R.id.tv_search).performClick();
        tapRow((ListView) place.findViewById(R.id.list), 0);
        assertEquals("人民公园", text(add, R.id.tv_location));

        // rl_ok opens the friend picker instead of saving; the save happens once the picker
        // commits, which is why the test waits for the picker to finish before reading the
        // database.
        add.findViewById(R.id.rl_ok).performClick();
        Activity friends = next(add, AddNewFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.mListView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        friends.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> friends.isFinishing());

        ThingData saved = ThingDbTools.queryAll().get(0);
        assertTrue(saved.getTodoTime().startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));
        // Location and friends are joined with no separator: the saved location is 人民公园|| and the
        // friend's id follows it directly, then isSync 1 and isLuna true.
        assertEquals("同学聚会|生活|3|人民公园||" + friend.getUserId() + "|1|true", saved.getTitle() + "|" + saved.getTag() + "|"
                + saved.getAheadTime() + "|" + saved.getLocation() + saved.getFriends() + "|" + saved.getIsSync() + "|" + saved.getIsLuna());
        assertTrue(add.isFinishing());
        assertTrue(call("/todo/detail?todoId=" + saved.getId() + "&token=" + me.getToken()).contains("同学聚会"));
        assertEquals(new DateTime(saved.getTodoTime()).getTime(),
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
    }

    /** A todo of me with friend joined on the server, stored locally as the app does after adding it. */
    private ThingData shared(LoginData.User me, LoginData.User friend, String title, int days) throws Exception {
        // The location carries a trailing ||; the detail screen shows only 会议室 for it.
        ThingData t = thing(title, "工作", day(days), 0);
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

    /** Taps the first schedule row and opens the detail it starts, once the server's detail is in. */
    private static Activity openDetail(ScheduleActivity schedule) throws Exception {
        ListView list = (ListView) schedule.findViewById(R.id.list);
        // getChildAt reads laid-out children, so this relies on setup having laid the list out;
        // the row's ll_all_thing is tapped rather than the list item.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.ll_all_thing).performClick();
        Activity detail = next(schedule, ThingDetailDialogActivity1.class);
        waitFor(() -> detail.findViewById(R.id.ll_participants).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void detailSharesEditsAndDeletes() throws Exception {
        LoginData.User me = login(app, "13900000301", "老周");
        LoginData.User friend = account("13900000302", "小陈");
        befriend(me, friend);
        ThingData first = shared(me, friend, "周报", 2);
        first.setFriends(friend.getUserId() + "," + me.getUserId() + "0"); // a joiner whose id holds mine
        LiliApplication.thingdb.update(first);
        ThingData t = shared(me, friend, "周会", 3);
        t.setIsLuna("true");
        LiliApplication.thingdb.update(t);
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ListView list = (ListView) schedule.findViewById(R.id.list);
        // Deletes the first row, 周报 at two days; although friends holds an id that merely contains
        // mine, the asserts below expect me handled as the owner: the local row goes entirely and
        // the server answers 事项不存在.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_del).performClick();
        // Runs the main looper's tasks due within one second of the tap before polling the
        // database.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ThingDbTools.queryTodo(first.getId()) == null);
        assertTrue(call("/todo/detail?todoId=" + first.getId() + "&token=" + me.getToken()).contains("事项不存在"));
        assertEquals("[周会]", rows(schedule, R.id.tv_content).toString());

        Activity detail = openDetail(schedule);
        // aheadTime 1, as thing() sets it, is shown as 准时提醒.
        assertEquals("小陈|会议室|准时提醒", text(detail, R.id.tv_participants) + "|"
                + text(detail, R.id.tv_location) + "|" + text(detail, R.id.tv_remind));
        detail.findViewById(R.id.iv_share).performClick();
        // The share tap starts a chooser; the text sent is in the intent it wraps under
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("老周邀请您" + t.getTodoTime() + "在会议室参加“周会”") && text.endsWith("todoId=" + t.getId()));

        detail.findViewById(R.id.tv_edit).performClick();
        Activity modify = next(detail, ModifyThingActivity2.class);
        ((EditText) modify.findViewById(R.id.edit_content)).setText("周会改期");
        modify.findViewById(R.id.rl_ok).performClick();
        Activity friends = next(modify, AddNewFriendActivity.class);
        waitFor(() -> "已选1人".equals(text(friends, R.id.tv_accout)));
        friends.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "周会改期".equals(ThingDbTools.queryTodo(t.getId()).getTitle()));
        // Editing keeps the lunar flag set before the schedule screen was built.
        assertEquals("true", ThingDbTools.queryTodo(t.getId()).getIsLuna());
        assertTrue(call("/todo/detail?todoId=" + t.getId() + "&token=" + friend.getToken()).contains("周会改期"));
        assertTrue(modify.isFinishing());

        openDetail(schedule).findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(ThingDbTools.queryAll().isEmpty());
        ThingData deleted = ThingDbTools.queryTodo(t.getId());
        // This delete is soft: queryAll no longer returns the row, but queryTodo still finds it
        // marked lili_thing_sync_del with isSync 0, waiting to be pushed.
        assertEquals("lili_thing_sync_del|0", deleted.getSyncStatus() + "|" + deleted.getIsSync());
    }

    @Test
    public void friendsAreCheckedByWholeIdsAndRowsShowTheirOwnTags() throws Exception {
        LoginData.User me = login(app, "13900002101", "小吴");
        LoginData.User tagged = account("13900002102", "阿美");
        befriend(me, tagged);
        befriend(me, account("13900002103", "小乐"));
        call("/friend/update", "token", me.getToken(), "friendId", tagged.getUserId(), "tag", "同事", "remark", "");
        ThingData t = thing("聚餐", "生活", day(2), 0);
        t.setFriends("1" + tagged.getUserId()); // another user's id that holds the friend's id
        Activity friends = Robolectric.buildActivity(AddNewFriendActivity.class,
                new Intent(app, AddNewFriendActivity.class).putExtra("thingData", t)).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.mListView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Neither friend is preselected: 阿美's id appears only inside a longer id, so picked
        // friends must match whole ids.
        assertEquals("已选0人", text(friends, R.id.tv_accout));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("同事", text(row, R.id.tv_friend_tags));
        // Row 0 is passed back as the convertView for position 1, so a recycled row must clear the
        // 同事 tag it showed for 阿美.
        assertEquals("", text(list.getAdapter().getView(1, row, list), R.id.tv_friend_tags));
    }

    @Test
    public void screensLeaveTheBusWhenDestroyed() throws Exception {
        login(app, "13900002104", "小郑");
        List<ActivityController<? extends Activity>> screens = Arrays.asList(Robolectric.buildActivity(ScheduleActivity.class),
                Robolectric.buildActivity(AddThingActivity2.class, new Intent(app, AddThingActivity2.class).putExtra("tag", "生活")),
                Robolectric.buildActivity(ModifyThingActivity2.class,
                        new Intent(app, ModifyThingActivity2.class).putExtra("thingData", thing("聚餐", "生活", day(2), 0))));
        // Each screen goes through setup, then pause, stop and destroy, after which onBus must be
        // false for it.
        for (ActivityController<? extends Activity> screen : screens) {
            Activity activity = screen.setup().get();
            screen.pause().stop().destroy();
            assertFalse(onBus(activity));
        }
    }
}
