/*
 * When an alarm broadcast arrives, it forwards the "thing" extra to one of two dialog activities.
 * The activity is chosen by whether the keyguard is locked at that moment.
 */
package com.elneza.lili.view.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvotro.utils.L;

/**
 * 提醒闹钟到时：锁屏时弹可在锁屏上显示并点亮屏幕的提醒框，否则弹普通提醒框
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean locked = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
		L.d("AlarmReceiver", "locked=" + locked);
		Intent dialog = new Intent(context, locked ? ThingNotifyDialogLockActivity.class : ThingNotifyDialogActivity.class);
		dialog.putExtra("thing", intent.getSerializableExtra("thing"));
		// A receiver's context is not an activity, so starting an activity from here needs the
		// new-task flag.
		dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(dialog);
	}
}
