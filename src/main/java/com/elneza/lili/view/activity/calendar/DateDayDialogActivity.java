/*
 * Shows a full-width date-picker dialog anchored to the bottom of the screen. On OK it posts the
 * chosen date as a DateTime on EventBus and closes, while Back just closes. When the intent's
 * "level" is 0, the year and month are replaced with the current ones, and the time is set to
 * 08:00. That value is posted under "setThingDate" plus the "flag" extra. Otherwise the wheel's
 * calendar is posted unchanged under "setThingDate".
 */
package com.elneza.lili.view.activity.calendar;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.ui.wheel.WheelMain;

import java.util.Calendar;

import org.simple.eventbus.EventBus;

/**
 * 日期选择弹出窗
 */
public class DateDayDialogActivity extends BaseActivity implements View.OnClickListener {

    private WheelMain wheelMain;
    private View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置弹出效果
        setPendingTransition(R.anim.push_up_in, 0, 0, R.anim.push_up_out);
        // The layout is set before super.onCreate so the views exist when initUi looks them up.
        setContentView(R.layout.dialog_day);
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is stretched to the display width so the picker spans the screen.
        lp.width = display.getWidth(); //设置宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initUi() {
        v = findViewById(R.id.timePicker1);
        wheelMain = new WheelMain(v);
        wheelMain.initDateTimePicker(3);
        findViewById(R.id.bt_clock_dialog_ok).setOnClickListener(this);
        findViewById(R.id.bt_clock_dialog_back).setOnClickListener(this);
    }

    @Override
    protected void initDate() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clock_dialog_ok:
                // The default level is 1, so an intent without "level" takes the unchanged-date
                // branch.
                if (getIntent().getIntExtra("level", 1) == 0) {
                    Calendar now = wheelMain.getCalendar();
                    // Only the day of month comes from the wheel here. For example, a picked 15th
                    // becomes the 15th of the current month and year at 08:00.
                    now.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    now.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                    now.set(Calendar.HOUR_OF_DAY, 8);
                    now.set(Calendar.MINUTE, 0);
                    // The tag is suffixed with "flag", which defaults to 0. For example, flag 2
                    // posts to "setThingDate2".
                    EventBus.getDefault().post(new DateTime(now), "setThingDate" + getIntent().getIntExtra("flag", 0));
                } else {
                    EventBus.getDefault().post(new DateTime(wheelMain.getCalendar()), "setThingDate");
                }
                finish();
                break;
            case R.id.bt_clock_dialog_back:
                finish();
                break;
            default:
                break;
        }
    }
}
