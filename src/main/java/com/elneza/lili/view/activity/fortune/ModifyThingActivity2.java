package com.elneza.lili.view.activity.fortune;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.MyWheel.Lunar;
import com.elneza.lili.ui.MyWheel.MyDateTime;
import com.elneza.lili.ui.MyWheel.TimePopupWindow;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.activity.amap.PoiAroundActivity;

import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ModifyThingActivity2 extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ModifyThingActivity2";
	private RelativeLayout backRL;
	private TextView titleTV;
	private RelativeLayout rightRL;
	private TextView rightTV;
	private ImageView rightIV;
	private EditText contentET;
	private ImageView phoneIV;
	private LinearLayout timeLL;
	private TextView timeTV;
	private LinearLayout notifyLL;
	private TextView notifyTV;
	/**
	 * Index into the R.array.notifytime string array; initDate replaces it with the stored
	 * aheadTime and the "setNotifyTime1" subscriber replaces it later, so it must stay a valid
	 * index of that array.
	 */
	private int notifyPos = 1;
	private LinearLayout locationLL;
	private TextView locationTV;
	/**
	 * Full stored location string, kept whole (including any "||" suffix) so it is saved back
	 * unchanged unless a new one arrives through setLocation.
	 */
	private String location = "";
	/**
	 * Built in initDate only when the tag is one of the six recognised values; its mode (full
	 * date-time, year-month-day, or day of month) follows that tag.
	 */
	TimePopupWindow timePopupWindow;
	/**
	 * Date the picker opens at when shown; it starts as the current time and only picks under the
	 * non-repayment tags update it.
	 */
	Date myDate;
	private String tag;
	/**
	 * Working copy of the reminder time; picks replace it, except under the repayment tag, where
	 * only its day of month is changed.
	 */
	private DateTime todoTime ;
	/**
	 * True when the last chosen date is lunar; it starts from the stored string and is written
	 * back in string form.
	 */
	private boolean isLuna;
	private ThingData thingData;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration here and unregistration in onDestroy mean the @Subscriber methods below
		// receive posts only while this activity exists.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_add_thing2);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initUi() {
		// The caller must supply a ThingData under "thingData"; initDate and addThingToDb
		// dereference it without a null check.
		thingData = (ThingData) this.getIntent().getSerializableExtra("thingData");
		backRL = (RelativeLayout) findViewById(R.id.rl_back);
		titleTV = (TextView) findViewById(R.id.tv_title);
		rightRL = (RelativeLayout) findViewById(R.id.rl_ok);
		rightTV = (TextView) findViewById(R.id.tv_right);
		rightIV = (ImageView) findViewById(R.id.iv_right);
		contentET = (EditText) findViewById(R.id.edit_content);
		phoneIV = (ImageView) findViewById(R.id.iv_user_phone);
		timeLL = (LinearLayout) findViewById(R.id.ll_time);
		timeTV = (TextView) findViewById(R.id.tv_time);
		notifyLL = (LinearLayout) findViewById(R.id.ll_notify);
		notifyTV = (TextView) findViewById(R.id.tv_notify);
		locationLL = (LinearLayout) findViewById(R.id.ll_location);
		locationTV = (TextView) findViewById(R.id.tv_location);
	}

	@Override
	protected void initDate() {
		location=thingData.getLocation();
		// aheadTime is stored as text; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException here.
		notifyPos=Integer.valueOf(thingData.getAheadTime());
		// Any value other than exactly "true", null included, counts as solar.
		isLuna = "true".equals(thingData.getIsLuna());
		tag = thingData.getTag();
		myDate = new Date() ;
		titleTV.setText("修改事件");
		rightIV.setImageResource(R.drawable.icon_ok);
		rightTV.setVisibility(View.VISIBLE);
		rightIV.setVisibility(View.GONE);
		rightTV.setText("下一步");
		
		// location is stored as "name||extra"; only the name part is shown
		if(!StringUtils.isEmpty(location)){
			if(location.contains("||")){
				location.split("\\|\\|");
				locationTV.setText(location.split("\\|\\|")[0]);
			}
		}
		todoTime = new DateTime(new DateTime(thingData.getTodoTime()).getCalendar());
		// Shows the label for the stored reminder offset; for example, notifyPos 0 shows the first
		// entry of R.array.notifytime.
		notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
		contentET.setText(thingData.getTitle());
		
		// Each tag sets the picker mode, hint and initial time text: "生活", "工作" and "其他" use full
		// date-time, "生日" and "纪念日" use year-month-day, and "还款日" uses a day of the month.
		if("生活".equals(tag)){
			timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.ALL, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                 @Override
                 public void onTimeSelect(MyDateTime date) {
                	 // A pick replaces both the date the picker reopens at and the working time,
                	 // and sets isLuna from the calendar chosen in the wheel.
                	 myDate = date.getDate();
                	 todoTime = new DateTime(date.getCalendar());
                	 isLuna = !date.isSun();
         			L.d(TAG, date.toString());
                     // Solar picks are formatted with AppTools.getTimeByWheel; lunar picks show
                     // the lunar year, then "年", then the Lunar text for the same calendar.
                     if(date.isSun()){
                    	 timeTV.setText(AppTools.getTimeByWheel(date.getCalendar()));
                     }else{
                    	 Lunar lunar = new Lunar(date.getCalendar());
                    	 timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
                     }
                 }
             });
			contentET.setHint("生活处处充满希望与活力");
			timeTV.setText(AppTools.getTime(todoTime.getCalendar()));
		}else if("工作".equals(tag)){
			timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.ALL, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                 @Override
                 public void onTimeSelect(MyDateTime date) {
                	 myDate = date.getDate();
                	 todoTime = new DateTime(date.getCalendar());
                	 isLuna = !date.isSun();
         			L.d(TAG, date.toString());
                     if(date.isSun()){
                    	 timeTV.setText(AppTools.getTimeByWheel(date.getCalendar()));
                     }else{
                    	 Lunar lunar = new Lunar(date.getCalendar());
                    	 timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
                     }
                 }
             });
			contentET.setHint("努力工作，认真对待每一天");
			timeTV.setText(AppTools.getTime(todoTime.getCalendar()));
		}else if("生日".equals(tag)){
			timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                 @Override
                 public void onTimeSelect(MyDateTime date) {
                 	myDate = date.getDate();
               	 	todoTime = new DateTime(date.getCalendar());
               	 	isLuna = !date.isSun();
        			L.d(TAG, date.toString());
                    if(date.isSun()){
                   	 // These tags show only year, month and day, so solar picks use the YMD
                   	 // formatter.
                   	 timeTV.setText(AppTools.getTimeByWheelYMD(date.getCalendar()));
                    }else{
                   	 Lunar lunar = new Lunar(date.getCalendar());
                   	 timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
                    }
                 }
             });
			contentET.setHint("重要的人生日可不能忘记");
			timeTV.setText(AppTools.getTimeYMD(todoTime.getCalendar()));
			// Only birthdays show the contact button; its pick fills the title with a contact name
			// in onActivityResult.
			phoneIV.setVisibility(View.VISIBLE);
		}else if("纪念日".equals(tag)){
			timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                 @Override
                 public void onTimeSelect(MyDateTime date) {
                	 myDate = date.getDate();
                	 todoTime = new DateTime(date.getCalendar());
                	 isLuna = !date.isSun();
         			L.d(TAG, date.toString());
                     if(date.isSun()){
                    	 timeTV.setText(AppTools.getTimeByWheelYMD(date.getCalendar()));
                     }else{
                    	 Lunar lunar = new Lunar(date.getCalendar());
                    	 timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
                     }
                 }
             });
			contentET.setHint("我们的纪念日怎么能忘记");
			timeTV.setText(AppTools.getTimeYMD(todoTime.getCalendar()));
		}else if("还款日".equals(tag)){
			// No setTime call here; the day wheel opens at myDate when shown.
			timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.DAY, TimePopupWindow.Type2.SUN);
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                 @Override
                 public void onTimeSelect(MyDateTime date) {
                 	todoTime.setDay(date.getCalendar().get(Calendar.DATE));
        			L.d(TAG, date.toString());
                    timeTV.setText("每月"+date.getCalendar().get(Calendar.DATE)+"日");
                 }
             });
			contentET.setHint("每月总有那么一天...要还信用卡");
			// The repayment label uses the calendar's day of month; day 15 shows "每月15日".
			timeTV.setText("每月"+todoTime.getCalendar().get(Calendar.DATE)+"日");
		}else if("其他".equals(tag)){
			timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.ALL, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                 @Override
                 public void onTimeSelect(MyDateTime date) {
                	 myDate = date.getDate();
                	 todoTime = new DateTime(date.getCalendar());
                	 isLuna = !date.isSun();
         			L.d(TAG, date.toString());
                     if(date.isSun()){
                    	 timeTV.setText(AppTools.getTimeByWheel(date.getCalendar()));
                     }else{
                    	 Lunar lunar = new Lunar(date.getCalendar());
                    	 timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
                     }
                 }
             });
			contentET.setHint("添加事件...");
			timeTV.setText(AppTools.getTime(todoTime.getCalendar()));
		}
		//注册监听
		backRL.setOnClickListener(this);
		rightRL.setOnClickListener(this);
		phoneIV.setOnClickListener(this);
		timeLL.setOnClickListener(this);
		notifyLL.setOnClickListener(this);
		locationLL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_phone:
			// 创建一个Action为ACTION_PICK的Intent
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// 获取联系人信息后，系统会给onActivityResult()返回一个int值，这里我们随便写成0
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_time:
			// The popup opens at myDate, which holds the current time until a pick is made;
			// setCyclic is applied after it is shown.
			timePopupWindow.showAtLocation(timeTV, Gravity.BOTTOM, 0, 0,myDate);
			timePopupWindow.setCyclic(true);
			break;
		case R.id.ll_location:
			// Passes the current location string on; a new value is taken in through the
			// setLocation subscriber.
			startActivity(new Intent(this, PoiAroundActivity.class).putExtra("location", location));
			break;
		case R.id.ll_notify:
			// flag 1 makes NotifyTimeActivity post under "setNotifyTime1", the tag that
			// setNotifyTime listens on.
			startActivity(new Intent(this,NotifyTimeActivity.class).putExtra("flag", 1));
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_ok: {
			addThingToDb();
			// Runs after addThingToDb whether or not its validation passed.
			L.d(TAG, thingData.toString());
		}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 获取系统返回的联系人信息
		if (resultCode == Activity.RESULT_OK) {
			getContentResolver();
			// data.getData返回的是该联系人信息的Uri
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String username = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			contentET.setText(username);
		}
	}

	/**
	 * Checks that the title and time text are non-empty, copies the edited state into thingData
	 * and hands it to AddNewFriendActivity; nothing is written here directly.
	 */
	public void addThingToDb() {
		if (StringUtils.isEmpty(contentET.getText().toString())) {
			T.showShort(this, "请填写姓名");
			// Five cycles of the sideways shake mark the empty field.
			contentET.startAnimation(shakeAnimation(5));
			return;
		}
		if (StringUtils.isEmpty(timeTV.getText().toString())) {
			T.showShort(this,"请选择时间");
			return;
		}
		
		thingData.setTitle(contentET.getText().toString());
		thingData.setTodoTime(AppTools.calendar2String(todoTime.getCalendar()));
		thingData.setTipTime(AppTools.calendar2String(todoTime.getCalendar()));
		thingData.setNextTodoTime("");
		thingData.setAheadTime(notifyPos + "");
		// isLuna keeps the stored flag unless a pick changed it, and isSync is reset to 0 on every edit.
		thingData.setIsLuna(isLuna + "");
		thingData.setTag(tag);
		thingData.setLocation(location);
		thingData.setIsSync(0);
		
		startActivity(new Intent(this,AddNewFriendActivity.class).putExtra("thingData", thingData).putExtra("type", "modify"));
	}

	/**
	 * Receives the index posted by NotifyTimeActivity with flag 1 and refreshes the label from the
	 * same string array.
	 */
	@Subscriber(tag = "setNotifyTime1")
	public void setNotifyTime(int position) {
		this.notifyPos = position;
		notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
	}

	/**
	 * Stores the whole string even without "||", but the label changes only when the separator is
	 * present; for example, "Park||x" is stored as is and shows "Park".
	 */
	@Subscriber(tag = "setLocation")
	public void setLocation(String loc) {
		this.location = loc;
		L.d(TAG, this.location);
		if(location.contains("||")){
			location.split("\\|\\|");
			locationTV.setText(location.split("\\|\\|")[0]);
		}
	}
	
	/**
	 * A post under "finishAddThing" closes this screen; the String payload is ignored and the call
	 * goes to the no-argument Activity.finish().
	 */
	@Subscriber(tag = "finishAddThing")
	public void finish(String message) {
		finish();
	}
	
	/**
	 * Shakes a view sideways: the translation runs from 0 to 10 px on X, and
	 * CycleInterpolator(counts) swings it through a sine wave counts times within 1000 ms, so
	 * counts 5 gives five swings of 200 ms each, between -10 and +10 px.
	 */
	public static Animation shakeAnimation(int counts){
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

}
