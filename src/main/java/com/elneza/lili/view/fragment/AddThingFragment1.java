package com.elneza.lili.view.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
 * 添加事项
 */
public class AddThingFragment1 extends BaseFragment implements View.OnClickListener, CheckBox.OnCheckedChangeListener {
    public static final String TAG = "AddThingFragment1";
    private EditText contentET;
    private ImageView phoneIV, repeatIV;
    private TextView timeTV, repeatTV;
    private LinearLayout timeLL, weekLL, notifyLL;
    private TextView notifyTV;
    private CheckBox systemNotifyCB, smsNotifyCB;
    private CheckBox oneCB, twoCB, threeCB, fourCB, fiveCB, sixCB, sevenCB;

    /**
     * Saved as the repeat type of every new thing. Nothing in this class changes it, so each save
     * stores 4.
     */
    private int repeatType = 4;
    /**
     * Index into the notifytime array, defaulting to 1 (the array's second entry). It is also
     * saved as aheadTime.
     */
    private int notifyPos = 1;
    /**
     * Set to the current moment in initData and replaced by each wheel selection.
     */
    private DateTime todoTime;
    /**
     * Stays false until the wheel reports a lunar pick, and is saved as the text "true" or
     * "false".
     */
    private boolean isLuna;
    private ThingData thingData;
    TimePopupWindow timePopupWindow;
    /**
     * The date the popup opens on. Each selection updates it, so reopening the popup shows the
     * last pick.
     */
    Date myDate;

    /**
     * Registers with EventBus on each call, until onDestroyView. The view is inflated with or
     * without saved state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        EventBus.getDefault().register(this);
        v = inflater.inflate(R.layout.fragment_add_thing, null);
        initView(v);
        initData();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so setNotifyTime is not called on a torn-down
        // view.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View v) {
        myDate = new Date();
        contentET = (EditText) v.findViewById(R.id.edit_content);
        phoneIV = (ImageView) v.findViewById(R.id.iv_user_phone);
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
        // The wheel starts in solar mode on today's date, with a lunar mode available.
        timePopupWindow = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY, TimePopupWindow.Type2.LUNAR);
        timePopupWindow.setTime(new Date());
        timePopupWindow.setIsSun(true);
        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(MyDateTime date) {
                myDate = date.getDate();
                todoTime = new DateTime(date.getCalendar());
                // isSun false means the user switched to lunar, so the saved thing is marked as
                // lunar.
                isLuna = !date.isSun();
                L.d(TAG, date.toString());
                // A solar pick shows the wheel's date format. A lunar pick shows the lunar year,
                // then the Lunar text built from the same calendar.
                if (date.isSun()) {
                    timeTV.setText(AppTools.getTimeByWheelYMD(date.getCalendar()));
                } else {
                    Lunar lunar = new Lunar(date.getCalendar());
                    timeTV.setText(date.getYearLunar() + "年" + lunar.toString());
                }
            }
        });
        contentET.setHint("重要的人生日可不能忘记");
        phoneIV.setVisibility(View.VISIBLE);
        repeatTV.setText("每年");
        repeatIV.setVisibility(View.GONE);
        thingData = new ThingData();
        // The default date is now, so saving without opening the wheel stores the current moment.
        todoTime = new DateTime(Calendar.getInstance());
        timeTV.setText(AppTools.getTimeYMD(todoTime.getCalendar()));
        // With notifyPos at 1, the array's second entry shows until a setNotifyTime1 event changes
        // it.
        notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);

        phoneIV.setOnClickListener(this);
        timeLL.setOnClickListener(this);
        weekLL.setOnClickListener(this);
        notifyLL.setOnClickListener(this);
        systemNotifyCB.setOnCheckedChangeListener(this);
        smsNotifyCB.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_phone:
                // Request code 0. The chosen contact's URI comes back in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_time:
                timePopupWindow.showAtLocation(timeTV, Gravity.BOTTOM, 0, 0, myDate);
                timePopupWindow.setCyclic(true);
                break;
            case R.id.ll_notify:
                // Passes flag 1 to NotifyTimeActivity. This fragment listens for a lead time on
                // the setNotifyTime1 tag.
                startActivity(new Intent(getActivity(), NotifyTimeActivity.class).putExtra("flag", 1));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read. The contacts pick is the only request this fragment
        // starts for a result.
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver contentResolver = getActivity().getContentResolver();
            // 得到联系人名称
            Uri contactData = data.getData();
            // managedQuery ties the cursor's lifecycle to the activity. The first row's
            // DISPLAY_NAME becomes the name text.
            Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            contentET.setText(username);
        }
    }


    public void addThingToDb() {
        // Checks run in order. An empty name shows a toast and shakes the field; otherwise an
        // empty date text shows a toast. Neither case saves anything.
        if (StringUtils.isEmpty(contentET.getText().toString())) {
            T.showShort(getActivity(), "请填写姓名");
            contentET.startAnimation(AddThingActivity1.shakeAnimation(5));
        } else if (StringUtils.isEmpty(timeTV.getText().toString())) {
            T.showShort(getActivity(), "请选择时间");
        } else {
            thingData.setTitle(contentET.getText().toString());
            thingData.setTodoTime(AppTools.calendar2String(todoTime.getCalendar()));
            thingData.setTipTime(AppTools.calendar2String(todoTime.getCalendar()));
            // Numeric and boolean values are stored as strings: notifyPos 1 becomes "1", and
            // isLuna false becomes "false".
            thingData.setAheadTime(notifyPos + "");
            thingData.setIsHidden("false");
            thingData.setIsLuna(isLuna + "");
            thingData.setTag("生日");
            thingData.setType(0);
            thingData.setRepeatType(repeatType);
            thingData.setTipType(0);
            // The id and media fields are set to blank strings rather than left null.
            thingData.setId("");
            thingData.setLocation("");
            thingData.setFriends("");
            thingData.setPicUrls("");
            thingData.setSoundUrl("");
            thingData.setIsSync(0);
            ThingDbTools.saveThing(getActivity(), thingData);
            // refeshThing is posted after the save, and then the host activity closes.
            EventBus.getDefault().post("", "refeshThing");
            getActivity().finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }


    @Subscriber(tag = "setNotifyTime1")
    public void setNotifyTime(int position) {
        // position indexes the same notifytime array that initData reads.
        notifyPos = position;
        notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is paired: the page starts on resume and ends on pause, both under
        // TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
