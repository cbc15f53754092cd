package com.elneza.lili.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elneza.lili.entity.LoginData;
import com.elneza.lili.entity.ThingAddData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.service.ThingService;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ThingService pushes local adds, edits and deletes, then pulls what others changed. */
public class ThingSyncTest extends ThingsTest {
    /**
     * Reset before each round so a refeshThing from an earlier round is not taken for this one.
     */
    private boolean synced;

    @Subscriber(tag = "refeshThing")
    public void refreshed(String message) {
        synced = true;
    }

    /** One run of the service, as MainActivity's bind starts it, until it has pulled everything. */
    private void sync() throws Exception {
        synced = false;
        // Only create is called, with no start command; the test relies on creating the service to
        // start the run.
        ServiceController<ThingService> service = Robolectric.buildService(ThingService.class).create();
        waitFor(() -> synced);
        service.destroy();
    }

    private static String detail(ThingData t, LoginData.User user) throws Exception {
        return call("/todo/detail?todoId=" + t.getId() + "&token=" + user.getToken());
    }

    @Test
    public void pushesLocalChangesAndPullsOthers() throws Exception {
        LoginData.User me = login(app, "13900000361", "小吴");
        LoginData.User other = account("13900000362", "小郑");
        // Reports a connected Wi-Fi network through the ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EventBus.getDefault().register(this);
        ThingData kept = thing("读书", "其他", day(4), 0);
        ThingData gone = thing("跑步", "其他", day(5), 1);
        ThingData draft = thing("草稿", "其他", day(6), 0);
        for (ThingData t : new ThingData[]{kept, gone, draft}) ThingDbTools.saveThing(app, t);
        // draft is deleted before any round, so after the first round only 读书 and 跑步 are left.
        ThingDbTools.delThing(app, draft);
        sync();
        List<ThingData> local = ThingDbTools.queryAll();
        assertEquals("[读书, 跑步]", "[" + local.get(0).getTitle() + ", " + local.get(1).getTitle() + "]");
        kept = local.get(0);
        gone = local.get(1);
        assertEquals(1, kept.getIsSync());
        assertTrue(detail(kept, me).contains("读书"));
        assertEquals(1, ThingDbTools.queryNotSyncThings(app).size());

        kept.setTitle("读完一本书");
        // isSync 0 marks the edit, and below the delete, as still to push.
        kept.setIsSync(0);
        ThingDbTools.updateThing(app, kept);
        gone.setIsSync(0);
        ThingDbTools.delThing(app, gone);
        sync();
        assertTrue(detail(kept, me).contains("读完一本书"));
        assertTrue(detail(gone, me).contains("事项不存在"));
        // Once the server has taken the delete, the local row is gone entirely, not kept as a
        // pending delete.
        assertNull(ThingDbTools.queryTodo(gone.getId()));

        String json = call("/todo/add?token=" + other.getToken(), "title", "聚餐", "tag", "生活", "todoTime", day(7),
                "aheadTime", "1", "friends", me.getUserId(), "isHidden", "false");
        ThingData party = new Gson().fromJson(json, ThingAddData.class).getData();
        call("/todo/feedback", "token", me.getToken(), "eventId", party.getId(), "status", "2");
        sync();
        assertEquals("聚餐", ThingDbTools.queryTodo(party.getId()).getTitle());
        call("/todo/modify?token=" + other.getToken(), "id", party.getId(), "title", "聚餐改期", "tag", "生活",
                "todoTime", day(8), "aheadTime", "1", "friends", me.getUserId(), "isHidden", "false");
        sync();
        assertEquals(2, ThingDbTools.queryAll().size());
        assertEquals("聚餐改期|" + me.getUserId(), ThingDbTools.queryTodo(party.getId()).getTitle() + "|" + ThingDbTools.queryTodo(party.getId()).getUserId());
        call("/todo/del?token=" + other.getToken(), "id", party.getId());
        sync();
        assertNull(ThingDbTools.queryTodo(party.getId()));
        assertEquals(1, ThingDbTools.queryAll().size());

        ThingData shopping = thing("买菜", "其他", day(9), 0);
        ThingData carWash = thing("洗车", "其他", day(10), 0);
        carWash.setIsSync(1); // not in the service's first queue: the app's broadcast brings it
        for (ThingData t : new ThingData[]{shopping, carWash}) ThingDbTools.saveThing(app, t);
        // The object sent by the broadcast carries isSync 0 while the stored row says 1.
        carWash.setIsSync(0);
        synced = false;
        ServiceController<ThingService> service;
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 checks
        try {
            service = Robolectric.buildService(ThingService.class).create();
        } finally {
            // Cleared in finally so the export check applies only to this create.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        AppTools.sendSyncBroadcast(app, new ArrayList<>(Collections.singletonList(carWash))); // while 买菜's add is pending
        waitFor(() -> synced);
        service.destroy();
        // Every stored row ends synced and on the server, 买菜 from the service's own queue and 洗车
        // from the broadcast.
        for (ThingData t : ThingDbTools.queryAll()) assertTrue(t.getTitle(), t.getIsSync() == 1 && detail(t, me).contains(t.getTitle()));
    }
}
