package com.elneza.lili.view.activity.fortune;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvotro.view.HorizontalListView;
import cn.norvotro.view.RoundImageView;

import com.daimajia.swipe.SwipeLayout;
import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.ColorProperData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.DayContentData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.ReboundScroll.ReboundScrollView;
import com.elneza.lili.util.AnimUtil;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.util.calendar.LunarUtil;
import com.elneza.lili.view.activity.AuthoLoginActivity;
import com.elneza.lili.view.activity.calendar.CalendarDetails2Activity;
import com.elneza.lili.view.activity.my.UserInfoActivity;
import com.elneza.lili.view.adapter.LuckyDayAdapter;
import com.elneza.lili.view.adapter.ThingAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Also serves as the click listener for every tappable header, icon and quick-add row; onClick
 * tells them apart by view id.
 */
public class FortuneActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "FortuneActivity";
    private ReboundScrollView scrollView;
    private TextView dayTitleTV, solarTimeTV, lunarTimeTV, titleTV, contentTV,
            clothesColorTV, allThingCountTV, todayTodoTV, todayRemindTV, allThingTV, noLuckyTV;
    private LuckyDayAdapter luckyDayAdapter;
    private LinearLayout luckyDayLL, addThingLL, todoLL, remindLL;
    private ImageView clothesIV, birthdayIV, memorialIV, refundIV, iv_add, iv_search;
    private ThingAdapter todoAdapter, remindAdapter;
    /**
     * Captured once in initDate and reused by initDa, so a profile refresh recomputes the fortune
     * for this stored date rather than the current moment.
     */
    private DateTime todayDate;
    /**
     * Both fortune results are replaced in initDate and initDa; setTodayLucky reads
     * colorProperData, so it must run after colorProperData is assigned.
     */
    private DayContentData dayContentData;
    private ColorProperData colorProperData;
    private HorizontalListView todayLuckyList;
    private ListView listTodo, listRemind;
    private RoundImageView rIV;
    // 生日数据集合
    private ArrayList<ThingData> birthdayData = new ArrayList<>();
    // 纪念日数据集合
    private ArrayList<ThingData> memorialData = new ArrayList<>();
    // 还款日数据集合
    private ArrayList<ThingData> refundData = new ArrayList<>();
    // 待办列表总数据
    private ArrayList<ThingData> todoDataAll = new ArrayList<>();
    // 待办列表显示数据
    private ArrayList<ThingData> todoData = new ArrayList<>();
    // 提醒列表总数据
    private ArrayList<ThingData> remindDataAll = new ArrayList<>();
    // 提醒列表显示数据
    private ArrayList<ThingData> remindData = new ArrayList<>();
    /**
     * The header swipe layout; its two inner rows either toggle it or open it from the right edge.
     */
    private SwipeLayout fortuneSL;
    /**
     * Time of the last back press that showed the exit hint; starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before the layout is set so the @Subscriber methods below can receive tagged
        // events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The content view is set before super.onCreate, so the inflated layout already exists
        // when BaseActivity's onCreate runs.
        setContentView(R.layout.activity_fortune);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering events to a destroyed activity whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUi() {
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        scrollView = (ReboundScrollView) findViewById(R.id.scrollView);
        fortuneSL = (SwipeLayout) findViewById(R.id.swipe_fortune_header);
        dayTitleTV = (TextView) findViewById(R.id.tv_day_title);
        solarTimeTV = (TextView) findViewById(R.id.tv_solar_time);
        lunarTimeTV = (TextView) findViewById(R.id.tv_lunar_time);
        titleTV = (TextView) findViewById(R.id.tv_header_title);
        contentTV = (TextView) findViewById(R.id.tv_header_content);
        birthdayIV = (ImageView) findViewById(R.id.iv_birthday);
        memorialIV = (ImageView) findViewById(R.id.iv_memorialday);
        refundIV = (ImageView) findViewById(R.id.iv_refundday);
        clothesColorTV = (TextView) findViewById(R.id.tv_clothes_color);
        todayLuckyList = (HorizontalListView) findViewById(R.id.list_today_lucky);
        rIV = (RoundImageView) findViewById(R.id.riv);
        addThingLL = (LinearLayout) findViewById(R.id.ll_add_thing);
        luckyDayLL = (LinearLayout) findViewById(R.id.ll_more_lucky_day);
        listTodo = (ListView) findViewById(R.id.list_todo);
        listRemind = (ListView) findViewById(R.id.list_remind);
        todoLL = (LinearLayout) findViewById(R.id.ll_quick_add_todo);
        remindLL = (LinearLayout) findViewById(R.id.ll_quick_add_remind);
        clothesIV = (ImageView) findViewById(R.id.iv_clothes);
        todayTodoTV = (TextView) findViewById(R.id.tv_today_todo);
        todayRemindTV = (TextView) findViewById(R.id.tv_today_remind);
        allThingCountTV = (TextView) findViewById(R.id.tv_all_thing_count);
        allThingTV = (TextView) findViewById(R.id.tv_all_thing);
        noLuckyTV = (TextView) findViewById(R.id.tv_no_lucky_day);
    }

    @Override
    protected void initDate() {
        // 待办提醒列表初始化
        todoAdapter = new ThingAdapter(this, todoData, "todo");
        listTodo.setAdapter(todoAdapter);
        remindAdapter = new ThingAdapter(this, remindData, "remind");
        listRemind.setAdapter(remindAdapter);
        //设置绑定
        todayDate = new DateTime();
        // The user's stored birthday is turned into a Calendar, and a gender code of 1 is passed
        // as true, which selects the male reading; every other code counts as not male.
        dayContentData = CalendarTools.getDayContent(this, todayDate.getCalendar(),
                new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar(),
                LiliApplication.getInstance().getUser_2().getGender() == 1);
        colorProperData = CalendarTools.getColorProperData(todayDate.getCalendar(),
                new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar());
        dayTitleTV.setText(dayContentData.getTitle());
        titleTV.setText(dayContentData.getTitle());
        contentTV.setText(dayContentData.getContent());
        // Solar and lunar date texts are set only here; initDa does not refresh them.
        solarTimeTV.setText(AppTools.getTime());
        lunarTimeTV.setText(LunarUtil.today());
        clothesColorTV.setText(colorProperData.getColor());
        // Gender code 1 picks the male avatar and clothing icons, and any other value picks the
        // female ones; initDa repeats the same check.
        if (LiliApplication.getInstance().getUser_2().getGender() == 1) {
            rIV.setImageResource(R.drawable.man_ic);
            clothesIV.setImageResource(R.drawable.icon_clothes_man);
        } else {
            rIV.setImageResource(R.drawable.woman_ic);
            clothesIV.setImageResource(R.drawable.icon_clothes_woman);
        }
        // The gender drawable is set first, and RoundImageView is then given the head picture URL.
        rIV.setImageUrl(LiliApplication.getInstance().getUser_2().getHeadPicUrl());
        // 设置宜
        setTodayLucky();

        //设置标题栏事项信息
        setHeadThing();

        //设置代办列表
        setTodoList();
        //设置提醒列表
        setRemindList();
        //设置所有事项总数
        setAllThingCount();

        // 设置点击监听
        luckyDayLL.setOnClickListener(this);
        addThingLL.setOnClickListener(this);
        fortuneSL.findViewById(R.id.ll_swipe_fortune2).setOnClickListener(this);
        fortuneSL.findViewById(R.id.ll_swipe_fortune1).setOnClickListener(this);
        findViewById(R.id.rl_today).setOnClickListener(this);
        todoLL.setOnClickListener(this);
        remindLL.setOnClickListener(this);
        birthdayIV.setOnClickListener(this);
        memorialIV.setOnClickListener(this);
        refundIV.setOnClickListener(this);
        rIV.setOnClickListener(this);
        findViewById(R.id.iv_detail).setOnClickListener(this);
        todayTodoTV.setOnClickListener(this);
        todayRemindTV.setOnClickListener(this);
        allThingTV.setOnClickListener(this);

        // Returns false without consuming anything, so the scroll view handles every touch as
        // usual.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * 更新用户信息
     */
    @Subscriber(tag = "initDate")
    public void initDa(String message) {
        //刷新正历日期
        dayContentData = CalendarTools.getDayContent(this, todayDate.getCalendar(),
                new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar(),
                LiliApplication.getInstance().getUser_2().getGender() == 1);
        colorProperData = CalendarTools.getColorProperData(todayDate.getCalendar(),
                new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar());
        dayTitleTV.setText(dayContentData.getTitle());
        titleTV.setText(dayContentData.getTitle());
        contentTV.setText(dayContentData.getContent());
        clothesColorTV.setText(colorProperData.getColor());
        //更新可宜
        setTodayLucky();
        if (LiliApplication.getInstance().getUser_2().getGender() == 1) {
            rIV.setImageResource(R.drawable.man_ic);
            clothesIV.setImageResource(R.drawable.icon_clothes_man);
        } else {
            rIV.setImageResource(R.drawable.woman_ic);
            clothesIV.setImageResource(R.drawable.icon_clothes_woman);
        }
        rIV.setImageUrl(LiliApplication.getInstance().getUser_2().getHeadPicUrl());
    }

    //设置标题待办事项
    private void setHeadThing() {
        // Clearing first matters because the method runs again on every refresh event; without it,
        // items would pile up as duplicates.
        birthdayData.clear();
        memorialData.clear();
        refundData.clear();

        //获取生日列表数据
        birthdayData.addAll(ThingDbTools.queryBirthday(Calendar.getInstance()));
        //获取纪念日列表数据
        memorialData.addAll(ThingDbTools.queryMemorial(Calendar.getInstance()));
        //获取还款日列表数据
        refundData.addAll(ThingDbTools.queryRefund(Calendar.getInstance()));
        //设置生日UI显示
        setBirthdayUI();
        //设置纪念日UI显示
        setMemorialUI();
        //设置还款日UI显示
        setRefundUI();

        //设置非Author状态下标题生日的提醒
        setAutoNotify();
    }

    //设置生日UI显示
    private void setBirthdayUI() {
        // The icon is shown only when at least one item exists for today; an empty list hides it
        // with GONE, so it takes no space.
        if (birthdayData.size() > 0) {
            birthdayIV.setVisibility(View.VISIBLE);
        } else {
            birthdayIV.setVisibility(View.GONE);
        }
    }

    //设置纪念日UI显示
    private void setMemorialUI() {
        if (memorialData.size() > 0) {
            memorialIV.setVisibility(View.VISIBLE);
        } else {
            memorialIV.setVisibility(View.GONE);
        }
    }

    //设置还款日UI显示
    private void setRefundUI() {
        if (refundData.size() > 0) {
            refundIV.setVisibility(View.VISIBLE);
        } else {
            refundIV.setVisibility(View.GONE);
        }
    }

    //设置非Author状态下标题生日的提醒
    private void setAutoNotify() {
        // Runs only when AppTools.isSameDay does not accept the date saved under
        // "lili_birthday_isshow". It opens one dialog per item across all three lists, so two
        // birthdays and one repayment give three dialogs. It then saves today's date, so later
        // calls on the same day, including the refresh events, show nothing new.
        if (!AppTools.isSameDay(AppTools.getSP(this, "lili_birthday_isshow"))) {
            int i;
            for (i = 0; i < birthdayData.size(); i++) {
                AppTools.commonDialogOneBtn(this, "生日提醒", birthdayData.get(i).getTitle(), "确定");
            }
            for (i = 0; i < memorialData.size(); i++) {
                AppTools.commonDialogOneBtn(this, "纪念日提醒", memorialData.get(i).getTitle(), "确定");
            }
            for (i = 0; i < refundData.size(); i++) {
                AppTools.commonDialogOneBtn(this, "还款日提醒", refundData.get(i).getTitle(), "确定");
            }
            AppTools.setSP(this, "lili_birthday_isshow",
                    AppTools.calendar2String(Calendar.getInstance()));
        }
    }

    //设置生日Auth状态下信息
    private void setBirthdayAuthoUI() {
        // Shows the birthday list in the AlertDialog variant of showDialog; the memorial and
        // repayment versions below do the same with their own lists and titles.
        showDialog("生日提醒", birthdayData);
    }

    //设置纪念日Auth状态下信息
    private void setMemorialAuthoUI() {
        showDialog("纪念日提醒", memorialData);
    }

    //设置还款日日Auth状态下信息
    private void setRefundAuthoUI() {
        showDialog("还款日提醒", refundData);
    }

    //设置待办列表
    private void setTodoList() {
        //待数据清理
        todoData.clear();
        todoDataAll.clear();
        //获取待办列表数据
        todoDataAll.addAll(ThingDbTools.queryTodo(Calendar.getInstance()));
        //设置标题显示信息
        if (todoDataAll.size() > 0) {
            todayTodoTV.setText("今日待办 ( " + todoDataAll.size() + " )");
        } else {
            todayTodoTV.setText("今日待办");
        }
        //判断代办事项可见
        setTodoData();
        //设置待办内容
        if (todoData.size() > 0) {
            listTodo.setVisibility(View.VISIBLE);
            todoLL.setVisibility(View.GONE);
            // The adapter is notified only when rows exist; in the empty case the list is hidden
            // and the quick-add row is shown instead.
            todoAdapter.notifyDataSetChanged();
        } else {
            listTodo.setVisibility(View.GONE);
            todoLL.setVisibility(View.VISIBLE);
        }
    }

    //设置提醒列表
    private void setRemindList() {
        //提醒数据清理
        remindData.clear();
        remindDataAll.clear();
        //获取提醒列表数据
        remindDataAll.addAll(ThingDbTools.queryRemind(Calendar.getInstance()));
        //设置标题显示信息
        if (remindDataAll.size() > 0) {
            todayRemindTV.setText("提醒事项 ( " + remindDataAll.size() + " )");
        } else {
            todayRemindTV.setText("提醒事项");
        }
        //判断提醒显示
        setRemindData();
        //设置提醒内容
        if (remindData.size() > 0) {
            listRemind.setVisibility(View.VISIBLE);
            remindLL.setVisibility(View.GONE);
            remindAdapter.notifyDataSetChanged();
        } else {
            listRemind.setVisibility(View.GONE);
            remindLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more_lucky_day:
                startActivity(new Intent(FortuneActivity.this, MoreLuckyDayActivity.class));
                break;
            case R.id.rl_today:
                startActivity(new Intent(FortuneActivity.this, CalendarDetails2Activity.class)
                        .putExtra("dateTime", new DateTime()).putExtra("type", "private"));
                break;
            case R.id.tv_today_todo:
                // 显示全部待办事项
                if (todoData.size() < todoDataAll.size()) {
                    showAllTodo();
                }
                break;
            case R.id.ll_add_thing:
                // Rotates the add icon from 0 to 45 degrees around its own centre over 100 ms. No
                // fill-after is set, so the icon returns to its rest position when the animation
                // ends. The rotation starts just before AddThingActivity is launched.
                RotateAnimation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(100);
                iv_add.startAnimation(animation);
                startActivity(new Intent(FortuneActivity.this, AddThingActivity.class));
                break;
            case R.id.ll_quick_add_todo:
                startActivity(new Intent(FortuneActivity.this, AddThingActivity.class));
                break;
            case R.id.tv_today_remind:
                // 显示全部提醒事项
                if (remindData.size() < remindDataAll.size()) {
                    showAllRemind();
                }
                break;
            case R.id.ll_quick_add_remind:
                startActivity(new Intent(FortuneActivity.this, AddThingActivity.class));
                break;
            case R.id.tv_all_thing:
                startActivity(new Intent(FortuneActivity.this, AllThingActivity.class));
                break;
            case R.id.ll_swipe_fortune1:
                // fortune1 toggles the swipe header between open and closed, while fortune2 below
                // always opens it from the right edge.
                fortuneSL.toggle();
                break;
            case R.id.riv:
                startActivity(new Intent(FortuneActivity.this, UserInfoActivity.class));
                break;
            case R.id.ll_swipe_fortune2:
                fortuneSL.open(SwipeLayout.DragEdge.Right);
                break;
            case R.id.iv_birthday:
                // The three header icons open the custom image dialog, each with its own list, a
                // title suffix and a drawable.
                showDialog(birthdayData, "的生日", R.drawable.icon_birthday_1);
                break;
            case R.id.iv_memorialday:
                showDialog(memorialData, "的纪念日", R.drawable.icon_memorialday2);
                break;
            case R.id.iv_refundday:
                showDialog(refundData, "的还款日", R.drawable.icon_paybackday1);
                break;
        }
    }

    /**
     * 设置今日宜
     */
    public void setTodayLucky() {
        // A new adapter is built on every call, so a profile refresh swaps in the new "good"
        // array. An empty array hides the list and shows the no-lucky text instead.
        luckyDayAdapter = new LuckyDayAdapter(FortuneActivity.this, colorProperData.getGood());
        todayLuckyList.setAdapter(luckyDayAdapter);
        if (colorProperData.getGood().length > 0) {
            todayLuckyList.setVisibility(View.VISIBLE);
            noLuckyTV.setVisibility(View.GONE);
        } else {
            todayLuckyList.setVisibility(View.GONE);
            noLuckyTV.setVisibility(View.VISIBLE);
        }
        // While a finger is down or moving on the horizontal list, the vertical scroll view is
        // told not to intercept, so sideways swipes stay with the list. Any action other than
        // ACTION_UP falls into the else branch. Returning false lets the list handle the event
        // itself.
        todayLuckyList.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    //设置代办事项列表显示内容，在数据为隐藏的时候不显示
    private void setTodoData() {
        // Only the exact string "false" counts as visible. "true", null or any other value leaves
        // the item out of the display list, though it still counts in the header.
        for (int i = 0; i < todoDataAll.size(); i++) {
            if ("false".equals(todoDataAll.get(i).getIsHidden())) {
                todoData.add(todoDataAll.get(i));
            }
        }
    }

    //设置提醒事项列表显示内容，在数据为隐藏的时候不显示
    private void setRemindData() {
        for (int i = 0; i < remindDataAll.size(); i++) {
            if ("false".equals(remindDataAll.get(i).getIsHidden())) {
                remindData.add(remindDataAll.get(i));
            }
        }
    }

    // 点击显示所有事项,待办
    private void showAllTodo() {
        //将所有代办事项设为不隐藏
        for (int i = 0; i < todoDataAll.size(); i++) {
            // Each item marked "true" is switched to "false" and written back through
            // ThingDbTools.updateThing, so the expansion persists across reloads. Items with other
            // isHidden values are not written, but the addAll below still shows them.
            if ("true".equals(todoDataAll.get(i).getIsHidden())) {
                todoDataAll.get(i).setIsHidden("false");
                ThingDbTools.updateThing(this, todoDataAll.get(i));
            }
        }
        // Copies the whole full list into the adapter's list in place. After this the display and
        // full counts match, so further header taps do nothing.
        todoData.clear();
        todoData.addAll(todoDataAll);
        if (todoData.size() > 0) {
            listTodo.setVisibility(View.VISIBLE);
            todoLL.setVisibility(View.GONE);
            todoAdapter.notifyDataSetChanged();
        } else {
            listTodo.setVisibility(View.GONE);
            todoLL.setVisibility(View.VISIBLE);
        }
    }

    // 点击显示所有事项，提醒
    private void showAllRemind() {
        //将所有提醒设为不隐藏
        for (int i = 0; i < remindDataAll.size(); i++) {
            // Same persistence step as showAllTodo, applied to reminders.
            if ("true".equals(remindDataAll.get(i).getIsHidden())) {
                remindDataAll.get(i).setIsHidden("false");
                ThingDbTools.updateThing(this, remindDataAll.get(i));
            }
        }
        remindData.clear();
        remindData.addAll(remindDataAll);
        if (remindData.size() > 0) {
            listRemind.setVisibility(View.VISIBLE);
            remindLL.setVisibility(View.GONE);
            remindAdapter.notifyDataSetChanged();
        } else {
            listRemind.setVisibility(View.GONE);
            remindLL.setVisibility(View.VISIBLE);
        }
    }

    @Subscriber(tag = "refeshThing")
    public void refeshThing(String thing) {
        setTodoList();
        setRemindList();
        setHeadThing();
        setAllThingCount();
    }

    @Subscriber(tag = "showNoThing")
    public void showNoThing(String message) {
        if (todoData.size() > 0) {
            listTodo.setVisibility(View.VISIBLE);
            todoLL.setVisibility(View.GONE);
        } else {
            listTodo.setVisibility(View.GONE);
            todoLL.setVisibility(View.VISIBLE);
        }
        if (remindData.size() > 0) {
            listRemind.setVisibility(View.VISIBLE);
            remindLL.setVisibility(View.GONE);
        } else {
            listRemind.setVisibility(View.GONE);
            remindLL.setVisibility(View.VISIBLE);
        }
    }

    public void setAllThingCount() {
        // Counts every stored thing, not only today's; an empty result drops the bracketed number
        // from the label.
        List<ThingData> listAll = ThingDbTools.queryAll();
        if (listAll.size() > 0) {
            allThingCountTV.setText("所有事项 ( " + listAll.size() + " )");
        } else {
            allThingCountTV.setText("所有事项");
        }
    }

    @Subscriber(tag = "refeshThing1")
    public void refeshThing1(String thing) {
        setTodoList();
        setRemindList();
        setHeadThing();
        setAllThingCount();
    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        Log.i("back", "pressed");
        // Double-press to exit: a press more than 1000 ms after the last hint shows the hint and
        // records its time, and a press within that window exits. For example, a press at t=5000
        // shows the hint and one at t=5600 (600 ms later) exits.
        if (System.currentTimeMillis() - exitTime > 1000) {
            Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds an AlertDialog listing the given items as name and date rows, and shows a toast with
     * an item's full title when that row is tapped.
     */
    private void showDialog(String title, final ArrayList<ThingData> datas) {
        // 自定义一个内容
        LinearLayout linearLayoutMain = new LinearLayout(this);// 最外层Main是一个LinearLayout
        linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置Main的布局参数

        ListView listView = new ListView(this);// 新建一个ListView
        listView.setFadingEdgeLength(0); // 滚动时隐藏边框

        List<Map<String, String>> nameList = new ArrayList<Map<String, String>>();
        for (int m=0; m < datas.size(); m++) {
            Map<String, String> nameMap = new HashMap<String, String>();
            nameMap.put("name", datas.get(m).getTitle().split(" ")[0]);
            nameMap.put("date", datas.get(m).getTodoTime().split(" ")[0]);
            nameList.add(nameMap);
        }

        // SimpleAdapter maps the "name" and "date" keys to tv_name and tv_date in
        // item_list_dialog, in that order.
        SimpleAdapter adapter = new SimpleAdapter(this,
                nameList, // listItem 的数据源
                R.layout.item_list_dialog,  // LayoutID
                new String[] { "name", "date" }, // map中的key
                new int[] { R.id.tv_name, R.id.tv_date });       // layout中TextView的ID

        listView.setAdapter(adapter);           // listView与listAdapter关联
        linearLayoutMain.addView(listView);// 在linearLayoutMain将ListView添加进去

        // 使用builder创建出对应的Dailog
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(linearLayoutMain)  // 设置dialog显示视图
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    // The negative button only cancels the dialog; it changes no data.
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击"确定"按钮之后的操作
                        dialog.cancel();
                    }
                })
                .create();
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes datas directly, because nameList was built in the same order,
                // one row per item.
                Toast.makeText(FortuneActivity.this, datas.get(position).getTitle(),
                        Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Subscriber(tag = "finishActivity")
    public void finishActivity(String finishActivity){
        exit();
        startActivity(new Intent(FortuneActivity.this, AuthoLoginActivity.class)
                .putExtra("flag",finishActivity));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, both gaining and losing. Each call builds a new AnimUtil and
        // starts the breathe1 animation on the search icon again.
        super.onWindowFocusChanged(hasFocus);
        // 搜索图标呼吸动画
        AnimUtil animUtil1 = new AnimUtil();
        animUtil1.addAnim(FortuneActivity.this, R.anim.breathe1, -1,
                -1, true, iv_search);
        animUtil1.addInterpolator(0, 0);
        animUtil1.startAnim();
    }

    //处理待办列表事件
    @Subscriber(tag = "explosionThingView_todo")
    public void explosionFiledViewTodo(String message) {
        todoAdapter.explosionField();
    }
    //处理提醒列表事件
    @Subscriber(tag = "explosionThingView_remind")
    public void explosionFiledViewRemind(String message) {
        remindAdapter.explosionField();
    }

    /**
     * Adapter for the image dialog; each row shows one item's full title in tv_content1.
     */
    public class MyAdapter extends BaseAdapter {

        ArrayList<ThingData> datas;
        Context context;

        public MyAdapter(Context context, ArrayList<ThingData> datas) {
            this.datas = datas;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty and gives no rows.
            return datas == null ? 0 : datas.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: a new row is inflated only when there is no recycled view to
            // reuse. The holder is attached as the tag, so recycled rows skip the findViewById
            // call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.my_dialog_listview_item, null);
                convertView.setTag(holder);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv_content1);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv1.setText(datas.get(position).getTitle());

            return convertView;
        }

        class ViewHolder {
            TextView tv1;
        }
    }

    /**
     * Shows the themed image dialog for one item list, titled with the given suffix. A tap on the
     * outer ll_main area cancels it. Once shown, the list is sized to fit all of its rows.
     */
    public void showDialog(final ArrayList<ThingData> datas, String title,int imagID) {
        final Dialog dialog = new Dialog(this,R.style.MyDialog);
        dialog.setContentView(R.layout.birthday_dialog);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_content);
        imageView.setImageResource(imagID);

        // 点击外层关闭对话框
        dialog.findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        ListView listView = (ListView) dialog.findViewById(R.id.lv_content);
        MyAdapter myAdapter = new MyAdapter(this, datas);
        listView.setAdapter(myAdapter);

        TextView tv = (TextView) dialog.findViewById(R.id.tv_content);
        tv.setText(title);

        dialog.show();

        // 必须写在dialog.show()之后 才起作用
        // 设置自适应高度
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            int totalWidh = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
                if (totalWidh < listItem.getMeasuredWidth()) {
                    totalWidh = listItem.getMeasuredWidth();
                }
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (adapter.getCount() - 1));
            params.width = totalWidh;
            // The cast requires the list's parent in birthday_dialog to supply margin-capable
            // layout params. The 10-unit margins are raw pixels, not dp.
            ViewGroup.MarginLayoutParams param1 = (ViewGroup.MarginLayoutParams) params;
            param1.setMargins(10, 10, 10, 10);
            listView.setLayoutParams(params);
        }
    }
}
