// Stands in for the Umeng social SDK's third-party sign-in and share, with no outside service:
// sign-in answers at once with an identity kept on this device for the platform; share hands the
// link to the system's share sheet.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class Socialize {
    public interface LoginListener {
        void onLogin(String openId, String nickName);
    }

    public static void login(Context context, String platform, LoginListener listener) {
        SharedPreferences sp = context.getSharedPreferences("socialize", Context.MODE_PRIVATE);
        String openId = sp.getString(platform, null);
        if (openId == null) {
            openId = platform + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(platform, openId).apply();
        }
        listener.onLogin(openId, "用户" + openId.substring(openId.length() - 6));
    }

    public static void share(Context context, String url, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
