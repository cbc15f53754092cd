/*
 * Edits one tag: initDate fills the field from "tagtoedit", and bt_save returns the trimmed text
 * as "tagfromedit" with RESULT_OK. The back button finishes without setting a result, so the
 * caller gets the default cancelled result.
 */
package com.elneza.lili.view.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;

/**
 * 编辑好友标签：带入tagtoedit，保存时以tagfromedit返回
 */
public class EditTagActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_tag);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUi() {
        ((TextView) findViewById(R.id.tv_title)).setText("编辑标签");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        et_tag = (EditText) findViewById(R.id.et_tag);
    }

    @Override
    protected void initDate() {
        et_tag.setText(getIntent().getStringExtra("tagtoedit"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_save) {
            setResult(RESULT_OK, new Intent().putExtra("tagfromedit", et_tag.getText().toString().trim()));
        }
        // Save also reaches this line, so the screen closes right after the result is set.
        finish();
    }
}
