/*
 * Lets the user pick days for one event type on a month grid, then hands the chosen days to
 * GoogThingSetActivity. The event name and icon come from LiliData arrays at the intent's "thin"
 * index, and default to "约会". The activity is registered on EventBus between onCreate and
 * onDestroy. Tagged events update the month header, the selected-day count with OK-button state,
 * the select-all toggle and the thing list, or close the screen. A TimePopupWindow jumps the grid
 * to another date. The grid fragment is built on a background task and attached afterwards, so
 * `month` stays null until then.
 */
package com.elneza.lili.view.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.MyWheel.MyDateTime;
import com.elneza.lili.ui.MyWheel.TimePopupWindow;
import com.elneza.lili.view.activity.fortune.GoogThingSetActivity;
import com.elneza.lili.view.adapter.CalendarThingAdapter;
import com.elneza.lili.view.fragment.MonthFragmentSearch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    MonthFragmentSearch month;
    TextView tv_top;
    TextView tv_jiri;
    TextView time_top;
    TextView num;
    Button bt_ok;
    ListView listView;
    LinearLayout ll;
    ImageView isAll;
    TimePopupWindow timePopupWindow;
    ImageView iv_arrow;
    /**
     * This mirrors the select-all state. It is flipped locally on each tap and overwritten by
     * "isSelectAll" events.
     */
    boolean isAll_bl = false;
    /**
     * The adapter holds this same list instance, so it is refilled in place and never reassigned.
     */
    List<ThingData> list = new ArrayList<ThingData>();
    CalendarThingAdapter adapter;
    String thin = "约会";
    /**
     * The index into both LiliData.gEvents and LiliData.iEvents, so it must be valid for both
     * arrays.
     */
    int position = 0;
    DateTime date = new DateTime();
    /**
     * This tracks whether the popup is showing, and is updated only through its OnStatuChanged
     * callback.
     */
    private boolean isOpened = false;
    int id_ico = R.drawable.ico_01;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result);
        // The activity registers here and unregisters in onDestroy, so the subscribers below only
        // fire while it exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "selectDateSelect")
    public void getSelectTime(DateTime dateTimes) {
        // getMonth is shown plus one. For example, a value of 0 displays "1月".
        time_top.setText(dateTimes.getYear() + "年" + (dateTimes.getMonth() + 1) + "月");
    }

    @Subscriber(tag = "selectNum")
    public void getSelectNum(int selectNum) {
        num.setText("已选" + selectNum + "天");
        // Zero selected days disables OK and shows the empty-button background. Any other count
        // re-enables it.
        if (selectNum == 0) {
            bt_ok.setClickable(false);
            bt_ok.setBackgroundResource(R.drawable.button_null);
        } else {
            bt_ok.setClickable(true);
            bt_ok.setBackgroundResource(R.drawable.button_swi);
        }
        // Any selection change also closes the date popup if it is open.
        if (timePopupWindow != null) timePopupWindow.dismiss();
    }

    @Subscriber(tag = "isSelectAll")
    public void isSelectAll(boolean isSelectAll) {
        isAll_bl = isSelectAll;
        if (isAll_bl) isAll.setImageResource(R.drawable.round_blue_circle);
        else isAll.setImageResource(R.drawable.round_whilte_circle);
    }

    /**
     * The arrow icon is reset on resume and flipped on pause, matching the popup-closed and
     * popup-open icons.
     */
    @Override
    protected void onResume() {
        super.onResume();
        iv_arrow.setImageResource(R.drawable.swich);
    }

    @Override
    protected void onPause() {
        super.onPause();
        iv_arrow.setImageResource(R.drawable.swich_up);
    }

    @Subscriber(tag = "initThings")
    public void initThings(List<ThingData> lists) {
        // Clearing and refilling keeps the adapter's list instance, so notifyDataSetChanged sees
        // the new items.
        list.clear();
        list.addAll(lists);
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "finishSearchResultActivity")
    public void finishActivity(String tag) {
        finish();
    }

    @Override
    protected void initUi() {
        // -1 means the extra is absent, and the 约会 defaults stay.
        if (getIntent().getIntExtra("thin", -1) != -1) {
            position = getIntent().getIntExtra("thin", -1);
            thin = LiliData.gEvents[position];
            id_ico = LiliData.iEvents[position];
        }
        tv_top = (TextView) findViewById(R.id.tv_title);
        tv_top.setText(thin);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        tv_jiri = (TextView) findViewById(R.id.tv_jiri);
        tv_jiri.setText(thin);
        bt_ok.setOnClickListener(this);
        bt_ok.setClickable(false);
        bt_ok.setBackgroundResource(R.drawable.button_null);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        findViewById(R.id.rl_time_top).setOnClickListener(this);
        time_top = (TextView) findViewById(R.id.tv_time_top);
        time_top.setText(new DateTime(date.getCalendar()).getYear() + "年" + (new DateTime(date.getCalendar()).getMonth() + 1) + "月");
        num = (TextView) findViewById(R.id.tv_num);
        listView = (ListView) findViewById(R.id.lv_thin);
        ll = (LinearLayout) findViewById(R.id.ll_content2);
        isAll = (ImageView) findViewById(R.id.iv_isAll);
        isAll.setOnClickListener(this);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        findViewById(R.id.tv_isAll).setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The popup starts on today's date. A selection updates the header and moves the grid via
        // month.goDay.
        timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY, TimePopupWindow.Type2.LUNAR);
        //设置默认值
        timePopupWindow.setTime(new Date());
        //设置滚轮日历
        timePopupWindow.setIsSun(true);
        timePopupWindow.setOutsideTouchable(false);
        timePopupWindow.setOnDismissed(new TimePopupWindow.OnDismissed() {

            @Override
            public void onDismissed() {
                iv_arrow.setImageResource(R.drawable.swich);
            }
        });

        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(MyDateTime date) {
                time_top.setText(new DateTime(date.getCalendar()).getYear() + "年" + (new DateTime(date.getCalendar()).getMonth() + 1) + "月");

                month.goDay(new DateTime(date.getCalendar()));
            }
        });

        timePopupWindow.setOnStatuChanged(new TimePopupWindow.OnStatuChanged() {

            @Override
            public void open(boolean isOpen) {
                isOpened = isOpen;
            }
        });
        // The fragment is created off the main thread. The adapter is bound right after starting
        // the task, before the fragment is attached.
        new MyTask().execute();
        adapter = new CalendarThingAdapter(this, list);
        listView.setAdapter(adapter);
    }


    public class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The fragment is built with no preselected times (null).
            month = MonthFragmentSearch.getInstance(thin, null, id_ico);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // commitAllowingStateLoss avoids an exception if the task finishes after the
            // activity's state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_content2, month).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_isAll:
                // The label and the icon behave identically. Each asks the fragment to select all,
                // then flips the toggle icon and flag.
                month.selectAll();
                if (isAll_bl) {
                    isAll.setImageResource(R.drawable.round_whilte_circle);
                    isAll_bl = false;
                } else {
                    isAll.setImageResource(R.drawable.round_blue_circle);
                    isAll_bl = true;
                }
                break;
            case R.id.iv_isAll:
                month.selectAll();
                if (isAll_bl) {
                    isAll.setImageResource(R.drawable.round_whilte_circle);
                    isAll_bl = false;
                } else {
                    isAll.setImageResource(R.drawable.round_blue_circle);
                    isAll_bl = true;
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_ok:
                // The grid is rebuilt from the fragment's currently selected times so those days
                // stay selected. The header is reset to the month of `date`, the field's initial
                // value, not to the popup's choice.
                month = MonthFragmentSearch.getInstance(thin, (ArrayList<String>) month.getTimes(), id_ico);
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_content2, month).commitAllowingStateLoss();
                time_top.setText(date.getYear() + "年" + (date.getMonth() + 1) + "月");
                if (timePopupWindow != null) timePopupWindow.dismiss();
                break;
            case R.id.rl_time_top:
                // This toggles the popup, opening it only when it is not already showing, with
                // cyclic wheels and the up arrow. A second tap dismisses it.
                if (!isOpened && timePopupWindow != null) {
                    timePopupWindow.showAtLocation(time_top, Gravity.BOTTOM, 0, 0, new Date());
                    timePopupWindow.setCyclic(true);
                    iv_arrow.setImageResource(R.drawable.swich_up);
                } else {
                    timePopupWindow.dismiss();
                }
                break;
            case R.id.bt_ok:
                // The event name is passed as "tag", and the selected days as the "times" list.
                Intent intent = new Intent(this, GoogThingSetActivity.class);
                intent.putExtra("tag", thin);
                intent.putStringArrayListExtra("times", (ArrayList<String>) month.getTimes());
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
