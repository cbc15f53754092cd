/*
 * Exercises the contacts tab against the server: the friend list sorted under letter headers with
 * its side bar, and a friend's details and deletion. It also covers phone contacts matched to
 * accounts and added, and incoming requests agreed, refused and added back. Further tests check
 * fragments after recreation and after a failed request, and an avatar adapter whose recycled row
 * must not take another row's picture. Accounts, friendships and requests are set up through the
 * server first, and each check polls with waitFor until the screen or the server catches up.
 */
package com.elneza.lili.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.view.activity.contact.Contact2Activity;
import com.elneza.lili.view.activity.contact.FriendDetailActivity;
import com.elneza.lili.view.adapter.CustomAdapter;
import com.elneza.lili.view.fragment.NewFriendFragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The contacts tab: my friends A-Z, phone contacts, new friend requests. */
public class ContactsTabTest extends ContactsTest {

    @Test
    public void myFriendsByLetterOpenAndDelete() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000001", "我");
        // 安妮 is sorted by its letter under A; Zoe, the only name under Z, is the one later opened
        // and deleted.
        String[] names = {"Zoe", "安妮", "Bob", "Carl", "Dora", "Emma"};
        LoginData.User zoe = null;
        for (int i = 0; i < names.length; i++) {
            LoginData.User u = account("1377100001" + i, names[i]);
            befriend(me, u);
            if (i == 0) zoe = u;
        }
        Contact2Activity activity = Robolectric.buildActivity(Contact2Activity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_content);
        // Six friends plus one letter header each make 12 rows.
        waitFor(() -> list.getCount() == 12 && shown(list, "安妮") != null);
        String[] shown = {"A", "安妮", "B", "Bob", "C", "Carl", "D", "Dora", "E", "Emma", "Z", "Zoe"};
        for (int i = 0; i < shown.length; i++) assertEquals(shown[i], ((FriendBean) list.getItemAtPosition(i)).getNickName());

        View bar = activity.findViewById(R.id.bar);
        // Touches the bar at 25.5/27 of its height, the middle of its 26th of 27 equal bands; the
        // wait below expects the list to have scrolled with Zoe in view.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
        waitFor(() -> shown(list, "Zoe") != null && list.getFirstVisiblePosition() > 0);

        shown(list, "Zoe").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets both ids: the user's, and the friendship's as the server's friend
        // list reports it.
        assertEquals(zoe.getUserId(), detail.getStringExtra("userId"));
        assertEquals(row("/friend/get?", me, zoe).getFriendId(), detail.getStringExtra("friendId"));

