package com.elneza.lili;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.LoginData;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.simple.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.LiliServer;

/** Base of the app's tests: the server stand-in on a loopback port, the app pointed at it, waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static LiliServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = LiliServer.start(0);
            System.setProperty("lili.server", "http://127.0.0.1:" + server.port() + "/console");
        }
    }

    /** Sends a request to the server stand-in as another client would; returns its JSON answer. */
    protected static String call(String path, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lili.server") + path).openConnection();
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Registers a user on the server (unless known) and logs in; returns its session user. */
    protected static LoginData.User account(String phone, String nickName) throws Exception {
        call("/common/checkcode?phone=" + phone);
        call("/user/register", "phone", phone, "password", "secret1", "checkcode", server.checkCode(phone));
        LoginData.User user = new Gson().fromJson(call("/user/login", "phone", phone, "password", "secret1"), LoginData.class).getData();
        if (nickName != null) {
            call("/user/modify", "token", user.getToken(), "nickName", nickName, "gender", "1", "birthday", "1990-06-15 08:00");
            user.setNickName(nickName);
            user.setBirthday("1990-06-15 08:00");
        }
        return user;
    }

    /** Registers and logs in as the app itself does after a phone login: token saved, session user set. */
    protected static LoginData.User login(Context context, String phone, String nickName) throws Exception {
        LoginData.User user = account(phone, nickName);
        context.getSharedPreferences("User Session", Context.MODE_PRIVATE).edit()
                .putString("lili_token", user.getToken()).putBoolean("is_login", true).commit();
        LiliApplication.getInstance().setUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds (Volley answers and background tasks arrive there). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Whether the event bus still hands events to this subscriber (a destroyed screen should have left it). */
    protected static boolean onBus(Object subscriber) throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        return ((Map<?, ?>) subscribers.get(EventBus.getDefault())).containsKey(subscriber);
    }
}
