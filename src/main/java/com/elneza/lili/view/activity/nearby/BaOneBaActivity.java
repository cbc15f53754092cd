/*
 * Lets the user write a post with a toggle that sets a 0 or 1 flag, then sends it through
 * ITopicImpl together with the id taken from the intent. Back asks for confirmation before
 * closing. The OK button rejects empty text and otherwise submits. When updateView gets code 0,
 * the screen closes, shows a short notice and posts the reply's integer on the event bus under the
 * tag "BaOneBa".
 */
package com.elneza.lili.view.activity.nearby;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;
import cn.norvotro.view.ToggleButton;
import cn.norvotro.view.TwoButtonDialog;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.IntBaseData;
import com.elneza.lili.view.IBaseViewInterface;

import org.simple.eventbus.EventBus;

public class BaOneBaActivity extends BaseActivity implements ToggleButton.OnToggleChanged,View.OnClickListener,IBaseViewInterface {

    EditText content;
    ToggleButton swich;
    ImageView iv_Ok;
    TextView title;
    /**
     * Holds 1 while the toggle is on and 0 while it is off, and is sent as-is with the post. It
     * stays 0 if the toggle is never touched.
     */
    int isOn = 0;
    String id = "";
    ITopicImpl impl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ba_one_ba);
        super.onCreate(savedInstanceState);
        // The activity is passed twice, once as a BaseActivity and once as the IBaseViewInterface
        // it implements.
        impl = new ITopicImpl(this,this);
    }
    @Override
    protected void initUi() {
        id = getIntent().getStringExtra("id");
        swich = (ToggleButton) findViewById(R.id.tb_hidden); 
        swich.setOnToggleChanged(this);
        iv_Ok = (ImageView) findViewById(R.id.iv_right);
        title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        content = (EditText) findViewById(R.id.et_content);

    }

    @Override
    protected void initDate() {
        title.setText("八一八");
        iv_Ok.setImageResource(R.drawable.icon_ok);
        iv_Ok.setVisibility(View.VISIBLE);

    }
	@Override
	public void onToggle(boolean on) {
		if(on){
            isOn = 1;
		}else{
            isOn = 0;
		}		
	}

    private void showDialogCancel() {
        TwoButtonDialog.Builder alert = new TwoButtonDialog.Builder(this);

        alert.setMessage("确定放弃此次编辑?");
        alert.setNegativeButton("继续编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes the screen and drops the typed text; the negative button only
                // closes the dialog.
                finish();
                dialog.dismiss();

            }
        });

        alert.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                showDialogCancel();
                break;
            case R.id.rl_ok:
                if (StringUtils.isEmpty(content.getText().toString())){
                    T.showShort(this,"话题内容不能为空");
                    break;
                }
                // The first argument is 0, the same code that updateView checks before treating
                // the data as IntBaseData.
                impl.setBaOneBa(0,content.getText().toString(),isOn,id);
                break;
        }
    }

    @Override
    public void updateView(int code, Object data) {
        if (code == 0) {
            IntBaseData intd = (IntBaseData) data;
            finish();
            T.showShort(this, "发表成功");
            // The payload is the reply's getData() wrapped as an Integer. A subscriber needs the
            // "BaOneBa" tag and an Integer parameter to receive it.
            EventBus.getDefault().post(Integer.valueOf(intd.getData()),"BaOneBa");
        }
    }
}
