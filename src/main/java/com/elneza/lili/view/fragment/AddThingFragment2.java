package com.elneza.lili.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseFragment;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.MyWheel.Lunar;
import com.elneza.lili.ui.MyWheel.MyDateTime;
import com.elneza.lili.ui.MyWheel.TimePopupWindow;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.fortune.AddThingActivity1;
import com.elneza.lili.view.activity.fortune.NotifyTimeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 纪念日
 */
public class AddThingFragment2 extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static final String TAG = "AddThingFragment2";

	private EditText contentET;
	private LinearLayout timeLL, weekLL, notifyLL;
	private TextView timeTV, notifyTV;
	private CheckBox oneCB, twoCB, threeCB, fourCB, fiveCB, sixCB, sevenCB, systemNotifyCB, smsNotifyCB;
	private TextView repeatTV;
	private ImageView repeatIV;

	/**
	 * Created empty in initData and filled only in addThingToDb, just before it is saved.
	 */
	private ThingData thingData;
	private DateTime todoTime;
	/**
	 * Becomes true only when the wheel returns a non-solar date; it is saved as the string "true"
	 * or "false".
	 */
	private boolean isLuna;
	/**
	 * Saved as the repeat type; nothing in this class changes it.
	 */
	private int repeatType = 4;
	/**
	 * Index into R.array.notifytime for the label, and also saved as the ahead time in text form,
	 * e.g. 1 becomes "1".
	 */
	private int notifyPos = 1;
	private int type = 0;

	TimePopupWindow timePopupWindow;
	Date myDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// Registered until onDestroyView, so events on setNotifyTime2 reach this fragment while
		// its view lives.
		EventBus.getDefault().register(this);
		// Views are inflated and wired with or without saved state.
		v = inflater.inflate(R.layout.fragment_add_thing, null);
		initView(v);
		initData();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void initView(View v) {
		myDate = new Date();

		contentET = (EditText) v.findViewById(R.id.edit_content);

		timeLL = (LinearLayout) v.findViewById(R.id.ll_time);
		timeTV = (TextView) v.findViewById(R.id.tv_time);
		weekLL = (LinearLayout) v.findViewById(R.id.ll_week);
		oneCB = (CheckBox) v.findViewById(R.id.cb_one);
		twoCB = (CheckBox) v.findViewById(R.id.cb_two);
		threeCB = (CheckBox) v.findViewById(R.id.cb_three);
		fourCB = (CheckBox) v.findViewById(R.id.cb_four);
		fiveCB = (CheckBox) v.findViewById(R.id.cb_five);
		sixCB = (CheckBox) v.findViewById(R.id.cb_six);
		sevenCB = (CheckBox) v.findViewById(R.id.cb_seven);

		notifyLL = (LinearLayout) v.findViewById(R.id.ll_notify);
		notifyTV = (TextView) v.findViewById(R.id.tv_notify);
		systemNotifyCB = (CheckBox) v.findViewById(R.id.cb_system_notify);
		smsNotifyCB = (CheckBox) v.findViewById(R.id.cb_sms_notify);

		repeatTV = (TextView) v.findViewById(R.id.tv_repeat);
		repeatIV = (ImageView) v.findViewById(R.id.iv_repeat_right);

	}

	private void initData() {

		// The wheel offers year, month and day in lunar-capable mode; setIsSun(true) below makes
		// it start in solar mode.
		timePopupWindow = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY, TimePopupWindow.Type2.LUNAR);
		// 时间选择后回调
		timePopupWindow.setTime(new Date());
		timePopupWindow.setIsSun(true);
		timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(MyDateTime date) {
				// All three fields change together, so the saved time and lunar flag always match
				// the text shown for the last pick.
				myDate = date.getDate();
				todoTime = new DateTime(date.getCalendar());
				isLuna = !date.isSun();
				L.d(TAG, date.toString());
				timeTV.setText(AppTools.getTimeByWheelYMD(date.getCalendar()));
				// Solar picks show the formatted calendar date; lunar picks show the lunar year
				// from MyDateTime followed by the Lunar text for the same calendar.
				if (date.isSun()) {
					timeTV.setText(AppTools.getTimeByWheelYMD(date.getCalendar()));
				} else {
					Lunar lunar = new Lunar(date.getCalendar());
					timeTV.setText(date.getYearLunar() + "年" + lunar.toString());
				}
			}
		});

		contentET.setHint("我们的纪念日怎么能忘记");
		repeatTV.setText("每年");
		repeatIV.setVisibility(View.GONE);

		thingData = new ThingData();
		// The current date is shown at once, so the empty-time check in addThingToDb passes even
		// if the user never opens the wheel.
		todoTime = new DateTime(Calendar.getInstance());
		timeTV.setText(AppTools.getTimeYMD(todoTime.getCalendar()));
		// With the default notifyPos of 1 this shows the second entry of the notifytime array.
		notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
		timeLL.setOnClickListener(this);
		weekLL.setOnClickListener(this);
		notifyLL.setOnClickListener(this);
		systemNotifyCB.setOnCheckedChangeListener(this);
		smsNotifyCB.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_time:
			// The popup opens on today's date at the bottom of the screen; setCyclic is applied
			// after showing it so the wheel columns wrap around.
			timePopupWindow.showAtLocation(timeTV, Gravity.BOTTOM, 0, 0, new Date());
			timePopupWindow.setCyclic(true);
			break;
		case R.id.ll_week:
			break;
		case R.id.ll_notify:
			// Flag 2 goes to NotifyTimeActivity; the choice is applied here only through the
			// setNotifyTime2 subscriber below.
			startActivity(new Intent(getActivity(), NotifyTimeActivity.class).putExtra("flag", 2));
			break;
		}

	}

	/**
	 * Checks run in order: empty content first, which shows a toast and shakes the field, then
	 * empty time text. The entry is saved and the activity closed only
	 * when both pass.
	 */
	public void addThingToDb() {
		if (StringUtils.isEmpty(contentET.getText().toString())) {
			T.showShort(getActivity(), "请填写事件内容");
			contentET.startAnimation(AddThingActivity1.shakeAnimation(5));
		} else if (StringUtils.isEmpty(timeTV.getText().toString())) {
			T.showShort(getActivity(), "请选择时间");
		} else {

			thingData.setTitle(contentET.getText().toString());

			thingData.setTodoTime(AppTools.calendar2String(todoTime.getCalendar()));
			thingData.setTipTime(AppTools.calendar2String(todoTime.getCalendar()));
			// A notify choice at position 3, for example, is stored as "3".
			thingData.setAheadTime(notifyPos + "");
			thingData.setIsHidden("false");
			thingData.setIsLuna(isLuna + "");
			thingData.setTag("纪念日");
			thingData.setType(type);
			thingData.setRepeatType(repeatType);
			// The remaining fields get fixed empty or zero values because this form has no input
			// for them.
			thingData.setTipType(0);
			thingData.setId("");
			thingData.setLocation("");
			thingData.setFriends("");
			thingData.setPicUrls("");
			thingData.setSoundUrl("");
			thingData.setIsSync(0);

			ThingDbTools.saveThing(getActivity(), thingData);
			// Posted only after saveThing returns, so anything reloading on refeshThing can find
			// the new entry; the activity is closed last.
			EventBus.getDefault().post("", "refeshThing");
			getActivity().finish();

		}
	}

	/**
	 * position must be a valid index into R.array.notifytime, or the array lookup below throws.
	 */
	@Subscriber(tag = "setNotifyTime2")
	public void setNotifyTime(int position) {
		notifyPos = position;
		notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_one:

			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period of the page is reported
		// separately.
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
