/*
 * Lists tests with a title, a taker count, a rounded logo and a button styled as taken or not
 * taken. The taken state is kept through SPUtils under each test's id, read on every bind. Tapping
 * a row opens WebViewActivity with the test's url, title and content, and if the test was not yet
 * marked, marks it one second later and restyles the button.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvotro.utils.SPUtils;

import com.elneza.lili.R;
import com.elneza.lili.entity.TestData;
import com.elneza.lili.view.PicassoRoundRole;
import com.elneza.lili.view.activity.my.WebViewActivity;
import com.loopj.android.image.SmartImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TestAdapter extends BaseAdapter {
	Context context;
	List<TestData.Test> list;
	public TestAdapter(Context context, List<TestData.Test> list) {  
        this.context = context;
        this.list = list;  
    }  
	@Override
	public int getCount() {
		// A null list shows no rows.
		return  list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	class ViewHolder{
		SmartImageView iv_collect;
		TextView title; 
		TextView num;
		TextView test;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.test_adapter,null);
			holder.title=(TextView)convertView.findViewById(R.id.tv_ti1);
			holder.num=(TextView)convertView.findViewById(R.id.tv_num1);
			holder.iv_collect=(SmartImageView) convertView.findViewById(R.id.iv_tou1);
			holder.test=(TextView)convertView.findViewById(R.id.bt_test);
			//绑定
			convertView.setTag(holder);
		}else{
			//复用
			holder=(ViewHolder)convertView.getTag();
		}
		//数据设置
		holder.title.setText(list.get(position).getTitle());
		holder.num.setText("已有"+list.get(position).getTestCount()+"人测试过");
		// The logo is loaded at 80x80 pixels with the same drawable as placeholder and error
		// image, then rounded by PicassoRoundRole.
		Picasso.with(context).load(list.get(position).getLogo())
		.resize(80, 80)
		.placeholder(R.drawable.default_error)
		.error(R.drawable.default_error)
		.transform(new PicassoRoundRole())
		.into(holder.iv_collect);
		// A stored key equal to the test id marks the test as taken, else a reused row is reset to
		// untaken; the stored value is an empty string and is never read.
		if(SPUtils.contains(context, list.get(position).getTestId())){
			holder.test.setText("已测试");
			holder.test.setTextColor(context.getResources().getColor(R.color.font_gray_one));
			holder.test.setBackgroundResource(R.drawable.button_hui);
		}else{
			holder.test.setText("去测试");
			holder.test.setTextColor(context.getResources().getColor(R.color.white));
			holder.test.setBackgroundResource(R.drawable.my_button_blue);
		}
		//跳转	
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", list.get(position).getUrl());
				intent.putExtra("title", list.get(position).getTitle());
				intent.putExtra("content", list.get(position).getContent());
				context.startActivity(intent);
				//设置已测试
				if(!SPUtils.contains(context, list.get(position).getTestId())){
					// The one-second delay runs on the Handler of the thread handling the click,
					// so the later button change lands while the opened screen is starting.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Storing the id as a key is what later binds check with contains; the
							// button is restyled through the holder captured at bind time.
							SPUtils.put(context, list.get(position).getTestId(), "");
							holder.test.setText("已测试");
							holder.test.setTextColor(context.getResources().getColor(R.color.font_gray_one));
							holder.test.setBackgroundResource(R.drawable.button_hui);
						}
					}, 1000);
				}
			}
		});
		return convertView;
	}
	
}
