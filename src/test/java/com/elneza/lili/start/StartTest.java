/*
 * Drives the start-up screens under Robolectric against the test server that AppTest provides.
 * Each test builds an activity and works its views through the small type, click and text helpers.
 * It follows every started Intent with next, which asserts the target class and builds that
 * activity from the same Intent. Server effects are checked through server.checkCode and call, and
 * app state through AppTools preferences and the LiliApplication user. The forced-update test
 * changes the server's release record, so it restores that record in finally for the tests that
 * run after it.
 */
package com.elneza.lili.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneza.lili.AppTest;
import com.elneza.lili.R;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.activity.AuthoLoginActivity;
import com.elneza.lili.view.activity.IntroPageActivity;
import com.elneza.lili.view.activity.MainActivity;
import com.elneza.lili.view.activity.WelcomeActivity;
import com.elneza.lili.view.activity.my.AnalysisActiviy;
import com.elneza.lili.view.activity.my.ForgetActivity;
import com.elneza.lili.view.activity.my.LoginActivity;
import com.elneza.lili.view.activity.my.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.simple.eventbus.EventBus;

/** The start: launcher, intro, login, register, password reset, third-party sign-in, main screen. */
public class StartTest extends AppTest {

    /** Waits until the activity has started another one, checks which, and starts it as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The check polls rather than reading once, because the screen may start the next one only
        // after an asynchronous server reply. Peeking leaves the Intent queued so that the next
        // line can take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only the component's class name is compared, so extras are not checked here; tests that
        // need them read the Intent themselves.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so it is ready for
        // clicks as soon as it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The cast fails the test at this step if the id is not an EditText on this screen.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // The listener runs synchronously, but any network work it starts still needs waitFor
        // before its result can be checked.
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills the phone, fetches the check code from the server (the SMS) and enters the password twice. */
    static void fillCodeForm(Activity a, String phone, String password) throws Exception {
        type(a, R.id.et_phone, phone);
        // The check code is read back from the server's record for this phone instead of an SMS,
        // and the test waits because the request is asynchronous.
        click(a, R.id.tv_getCode);
        waitFor(() -> server.checkCode(phone) != null);
        // The code must exist before it is typed, so this step cannot move ahead of the wait.
        type(a, R.id.et_code, server.checkCode(phone));
        type(a, R.id.et_pass, password);
        type(a, R.id.et_pass_two, password);
        // Submits only after all four fields are set.
        click(a, R.id.bt_OK);
    }

