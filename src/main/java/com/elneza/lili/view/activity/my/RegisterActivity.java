/*
 * Registers an account with a phone number, an SMS check code and a repeated password. Tapping the
 * code button checks the phone, asks IPublicImpl for a code under request code 0, and starts a
 * once-a-second countdown on a Timer that keeps the button off until it reaches zero. The confirm
 * button runs checkEdit and registers under request code 1. A code-1 result in updateView stores
 * the phone as username and opens LoginActivity. It reuses the forget-password layout and resets
 * the title and hints in initUi.
 */
package com.elneza.lili.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;
import cn.norvotro.utils.Tools;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.StringBaseData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IBaseViewInterface {
    TextView top, codes;
    EditText phone, et_code, pass, pass_two;
    IPublicImpl impl;
    /**
     * Shared countdown counter; timeCheckcode resets it to 59 before each run, and the UI-thread
     * tick reads and decrements it.
     */
    private int time = 120;
    TimerTask task;
    /**
     * One timer for the activity's lifetime; onDestroy cancels it so no further ticks touch the
     * views after the screen is gone.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.forget_activity);
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; it is first used from click handlers, which run later.
        impl = new IPublicImpl(this, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    protected void initUi() {
        findViewById(R.id.bt_OK).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_getCode).setOnClickListener(this);
        top = (TextView) findViewById(R.id.tv_title);
        top.setText("注册");
        codes = (TextView) findViewById(R.id.tv_getCode);
        phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        pass = (EditText) findViewById(R.id.et_pass);
        pass.setHint("请输入密码");
        pass_two = (EditText) findViewById(R.id.et_pass_two);
        pass_two.setHint("请再次输入密码");
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void updateView(int code, Object data) {
        // Codes match the request codes passed to impl: 1 is the register reply, 0 the check-code
        // reply.
        if (code == 1) {
            AppTools.setSP(this, "lili_username", phone.getText().toString().trim());
            Intent intent = new Intent(this, LoginActivity.class);
            // The trimmed phone is saved as the username and passed to LoginActivity under
            // "setUsername".
            intent.putExtra("setUsername", phone.getText().toString().trim());
            startActivity(intent);
            finish();
        } else if (code == 0) {
            StringBaseData data2 = (StringBaseData) data;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_OK:
                if (checkEdit()) {
                    impl.register(1, phone.getText().toString(), pass.getText().toString(), et_code.getText().toString());
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_getCode:
                // The phone must be non-empty and pass Tools.checkIsPhoneNumber before a code is
                // requested and the countdown starts.
                if (StringUtils.isEmpty(phone.getText().toString())) {
                    T.showShort(this, "请输入手机号");

                } else if (!Tools.checkIsPhoneNumber(phone.getText().toString())) {
                    T.showShort(this, "手机格式错误,请重新输入");
                } else {
                    impl.getCheckCode(0, phone.getText().toString());
                    timeCheckcode();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Greys out and disables the button, then schedules a tick every 1000 ms starting at once.
     * Each tick hops to the UI thread because the timer runs on its own thread. With time = 59 the
     * label shows 59s, 58s ... 1s, and on the tick where time reaches 0 the button is re-enabled
     * and the task cancels itself.
     */
    private void timeCheckcode() {
        codes.setEnabled(false);
        codes.setBackgroundResource(R.drawable.edittext);
        codes.setTextColor(getResources().getColor(R.color.font_menu));
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (time <= 0) {
                            codes.setEnabled(true);
                            codes.setText("获取验证码");
                            task.cancel();
                            codes.setClickable(true);
                            codes.setBackgroundResource(R.drawable.edittext_orange);
                            codes.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            codes.setText("重新获取验证码(" + time + "s)");
                            codes.setClickable(false);
                            codes.setBackgroundResource(R.drawable.edittext);
                            codes.setTextColor(getResources().getColor(R.color.font_menu));
                        }
                        // Decrements after the check on every tick, so the first shown value is
                        // 59.
                        time--;
                    }
                });
            }
        };
        time = 59;
        timer.schedule(task, 0, 1000);


    }

    /**
     * Checks fields in order and shakes the first failing one with a toast: empty phone, bad phone
     * format, empty code, empty password, password under 6 characters, then a trimmed mismatch
     * with the repeat field. It returns true only when all of them pass.
     */
    private boolean checkEdit() {
        if (StringUtils.isEmpty(phone.getText().toString())) {
            T.showShort(this, "手机号不能为空");
            phone.startAnimation(shakeAnimation(5));
        } else if (!Tools.checkIsPhoneNumber(phone.getText().toString())) {
            T.showShort(this, "手机号码格式错误");
            phone.startAnimation(shakeAnimation(5));
        } else if (StringUtils.isEmpty(et_code.getText().toString())) {
            T.showShort(this, "验证码不能为空");
            et_code.startAnimation(shakeAnimation(5));
        } else if (StringUtils.isEmpty(pass.getText().toString())) {
            T.showShort(this, "密码不能为空");
            pass.startAnimation(shakeAnimation(5));
        } else if (pass.getText().toString().length() < 6) {
            T.showShort(this, "密码不应该少于6位");
            pass.startAnimation(shakeAnimation(5));
        } else if (!pass.getText().toString().trim().equals(pass_two.getText().toString().trim())) {
            T.showShort(this, "两次密码输入不一致");
            pass_two.startAnimation(shakeAnimation(5));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Slides a view by up to 10 pixels along x over 1000 ms. CycleInterpolator makes the offset
     * follow a sine wave `counts` times, so 5 gives five swings of 200 ms each, and the view ends
     * back in place.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
