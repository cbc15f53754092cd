/*
 * Wraps the system NotificationManager from the given context so callers can cancel every
 * notification this app has posted.
 */
package com.elneza.lili.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏工具
 */
public class NotificationTool {

    private NotificationManager manager;

    public NotificationTool(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** 清除本应用的所有通知 */
    public void clearAllNotify() {
        manager.cancelAll();
    }
}
