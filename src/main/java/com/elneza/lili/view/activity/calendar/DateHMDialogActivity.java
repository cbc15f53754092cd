/*
 * Shows a bottom-anchored, full-width picker for hour and minute. On OK the picked time is placed
 * on today's date and posted on EventBus under "setThingDate" plus the "flag" extra, and then the
 * dialog closes. Back closes without posting.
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
 * 日期选择弹出窗，时分
 */
public class DateHMDialogActivity extends BaseActivity implements View.OnClickListener {
    private View v;
    private WheelMain wheelMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置弹出效果
        setPendingTransition(R.anim.push_up_in, 0, 0, R.anim.push_up_out);
        // The layout must be set before super.onCreate so the picker view is available in initUi.
        setContentView(R.layout.dialog_hm);
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is stretched to the display width and pinned to the bottom.
        lp.width = display.getWidth(); // 设置宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initUi() {
        v = findViewById(R.id.timePicker1);
        wheelMain = new WheelMain(v);
        wheelMain.initDateTimePicker(1);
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
                // Year, month and day are overwritten with today's values. Only the fields left
                // alone, such as hour and minute, come from the wheel. For example, a picked 14:30
                // becomes today at 14:30.
                Calendar now = wheelMain.getCalendar();
                now.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                now.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                now.set(Calendar.DAY_OF_MONTH,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                // The "flag" extra defaults to 0, so the tag is "setThingDate0" when none is
                // given.
                EventBus.getDefault().post(new DateTime(now), "setThingDate" + getIntent().getIntExtra("flag", 0));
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
