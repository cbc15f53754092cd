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
import com.elneza.lili.view.activity.fortune.RepeatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Form for one "今日事、今日毕" entry. Saving happens only when the host calls addThingToDb().
 */
public class AddThingFragment4 extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "AddThingFragment4";
    private EditText contentET;//今日事、今日毕内容
    private LinearLayout timeLL;
    private LinearLayout weekLL;
    private LinearLayout notifyLL;
    private TextView timeTV;//时间
    private TextView notifyTV;//提醒时间
    private TextView repeatTV;//重复

    private ImageView repeatIV;//重复箭头

    private CheckBox oneCB;
    private CheckBox twoCB;
    private CheckBox threeCB;
    private CheckBox fourCB;
    private CheckBox fiveCB;
    private CheckBox sixCB;
    private CheckBox  sevenCB;
    private CheckBox systemNotifyCB;
    private CheckBox smsNotifyCB;
    /**
     * Index into R.array.notifytime. It starts at 1, is replaced by setNotifyTime and is saved as
     * the ahead-time string, so "1" unless the user changes it.
     */
    private int notifyPos = 1;//提醒时间位置
    /**
     * Index into R.array.repeats. It starts at 0, is replaced by setThingRepeat and is saved
     * unchanged as the repeat type.
     */
    private int repeatPos = 0;//重复位置
    /**
     * Created once in initData; addThingToDb overwrites every field it sets before saving.
     */
    private ThingData thingData;

    private int type = 0;

    private DateTime todoTime;
    /**
     * True when the picker's last selection was not solar (isSun false). It stays false if the
     * picker is never used and is saved as the text "true" or "false".
     */
    private boolean isLuna;

    /**
     * Last picked date, handed back to the popup in onClick so it reopens on the previous
     * selection instead of today.
     */
    Date myDate;

    TimePopupWindow timePopupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Registered before the views are bound and removed in onDestroyView, so the subscriber
        // callbacks are tied to the view's lifetime.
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
        timePopupWindow = new TimePopupWindow(getActivity(),TimePopupWindow.Type.ALL,TimePopupWindow.Type2.LUNAR);
        // 设置默认时间
        timePopupWindow.setTime(new Date());
        // 设置是否显示阴历
        timePopupWindow.setIsSun(true);
        // 设置选择监听器
        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(MyDateTime date) {
                myDate = date.getDate();
                todoTime = new DateTime(date.getCalendar());
                isLuna = !date.isSun();
                L.d(TAG,date.toString());
                // Solar picks are formatted by AppTools.getTimeByWheel. Lunar picks show the lunar
                // year, then "年", then the Lunar text for the same calendar.
                if (date.isSun()){
                    timeTV.setText(AppTools.getTimeByWheel(date.getCalendar()));
                }else {
                    Lunar lunar1 = new Lunar(date.getCalendar());
                    timeTV.setText(date.getYearLunar()+"年"+lunar1.toString()); // 阴历
                }
            }
        });
        repeatTV.setText(getActivity().getResources().getStringArray(R.array.repeats)[repeatPos]);
        thingData = new ThingData();
        // Default time is now, so a save without opening the picker stores the current moment with
        // isLuna false.
        todoTime = new DateTime(Calendar.getInstance());
        timeTV.setText(AppTools.getTime(todoTime.getCalendar()));
        // Both labels show the array entries at the default positions, which match what will be
        // saved if nothing is changed.
        notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
        timeLL.setOnClickListener(this);
        weekLL.setOnClickListener(this);
        notifyLL.setOnClickListener(this);
        repeatTV.setOnClickListener(this);
        systemNotifyCB.setOnCheckedChangeListener(this);
        smsNotifyCB.setOnCheckedChangeListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                // Shows the picker at the bottom, positioned on myDate; cyclic scrolling is
                // switched on after it is shown.
                timePopupWindow.showAtLocation(timeTV, Gravity.BOTTOM, 0, 0, myDate);
                timePopupWindow.setCyclic(true);
                break;
            case R.id.ll_notify:
                // No result is awaited here; this fragment learns new positions only through its
                // setNotifyTime and setThingRepeat subscribers.
                startActivity(new Intent(getActivity(), NotifyTimeActivity.class).putExtra("flag",4));
                break;
            case R.id.tv_repeat:
                startActivity(new Intent(getActivity(), RepeatActivity.class));
                break;
        }
    }

    /**
     * 创建今日事、今日毕存储到本地数据库
     */
    public void addThingToDb() {
        // Checks the content first, shaking the field on failure, then the time label. The first
        // failing check shows a toast and nothing is saved.
        if (StringUtils.isEmpty(contentET.getText().toString())) {
            T.showShort(getActivity(), "请填写事件内容");
            contentET.startAnimation(AddThingActivity1.shakeAnimation(5));
        } else if (StringUtils.isEmpty(timeTV.getText().toString())){
            T.showShort(getActivity(), "请选择时间");
        }else {
            thingData.setTitle(contentET.getText().toString());
            thingData.setTodoTime(AppTools.calendar2String(todoTime.getCalendar()));
            thingData.setTipTime(AppTools.calendar2String(todoTime.getCalendar()));
            thingData.setAheadTime(notifyPos + "");
            thingData.setIsHidden(false + "");
            thingData.setIsLuna(isLuna + "");
            thingData.setTag("其他");
            // Type, tag, id, location, friends and media fields get fixed defaults for this form,
            // and isSync is 0 on every save.
            thingData.setType(0);
            thingData.setId("");
            thingData.setLocation("");
            thingData.setFriends("");
            thingData.setPicUrls("");
            thingData.setSoundUrl("");
            thingData.setRepeatType(repeatPos);
            thingData.setIsSync(0);
            // Saving, then posting the empty-string event tagged refeshThing, then finishing the
            // activity happen in that order, and only after both checks pass.
            ThingDbTools.saveThing(getActivity(), thingData);
            EventBus.getDefault().post("", "refeshThing");
            getActivity().finish();
        }
    }

    @Subscriber(tag = "setNotifyTime4") //设置提醒时间
    public void setNotifyTime(int position){
        this.notifyPos = position;
        notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
    }

    @Subscriber(tag = "setThingRepeat")//设置事件重复
    public void setThingRepeat(int position){
        this.repeatPos = position;
        repeatTV.setText(getActivity().getResources().getStringArray(R.array.repeats)[repeatPos]);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
