/*
 * Splash screen: onCreate clears all notifications, and initUi sets the layout and schedules a
 * one-shot task 2000 ms later. That task opens IntroPageActivity when AppTools.isFirst reports the
 * lili_version_1_5 key as first, otherwise AuthoLoginActivity, then finishes.
 */
package com.elneza.lili.view.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.NotificationTool;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {
	public final static String TAG = "WelcomeActivity";
	private long splashDelay = 2000; // splash screen delay
	private static final int SERVER_OK = 0;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationTool tool = new NotificationTool(getApplicationContext());
		tool.clearAllNotify();
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_welcome);
		initAnim();
	}

	private void initAnim() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (AppTools.isFirst(WelcomeActivity.this, "lili_version_1_5")) {
					startActivity(new Intent(WelcomeActivity.this,
							IntroPageActivity.class));
				} else {
					startActivity(new Intent(WelcomeActivity.this,
							AuthoLoginActivity.class));
				}
				finish();
			}
		};
		// The task runs on the Timer's own thread; onDestroy cancels the timer, so leaving earlier
		// drops the pending jump.
		timer.schedule(task, splashDelay);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	protected void initDate() {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, not just the first.
		JPushInterface.init(getApplicationContext());
	}

}
