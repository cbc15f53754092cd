package com.elneza.lili.things;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elneza.lili.AppTest;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.entity.ThingData;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Calendar;
import java.util.List;

/** Helpers of the things tests: a thing as the forms fill it, days from now, friends, the shown popup. */
abstract class ThingsTest extends AppTest {
    static ThingData thing(String title, String tag, String todoTime, int repeatType) {
        ThingData t = new ThingData();
        t.setTitle(title);
        t.setTag(tag);
        t.setTodoTime(todoTime);
        t.setTipTime(todoTime);
        t.setAheadTime("1");
        t.setRepeatType(repeatType);
        t.setIsHidden("false");
        t.setIsLuna("false");
        t.setId("");
        t.setLocation("");
        t.setFriends("");
        t.setPicUrls("");
        t.setSoundUrl("");
        return t;
    }

    /** "yyyy-MM-dd HH:mm:ss" of today plus days, at 09:00. */
    static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return new DateTime(c).toString5();
    }

    /** Makes a and b friends on the server. */
    static void befriend(LoginData.User a, LoginData.User b) throws Exception {
        call("/friend/add", "token", a.getToken(), "userId", b.getUserId());
        call("/friend/feedback", "token", b.getToken(), "userId", a.getUserId(), "status", "2");
    }

    /** The window added last: the popup a tap has just shown. */
    static View popup(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }
}
