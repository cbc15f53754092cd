/*
 * Builds a calendar screen on a pull-to-refresh list. header1 holds the month grid, header2 holds
 * the content fragment, and the week strip sits in ll_content outside the list. On each scroll
 * callback, onScroll turns header2's position into a play time for bounceAnim, which slides
 * ll_content vertically between -1300 and 0. When scrolling stops, the list snaps to a header
 * chosen by that play time. EventBus events and the date popup move the week and month fragments,
 * onPostCreate and a layout listener size the content fragment to the screen space left over, and
 * back must be pressed twice within a second to leave.
 */
package com.elneza.lili.view.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvotro.utils.ScreenUtils;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.ui.MyWheel.MyDateTime;
import com.elneza.lili.ui.MyWheel.TimePopupWindow;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullToRefreshLayout;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullableListView;
import com.elneza.lili.view.activity.fortune.MoreLuckyDayActivity;
import com.elneza.lili.view.fragment.CalendarContentFragment;
import com.elneza.lili.view.fragment.MonthFragmentTest2;
import com.elneza.lili.view.fragment.WeekFragments;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CalendarActivity2 extends BaseActivity  implements AbsListView.OnScrollListener,View.OnClickListener {
    /**
     * Created lazily in onScroll and read in onScrollStateChanged to choose a snap position.
     */
    ValueAnimator bounceAnim = null;
    MonthFragmentTest2 month;
    WeekFragments week;
    DateTime dateTime;
    PullableListView list;
    boolean isUp = false;
    LinearLayout ll;
    View header1;
    View header2;
    RelativeLayout rl_top ;
    ImageView iv_top;
    TextView time_top;
    LinearLayout ll_con1;
    LinearLayout ll_con2 ;

    LinearLayout ll_main;

    TimePopupWindow timePopupWindow;
    int first =0;

    boolean isFirst = true;

    CalendarContentFragment content ;

    PullToRefreshLayout pull;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the EventBus registration come before super.onCreate, so the views and
        // the subscribers are ready while the base class sets up.
        setContentView(R.layout.calendar_activity2);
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
        dateTime = new DateTime();
        findViewById(R.id.rl_today).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);

        ll = (LinearLayout) findViewById(R.id.ll_content);
        list = (PullableListView) findViewById(R.id.list);
        time_top = (TextView) findViewById(R.id.tv_top);

        time_top.setOnClickListener(this);
        header1 = LayoutInflater.from(this).inflate(R.layout.head,null);
        header2 = LayoutInflater.from(this).inflate(R.layout.head2,null);
        ll_con1 = (LinearLayout) header1.findViewById(R.id.ll_cons);
        ll_con2 = (LinearLayout)header2.findViewById(R.id.ll_cons2);
        // Here ll_main is a LinearLayout. It is observed in initDate to resize the content
        // fragment on each layout pass.
        ll_main = (LinearLayout) findViewById(R.id.ll_main);

        month = new MonthFragmentTest2();
        week = WeekFragments.newInstance(dateTime);
        content = new CalendarContentFragment();

        rl_top = (RelativeLayout) findViewById(R.id.rl_my_top);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);


        // Returning false leaves every touch to the list's own handling, which the scroll
        // callbacks below depend on.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    /**
     * Runs for selectDate events carrying a DateTime. It shows the year and month, with the month
     * shifted by one, and hands the date to the content fragment.
     */
    @Subscriber(tag="selectDate")
    public void getSelect(DateTime dateTime){
        time_top.setText(dateTime.getYear()+ "年" + (dateTime.getMonth()+1) + "月");

        content.setContent(dateTime);

    }

    /**
     * Shares the selectDate tag but takes a boolean, so only boolean events with that tag reach
     * it. The week fragment is given true whatever value arrives.
     */
    @Subscriber(tag="selectDate")
    public void setIsWeek(boolean isWeek){
        week.setIsWeek(true);
    }


    /**
     * The week fragment is rebuilt for the date 150 ms after the event, through goToday.
     */
    @Subscriber(tag="goTimeWeek")
    public void goTimeWeek(final DateTime timeWeek){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToday(timeWeek);
            }
        },150);


    }
    /**
     * Moves the month grid in header1 to the posted date without touching the week strip.
     */
    @Subscriber(tag="goTimeMonth")
    public void goTimeMonth(DateTime timeWeek){

        month.goDay(timeWeek);
    }
    /**
     * Stays 0 until the delayed task in onPostCreate sets it. The layout listener in initDate
     * subtracts it from the screen height.
     */
    int usedHeight = 0;
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both values come from the same sum, so the content size equals screen height
                // minus usedHeight. With screen 1920, status 60, week 150, app height 400 and top
                // bar 120: usedHeight = 710 and the content size = 1210.
                usedHeight = ScreenUtils.getStatusHeight(CalendarActivity2.this)+week.getMyHeight()+
                        LiliApplication.getInstance().getMyHeight()+rl_top.getHeight()-20;
                content.setSize(ScreenUtils.getScreenHeight(CalendarActivity2.this)-ScreenUtils.getStatusHeight(CalendarActivity2.this)-week.getMyHeight()-LiliApplication.getInstance().getMyHeight()-rl_top.getHeight()+20);

            }
        },358);





    }

    @Override
    protected void initDate() {
        timePopupWindow =  new TimePopupWindow(CalendarActivity2.this, TimePopupWindow.Type.YEAR_MONTH_DAY,TimePopupWindow.Type2.SUN);

        timePopupWindow.setTime(new Date());
        timePopupWindow.setIsSun(true);
        // Dismissing the popup brings back the down arrow, undoing the arrow_up icon set when it
        // opened.
        timePopupWindow.setOnDismissed(new TimePopupWindow.OnDismissed() {
            @Override
            public void onDismissed() {
                iv_top.setImageResource(R.drawable.buttom);
            }
        });
        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(MyDateTime date) {
                // Same flow as the events: the title and month grid change now, and the week
                // fragment is rebuilt 358 ms later.
                final DateTime myda = new DateTime(date.getCalendar());

                time_top.setText(myda.getYear()+"年"+(myda.getMonth()+1)+"月");
                month.goDay(myda);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToday(myda);
                    }
                },358);

            }
        });
        list.setAdapter(new MyAdapters(this));
        // The month goes into header1's container, the week strip into ll_content and the content
        // fragment into header2's container. Each commit is only scheduled, not run at once.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ll_con1.getId(),month)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ll_content,week)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(ll_con2.getId(),content)
                .commit();
        // Because MyAdapters has no items, header1 and header2 are list positions 0 and 1, the
        // targets of the snap in onScrollStateChanged.
        list.addHeaderView(header1);
        list.addHeaderView(header2);
        list.setOnScrollListener(this);

        list.setSmoothScrollbarEnabled(true);
        time_top.setText(dateTime.getYear()+"年"+(dateTime.getMonth()+1)+"月");
        // Every global layout resets the content size to screen height minus usedHeight. Before the
        // delayed task in onPostCreate runs, usedHeight is 0 and the size is the full screen
        // height.
        ll_main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        isFirst = false;
                        if(!isFirst){
                            content.setSize(ScreenUtils.getScreenHeight(CalendarActivity2.this)-usedHeight);
                        }

                    }
                });

        // Both callbacks finish right away with 0, so pulling in either direction ends without
        // loading anything.
        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pull.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pull.loadmoreFinish(0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A fresh month fragment replaces the one in header1, and the week fragment is rebuilt
            // for dateTime, the value created in initUi.
            case R.id.rl_today:

                time_top.setText(dateTime.getYear()+"年"+(dateTime.getMonth()+1)+"月");

                month = new MonthFragmentTest2();

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(ll_con1.getId(),month)
                        .commit();

                goToday(dateTime);
                break;
            case R.id.tv_top:
            case R.id.iv_top:
                // Each tap flips clicked, but the popup opens only when clicked was false. Taps
                // therefore alternate between opening it and doing nothing, and dismissing the
                // popup does not reset the flag.
                if (timePopupWindow != null) {
                    if(!clicked) {
                        timePopupWindow.showAtLocation(time_top, Gravity.BOTTOM, 0, 0, new Date());
                        timePopupWindow.setCyclic(true);
                        iv_top.setImageResource(R.drawable.arrow_up);
                        clicked =!clicked;
                    }else{
                        clicked =!clicked;
                    }
                }
                break;
            // rl_search opens MoreLuckyDayActivity on top of this screen.
            case R.id.rl_search :
                Intent intent = new Intent(this,MoreLuckyDayActivity.class);

                startActivity(intent);
                break;

        }
    }

    private boolean clicked = false;
    /**
     * Assigns the field as well as replacing ll_content's fragment, so onPostCreate's height read
     * and setIsWeek use the new instance.
     */
    public void goToday(DateTime dateTimes){
        week = null;

        week = WeekFragments.newInstance(dateTimes);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ll_content, week)
                .commit();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                // Once scrolling stops, a play time strictly between
                // 1100 and 1200 snaps to row 0, and one strictly between 1200 and 1500 snaps to
                // row 1. Exactly 1200 leaves the list where it is.
                if(bounceAnim.getCurrentPlayTime()<1200&&bounceAnim.getCurrentPlayTime()>1100) {

                    list.smoothScrollToPosition(0);
                }else if(bounceAnim.getCurrentPlayTime()<1500&&bounceAnim.getCurrentPlayTime()>1200){
                    list.smoothScrollToPosition(1);
                }

            }

            break;
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Created on the first scroll callback: ll's y runs linearly from -1300 at 0 ms to 0 at
        // 1500 ms.
        if(bounceAnim == null) {
            bounceAnim = ObjectAnimator.ofFloat(ll,"y",-1300f,0f);
            bounceAnim.setDuration(1500L);
            bounceAnim.setInterpolator(new LinearInterpolator());

        }
        // Play time is 1900 minus twice header2's top plus ll's height. With top 420 and height
        // 300 it is 1360, so y is about -121, and a later idle state snaps to row 1. With top 600
        // it is 1000, so y is about -433, outside both snap ranges.
        bounceAnim.setCurrentPlayTime(1500-header2.getTop()*2+ll.getHeight()+400);
    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }
    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        Log.i("back","pressed");
        // A second press within 1000 ms closes the screen. With a first press at t, a press at t +
        // 800 exits, while one at t + 1200 shows the toast again and restarts the window.
        if((System.currentTimeMillis()-exitTime) > 1000){
            Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * getCount returns 0, so the list's rows are only the two header views and getView builds no
     * items.
     */
    public class MyAdapters extends BaseAdapter {

        Context context ;
        public MyAdapters(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(context);
            return tv;
        }
    }

}
