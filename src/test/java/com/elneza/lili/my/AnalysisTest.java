/*
 * Drives the birthday form and the fate analysis screen under Robolectric, checking what the
 * screens show and what the server stored. The first test fills the profile form and waits for it
 * to finish. It then reads the saved user back through a fresh login call and follows the started
 * intent into the analysis screen and on to the main screen. The second test starts the analysis
 * screen directly with a date and a name extra, then checks the pillars, the share chooser and the
 * animation on the fate page.
 */
package com.elneza.lili.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.ui.MyWheel.WheelView;
import com.elneza.lili.view.activity.MainActivity;
import com.elneza.lili.view.activity.my.AnalysisActiviy;
import com.elneza.lili.view.activity.my.MingActivity;
import com.elneza.lili.view.activity.my.MyBirthdayActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J6 first profile and J7 the fate analysis pages. */
public class AnalysisTest extends ScreenTest {

    /** Picks the year (solar or lunar) on the birthday wheel that the label opened, then confirms. */
    static void pickYear(Activity activity, int year, boolean lunar) {
        activity.findViewById(R.id.tv_time).performClick();
        // The wheel sits in a popup window, outside the activity's view tree, so it is reached
        // through the application shadow's latest popup.
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Lunar mode is chosen before the year is set; the wheel index counts from 1900, so year
        // 1990 selects item 90.
        if (lunar) wheel.findViewById(R.id.tv_time_lunar).performClick();
        ((WheelView) wheel.findViewById(R.id.wv_year)).setCurrentItem(year - 1900);
        wheel.findViewById(R.id.bt_time_ok).performClick();
    }

    /**
     * Opens the analysis screen with the intent the previous screen started, so that intent's
     * extras reach it.
     */
    static Activity start(Intent intent) {
        return show(AnalysisActiviy.class, intent);
    }

    @Test
    public void firstProfileIsSavedAndLeadsIntoTheApp() throws Exception {
        LoginData.User user = login(RuntimeEnvironment.getApplication(), "13710010001", null);
        MyBirthdayActivity form = show(MyBirthdayActivity.class, null);
        ((EditText) form.findViewById(R.id.et_name)).setText("小历");
        // One click on the sex icon is expected to give gender 0 on the saved profile.
        form.findViewById(R.id.iv_sex).performClick();
        pickYear(form, 1990, false);
        form.findViewById(R.id.bt_ok).performClick();
        // Waiting for the form to finish before reading the profile back keeps that read after the
        // save.
        waitFor(form::isFinishing);

        // A fresh login returns the stored profile, independent of the user object held by the
        // app.
        LoginData.User saved = new Gson().fromJson(call("/user/login", "phone", "13710010001", "password", "secret1"),
                LoginData.class).getData();
        assertEquals("小历", saved.getNickName());
        assertEquals(0, saved.getGender());
        assertTrue(saved.getBirthday().startsWith("1990-"));
        // The user object returned by the earlier login must now carry the same birthday string as
        // the server copy.
        assertEquals(saved.getBirthday(), user.getBirthday());

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(AnalysisActiviy.class.getName(), next.getComponent().getClassName());
        Activity analysis = start(next);
        assertEquals(View.GONE, analysis.findViewById(R.id.bt_OK).getVisibility());
        // Choosing the first small icon and running a frame sets the share button's label, and
        // that button then leads to MainActivity.
        analysis.findViewById(R.id.iv_small_1).performClick();
        frame();
        TextView share = (TextView) analysis.findViewById(R.id.bu_share);
        assertEquals("开启历历之旅", share.getText().toString());
        share.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(analysis).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void friendAnalysisShowsTheEightCharactersAndReadings() throws Exception {
        // A dateTime and a name extra, without the profile form, put the screen on the friend
        // path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalysisActiviy.class)
                .putExtra("dateTime", new DateTime("2000-01-01 12:00")).putExtra("name", "匿名的命格");
        Activity analysis = start(intent);
        // Content stays hidden until a small icon is chosen, and two frames pass before it becomes
        // visible.
        assertEquals(View.GONE, analysis.findViewById(R.id.content).getVisibility());
        analysis.findViewById(R.id.iv_small_3).performClick();
        frame();
        frame();
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.content).getVisibility());
        assertEquals("TA的命格", ((TextView) analysis.findViewById(R.id.tv_title)).getText().toString());
        // Four pillars for noon on that date, joined by two spaces, in year, month, day, hour
        // order.
        assertEquals("己卯  丙子  戊午  戊午", ((TextView) analysis.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("邀请小伙伴测试", ((TextView) analysis.findViewById(R.id.bu_share)).getText().toString());
        assertTrue(((TextView) analysis.findViewById(R.id.tv_content)).getText().length() > 5);
        analysis.findViewById(R.id.bu_share).performClick();
        // On this path the share button opens a chooser instead of moving to another screen.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(analysis).getNextStartedActivity().getAction());

        Activity ming = show(MingActivity.class, null);
        // Frames are paused by the base class, so the animation can only be checked as attached,
        // not as run.
        assertNotNull(ming.findViewById(R.id.frit1).getAnimation());
    }
}
