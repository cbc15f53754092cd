/*
 * Shows a pull-to-refresh list of TestData entries that loads in pages of ten. onCreate fetches
 * page 1, refresh resets page to 1 and load-more advances it, and each reply arrives in
 * updateView. updateView appends the new rows to the list shared with TestAdapter, clearing it
 * first on page 1, so a refresh replaces the rows instead of duplicating them.
 */
package com.elneza.lili.view.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.TestData;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullToRefreshLayout;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullableListView;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.adapter.TestAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestActivity   extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,IBaseViewInterface {
    TextView top;
    TestAdapter adapter;
    PullToRefreshLayout pull;
    PullableListView listView;
    ITopicImpl impl;
    /**
     * Page index sent with each request; starts at 1 and is only reset by onRefresh.
     */
    int page = 1;
    /**
     * Backing list handed to TestAdapter; replies change this list in place and then notify the
     * adapter.
     */
    List<TestData.Test> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.test_activity);
        super.onCreate(savedInstanceState);
        impl = new ITopicImpl(this,this);
        getData();
    }

    @Override
    protected void initUi() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        top = (TextView) findViewById(R.id.tv_title);
        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pull.setOnRefreshListener(this);
        listView = (PullableListView) findViewById(R.id.content_view);
        adapter = new TestAdapter(this,list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initDate() {
        top.setText("更多测试");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        page++;
        getData();
    }

    @Override
    public void updateView(int code, Object data) {
        if(code == 0){
            TestData testData = (TestData) data;
            // Page 1 means a first load or a refresh, so old rows go and the refresh indicator
            // ends. Example: after one load-more, page is 2, so the new rows are added below the
            // first ten.
            if(page == 1){
                list.clear();
                pull.refreshFinish(0);
            }
            list.addAll(testData.getData().getList());
            adapter.notifyDataSetChanged();
            pull.loadmoreFinish(0);
        }
    }

    public void getData(){
        // Request code 0, the current page, and 10 items per page.
        impl.getTest(0,page,10);
    }
}
