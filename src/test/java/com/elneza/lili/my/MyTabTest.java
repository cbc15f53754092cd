/*
 * Exercises the my tab, the industry and food screen and the profile editor for a logged-in user,
 * reading text views and following started intents through small helpers. The avatar test writes a
 * 120 by 90 PNG into app storage and returns its path as the image selector's result. It then
 * follows that width through the editor, the server's stored image and the my tab. The last test
 * checks that both screens leave the event bus when destroyed.
 */
package com.elneza.lili.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.activity.my.IndustryFoodActivity;
import com.elneza.lili.view.activity.my.MyActivity;
import com.elneza.lili.view.activity.my.UserInfoActivity;
import com.elneza.lili.view.activity.my.WebViewActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** J9 the my tab, J19 industries and foods, J10 the profile with an avatar. */
public class MyTabTest extends ScreenTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asserts the class of the next started activity and returns its intent so the caller can open
     * that screen with the same extras. If nothing was started, the intent is null and the call
     * fails.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns the bitmap width of an ImageView's drawable, or 0 while it shows anything that is
     * not a bitmap, so waits can poll until the loaded image appears.
     */
    static int width(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    @Test
    public void myTabShowsProfileTestsBadgeAndSuitableThings() throws Exception {
        LoginData.User user = login(RuntimeEnvironment.getApplication(), "13710010002", "阿历");
        // Two badge increments before the tab opens must show as 2 on the new-message counter.
        AppTools.setBudge(RuntimeEnvironment.getApplication());
        AppTools.setBudge(RuntimeEnvironment.getApplication());
        MyActivity my = show(MyActivity.class, null);
        assertEquals("阿历", text(my, R.id.tv_title2));
        assertEquals(user.getLiliNo(), text(my, R.id.tv_liliNo));
        assertEquals("2", text(my, R.id.tv_new_message));
        assertEquals("庚午  壬午  辛亥  壬辰", text(my, R.id.tv_wuxing));
        // The third test title is filled asynchronously, and the wait makes sure the titles have
        // arrived before the first one is checked.
        waitFor(() -> text(my, R.id.tv_ti3).length() > 0);
        assertEquals("五行缺什么？测测你的五行", text(my, R.id.tv_ti1));
        assertEquals("已有1280人测试过", text(my, R.id.tv_num1));

        my.findViewById(R.id.ll_two).performClick();
        // The second entry opens a web page whose url ends with that test's page file.
        assertTrue(next(my, WebViewActivity.class).getStringExtra("url").endsWith("/files/test2.html"));

        my.findViewById(R.id.ll_why).performClick();
        Activity food = show(IndustryFoodActivity.class, next(my, IndustryFoodActivity.class));
        // The favourable-element label is split on the full-width comma. The food screen shows the
        // first element as its heading and one list row per element, so a label with two elements
        // gives two rows.
        String[] atts = text(my, R.id.tv_xi).split("，");
        assertEquals(atts[0], text(food, R.id.tv1));
        assertEquals(atts.length, ((ListView) food.findViewById(R.id.list_food)).getAdapter().getCount());
    }

    @Test
    public void avatarIsPickedUploadedAndShown() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13710010003", "换头像");
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // At 120 wide by 90 high, the width later identifies this image wherever it is shown.
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoActivity info = show(UserInfoActivity.class, null);
        info.findViewById(R.id.ll_tou).performClick();
        Intent pick = next(info, MultiImageSelectorActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Returns the photo path as the selector result, as if the user had picked it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        waitFor(() -> width(info.findViewById(R.id.iv_pic)) == 120);
        // One toggle of sex makes the saved gender 0.
        info.findViewById(R.id.ll_sex).performClick();
        info.findViewById(R.id.rl_ok).performClick();
        waitFor(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        LoginData.User saved = new Gson().fromJson(call("/user/login", "phone", "13710010003", "password", "secret1"),
                LoginData.class).getData();
        assertEquals(0, saved.getGender());
        // The stored head picture is downloaded from its url and must decode to the same 120 pixel
        // width.
        assertEquals(120, BitmapFactory.decodeStream(new URL(saved.getHeadPicUrl()).openStream()).getWidth());
        MyActivity my = show(MyActivity.class, null);
        // A freshly opened my tab must load the new avatar as well.
        waitFor(() -> width(my.findViewById(R.id.iv_pic)) == 120);
    }

    @Test
    public void myScreensLeaveTheBusWhenDestroyed() throws Exception {
        login(RuntimeEnvironment.getApplication(), "13710010012", "离开");
        ActivityController<MyActivity> my = Robolectric.buildActivity(MyActivity.class).setup();
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // Waiting for the third test title means the tab's load has finished before the screen is
        // destroyed.
        waitFor(() -> text(my.get(), R.id.tv_ti3).length() > 0);
        my.pause().stop().destroy();
        info.pause().stop().destroy();
        assertFalse(onBus(my.get()));
        assertFalse(onBus(info.get()));
    }
}
