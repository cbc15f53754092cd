/*
 * Decides how the user signs in. On start, unless a "flag" extra is present or no login is
 * recorded, it replays the last login saved in preferences: phone credentials under request code
 * 0, or a saved social account under code 1. Buttons open phone login or registration, or run a
 * social login whose openId and nickname go through authLogin. updateView handles both codes: it
 * stores the user and token, saves the social details only for code 1, then opens AnalysisActiviy
 * if the birthday is empty, otherwise MainActivity.
 */
package com.elneza.lili.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.norvotro.utils.StringUtils;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.activity.my.AnalysisActiviy;
import com.elneza.lili.view.activity.my.LoginActivity;
import com.elneza.lili.view.activity.my.RegisterActivity;
import com.umeng.socialize.Socialize;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登录入口：已登录过则用保存的账号自动登录，否则选择手机号登录、注册或第三方登录。
 * 退出登录后带 "flag" 打开，不再自动登录。
 */
public class AuthoLoginActivity extends BaseActivity implements View.OnClickListener, IBaseViewInterface {

    /**
     * Sends the login requests and reports their results back to this activity through updateView.
     */
    IPublicImpl impl;
    /**
     * Set by authLogin so that updateView can save them after a code 1 result.
     */
    String authType, openId, nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_autho_login);
        // Lets the "finishAuthoActivity" event close this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        impl = new IPublicImpl(this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUi() {
        findViewById(R.id.bt_phone).setOnClickListener(this);
        findViewById(R.id.bt_register).setOnClickListener(this);
        findViewById(R.id.bt_weixin).setOnClickListener(this);
        findViewById(R.id.bt_weibo).setOnClickListener(this);
        findViewById(R.id.bt_qq).setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // Any "flag" extra, whatever its value, skips auto login, and so does a missing logged-in
        // mark.
        if (getIntent().getStringExtra("flag") != null || !AppTools.isLogin(this)) {
            return;
        }
        String type = AppTools.getSP(this, "lilipic_login_type");
        if ("lilipic_login_phone".equals(type)) {
            impl.login(0, AppTools.getSP(this, "lili_username"), AppTools.getSP(this, "lili_password"),
                    AppTools.getSP(this, "lilipic_jpush_registrationid"));
        } else if (!StringUtils.isEmpty(type)) {
            authLogin(type, AppTools.getSP(this, "lilipic_openid"), AppTools.getSP(this, "lilipic_nickname"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_phone:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.bt_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.bt_weixin:
                socialLogin("weixin");
                break;
            case R.id.bt_weibo:
                socialLogin("sina");
                break;
            case R.id.bt_qq:
                socialLogin("qq");
                break;
        }
    }

    private void socialLogin(final String type) {
        Socialize.login(this, type, new Socialize.LoginListener() {
            @Override
            public void onLogin(String openId, String nickName) {
                authLogin(type, openId, nickName);
            }
        });
    }

    private void authLogin(String type, String openId, String nickName) {
        authType = type;
        this.openId = openId;
        this.nickName = nickName;
        // Request code 1 tells updateView to save the provider details. Empty strings fill the
        // three remaining arguments.
        impl.authLogin(1, openId, type, "", nickName, "", "");
    }

    @Override
    public void updateView(int code, Object data) {
        // Treats data as LoginData for every request code.
        LoginData.User user = ((LoginData) data).getData();
        AppTools.setIsLogin(this, true);
        LiliApplication.getInstance().setUser(user);
        AppTools.setSP(this, "lili_token", user.getToken());
        // Only code 1 overwrites the saved social details; code 0 leaves them as they are.
        if (code == 1) {
            AppTools.setSP(this, "lilipic_login_type", authType);
            AppTools.setSP(this, "lilipic_openid", openId);
            AppTools.setSP(this, "lilipic_nickname", nickName);
        }
        if (StringUtils.isEmpty(user.getBirthday())) {
            startActivity(new Intent(this, AnalysisActiviy.class).putExtra("isMyBirth", true));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing here keeps this screen out of the back stack after a successful login.
        finish();
    }

    /**
     * Closes this screen whenever a String is posted with this tag; the value itself is not used.
     */
    @Subscriber(tag = "finishAuthoActivity")
    private void finishAuthoActivity(String s) {
        finish();
    }
}
