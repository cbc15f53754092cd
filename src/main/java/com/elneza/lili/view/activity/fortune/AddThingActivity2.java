package com.elneza.lili.view.activity.fortune;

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

public class AddThingActivity2 extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AddThingActivity2";
	private RelativeLayout backRL;
	private TextView titleTV;
	private RelativeLayout rightRL;
	private TextView rightTV;
	private ImageView rightIV;
	//判断是点击的哪一个图标
	private String tag;
	//选择的日期
	Date myDate;
	//时间选择 的窗口
	TimePopupWindow timePopupWindow;
	
	private EditText contentET;
	private ImageView phoneIV;
	private LinearLayout timeLL;
	private TextView timeTV;
	private LinearLayout notifyLL;
	private TextView notifyTV;
	private LinearLayout locationLL;
	private TextView locationTV;
	private ThingData thingData;
	
	/**
	 * Index into R.array.notifytime, starting at 1; setNotifyTime replaces it, and addThingToDb
	 * saves it as aheadTime in string form.
	 */
	private int notifyPos=1;
	/**
	 * Stays empty until a "setLocation" event arrives; it is sent to PoiAroundActivity and stored
	 * on the ThingData unchanged.
	 */
	private String location="";
	/**
	 * Holds the time that is saved, starting at the moment initDate runs; each pick replaces it,
	 * but a monthly pick changes only its day.
	 */
	private DateTime todoTime;
	/**
	 * Starts false and only changes when a pick is confirmed, so the default time counts as solar.
	 */
	private boolean isLuna;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		backRL=(RelativeLayout) findViewById(R.id.rl_back);
		titleTV=(TextView) findViewById(R.id.tv_title);
		rightRL=(RelativeLayout) findViewById(R.id.rl_ok);
		rightTV=(TextView) findViewById(R.id.tv_right);
		rightIV=(ImageView) findViewById(R.id.iv_right);

		tag=getIntent().getStringExtra("tag");

		myDate=new Date();
		contentET=(EditText) findViewById(R.id.edit_content);
		phoneIV=(ImageView) findViewById(R.id.iv_user_phone);
		timeLL=(LinearLayout) findViewById(R.id.ll_time);
		timeTV=(TextView) findViewById(R.id.tv_time);
		notifyLL=(LinearLayout) findViewById(R.id.ll_notify);
		notifyTV=(TextView) findViewById(R.id.tv_notify);
		locationLL=(LinearLayout) findViewById(R.id.ll_location);
		locationTV=(TextView) findViewById(R.id.tv_location);
	}

	/**
	 * Needs the views and tag from initUi. It builds timePopupWindow only for the six recognised
	 * tags, so for any other tag it stays unset.
	 */
	@Override
	protected void initDate() {
		titleTV.setText("添加事件");
		rightIV.setImageResource(R.drawable.icon_ok);
		rightTV.setVisibility(View.VISIBLE);
		rightIV.setVisibility(View.GONE);
		rightTV.setText("下一步");

		thingData=new ThingData();


		//默认的事件时间
		todoTime=new DateTime(Calendar.getInstance());

		// Shows the label for the default index 1 before any reminder event arrives.
		notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
		// 生活, 工作 and 其他 use a full date-and-time wheel that can switch to lunar: a solar pick is
		// formatted by getTimeByWheel, and a lunar pick as the lunar year plus the Lunar text.
		if("生活".equals(tag)){
			timePopupWindow=new TimePopupWindow(this, TimePopupWindow.Type.ALL, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() { //点击确定
				@Override
				public void onTimeSelect(MyDateTime date) {
					myDate=date.getDate();
					todoTime=new DateTime(date.getCalendar());
					isLuna = !date.isSun();
					L.d(TAG,date.toString());
					if(date.isSun()){
						timeTV.setText(AppTools.getTimeByWheel(date.getCalendar()));
					}
					else{
						Lunar lunar=new Lunar(date.getCalendar());
						timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
					}
				}
			});
			contentET.setHint("生活处处充满希望与活力");
			timeTV.setText(AppTools.getTime(todoTime.getCalendar()));
			}else if("工作".equals(tag)){
			timePopupWindow=new TimePopupWindow(this, TimePopupWindow.Type.ALL, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(MyDateTime date) {
					myDate=date.getDate();
					todoTime=new DateTime(date.getCalendar());
					isLuna = !date.isSun();
					L.d(TAG, date.toString());
					if(date.isSun()){
						timeTV.setText(AppTools.getTimeByWheel(date.getCalendar()));
					}
					else{
						Lunar lunar=new Lunar(date.getCalendar());
						timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
					}
				}
			});
			contentET.setHint("努力工作，认真对待每一天");
			timeTV.setText(AppTools.getTime(todoTime.getCalendar()));
		}else if("生日".equals(tag)){
			// 生日 and 纪念日 use a year-month-day wheel and date-only formats; only 生日 shows the
			// contact button, so the name can be filled from the address book.
			timePopupWindow=new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(MyDateTime date) {
					myDate=date.getDate();
					todoTime=new DateTime(date.getCalendar());
					isLuna = !date.isSun();
					L.d(TAG, date.toString());
					if(date.isSun()){
						timeTV.setText(AppTools.getTimeByWheelYMD(date.getCalendar()));
					}
					else{
						Lunar lunar=new Lunar(date.getCalendar());
						timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
					}
				}
			});
			contentET.setHint("重要的人生日可不能忘记");
			timeTV.setText(AppTools.getTimeYMD(todoTime.getCalendar()));
			phoneIV.setVisibility(View.VISIBLE);

		}else if("纪念日".equals(tag)){
			timePopupWindow=new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(MyDateTime date) {
					myDate=date.getDate();
					todoTime=new DateTime(date.getCalendar());
					isLuna = !date.isSun();
					L.d(TAG, date.toString());
					if(date.isSun()){
						timeTV.setText(AppTools.getTimeByWheelYMD(date.getCalendar()));
					}
					else{
						Lunar lunar=new Lunar(date.getCalendar());
						timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
					}
				}
			});
			contentET.setHint("我们的纪念日怎么能忘记");
			timeTV.setText(AppTools.getTimeYMD(todoTime.getCalendar()));
		}else if("还款日".equals(tag)){
			timePopupWindow=new TimePopupWindow(this, TimePopupWindow.Type.DAY, TimePopupWindow.Type2.SUN);
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(MyDateTime date) {
					todoTime.setDay(date.getCalendar().get(Calendar.DAY_OF_MONTH));
					L.d(TAG, date.toString());
					timeTV.setText("每月"+date.getCalendar().get(Calendar.DAY_OF_MONTH)+"日");
				}
			});
			contentET.setHint("每月总有那么一天...要还信用卡");
			timeTV.setText("每月1日");
		}else if("其他".equals(tag)){
			timePopupWindow=new TimePopupWindow(this, TimePopupWindow.Type.ALL, TimePopupWindow.Type2.LUNAR);
			timePopupWindow.setTime(new Date());
			timePopupWindow.setIsSun(true);
			timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(MyDateTime date) {
					myDate=date.getDate();
					todoTime=new DateTime(date.getCalendar());
					isLuna = !date.isSun();
					L.d(TAG, date.toString());
					if(date.isSun()){
						timeTV.setText(AppTools.getTimeByWheel(date.getCalendar()));
					}
					else{
						Lunar lunar=new Lunar(date.getCalendar());
						timeTV.setText(date.getYearLunar()+"年"+lunar.toString());
					}
				}
			});
			contentET.setHint("添加事件...");
			timeTV.setText(AppTools.getTime(todoTime.getCalendar()));
		}

		backRL.setOnClickListener(this);
		rightRL.setOnClickListener(this);
		phoneIV.setOnClickListener(this);
		timeLL.setOnClickListener(this);
		notifyLL.setOnClickListener(this);
		locationLL.setOnClickListener(this);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_ok:
				addThingToDb();
				L.d(TAG,thingData.toString());
				break;
			case R.id.iv_user_phone:
				// Uses request code 0; the result is read in onActivityResult.
				startActivityForResult(new Intent( Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);

				break;
			case R.id.ll_time:
				// Opens the wheel at the last confirmed date, or at the moment initUi ran if
				// nothing has been picked yet.
				timePopupWindow.showAtLocation(timeTV, Gravity.BOTTOM, 0, 0, myDate);
				timePopupWindow.setCyclic(true);
				break;
			case R.id.ll_location:
				// The chosen place comes back as a "setLocation" event, not as an activity result.
				startActivity(new Intent(this, PoiAroundActivity.class).putExtra("location",location));
				break;
			case R.id.ll_notify:
				startActivity(new Intent(this,NotifyTimeActivity.class).putExtra("flag",1));
				break;
			default:
				break;
		}
		}
	//设置
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked. The returned URI is queried, and the DISPLAY_NAME of its
		// first row replaces whatever was typed in the content field.
		if(resultCode == RESULT_OK){
			getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String username=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			contentET.setText(username);
		}
	}
	/**
	 * Requires non-empty content and time text: missing content shows a toast and shakes the
	 * field, and missing time only shows a toast. Otherwise it fills the ThingData created in
	 * initDate and passes it as an Intent extra to AddNewFriendActivity; this method writes
	 * nothing to storage itself.
	 */
	public void addThingToDb(){
		if(StringUtils.isEmpty(contentET.getText().toString())){
			T.showShort(this,"请填写姓名");
			contentET.startAnimation(shakeAnimation(5));
		}
		else if(StringUtils.isEmpty(timeTV.getText().toString())){
			T.showShort(this,"请选择时间");
		}
		else {
			thingData.setTitle(contentET.getText().toString());
			// Due time and tip time come from the same calendar, so if nothing was picked both
			// equal the moment initDate ran.
			thingData.setTodoTime(AppTools.calendar2String(todoTime.getCalendar()));
			thingData.setTipTime(AppTools.calendar2String(todoTime.getCalendar()));
			thingData.setAheadTime(notifyPos+"");
			thingData.setIsHidden("false");
			// isLuna is "true" when the last pick was made on the lunar wheel.
			thingData.setIsLuna(isLuna + "");
			thingData.setTag(tag);
			thingData.setType(0);
			// For example, tag 还款日 gives 3 and tag 工作 gives 0.
			thingData.setRepeatType("生日".equals(tag) || "纪念日".equals(tag) ? 4 : "还款日".equals(tag) ? 3 : 0); // yearly, monthly, once
			thingData.setTipType(0);
			thingData.setId("");
			thingData.setLocation(location);
			thingData.setFriends("");
			thingData.setPicUrls("");
			thingData.setSoundUrl("");
			thingData.setIsSync(0);
			startActivity(new Intent(this,AddNewFriendActivity.class).putExtra("thingData",thingData));
		}
	}

	//设置提醒时间的Eventbus
	@Subscriber(tag = "setNotifyTime1")
	public void setNotifyTime(int position){
		notifyPos=position;
		notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
	}
	//设置Location的时候
	@Subscriber(tag = "setLocation")
	public void setLocation(String loc){
		location=loc;
		L.d(TAG,location);
		// The whole string is kept in location, but the label changes only when it contains "||";
		// then it shows the text before the first separator, so "Park||Road 1" shows "Park".
		if(location.contains("||")){
			location.split("\\|\\|");
			locationTV.setText(location.split("\\|\\|")[0]);
		}
	}
	@Subscriber(tag = "finishAddThing")
	public void finish(String value){
		finish();
	}
	/**
	 * Moves the view 0 to 10 pixels along X, and the CycleInterpolator repeats that swing counts
	 * times within 1000 ms; with 5, each back-and-forth takes 200 ms.
	 */
	public static Animation shakeAnimation(int counts){
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

}
