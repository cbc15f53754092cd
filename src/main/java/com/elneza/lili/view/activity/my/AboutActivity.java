/*
 * Builds the about screen: initUi finds the views and creates IPublicImpl with this activity as
 * the view callback, and initDate sets the title, logo and version text, then asks for the about
 * data under request code 0. When the data arrives, updateView copies four contact fields from the
 * AboutData into their text views. The back row finishes the activity.
 */
package com.elneza.lili.view.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.AboutData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;

public class AboutActivity extends BaseActivity implements View.OnClickListener,IBaseViewInterface{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about_activity);
		super.onCreate(savedInstanceState);
	}

	TextView title,tv_code;
	ImageView logo;
	IPublicImpl impl;
	@Override
	protected void initUi() {
		impl = new IPublicImpl(this, this);
		title = (TextView) findViewById(R.id.tv_title);
		tv_code = (TextView) findViewById(R.id.tv_code);
		logo = (ImageView) findViewById(R.id.iv_logo);
		hezuo = (TextView) findViewById(R.id.tv_hezuo);
		weixin = (TextView) findViewById(R.id.tv_weixin);
		sina = (TextView) findViewById(R.id.tv_sina);
		qq = (TextView) findViewById(R.id.tv_qq);
		findViewById(R.id.rl_back).setOnClickListener(this);
	}


	TextView hezuo,weixin,sina,qq;
	@Override
	protected void initDate() {
		title.setText("关于我们");
		logo.setImageResource(R.mipmap.ic_launcher_1025);
		// The version label is the fixed prefix followed by whatever AppTools.getCurrentVersion
		// returns for this context.
		tv_code.setText("历历 V." + AppTools.getCurrentVersion(this));
		impl.getAbout(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void updateView(int c, Object o) {
		// Code 0 is the tag initDate passed to getAbout, so only that reply is treated as
		// AboutData; any other code is ignored.
		if (c == 0) {
			AboutData aboutData = (AboutData) o;
			hezuo.setText(aboutData.getData().getBusinessCooperate());
			weixin.setText(aboutData.getData().getTencentWechat());
			sina.setText(aboutData.getData().getSinaBlog());
			qq.setText(aboutData.getData().getOfficialQq());
		}
	}

}
