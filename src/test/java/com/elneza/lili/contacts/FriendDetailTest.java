/*
 * Drives the friend detail screen against the server. remarkAndTagSaved opens a friend from the
 * contacts tab, sets a tag through the tag editor's result and a remark in place, saves, then
 * reads both back from the server's friend list. saveRefusedWhenNoLongerFriends opens the detail
 * straight from an Intent, deletes the friendship on the server and saves, expecting a refusal
 * toast while the screen stays open. Both rely on the shared helpers login, account, befriend,
 * row, shown and waitFor, and on text to read a TextView by id.
 */
package com.elneza.lili.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.view.activity.contact.Contact2Activity;
import com.elneza.lili.view.activity.contact.EditTagActivity;
import com.elneza.lili.view.activity.contact.FriendDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A friend's detail with remark and tag, and a save the server refuses. */
public class FriendDetailTest extends ContactsTest {

    @Test
    public void remarkAndTagSaved() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000051", "我");
        LoginData.User kate = account("13771000052", "Kate");
        // befriend makes kate ask and me agree with status 2, so the contacts tab will hold a Kate
        // row once it loads.
        befriend(me, kate);
        Contact2Activity tab = Robolectric.buildActivity(Contact2Activity.class).setup().get();
        ListView list = (ListView) tab.findViewById(R.id.lv_content);
        // The list fills from the server later; shown returns null until then, so clicking without
        // this wait would fail on a null view.
        waitFor(() -> shown(list, "Kate") != null);
        shown(list, "Kate").performClick();
        // The click only records an Intent on the tab's shadow; the detail activity is built from
        // that Intent by hand, so it gets the extras the tab put in.
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        waitFor(() -> "Kate".equals(text(detail, R.id.tv_nickname)));
        // Read after the nickname wait, so the friend's data has already reached the screen.
        assertEquals(kate.getLiliNo(), text(detail, R.id.tv_lilino));

        detail.findViewById(R.id.tv_label).performClick();
        ShadowActivity.IntentForResult forTag = shadowOf(detail).getNextStartedActivityForResult();
        // An empty tagtoedit extra means the friend had no tag before this edit.
        assertEquals("", forTag.intent.getStringExtra("tagtoedit"));
        EditTagActivity edit = Robolectric.buildActivity(EditTagActivity.class, forTag.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_tag)).setText("同学");
        edit.findViewById(R.id.bt_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not pass results between activities; receiveResult hands the editor's
        // result intent to detail as its onActivityResult would get it.
        shadowOf(detail).receiveResult(forTag.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("同学", text(detail, R.id.tv_label));

        ((EditText) detail.findViewById(R.id.et_remark)).setText("凯特");
        detail.findViewById(R.id.rl_label_save).performClick();
        // The detail screen finishes only after a successful save, so waiting for isFinishing
        // waits for the server's answer.
        waitFor(detail::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Read from the server rather than the screen, so this proves the remark and tag were
        // stored.
        FriendBean saved = row("/friend/get?", me, kate);
        assertEquals("凯特", saved.getRemark());
        assertEquals("同学", saved.getTag());
    }

    @Test
    public void saveRefusedWhenNoLongerFriends() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13771000053", "我");
        LoginData.User leo = account("13771000054", "Leo");
        befriend(me, leo);
        // The Intent carries the userId and friendId the tab would pass; friendId comes from the
        // server's row for leo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class)
                .putExtra("userId", leo.getUserId()).putExtra("friendId", row("/friend/get?", me, leo).getFriendId());
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        waitFor(() -> "Leo".equals(text(detail, R.id.tv_nickname)));
        // The friendship is removed after the screen has loaded but before saving, so the save
        // reaches the server for someone no longer a friend.
        call("/friend/delete", "userId", me.getUserId(), "token", leo.getToken());
        detail.findViewById(R.id.rl_label_save).performClick();
        waitFor(() -> "对方不是你的好友".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save must leave the screen open.
        assertFalse(detail.isFinishing());
    }

    /**
     * Casts the view with this id to TextView and returns its text as a String.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
