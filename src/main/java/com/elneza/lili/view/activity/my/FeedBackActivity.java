/*
 * Runs the feedback form. Submitting requires a login, and otherwise shows a dialog that offers
 * LoginActivity. The content field must be non-empty. The content and QQ text then go to
 * IPublicImpl.getFeedBack under request code 0, and when that code comes back through updateView
 * the screen shows thanks and finishes.
 */
package com.elneza.lili.view.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;
import cn.norvotro.view.TwoButtonDialog;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, IBaseViewInterface{

	EditText content, QQ;
	TextView title;
	IPublicImpl impl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.feedback_activity);
		super.onCreate(savedInstanceState);
		impl = new IPublicImpl(this, this);
	}

	@Override
	protected void initUi() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("意见反馈");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
		content = (EditText) findViewById(R.id.et_content);
		QQ = (EditText) findViewById(R.id.et_QQ);
	}

	@Override
	protected void initDate() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			if(!AppTools.isLogin(this)){
				showDialogCancel();
			}else{
				// Only the content field is required. The QQ text is sent as typed, even when
				// empty.
				if(StringUtils.isEmpty(content.getText().toString())){
					T.showShort(this, "请填写您对我们的意见或建议");
				}else{
					impl.getFeedBack(0,content.getText().toString(),QQ.getText().toString());
				}
			}
			break;
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/** 如果没有登录就提示去登录 */
	private void showDialogCancel() {
		// The negative button only closes the dialog. The positive one opens LoginActivity without
		// finishing this screen, so the typed feedback is still here when the user returns.
		TwoButtonDialog.Builder alert = new TwoButtonDialog.Builder(this);
		alert.setMessage("还未登录是否现在登录？");
		alert.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(FeedBackActivity.this, LoginActivity.class));
				dialog.dismiss();
			}
		});
		alert.create().show();
	}

	@Override
	public void updateView(int c, Object o) {
		// Code 0 matches the getFeedBack request, so the thanks toast and finish happen only after
		// that reply.
		if(c == 0){
			T.showShort(this, "感谢您的意见，我们会再接再厉");
			finish();
		}
	}

}
