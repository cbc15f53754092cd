/*
 * Checks the selected day's things list. A thing created on the server with a friend, then saved
 * locally under the same id, shows its title, time, place and one joiner avatar, and a tap opens
 * the detail dialog carrying the thing. A day whose thing has no id hides the avatars and keeps
 * its row after a picture reply with only a null entry. Deleting another thing of that day keeps
 * the list on that day.
 */
package com.elneza.lili.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.elneza.lili.R;
import com.elneza.lili.entity.JoinerPicData;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.calendar.CalendarActivity;
import com.elneza.lili.view.activity.fortune.ThingDetailDialogActivity1;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.simple.eventbus.EventBus;

/** J23: the selected day's things with their joiners' avatars (/todo/joinerPic); a tap opens one. */
public class DayThingsTest extends CalTest {

    @Test
    public void thingsShowJoinersAndOpen() throws Exception {
        CalendarActivity a = start();
        LoginData.User friend = account("13700000002", "小伙伴");
        String id = JsonParser.parseString(call("/todo/add?token=" + me.getToken(), "title", "聚餐",
                "todoTime", "2025-12-21 18:30:00", "friends", friend.getUserId())).getAsJsonObject()
                .getAsJsonObject("data").get("id").getAsString();
        call("/todo/feedback?token=" + friend.getToken(), "eventId", id, "status", "2");
        ThingData thing = new ThingData();
        thing.setId(id);
        thing.setTitle("聚餐");
        thing.setTodoTime("2025-12-21 18:30:00");
        // Only the part before || is shown, so the test looks for 望京.
        thing.setLocation("望京||116.48,39.99");
        ThingDbTools.saveThing(a, thing);

        pick(a, 2025, 11, 21);
        // Avatars come from a server request, so the wait polls until their row turns visible.
        waitFor(() -> {
            View joiners = things(a).findViewById(R.id.ll_joinerpic);
            return joiners != null && joiners.getVisibility() == View.VISIBLE;
        });
        ListView list = things(a);
        assertTrue(shows(list, "聚餐"));
        assertTrue(shows(list, "18:30"));
        assertTrue(shows(list, "望京"));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_pic)).getAdapter().getItemCount());

        list.findViewById(R.id.view_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ThingDetailDialogActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("聚餐", ((ThingData) next.getSerializableExtra("thingData")).getTitle());

        // another day's own thing (no pictures to ask for) takes the row: none of 聚餐's joiners on it
        ThingData own = new ThingData();
        own.setId("");
        own.setTitle("自己的事");
        own.setTodoTime("2025-11-22 08:00:00");
        ThingDbTools.saveThing(a, own);
        pick(a, 2025, 10, 22);
        assertEquals(View.GONE, things(a).findViewById(R.id.ll_joinerpic).getVisibility());
        // A picture reply whose data holds a single null entry; the list must keep the own thing's
        // row.
        a.updateView(1, new Gson().fromJson("{\"data\":[null]}", JoinerPicData.class));
        assertTrue(shows(things(a), "自己的事"));

        // a thing of the chosen day deleted: the list stays on that day
        ThingData gone = new ThingData();
        gone.setId("t64");
        gone.setTodoTime("2025-11-22 09:00:00");
        ThingDbTools.saveThing(a, gone);
        // Deleting t64, a thing on the same day, through the del_todo event must not move the list
        // to another day.
        EventBus.getDefault().post("t64", "del_todo");
        assertTrue(shows(things(a), "自己的事"));
    }
}
