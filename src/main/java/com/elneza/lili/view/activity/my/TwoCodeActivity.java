/*
 * Shows a titled QR-code screen whose only action, the back row, closes it.
 */
package com.elneza.lili.view.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;

/**
 * 我的二维码
 */
public class TwoCodeActivity extends BaseActivity{

    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.two_code_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUi() {
        title = (TextView) findViewById(R.id.tv_title);

        // The back row just finishes the activity; no result is returned.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initDate() {
        title.setText("二维码");
    }
}
