/*
 * Covers two flows. In the test list, tapping a row opens the test page and marks the row as
 * taken. In the friend list, a friend entered through the birthday form is analysed, stored in the
 * local database and listed again. The friend list activity is kept alive through a controller, so
 * pausing and resuming it reloads the rows after the form saves. Clearing goes through a
 * confirmation dialog and empties both the database table and the adapter.
 */
package com.elneza.lili.my;

import static com.elneza.lili.my.MyTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.Friend;
import com.elneza.lili.view.activity.my.AnalysisActiviy;
import com.elneza.lili.view.activity.my.MyFriendActivity;
import com.elneza.lili.view.activity.my.MyFriendListActivity;
import com.elneza.lili.view.activity.my.TestActivity;
import com.elneza.lili.view.activity.my.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J16 tests in a web page with share, J18 friends analysed and kept in lili.db. */
public class TestsAndFriendsTest extends ScreenTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTestOpensInAWebPageIsMarkedTakenAndShared() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13710010010", "测试迷");
        TestActivity tests = show(TestActivity.class, null);
        ListView list = (ListView) tests.findViewById(R.id.content_view);
        // Three tests arrive asynchronously, and the list is read only after all three rows are
        // laid out.
        waitFor(() -> list.getChildCount() == 3);
        View row = list.getChildAt(0);
        assertEquals("去测试", text(row, R.id.bt_test));
        row.performClick();
        Intent web = next(tests, WebViewActivity.class);
        // The tapped row switches to the taken label, and the wait covers the round trip.
        waitFor(() -> "已测试".equals(text(row, R.id.bt_test)));
        // Rebinding position 1 into the same recycled row view must reset its label, so the taken
        // state does not leak between rows.
        assertEquals("去测试", text(list.getAdapter().getView(1, row, list), R.id.bt_test));

        WebViewActivity page = show(WebViewActivity.class, web);
        // The web view loads exactly the url passed in the intent.
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
        page.findViewById(R.id.rl_ok).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text sits in the chooser's wrapped intent and ends with the page url.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(web.getStringExtra("url")));
    }

    @Test
    public void aFriendIsAnalysedKeptReopenedAndCleared() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13710010011", "分析师");
        ActivityController<MyFriendListActivity> controller = Robolectric.buildActivity(MyFriendListActivity.class).setup();
        MyFriendListActivity friends = controller.get();
        friends.findViewById(R.id.ll_my_friend).performClick();
        MyFriendActivity form = show(MyFriendActivity.class, next(friends, MyFriendActivity.class));
        ((TextView) form.findViewById(R.id.et_name)).setText("小红");
        // A lunar year of 1995 can convert to a solar date in 1995 or 1996, which is why the year
        // check below accepts both.
        AnalysisTest.pickYear(form, 1995, true);
        form.findViewById(R.id.bt_ok).performClick();
        Intent analysis = next(form, AnalysisActiviy.class);
        assertEquals("小红的命格", analysis.getStringExtra("name"));
        int year = ((DateTime) analysis.getSerializableExtra("dateTime")).getYear();
        assertTrue(year == 1995 || year == 1996);

        // Pressing OK has already stored exactly one Friend row in thingdb.
        List<Friend> saved = LiliApplication.thingdb.findAll(Friend.class);
        assertEquals(1, saved.size());
        // Pausing and resuming the list reloads it from the database, and the frame lays out the
        // new row.
        controller.pause().resume();
        frame();
        ListView list = (ListView) friends.findViewById(R.id.lv_friend);
        assertEquals("小红", text(list.getChildAt(0), R.id.tv_name));
        assertEquals(saved.get(0).getShu(), text(list.getChildAt(0), R.id.tv_shu));
        // The shown time starts with the same solar year that the analysis received.
        assertTrue(text(list.getChildAt(0), R.id.tv_time).startsWith(String.valueOf(year)));
        list.getChildAt(0).performClick();
        assertEquals("小红的命格", next(friends, AnalysisActiviy.class).getStringExtra("name"));

        friends.findViewById(R.id.tv_clear).performClick();
        // No wait is used after confirming, so the database and the adapter must both be empty
        // straight away.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(0, LiliApplication.thingdb.findAll(Friend.class).size());
        assertEquals(0, list.getAdapter().getCount());
    }
}
