/*
 * Resets a password by phone number. The get-code button checks the phone, asks IPublicImpl for a
 * verification code under request 0 and starts a countdown that locks the button. OK runs
 * checkEdit, then sends phone, password and code to resetPassword under request 1. On reply 1 the
 * phone is saved as "lili_username" in preferences and posted on EventBus with the "setUsername"
 * tag before the screen closes. One Timer, owned by the activity and cancelled in onDestroy,
 * drives the countdown.
 */
package com.elneza.lili.view.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;
import cn.norvotro.utils.Tools;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * 忘记密码
 *
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener, IBaseViewInterface{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.forget_activity);
		super.onCreate(savedInstanceState);
		impl = new IPublicImpl(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer stops any running tick, so no more UI updates are posted after the
		// activity is destroyed.
		timer.cancel();
	}

	EditText phone, pass, pass_two, et_code;
	TextView code, top;
	IPublicImpl impl;
	@Override
	protected void initUi() {
		findViewById(R.id.bt_OK).setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.tv_getCode).setOnClickListener(this);
		top = (TextView) findViewById(R.id.tv_title);
		top.setText("忘记密码");
		code = (TextView) findViewById(R.id.tv_getCode);
		phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		pass = (EditText) findViewById(R.id.et_pass);
		pass_two = (EditText) findViewById(R.id.et_pass_two);
	}
	
	TimerTask task;
	
	@Override
	protected void initDate() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.bt_OK:
			if (checkEdit()) {
				impl.resetPassword(1, phone.getText().toString(), pass.getText().toString(), et_code.getText().toString());
			}
			break;
		case R.id.tv_getCode:
			if(StringUtils.isEmpty(phone.getText().toString())) {
				T.showShort(this, "请输入手机号");
			}else if(!Tools.checkIsPhoneNumber(phone.getText().toString())){
				T.showShort(this, "手机格式错误,请重新输入");
			}else {
				// The countdown starts as soon as the request is sent and does not wait for a
				// reply.
				impl.getCheckCode(0, phone.getText().toString());
				timeCheckcode();
			}
			break;
		default:
			break;
		}
	}
	
	/** 验证码读条 */
	private void timeCheckcode() {
		code.setEnabled(false);
		code.setBackgroundResource(R.drawable.edittext);
		code.setTextColor(getResources().getColor(R.color.font_menu));
		// The task runs on the Timer's thread once a second and moves each tick to the UI thread,
		// so time and the button are changed only there.
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// With time set to 59, ticks show 59 down to 1, and the tick that reads 0
						// restores and re-enables the button and cancels the task. The Timer
						// itself stays alive for the next request.
						if (time <= 0) {
							code.setEnabled(true);
							code.setText("获取验证码");
							task.cancel();
							code.setClickable(true);
							code.setBackgroundResource(R.drawable.edittext_orange);
							code.setTextColor(getResources().getColor(R.color.white));
						}else {
							code.setText("重新获取验证码("+time+"s)");
							code.setClickable(false);
							code.setBackgroundResource(R.drawable.edittext);
							code.setTextColor(getResources().getColor(R.color.font_menu));
						}
						time--;
					}
				});
			}
		};
		// Overwrites the field's starting value of 120 before any tick reads it, so each countdown
		// starts at 59.
		time = 59;
		// The first tick runs at once, then every 1000 ms. The button is disabled until the end,
		// so it cannot start a second task meanwhile.
		timer.schedule(task, 0, 1000);
	}
	
	private int time = 120;
	private Timer timer =new Timer();
	
	/**
	 * Checks run in a fixed order: phone, password and code must be non-empty, then the phone
	 * format, then a minimum length of 6, then a match. Only the first failure is shown. For
	 * example, "abc12" fails the length check even if both password fields match.
	 */
	private boolean checkEdit(){
		if (StringUtils.isEmpty(phone.getText().toString())) {
			T.showShort(this, "手机号不能为空");
		}else if (StringUtils.isEmpty(pass.getText().toString())) {
			T.showShort(this, "密码不能为空");
		}else if(StringUtils.isEmpty(et_code.getText().toString())) {
			T.showShort(this, "验证码不能为空");
		}else if(!Tools.checkIsPhoneNumber(phone.getText().toString())){
			T.showShort(this, "手机号码格式错误");
		}else if(pass.getText().toString().length()<6){
			T.showShort(this, "密码不应该少于6位");
		}else if(pass.getText().toString().trim().equals(pass_two.getText().toString().trim())==false){
			T.showShort(this, "两次密码输入不一致");
		}else
			return true;
		return false;
	}

	@Override
	public void updateView(int c, Object o) {
		if(c == 1){
			// The phone is read from the field when the reply arrives, not when OK was pressed.
			AppTools.setSP(this, "lili_username", phone.getText().toString().trim());
			EventBus.getDefault().post(phone.getText().toString().trim(), "setUsername");
			finish();
		}
	}
}
