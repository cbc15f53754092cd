/*
 * Searches for users as the box is typed in and lists the matches. Each non-empty edit sends a
 * search request with code SEARCHCODE through mFriendImpl. The reply comes back to updateView,
 * which replaces the contents of mData, the list shared with searchAdapter. A row's add action
 * reaches addFriend through EventBus, which turns it into a friend request.
 */
package com.elneza.lili.view.activity.contact;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.adapter.NewFriendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description：添加好友页面
 */
public class AddByLiLiNumberActivity extends BaseActivity implements IViewInterface {


    private EditText etSearch;
    private ImageView ivDeleteText;
    private TextView tvMyLiliNumber;
    private RecyclerView lvSearchResult;
    private RelativeLayout rlSearchFrameDelete;
    // 搜索结果
    private List<FriendBean> mData = new ArrayList<FriendBean>();
    private NewFriendAdapter searchAdapter;
    private IFriendImpl mFriendImpl;
    Handler myhandler = new Handler();

    /**
     * Request code given to searchFriends and matched in updateView, so a search reply can be told
     * apart from other replies.
     */
    private final int SEARCHCODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the views found in initUi already exist,
        // whenever the base class calls it.
        setContentView(R.layout.activity_add_friend_by_lili);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUi() {
        rlSearchFrameDelete = (RelativeLayout) findViewById(R.id.rlSearchFrameDelete);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        tvMyLiliNumber = (TextView) findViewById(R.id.tv_my_lili_number);
        lvSearchResult = (RecyclerView) findViewById(R.id.lv_search_result);
        ivDeleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etSearch.setText("");

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box only hides the clear icon and starts no search, so the last results
                // stay listed.
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                    // The watcher uses mFriendImpl, which is only created in initDate. Every
                    // keystroke sends a separate request with the raw, untrimmed text, and page
                    // and size are passed as 0.
                    mFriendImpl.searchFriends(SEARCHCODE, 0, 0, etSearch.getText().toString());
                }

            }
        });
    }

    @Override
    protected void initDate() {
        mFriendImpl = new IFriendImpl(this, this);
        searchAdapter = new NewFriendAdapter(this, mData, mFriendImpl);
        lvSearchResult.setAdapter(searchAdapter);
        // The row's 添加 posts "addFriend", which addFriend sends as a friend request.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initDate so the bus no longer delivers "addFriend" to
        // this finished screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "addFriend")
    public void addFriend(String userId) {
        mFriendImpl.addFriend(4, userId);
    }

    @Override
    public void getDataFail(int what, String msg) {

    }


    @Override
    public void updateView(int what, Object o) {
        switch (what) {
            case SEARCHCODE:
                FriendsData.MyData searchData = (FriendsData.MyData) o;
                // The old results are cleared before the null and empty checks, so a reply with no
                // matches leaves an empty list rather than stale rows.
                mData.clear();
                if (searchData == null || searchData.getList() == null || searchData.getList().size() == 0) {
                    // 无结果时也刷新，显示清空后的列表
                } else {
                    mData.addAll(searchData.getList());
                }
                // Called on both branches, because the adapter reads mData directly and only
                // redraws when notified.
                searchAdapter.notifyDataSetChanged();

                break;


            default:
                break;
        }
    }
}
