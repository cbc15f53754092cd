/*
 * Lets the user pick which friends belong to a to-do item, received in the intent as thingData,
 * with search filtering and a select-all toggle, and then saves the item. initUi requests the full
 * friend list. updateView fills mTotalData and the displayed list mData with the same FriendBean
 * objects and pre-checks those already on the item, so check state lives on the beans and survives
 * refiltering. Each search edit posts a refilter of mData from mTotalData. saveCommit writes the
 * checked ids into the item and sends an add or modify request, chosen by the intent extra type. A
 * successful answer marks the item synced, stores it locally, posts three EventBus tags and closes
 * the screen.
 */
package com.elneza.lili.view.activity.fortune;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.ao.impl.ITodoImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.entity.ThingAddData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @description 添加 新建待办中 联系人
 */
public class AddNewFriendActivity extends BaseActivity implements IViewInterface, AdapterView.OnItemClickListener,
        View.OnClickListener {
    private static final String TAG = "AddNewFriendActivity";
    private PinnedHeaderListView mListView;
    private AddEventAdapter adapter;
    private TextView tv_title, tv_accout, tv_commit;
    private ImageView iv_check_all;
    private TextView tv_check_all;
    private ImageView ivDeleteText;
    private RelativeLayout backRL;
    private Handler myhandler = new Handler();
    private List<FriendBean> mData = new ArrayList<FriendBean>();// 查询数据
    private List<FriendBean> mTotalData = new ArrayList<FriendBean>();// 总数据
    private EditText et_search;
    private IFriendImpl mFriendImpl;
    private ThingData thingData;
    private ITodoImpl iTodoImpl;
    /**
     * Request codes passed with each call and matched in updateView to tell the friend list, the
     * add answer and the modify answer apart.
     */
    private final int GETNEWFRIEND = 0x001;
    private final int ADDCODE = 0x002;
    private final int MODIFYCODE = 0x003;
    /**
     * Mirrors the select-all icon. It is true after a scan of mData finds every friend checked, or
     * after select-all is tapped.
     */
    private boolean isAllCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_event_friend);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUi() {
        // The item being edited. Its friends field holds comma-separated user ids, is read to
        // pre-check friends and is rewritten by saveCommit.
        thingData = (ThingData) getIntent().getSerializableExtra("thingData");
        backRL = (RelativeLayout) findViewById(R.id.rl_back);
        backRL.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加联系人");
        mListView = (PinnedHeaderListView) findViewById(R.id.mListView);
        adapter = new AddEventAdapter();
        mListView.setAdapter(adapter);
        et_search = (EditText) findViewById(R.id.et_search);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        ivDeleteText.setOnClickListener(this);
        iv_check_all = (ImageView) findViewById(R.id.iv_check_all);
        tv_check_all = (TextView) findViewById(R.id.tv_check_all);
        tv_accout = (TextView) findViewById(R.id.tv_accout);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        iv_check_all.setOnClickListener(this);
        mFriendImpl = new IFriendImpl(this, this);
        // isPage false asks for every friend in one answer; page 1 and size 10 are then unused.
        mFriendImpl.getFriends(GETNEWFRIEND, false, 1, 10);
        iTodoImpl = new ITodoImpl(this, this);
    }

    @Override
    protected void initDate() {
        mListView.setOnItemClickListener(this);

        // 输入变化
        final Runnable eChanged = new Runnable() {
            public void run() {
                String data = et_search.getText().toString();
                mData.clear();
                getmDataSub(mData, data);
                adapter.notifyDataSetChanged();
            }
        };
        et_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text.
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
                // The refilter is posted to the handler instead of run inline, so it runs after
                // this callback returns.
                myhandler.post(eChanged);
            }
        });
    }

    /**
     * Clears mData and refills it from mTotalData with each friend whose title, nickname, tag or
     * remark contains the text. An empty text matches every friend, because contains("") is true.
     * The result keeps mTotalData's order.
     */
    public void getmDataSub(List<FriendBean> data, String contians) {
        mData.clear();
        for (FriendBean friendBean : mTotalData) {
            if (friendBean.getTitle().contains(contians) || friendBean.getNickName().contains(contians)
                    || friendBean.getTag().contains(contians) || friendBean.getRemark().contains(contians)) {
                mData.add(friendBean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the checked friends in mData only, so friends hidden by the current search are not
     * included in the count shown.
     */
    private void checkCount() {
        int count = 0;
        for (FriendBean friendBean : mData) {
            if (friendBean.isCheck()) {
                count++;
            }
        }
        tv_accout.setText("已选" + count + "人");
    }

    @Override
    public void getDataFail(int code, String error) {
        T.showShort(this, error);
    }

    @Override
    public void updateView(int code, Object data) {
        if (code == GETNEWFRIEND) {
            // The cast assumes that the answer for GETNEWFRIEND is a FriendsData.MyData.
            FriendsData.MyData myData = (FriendsData.MyData) data;
            List<FriendBean> friendBeans = myData.getList();
            mData.clear();
            mTotalData.clear();
            mTotalData.addAll(friendBeans);
            mData.addAll(friendBeans);
            // Only mData is sorted, by FriendBean's natural order. needTitle depends on equal
            // titles sitting next to each other.
            Collections.sort(mData);
            // Friends whose user id is one of the item's stored comma-separated ids start out checked.
            if (!StringUtils.isEmpty(thingData.getFriends())) {
                for (int i = 0; i < mData.size(); i++) {
                    // Both sides are wrapped in commas, so an id matches only as a whole entry.
                    // With friends "12,40", user 4 looks for ",4," in ",12,40," and is not
                    // checked.
                    if (("," + thingData.getFriends() + ",").contains("," + mData.get(i).getUserId() + ",")) {
                        mData.get(i).setCheck(true);
                    }
                }
            }
            // Stops at the first unchecked friend with the icon cleared, and ends true only if
            // every friend is checked. On an empty list the loop does not run, so isAllCheck and
            // the icon stay as they were.
            for (FriendBean friendBean : mData) {
                if (!friendBean.isCheck()) {
                    isAllCheck = false;
                    iv_check_all.setImageResource(R.drawable.icon_all_clear);
                    break;
                }else{
                    isAllCheck=true;
                    iv_check_all.setImageResource(R.drawable.icon_all_check);
                }
            }
            checkCount();
            adapter.notifyDataSetChanged();
        } else if (code == ADDCODE) {
            thingData.setIsSync(1);
            ThingAddData addData = (ThingAddData) data;
            // A new item takes the id returned by the server before it is saved locally as synced.
            thingData.setId(addData.getData()
                    .getId());
            L.d(TAG, "update--->" + thingData.toString());
            ThingDbTools.saveThing(this, thingData);
            EventBus.getDefault().post("", "refeshThing");
            EventBus.getDefault().post("", "refesh_today_todo");
            EventBus.getDefault().post("", "finishAddThing");
            finish();
        } else if (code == MODIFYCODE) {
            thingData.setIsSync(1);
            L.d(TAG, "update--->" + thingData.toString());
            // A modified item keeps its id, and its local record is updated instead of inserted.
            ThingDbTools.updateThing(this,thingData);
            EventBus.getDefault().post("", "refeshThing");
            EventBus.getDefault().post("", "refesh_today_todo");
            EventBus.getDefault().post("", "finishAddThing");
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the bean at this position and the tapped row's check icon at once. It then
        // rescans for the select-all state and updates the count.
        ViewHolder views = (ViewHolder) view.getTag();
        if (mData.get(position).isCheck()) {
            mData.get(position).setCheck(false);
            views.check.setVisibility(View.INVISIBLE);
        } else {
            mData.get(position).setCheck(true);
            views.check.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        for (FriendBean friendBean : mData) {
            if (!friendBean.isCheck()) {
                isAllCheck = false;
                iv_check_all.setImageResource(R.drawable.icon_all_clear);
                break;
            }else{
                isAllCheck=true;
                iv_check_all.setImageResource(R.drawable.icon_all_check);
            }
        }
        checkCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivDeleteText:
                et_search.setText("");
                ivDeleteText.setVisibility(View.GONE);
                break;
            case R.id.iv_check_all:
                // Select-all and clear-all act on mData only, so friends hidden by the search keep
                // their state.
                if (isAllCheck) {// 如果已经全选，则点击全不选
                    for (FriendBean friendBean : mData) {
                        friendBean.setCheck(false);
                    }
                    iv_check_all
                            .setImageResource(R.drawable.icon_all_clear);
                    isAllCheck = false;
                } else {// 如果没有全选，点击全选
                    for (FriendBean friendBean : mData) {
                        friendBean.setCheck(true);
                    }
                    iv_check_all
                            .setImageResource(R.drawable.icon_all_check);
                    isAllCheck = true;
                }
                checkCount();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_commit:
                saveCommit();
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }


    public void saveCommit() {
        StringBuilder str = new StringBuilder("");
        // Reads mTotalData, so friends checked earlier but hidden by the current search are still
        // saved.
        for (FriendBean f : mTotalData) {
            if (f.isCheck()) {
                str.append(f.getUserId()+",");
            }
        }
        // Any checked friend adds at least two characters. For example, ids 12 and 40 give
        // "12,40,", which loses its trailing comma and becomes "12,40". With none checked the
        // field becomes empty.
        if(str.length()>1){
            thingData.setFriends(str.substring(0,str.length()-1));
        }else{
            thingData.setFriends("");
        }
        // The intent extra type decides whether to modify the existing item or add a new one.
        if("modify".equals(getIntent().getStringExtra("type"))){
            iTodoImpl.modify(MODIFYCODE,thingData);
        }else {
            iTodoImpl.add(ADDCODE,thingData);
        }
    }

    /**
     * Row views cached on each row through setTag. onItemClick reads this holder back from the
     * tapped view.
     */
    final class ViewHolder {
        TextView title;
        ImageView check;
        TextView name;
        TextView tags;
    }

    class AddEventAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return position > getCount() ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_event_friend, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_index);

                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_friend_name);
                viewHolder.tags = (TextView) convertView.findViewById(R.id.tv_friend_tags);
                viewHolder.check = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The tag text is always set, so a recycled row never keeps another friend's tags.
            if(!StringUtils.isEmpty(mData.get(position).getTag())){
                viewHolder.tags.setText(mData.get(position).getTag());
            }else{
                viewHolder.tags.setText("");
            }
            viewHolder.name.setText(mData.get(position).getNickName());
            if (needTitle(position)) {
                viewHolder.title.setText(mData.get(position).getTitle());
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }
            if (mData.get(position).isCheck()) {
                viewHolder.check.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so rows do not shift when a check is toggled.
                viewHolder.check.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void configurePinnedHeader(View headerView, int position, int alpaha) {

        }

        @Override
        public int getPinnedHeaderState(int position) {
            return 0;
        }

        /**
         * Shows a section header on the first row and wherever a row's title differs from the row
         * before it. For titles A, A, B, headers appear on rows 0 and 2. Null beans or titles give
         * no header.
         */
        private boolean needTitle(int position) {
            if (position == 0) {
                return true;
            }
            if (position < 0) {
                return false;
            }

            FriendBean currentEntity = (FriendBean) getItem(position);
            FriendBean previousEntity = (FriendBean) getItem(position - 1);
            if (null == currentEntity || null == previousEntity)
                return false;
            String currentTitle = currentEntity.getTitle();
            String previousTitle = previousEntity.getTitle();
            if (null == previousTitle || null == currentTitle)
                return false;
            if (currentTitle.equals(previousTitle)) {
                return false;
            }
            return true;
        }
    }
}
