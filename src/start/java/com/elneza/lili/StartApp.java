/*
 * Walks through the app under Robolectric, from its launcher screen through registration and
 * login, the screens that follow, sharing, and tabs 2 to 4, saving a numbered PNG of each screen
 * into target/screens. Each step clicks or types into views that are looked up by resource id name
 * on the current screen. follow then opens the activity that screen started, and shot draws it,
 * including a TabActivity's current tab content. Verification codes are read back from the
 * inherited server field.
 */
package com.elneza.lili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elneza.lili.view.activity.calendar.CalendarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: the app as a user starts it from the launcher, against the server stand-in,
 * following each screen the app opens and writing a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class StartApp extends com.elneza.lili.my.ScreenTest {
    private Activity screen;
    private int shots;

    @Test
    public void start() throws Exception {
        // Earlier screenshots are removed first, so the folder holds only this run's numbered
        // files.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        Context app = RuntimeEnvironment.getApplication();
        // Starts from the launcher intent, as tapping the app icon would.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        follow();
        click("bt_start");
        follow();
        click("bt_register");
        follow();
        String phone = "13912345678";
        type("et_phone", phone);
        click("tv_getCode");
        // The code request completes asynchronously. The loop waits until the server holds a code
        // for this phone, then types that code.
        waitFor(() -> server.checkCode(phone) != null);
        type("et_code", server.checkCode(phone));
        type("et_pass", "secret1");
        type("et_pass_two", "secret1");
        shot("filled");
        click("bt_OK");
        follow();
        type("et_pass", "secret1");
        click("bt_OK");
        follow();
        click("iv_small_1");
        follow();
        type("et_name", "小历");
        click("bt_ok");
        follow();
        click("iv_small_1");
        shot("detail");
        click("bu_share");
        follow();
        // Each tab is selected by view id, and shot labels it with the tab activity's class name.
        for (int tab = 2; tab <= 4; tab++) {
            click("main_tab_" + tab);
            shot("");
        }
    }

    private void open(Intent intent) throws Exception {
        // The activity class comes from the intent's component. The activity is built with that
        // intent and driven through setup to a resumed state.
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        shot("");
    }

    /** Opens the screen that the current one has started. */
    private void follow() throws Exception {
        // Waits until the current screen has started another. getNextStartedActivity then consumes
        // that intent, so a later follow waits for a new one.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        open(shadowOf(screen).getNextStartedActivity());
    }

    private View view(String id) {
        // Ids are resolved by name at run time, so a missing or renamed view fails here with the
        // screen's class name in the message.
        View v = screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
        if (v == null) throw new AssertionError("no view " + id + " on " + screen.getClass().getSimpleName());
        return v;
    }

    private void click(String id) throws Exception {
        view(id).performClick();
        // A condition that is always true makes waitFor idle the main looper once, running
        // whatever the click posted.
        waitFor(() -> true);
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private static void draw(Activity activity, Canvas canvas, int width, int height) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at an exact size before drawing makes the whole window fill the
        // given width and height, whatever any earlier layout was.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        root.draw(canvas);
    }

    /** Draws the screen at 480x800; a tab screen gets its current tab's activity drawn into the tab area. */
    private void shot(String label) throws Exception {
        // Advances the main looper by 20 ms so that posted work runs before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(screen, canvas, 480, 800);
        if (screen instanceof TabActivity) {
            // The current tab's content intent is used to build a fresh activity, which is then
            // drawn into the tab content area.
            Intent content = shadowOf(shadowOf(((TabActivity) screen).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
            Activity tab = Robolectric.buildActivity(Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content)
                    .setup().get();
            if (tab instanceof CalendarActivity) { // its month and week are built by a background task
                waitFor(() -> !((CalendarActivity) tab).getSupportFragmentManager().getFragments().isEmpty());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View area = screen.findViewById(android.R.id.tabcontent);
            int[] at = new int[2];
            area.getLocationInWindow(at);
            // Translating the canvas to the tab area's window position makes the tab activity's
            // drawing start at that area's top-left corner and fill its size.
            canvas.translate(at[0], at[1]);
            draw(tab, canvas, area.getWidth(), area.getHeight());
            label = tab.getClass().getSimpleName();
        }
        // Shot numbers count up with two digits. For example, the fifth shot labelled filled
        // becomes 05-<screen class>-filled.png; an empty label adds no dash.
        File file = new File("target/screens", String.format("%02d-%s%s.png", ++shots, screen.getClass().getSimpleName(),
                label.isEmpty() ? "" : "-" + label));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
