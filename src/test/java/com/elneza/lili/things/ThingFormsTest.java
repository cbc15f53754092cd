package com.elneza.lili.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.fortune.AddThingActivity;
import com.elneza.lili.view.activity.fortune.AddThingActivity1;
import com.elneza.lili.view.activity.fortune.AllThingActivity;
import com.elneza.lili.view.activity.fortune.AskFriendsActivity;
import com.elneza.lili.view.activity.fortune.DateTimeDialogActivity;
import com.elneza.lili.view.activity.fortune.ModifyThingActivity;
import com.elneza.lili.view.activity.fortune.NotifyTimeActivity;
import com.elneza.lili.view.activity.fortune.RepeatActivity;
import com.elneza.lili.view.activity.fortune.ThingDetailDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.Calendar;

/** The quick-add form and its pickers, the all-things list with its local detail and edit, AskFriendsActivity. */
public class ThingFormsTest extends ThingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DateTime picked;

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Subscriber(tag = "MyBirthDay")
    public void birthday(DateTime date) {
        picked = date;
    }

    @Test
    public void quickAddFormsSaveWithRepeatAndReminder() throws Exception {
        login(app, "13900000331", "小赵");
        AddThingActivity add = Robolectric.buildActivity(AddThingActivity.class).setup().get();
        add.findViewById(R.id.rl_ok).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_4).performClick();
        View other = add.getSupportFragmentManager().getFragments().get(3).getView();
        ((EditText) other.findViewById(R.id.edit_content)).setText("买菜");
        other.findViewById(R.id.tv_repeat).performClick();
        tapRow((ListView) next(add, RepeatActivity.class).findViewById(R.id.list), 2);
        other.findViewById(R.id.ll_notify).performClick();
        tapRow((ListView) next(add, NotifyTimeActivity.class).findViewById(R.id.list), 9);
        assertEquals("每周|提前1小时", text(other, R.id.tv_repeat) + "|" + text(other, R.id.tv_notify));
        add.findViewById(R.id.rl_ok).performClick();
        assertTrue(add.isFinishing());
        ThingData saved = ThingDbTools.queryAll().get(0);
        assertEquals("买菜|其他|2|9", saved.getTitle() + "|" + saved.getTag() + "|" + saved.getRepeatType() + "|" + saved.getAheadTime());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(7 * AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);

        FragmentActivity one = Robolectric.buildActivity(AddThingActivity1.class,
                new Intent(app, AddThingActivity1.class).putExtra("tag", "还款日")).setup().get();
        View form = one.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) form.findViewById(R.id.edit_content)).setText("信用卡");
        form.findViewById(R.id.ll_time).performClick();
        View popup = popup(one);
        ((WheelView) popup.findViewById(R.id.wv_day)).setCurrentItem(14);
        popup.findViewById(R.id.bt_time_ok).performClick();
        assertEquals("每月15日", text(form, R.id.tv_time));
        one.findViewById(R.id.rl_ok).performClick();
        ThingData card = ThingDbTools.queryThingByTag("还款日").values().iterator().next();
        assertEquals("信用卡|3|15", card.getTitle() + "|" + card.getRepeatType() + "|" + new DateTime(card.getTodoTime()).getDay());

        EventBus.getDefault().register(this);
        Activity clock = Robolectric.buildActivity(DateTimeDialogActivity.class,
                new Intent(app, DateTimeDialogActivity.class).putExtra("level", 2)).setup().get();
        ((WheelView) clock.findViewById(R.id.wv_year)).setCurrentItem(90);
        clock.findViewById(R.id.bt_clock_dialog_ok).performClick();
        assertEquals(1990, picked.getYear());
    }

    @Test
    public void allThingsOpenTheLocalDetailAndEdit() throws Exception {
        login(app, "13900000341", "小钱");
        ThingDbTools.saveThing(app, thing("房贷", "还款日", day(10), 3));
        ThingDbTools.saveThing(app, thing("年检", "其他", day(20), 4));
        AllThingActivity all = Robolectric.buildActivity(AllThingActivity.class).setup().get();
        assertEquals("所有事项 ( 2 )", text(all.getWindow().getDecorView(), R.id.tv_all_thing_count));
        ListView list = (ListView) all.findViewById(R.id.list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("房贷|还款日", text(row, R.id.tv_content) + "|" + text(row, R.id.tv_tag));
        row.findViewById(R.id.ll_all_thing).performClick();

        Activity detail = next(all, ThingDetailDialogActivity.class);
        View d = detail.getWindow().getDecorView();
        assertEquals("房贷|每月|准时提醒", text(d, R.id.tv_content) + "|" + text(d, R.id.tv_repeat) + "|" + text(d, R.id.tv_remind));
        detail.findViewById(R.id.tv_edit).performClick();
        Activity modify = next(detail, ModifyThingActivity.class);
        modify.findViewById(R.id.ll_time).performClick();
        View popup = popup(modify);
        ((WheelView) popup.findViewById(R.id.wv_day)).setCurrentItem(14);
        popup.findViewById(R.id.bt_time_ok).performClick();
        modify.findViewById(R.id.rl_ok).performClick();

        ThingData edited = ThingDbTools.queryThingByTag("还款日").values().iterator().next();
        Calendar next = new DateTime(edited.getNextTodoTime()).getCalendar();
        assertEquals(15, new DateTime(edited.getTodoTime()).getDay());
        assertEquals(15, next.get(Calendar.DATE));
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());
        assertEquals(0, edited.getIsSync());
        assertEquals("lili_thing_sync_add", edited.getSyncStatus());
    }

    @Test
    public void askFriendsOpensAndCloses() {
        Activity ask = Robolectric.buildActivity(AskFriendsActivity.class).setup().get();
        assertEquals("添加联系人", text(ask.getWindow().getDecorView(), R.id.tv_title));
        ask.findViewById(R.id.rl_back).performClick();
        assertTrue(ask.isFinishing());
    }
}
