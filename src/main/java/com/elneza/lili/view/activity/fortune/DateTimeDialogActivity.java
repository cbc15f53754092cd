/*
 * Shows a bottom-aligned date-time wheel in a full-width window. The OK button posts the wheel's
 * calendar as a DateTime on an EventBus tag chosen by the "level" extra, then closes. Back closes
 * the dialog without posting anything.
 */
package com.elneza.lili.view.activity.fortune;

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

import org.simple.eventbus.EventBus;

public class DateTimeDialogActivity extends BaseActivity implements View.OnClickListener{
    private View timePickerView;
    private WheelMain wheelMain;

    /**
     * Replaced in onCreate by the "level" extra, which getLevel uses to choose the event tag.
     */
    private int level = -1;
    /**
     * Appended to the tag only for level 0, with 0 when the "flag" extra is absent.
     */
    private int flag = 0;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        setPendingTransition(R.anim.push_up_in, 0, 0, R.anim.push_up_out);
        setContentView(R.layout.clock_dialog);
        super.onCreate(saveInstanceState);
        Display d = getWindowManager().getDefaultDisplay();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Uses the full display width, and bottom gravity places the window along the screen's
        // lower edge.
        lp.width = d.getWidth();
        window.setGravity(Gravity.BOTTOM);
        level = getIntent().getExtras().getInt("level");
        flag = getIntent().getIntExtra("flag",0);
    }

    @Override
    protected void initUi() {
        timePickerView = findViewById(R.id.timePicker1);
        wheelMain = new WheelMain(timePickerView);
        wheelMain.initDateTimePicker(2);
        findViewById(R.id.bt_clock_dialog_ok).setOnClickListener(this);
        findViewById(R.id.bt_clock_dialog_back).setOnClickListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_clock_dialog_ok:
                // Posts before finish, so subscribers receive the value while this dialog is still
                // closing.
                getLevel(level);
                finish();
                break;
            case R.id.bt_clock_dialog_back:
                finish();
                break;
        }
    }
    /**
     * Level 0 with flag 2 posts on "setThingDate2", level 1 on "Friendate" and level 2 on
     * "MyBirthDay"; any other level posts nothing, but the dialog still closes.
     */
    public void getLevel(int level){
        switch(level){
            case 0://设置事件的日期
                EventBus.getDefault().post(new DateTime(wheelMain.getCalendar()),"setThingDate"+flag);
                break;
            case 1:
                EventBus.getDefault().post(new DateTime(wheelMain.getCalendar()),"Friendate");
                break;
            case 2:
                EventBus.getDefault().post(new DateTime(wheelMain.getCalendar()), "MyBirthDay");//自己的生日
                break;

        }
    }

}
