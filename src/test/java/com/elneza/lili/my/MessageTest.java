package com.elneza.lili.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.activity.my.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J17 messages: a friend request agreed, a shared todo refused, one deleted, all cleared. */
public class MessageTest extends ScreenTest {

    /**
     * Reads a text view inside the list child attached at that position, so it works only for rows
     * that are currently laid out.
     */
    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void messagesAreAnsweredDeletedAndCleared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginData.User me = login(app, "13710010007", "收信人");
        LoginData.User friend = account("13710010008", "好友甲");
        LoginData.User host = account("13710010009", "东道主");
        call("/friend/add", "token", friend.getToken(), "userId", me.getUserId());
        call("/todo/add", "token", host.getToken(), "title", "周末爬山", "todoTime", "2030-01-01 08:00",
                "friends", me.getUserId());
        // The badge is bumped before opening so the check below can show that opening the screen
        // resets it to 0.
        AppTools.setBudge(app);
        MessageActivity messages = show(MessageActivity.class, null);
        assertEquals(0, AppTools.getBudge(app));
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_message);
        // The invitation, sent after the friend request, is expected at position 0, and the friend
        // request at position 1.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("东道主邀请你参加：周末爬山", row(list, 0, R.id.tv_content));
        assertEquals("好友甲请求添加你为好友", row(list, 1, R.id.tv_content));

        // The friend request is agreed and the invitation refused. The wait checks that the host
        // received a refusal message and that the friend now appears in the user's friend list.
        list.getChildAt(1).findViewById(R.id.bt_agree).performClick();
        list.getChildAt(0).findViewById(R.id.bt_refuse).performClick();
        waitFor(() -> call("/msg/list?token=" + host.getToken()).contains("拒绝了你的邀请：周末爬山")
                && call("/friend/get?token=" + me.getToken()).contains("\"userId\":\"" + friend.getUserId() + "\""));
        // One more frame lets the rows redraw their state labels after the answers arrive.
        frame();
        assertEquals("已拒绝", row(list, 0, R.id.tv_state));
        assertEquals("已同意", row(list, 1, R.id.tv_state));

        // Deleting row 0 removes the refused invitation, leaving only the friend request on both
        // the server and the screen.
        list.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        waitFor(() -> call("/msg/list?token=" + me.getToken()).contains("\"totalCount\":1") && list.getChildCount() == 1);
        assertEquals("好友甲请求添加你为好友", row(list, 0, R.id.tv_content));

        // Clearing everything asks for confirmation, and only the positive button empties the
        // adapter and the server list.
        messages.findViewById(R.id.rl_message_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(call("/msg/list?token=" + me.getToken()).contains("\"totalCount\":0"));
    }

    @Test
    public void moreMessagesLoadTheSecondPageAndTheListLeavesTheBus() throws Exception {
        LoginData.User me = login(RuntimeEnvironment.getApplication(), "13710010013", "翻页");
        LoginData.User host = account("13710010014", "邀请人");
        // Eleven invitations are one more than the first page holds.
        for (int i = 1; i <= 11; i++) {
            call("/todo/add", "token", host.getToken(), "title", "聚会" + i, "todoTime", "2030-01-01 08:00", "friends", me.getUserId());
        }
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_message);
        // The first load stops at ten rows, and scrolling to the last of them brings in the
        // eleventh.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.smoothScrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The activity is taken through its whole lifecycle before the bus check, so unregistering
        // must happen by destroy.
        controller.pause().stop().destroy();
        assertFalse(onBus(list.getAdapter()));
    }
}
