/*
 * Tests the city topic screens end to end against the server: the feed and its praise toggle, the
 * topic detail with comments, posting text and pictures, the notification tabs and the report
 * form. Setup goes straight to the server: account creates other users, and topic posts as a given
 * token and then reads back the newest id. Screens are built with Robolectric and followed from
 * one to the next by reading the next started intent. Later tests cover paging, switching tabs
 * while answers arrive late, and screens leaving the event bus once destroyed.
 */
package com.elneza.lili.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.AppTest;
import com.elneza.lili.R;
import com.elneza.lili.entity.TopicData;
import com.elneza.lili.view.activity.nearby.BaOneBaActivity;
import com.elneza.lili.view.activity.nearby.MassegeActivity;
import com.elneza.lili.view.activity.nearby.NearbyActivity;
import com.elneza.lili.view.activity.nearby.OneCityGambitActivity;
import com.elneza.lili.view.activity.nearby.PostActivity;
import com.elneza.lili.view.activity.nearby.ReportActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The city topics: feed, detail with comments, posting, notifications and reports, against the server stand-in. */
public class NearbyTest extends AppTest {

    /**
     * Reads the first page of up to ten topics as seen by the token's user, so per-user fields
     * such as isPraise reflect that user.
     */
    private static List<TopicData.Topic> topics(String token) throws Exception {
        return new Gson().fromJson(call("/topic/getList?token=" + token + "&pageNo=1&pageSize=10"), TopicData.class).getData().getList();
    }

    /** Posts a topic as the token's user; returns its id. */
    private static String topic(String token, String content) throws Exception {
        call("/topic/add?token=" + token, "content", content, "picUrls", "", "anonymous", "0");
        // The topic just added is read back as entry 0 of the list, and its id is returned.
        return topics(token).get(0).getId();
    }

    private static NearbyActivity feed() {
        // An empty intent starts the feed without extras.
        return Robolectric.buildActivity(NearbyActivity.class, new Intent()).setup().get();
    }

