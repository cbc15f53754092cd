/*
 * Hosts three contact tabs in one container and switches between them by hiding and showing
 * fragments rather than replacing them. Each tab's fragment is created the first time the tab is
 * opened, under the tag "0", "1" or "2". After a recreation, initDate finds them again by the same
 * tags. initFragment and hideFragment share the fragment fields and recolor the tab headers in the
 * same pass. Permission results go to the contact tab, and the add icon opens AddFriendActivity.
 */
package com.elneza.lili.view.activity.contact;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.view.fragment.ContactFragment;
import com.elneza.lili.view.fragment.MyFriendFragment;
import com.elneza.lili.view.fragment.NewFriendFragment;

/**
 * @Description：联系人页面
 */
public class Contact2Activity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_my_friend, ll_contact, ll_new_friend;
    private TextView tv_my_friend, tv_contact, tv_new_friend,tv_title;
    private ImageView iv_add_friend;
    /**
     * These ids select the tab in initFragment, and the matching strings "0" to "2" are the
     * fragments' tags.
     */
    private final int FIRST_FRAGMENT = 0;
    private final int SECOND_FRAGMENT = 1;
    private final int THIRD_FRAGMENT = 2;
    private MyFriendFragment myFriendFragment;
    private ContactFragment contactFragment;
    private NewFriendFragment newFriendFragment;
    //使用v4包下的fragmentmanager
    private FragmentManager fragmentManager=getSupportFragmentManager();
    /**
     * The two colors swap roles: the selected tab gets selectedColor text on a defaultColor
     * background, and a hidden tab gets the reverse.
     */
    private int defaultColor;
    private int selectedColor;

    @Override
    protected void initUi() {
        // This activity sets its layout here, inside initUi, rather than in onCreate, so it is in
        // place before the findViewById calls below.
        setContentView(R.layout.activity_contact2);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("联系人");
        // The back button is hidden on this screen.
        findViewById(R.id.rl_back).setVisibility(View.GONE);
        ll_my_friend = (LinearLayout) findViewById(R.id.ll_my_friend);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        ll_new_friend = (LinearLayout) findViewById(R.id.ll_new_friend);
        ll_new_friend.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_my_friend.setOnClickListener(this);
        findViewById(R.id.iv_add_friend).setOnClickListener(this);
        tv_my_friend = (TextView) findViewById(R.id.tv_myfriend);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_new_friend = (TextView) findViewById(R.id.tv_new_friend);
    }

    @Override
    protected void initDate() {
        defaultColor=getResources().getColor(R.color.font_menu);
        selectedColor=getResources().getColor(R.color.write);
        // After a recreation the fragment manager has restored the tabs' fragments; they are
        // found again by tag so that they are not added a second time.
        myFriendFragment = (MyFriendFragment) fragmentManager.findFragmentByTag("0");
        contactFragment = (ContactFragment) fragmentManager.findFragmentByTag("1");
        newFriendFragment = (NewFriendFragment) fragmentManager.findFragmentByTag("2");
        // The first tab is shown on entry, either created now or restored from the lookup above.
        initFragment(FIRST_FRAGMENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 通讯录权限由手机联系人页申请
        if (contactFragment != null) {
            contactFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_friend:
                initFragment(FIRST_FRAGMENT);
                break;
            case R.id.ll_contact:
                initFragment(SECOND_FRAGMENT);
                break;
            case R.id.ll_new_friend:
                initFragment(THIRD_FRAGMENT);
                break;
            case R.id.iv_add_friend:
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化Fragment，
     *
     * @param fragmentId 第几个Fragment
     */
    public void initFragment(int fragmentId) {
        //步骤1、获得Fragment的transction对象
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏所有Fragment
        hideFragment(fragmentTransaction);
        // hideFragment has already hidden every existing tab, including the chosen one. The show
        // in the same transaction comes later, so the chosen tab ends up visible.
        switch (fragmentId) {
            case FIRST_FRAGMENT:
                if (myFriendFragment == null) {
                    myFriendFragment = new MyFriendFragment();
                    // Added with the tag that initDate looks up, so a recreated activity reuses
                    // this instance instead of adding a second one.
                    fragmentTransaction.add(R.id.contact_content, myFriendFragment, "0");
                } else {
                    fragmentTransaction.show(myFriendFragment);
                }
                // This is the selected style, the reverse of the colors hideFragment gave every
                // existing tab.
                tv_my_friend.setTextColor(selectedColor);
                ll_my_friend.setBackgroundColor(defaultColor);
                break;
            case SECOND_FRAGMENT:
                if (contactFragment == null) {
                    contactFragment = new ContactFragment();
                    fragmentTransaction.add(R.id.contact_content, contactFragment, "1");
                } else {
                    fragmentTransaction.show(contactFragment);
                }
                tv_contact.setTextColor(selectedColor);
                ll_contact.setBackgroundColor(defaultColor);
                break;
            case THIRD_FRAGMENT:
                if (newFriendFragment == null) {
                    newFriendFragment = new NewFriendFragment();
                    fragmentTransaction.add(R.id.contact_content, newFriendFragment, "2");
                } else {
                    fragmentTransaction.show(newFriendFragment);
                }
                tv_new_friend.setTextColor(selectedColor);
                ll_new_friend.setBackgroundColor(defaultColor);
                break;
            default:

                break;
        }
        // The hide, show and add steps take effect together when the transaction runs. A standard
        // commit is scheduled rather than run at once.
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param fragmentTransaction
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        // Only tabs with a fragment are reset. A tab never opened has no hide to apply and keeps
        // the colors from its layout.
        if (myFriendFragment != null) {
            fragmentTransaction.hide(myFriendFragment);
            tv_my_friend.setTextColor(defaultColor);
            ll_my_friend.setBackgroundColor(selectedColor);
        }
        if (contactFragment != null) {
            fragmentTransaction.hide(contactFragment);
            tv_contact.setTextColor(defaultColor);
            ll_contact.setBackgroundColor(selectedColor);
        }
        if (newFriendFragment != null) {
            fragmentTransaction.hide(newFriendFragment);
            tv_new_friend.setTextColor(defaultColor);
            ll_new_friend.setBackgroundColor(selectedColor);
        }
    }

}
