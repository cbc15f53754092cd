package com.elneza.lili.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;


/** The quick-add form and its pickers, AskFriendsActivity. */
public class ThingFormsTest extends ThingsTest {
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
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_4).performClick();
        View other = add.getSupportFragmentManager().getFragments().get(3).getView();
        ((EditText) other.findViewById(R.id.edit_content)).setText("买菜");
        other.findViewById(R.id.tv_repeat).performClick();
        tapRow((ListView) next(add, RepeatActivity.class).findViewById(R.id.list), 2);
        other.findViewById(R.id.ll_notify).performClick();
        tapRow((ListView) next(add, NotifyTimeActivity.class).findViewById(R.id.list), 9);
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
    public void askFriendsOpensAndCloses() {
        Activity ask = Robolectric.buildActivity(AskFriendsActivity.class).setup().get();
        assertEquals("添加联系人", text(ask, R.id.tv_title));
        ask.findViewById(R.id.rl_back).performClick();
        assertTrue(ask.isFinishing());
    }
}
