/*
 * Shows one schedule item from the intent extra "thingData" as a bottom-anchored dialog screen,
 * along with a "type" string. initUi binds the views and clicks, and initDate fills them from the
 * item. Edit hands the item to ModifyThingActivity and closes. Delete asks for confirmation,
 * removes the item through ThingDbTools, and posts an EventBus event whose tag carries the type.
 */
package com.elneza.lili.view.activity.fortune;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.explosion.ExplosionField;

import org.simple.eventbus.EventBus;

/**
 * 日程详情
 */
public class ThingDetailDialogActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "ThingDetailDialogActivity";
	private ImageView cancelIV;
	private TextView contentTV, tagTV, timeTV, remindTV, repeateTV, rangeTV;
	private ThingData data;
	private String type;
	private LinearLayout ll;
	private ExplosionField explosionField;
	Display display;
	WindowManager.LayoutParams layoutParams;
	Window window;

	protected void onCreate(Bundle savedInstanceState) {
		setPendingTransition(R.anim.push_up_in, 0, 0, R.anim.push_up_out);
		setContentView(R.layout.activity_thing_detail);
		// Both extras are read before super.onCreate, so they are already set for any setup the
		// base class runs from there.
		data = (ThingData) getIntent().getSerializableExtra("thingData");
		type = getIntent().getStringExtra("type");
		super.onCreate(savedInstanceState);
		display = getWindowManager().getDefaultDisplay();
		window = this.getWindow();
		layoutParams = window.getAttributes();
	}

	protected void initUi() {

		tagTV = (TextView) findViewById(R.id.tv_tag);
		contentTV = (TextView) findViewById(R.id.tv_content);
		cancelIV = (ImageView) findViewById(R.id.iv_cancel);
		timeTV = (TextView) findViewById(R.id.tv_time);
		rangeTV = (TextView) findViewById(R.id.tv_range);
		repeateTV = (TextView) findViewById(R.id.tv_repeat);
		remindTV = (TextView) findViewById(R.id.tv_remind);
		ll = (LinearLayout) findViewById(R.id.ll);

		cancelIV.setOnClickListener(this);
		findViewById(R.id.tv_edit).setOnClickListener(this);
		findViewById(R.id.tv_del).setOnClickListener(this);

	}

	protected void initDate() {
		contentTV.setText(data.getTitle());
		tagTV.setText(data.getTag());
		timeTV.setText(data.getTodoTime());
		// aheadTime is a numeric string used as an index, so "2" shows the third notifytime entry.
		// A non-numeric value throws NumberFormatException.
		remindTV.setText(getResources().getStringArray(R.array.notifytime)[Integer.parseInt(data.getAheadTime())]);
		// repeatType indexes the repeats array directly.
		repeateTV.setText(getResources().getStringArray(R.array.repeats)[data.getRepeatType()]);

		explosionField = ExplosionField.attach2Window(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Width follows the display and height follows the root layout's measured height, which is
		// known only after layout, hence on focus change.
		layoutParams.width = display.getWidth();
		layoutParams.height = ll.getHeight();
		window.setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			finish();
			break;
		case R.id.tv_edit:
			startActivity(new Intent(this, ModifyThingActivity.class).putExtra("thingData", data));
			finish();
			break;
		case R.id.tv_del:
			showDialogCancel();
			break;
		}
	}

	/**
	 * 弹出确定删除对话框
	 */
	@SuppressWarnings("rawtypes")
	private void showDialogCancel() {
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("确定要删除该事件吗?")
				.setCancelText("取消").setConfirmText("删除").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.cancel();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// The sync flag is cleared before deletion. The event tag is
						// "explosionThingView_" plus type, so a missing extra gives
						// "explosionThingView_null".
						data.setIsSync(0);
						ThingDbTools.delThing(ThingDetailDialogActivity.this, data);
						EventBus.getDefault().post("", "explosionThingView_" + type);
						sweetAlertDialog.cancel();
						finish();
					}
				}).show();
	}
}
