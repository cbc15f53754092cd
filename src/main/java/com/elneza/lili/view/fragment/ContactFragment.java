/*
 * Shows the user's friends matched against the device phone book, in a pinned-header list with a
 * letter index bar. On creation it reads the phone book into a phone-to-name map and sends the
 * phone numbers to IFriendImpl, whose reply arrives in updateView. That method names each friend
 * from the map, refills the list shared with ContactAdapter, sorts it and refreshes the adapter.
 * Touching a letter on the index scrolls to the first friend whose title starts with it, and a
 * later contact-permission grant repeats the read and the request.
 */
package com.elneza.lili.view.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.norvotro.utils.StringUtils;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.util.ContactUtils;
import com.elneza.lili.view.FancyIndexer;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.PinnedHeaderListView;
import com.elneza.lili.view.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContactFragment extends Fragment implements View.OnClickListener, FancyIndexer.OnTouchLetterChangedListener, AdapterView.OnItemClickListener, IViewInterface {

    private PinnedHeaderListView lv_content;
    private List<FriendBean> mData = new ArrayList<>();
    private ContactAdapter contactListAdapter;
    private View rootView;
    private IFriendImpl mFriendImpl;
    /**
     * Maps phone number to phone-book name; a number that is not in the book looks up as null in
     * updateView.
     */
    private HashMap<String, String> telName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, null, false);
        // Read before the request so the map is ready when the reply reaches updateView.
        telName = ContactUtils.getPhoneContacts(getActivity());
        lv_content = (PinnedHeaderListView) rootView.findViewById(R.id.lv_content);
        // Passing this makes the fragment the IViewInterface that receives updateView and
        // getDataFail.
        mFriendImpl = new IFriendImpl(getActivity(), this);
        // The reply comes back through updateView with action GET_CONTACT_CODE.
        mFriendImpl.getContactFriend(GET_CONTACT_CODE, false, 1, 10, ContactUtils.getContactPhones(getActivity()));
        FancyIndexer mFancyIndexer = (FancyIndexer) rootView.findViewById(R.id.bar);
        mFancyIndexer.setOnTouchLetterChangedListener(this);

        // The adapter is given mData itself, so updateView changes what is shown by mutating that
        // list and then notifying.
        contactListAdapter = new ContactAdapter(getActivity(), mData, mFriendImpl);
        lv_content.setAdapter(contactListAdapter);
        // The adapter also receives the list's scroll events.
        lv_content.setOnScrollListener(contactListAdapter);
        lv_content.setOnItemClickListener(this);
        return rootView;
    }


    /**
     * 通讯录权限的回答（由 Contact2Activity 转来）：准许后重新读通讯录并匹配
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; an empty array, which Android returns for an
        // interrupted request, leaves everything unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The map is rebuilt before the new request so updateView resolves names against the
            // now readable phone book.
            telName = ContactUtils.getPhoneContacts(getActivity());
            mFriendImpl.getContactFriend(GET_CONTACT_CODE, false, 1, 10, ContactUtils.getContactPhones(getActivity()));
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTouchLetterChanged(String s) {
        // Linear scan in list order: the first friend whose title's first character, as a
        // one-character string, equals the touched letter is scrolled to, and the list stays put
        // when none match.
        for (int i = 0; i < mData.size(); i++) {
            FriendBean friendBean = mData.get(i);
            String first = friendBean.getTitle().charAt(0) + "";
            if (TextUtils.equals(first, s)) {
                lv_content.setSelection(i);
                break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void getDataFail(int code, String msg) {

    }

    /**
     * A final field with a constant initializer, so it can serve as a case label in updateView;
     * the same value tags the request.
     */
    private final int GET_CONTACT_CODE = 2;

    @Override
    public void updateView(int action, Object data) {

        switch (action) {
            case GET_CONTACT_CODE:
                FriendsData.MyData myContact = (FriendsData.MyData) data;

                // Cleared up front, so a null or empty reply ends with an empty list on screen.
                mData.clear();
                if (myContact != null && myContact.getList() != null && myContact.getList().size() != 0) {
                    for (FriendBean f : myContact.getList()) {
                        String name = "";
                        // A friend without a nickname takes the phone-book name for its phone,
                        // which may be null.
                        if (StringUtils.isEmpty(f.getNickName())) {
                            f.setNickName(telName.get(f.getPhone()));
                        }

                        // Only friends with a userId look up the phone-book name for their title;
                        // the others keep name at its initial value.
                        if (!TextUtils.isEmpty(f.getUserId())) {
                            name = telName.get(f.getPhone());
                        }
                        // A phone missing from the map yields null here, and the nickname becomes
                        // the title instead.
                        if(name !=null)
                            f.initTitle(name);
                        else
                            f.initTitle(f.getNickName());
                    }
                    mData.addAll(myContact.getList());
                    // Sorted by FriendBean's own ordering, after every title has been set.
                    Collections.sort(mData);

                }
                contactListAdapter.notifyDataSetChanged();
                break;

        }
    }
}
