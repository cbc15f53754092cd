/*
 * Runs the main screen: a TabHost holding four child activities, switched by a bottom RadioGroup,
 * plus an unread-count badge. onCreate registers with EventBus, sizes a status-bar spacer, binds
 * ThingService, then builds the tabs and requests update data through impl, which was built with
 * this activity as its view interface. EventBus subscribers let other code close this screen or
 * change the badge. Registration and the service binding are both undone in onDestroy.
 */
package com.elneza.lili.view.activity;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.norvotro.utils.ScreenUtils;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.UpdateData;
import com.elneza.lili.service.ThingService;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.UpdateManager;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.activity.calendar.CalendarActivity;
import com.elneza.lili.view.activity.contact.Contact2Activity;
import com.elneza.lili.view.activity.my.MyActivity;
import com.elneza.lili.view.activity.schedule.ScheduleActivity;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * TabActivity is deprecated, hence the suppression; each tab's content is a full activity launched
 * from an Intent.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements IViewInterface {
	private RadioGroup radioGroup;
	private TabHost tabHost;
	private IPublicImpl impl;
	private ServiceConnection sc;
	private TextView newMessageTV;
	/**
	 * Static, so it can be read without an instance; set true in onResume and cleared only in
	 * onDestroy, so it stays true while the activity is merely paused.
	 */
	public static boolean isForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		impl = new IPublicImpl(this, this);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_main);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// The tt view is a spacer under the translucent status bar: zero height below KitKat,
		// where that flag does not exist, otherwise exactly the status bar height.
		View view = findViewById(R.id.tt);
		if (view != null) {
			LinearLayout.LayoutParams lp = null;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0);
			} else {
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ScreenUtils.getStatusHeight(getApplicationContext()));
			}
			view.setLayoutParams(lp);
		}
		initUi();
		initDate();
	}

	protected void initUi() {
		radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		newMessageTV = (TextView) findViewById(R.id.tv_my_new_message);

		// Both callbacks are empty, so the binding's only effect is that BIND_AUTO_CREATE creates
		// ThingService and keeps it alive until onDestroy unbinds it.
		sc = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName arg0) {
			}

			@Override
			public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			}
		};
		bindService(new Intent(this, ThingService.class), sc,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Read on focus rather than in onCreate because the group has no measured height before
		// layout; the value is kept in the application singleton.
		LiliApplication.getInstance().setMyHeight(radioGroup.getHeight());
	}

	protected void initDate() {
		tabHost = this.getTabHost();
		// 为TabHost添加标签
		// 新建一个newTabSpec(newTabSpec)
		// 设置其标记(setIndicator)
		// 设置内容(setContent)
		Intent intent = new Intent().setClass(this, CalendarActivity.class);
		// Each tag string here is reused by the radio listener below; changing one without the
		// other leaves setCurrentTabByTag unable to switch to that tab.
		TabHost.TabSpec spec = tabHost.newTabSpec("日历").setIndicator("日历")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, ScheduleActivity.class);
		spec = tabHost.newTabSpec("日程").setIndicator("日程").setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, Contact2Activity.class);
		spec = tabHost.newTabSpec("联系人").setIndicator("联系人").setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, MyActivity.class);
		spec = tabHost.newTabSpec("我的").setIndicator("我的").setContent(intent);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps each radio id to a tab tag; any other id falls to default and
						// leaves the current tab unchanged.
						switch (checkedId) {
						case R.id.main_tab_1:
							tabHost.setCurrentTabByTag("日历"); // 切换主页面
							break;
						case R.id.main_tab_2:
							tabHost.setCurrentTabByTag("日程");
							break;
						case R.id.main_tab_3:
							tabHost.setCurrentTabByTag("联系人");
							break;
						case R.id.main_tab_4:
							tabHost.setCurrentTabByTag("我的");
							break;
						default:
							break;
						}
					}
				});

		impl.getUpDate(0, false);
		AppTools.resetThings(this);
		AppTools.initThings(this);
		// The badge gets its first value directly here; later values arrive through the
		// refesh_new_message event.
		refeshNewMessage(AppTools.getBudge(this));
	}

	/**
	 * Any EventBus post tagged finishActivity closes this screen; the string payload is ignored.
	 */
	@Subscriber(tag = "finishActivity")
	public void finishActivity(String ss) {
		finish();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		L.d("AlarmReceiver", "yes");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the binding made in initUi; the null check covers the case where initUi never
		// ran.
		isForeground = false;
		if (sc != null) {
			unbindService(sc);
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void getDataFail(int code, String msg) {
	}

	/**
	 * Only code 0 is handled, with obj cast to UpdateData; checkAppUpdate runs only when
	 * forceUpdate is 1, with true as its last argument. Exceptions while reading the payload or
	 * running the check are printed and swallowed.
	 */
	@Override
	public void updateView(int code, Object obj) {
		if (code == 0) {
			UpdateData da = (UpdateData) obj;
			try {
				if (da.getData().getForceUpdate() == 1) {
					UpdateManager.getUpdateManager().checkAppUpdate(
							MainActivity.this, da.getData(), true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Subscriber(tag = "refesh_new_message")
	public void refeshNewMessage(int number) {
		// Clamps the badge: 0 or below hides it, above 99 shows 99, otherwise the number itself;
		// e.g. 150 shows 99, 7 shows 7, -2 hides the view.
		if (number <= 0) {
			newMessageTV.setVisibility(View.GONE);
		} else if (number > 99) {
			newMessageTV.setVisibility(View.VISIBLE);
			newMessageTV.setText("99");
		} else {
			newMessageTV.setVisibility(View.VISIBLE);
			newMessageTV.setText("" + number);
		}
	}
}
