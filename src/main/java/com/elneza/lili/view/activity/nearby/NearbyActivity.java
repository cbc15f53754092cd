/*
 * Shows a paged list of topics, ten per request from ITopicImpl, with pull-to-refresh, load-more
 * and a button that scrolls back to the top. Tapping a row opens OneCityGambitActivity with that
 * topic and remembers the row index and its praise views. A later "Praise" event can then update
 * both the stored topic and the visible icon and count. The messages entry requires a login and
 * otherwise offers one through a dialog, while other buttons open the post screen or share. Event
 * bus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.elneza.lili.view.activity.nearby;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvotro.utils.T;
import cn.norvotro.view.TwoButtonDialog;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.TopicData;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullToRefreshLayout;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullableListView;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ShareTools;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.activity.my.LoginActivity;
import com.elneza.lili.view.adapter.NearbyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 附近界面
 *
 */
public class NearbyActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener, IBaseViewInterface, AdapterView.OnItemClickListener {
    public static final String TAG = "NearbyActivity";
    private ImageView postIV;
    TextView title, tv_collect;
    RelativeLayout rl;
    ImageView share, iv_collect;
    PullToRefreshLayout pull;
    PullableListView listView;
    NearbyAdapter adapter;
    List<TopicData.Topic> topicList = new ArrayList<TopicData.Topic>();
    ITopicImpl impl;
    int page = 1;
    /**
     * Index of the last tapped row; setPraise writes into topicList at this index.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby);

        super.onCreate(savedInstanceState);

        // impl must exist before getData, which uses it. The first page is requested here, after
        // super.onCreate, rather than in initDate.
        impl = new ITopicImpl(this,this);
        EventBus.getDefault().register(this);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscriber(tag = "Praise")
    public void setPraise(TopicData.Topic topic){
        // Relies on a row having been tapped first, since iv_collect, tv_collect and position are
        // set in onItemClick. An isPraise other than 0 or 1 leaves the flag and the icon
        // unchanged, but the count is still copied.
        if (topic.getIsPraise() == 0){
            iv_collect.setImageResource(R.drawable.collect1);
            topicList.get(position).setIsPraise(0);
        }else if (topic.getIsPraise() == 1){
            topicList.get(position).setIsPraise(1);
            iv_collect.setImageResource(R.drawable.collect4);
        }
        topicList.get(position).setPraiseCount(topic.getPraiseCount());
        tv_collect.setText(""+topic.getPraiseCount());
    }
    @Override
    protected void initUi() {
        adapter = new NearbyAdapter(NearbyActivity.this,topicList);
        postIV = (ImageView) findViewById(R.id.iv_post);
        findViewById(R.id.ll_gambit).setOnClickListener(this);
        findViewById(R.id.tv_massege).setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        share = (ImageView) findViewById(R.id.iv_right);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        rl = (RelativeLayout) findViewById(R.id.rl_back);
        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pull.setOnRefreshListener(this);
        listView = (PullableListView) findViewById(R.id.content_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.iv_up).setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        postIV.setOnClickListener(this);
        rl.setVisibility(View.GONE);
        title.setText("附近");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ok:
                new ShareTools(this).share("", "s", "s");
                break;
            case R.id.tv_massege:
                // Without a login, the dialog offers to open LoginActivity instead of the message
                // list.
                if (AppTools.isLogin(this)){
                    startActivity(new Intent(this, MassegeActivity.class));
                }else {
                    showDialogCancel();
                }
                break;
            case R.id.iv_post:
                startActivity(new Intent(this, PostActivity.class));
                break;
            case R.id.iv_up:
                listView.smoothScrollToPosition(0);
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
        if (code == 0) {
            TopicData topicData = (TopicData) data;
            // A page-1 reply replaces the list. A later page that comes back empty, such as page 4
            // with zero items, shows a short notice and adds nothing.
            if (page == 1) {
                topicList.clear();
                pull.refreshFinish(0);
            }
            if (topicData.getData().getList().size() == 0 && page != 1){
                T.showShort(this,"已加载全部");
            }
            topicList.addAll(topicData.getData().getList());
            adapter.notifyDataSetChanged();
            pull.loadmoreFinish(0);
        }
    }

    public void getData() {
        impl.getTopicList(0,page,10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The praise views are taken from the tapped row's own view, so setPraise can update them
        // without rebuilding the list.
        iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
        tv_collect = (TextView) view.findViewById(R.id.tv_collect);
        Intent intent = new Intent(this,OneCityGambitActivity.class);
        // The whole topic goes into the Intent, so TopicData.Topic has to be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("topic",topicList.get(position));
        startActivity(intent);
        this.position = position;
    }

    private void showDialogCancel() {
        TwoButtonDialog.Builder alert = new TwoButtonDialog.Builder(this);
        alert.setMessage("还未登录是否现在登录？");
        alert.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only the positive button opens LoginActivity; this activity is not finished in either
        // case.
        alert.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(NearbyActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });

        alert.create().show();
    }
}
