/*
 * Collects a friend's name, gender and birthday, then opens the analysis screen for that birthday
 * and records the friend locally. The birthday comes from a wheel popup built in initDate, whose
 * callback checks the picked date and writes it to dateTime and the time label. The gender image
 * toggles gender between 1 and 0. On confirm, onClick passes dateTime and a display title to
 * AnalysisActiviy, saves a Friend row through saveFriend, and closes this screen.
 */
package com.elneza.lili.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.Friend;
import com.elneza.lili.ui.MyWheel.Lunar;
import com.elneza.lili.ui.MyWheel.MyDateTime;
import com.elneza.lili.ui.MyWheel.TimePopupWindow;
import com.elneza.lili.util.calendar.CalendarTools;

import java.util.ArrayList;
import java.util.Date;

public class MyFriendActivity extends BaseActivity  implements View.OnClickListener{
    TextView title, time;
    EditText name;
    ImageView sex;
    TimePopupWindow timePopupWindow;
    /**
     * Starts at 1 (man image); the iv_sex click flips it between 1 and 0, and saveFriend stores it
     * as the friend's sex.
     */
    int gender = 1;
    /**
     * Defaults to a fresh DateTime, so confirming without picking sends that default; it is
     * replaced only when the picker accepts a date.
     */
    DateTime dateTime = new DateTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the base call
        // finds inflated views.
        setContentView(R.layout.activity_my_friend);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUi() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("分析小伙伴");
        time = (TextView) findViewById(R.id.tv_time);
        name = (EditText) findViewById(R.id.et_name);
        sex = (ImageView) findViewById(R.id.iv_sex);
        sex.setOnClickListener(this);
        time.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
        // Shows the default dateTime until the picker replaces the label.
        time.setText(dateTime.toString5());

    }

    @Override
    protected void initDate() {

        // The popup starts in solar mode on today's date; the user may switch to lunar, and the
        // callback labels the result in whichever mode was chosen.
        timePopupWindow = new TimePopupWindow(this,
                TimePopupWindow.Type.ALL, TimePopupWindow.Type2.LUNAR);
        timePopupWindow.setTime(new Date());
        timePopupWindow.setIsSun(true);
        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(MyDateTime date) {
                // Rejects dates more than one day ahead: 1000*60*60*24 = 86,400,000 ms. If it is
                // now 09:00, a pick at 08:00 tomorrow passes and 10:00 tomorrow is refused. A
                // refused pick leaves dateTime and the label unchanged.
                if (date.getCalendar().getTimeInMillis() > (new DateTime().getCalendar().getTimeInMillis() + 1000 * 60 * 60 * 24)) {
                    T.showShort(MyFriendActivity.this, "请输入正确的生日");

                } else {
                    dateTime = new DateTime(date.getCalendar());
                    // dateTime always holds the calendar instant; only the label text depends on
                    // the mode, giving a lunar year plus the Lunar text in lunar mode.
                    if (date.isSun()) {
                        time.setText(date.toStringSun());
                    } else {
                        Lunar lunar = new Lunar(date.getCalendar());
                        time.setText(date.getYearLunar() + "年" + lunar.toString());
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:

                // Opens the wheel at the bottom of the screen on the current date each time, not
                // on the last chosen one.
                timePopupWindow.showAtLocation(time, Gravity.BOTTOM, 0, 0,
                        new Date());
                timePopupWindow.setCyclic(true);

                break;
            case R.id.bt_ok:
                Intent intent = new Intent(this, AnalysisActiviy.class);
                intent.putExtra("dateTime", dateTime);
                // An empty name field gives the generic title "TA的命格"; otherwise the typed name is
                // prefixed.
                if (StringUtils.isEmpty(name.getText().toString())) {
                    intent.putExtra("name", "TA的命格");
                } else {
                    intent.putExtra("name", name.getText().toString() + "的命格");
                }
                startActivity(intent);
                // Runs after startActivity and before finish, while the name field can still be
                // read.
                saveFriend();
                finish();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_sex:
                if (gender == 1) {
                    sex.setImageResource(R.drawable.woman);
                    gender = 0;
                } else {
                    sex.setImageResource(R.drawable.man);
                    gender = 1;
                }

                break;
            default:
                break;
        }
    }


    /**
     * Builds a Friend from the current fields and inserts it unless an equal one is stored.
     * list.contains uses Friend.equals, so what counts as a repeat depends on how Friend defines
     * equality.
     */
    public void saveFriend() {
        //如果数据中有重复的将不会保存
        Friend friend = new Friend();
        if (StringUtils.isEmpty(name.getText().toString())) {
            friend.setName("匿名");
        } else {
            friend.setName(name.getText().toString());
        }
        friend.setSex(gender);

        // The relation value is computed from the logged-in user's birthday and the friend's
        // chosen date.
        friend.setShu(CalendarTools.getRelation(new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar(), dateTime.getCalendar()));
        friend.setTime(dateTime.toString());
        // Loads every stored Friend to test for a repeat before saving.
        ArrayList<Friend> list = (ArrayList<Friend>) LiliApplication.thingdb.findAll(Friend.class);
        if (!list.contains(friend)) {
            LiliApplication.thingdb.save(friend);
        }
    }
}
