/*
 * Shared base of the things tests: thing builds a ThingData filled as the forms fill one, day
 * gives dates relative to now, befriend links two accounts on the server, and popup, next, tapRow
 * and text follow and read the screens through Robolectric's records of started activities and
 * added windows.
 */
package com.elneza.lili.things;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.AppTest;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.entity.ThingData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Calendar;
import java.util.List;

/** Helpers of the things tests: a thing as the forms fill it, days from now, friends, following the screens. */
abstract class ThingsTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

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
        t.setPicUrls("");
        t.setSoundUrl("");
        t.setFriends("");
        return t;
    }

    /** "yyyy-MM-dd HH:mm:ss" of today plus days, at 09:00. */
    static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Fixing the time of day gives every date the same 09:00:00 however late the test runs, so
        // countdowns differ by whole days.
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return new DateTime(c).toString5();
    }

    static void befriend(LoginData.User a, LoginData.User b) throws Exception {
        // A friend request from a, then b's status 2 accepting it.
        call("/friend/add", "token", a.getToken(), "userId", b.getUserId());
        call("/friend/feedback", "token", b.getToken(), "userId", a.getUserId(), "status", "2");
    }

    /** The window added last: the popup a tap has just shown. */
    static View popup(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    /** Starts the activity that from has just started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's record, so a started screen is
        // followed once; building with that same intent passes on its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tapRow(ListView list, int position) {
        // The position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String text(Object parent, int id) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