        shown(list, "Zoe").findViewById(R.id.button2).performClick();
        final LoginData.User gone = zoe;
        // Deleting Zoe also drops the now empty Z header, so 12 rows become 10, and the server no
        // longer lists the friendship.
        waitFor(() -> list.getCount() == 10 && row("/friend/get?", me, gone) == null);
    }

    @Test
    public void phoneContactsMatchedAndAdded() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000021", "我");
        LoginData.User frank = account("13771000022", "Frank");
        befriend(me, account("13771000023", "Gina"));
        // The dashed number still matches Frank; 13771000023 is Gina, already a friend; the third
        // number belongs to no account made here.
        phoneBook(new String[]{"137-7100-0022", "老方"}, new String[]{"13771000023", "吉娜"}, new String[]{"13771000029", "小王"});
        Contact2Activity activity = Robolectric.buildActivity(Contact2Activity.class).setup().get();
        activity.findViewById(R.id.ll_contact).performClick();
        // The phone-contacts page is the second fragment.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_content);
        grant(activity);
        waitFor(() -> list.getCount() == 3 && shown(list, "Frank") != null);
        assertEquals("已添加", text(shown(list, "Gina"), R.id.tv_add_friend));
        // A contact with no account gets no action text.
        assertEquals("", text(shown(list, "小王"), R.id.tv_add_friend));

        TextView add = (TextView) shown(list, "Frank").findViewById(R.id.tv_add_friend);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        assertEquals("等待验证", add.getText().toString());
        // The sent request appears on Frank's new-friend listing with status 3.
        waitFor(() -> row("/friend/getNewFriend?", frank, me) != null && row("/friend/getNewFriend?", frank, me).getFriendAddStatus() == 3);

        phoneBook();
        grant(activity);
        // An empty phone book, granted again, reloads the page down to no rows.
        waitFor(() -> list.getCount() == 0);
    }

    @Test
    public void requestsAgreedRefusedAndAddedBack() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000031", "我");
        LoginData.User hana = account("13771000032", "Hana"), ivan = account("13771000033", "Ivan");
        // Hana and Ivan each send me a request, using their own tokens.
        call("/friend/add", "userId", me.getUserId(), "token", hana.getToken());
        call("/friend/add", "userId", me.getUserId(), "token", ivan.getToken());
        Contact2Activity activity = Robolectric.buildActivity(Contact2Activity.class).setup().get();
        activity.findViewById(R.id.ll_new_friend).performClick();
        waitFor(() -> activity.findViewById(R.id.recyclerView) != null);
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(() -> shown(rv, "Hana") != null && shown(rv, "Ivan") != null);

        TextView agree = (TextView) shown(rv, "Hana").findViewById(R.id.tv_main_action);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        assertEquals("已同意", agree.getText().toString());
        ListView friends = (ListView) activity.findViewById(R.id.lv_content);
        // Agreeing adds Hana to my friend list, where her row plus its letter header make 2.
        waitFor(() -> row("/friend/get?", me, hana) != null && friends.getCount() == 2);

        shown(rv, "Ivan").findViewById(R.id.tv_action2).performClick();
        assertEquals("已拒绝", text(shown(rv, "Ivan"), R.id.tv_main_action));
        // A refusal is stored on the server as status 1.
        waitFor(() -> row("/friend/getNewFriend?", ivan, me).getFriendAddStatus() == 1);

        ((NewFriendFragment) activity.getSupportFragmentManager().getFragments().get(1)).onRefresh();
        // After a refresh a refused request offers 添加 again, and adding Ivan back sets the status
        // to 3.
        waitFor(() -> "添加".equals(text(shown(rv, "Ivan"), R.id.tv_main_action)));
        shown(rv, "Ivan").findViewById(R.id.tv_main_action).performClick();
        waitFor(() -> ShadowToast.showedToast("添加成功"));
        assertEquals(3, row("/friend/getNewFriend?", ivan, me).getFriendAddStatus());
    }

    @Test
    public void recreatedTabsAddedOnceAndOldOnesLeaveTheBus() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13771000071", "我");
        ActivityController<Contact2Activity> controller = Robolectric.buildActivity(Contact2Activity.class).setup();
        controller.get().findViewById(R.id.ll_new_friend).performClick();
        // Runs the pending fragment transaction so the new-friend fragment is counted.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        List<Fragment> old = new ArrayList<>(controller.get().getSupportFragmentManager().getFragments());
        assertEquals(2, old.size());
        controller.recreate();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // After recreation the two fragments are not added a second time.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        // Fragments of the destroyed activity must no longer be registered on the event bus.
        for (Fragment f : old) assertFalse(onBus(f));
    }

    @Test
    public void newFriendSpinnerStopsWhenTheRequestFails() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000072", "我");
        // Logging out on the server makes the tab's requests fail with 请先登录.
        call("/user/loginOut", "token", me.getToken());
        Contact2Activity activity = Robolectric.buildActivity(Contact2Activity.class).setup().get();
        activity.findViewById(R.id.ll_new_friend).performClick();
        waitFor(() -> activity.findViewById(R.id.swipe_refresh_widget) != null);
        SwipeRefreshLayout spinner = activity.findViewById(R.id.swipe_refresh_widget);
        // The failure must both be shown and stop the pull-to-refresh spinner.
        waitFor(() -> ShadowToast.showedToast("请先登录") && !spinner.isRefreshing());
    }

    @Test
    public void recycledRowWithoutAvatarKeepsTheDefault() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FriendBean pictured = new Gson().fromJson("{'nickName':'Pia','headPicUrl':'" + System.getProperty("lili.server") + "/files/test1.png'}", FriendBean.class);
        FriendBean plain = new Gson().fromJson("{'nickName':'Quin'}", FriendBean.class);
        // Positions 0 and 2 share the same picture URL; position 1 has none.
        CustomAdapter adapter = new CustomAdapter(activity, Arrays.asList(pictured, plain, pictured), 480, null);
        ListView parent = new ListView(activity);
        View recycled = adapter.getView(0, null, parent);
        ImageView loaded = adapter.getView(2, null, parent).findViewById(R.id.riv_avatar);
        // Reuses position 0's view for the row without a picture, while the load started for
        // position 0 may still be pending.
        adapter.getView(1, recycled, parent);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // Picasso hands over its images in timed batches
            return loaded.getDrawable() != null;
        });
        // Once position 2's image has landed, the same picture for position 0 has had time to
        // arrive too; the recycled row must still show default_avatar.
        ImageView avatar = recycled.findViewById(R.id.riv_avatar);
        assertEquals(R.drawable.default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    /**
     * Reads the text of one view inside a row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
