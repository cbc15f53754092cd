package com.elneza.lili.view.activity.fortune;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.elneza.lili.util.ThingDbTools;

import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ModifyThingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ModifyThingActivity";
    private EditText contentET;
    private TextView titleTV;
    private LinearLayout timeLL;
    private TextView rightTV;
    private TextView timeTV;
    private LinearLayout notifyLL;
    private TextView notifyTV;
    private ImageView rightIV;
    private TextView repeatTV;
    private ImageView repeatIV;
    /**
     * Index into notifytime; replaced in initDate by the record's stored value.
     */
    private int notifyPos = 1;
    private DateTime todoTime;
    /**
     * Whether the chosen date is lunar; it is saved as the text "true" or "false", which initDate
     * reads back with "true".equals.
     */
    private boolean isLuna;
    TimePopupWindow timePopupWindow;
    /**
     * Index into the repeats string array, written to the record as its repeat type.
     */
    private int repeatPos = 0;

    /**
     * The record being edited; addThingToDb changes this same object and passes it to updateThing,
     * so fields it does not set keep their loaded values.
     */
    private ThingData thingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modifty_thing);
        // The rest of the class reads this record, so the thingData extra is needed.
        thingData = (ThingData) getIntent().getSerializableExtra("thingData");
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate here, and events are received until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUi() {
        titleTV = (TextView) findViewById(R.id.tv_title);
        rightTV = (TextView) findViewById(R.id.tv_right);
        rightIV = (ImageView) findViewById(R.id.iv_right);
        contentET = (EditText) findViewById(R.id.edit_content);
        timeLL = (LinearLayout) findViewById(R.id.ll_time);
        timeTV = (TextView) findViewById(R.id.tv_time);
        notifyLL = (LinearLayout) findViewById(R.id.ll_notify);
        notifyTV = (TextView) findViewById(R.id.tv_notify);
        repeatTV = (TextView) findViewById(R.id.tv_repeat);
        repeatIV = (ImageView) findViewById(R.id.iv_repeat_right);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        timeLL.setOnClickListener(this);
        notifyLL.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        titleTV.setText("修改事项");
        rightIV.setImageResource(R.drawable.icon_ok);
        rightTV.setVisibility(View.GONE);
        rightIV.setVisibility(View.VISIBLE);
        todoTime = new DateTime(thingData.getTodoTime());
        contentET.setText(thingData.getTitle());
        // aheadTime holds the reminder index as a decimal string, in the form addThingToDb writes
        // it ("" + notifyPos); a non-numeric value makes parseInt throw NumberFormatException.
        notifyPos = Integer.parseInt(thingData.getAheadTime());
        repeatPos = thingData.getRepeatType();
        isLuna = "true".equals(thingData.getIsLuna());
        notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
        repeatTV.setText(getResources().getStringArray(R.array.repeats)[repeatPos]);
        // 生日或者纪念日的话需要选择是农历或者
        if ("生日".equals(thingData.getTag()) || "纪念日".equals(thingData.getTag())) {
            // 只需要年月日即可
            timeTV.setText(AppTools.getTimeYMD(new DateTime(thingData.getTodoTime()).getCalendar()));
            // Birthday and anniversary items (tags 生日 and 纪念日) show only year-month-day and hide
            // the repeat arrow; their wheel also offers a lunar mode.
            repeatIV.setVisibility(View.GONE);
            timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY,
                    TimePopupWindow.Type2.LUNAR);
            // 时间转轮
            timePopupWindow.setTime(new Date());
            timePopupWindow.setIsSun(true);
            // 设置回调
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(MyDateTime date) {
                    todoTime = new DateTime(date.getCalendar());
                    // A lunar pick sets isLuna to true, and the label then shows the lunar year
                    // plus the Lunar object's text instead of the solar date.
                    isLuna = !date.isSun();
                    L.d(TAG, date.toString());
                    if (date.isSun()) {

                        timeTV.setText(AppTools.getTimeByWheelYMD(date.getCalendar()));
                    } else {
                        Lunar lunar = new Lunar(date.getCalendar());
                        timeTV.setText(date.getYearLunar() + "年" + lunar.toString());
                    }
                }

            });
        } else if ("还款日".equals(thingData.getTag())) {
            timeTV.setText("每月" + new DateTime(thingData.getTodoTime()).getCalendar().get(Calendar.DAY_OF_MONTH)
                    + "日");
            repeatIV.setVisibility(View.GONE);
            timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.DAY, TimePopupWindow.Type2.SUN);
            timePopupWindow.setIsSun(true);
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(MyDateTime date) {
                    // Only the day of month is taken from the wheel; the rest of the new DateTime
                    // stays as its no-argument constructor leaves it, and isLuna is not changed
                    // here.
                    DateTime dateTime = new DateTime();
                    dateTime.setDay(date.getCalendar().get(Calendar.DAY_OF_MONTH));
                    todoTime = dateTime;
                    L.d(TAG, date.toString());
                    timeTV.setText("每月" + date.getCalendar().get(Calendar.DAY_OF_MONTH) + "日");
                }

            });
        } else {
            // Only in this branch is the repeat row made clickable, so only items with other tags
            // can open RepeatActivity.
            timeTV.setText(AppTools.getTime(new DateTime(thingData.getTodoTime()).getCalendar()));
            repeatTV.setOnClickListener(this);

            // 弹出时间转盘选择
            timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.ALL, TimePopupWindow.Type2.LUNAR);
            // 时间转轮
            timePopupWindow.setTime(new Date());
            timePopupWindow.setIsSun(true);
            // 设置回调
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(MyDateTime date) {
                    todoTime = new DateTime(date.getCalendar());
                    isLuna = !date.isSun();
                    if (date.isSun()) {

                        timeTV.setText(AppTools.getTimeByWheel(date.getCalendar()));
                    } else {
                        Lunar lunar = new Lunar(date.getCalendar());
                        timeTV.setText(date.getYearLunar() + "年" + lunar.toString());
                    }
                }

            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_time:
            // Shows whichever wheel initDate built for this item's tag, anchored at the bottom,
            // and turns on cycling after it opens.
            timePopupWindow.showAtLocation(timeTV, Gravity.BOTTOM, 0, 0, new Date());
            timePopupWindow.setCyclic(true);

            break;

        case R.id.ll_notify:

            // Flag 5 lines up with the 5 at the end of the setNotifyTime5 and setThingDate5 tags.
            startActivity(new Intent(this, NotifyTimeActivity.class).putExtra("flag", 5));
            break;
        case R.id.rl_back:
            finish();
            break;
        case R.id.rl_ok:
            addThingToDb();
            break;
        case R.id.tv_repeat:
            startActivity(new Intent(this, RepeatActivity.class));
            break;
        default:
            break;
        }
    }

    @Subscriber(tag = "setNotifyTime5")
    public void setNotifyTime(int position) {
        notifyPos = position;
        notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
    }

    @Subscriber(tag = "setThingDate5")
    public void setThingDate(DateTime date) {
        // Formats the label using the same three tag cases as initDate, while isLuna keeps its
        // current value.
        todoTime = date;
        // 生日或者纪念日的话需要选择是农历或者
        if ("生日".equals(thingData.getTag()) || "纪念日".equals(thingData.getTag())) {
            // 只需要年月日即可
            timeTV.setText(AppTools.getTimeByWheelYMD(date.getCalendar()));
        } else if ("还款日".equals(thingData.getTag())) {
            timeTV.setText("每月" + date.getCalendar().get(Calendar.DAY_OF_MONTH) + "日");

        } else {
            timeTV.setText(AppTools.getTimeByWheel(date.getCalendar()));
        }

    }

    /**
     * 接受周期
     * 
     * @param position
     */
    @Subscriber(tag = "setThingRepeat")
    public void setThingRepeat(int position) {
        // position must be a valid index into repeats, or the lookup throws.
        repeatPos = position;
        repeatTV.setText(getResources().getStringArray(R.array.repeats)[repeatPos]);
    }

    public void addThingToDb() {
        if (StringUtils.isEmpty(contentET.getText().toString())) {
            // An empty title only shows a toast; the record is neither changed nor saved.
            T.showShort(this, "请填写姓名");
        } else {
            thingData.setTitle(contentET.getText().toString());
            thingData.setTodoTime(AppTools.calendar2String(todoTime.getCalendar()));
            thingData.setAheadTime("" + notifyPos);
            thingData.setRepeatType(repeatPos);
            thingData.setIsLuna(isLuna + "");
            // nextTodoTime is cleared and isSync reset to 0 on every edit, the same sync value the
            // add screen gives new records.
            thingData.setNextTodoTime("");
            thingData.setIsSync(0);
            ThingDbTools.updateThing(this, thingData);
            // The "mod" payload goes out on the same refeshThing tag that the add screen posts an
            // empty string to.
            EventBus.getDefault().post("mod", "refeshThing");
            finish();
        }
    }
}
