/*
 * Sends text through the system share chooser, started from the held activity.
 */
package com.elneza.lili.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 用系统的分享选择框分享一个链接
 */
public class ShareTools {

    private Activity activity;

    public ShareTools(Activity activity) {
        this.activity = activity;
    }

    public void share(String url, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link follows a space: content "Hi" and url "u" give "Hi u"; a null or empty url
        // sends content alone.
        intent.putExtra(Intent.EXTRA_TEXT, url == null || url.length() == 0 ? content : content + " " + url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * 文字分享不带图标，iconRes不用
     */
    public void share(String url, String title, String content, int iconRes) {
        share(url, title, content);
    }
}
