/*
 * Lists the user's schedule items together with holiday entries. Items can be hidden and can be
 * searched by keyword. initUi binds views and input listeners, and initDate loads holidays, builds
 * the adapter and fills the list. Three lists share the state: festivals holds the holidays,
 * thingsAll holds every stored item, and things is the shown subset the adapter reads. EventBus
 * tags let other screens trigger a reload, an empty-state check or an adapter effect. The
 * subscriptions last from onCreate until onDestroy.
 */
package com.elneza.lili.view.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.ScrollOverListView;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.adapter.ScheduleAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的日程界面
 */
public class ScheduleActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener {
    public static final String TAG = "ScheduleActivity";
    private TextView titleTV;
    private ScrollOverListView list; // 事项列表
    private ScheduleAdapter scheduleAdapter; // 事项列表适配器
    private TextView noThingTV; // 事项列表为0时显示的文字
    /**
     * Holds database items only; holidays are kept apart in festivals, so "hidden" logic never
     * touches them.
     */
    private ArrayList<ThingData> thingsAll = new ArrayList<ThingData>(); // 所有的事项列表
    /**
     * The same instance is handed to the adapter in initDate, so every refresh clears and refills
     * it in place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<ThingData> things = new ArrayList<ThingData>(); // 当前显示的事项列表
    private ArrayList<ThingData> festivals = new ArrayList<ThingData>(); // 节假日
    private EditText searchET;
    private TextView cancelTV;
    /**
     * The count shown includes holidays as well as stored items.
     */
    private TextView allThingCountTV; // 所有事项(N)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schedule);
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
        list = (ScrollOverListView) findViewById(R.id.list);
        noThingTV = (TextView) findViewById(R.id.tv_no_thing);
        searchET = (EditText) findViewById(R.id.et_search);
        cancelTV = (TextView) findViewById(R.id.tv_cancel);
        allThingCountTV = (TextView) findViewById(R.id.tv_all_thing_count);
        allThingCountTV.setOnClickListener(this);
        list.setOnItemClickListener(this);
        findViewById(R.id.rl_add).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The cancel button is visible only while the search box has text.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    cancelTV.setVisibility(View.GONE);
                } else {
                    cancelTV.setVisibility(View.VISIBLE);
                }
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchThings();
                }
                // Returning true consumes every editor action, not just search, so the keyboard's
                // default handling never runs.
                return true;
            }
        });
    }

    @Override
    protected void initDate() {
        // 给 festivals 添加假日数据
        festivals.addAll(AppTools.getFestival(2));
        // The adapter must exist before setThingsAll runs below, because that method calls
        // notifyDataSetChanged on it.
        scheduleAdapter = new ScheduleAdapter(this, things);
        list.setAdapter(scheduleAdapter);
        AppTools.initNextTodoTime(this); // repeating items whose next date has passed move on to the next one
        setThingsAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_all_thing_count:
                // 全部事项
                if (things.size() < thingsAll.size() + festivals.size()) {
                    showAllThing();
                }
                break;
            case R.id.tv_cancel:
                // 取消搜索
                searchET.setText("");
                searchThings();
                break;
            case R.id.rl_add:
                startActivity(new Intent(ScheduleActivity.this, AddScheduleActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 全部事项显示隐藏事项
     */
    private void showAllThing() {
        // 把所有事项中隐藏状态设为false
        for (int i = 0; i < thingsAll.size(); i++) {
            // Each un-hidden item is written back to the database, so it stays visible after the
            // next reload.
            if ("true".equals(thingsAll.get(i).getIsHidden())) {
                thingsAll.get(i).setIsHidden("false");
                ThingDbTools.updateThing(ScheduleActivity.this, thingsAll.get(i));
            }
        }
        things.clear();
        // Holidays always come first, then every stored item in query order.
        things.addAll(festivals);
        things.addAll(thingsAll);

        if (things.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noThingTV.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            noThingTV.setVisibility(View.VISIBLE);
            if (thingsAll.size() > 0) {
                noThingTV.setText("点击上面全部事项,即可查看隐藏事项");
            } else {
                noThingTV.setText("暂未添加事项");
            }
        }
        scheduleAdapter.notifyDataSetChanged();
    }

    /**
     * thingsAll中未隐藏的事项添加到things中
     */
    private void setTodoData() {
        for (int i = 0; i < thingsAll.size(); i++) {
            // Only the exact string "false" counts as visible; a null or any other value keeps the
            // item out of the list.
            if ("false".equals(thingsAll.get(i).getIsHidden())) {
                things.add(thingsAll.get(i));
            }
        }
    }

    /**
     * 设置事项列表
     */
    private void setThingsAll() {
        // Both lists are rebuilt from scratch, with holidays placed at the head of things before
        // the visible items are appended by setTodoData.
        things.clear();
        thingsAll.clear();
        things.addAll(festivals);
        thingsAll.addAll(ThingDbTools.queryAllSchedule());

        // With 2 holidays and 4 stored items the label reads "所有事项 ( 6 )", with no count when both
        // are empty.
        if (thingsAll.size() + festivals.size() > 0) {
            allThingCountTV.setText("所有事项 ( " + (thingsAll.size() + festivals.size()) + " )");
        } else {
            allThingCountTV.setText("所有事项");
        }

        setTodoData();
        if (things.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noThingTV.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            noThingTV.setVisibility(View.VISIBLE);
            // An empty list while stored items exist means every item is hidden, so the hint
            // points the user to the all-items button.
            if (thingsAll.size() > 0) {
                noThingTV.setText("点击上面全部事项,即可查看隐藏事项");
            } else {
                noThingTV.setText("暂未添加事项");
            }
        }
        scheduleAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新事项
     */
    @Subscriber(tag = "refeshThing")
    public void refeshThing(String message) {
        // The message payload is ignored; any post on this tag reloads holidays, items and the
        // count from scratch.
        setThingsAll();
    }

    /**
     * 根据事项数量切换列表与空提示
     */
    @Subscriber(tag = "showNoThing")
    public void showNoThing(String message) {
        // Only toggles the list and empty text from the current contents; it neither reloads data
        // nor notifies the adapter.
        if (things.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noThingTV.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            noThingTV.setVisibility(View.VISIBLE);
            if (thingsAll.size() > 0) {
                noThingTV.setText("点击上面全部事项,即可查看隐藏事项");
            } else {
                noThingTV.setText("暂未添加事项");
            }
        }
    }

    /**
     * 搜索
     */
    private void searchThings() {
        // The emptiness check uses the untrimmed text, so whitespace-only input goes to the
        // keyword branch with an empty keyword after trimming.
        if (StringUtils.isEmpty(searchET.getText().toString())) {
            things.clear();
            things.addAll(festivals);
            // Unlike setThingsAll, this reload does not pass through setTodoData, so hidden items
            // are included here.
            things.addAll(ThingDbTools.queryAllSchedule());
            scheduleAdapter.notifyDataSetChanged();
        } else {
            things.clear();
            // Search results replace the whole list, so holidays are not shown while a keyword is
            // active.
            things.addAll(ThingDbTools.queryAllTodoThingByKeywords(searchET.getText().toString()
                    .trim()));
            scheduleAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "explosionThingView_all")
    public void explosionFiledView(String message) {
        // Forwards the event straight to the adapter's effect on its rows.
        scheduleAdapter.explosionField();
    }
}
