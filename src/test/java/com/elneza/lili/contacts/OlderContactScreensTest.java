/*
 * Builds two contact screens directly from an Intent and checks them against the server and a fake
 * phone book. contactGroupsAndDelete shows a friend, grants READ_CONTACTS so phone book rows load,
 * checks that a number with an account offers 添加 and one without starts an SMS invite, then
 * deletes the friend. newFriendAgreed agrees to a pending request, checks the server and the
 * button text, and checks that the destroyed screen has left the event bus.
 */
package com.elneza.lili.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.elneza.lili.R;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.view.activity.contact.ContactActivity;
import com.elneza.lili.view.activity.contact.NewFriendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The orphan screens ContactActivity and NewFriendActivity, started by an Intent. */
public class OlderContactScreensTest extends ContactsTest {

    @Test
    public void contactGroupsAndDelete() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000061", "我");
        LoginData.User mia = account("13771000062", "Mia");
        befriend(me, mia);
        // Nora has an account but is no friend, and the phone book lists her number, so she shows
        // with an add button; 13771000069 has no account.
        account("13771000063", "Nora");
        // Installed before the activity is built, so the contacts query made after the grant finds
        // these two rows.
        phoneBook(new String[]{"13771000063", "诺拉"}, new String[]{"13771000069", "小吴"});
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ExpandableListView elv = (ExpandableListView) activity.findViewById(R.id.elv_contacts);
        // Friends load before any permission; grant then waits 500 ms for those first requests
        // before answering.
        waitFor(() -> shown(elv, "Mia") != null);
        grant(activity);
        // Group index 1 counts two children once both phone book rows have been read.
        waitFor(() -> elv.getExpandableListAdapter().getChildrenCount(1) == 2);

        View group = shown(elv, "手机联系人");
        // Clicking the phone contacts header expands it, so its rows become children that shown
        // can find.
        elv.performItemClick(group, elv.getPositionForView(group), 1);
        waitFor(() -> shown(elv, "Nora") != null);
        assertEquals("添加", ContactsTabTest.text(shown(elv, "Nora"), R.id.tv_add_friend));
        // A number without an account gets an SMS invite intent instead of a friend request.
        shown(elv, "13771000069").findViewById(R.id.tv_add_friend).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, invite.getAction());
        assertEquals("smsto:13771000069", invite.getDataString());

        shown(elv, "Mia").findViewById(R.id.tv_delete).performClick();
        // showedToast looks through every toast shown so far, not only the latest.
        waitFor(() -> ShadowToast.showedToast("成功删除好友"));
        // Checked on the server first, then the screen must drop the row too.
        assertNull(row("/friend/get?", me, mia));
        waitFor(() -> shown(elv, "Mia") == null);
    }

    @Test
    public void newFriendAgreed() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000064", "我");
        LoginData.User olga = account("13771000065", "Olga");
        // Only the request is sent, with no feedback, so the friendship stays pending for me.
        call("/friend/add", "userId", me.getUserId(), "token", olga.getToken());
        ActivityController<NewFriendActivity> controller = Robolectric.buildActivity(NewFriendActivity.class).setup();
        RecyclerView rv = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> shown(rv, "Olga") != null);
        View agree = shown(rv, "Olga").findViewById(R.id.tv_main_action);
        agree.performClick();
        // The agree click is confirmed when olga appears in me's friend list on the server.
        waitFor(() -> row("/friend/get?", me, olga) != null);
        assertEquals("已同意", ContactsTabTest.text(shown(rv, "Olga"), R.id.tv_main_action));
        // After a full pause, stop and destroy, the activity must no longer be registered on the
        // bus.
        controller.pause().stop().destroy();
        assertFalse(onBus(controller.get()));
    }
}
