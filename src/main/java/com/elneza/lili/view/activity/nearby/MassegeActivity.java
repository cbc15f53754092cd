/*
 * Shows three message lists behind three tabs in one pull-to-refresh list view that shares a
 * single MassegeAdapter. Each tab owns its own list and page counter (list/page, list2/page2,
 * list3/page3), and type, from 1 to 3, says which tab is shown. Tab clicks, pull-to-refresh and
 * load-more all change the current tab's counter and then call getData, which asks ITopicImpl for
 * ten items of that page. Replies come back through updateView, which picks the list by reply code
 * 0 to 2, clears it on page 1, appends the new items and refreshes the adapter.
 */
package com.elneza.lili.view.activity.nearby;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.MessageOneData;
import com.elneza.lili.entity.MessageThreeData;
import com.elneza.lili.entity.MessageTwoData;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullToRefreshLayout;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullableListView;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.adapter.MassegeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MassegeActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, IBaseViewInterface {

    TextView title;
    RelativeLayout rl_title1, rl_title2, rl_title3;
    TextView tv_title1, tv_title2, tv_title3;
    ImageView share;
    PullToRefreshLayout pull;
    PullableListView listView;
    List<MessageOneData.MessageOne> list = new ArrayList<>();
    List<MessageTwoData.MessageTwo> list2 = new ArrayList<>();
    List<MessageThreeData.MessageThree> list3 = new ArrayList<>();
    ITopicImpl impl;
    MassegeAdapter adapter;
    /**
     * Page counters start at 1. A value of 1 when a reply arrives tells updateView to clear that
     * tab's list before adding items.
     */
    int page = 1;
    int page2 = 1;
    int page3 = 1;
    /**
     * type is 1-based (1 to 3), while initTitle indexes and reply codes are 0-based. For example,
     * the second tab uses type 2, index 1 and code 1.
     */
    int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_massege);
        impl = new ITopicImpl(this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUi() {
        rl_title1 = (RelativeLayout) findViewById(R.id.rl_title1);
        rl_title1.setOnClickListener(this);
        rl_title2 = (RelativeLayout) findViewById(R.id.rl_title2);
        rl_title2.setOnClickListener(this);
        rl_title3 = (RelativeLayout) findViewById(R.id.rl_title3);
        rl_title3.setOnClickListener(this);
        tv_title1 = (TextView) findViewById(R.id.tv_titl1);
        tv_title2 = (TextView) findViewById(R.id.tv_titl2);
        tv_title3 = (TextView) findViewById(R.id.tv_titl3);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("消息");
        share = (ImageView) findViewById(R.id.iv_right);
        share.setVisibility(View.VISIBLE);
        share.setImageResource(R.drawable.share2);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pull.setOnRefreshListener(this);
        listView = (PullableListView) findViewById(R.id.content_view);
        adapter = new MassegeAdapter(this);
        // The adapter starts on the first tab's list, matching type 1 and the getData(1) request
        // made in initDate.
        adapter.SetOne(list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initDate() {
        getData(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_title1:
                // The tab's page counter goes back to 1, so the reply replaces the items that tab
                // already holds instead of being appended to them.
                initTitle(0);
                type = 1;
                page = 1;
                getData(type);
                break;
            case R.id.rl_title2:
                initTitle(1);
                type = 2;
                page2 = 1;
                getData(type);
                break;
            case R.id.rl_title3:
                initTitle(2);
                type = 3;
                page3 = 1;
                getData(type);
                break;
        }
    }

    /**
     * Index 0 to 2 gives one tab the highlighted background and white text and turns the other two
     * grey. setBackgroundResource(0) removes a background, and any other index changes nothing.
     */
    public void initTitle(int index) {
        switch (index) {
            case 0:
                rl_title1.setBackgroundResource(R.drawable.massege_left);
                rl_title2.setBackgroundResource(0);
                rl_title3.setBackgroundResource(0);
                tv_title1.setTextColor(getResources().getColor(R.color.white));
                tv_title2.setTextColor(getResources().getColor(R.color.font_gray_two));
                tv_title3.setTextColor(getResources().getColor(R.color.font_gray_two));
                break;
            case 1:
                rl_title1.setBackgroundResource(0);
                rl_title2.setBackgroundResource(R.color.font_menu);
                rl_title3.setBackgroundResource(0);
                tv_title1.setTextColor(getResources().getColor(R.color.font_gray_two));
                tv_title2.setTextColor(getResources().getColor(R.color.white));
                tv_title3.setTextColor(getResources().getColor(R.color.font_gray_two));
                break;
            case 2:
                rl_title1.setBackgroundResource(0);
                rl_title2.setBackgroundResource(0);
                rl_title3.setBackgroundResource(R.drawable.massege_right);
                tv_title1.setTextColor(getResources().getColor(R.color.font_gray_two));
                tv_title2.setTextColor(getResources().getColor(R.color.font_gray_two));
                tv_title3.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only the shown tab's counter is reset, so pulling down on tab 3 leaves page and page2
        // where they were.
        switch (type) {
            case 1:
                page = 1;
                break;
            case 2:
                page2 = 1;
                break;
            case 3:
                page3 = 1;
                break;
        }
        getData(type);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more advances only the shown tab: with page2 at 2 on tab 2, it becomes 3 and page 3
        // of the second list is requested.
        switch (type) {
            case 1:
                page++;
                break;
            case 2:
                page2++;
                break;
            case 3:
                page3++;
                break;
        }
        getData(type);
    }

    @Override
    public void updateView(int code, Object data) {
        // Code 0 pairs with MessageOneData, 1 with MessageTwoData and 2 with MessageThreeData.
        // These are the same codes getData passes first to each request.
        if (code == 0) {
            MessageOneData oneData = (MessageOneData) data;
            // refreshFinish runs only for a first-page reply, while loadmoreFinish runs for every
            // reply, so either gesture that started the request gets a finish call.
            if (page == 1) {
                list.clear();
                pull.refreshFinish(0);
            }
            list.addAll(oneData.getData().getList());
            // The adapter is pointed at this list only while its tab is the one chosen by type.
            if (type == 1) adapter.SetOne(list);
            // notifyDataSetChanged also runs when the reply belongs to a hidden tab. The adapter
            // then keeps showing the list it was last given.
            adapter.notifyDataSetChanged();
            pull.loadmoreFinish(0);

        } else if (code == 1) {
            MessageTwoData twoData = (MessageTwoData) data;
            if (page2 == 1) {
                list2.clear();
                pull.refreshFinish(0);
            }
            list2.addAll(twoData.getData().getList());
            if (type == 2) adapter.SetTwo(list2);
            adapter.notifyDataSetChanged();
            pull.loadmoreFinish(0);
        } else if (code == 2) {
            MessageThreeData threeData = (MessageThreeData) data;
            if (page3 == 1) {
                list3.clear();
                pull.refreshFinish(0);
            }
            list3.addAll(threeData.getData().getList());
            if (type == 3) adapter.SetThree(list3);
            adapter.notifyDataSetChanged();
            pull.loadmoreFinish(0);
        }
    }

    /**
     * The parameter shadows the type field. Each request asks for ten items of the page held by
     * that tab's counter, and a type outside 1 to 3 sends nothing.
     */
    public void getData(int type) {
        switch (type) {
            case 1:
                impl.getMessageOne(0, page, 10);
                break;
            case 2:
                impl.getMessageTwo(1, page2, 10);
                break;
            case 3:
                impl.getMessageThree(2, page3, 10);
                break;
        }

    }
}
