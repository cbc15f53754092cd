/*
 * Shows a full-width date-picker dialog anchored at the bottom, configured in wheel mode 2. On OK
 * it posts the wheel's date on EventBus by the intent's "level" and closes, while Back just
 * closes. Level 0 posts the picked date at 08:00 under "setThingDate" plus the "flag" extra. Level
 * 1 posts under "setThingDate", and level 2 under "setThingDate2". Any other level, including a
 * missing one, posts nothing but still closes.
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
public class DateDialogActivity extends BaseActivity implements View.OnClickListener {
    private View v;
    private WheelMain wheelMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置弹出效果
        setPendingTransition(R.anim.push_up_in, 0, 0, R.anim.push_up_out);
        // The layout is set before super.onCreate so initUi can find timePicker1.
        setContentView(R.layout.data_dialog);
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog window is widened to the full display width.
        lp.width = display.getWidth(); //设置宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initUi() {
        v = findViewById(R.id.timePicker1);
        wheelMain = new WheelMain(v);
        wheelMain.initDateTimePicker(2);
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
                // The missing-level default is -1, so no branch matches when "level" is absent.
                if (getIntent().getIntExtra("level", -1) == 0) {
                    Calendar now = wheelMain.getCalendar();
                    // The date is kept from the wheel, and only the time is forced. For example, a
                    // picked 3rd becomes the 3rd at 08:00.
                    now.set(Calendar.HOUR_OF_DAY, 8);
                    now.set(Calendar.MINUTE, 0);
                    // With flag 2 this posts to the same "setThingDate2" tag that level 2 uses.
                    EventBus.getDefault().post(new DateTime(now), "setThingDate" + getIntent().getIntExtra("flag", 0));
                } else if (getIntent().getIntExtra("level", -1) == 1) {
                    EventBus.getDefault().post(new DateTime(wheelMain.getCalendar()), "setThingDate");
                } else if (getIntent().getIntExtra("level", -1) == 2) {
                    EventBus.getDefault().post(new DateTime(wheelMain.getCalendar()), "setThingDate2");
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
