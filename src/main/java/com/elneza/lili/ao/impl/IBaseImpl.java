/*
 * Gives each network helper subclass one ProgressDialog that its request callbacks hide and that
 * callers or subclasses can show or relabel. The constructor builds the dialog and dismisses it at
 * once, so it starts hidden.
 */
package com.elneza.lili.ao.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import cn.norvotro.utils.T;

public class IBaseImpl {

	private Context context;

	private ProgressDialog mProgressDialog;

	public IBaseImpl(Context context) {
		this.context = context;
		mProgressDialog = T.createProgressDialog(this.context);
		dismissProgressDialog();
	}
	
	/**
	 * 显示等待进度条
	 */
	public void showProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		} else {
			mProgressDialog = T.createProgressDialog(context);
		}
	}
	
	/**
	 * 取消等待进度条
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			Log.d("seed", "dismiss");
		}
		mProgressDialog.dismiss();
	}
	
	/**
	 * 改变等待进度条文字
	 * @param msgString
	 */
	public void setMessage(String msgString) {
		if (mProgressDialog != null) {
			mProgressDialog.setMessage(msgString);
		}
	}
}
