/*
 * Walks the settings screen and the screens it opens for a logged-in user, checking each action on
 * screen and through direct server calls. The cache size comes from files under the external
 * storage lili/Image folder, so the test writes a 2048 byte file there to get a known size.
 * Logging out and changing the password both end the local login. The final server checks show
 * that the old token is refused or that the new password works.
 */
package com.elneza.lili.my;

import static com.elneza.lili.my.MyTabTest.next;
import static com.elneza.lili.my.MyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.elneza.lili.R;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.activity.my.AboutActivity;
import com.elneza.lili.view.activity.my.FeedBackActivity;
import com.elneza.lili.view.activity.my.NewPasswordActivity;
import com.elneza.lili.view.activity.my.SettingActivity;
import com.elneza.lili.view.activity.my.TwoCodeActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J11 settings, J12 new password, J13 about, J14 feedback, J15 QR code. */
public class SettingsTest extends ScreenTest {
    /**
     * Application context shared by the tests for login state and shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void settingsTogglePushClearCacheCheckUpdateAndLogOut() throws Exception {
        LoginData.User user = login(app, "13710010004", "设置");
        // 2048 bytes shows as 2.0KB, since 2048 / 1024 = 2.0; clearing must bring the label to 0B
        // and delete the file.
        File cached = new File(Environment.getExternalStorageDirectory(), "lili/Image/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = show(SettingActivity.class, null);
        assertEquals("2.0KB", text(settings, R.id.tv_size));
        settings.findViewById(R.id.ll_clear).performClick();
        // Clearing goes through a SweetAlert confirmation, and only its confirm button deletes the
        // files.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("0B", text(settings, R.id.tv_size));
        assertFalse(cached.exists());

        settings.findViewById(R.id.tb_notify).performClick();
        // The push toggle updates the held user object once the server answers, so waiting on that
        // object places the server check after the change.
        waitFor(() -> "0".equals(user.getIsPersonalPush()));
        assertEquals("0", new Gson().fromJson(call("/user/login", "phone", "13710010004", "password", "secret1"),
                LoginData.class).getData().getIsPersonalPush());

        // The update check shows a progress dialog that closes when the check returns.
        settings.findViewById(R.id.ll_update).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());

        settings.findViewById(R.id.bt_out).performClick();
        // Logging out clears the local login at once and finishes the screen, and the server then
        // refuses the old token with a please-log-in reply.
        assertFalse(AppTools.isLogin(app));
        assertTrue(settings.isFinishing());
        waitFor(() -> call("/user/modifyPushState", "token", user.getToken(), "pushState", "1").contains("请先登录"));
    }

    @Test
    public void passwordChangeRefusesAWrongOldPassword() throws Exception {
        login(app, "13710010005", "改密码");
        // With the login type preference set to phone, the password entry ll_skin must be visible.
        AppTools.setSP(app, "lilipic_login_type", "lilipic_login_phone");
        SettingActivity settings = show(SettingActivity.class, null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_skin).getVisibility());
        settings.findViewById(R.id.ll_skin).performClick();
        Activity change = show(NewPasswordActivity.class, next(settings, NewPasswordActivity.class));
        type(change, R.id.et_pass, "wrong1");
        type(change, R.id.et_new_pass, "secret2");
        type(change, R.id.et_new_pass_to, "secret2");
        change.findViewById(R.id.bt_OK).performClick();
        // The wrong old password is rejected, and the only sign of it is the toast text.
        waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.et_pass, "secret1");
        change.findViewById(R.id.bt_OK).performClick();
        // A correct change ends the local login, and the new password then logs in with code 0.
        waitFor(() -> !AppTools.isLogin(app));
        assertTrue(call("/user/login", "phone", "13710010005", "password", "secret2").contains("\"code\":0"));
    }

    @Test
    public void aboutFeedbackAndQrCode() throws Exception {
        login(app, "13710010006", "反馈");
        SettingActivity settings = show(SettingActivity.class, null);
        settings.findViewById(R.id.ll_about).performClick();
        Activity about = show(AboutActivity.class, next(settings, AboutActivity.class));
        assertEquals("历历 V.1.5.0", text(about, R.id.tv_code));
        // The contact number fills in asynchronously, hence the wait.
        waitFor(() -> "80000001".equals(text(about, R.id.tv_qq)));

        settings.findViewById(R.id.ll_two_code).performClick();
        Activity code = show(TwoCodeActivity.class, next(settings, TwoCodeActivity.class));
        assertEquals("二维码", text(code, R.id.tv_title));

        settings.findViewById(R.id.ll_feedback).performClick();
        Activity feedback = show(FeedBackActivity.class, next(settings, FeedBackActivity.class));
        // Sending with no content only shows the prompt toast.
        feedback.findViewById(R.id.bt_ok).performClick();
        assertEquals("请填写您对我们的意见或建议", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "希望加上节气提醒");
        type(feedback, R.id.et_QQ, "12345");
        // With content and a contact filled in, the screen finishes and thanks the user.
        feedback.findViewById(R.id.bt_ok).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的意见，我们会再接再厉", ShadowToast.getTextOfLatestToast());
    }
}
