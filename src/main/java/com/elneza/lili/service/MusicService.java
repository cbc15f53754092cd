/*
 * Unbound Service that starts a looping ringtone in onCreate and stops and releases it in
 * onDestroy, so the sound lasts from startService until stopService. If neither the default alarm
 * nor the default notification sound yields a player, the service runs silently.
 */
package com.elneza.lili.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * 提醒铃声（action "com.angel.Android.MUSIC"）：循环播放默认闹钟铃声，没有时用通知铃声；服务停止即停止播放
 */
public class MusicService extends Service {
	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		if (player == null) {
			player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
		}
		super.onDestroy();
	}
}