    @Test
    public void firstLaunchShowsTheIntroLaterLaunchesLogInAgain() throws Exception {
        // With empty preferences, the first WelcomeActivity goes to the intro, and the intro's
        // start button goes to AuthoLoginActivity.
        IntroPageActivity intro = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), IntroPageActivity.class);
        click(intro, R.id.bt_start);
        next(intro, AuthoLoginActivity.class);

        String userId = account("13510000001", "小明").getUserId();
        Context app = intro.getApplicationContext();
        // These four preferences recreate a stored phone login: the login flag, the login type,
        // the username and the password.
        AppTools.setIsLogin(app, true);
        AppTools.setSP(app, "lilipic_login_type", "lilipic_login_phone");
        AppTools.setSP(app, "lili_username", "13510000001");
        AppTools.setSP(app, "lili_password", "secret1");
        // A second launch now skips the intro, and AuthoLoginActivity logs in with the stored
        // credentials and opens MainActivity.
        AuthoLoginActivity autho = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), AuthoLoginActivity.class);
        next(autho, MainActivity.class);
        assertEquals(userId, LiliApplication.getInstance().getUser_2().getUserId());
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        AuthoLoginActivity autho = Robolectric.buildActivity(AuthoLoginActivity.class).setup().get();
        click(autho, R.id.bt_register);
        // Registers through the check-code form; afterwards the next started screen is the login
        // screen, with the new phone already filled in.
        fillCodeForm(next(autho, RegisterActivity.class), "13510000002", "secret2");
        LoginActivity login = next(autho, LoginActivity.class);
        assertEquals("13510000002", text(login, R.id.et_phone));
        // Logging in directly through call with the new password proves the server stored it; a
        // JSON code of 0 means success.
        assertTrue(call("/user/login", "phone", "13510000002", "password", "secret2").contains("\"code\":0"));
    }

    @Test
    public void phoneLoginOpensTheMainScreen() throws Exception {
        String userId = account("13510000003", "小红").getUserId();
        AuthoLoginActivity autho = Robolectric.buildActivity(AuthoLoginActivity.class).setup().get();
        click(autho, R.id.bt_phone);
        LoginActivity login = next(autho, LoginActivity.class);
        type(login, R.id.et_phone, "13510000003");
        type(login, R.id.et_pass, "secret1");
        click(login, R.id.bt_OK);
        next(login, MainActivity.class);
        // The third-party sign-in screen finishes once the main screen opens, so back does not
        // return to it.
        assertTrue(autho.isFinishing());
        assertEquals(userId, LiliApplication.getInstance().getUser_2().getUserId());
        // The token saved in preferences must match the one on the logged-in user.
        assertEquals(LiliApplication.getInstance().getUser_2().getToken(), AppTools.getToken(login));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        account("13510000004", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13510000004");
        type(login, R.id.et_pass, "secret9");
        click(login, R.id.bt_OK);
        // The refusal is visible only as toast text, so the test waits for that toast instead of
        // for a screen.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started and the login flag stays false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppTools.isLogin(login));
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        account("13510000005", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        ForgetActivity forget = next(login, ForgetActivity.class);
        fillCodeForm(forget, "13510000005", "secret5");
        // ForgetActivity closes itself after the reset, and the login screen beneath it then shows
        // the phone that was reset.
        waitFor(forget::isFinishing);
        assertEquals("13510000005", text(login, R.id.et_phone));
        assertTrue(call("/user/login", "phone", "13510000005", "password", "secret5").contains("\"code\":0"));
    }

    @Test
    public void thirdPartySignInOfANewUserAsksForTheBirthday() throws Exception {
        AuthoLoginActivity autho = Robolectric.buildActivity(AuthoLoginActivity.class).setup().get();
        click(autho, R.id.bt_weixin);
        // AnalysisActiviy is not built here; only the Intent is inspected, for its isMyBirth
        // extra, the stored login type "weixin" and a generated nickname with the "用户" prefix.
        waitFor(() -> shadowOf(autho).peekNextStartedActivity() != null);
        Intent intent = shadowOf(autho).getNextStartedActivity();
        assertEquals(AnalysisActiviy.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isMyBirth", false));
        assertEquals("weixin", AppTools.getSP(autho, "lilipic_login_type"));
        assertTrue(LiliApplication.getInstance().getUser_2().getNickName().startsWith("用户"));
    }

    @Test
    public void loginAndMainScreensLeaveTheBusWhenDestroyed() throws Exception {
        // Logs a user in first, so that each screen can set up as for a signed-in user.
        login(Robolectric.buildActivity(Activity.class).get().getApplicationContext(), "13510000009", "阿离");
        for (Class<? extends Activity> type : new Class[]{AuthoLoginActivity.class, LoginActivity.class, MainActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            // Each screen goes through the full teardown, and afterwards it must no longer be
            // registered on the EventBus.
            controller.pause().stop().destroy();
            assertFalse(onBus(controller.get()));
        }
    }

    @Test
    public void mainScreenShowsTabsBadgeAndForcedUpdate() throws Exception {
        Context app = Robolectric.buildActivity(Activity.class).get().getApplicationContext();
        login(app, "13510000008", "阿明");
        // The badge count is written with commit, so it is already stored when MainActivity reads
        // it during setup.
        app.getSharedPreferences("User Session", Context.MODE_PRIVATE).edit().putInt("lili_budge", 3).commit();
        // Publishes a newer release on the server for MainActivity's update check; finally puts
        // the previous record back so that later tests see no update.
        server.release(11, "1.6.0", 1, "http://127.0.0.1/lili-1.6.0.apk");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("3", text(main, R.id.tv_my_new_message));
            click(main, R.id.main_tab_4);
            assertEquals("我的", main.getTabHost().getCurrentTabTag());
            // A post with the tag "refesh_new_message" hides the badge, whichever tab is showing.
            EventBus.getDefault().post(0, "refesh_new_message");
            assertEquals(View.GONE, main.findViewById(R.id.tv_my_new_message).getVisibility());

            // The update dialog appears only after the asynchronous check; its positive button
            // opens the APK link with ACTION_VIEW.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://127.0.0.1/lili-1.6.0.apk", download.getDataString());
        } finally {
            server.release(10, "1.5.0", 0, "");
        }
    }
}
