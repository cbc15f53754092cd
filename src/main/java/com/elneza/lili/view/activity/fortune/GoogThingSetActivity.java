package com.elneza.lili.view.activity.fortune;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.activity.calendar.DateHMDialogActivity;

import java.util.ArrayList;
import java.util.Calendar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GoogThingSetActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "GoodThingSetActivity";
    private EditText contentET;
    private TextView titleTV;
    private LinearLayout timeLL;
    private TextView rightTV;
    private TextView timeTV;
    private LinearLayout notifyLL;
    private TextView notifyTV;
    private ImageView rightIV;
    private LinearLayout repeateLL;
    /**
     * Index into the notifytime string array; 1 is the default shown on open, and it is what gets
     * stored as the reminder offset.
     */
    private int notifyPos = 1;
    private DateTime todoTime;
    private String tag = "";
    /**
     * Date strings from the launching intent; addThingToDb makes one record per entry, combining
     * each date with the chosen time of day.
     */
    private ArrayList<String> times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the tag and times extras are set before super.onCreate runs; registering
        // here lets picker replies arrive until onDestroy unregisters.
        setContentView(R.layout.activity_modifty_thing);
        tag = getIntent().getStringExtra("tag");
        times = getIntent().getStringArrayListExtra("times");
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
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
        // The repeat row is hidden because every record saved here gets repeat type 0.
        findViewById(R.id.ll_repeate).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        timeLL.setOnClickListener(this);
        notifyLL.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        titleTV.setText("添加事项");
        rightIV.setImageResource(R.drawable.icon_ok);
        rightTV.setVisibility(View.GONE);
        rightIV.setVisibility(View.VISIBLE);
        contentET.setText(tag + "");
        // The time starts as now, but only its hour and minute are used later, since addThingToDb
        // takes the date from each times entry.
        todoTime = new DateTime(Calendar.getInstance());
        timeTV.setText(AppTools.getTimeHM(todoTime.getCalendar()));
        notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_time:
            Intent intent = new Intent(GoogThingSetActivity.this, DateHMDialogActivity.class);
            // The flag 6 here lines up with the 6 at the end of the subscriber tags below.
            intent.putExtra("flag", 6);
            startActivity(intent);

            break;

        case R.id.ll_notify:
            startActivity(new Intent(this, NotifyTimeActivity.class).putExtra("flag", 6));
            break;
        case R.id.rl_back:
            finish();
            break;
        case R.id.rl_ok:
            addThingToDb();
            break;

        default:
            break;
        }
    }

    @Subscriber(tag = "setNotifyTime6")
    public void setNotifyTime(int position) {
        // position must be a valid index into notifytime, or the array lookup throws.
        notifyPos = position;
        notifyTV.setText(getResources().getStringArray(R.array.notifytime)[notifyPos]);
    }

    @Subscriber(tag = "setThingDate6")
    public void setThingDate(DateTime date) {

        todoTime = date;
        // Minutes are not zero-padded, so hour 9 and minute 5 show as "9 : 5".
        timeTV.setText(date.getCalendar().get(Calendar.HOUR_OF_DAY) + " : "
                + date.getCalendar().get(Calendar.MINUTE));

    }

    public void addThingToDb() {
        // An empty title shows a toast and saves nothing, leaving the screen open.
        if (StringUtils.isEmpty(contentET.getText().toString())) {
            T.showShort(this, "请填写事件内容");
        } else {
            for(int i = 0 ;i <times.size();i++){
                ThingData data = new ThingData();
                data.setTitle(contentET.getText().toString());
                Calendar calendar = new DateTime(times.get(i)).getCalendar();
                calendar.set(Calendar.HOUR_OF_DAY,
                        todoTime.getCalendar().get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE,
                        todoTime.getCalendar().get(Calendar.MINUTE));
                data.setTodoTime(new DateTime(calendar).toString5());
                data.setTipTime(new DateTime(calendar).toString5());
                data.setAheadTime("" + notifyPos);
                data.setIsHidden("false");
                data.setIsLuna("false");
                data.setTag(tag);
                data.setType(0);
                data.setRepeatType(0);
                data.setTipType(0);
                data.setId("");
                data.setLocation("");
                data.setFriends("");
                data.setPicUrls("");
                data.setSoundUrl("");
                data.setIsSync(0);
                ThingDbTools.saveThing(this, data);
            }

            // These posts run once after the loop, not once per saved record, and signal other
            // screens to refresh and finish.
            EventBus.getDefault().post("", "refeshThing");
            EventBus.getDefault().post("", "refesh_today_todo");
            EventBus.getDefault().post("", "finishMoreLuckyDayActivity");
            EventBus.getDefault().post("", "finishSearchResultActivity");
            finish();
        }
    }
}
