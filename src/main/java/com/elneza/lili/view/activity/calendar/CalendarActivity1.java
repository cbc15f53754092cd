/*
 * Builds a calendar screen from three fragments: a week strip in ll_week, a content fragment in
 * ll_bottm and a month grid in ll_contant, with a SwipeLayout whose bottom drag edge reveals a
 * placeholder. initUi looks up views and creates the fragments. initDate sets up the date picker
 * popup, commits the fragments and calls initSwipeLayout. As the placeholder is revealed, the drag
 * fraction scrubs bounceAnim, which moves the week strip's y from -400 toward 0. Picking a date or
 * pressing today updates the title and rebuilds the week fragment for that date through goToday,
 * while the selectDate event updates the title and attaches swipe listeners.
 */
package com.elneza.lili.view.activity.calendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvotro.utils.ScreenUtils;

import com.daimajia.swipe.SwipeLayout;
import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.ui.MyWheel.MyDateTime;
import com.elneza.lili.ui.MyWheel.TimePopupWindow;
import com.elneza.lili.view.fragment.CalendarContentFragment;
import com.elneza.lili.view.fragment.MonthFragmentTest2;
import com.elneza.lili.view.fragment.WeekFragments;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CalendarActivity1 extends BaseActivity implements AbsListView.OnScrollListener,View.OnClickListener {
    /**
     * Never started in this class, only positioned with setCurrentPlayTime: the reveal listener
     * sets it from the drag fraction, and onResume and the today button reset it to 0, which puts
     * ll_week at y = -400.
     */
    ValueAnimator bounceAnim = null;
    MonthFragmentTest2 month;
    WeekFragments week;
    DateTime dateTime;
    ListView list;
    boolean isUp = false;
    LinearLayout ll;
    LinearLayout ll_bottm;
    LinearLayout ll_week;
    View header1;
    View header2;
    RelativeLayout rl_top;
    ImageView iv_top;
    TextView time_top;
    LinearLayout  ll_con1;
    LinearLayout ll_con2;
    RelativeLayout ll_main;
    TimePopupWindow timePopupWindow;
    int first =0;

    boolean isFirst = true;

    LinearLayout ll_contant;

    CalendarContentFragment content ;

    MonthFragmentTest2 spareMonth ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the EventBus registration made before super.onCreate, so the views
        // exist for any lookups made while the base class sets up and the selectDate subscriber
        // can already receive events.
        setContentView(R.layout.calendar_activity1);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so this activity receives no events after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }




    @Override
    protected void initUi() {
        placeHolder = findViewById(R.id.placeHolder);
        spareMonth = new MonthFragmentTest2();
        dateTime = new DateTime();
        ll_bottm = (LinearLayout) findViewById(R.id.ll_bottm);
        ll_week = (LinearLayout)findViewById(R.id.ll_week);
        findViewById(R.id.rl_today).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll_content);
        list = (ListView) findViewById(R.id.list);
        time_top = (TextView) findViewById(R.id.tv_top);
        ll_contant = (LinearLayout) findViewById(R.id.ll_contant);
        time_top.setOnClickListener(this);
        // Both headers are inflated without a parent; initDate adds them to the list, where they
        // are its only rows.
        header1 = LayoutInflater.from(this).inflate(R.layout.head,null);
        header2 = LayoutInflater.from(this).inflate(R.layout.head2,null);
        ll_con1 = (LinearLayout) header1.findViewById(R.id.ll_cons);
        ll_con2 = (LinearLayout)header2.findViewById(R.id.ll_cons2);
        ll_main = (RelativeLayout) findViewById(R.id.ll_main);
        month = new MonthFragmentTest2();
        // The first week fragment is built for dateTime; goToday later swaps in new instances for
        // other dates.
        week = WeekFragments.newInstance(dateTime);
        content = new CalendarContentFragment();

        rl_top = (RelativeLayout) findViewById(R.id.rl_my_top);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);
    }


    /**
     * Runs for each event posted with tag selectDate and a DateTime. The title shows its year and
     * month, with the month value shifted by one, so 0 shows as 1. It then attaches listeners to
     * swipeLayout, so initSwipeLayout must already have found it.
     */
    @Subscriber(tag="selectDate")
    public void getSelect(DateTime dateTime){
     time_top.setText(dateTime.getYear()+"年"+(dateTime.getMonth()+1)+"月");
        // On the swipe layout's next layout pass it is closed with both flags false, that is,
        // without smoothing or notification.
        swipeLayout.addOnLayoutListener(new SwipeLayout.OnLayout() {
            @Override
            public void onLayout(SwipeLayout v) {
                swipeLayout.close(false,false);
            }
        });

        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                    Log.d("------<>","1");
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                Log.d("------<>","2");
                // The month fragment is put back into ll_contant only while isSwipOpen is set, and
                // the flag is cleared after every close.
                if( isSwipOpen) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(ll_contant.getId(),month)
                            .commit();
                }
                isSwipOpen = false;
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    int usedHeight = 0;
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The width fills the parent. The height is the month height minus the week height
                // plus 20, e.g. 900 - 150 + 20 = 770. It is read 358 ms later rather than at once,
                // after the fragment transactions committed in initDate have run.
                placeHolder.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,month.getMyHeight()-week.getMyHeight()+20));
            }
        },358);
    }

    @Override
    protected void initDate() {
        // The popup picks year, month and day, with the Sunday option set through Type2.SUN and
        // setIsSun.
        timePopupWindow =  new TimePopupWindow(CalendarActivity1.this, TimePopupWindow.Type.YEAR_MONTH_DAY,TimePopupWindow.Type2.SUN);

        timePopupWindow.setTime(new Date());
        timePopupWindow.setIsSun(true);
        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(MyDateTime date) {
                // The month grid moves to the picked date at once, and the week fragment is
                // rebuilt for it 358 ms later through goToday.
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
        // MyAdapters reports zero items, so the list holds nothing but the two headers added
        // below.
        list.setAdapter(new MyAdapters(this));
        // Each replace is a separate transaction, and commit only schedules it, so these fragments
        // are not yet attached when initDate returns.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ll_week,week)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(ll_bottm.getId(),content)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(ll_contant.getId(),month)
                .commit();

        list.addHeaderView(header1);
        list.addHeaderView(header2);
        list.setOnScrollListener(this);

        list.setSmoothScrollbarEnabled(true);
          time_top.setText(dateTime.getYear()+"年"+(dateTime.getMonth()+1)+"月");
        // This listener only sets isFirst to false on each layout pass and changes nothing else.
        ll_main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        isFirst = false;
                        if(!isFirst){

                        }

                    }
                });
        // The swipe setup comes last because bounceAnim, created inside it, targets ll_week, which
        // initUi found earlier.
        initSwipeLayout();
    }


  /**
   * Must run before onResume and before any tap on rl_today, both of which use the bounceAnim
   * created here.
   */
  public  void initSwipeLayout(){
        swipeLayout = (SwipeLayout) findViewById(R.id.swipeLayout);

        // Clearing the edge map first leaves the bottom edge, dragging child 0, as the only way to
        // swipe.
        swipeLayout.getDragEdgeMap().clear();
        swipeLayout.addDrag(SwipeLayout.DragEdge.Bottom, swipeLayout.getChildAt(0));

        swipeLayout.setDragDistance(20);

        if(bounceAnim == null) {
            // Created only once. y runs from -400 at 0 ms to 0 at 1500 ms on a decelerating curve,
            // and setting play time 0 places ll_week at -400 right away.
            bounceAnim = ObjectAnimator.ofFloat(ll_week, "y", -400f, 0f);
            bounceAnim.setDuration(1500L);
            bounceAnim.setInterpolator(new DecelerateInterpolator());
            bounceAnim.setCurrentPlayTime(0);

        }
        swipeLayout.addRevealListener(R.id.placeHolder, new SwipeLayout.OnRevealListener() {
            @Override
            public void onReveal(View child, SwipeLayout.DragEdge edge, float fraction, int distance) {
                // The reveal fraction becomes play time. Fraction 0.5 gives 750 ms, and on the
                // default decelerate curve that is 0.75 of the travel, so ll_week is at y = -100.
                bounceAnim.setCurrentPlayTime((long) (1500 * fraction));
            }
        });
        swipeLayout.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself, so the scene root wiring runs on the first
                        // pre-draw only. Returning false cancels that one drawing pass.
                        swipeLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                        mSceneRoot = (ViewGroup) findViewById(R.id.sceneRootView);
                        mSceneRoot.findViewById(R.id.editText)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping editText opens the swipe layout from code, the
                                        // same as dragging it.
                                        swipeLayout.open();
                                    }
                                });

                        mSceneRoot.findViewById(R.id.imageView)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });




                        ImageView image1 =((ImageView)mSceneRoot.findViewById(R.id.imageView));
                        image1.setImageResource(R.drawable.collect1);
                        RelativeLayout layout = (RelativeLayout) mSceneRoot.findViewById(R.id.container);

                        return false;
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Resuming puts the week strip back at y = -400. This needs initSwipeLayout to have
        // created bounceAnim.
        bounceAnim.setCurrentPlayTime(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A fresh month fragment replaces the old one, the week strip goes back to y = -400
            // and the week fragment is rebuilt for dateTime, the value created in initUi.
            // rl_search has a listener but no case here, so its taps do nothing.
            case R.id.rl_today:

                time_top.setText(dateTime.getYear()+"年"+(dateTime.getMonth()+1)+"月");

                month = new MonthFragmentTest2();

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(ll_contant.getId(),month)
                        .commit();
                bounceAnim.setCurrentPlayTime(0);
                goToday(dateTime);
                break;
            case R.id.tv_top:
            case R.id.iv_top:
                // With BOTTOM gravity the y offset counts up from the screen's bottom edge, so the
                // popup sits above the navigation bar.
                timePopupWindow.showAtLocation(time_top, Gravity.BOTTOM, 0, ScreenUtils.getNavigationBarHeight(this), new Date());
                timePopupWindow.setCyclic(true);
                break;
        }
    }
    ViewGroup mSceneRoot;


    /**
     * Assigns the field as well as replacing ll_week's fragment, so later reads of week, such as
     * the height read in onPostCreate, use the new instance.
     */
    public void goToday(DateTime dateTimes){
        week = null;

        week = WeekFragments.newInstance(dateTimes);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(ll_week.getId(), week)
                .commit();
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }
    boolean isSwipOpen =false;
    View placeHolder;
    SwipeLayout  swipeLayout ;
    /**
     * getCount returns 0, so no item rows are built and the list shows only the header views.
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
