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
 * 还款日
 */
public class AddThingFragment3 extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static final String TAG = "AddThingFragment3";

	private EditText contentET;
	private LinearLayout timeLL, weekLL, notifyLL;
	private TextView timeTV, notifyTV;
	private CheckBox oneCB, twoCB, threeCB, fourCB, fiveCB, sixCB, sevenCB, systemNotifyCB, smsNotifyCB;
	private TextView repeatTV;
	private ImageView repeatIV;

	private ThingData thingData;
	/**
	 * Holds year, month and time of day from when the form was created; only its day is changed
	 * later.
	 */
	private DateTime todoTime;
	/**
	 * Saved as the repeat type and never changed in this class.
	 */
	private int repeatType = 3;
	/**
	 * Index into R.array.notifytime, saved as the ahead time string, e.g. 1 becomes "1".
	 */
	private int notifyPos = 1;
	private int type = 0;

	TimePopupWindow timePopupWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// Registered until onDestroyView, so setNotifyTime3 events arrive while the view lives.
		EventBus.getDefault().register(this);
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

		// Day-only wheel in solar mode, so a pick carries just a day of month.
		timePopupWindow = new TimePopupWindow(getActivity(), TimePopupWindow.Type.DAY, TimePopupWindow.Type2.SUN);

		// 时间选择后回调
		timePopupWindow.setIsSun(true);
		timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(MyDateTime date) {

				// Only the day is copied; picking 15, for example, saves the 15th of the month the
				// form was opened in.
				todoTime.setDay(date.getCalendar().get(Calendar.DATE));
				L.d(TAG, date.toString());
				timeTV.setText("每月" + date.getCalendar().get(Calendar.DATE) + "日");
			}
		});

		contentET.setHint("每月总有那么一天...要还信用卡");
		repeatTV.setText("每月");
		repeatIV.setVisibility(View.GONE);

		thingData = new ThingData();
		// Until a day is picked, the saved time is the 1st of this month, as shown below.
		todoTime = new DateTime(Calendar.getInstance());
		todoTime.setDay(1);
		timeTV.setText("每月1日");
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
			// java.util.Calendar months start at 0, so this is 1 February 2001, keeping the
			// current time of day; the wheel therefore opens on day 1.
			Calendar calendar = Calendar.getInstance();
			calendar.set(2001, 1, 1);

			Date date = new Date();
			date.setTime(calendar.getTimeInMillis());
			timePopupWindow.showAtLocation(timeTV, Gravity.BOTTOM, 0, 0, date);
			timePopupWindow.setCyclic(true);
			break;
		case R.id.ll_week:
			break;
		case R.id.ll_notify:
			// Flag 3 goes to NotifyTimeActivity; the result is applied only by the setNotifyTime3
			// subscriber below.
			startActivity(new Intent(getActivity(), NotifyTimeActivity.class).putExtra("flag", 3));
			break;
		}

	}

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
			thingData.setAheadTime(notifyPos + "");
			thingData.setIsHidden("false");
			// The wheel here runs in solar mode only, so the flag is always stored as "false".
			thingData.setIsLuna("false");
			thingData.setTag("还款日");
			thingData.setType(type);
			thingData.setRepeatType(repeatType);
			thingData.setTipType(0);
			thingData.setId("");
			thingData.setLocation("");
			thingData.setFriends("");
			thingData.setPicUrls("");
			thingData.setSoundUrl("");
			thingData.setIsSync(0);

			ThingDbTools.saveThing(getActivity(), thingData);
			// Sent after the save completes so refeshThing listeners can find the new entry, then
			// the activity closes.
			EventBus.getDefault().post("", "refeshThing");

			getActivity().finish();
		}
	}

	/**
	 * position must be a valid index into R.array.notifytime, or the lookup below throws.
	 */
	@Subscriber(tag = "setNotifyTime3")
	public void setNotifyTime(int position) {
		notifyPos = position;
		notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);

	}

	/**
	 * Both notify checkboxes report here, but their state is neither acted on nor written into
	 * ThingData.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each visible period of the page is reported on its
		// own.
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
