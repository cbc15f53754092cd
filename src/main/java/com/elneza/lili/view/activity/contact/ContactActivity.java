/*
 * Shows the contacts screen as an expandable list with three groups: a header row that opens the
 * new-friend screen, phone contacts the server matched against this device's numbers, and the
 * user's friends. initDate sends the device's phone numbers and a friend-list request through
 * IFriendImpl, and the responses come back to updateView tagged with the code passed in (1
 * friends, 2 contacts, 4 add, 7 delete). updateView sorts each list and refills it in place,
 * because the adapter reads the same list objects. The adapter constructor creates those lists, so
 * it must run in initUi before any response arrives. Both lists are reloaded on every onResume.
 */
package com.elneza.lili.view.activity.contact;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.norvotro.utils.T;
import cn.norvotro.view.RoundImageView;

import com.daimajia.swipe.SwipeLayout;
import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.BaseData;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.util.ContactUtils;
import com.elneza.lili.view.IViewInterface;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener, IViewInterface {
    private ExpandableListView elv_contacts;
    private IFriendImpl mFriendImpl;
    private ImageView iv_right;
    private TextView tv_title;
    /**
     * Maps a phone number from the device address book to the name saved there; updateView uses it
     * to title matched contacts.
     */
    private HashMap<String, String> telName;
    /**
     * Rows of group 1, replaced on each code-2 response; allocated by the adapter constructor.
     */
    private List<FriendBean> mContacts;
    /**
     * Backs the child count of group 0; allocated by the adapter constructor.
     */
    private List<Object> newFriends;


    /**
     * Rows of group 2, replaced on each code-1 response; allocated by the adapter constructor.
     */
    private List<FriendBean> mFriends;
    private ContactListAdapter contactListAdapter;

    @Override
    protected void initUi() {
        setContentView(R.layout.activity_contact);
        // Read once here and again after the contacts permission is granted, so names stay current
        // for the next code-2 response.
        telName = ContactUtils.getPhoneContacts(ContactActivity.this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("联系人");
        findViewById(R.id.rl_back).setVisibility(View.GONE);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.add_friend);
        iv_right.setVisibility(View.VISIBLE);
        // The right-hand title button leads to AddFriendActivity through onClick.
        findViewById(R.id.rl_ok).setOnClickListener(this);
        elv_contacts = (ExpandableListView) findViewById(R.id.elv_contacts);
        mFriendImpl = new IFriendImpl(this, this);
        // The constructor assigns mContacts, newFriends and mFriends, so updateView must not run
        // before this line.
        contactListAdapter = new ContactListAdapter();
        elv_contacts.setAdapter(contactListAdapter);
        elv_contacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    protected void initDate() {
        // The numbers read from the device are sent to the server, which answers with the matching
        // contacts under code 2.
        String numbers = ContactUtils.getContactPhones(this);
        L.i(numbers);
        //获取好友列表
        mFriendImpl.getFriends(1, false, 1, 10);
        // 获取手机通讯录上的联系人，存手机号
        mFriendImpl.getContactFriend(2, false, 1, 10, numbers);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads both lists whenever the screen returns, for example after adding a friend
        // elsewhere.
        initDate();
    }

    /**
     * 准许读通讯录后重新读取并刷新两个列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; on denial nothing is reloaded.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            telName = ContactUtils.getPhoneContacts(this);
            initDate();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_ok) {//添加好友
            startActivity(new Intent(this, AddFriendActivity.class));
        }
    }


    @Override
    public void getDataFail(int code, String data) {

    }

    @Override
    public void updateView(int code, Object data) {
        if (code == 1) {//好友列表
            FriendsData.MyData myData = (FriendsData.MyData) data;
            List<FriendBean> friendBeans = myData.getList();
            // Clear then addAll keeps the list instance the adapter holds, instead of swapping in
            // a new one.
            mFriends.clear();
            // Sorted by FriendBean's natural order before the rows are bound, since the index
            // headers compare each row with the one above it.
            Collections.sort(friendBeans);
            mFriends.addAll(friendBeans);
            contactListAdapter.notifyDataSetChanged();
            // The adapter registers no observers, so notifyDataSetChanged reaches no list;
            // collapsing and then expanding group 2 rebuilds it and leaves it open.
            elv_contacts.collapseGroup(2);
            elv_contacts.expandGroup(2);

        } else if (code == 2) {//手机联系人列表
            FriendsData.MyData myContact = (FriendsData.MyData) data;
            mContacts.clear();
            for (FriendBean f : myContact.getList()) {
                // Starts as "", so a contact without a userId is titled with "" and the lookup is
                // skipped.
                String nickname = "";
                if (!TextUtils.isEmpty(f.getUserId())) {
                    nickname = telName.get(f.getPhone());
                }
                // A registered contact whose phone is missing from telName gets null from the map
                // and falls back to the server nickname.
                if (nickname != null) {
                    f.initTitle(nickname);
                } else {
                    f.initTitle(f.getNickName());
                }
            }
            Collections.sort(myContact.getList());
            mContacts.addAll(myContact.getList());
            contactListAdapter.notifyDataSetChanged();

        } else if (code == 7) {//删除好友
            // A BaseData code of 0 means the delete succeeded, and the friend list is then fetched
            // again under code 1.
            if (((BaseData) data).getCode() == 0) {
                T.showShort(ContactActivity.this, "成功删除好友");
                mFriendImpl.getFriends(1, false, 1, 10);
            } else {
                T.showShort(ContactActivity.this, "删除好友失败");

            }
        } else if (code == 4) {//添加好友
            // Only a toast is shown here; the row's button text was already changed when it was
            // clicked.
            T.showShort(ContactActivity.this, "添加成功");

        }


    }


    /**
     * Serves the three groups named by the contact_group string array. The group position picks
     * the child list (0 newFriends, 1 mContacts, any other mFriends) and is also the child view
     * type, so recycled rows are only handed back to the branch that built them.
     */
    class ContactListAdapter extends BaseExpandableListAdapter {

        private static final int ITEM_TYPE_NEW = 0;

        private static final int ITEM_TYPE_CONTACT = 1;

        private static final int ITEM_TYPE_FRIEND = 2;
        /**
         * Reads activity resources while the adapter is being built, which works because initUi
         * builds the adapter after setContentView.
         */
        private String[] contactGroup = getResources().getStringArray(R.array.contact_group);


        public ContactListAdapter() {
            mContacts = new ArrayList<FriendBean>();
            newFriends = new ArrayList<>();
            mFriends = new ArrayList<>();
        }


        /**
         * Observers are never stored, so this adapter has no way to tell its list that the data
         * changed.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getGroupCount() {
            return contactGroup.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // For example, with 4 contacts and 7 friends this returns 4 for group 1 and 7 for
            // group 2.
            return groupPosition == 0 ? newFriends.size() : groupPosition == 1 ? mContacts.size() : mFriends.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return contactGroup[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupPosition == 0 ? newFriends.get(childPosition) : groupPosition == 1 ? mContacts.get(childPosition) : mFriends.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Inflates a new header on each call and ignores the recycled view. Group 0's header is
         * itself clickable and opens NewFriendActivity. The other headers show a down arrow when
         * expanded and a right arrow when collapsed.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            if (groupPosition == 0) {
                NewFriendHolder newFriendHolder = new NewFriendHolder();
                newFriendHolder.tv_title.setText(contactGroup[groupPosition]);
                newFriendHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(ContactActivity.this, NewFriendActivity.class));
                    }
                });
                return newFriendHolder.getContentView();
            } else {
                ContactGroupHolder groupHolder = new ContactGroupHolder();
                if (isExpanded) {
                    groupHolder.iv_indicator.setImageResource(R.drawable.indicator_down);
                } else {
                    groupHolder.iv_indicator.setImageResource(R.drawable.indicator_right);
                }
                groupHolder.tv_title.setText(contactGroup[groupPosition]);
                return groupHolder.getContentView();
            }
        }

        /**
         * Dispatches on getChildType, which equals the group position. Group 0 yields no view. The
         * default branch serves group 1 from mContacts with an add/invite button. Group 2 matches
         * the ITEM_TYPE_FRIEND label directly, even though that label comes after default.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            FriendsHolder friendsHolder = null;
            ContactsHolder contactsHolder = null;
            switch (getChildType(groupPosition, childPosition)) {
                case ITEM_TYPE_NEW:
                    view = null;
                    break;
                default:
                    // A new row is inflated only when there is nothing to recycle; otherwise its
                    // holder comes back from the view tag.
                    if (view == null) {
                        view = LayoutInflater.from(ContactActivity.this).inflate(R.layout.item_contact_phone, null);
                        contactsHolder = new ContactsHolder();
                        contactsHolder.tv_index = (TextView) view.findViewById(R.id.tv_index);
                        contactsHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                        contactsHolder.tv_add_friend = (TextView) view.findViewById(R.id.tv_add_friend);
                        view.setTag(contactsHolder);
                    } else {
                        contactsHolder = (ContactsHolder) view.getTag();
                    }
                    // Shows the index letter on the first row and wherever the trimmed title
                    // differs from the row above. With titles A, A, B, headers show on rows 0 and
                    // 2 only.
                    if (childPosition == 0) {
                        contactsHolder.tv_index.setVisibility(View.VISIBLE);
                        contactsHolder.tv_index.setText(mContacts.get(childPosition).getTitle().toUpperCase());
                    } else {
                        if (mContacts.get(childPosition).getTitle().trim().equals(mContacts.get(childPosition - 1).getTitle().trim())) {
                            contactsHolder.tv_index.setVisibility(View.GONE);
                        } else {
                            contactsHolder.tv_index.setVisibility(View.VISIBLE);
                            contactsHolder.tv_index.setText(mContacts.get(childPosition).getTitle().toUpperCase());
                        }
                    }
                    // Contacts without a nickname are listed by phone number.
                    if (TextUtils.isEmpty(mContacts.get(childPosition).getNickName())) {

                        contactsHolder.tv_user_name.setText(mContacts.get(childPosition).getPhone());
                    } else {
                        contactsHolder.tv_user_name.setText(mContacts.get(childPosition).getNickName());
                    }

                    final int friendAddStatus = mContacts.get(childPosition).getFriendAddStatus();

                    // The handler reads mContacts at click time, using the position captured when
                    // the row was bound. A contact who is not registered (5) is invited by SMS;
                    // otherwise the button switches to "待通过" at once, without waiting for the
                    // response.
                    contactsHolder.tv_add_friend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (friendAddStatus == 5) {
                                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mContacts.get(childPosition).getPhone())));
                                return;
                            }
                            view.setBackgroundDrawable(null);
                            mFriendImpl.addFriend(4, mContacts.get(childPosition).getUserId());
                            ((TextView) view).setText("待通过");
                        }
                    });

                    // 按添加状态设置按钮：0 待通过，1 已拒绝，2 已添加，-1 添加，5 邀请
                    contactsHolder.tv_add_friend.setEnabled(false);
                    // The button was disabled just before this chain, so only statuses -1 and 5
                    // leave it clickable. A status outside the five listed keeps whatever text and
                    // background the recycled row last had.
                    if (friendAddStatus == 0) {
                        contactsHolder.tv_add_friend.setText("待通过");
                        contactsHolder.tv_add_friend.setBackgroundResource(R.drawable.add_friend_bg_null);
                    } else if (friendAddStatus == 1) {
                        contactsHolder.tv_add_friend.setText("已拒绝");
                        contactsHolder.tv_add_friend.setBackgroundResource(R.drawable.add_friend_bg_null);
                    } else if (friendAddStatus == 2) {
                        contactsHolder.tv_add_friend.setText("已添加");
                        contactsHolder.tv_add_friend.setBackgroundResource(R.drawable.add_friend_bg_null);
                    } else if (friendAddStatus == -1) {
                        contactsHolder.tv_add_friend.setText("添加");
                        contactsHolder.tv_add_friend.setEnabled(true);
                        contactsHolder.tv_add_friend.setBackgroundResource(R.drawable.add_friend_bg);
                    } else if (friendAddStatus == 5) {
                        contactsHolder.tv_add_friend.setText("邀请");
                        contactsHolder.tv_add_friend.setEnabled(true);
                        contactsHolder.tv_add_friend.setBackgroundResource(R.drawable.add_friend_bg);
                        L.i("contact", "邀请");
                    }
                    break;
                // Friend rows use their own layout with a swipe-to-reveal delete button, bound
                // from mFriends.
                case ITEM_TYPE_FRIEND:
                    if (view == null) {
                        view = LayoutInflater.from(ContactActivity.this).inflate(R.layout.item_contact_friend, null);
                        friendsHolder = new FriendsHolder();
                        friendsHolder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
                        friendsHolder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                        friendsHolder.tv_index = (TextView) view.findViewById(R.id.tv_index);
                        friendsHolder.riv_avatar = (RoundImageView) view.findViewById(R.id.riv_avatar);
                        friendsHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);
                        friendsHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                        view.setTag(friendsHolder);
                    } else {
                        friendsHolder = (FriendsHolder) view.getTag();
                    }
                    if (childPosition == 0) {
                        friendsHolder.tv_index.setVisibility(View.VISIBLE);
                        friendsHolder.tv_index.setText(mFriends.get(childPosition).getTitle().toUpperCase());
                    } else {
                        // Same header rule as the contact rows, but the titles are compared
                        // without trimming.
                        if (mFriends.get(childPosition).getTitle().equals(mFriends.get(childPosition - 1).getTitle())) {
                            friendsHolder.tv_index.setVisibility(View.GONE);
                        } else {
                            friendsHolder.tv_index.setVisibility(View.VISIBLE);
                            friendsHolder.tv_index.setText(mFriends.get(childPosition).getTitle().toUpperCase());
                        }
                    }

                    // An empty avatar URL cancels any Picasso load still pending for this recycled
                    // image view, so a late load cannot replace the default picture.
                    if (!TextUtils.isEmpty(mFriends.get(childPosition).getHeadPicUrl())) {
                        Picasso.with(ContactActivity.this).load(mFriends.get(childPosition).getHeadPicUrl()).into(friendsHolder.riv_avatar);
                    } else {
                        Picasso.with(ContactActivity.this).cancelRequest(friendsHolder.riv_avatar);
                        friendsHolder.riv_avatar.setImageResource(R.drawable.default_avatar);
                    }

                    friendsHolder.tv_username.setText(mFriends.get(childPosition).getNickName());
                    // Tapping a swiped-open row closes it.
                    friendsHolder.swipeLayout.setClickToClose(true);
                    friendsHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the delete under code 7; updateView reports the result and
                            // refetches the friend list.
                            mFriendImpl.deleteFriend(7, mFriends.get(childPosition).getUserId());
                        }
                    });
                    friendsHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // FriendDetailActivity reads both extras: userId to load the profile
                            // and friendId to save tags and remark.
                            startActivity(new Intent(ContactActivity.this, FriendDetailActivity.class).putExtra("friendId", mFriends.get(childPosition).getFriendId()).putExtra("userId", mFriends.get(childPosition).getUserId()));
                        }
                    });
                    break;
            }
            return view;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Returns 0, 1 or 2 for the three groups, within the three types declared by
            // getChildTypeCount.
            return groupPosition;
        }

        @Override
        public int getChildTypeCount() {
            return 3;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEmpty() {
            // Only the contact and friend lists count; newFriends does not.
            return mContacts.size() == 0 && mFriends.size() == 0;

        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return childId;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return groupId;
        }
    }

    /**
     * Views of one phone-contact row, stored as the row's tag for reuse.
     */
    class ContactsHolder {

        private TextView tv_index;
        private TextView tv_user_name;
        private TextView tv_add_friend;

    }

    /**
     * Inflates its header layout in the constructor and is built afresh for every group header.
     */
    class ContactGroupHolder {
        private View contentView;
        private TextView tv_title;
        private ImageView iv_indicator;

        public View getContentView() {
            return contentView;
        }

        public ContactGroupHolder() {
            contentView = LayoutInflater.from(ContactActivity.this).inflate(R.layout.item_contact_header, null);
            tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            iv_indicator = (ImageView) contentView.findViewById(R.id.iv_indicator);

        }

    }

    /**
     * Inflates the group-0 header layout on construction; getGroupView sets its title and its
     * click listener.
     */
    class NewFriendHolder {
        private View contentView;
        private TextView tv_title;

        public View getContentView() {
            return contentView;
        }

        public NewFriendHolder() {
            contentView = LayoutInflater.from(ContactActivity.this).inflate(R.layout.item_contact_new, null);
            tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Views of one friend row, stored as the row's tag for reuse.
     */
    class FriendsHolder {
        private SwipeLayout swipeLayout;
        private RoundImageView riv_avatar;
        private TextView tv_username;
        private LinearLayout ll_content;
        private TextView tv_delete;
        private TextView tv_index;

    }


}
