package com.elneza.lili.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.view.activity.contact.Contact2Activity;
import com.elneza.lili.view.activity.contact.FriendDetailActivity;
import com.elneza.lili.view.fragment.NewFriendFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab: my friends A-Z, phone contacts, new friend requests. */
public class ContactsTabTest extends ContactsTest {

    @Test
    public void myFriendsByLetterOpenAndDelete() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000001", "我");
        String[] names = {"Zoe", "安妮", "Bob", "Carl", "Dora", "Emma"};
        LoginData.User zoe = null;
        for (int i = 0; i < names.length; i++) {
            LoginData.User u = account("1377100001" + i, names[i]);
            befriend(me, u);
            if (i == 0) zoe = u;
        }
        Contact2Activity activity = Robolectric.buildActivity(Contact2Activity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_content);
        waitFor(() -> list.getCount() == 12 && shown(list, "安妮") != null);
        String[] shown = {"A", "安妮", "B", "Bob", "C", "Carl", "D", "Dora", "E", "Emma", "Z", "Zoe"};
        for (int i = 0; i < shown.length; i++) assertEquals(shown[i], ((FriendBean) list.getItemAtPosition(i)).getNickName());

        View bar = activity.findViewById(R.id.bar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
        waitFor(() -> shown(list, "Zoe") != null && list.getFirstVisiblePosition() > 0);

        shown(list, "Zoe").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(zoe.getUserId(), detail.getStringExtra("userId"));
        assertEquals(row("/friend/get?", me, zoe).getFriendId(), detail.getStringExtra("friendId"));

        shown(list, "Zoe").findViewById(R.id.button2).performClick();
        final LoginData.User gone = zoe;
        waitFor(() -> list.getCount() == 10 && row("/friend/get?", me, gone) == null);
    }

    @Test
    public void phoneContactsMatchedAndAdded() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000021", "我");
        LoginData.User frank = account("13771000022", "Frank");
        befriend(me, account("13771000023", "Gina"));
        phoneBook(new String[]{"137-7100-0022", "老方"}, new String[]{"13771000023", "吉娜"}, new String[]{"13771000029", "小王"});
        Contact2Activity activity = Robolectric.buildActivity(Contact2Activity.class).setup().get();
        activity.findViewById(R.id.ll_contact).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_content);
        grant(activity);
        waitFor(() -> list.getCount() == 3 && shown(list, "Frank") != null);
        assertEquals("已添加", text(shown(list, "Gina"), R.id.tv_add_friend));
        assertEquals("", text(shown(list, "小王"), R.id.tv_add_friend));

        TextView add = (TextView) shown(list, "Frank").findViewById(R.id.tv_add_friend);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        assertEquals("等待验证", add.getText().toString());
        waitFor(() -> row("/friend/getNewFriend?", frank, me) != null && row("/friend/getNewFriend?", frank, me).getFriendAddStatus() == 3);
    }

    @Test
    public void requestsAgreedRefusedAndAddedBack() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000031", "我");
        LoginData.User hana = account("13771000032", "Hana"), ivan = account("13771000033", "Ivan");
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
        waitFor(() -> row("/friend/get?", me, hana) != null && friends.getCount() == 2);

        shown(rv, "Ivan").findViewById(R.id.tv_action2).performClick();
        assertEquals("已拒绝", text(shown(rv, "Ivan"), R.id.tv_main_action));
        waitFor(() -> row("/friend/getNewFriend?", ivan, me).getFriendAddStatus() == 1);

        ((NewFriendFragment) activity.getSupportFragmentManager().getFragments().get(1)).onRefresh();
        waitFor(() -> "添加".equals(text(shown(rv, "Ivan"), R.id.tv_main_action)));
        shown(rv, "Ivan").findViewById(R.id.tv_main_action).performClick();
        waitFor(() -> ShadowToast.showedToast("添加成功"));
        assertEquals(3, row("/friend/getNewFriend?", ivan, me).getFriendAddStatus());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
