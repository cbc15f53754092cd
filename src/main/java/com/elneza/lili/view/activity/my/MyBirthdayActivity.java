/*
 * Collects the nickname, gender and birthday for the current user and sends them through
 * IPublicImpl.userInfo. The birthday is the text in time, chosen in TimePopupWindow in either
 * solar or lunar form. When updateView gets code 0, it writes these values into the application's
 * user object, opens AnalysisActiviy with isMyBirth set and finishes.
 */
package com.elneza.lili.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.ui.MyWheel.Lunar;
import com.elneza.lili.ui.MyWheel.MyDateTime;
import com.elneza.lili.ui.MyWheel.TimePopupWindow;
import com.elneza.lili.view.IBaseViewInterface;

import java.util.Date;

public class MyBirthdayActivity extends BaseActivity implements View.OnClickListener,IBaseViewInterface {
	
	TextView title, time;
	EditText name;
	TimePopupWindow timePopupWindow;
	ImageView sex;
	/**
	 * Starts at 1 (man), and each tap on iv_sex switches it between 1 and 0.
	 */
	int gender =1;
	/**
	 * Its toString gives the first text in time; it is replaced after each accepted pick, but the
	 * birthday sent is the time text.
	 */
	DateTime dateTime=new DateTime();
	IPublicImpl impl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_birthday);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		impl=new IPublicImpl(this, this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("填写个人信息");
		time = (TextView) findViewById(R.id.tv_time);
		name=(EditText)findViewById(R.id.et_name);
		sex=(ImageView)findViewById(R.id.iv_sex);
		sex.setOnClickListener(this);
		time.setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
		findViewById(R.id.ll_time).setOnClickListener(this);
		time.setText(dateTime.toString());
	}
	@Override
	protected void initDate() {
		if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getNickName()))
			name.setText(LiliApplication.getInstance().getUser_2().getNickName());
		timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.ALL, TimePopupWindow.Type2.LUNAR);
		timePopupWindow.setTime(new Date());
		timePopupWindow.setIsSun(true);
		timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(MyDateTime date) {
				// reject dates more than one day in the future
				if (date.getCalendar().getTimeInMillis()>new DateTime().getCalendar().getTimeInMillis()+86400000L) {
					T.showShort(MyBirthdayActivity.this, "请输入正确的生日");
				} else {
					// Either form of the text becomes the birthday string sent at submit and
					// stored on success.
					if (date.isSun()) {
						time.setText(date.toStringSun());
					} else {
						Lunar lunar=new Lunar(date.getCalendar());
						time.setText(date.getYearLunar()+"年"+lunar.toString());
					}
					dateTime=new DateTime(date.getCalendar());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_time:
			// Each opening starts the wheel at the current date.
			timePopupWindow.showAtLocation(time, Gravity.BOTTOM, 0, 0, new Date());
			timePopupWindow.setCyclic(true);
			break;
		case R.id.bt_ok:
			if(StringUtils.isEmpty(name.getText().toString())){
				T.showShort(this, "请输入用户昵称");
			}else{
				impl.userInfo(0, name.getText().toString(), gender, time.getText().toString(), "", "", -1, "");
			}
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_sex:
			if(gender == 1){
				sex.setImageResource(R.drawable.woman);
				gender = 0;
			}
			else{
				sex.setImageResource(R.drawable.man);
				gender = 1;
			}
			break;
		}
		
	}
	@Override
	public void updateView(int code, Object data) {
		if(code==0){
			// The values are read from the views when the reply arrives, not from when the request
			// was sent.
			LiliApplication.getInstance().getUser_2().setBirthday(time.getText().toString());
			LiliApplication.getInstance().getUser_2().setGender(gender);
			LiliApplication.getInstance().getUser_2().setNickName(name.getText().toString());
			Intent it=new Intent(this,AnalysisActiviy.class);
			// The dateTime extra is added only for a non-empty birthday; isMyBirth is always true.
			if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getBirthday())){
				DateTime dateTime=new DateTime(LiliApplication.getInstance().getUser_2().getBirthday());
				it.putExtra("dateTime", dateTime);
			}
			it.putExtra("isMyBirth", true);
			startActivity(it);
			finish();
		}
	}
}
