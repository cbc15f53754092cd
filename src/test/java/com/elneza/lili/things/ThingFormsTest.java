/*
 * Robolectric tests of the add forms: AddThingActivity shows four form fragments picked by tabs,
 * AddThingActivity1 shows one form picked by its tag extra, and the pickers reached from them
 * (repeat, notify, time popups and DateTimeDialogActivity) feed choices back before rl_ok saves.
 * The test class also subscribes itself to the EventBus through birthday to catch the date
 * DateTimeDialogActivity posts. Checks read ThingDbTools, the alarm manager and whether screens
 * and fragments are still on the bus.
 */
package com.elneza.lili.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.fortune.AddThingActivity;
import com.elneza.lili.view.activity.fortune.AddThingActivity1;
import com.elneza.lili.view.activity.fortune.AskFriendsActivity;
import com.elneza.lili.view.activity.fortune.DateTimeDialogActivity;
import com.elneza.lili.view.activity.fortune.NotifyTimeActivity;
import com.elneza.lili.view.activity.fortune.RepeatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;


/** The quick-add form and its pickers, AskFriendsActivity. */
public class ThingFormsTest extends ThingsTest {
    /**
     * Last date received under tag MyBirthDay; null until the test registers near the end of the
     * first test.
     */
    private DateTime picked;

    @Subscriber(tag = "MyBirthDay")
    public void birthday(DateTime date) {
        picked = date;
    }

    @Test
    public void quickAddFormsSaveWithRepeatAndReminder() throws Exception {
        login(app, "13900000331", "小赵");
        AddThingActivity add = Robolectric.buildActivity(AddThingActivity.class).setup().get();
        add.findViewById(R.id.rl_ok).performClick();
        // Saving an empty form is refused with the 请填写姓名 toast.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_4).performClick();
        // tv_4 selects the fourth form, fragment index 3, whose saves are tagged 其他.
        View other = add.getSupportFragmentManager().getFragments().get(3).getView();
        ((EditText) other.findViewById(R.id.edit_content)).setText("买菜");
        other.findViewById(R.id.tv_repeat).performClick();
        // Repeat row 2 and notify row 9 are saved as repeatType 2 and aheadTime 9.
        tapRow((ListView) next(add, RepeatActivity.class).findViewById(R.id.list), 2);
        other.findViewById(R.id.ll_notify).performClick();
        tapRow((ListView) next(add, NotifyTimeActivity.class).findViewById(R.id.list), 9);
        add.findViewById(R.id.rl_ok).performClick();
        assertTrue(add.isFinishing());
        ThingData saved = ThingDbTools.queryAll().get(0);
        assertEquals("买菜|其他|2|9", saved.getTitle() + "|" + saved.getTag() + "|" + saved.getRepeatType() + "|" + saved.getAheadTime());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Repeat type 2 sets an alarm repeating every 7 days.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);

        FragmentActivity one = Robolectric.buildActivity(AddThingActivity1.class,
                new Intent(app, AddThingActivity1.class).putExtra("tag", "还款日")).setup().get();
        View form = one.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) form.findViewById(R.id.edit_content)).setText("信用卡");
        form.findViewById(R.id.ll_time).performClick();
        View popup = popup(one);
        ((WheelView) popup.findViewById(R.id.wv_day)).setCurrentItem(14);
        popup.findViewById(R.id.bt_time_ok).performClick();
        one.findViewById(R.id.rl_ok).performClick();
        ThingData card = ThingDbTools.queryThingByTag("还款日").values().iterator().next();
        // 还款日 forms save repeatType 3 though no repeat was picked.
        assertEquals("信用卡|3|15", card.getTitle() + "|" + card.getRepeatType() + "|" + new DateTime(card.getTodoTime()).getDay());

        // Registered only here, so birthday sees just the DateTimeDialogActivity post below.
        EventBus.getDefault().register(this);
        Activity clock = Robolectric.buildActivity(DateTimeDialogActivity.class,
                new Intent(app, DateTimeDialogActivity.class).putExtra("level", 2)).setup().get();
        ((WheelView) clock.findViewById(R.id.wv_year)).setCurrentItem(90);
        clock.findViewById(R.id.bt_clock_dialog_ok).performClick();
        assertEquals(1990, picked.getYear());
    }

    @Test
    public void formsKeepTheirViewsWhenRecreatedAndLeaveTheBus() throws Exception {
        login(app, "13900002105", "小冯");
        ActivityController<AddThingActivity> controller = Robolectric.buildActivity(AddThingActivity.class).setup();
        List<Fragment> before = controller.get().getSupportFragmentManager().getFragments();
        // recreate destroys the activity and its fragments and builds new ones.
        controller.recreate();
        List<Fragment> after = controller.get().getSupportFragmentManager().getFragments();
        for (int i = 0; i < 4; i++) {
            // The first four old fragments must be off the bus and the new ones must have views.
            assertFalse(onBus(before.get(i)));
            assertNotNull(after.get(i).getView());
        }
        // A post of 3 on setNotifyTime2 reaches the second recreated form and reads 提前2天, as
        // notify row 3 does on the schedule add form.
        EventBus.getDefault().post(3, "setNotifyTime2");
        assertEquals("提前2天", text(after.get(1).getView(), R.id.tv_notify));
        ((EditText) after.get(0).getView().findViewById(R.id.edit_content)).setText("外公");
        // The save takes its title from the recreated form's field.
        controller.get().findViewById(R.id.rl_ok).performClick();
        assertEquals("外公", ThingDbTools.queryAll().get(0).getTitle());
        controller.pause().stop().destroy();
        for (Fragment fragment : after) {
            assertFalse(onBus(fragment));
        }
    }

    @Test
    public void formsSaveTheShownDayAndTheLunarPick() throws Exception {
        login(app, "13900002106", "小褚");
        FragmentActivity pay = Robolectric.buildActivity(AddThingActivity1.class,
                new Intent(app, AddThingActivity1.class).putExtra("tag", "还款日")).setup().get();
        ((EditText) pay.findViewById(R.id.edit_content)).setText("房租");
        pay.findViewById(R.id.rl_ok).performClick();
        // Without opening the time picker, a 还款日 form saves day 1, the day it shows.
        assertEquals(1, new DateTime(ThingDbTools.queryThingByTag("还款日").values().iterator().next().getTodoTime()).getDay());

        FragmentActivity memo = Robolectric.buildActivity(AddThingActivity1.class,
                new Intent(app, AddThingActivity1.class).putExtra("tag", "纪念日")).setup().get();
        ((EditText) memo.findViewById(R.id.edit_content)).setText("相识");
        memo.findViewById(R.id.ll_time).performClick();
        View popup = popup(memo);
        // Switching the popup to lunar without moving any wheel is enough to save isLuna true.
        popup.findViewById(R.id.tv_time_lunar).performClick();
        popup.findViewById(R.id.bt_time_ok).performClick();
        memo.findViewById(R.id.rl_ok).performClick();
        assertEquals("true", ThingDbTools.queryThingByTag("纪念日").values().iterator().next().getIsLuna());
    }

    @Test
    public void askFriendsOpensAndCloses() {
        Activity ask = Robolectric.buildActivity(AskFriendsActivity.class).setup().get();
        assertEquals("添加联系人", text(ask, R.id.tv_title));
        ask.findViewById(R.id.rl_back).performClick();
        assertTrue(ask.isFinishing());
    }
}
