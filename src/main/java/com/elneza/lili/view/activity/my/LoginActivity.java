/*
 * Signs a user in with a phone number and password. initUi wires the buttons and adds a watcher
 * that empties the password whenever the phone text changes. initDate prefills the phone field.
 * The OK button validates both fields and then calls impl.login with request id 0. updateView
 * handles id 0: it stores the session and the credentials in shared preferences, opens the next
 * screen and finishes this one. The username can also arrive through the launch intent, a later
 * intent, or the "setUsername" EventBus tag.
 */
package com.elneza.lili.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.activity.MainActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登录模块
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IBaseViewInterface {

    /**
     * phone_s holds the username to prefill. It starts as an empty string, so the first setText in
     * initDate never receives null.
     */
    EditText phone;
    EditText pass;
    String phone_s = "", pass_s;
    /**
     * Created in onCreate after super.onCreate. Only onClick uses it; initUi and initDate never
     * touch it.
     */
    IPublicImpl impl;
    TextView top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and this activity is registered on the EventBus before super.onCreate
        // runs. onDestroy unregisters it after super.onDestroy.
        setContentView(R.layout.login_activity);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        impl = new IPublicImpl(this, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUi() {
        // Copies the launch extra into phone_s. initDate later shows it in the field unless a
        // saved username replaces it.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("setUsername")))
            phone_s = getIntent().getStringExtra("setUsername");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bt_OK).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        top = (TextView) findViewById(R.id.tv_title);
        top.setText("登录");
        phone = (EditText) findViewById(R.id.et_phone);
        pass = (EditText) findViewById(R.id.et_pass);
        // Any change to the phone field empties the password field, including the setText calls in
        // initDate, setUserName and onNewIntent, so a password never stays paired with a different
        // number.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pass.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * EventBus handler for the "setUsername" tag. phone_s is overwritten even by an empty value,
     * but the field changes only for a non-empty one.
     */
    @Subscriber(tag = "setUsername")
    private void setUserName(String username) {
        phone_s = username;
        if (!StringUtils.isEmpty(phone_s))
            phone.setText(phone_s);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when this existing instance receives a new intent. It refills the phone field from
        // the extra only when the extra is non-empty.
        if (!StringUtils.isEmpty(intent.getStringExtra("setUsername"))) {
            phone_s = intent.getStringExtra("setUsername");
            phone.setText(phone_s);
        }
    }

    @Override
    protected void initDate() {
        // The intent value is shown first, then replaced by the saved "lili_username" if that is
        // non-empty. For example, intent "A" and saved "B" leave "B" in both the field and
        // phone_s.
        phone.setText(phone_s);
        if (!StringUtils.isEmpty(phone_s = AppTools.getSP(this, "lili_username")))
            phone.setText(phone_s);
        if (AppTools.isLogin(this)) {
            if (!StringUtils.isEmpty(pass_s))
                pass.setText(pass_s);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_OK:
                if (checkEdit()) {
                    // Request id 0 is the value updateView checks for. The stored push
                    // registration id is sent along with the untrimmed field text.
                    impl.login(0, phone.getText().toString(), pass.getText().toString(), AppTools.getSP(this, "lilipic_jpush_registrationid"));
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_forget:
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
                break;
        }
    }

    /**
     * The phone is checked first, so with both fields empty only the phone message and its shake
     * appear. Returns true only when both fields are non-empty.
     */
    private boolean checkEdit() {
        if (StringUtils.isEmpty(phone.getText().toString())) {
            T.showShort(this, "手机号不能为空");
            phone.startAnimation(shakeAnimation(5));
        } else if (StringUtils.isEmpty(pass.getText().toString())) {
            T.showShort(this, "密码不能为空");
            pass.startAnimation(shakeAnimation(5));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 编辑框动画
     */
    public static Animation shakeAnimation(int counts) {
        // The peak offset is 10 pixels to the right. CycleInterpolator swings the offset between
        // -10 and +10 as a sine wave, counts times within the 1000 ms, so counts 5 gives five 200
        // ms swings.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void updateView(int num, Object o) {
        //登录
        if (num == 0) {
            LoginData data = (LoginData) o;
            // Stores the login flag, the user, the login type, the token, and the trimmed username
            // and password. The saved username is what initDate prefills next time.
            AppTools.setIsLogin(this, true);
            LiliApplication.getInstance().setUser(data.getData());
            AppTools.setSP(this, "lilipic_login_type", "lilipic_login_phone");
            AppTools.setSP(this, "lili_token", data.getData().getToken());
            AppTools.setSP(this, "lili_username", phone.getText().toString().trim());
            AppTools.setSP(this, "lili_password", pass.getText().toString().trim());

            // A user with no birthday goes to AnalysisActiviy with isMyBirth set; anyone else goes
            // to MainActivity.
            if (StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getBirthday())) {
                Intent intent = new Intent(this, AnalysisActiviy.class);
                intent.putExtra("isMyBirth", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            // Broadcasts the "finishAuthoActivity" tag so its subscribers can close, then finishes
            // this screen.
            EventBus.getDefault().post("", "finishAuthoActivity");
            finish();

        }
    }
}
