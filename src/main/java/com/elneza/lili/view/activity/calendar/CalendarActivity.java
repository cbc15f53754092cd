/*
 * Runs the calendar screen: a month fragment sits in the first list header, a day-content fragment
 * in the second, a week fragment in ll_content, and the list rows show the selected day's to-dos
 * as a timeline. Date changes arrive as EventBus events or picker choices; each one updates the
 * "年月" title and the fragments, then refeshThing reloads that day's things from the local
 * database. refeshThing also asks ITodo for joiner pictures, and that answer comes back through
 * updateView with cmd 1 and is handed to the adapter. Scrolling the list drives an animator that
 * slides the week view.
 */
package com.elneza.lili.view.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvotro.utils.L;
import cn.norvotro.utils.ScreenUtils;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.view.RoundImageView;

import com.elneza.lili.R;
import com.elneza.lili.ao.ITodo;
import com.elneza.lili.ao.impl.ITodoImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.JoinerPicData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.entity.TodoDetailData;
import com.elneza.lili.ui.MyWheel.MyDateTime;
import com.elneza.lili.ui.MyWheel.TimePopupWindow;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.FullyGridLayoutManager;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.activity.AuthoLoginActivity;
import com.elneza.lili.view.activity.fortune.MoreLuckyDayActivity;
import com.elneza.lili.view.activity.fortune.ThingDetailDialogActivity1;
import com.elneza.lili.view.adapter.JoinerPicsAdapter;
import com.elneza.lili.view.fragment.CalendarContentFragment;
import com.elneza.lili.view.fragment.MonthFragmentTest2;
import com.elneza.lili.view.fragment.WeekFragments;
import com.elneza.lili.view.holder.TimelineHolder;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CalendarActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener, IViewInterface {

    private static final String TAG = "CalendarActivity";

    /**
     * Fragment placed in the second header (ll_cons2); setContent is called on it whenever the
     * shown day changes.
     */
    CalendarContentFragment content;

    /**
     * Today's date, created in initUi; used by the "today" button, initDateTime, refesh_today_todo
     * and the first load.
     */
    DateTime dateTime;

    /**
     * The last selected day; after a to-do is added, modified or deleted, this day's list is
     * reloaded.
     */
    DateTime dateTimeMy;

    ListView list;
    LinearLayout ll_main;

    /**
     * 列表的两个头部视图
     */
    View header1, header2;

    private MyAdapters adapters;

    /**
     * 根据列表滚动位置移动周视图的动画
     */
    ValueAnimator bounceAnim = null;

    RelativeLayout rl_top;
    ImageView iv_top;
    TextView tv_top;

    TextView time_top;

    LinearLayout ll, ll_con1, ll_con2;

    boolean isUp = false;

    WeekFragments week;
    MonthFragmentTest2 month;


    int id1, id2;

    int first = 0;
    boolean isFirst = true;

    int usedHeight = 0;

    /**
     * Date the picker popup opens at; it is replaced each time a date is picked in the popup.
     */
    Date myDate;
    LinearLayout ll_content;

    TimePopupWindow timePopupWindow;
    /**
     * Time of the last back press, used for the press-twice-to-exit rule in onBackPressed.
     */
    private long exitTime = 0;

    private ITodo todoImpl, todoModifyImpl;

    /**
     * Mirrors the popup's open state through OnStatuChanged, so that tapping the title either
     * shows or dismisses the popup.
     */
    private boolean isOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, the EventBus registration and both ITodoImpl instances are all set up before
        // super.onCreate runs.
        setContentView(R.layout.calendar_activity);
        EventBus.getDefault().register(this);
        todoImpl = new ITodoImpl(CalendarActivity.this, this);
        todoModifyImpl = new ITodoImpl(CalendarActivity.this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that events posted after destruction no longer reach this activity.
        EventBus.getDefault().unregister(this);
    }

    
    /**
     * Nothing is written to outState, and super is not called.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


    /**
     * Finds the views and adds the two list headers: header1 hosts the month fragment in ll_cons
     * and header2 hosts the content fragment in ll_cons2. initDate uses list, time_top and
     * ll_con2, so this must run before it.
     */
    @Override
    protected void initUi() {
        // 获取当天日期
        dateTime = new DateTime();
        dateTimeMy = new DateTime();
        myDate = new Date();

        findViewById(R.id.rl_today).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);

        ll = (LinearLayout) findViewById(R.id.ll_content);

        list = (ListView) findViewById(R.id.list);
        time_top = (TextView) findViewById(R.id.tv_top);
        time_top.setOnClickListener(this);

        header1 = LayoutInflater.from(this).inflate(R.layout.head, null, false);
        header2 = LayoutInflater.from(this).inflate(R.layout.head2, null, false);

        // ListView headers are added here, before setAdapter is called in initDate.
        list.addHeaderView(header1);
        list.addHeaderView(header2);

        ll_con1 = (LinearLayout) header1.findViewById(R.id.ll_cons);
        ll_con1.setBackgroundResource(R.drawable.loadin2);

        ll_con2 = (LinearLayout) header2.findViewById(R.id.ll_cons2);

        id1 = ll_con1.getId();
        id2 = ll_con2.getId();


        ll_main = (LinearLayout) findViewById(R.id.ll_main);

        // Only created here; the fragment is committed into header2 in initDate.
        content = new CalendarContentFragment();


        rl_top = (RelativeLayout) findViewById(R.id.rl_my_top);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_top.setOnClickListener(this);
    }

    /**
     * 周｜月视图的pager滑动之后，改变月份后在这里接受更新顶部月份时间
     *
     * @param dateTimes
     */
    @Subscriber(tag = "setThingDate")
    public void getTime(final DateTime dateTimes) {
        // The month is 0-based, so getMonth() = 2 shows as "3月".
        time_top.setText(dateTimes.getYear() + "年" + (dateTimes.getMonth() + 1) + "月");
        // The month view jumps straight to the new date; the week fragment is rebuilt for that
        // date only after a 358 ms delay.
        month.goDay(dateTimes);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToday(dateTimes);
            }
        }, 358);
    }

    /**
     * 选择某一天后更新顶部时间、当天内容和日程列表
     *
     * @param dateTime
     */
    @Subscriber(tag = "selectDate")
    public void getSelect(DateTime dateTime) {
        // Both this method and setIsWeek use the tag selectDate, but they take different parameter
        // types (DateTime and boolean).
        time_top.setText(dateTime.getYear() + "年" + (dateTime.getMonth() + 1) + "月");
        content.setContent(dateTime);
        refeshThing(dateTime.getCalendar());
        this.dateTimeMy = dateTime;
        // A selection can arrive while the picker popup is open, so the popup is closed here.
        if (timePopupWindow != null) {
            timePopupWindow.dismiss();
        }
    }

    /**
     * 初始化一个事件日程
     */
    @Subscriber(tag = "initDateTime")
    public void initDateTime() {
        // Resets the content and the list to today; dateTimeMy then refers to the same object as
        // dateTime.
        content.setContent(dateTime);
        refeshThing(dateTime.getCalendar());
        this.dateTimeMy = dateTime;
    }

    /**
     * 刷新日程
     * @param data
     */
    @Subscriber(tag = "initDate")
    public void initDa(String data) {
        // The string argument is ignored; the currently selected day is reloaded.
        content.setContent(dateTimeMy);
        refeshThing(dateTimeMy.getCalendar());
    }

    /**
     * 选择日期之后，设置周视图为周模式
     *
     * @param isWeek
     */
    @Subscriber(tag = "selectDate")
    public void setIsWeek(boolean isWeek) {
        // The argument is ignored; the week view is always set to week mode.
        week.setIsWeek(true);
    }

    /**
     * 延时后周视图跳转到对应的时间
     *
     * @param dateTime
     */
    @Subscriber(tag = "goTimeWeek")
    public void goTimeWeek(final DateTime dateTime) {
        // Rebuilds the week fragment for the date after a 150 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToday(dateTime);
            }
        }, 150);
    }

    /**
     * 月视图跳转到对应时间所在的月份
     *
     * @param dateTime
     */
    @Subscriber(tag = "goTimeMonth")
    public void goTimeMonth(DateTime dateTime) {
        month.goDay(dateTime);
    }

    /**
     * 退出当前账号并跳转到登录页
     * @param message
     */
    @Subscriber(tag = "finishActivity")
    public void finishActivity(String message) {
        exit();
        // After exit(), opens the login screen and passes the message as the "flag" extra.
        startActivity(new Intent(CalendarActivity.this, AuthoLoginActivity.class).putExtra("flag", message));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void initDate() {
        // The adapter must exist before refeshThing runs, because refeshThing pushes the results
        // straight into it.
        adapters = new MyAdapters(this);
        timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY, TimePopupWindow.Type2.LUNAR);

        timePopupWindow.setTime(new Date());
        timePopupWindow.setIsSun(true);
        timePopupWindow.setOutsideTouchable(false);
        // Whenever the popup closes, the title arrow goes back to the down icon; showing the popup
        // switches it to arrow_up.
        timePopupWindow.setOnDismissed(new TimePopupWindow.OnDismissed() {
            @Override
            public void onDismissed() {
                iv_top.setImageResource(R.drawable.buttom);
            }
        });
        timePopupWindow.setOnStatuChanged(new TimePopupWindow.OnStatuChanged() {
            @Override
            public void open(boolean isOpen) {
                isOpened = isOpen;
            }
        });
        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(MyDateTime date) {
                // A picked date becomes the popup's next start date. The title and the month view
                // update at once, and the week view is rebuilt after 358 ms, as in getTime.
                myDate = date.getDate();
                final DateTime myda = new DateTime(date.getCalendar());
                time_top.setText(myda.getYear() + "年" + (myda.getMonth() + 1) + "月");
                month.goDay(myda);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToday(myda);
                    }
                }, 358);
            }
        });

        list.setAdapter(adapters);
        list.setDivider(null);

        // First load of today's things, before the content fragment has been committed.
        refeshThing(dateTime.getCalendar());
        // commitAllowingStateLoss lets this transaction go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(ll_con2.getId(), content).commitAllowingStateLoss();
        // MyTask builds the month and week fragments and commits them when it finishes.
        new MyTask().execute();

        list.setOnScrollListener(this);
        //设置滚动条平滑
        list.setSmoothScrollbarEnabled(true);
        time_top.setText(dateTime.getYear() + "年" + (dateTime.getMonth() + 1) + "月");
    }

    /**
     * Loads the things for the given day from ThingDbTools and gives them to the adapter, which
     * also drops the previous pictures. If there is at least one id, it then requests joiner
     * pictures with cmd 1; they arrive later in updateView.
     */
    private void refeshThing(Calendar calendar) {
        L.d(TAG, "refeshThing" + calendar.toString());
        List<ThingData> things = ThingDbTools.queryThingByCalendar(calendar);
        adapters.refeshThings(things);
        String todoIds = getTodoIds(things);
        if (!StringUtils.isEmpty(todoIds)) {
            todoImpl.joinerPic(1, todoIds);
        }
    }

    /**
     * Joins the ids with commas. For ids 7 and 9 the loop builds ",7,9" and the leading comma is
     * cut off, giving "7,9". A null or empty list gives "", so no picture request is made.
     */
    private String getTodoIds(List<ThingData> things) {
        String todoIds = "";
        if (things == null) {
            return todoIds;
        }
        for (int i = 0; i < things.size(); i++) {
            todoIds = todoIds + "," + things.get(i).getId();
        }
        // A non-empty result always has at least two characters (comma plus id), so this check
        // only fails on an empty list.
        if (todoIds.length() > 1) {
            todoIds = todoIds.substring(1);
        } else {
            todoIds = "";
        }
        return todoIds;
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Replaces the month fragment with a new one, rebuilds the week view, and reloads the
            // content and list for today; dateTimeMy is not changed here.
            case R.id.rl_today://跳转到今天//
                time_top.setText(dateTime.getYear() + "年" + (dateTime.getMonth() + 1) + "月");
                month = new MonthFragmentTest2();
                getSupportFragmentManager().beginTransaction().replace(ll_con1.getId(), month).commitAllowingStateLoss();
                goToday(dateTime);
                content.setContent(dateTime);
                refeshThing(dateTime.getCalendar());
                break;
            case R.id.tv_top:
            case R.id.iv_top:
                // isOpened decides whether this tap opens the popup at myDate or closes it.
                if (timePopupWindow != null) {
                    if (!isOpened) {
                        timePopupWindow.showAtLocation(time_top, Gravity.BOTTOM, 0, 0, myDate);
                        timePopupWindow.setCyclic(true);
                        iv_top.setImageResource(R.drawable.arrow_up);
                    } else {
                        timePopupWindow.dismiss();
                    }
                }
                break;
            case R.id.rl_search:
                // The search button opens MoreLuckyDayActivity.
                Intent intent = new Intent(CalendarActivity.this, MoreLuckyDayActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Each call drops the current week fragment and replaces it in ll_content with a new instance
     * built for the given date.
     */
    public void goToday(DateTime dateTimes) {
        week = null;
        week = WeekFragments.newInstance(dateTimes);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, week).commitAllowingStateLoss();
    }

    /**
     * month and week stay null until doInBackground assigns them. The fragment transactions are
     * committed in onPostExecute, which runs on the main thread.
     */
    public class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            month = new MonthFragmentTest2();
            week = WeekFragments.newInstance(dateTime);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getSupportFragmentManager().beginTransaction().replace(ll_con1.getId(), month).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, week).commitAllowingStateLoss();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state closes the picker popup.
        if (timePopupWindow != null && timePopupWindow.isShowing()) {
            timePopupWindow.dismiss();
        }
        switch (scrollState) {
            // When scrolling stops, the animator's play time decides the snap. Between 1100 and
            // 1200 the list scrolls to position 0 (month header); between 1200 and 1500 it scrolls
            // to position 1 (content header); any other value leaves the list where it is.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (bounceAnim.getCurrentPlayTime() < 1200 && bounceAnim.getCurrentPlayTime() > 1100) {
                    list.smoothScrollToPosition(0);
                } else if (bounceAnim.getCurrentPlayTime() < 1500 && bounceAnim.getCurrentPlayTime() > 1200) {
                    list.smoothScrollToPosition(1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Created lazily on the first scroll. It moves ll's y linearly from -1300 to 0 over 1500
        // ms, so y = -1300 + t·1300/1500.
        if (bounceAnim == null) {
            bounceAnim = ObjectAnimator.ofFloat(ll, "y", -1300, 0);
            bounceAnim.setDuration(1500);
            bounceAnim.setInterpolator(new LinearInterpolator());
        }
        // The play time comes from header2's position. For example, with header2.getTop() = 600
        // and ll height 200 it is 1500 − 1200 + 200 + 400 = 900, so y = −520. As header2 scrolls
        // up its top shrinks, t grows and ll moves down toward 0.
        bounceAnim.setCurrentPlayTime(1500 - header2.getTop() * 2 + ll.getHeight() + 400);
    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        Log.i("back", "pressed");
        // The first press, or any press more than 1000 ms after the last one, only shows a toast
        // and records the time. A second press within 1000 ms exits.
        if ((System.currentTimeMillis() - exitTime) > 1000) {
            Toast.makeText(CalendarActivity.this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Rows are laid out as: position 0 is a header, positions 1..n are the n things, and position
     * n+1 is an empty spacer. With 3 things, getCount is 5 and position 4 is the spacer.
     */
    public class MyAdapters extends BaseAdapter {
        private List<ThingData> things = new ArrayList<ThingData>();
        private List<JoinerPicData.JoinerPic> joinerPics = new ArrayList<>();
        Context context;
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_CONTENT = 1;
        private static final int TYPE_EMPTY = 2;

        public MyAdapters(Context context) {
            super();
            this.context = context;
        }

        /**
         * Pictures belong to the previous list, so they are cleared here as well; refeshPic fills
         * them in later.
         */
        public void refeshThings(List<ThingData> things) {
            if (things == null || things.size() == 0) {
                this.things.clear();
                notifyDataSetChanged();
                return;
            }
            this.things.clear();
            this.things.addAll(things);
            if (this.joinerPics != null) {
                this.joinerPics.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Pictures are read by the same index (position − 1) as things, so they are kept only when
         * the counts match. Any mismatch, or null or empty data, leaves joinerPics empty.
         */
        public void refeshPic(List<JoinerPicData.JoinerPic> data) {
            if (data == null || data.size() == 0) {
                joinerPics.clear();
                notifyDataSetChanged();
                return;
            }
            if (data.size() != things.size()) {

                joinerPics.clear();
                notifyDataSetChanged();
            } else {
                joinerPics.clear();
                joinerPics.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return things == null ? 0 : things.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            // Positions past the last thing, i.e. n+1, are the empty spacer row.
            return position > things.size() ? TYPE_EMPTY : TYPE_CONTENT;

        }

        @Override
        public int getViewTypeCount() {
            // Three view types make the list recycle a convertView only into a row of the same
            // type.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Header and spacer rows are inflated fresh on every call and ignore convertView.
            if (getItemViewType(position) == TYPE_HEADER) {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_header, parent, false);
            } else if (getItemViewType(position) == TYPE_EMPTY) {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty80, parent, false);
            }
            TimelineHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline, parent, false);
                holder = new TimelineHolder();
                holder.view = convertView.findViewById(R.id.view_item);
                holder.timeline_top = convertView.findViewById(R.id.timeline_top);
                holder.timeline_bottom = convertView.findViewById(R.id.timeline_bottom);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.rv = (RecyclerView) convertView.findViewById(R.id.rv_pic);
                holder.joinerLL = (LinearLayout) convertView.findViewById(R.id.ll_joinerpic);
                holder.locationLL = (LinearLayout) convertView.findViewById(R.id.ll_location);
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.riv = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
                holder.locationTV = (TextView) convertView.findViewById(R.id.tv_location);
                convertView.setTag(holder);
            } else {
                holder = (TimelineHolder) convertView.getTag();
            }
            // A recycled row may have a hidden connector left from its earlier use, so the final
            // branch makes both connectors visible again.
            if (position == 1) {
                holder.timeline_top.setVisibility(View.INVISIBLE);
            } else if (position == getCount() - 1) {
                holder.timeline_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.timeline_top.setVisibility(View.VISIBLE);
                holder.timeline_bottom.setVisibility(View.VISIBLE);
            }
            // Maps the list position to a thing index: position 1 is things[0].
            if (position >= 1 && position <= things.size()) {
                // A location is shown only if it contains "||", and only the text before the first
                // "||" is displayed. For example, "Park||x" shows "Park".
                if (!StringUtils.isEmpty(things.get(position - 1).getLocation()) && things.get(position - 1).getLocation().contains("||")) {
                    holder.locationLL.setVisibility(View.VISIBLE);
                    things.get(position - 1).getLocation().split("\\|\\|");
                    holder.locationTV.setText(things.get(position - 1).getLocation().split("\\|\\|")[0]);
                } else {
                    holder.locationLL.setVisibility(View.GONE);
                }
                holder.titleTV.setText("" + things.get(position - 1).getTitle());
                Calendar c = new DateTime(things.get(position - 1).getTodoTime()).getCalendar();
                // Pads the hour and minute to two digits, so 9:05 shows as "09:05".
                holder.tv_time.setText(((c.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + c.get(Calendar.HOUR_OF_DAY)) : c.get(Calendar.HOUR_OF_DAY)) + ":" + (c.get(Calendar.MINUTE) < 10 ? ("0" + c.get(Calendar.MINUTE)) : c.get(Calendar.MINUTE))));
                // refeshPic leaves joinerPics either empty or the same size as things, so position
                // − 1 is valid for both lists here.
                if (joinerPics.size() > 0) {
                    // The first picture in an entry's list is used as the avatar. A null entry
                    // gives "" and falls back to default_avatar.
                    String joinerOne = joinerPics.get(position - 1) == null ? "" : joinerPics.get(position - 1).getPicList().get(0);
                    if (!StringUtils.isEmpty(joinerOne)) {
                        Picasso.with(context).load(joinerPics.get(position - 1).getPicList().get(0)).resize(ScreenUtils.dip2px(context, 36), ScreenUtils.dip2px(context, 36)).error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(holder.riv);
                    } else {
                        holder.riv.setImageResource(R.drawable.default_avatar);
                    }

                    // When an entry has more than one picture, all of them are shown in a grid
                    // with 6 columns.
                    if (joinerPics.get(position - 1) != null && joinerPics.get(position - 1).getPicList().size() > 1) {
                        holder.joinerLL.setVisibility(View.VISIBLE);
                        holder.rv.setLayoutManager(new FullyGridLayoutManager(context, 6));
                        holder.rv.setAdapter(new JoinerPicsAdapter(context, joinerPics.get(position - 1).getPicList()));
                    } else {
                        holder.joinerLL.setVisibility(View.GONE);
                    }
                } else {
                    holder.riv.setImageResource(R.drawable.default_avatar);
                    holder.joinerLL.setVisibility(View.GONE);
                }
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured as final, so the click opens the detail dialog for
                        // this row's thing.
                        context.startActivity(new Intent(context, ThingDetailDialogActivity1.class).putExtra("thingData", things.get(position - 1)));
                    }
                });
            }
            return convertView;
        }
    }


    @Subscriber(tag = "refesh_today_todo")
    public void refeshTodayTodo(String str) {
        // Reloads today's list and sends both the month and week views to today; dateTimeMy is
        // left as it is.
        refeshThing(dateTime.getCalendar());
        goTimeMonth(dateTime);
        goToday(dateTime);
    }

    @Subscriber(tag = "add_todo")
    public void addTodo(String todoId) {
        // Asks for the new to-do's detail with cmd 2; updateView saves it locally.
        todoImpl.detail(2, todoId);
    }

    @Subscriber(tag = "modify_todo")
    public void modifyTodo(String todoId) {
        // Asks for the changed to-do's detail with cmd 3; updateView updates the local copy.
        todoModifyImpl.detail(3, todoId);
    }

    @Subscriber(tag = "del_todo")
    public void delTodo(String todoId) {

        // Deletes the to-do locally, reloads the selected day, then posts an empty string with the
        // tag refeshThing to notify other subscribers.
        ThingDbTools.delThing(CalendarActivity.this, todoId);
        refeshThing(dateTimeMy.getCalendar());
        EventBus.getDefault().post("", "refeshThing");
    }

    @Override
    public void getDataFail(int cmd, String message) {
        // Failures are only logged, whatever the cmd.
        L.e(TAG, message);
    }

    @Override
    public void updateView(int cmd, Object obj) {
        if (cmd == 1) {
            JoinerPicData joinerPicData = (JoinerPicData) obj;
            adapters.refeshPic(joinerPicData.getData());
        } else if (cmd == 2) {
            TodoDetailData todoDetailData = (TodoDetailData) obj;
            ThingData data = todoDetailData.getData().getTodo();
            if (data != null) {
                data.setIsSync(1);
                ThingDbTools.saveThing(CalendarActivity.this, data);
                refeshThing(dateTimeMy.getCalendar());
                EventBus.getDefault().post("", "refeshThing");
            }
        }else if(cmd==3){
            TodoDetailData todoDetailData = (TodoDetailData) obj;
            ThingData data = todoDetailData.getData().getTodo();
            if (data != null) {
                data.setIsSync(1);
                ThingDbTools.updateThing(CalendarActivity.this, data);
                refeshThing(dateTimeMy.getCalendar());
                EventBus.getDefault().post("", "refeshThing");
            }
        }
    }
}