    /**
     * Checks that the next started activity has the expected type and builds that screen from the
     * same intent, so its extras carry over.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View row(Activity a, int position) throws Exception {
        return row((ListView) a.findViewById(R.id.content_view), position);
    }

    private static View row(ListView list, int position) throws Exception {
        // Waits until the list has laid out more children than the position; a row that is never
        // laid out makes the wait time out.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsTopicsAndTogglesPraise() throws Exception {
        // The other user posts first and the viewer logs in afterwards, so the feed loads as the
        // viewer.
        String other = account("13900440001", "老王").getToken();
        topic(other, "城南新开了一家面馆");
        // A bare Activity is set up only to supply a context for login.
        String me = login(Robolectric.setupActivity(Activity.class), "13900440002", "小李").getToken();
        View row = row(feed(), 0);
        assertEquals("老王", text(row, R.id.tv_name));
        assertEquals("城南新开了一家面馆", text(row, R.id.tv_content));

        // Praise toggles: the first tap sets the count and the server's isPraise to 1, and the
        // second tap returns both to 0.
        row.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "1".equals(text(row, R.id.tv_collect)));
        assertEquals(1, topics(me).get(0).getIsPraise());
        row.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "0".equals(text(row, R.id.tv_collect)));
        assertEquals(0, topics(me).get(0).getIsPraise());
    }

    @Test
    public void praiseWhenLoggedOutOffersLogin() throws Exception {
        topic(account("13900440011", "老周").getToken(), "周末去爬山");
        View row = row(feed(), 0);
        row.findViewById(R.id.ll_collect).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", text(row, R.id.tv_collect));
    }

    @Test
    public void detailPraisesACommentAndAddsAHiddenOne() throws Exception {
        String other = account("13900450001", "老张").getToken();
        String id = topic(other, "哪家早点好吃");
        // A third account comments, so the detail shows the topic at row 0 and this comment at row
        // 1.
        call("/comments/add", "token", account("13900450002", "阿花").getToken(), "content", "桥头的豆浆", "anonymous", "0", "topicId", id);
        login(Robolectric.setupActivity(Activity.class), "13900450003", "小赵");
        NearbyActivity feed = feed();
        ListView list = feed.findViewById(R.id.content_view);
        // The click on row 0 of the feed opens the detail for that topic.
        list.performItemClick(row(list, 0), 0, 0);
        Activity detail = follow(feed, OneCityGambitActivity.class);
        View comment = row(detail, 1);
        assertEquals("阿花", text(comment, R.id.tv_name));
        assertEquals("桥头的豆浆", text(comment, R.id.tv_content));
        comment.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "1".equals(text(comment, R.id.tv_collect)));

        detail.findViewById(R.id.rl_ba).performClick();
        Activity ba = follow(detail, BaOneBaActivity.class);
        ((EditText) ba.findViewById(R.id.et_content)).setText("巷口的煎饼");
        // tb_hidden makes the comment anonymous; the server copy then carries the anonymous
        // nickname and an empty head picture.
        ba.findViewById(R.id.tb_hidden).performClick();
        ba.findViewById(R.id.rl_ok).performClick();
        waitFor(ba::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The topic row's comment count reads 2: the earlier comment plus this one.
        assertEquals("2", text(row(detail, 0), R.id.tv_comment));
        String comments = call("/topic/get?token=" + other + "&pageNo=&id=" + id);
        assertTrue(comments, comments.contains("\"nickName\":\"匿名用户\",\"headPicUrl\":\"\",\"content\":\"巷口的煎饼\""));
    }

    @Test
    public void postsAHiddenTopicWithTwoImages() throws Exception {
        String me = login(Robolectric.setupActivity(Activity.class), "13900460001", "小孙").getToken();
        NearbyActivity feed = feed();
        feed.findViewById(R.id.iv_post).performClick();
        Activity post = follow(feed, PostActivity.class);
        ((EditText) post.findViewById(R.id.et_content)).setText("晒晒今天的晚霞");
        post.findViewById(R.id.tb_hidden).performClick();

        GridView grid = post.findViewById(R.id.grid);
        // Item 0 of the picture grid opens the image selector for a result, with a limit of six
        // pictures.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(6, pick.getIntExtra("max_select_count", 0));
        ArrayList<String> paths = new ArrayList<>();
        // Two 8 by 8 PNG files are written so the upload has real files to send.
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(post.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getPath());
        }
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Two pictures plus the tile that opens the selector make 3 grid items.
        assertEquals(3, grid.getAdapter().getCount());

        post.findViewById(R.id.rl_ok).performClick();
        waitFor(post::isFinishing);
        TopicData.Topic t = topics(me).get(0);
        assertEquals("晒晒今天的晚霞", t.getContent());
        // A hidden topic is listed under the anonymous name.
        assertEquals("匿名", t.getUserName());
        String[] urls = t.getPicUrls().split(",");
        assertEquals(2, urls.length);
        // picUrls is a comma-separated list, and each uploaded picture gets a url under the
        // server's files path.
        assertTrue(urls[1].contains("/console/files/"));
    }

    @Test
    public void picturesChangedAfterAFailedUploadArePosted() throws Exception {
        String me = login(Robolectric.setupActivity(Activity.class), "13900460011", "小周").getToken();
        Activity post = Robolectric.setupActivity(PostActivity.class);
        ((EditText) post.findViewById(R.id.et_content)).setText("新开的书店");
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"c.png", "d.png"}) {
            File f = new File(post.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getPath());
        }
        GridView grid = post.findViewById(R.id.grid);
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        // Only the first picture is selected before the offline attempt.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(paths.subList(0, 1))));
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) post.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) post.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, sending shows the no-network toast.
        network.setActiveNetworkInfo(null);
        post.findViewById(R.id.rl_ok).performClick();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());

        network.setActiveNetworkInfo(online);
        // After the network comes back, item 1 is tapped, because the grid now holds one picture
        // at 0 and the selector tile at 1.
        grid.performItemClick(null, 1, 1);
        pick = shadowOf(post).getNextStartedActivityForResult().intent;
        // The selection is replaced by both paths.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        post.findViewById(R.id.rl_ok).performClick();
        waitFor(post::isFinishing);
        // Two urls show that the second selection, not the earlier single picture, was posted.
        assertEquals(2, topics(me).get(0).getPicUrls().split(",").length);
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        Activity post = Robolectric.setupActivity(PostActivity.class);
        post.findViewById(R.id.rl_ok).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The screen must stay open after the refusal.
        assertFalse(post.isFinishing());
    }

    @Test
    public void notificationsListPraisesAndComments() throws Exception {
        String me = login(Robolectric.setupActivity(Activity.class), "13900470001", "小钱").getToken();
        // The viewer owns the topic, so the other account's praise and comment become
        // notifications for the viewer.
        String id = topic(me, "求推荐修车铺");
        String other = account("13900470002", "老吴").getToken();
        call("/collection/praise", "token", other, "topicId", id);
        call("/comments/add", "token", other, "content", "东街老刘", "anonymous", "0", "topicId", id);
        NearbyActivity feed = feed();
        feed.findViewById(R.id.tv_massege).performClick();
        Activity massege = follow(feed, MassegeActivity.class);
        // The praise tab is the one shown first.
        View praise = row(massege, 0);
        assertEquals("老吴", text(praise, R.id.tv_name));
        assertEquals("赞了你的话题", text(praise, R.id.tv_content));

        // rl_title2 switches to the comment tab, whose first row shows the comment and the topic
        // it was made on.
        massege.findViewById(R.id.rl_title2).performClick();
        waitFor(() -> "东街老刘".equals(text(row(massege, 0), R.id.tv_content)));
        assertEquals("话题：求推荐修车铺", text(row(massege, 0), R.id.tv_topic));
    }

    @Test
    public void notificationTabsShowTheirOwnRowsOnce() throws Exception {
        String me = login(Robolectric.setupActivity(Activity.class), "13900470011", "小冯").getToken();
        String other = account("13900470012", "老陈").getToken();
        // Eleven praised topics and one commented topic: the praise tab pages ten and then one
        // more, and the comment tab holds a single row.
        for (int i = 0; i < 11; i++) call("/collection/praise", "token", other, "topicId", topic(me, "话题" + i));
        call("/comments/add", "token", other, "content", "说得好", "anonymous", "0", "topicId", topic(me, "最后一个"));
        MassegeActivity massege = Robolectric.buildActivity(MassegeActivity.class).setup().get();
        ListView list = massege.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // onLoadMore with null asks for the second page directly, taking the count to 11.
        massege.onLoadMore(null);
        waitFor(() -> list.getAdapter().getCount() == 11);
        massege.findViewById(R.id.rl_title2).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        massege.findViewById(R.id.rl_title1).performClick();
        waitFor(() -> list.getAdapter().getCount() == 10);

        // A one-element array lets the observer increment a count that the waits can read.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Switching to the comment tab gives one change. The praise-tab request issued after it
        // makes a second change, yet the list must still hold the comment tab's single row.
        massege.findViewById(R.id.rl_title2).performClick();
        waitFor(() -> changes[0] == 1);
        massege.getData(1); // the praise tab's answer comes after the switch
        waitFor(() -> changes[0] == 2);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void detailReloadedOnResumeAndScreensLeaveTheBus() throws Exception {
        String other = account("13900490001", "老林").getToken();
        String id = topic(other, "周末有集市");
        call("/comments/add", "token", other, "content", "几点开始", "anonymous", "0", "topicId", id);
        ActivityController<NearbyActivity> feed = Robolectric.buildActivity(NearbyActivity.class, new Intent()).setup();
        ActivityController<OneCityGambitActivity> detail = Robolectric.buildActivity(OneCityGambitActivity.class,
                new Intent().putExtra("topic", topics(other).get(0))).setup();
        ListView comments = detail.get().findViewById(R.id.content_view);
        // Two rows: the topic and its one comment.
        waitFor(() -> comments.getAdapter().getCount() == 2);
        // Paging first and then adding a comment checks that resume reloads the list: the topic
        // plus two comments makes 3.
        detail.get().onLoadMore(null);
        call("/comments/add", "token", other, "content", "九点", "anonymous", "0", "topicId", id);
        detail.pause().resume();
        waitFor(() -> comments.getAdapter().getCount() == 3);
        feed.pause().stop().destroy();
        detail.pause().stop().destroy();
        // Both screens must be off the event bus once destroyed.
        assertFalse(onBus(feed.get()));
        assertFalse(onBus(detail.get()));
    }

    @Test
    public void reportNeedsAReason() throws Exception {
        login(Robolectric.setupActivity(Activity.class), "13900480001", "小郑");
        Activity report = Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("picId", "7")).setup().get();
        // Sending with no reason chosen is refused with a toast.
        report.findViewById(R.id.rl_ok).performClick();
        assertEquals("请先选择举报原因", ShadowToast.getTextOfLatestToast());
        ListView list = report.findViewById(R.id.list);
        // Choosing row 1 shows its check mark, and sending then succeeds and finishes the screen.
        list.performItemClick(row(list, 1), 1, 1);
        waitFor(() -> row(list, 1).findViewById(R.id.iv_check).getVisibility() == View.VISIBLE);
        report.findViewById(R.id.rl_ok).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功!", ShadowToast.getTextOfLatestToast());
    }
}
