/*
 * Shows the settings screen: it reads the cached user's push flag and the saved login type to set
 * up the switch and the password row. onClick sends each row tap to another screen, a dialog or a
 * request on IPublicImpl, and replies come back in updateView. Each request carries a code, 0 for
 * the update check and 1 for the push flag, and updateView picks its branch by that code. The
 * switch handler and setPush share isNotify, which updateView reads back once the push request
 * returns, so the cached user only changes after that reply.
 */
package com.elneza.lili.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.view.ToggleButton;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.UpdateData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ClearUtil;
import com.elneza.lili.util.UpdateManager;
import com.elneza.lili.view.IViewInterface;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,IViewInterface{


    TextView title,size;
    ClearUtil clearUtil;
    List<String> list;
    /**
     * Push switch; its current state is mirrored in isNotify.
     */
    ToggleButton notifyTB;
    boolean isNotify;
    /**
     * Created with this activity as both context and callback target, so its replies arrive in
     * updateView and getDataFail.
     */
    IPublicImpl  impl;
    View v_skin;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.setting_activity);
        super.onCreate(savedInstanceState);
        impl = new IPublicImpl(this,this);
    }

    @Override
    protected void initUi() {
        title = (TextView) findViewById(R.id.tv_title);
        size = (TextView) findViewById(R.id.tv_size);
        linearLayout = (LinearLayout) findViewById(R.id.ll_skin);
        linearLayout.setOnClickListener(this);
        v_skin =  findViewById(R.id.ll_skin);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ll_yun).setOnClickListener(this);
        findViewById(R.id.ll_two_code).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.ll_clear).setOnClickListener(this);
        findViewById(R.id.bt_out).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        notifyTB = (ToggleButton) findViewById(R.id.tb_notify);
        list = new ArrayList<>();
        // Cache folders handed to ClearUtil, whose getSize text fills the size label and which the
        // clear dialog works on.
        list.add("/lili/Image/");
        list.add("/lili/Update/");
        clearUtil = ClearUtil.getInstance(this,list);
    }

    @Override
    protected void initDate() {
        title.setText("设置");
        size.setText(clearUtil.getSize());
        // Only the exact string "1" counts as on; "0", null or any other value leaves the switch
        // off. The state is set before the listener below is attached, so this setup alone sends
        // no push request.
        if("1".equals(LiliApplication.getInstance().getUser_2().getIsPersonalPush())){
            isNotify = true;
            notifyTB.setToggleOn();
        }else{
            isNotify = false;
            notifyTB.setToggleOff();
        }

        notifyTB.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isNotify = on;
                setPush();
            }
        });

        // The row that opens NewPasswordActivity is shown only when the saved login type is the
        // phone login; for any other or missing value it is hidden.
        if("lilipic_login_phone".equals(AppTools.getSP(this,"lilipic_login_type"))){
            linearLayout.setVisibility(View.VISIBLE);
            v_skin.setVisibility(View.VISIBLE);
        }else{
            linearLayout.setVisibility(View.GONE);
            v_skin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_skin:
                startActivity(new Intent(this,NewPasswordActivity.class));
                break;
            case R.id.ll_two_code:
                startActivity(new Intent(this,TwoCodeActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this,FeedBackActivity.class));
                break;
            case R.id.ll_clear:
                showDialogCancel();
                break;
            case R.id.ll_update:
                // Code 0 sends the reply to the update branch of updateView.
                impl.getUpDate(0,true);
                break;
            case R.id.bt_out:
                // Sign-out order: send the logout request, clear the local login flag, post to the
                // finishActivity tag so subscribers can close, then close this screen.
                impl.loginOut(2);
                AppTools.setIsLogin(this,false);
                EventBus.getDefault().post("","finishActivity");
                finish();
                break;
        }
    }

    @Override
    public void getDataFail(int code, String msg) {

    }

    @Override
    public void updateView(int code, Object data) {
        // Code 0 is the update-check reply; any exception thrown while checking is printed and
        // otherwise ignored, so the screen stays open.
        if(code == 0){
            UpdateData updateData = (UpdateData) data;
            try {
                UpdateManager.getUpdateManager()
                        .checkAppUpdate(this, updateData.getData(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(code == 1){
            // Code 1 means the push request returned, so the cached user gets the same "1" or "0"
            // value that setPush sent, taken again from isNotify.
            LiliApplication.getInstance().getUser_2().setIsPersonalPush(isNotify?"1":"0");
        }
    }

    /**
     * 设置消息开关
     */
    private void setPush(){
        // Sends "1" when isNotify is on and "0" otherwise, under code 1 so the reply lands in the
        // push branch of updateView.
        impl.modifyPushState(1,isNotify?"1":"0");
    }

    private void showDialogCancel() {
        // Asks before clearing: cancel only closes the dialog, while confirm passes the size label
        // to clearAppCache and then closes it.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定清除所有缓存?")
                .setCancelText("取消")
                .setConfirmText("删除")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        clearUtil.clearAppCache(size);
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }

}
