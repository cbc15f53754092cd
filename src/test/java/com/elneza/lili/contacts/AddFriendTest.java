/*
 * Checks the two user searches. Typing a nickname into the add-friend screen, opened from the
 * contacts tab, or a Lili number into its own screen lists the match. Its action flips from 添加 to
 * 等待验证 at once while the request reaches the server. A search with no match empties the list, and
 * both screens leave the event bus once destroyed.
 */
package com.elneza.lili.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.view.activity.contact.AddByLiLiNumberActivity;
import com.elneza.lili.view.activity.contact.AddFriendActivity;
import com.elneza.lili.view.activity.contact.Contact2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Searching users (a Chinese nickname, a Lili number) and sending a friend request. */
public class AddFriendTest extends ContactsTest {

    @Test
    public void searchByChineseNameAndSendRequest() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000041", "我");
        LoginData.User ming = account("13771000042", "司马小明");
        Contact2Activity tab = Robolectric.buildActivity(Contact2Activity.class).setup().get();
        tab.findViewById(R.id.iv_add_friend).performClick();
        // Robolectric records the click's intent instead of starting the screen, so the test
        // builds AddFriendActivity from it.
        Intent started = shadowOf(tab).getNextStartedActivity();
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class, started).setup().get();
        assertEquals("我的历历号：" + me.getLiliNo(), ((TextView) activity.findViewById(R.id.tv_my_lili_number)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_search)).setText("司马小明");
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Results arrive from the server after the text changes, so the test polls until the row
        // appears.
        waitFor(() -> shown(rv, "司马小明") != null);
        TextView add = (TextView) shown(rv, "司马小明").findViewById(R.id.tv_main_action);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        // The label changes before any server reply; the server side is checked by the wait below.
        assertEquals("等待验证", add.getText().toString());
        waitFor(() -> row("/friend/getNewFriend?", ming, me) != null);
        // The request reaches ming's new-friend listing on the server with status 3.
        assertEquals(3, row("/friend/getNewFriend?", ming, me).getFriendAddStatus());

        ((EditText) activity.findViewById(R.id.et_search)).setText("无此人");
        // A name with no user clears the earlier result.
        waitFor(() -> shown(rv, "司马小明") == null);
    }

    @Test
    public void searchByLiliNumberAndSendRequest() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000043", "我");
        LoginData.User jack = account("13771000044", "Jack");
        AddByLiLiNumberActivity activity = Robolectric.buildActivity(AddByLiLiNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText(jack.getLiliNo());
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.lv_search_result);
        waitFor(() -> shown(rv, "Jack") != null);
        // A Lili number matches a single user.
        assertEquals(1, rv.getAdapter().getItemCount());
        TextView add = (TextView) shown(rv, "Jack").findViewById(R.id.tv_main_action);
        add.performClick();
        assertEquals("等待验证", add.getText().toString());
        waitFor(() -> row("/friend/getNewFriend?", jack, me) != null);
    }

    @Test
    public void searchScreensLeaveTheBus() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13771000045", "我");
        ActivityController<AddFriendActivity> search = Robolectric.buildActivity(AddFriendActivity.class).setup();
        ActivityController<AddByLiLiNumberActivity> byNumber = Robolectric.buildActivity(AddByLiLiNumberActivity.class).setup();
        // Each screen is fully torn down before the bus is checked.
        search.pause().stop().destroy();
        byNumber.pause().stop().destroy();
        assertFalse(onBus(search.get()));
        assertFalse(onBus(byNumber.get()));
    }
}
