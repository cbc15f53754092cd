/*
 * Changes the account password and then forces the user to log in again. onClick runs checkEdit
 * and, if it passes, sends the old and new passwords through IPublicImpl. When IPublicImpl calls
 * updateView, the screen posts a "finishActivity" event, clears the login flag and erases the
 * saved password.
 */
package com.elneza.lili.view.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;

import org.simple.eventbus.EventBus;

public class NewPasswordActivity extends BaseActivity implements View.OnClickListener, IBaseViewInterface {
    TextView top;
    EditText pass, new_pass, new_pass_to;
    /**
     * Built with this activity as both context and view callback, so results come back through
     * updateView.
     */
    IPublicImpl impl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.new_password_activity);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initUi() {
        impl = new IPublicImpl(this, this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bt_OK).setOnClickListener(this);
        top = (TextView) findViewById(R.id.tv_title);
        pass = (EditText) findViewById(R.id.et_pass);
        new_pass = (EditText) findViewById(R.id.et_new_pass);
        new_pass_to = (EditText) findViewById(R.id.et_new_pass_to);
    }

    @Override
    protected void initDate() {
        top.setText("修改密码");
    }

    @Override
    public void updateView(int code, Object data) {
        EventBus.getDefault().post("", "finishActivity");
        AppTools.setIsLogin(this, false);
        AppTools.setSP(this, "lili_password", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_OK:
                if (checkEdit()) {
                    // Request code 0; only the old and new passwords are sent, and the repeat
                    // field is used only for the match check.
                    impl.newPass(0, pass.getText().toString(), new_pass.getText().toString());
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Tests in a fixed order and toasts only the first failure: empty old password, empty new
     * password, empty repeat, new password under 6 characters, then a mismatch. The length check
     * counts untrimmed text while the match compares trimmed text, so "abc12 " (6 chars) passes
     * length and matches "abc12".
     */
    private boolean checkEdit() {
        if (StringUtils.isEmpty(pass.getText().toString())) {
            T.showShort(this, "旧密码不能为空");
        } else if (StringUtils.isEmpty(new_pass.getText().toString())) {
            T.showShort(this, "新密码不能为空");
        } else if (StringUtils.isEmpty(new_pass_to.getText().toString())) {
            T.showShort(this, "再次输入新密码");
        } else if (new_pass.getText().toString().length() < 6) {
            T.showShort(this, "密码不应该少于6位");
        } else if (!new_pass.getText().toString().trim().equals(new_pass_to.getText().toString().trim())) {
            T.showShort(this, "两次密码输入不一致");
        } else {
            return true;
        }
        return false;
    }
}
