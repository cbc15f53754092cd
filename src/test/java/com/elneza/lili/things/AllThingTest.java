/*
 * Exercises AllThingActivity over things saved locally with ThingDbTools. The first test checks
 * the count header and a row rendered straight from the adapter, then follows a row to
 * ThingDetailDialogActivity and on to ModifyThingActivity. There it changes the day in the time
 * popup and checks what the edit writes back to the local store. The second test saves an edit in
 * lunar mode and checks that both screens leave the EventBus after being destroyed.
 */
package com.elneza.lili.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.fortune.AllThingActivity;
import com.elneza.lili.view.activity.fortune.ModifyThingActivity;
import com.elneza.lili.view.activity.fortune.ThingDetailDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The all-things list with its local detail and edit (its ThingAdapter compiles with FortuneActivity). */
public class AllThingTest extends ThingsTest {
    @Test
    public void allThingsOpenTheLocalDetailAndEdit() throws Exception {
        login(app, "13900000341", "小钱");
        ThingDbTools.saveThing(app, thing("房贷", "还款日", day(10), 3));
        ThingDbTools.saveThing(app, thing("年检", "其他", day(20), 4));
        AllThingActivity all = Robolectric.buildActivity(AllThingActivity.class).setup().get();
        // Both saved things are counted in the header.
        assertEquals("所有事项 ( 2 )", text(all, R.id.tv_all_thing_count));
        ListView list = (ListView) all.findViewById(R.id.list);
        // The first data row sits at position getHeaderViewsCount(), because the list's adapter
        // counts the headers first; that row holds the thing saved for day 10.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("房贷|还款日", text(row, R.id.tv_content) + "|" + text(row, R.id.tv_tag));
        row.findViewById(R.id.ll_all_thing).performClick();

        Activity detail = next(all, ThingDetailDialogActivity.class);
        // The detail shows the content together with the repeat and remind texts for that saved
        // thing.
        assertEquals("房贷|每月|准时提醒", text(detail, R.id.tv_content) + "|" + text(detail, R.id.tv_repeat) + "|" + text(detail, R.id.tv_remind));
        detail.findViewById(R.id.tv_edit).performClick();
        Activity modify = next(detail, ModifyThingActivity.class);
        modify.findViewById(R.id.ll_time).performClick();
        View popup = popup(modify);
        ((WheelView) popup.findViewById(R.id.wv_day)).setCurrentItem(14);
        popup.findViewById(R.id.bt_time_ok).performClick();
        modify.findViewById(R.id.rl_ok).performClick();

        // Looks the edited thing up by its tag; only one thing carries "还款日".
        ThingData edited = ThingDbTools.queryThingByTag("还款日").values().iterator().next();
        Calendar next = new DateTime(edited.getNextTodoTime()).getCalendar();
        assertEquals(15, new DateTime(edited.getTodoTime()).getDay());
        assertEquals(15, next.get(Calendar.DATE));
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());
        // The edit leaves the record flagged lili_thing_sync_add with isSync 0.
        assertEquals("lili_thing_sync_add|0", edited.getSyncStatus() + "|" + edited.getIsSync());
    }

    @Test
    public void editKeepsTheLunarPickAndScreensLeaveTheBus() throws Exception {
        login(app, "13900002107", "小蒋");
        ThingDbTools.saveThing(app, thing("外婆生日", "生日", day(30), 4));
        ActivityController<AllThingActivity> all = Robolectric.buildActivity(AllThingActivity.class).setup();
        ActivityController<ModifyThingActivity> modify = Robolectric.buildActivity(ModifyThingActivity.class,
                new Intent(app, ModifyThingActivity.class).putExtra("thingData", ThingDbTools.queryAll().get(0))).setup();
        modify.get().findViewById(R.id.ll_time).performClick();
        View popup = popup(modify.get());
        // Switching the popup to lunar before confirming makes the saved record's isLuna the
        // string "true".
        popup.findViewById(R.id.tv_time_lunar).performClick();
        popup.findViewById(R.id.bt_time_ok).performClick();
        modify.get().findViewById(R.id.rl_ok).performClick();
        assertEquals("true", ThingDbTools.queryAll().get(0).getIsLuna());
        all.pause().stop().destroy();
        modify.pause().stop().destroy();
        // Both controllers are destroyed first, so a screen still on the bus after onDestroy fails
        // here.
        assertFalse(onBus(all.get()));
        assertFalse(onBus(modify.get()));
    }
}
