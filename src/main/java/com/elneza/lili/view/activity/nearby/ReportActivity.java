/*
 * Lets the user pick one reason from a fixed list and report the picture whose id was passed in as
 * the "picId" extra. A row tap stores its index in pos and tells the adapter. Submit sends the
 * reason text through IReportImpl, and the reply shows a toast and closes the screen.
 */
package com.elneza.lili.view.activity.nearby;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.ao.IReport;
import com.elneza.lili.ao.impl.IReportImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.adapter.ReportAdapter;

/**
 * 举报实现类
 */
public class ReportActivity extends BaseActivity implements IViewInterface,
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	public static final String TAG = "ReportActivity";
	private RelativeLayout backRL;
	private TextView titleTV;// title
	private RelativeLayout rightRL;
	private TextView rightTV;// rightTextView
	private ImageView rightIV;// rightImageView
	private IReport impl;
	private String picId;
	private ListView listView;
	private ReportAdapter adapter;
	/**
	 * Reasons are sent as text, looked up by the tapped row's index, so the adapter's rows must
	 * keep this order.
	 */
	public static String[] reports = new String[] { "色情", "谣言", "恶意营销",
			"诱导分享", "侮辱诋毁", "政治敏感", "违法(暴力恐怖、违禁品)", "其他" };
	/**
	 * Index of the chosen reason; -1 means none is chosen yet, which blocks submission.
	 */
	private int pos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		impl = new IReportImpl(this, this);
		// picId is read once here and sent with the report.
		picId = getIntent().getStringExtra("picId");
		setContentView(R.layout.activity_report);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		backRL = (RelativeLayout) findViewById(R.id.rl_back);
		titleTV = (TextView) findViewById(R.id.tv_title);
		rightRL = (RelativeLayout) findViewById(R.id.rl_ok);
		rightIV = (ImageView) findViewById(R.id.iv_right);
		rightTV = (TextView) findViewById(R.id.tv_right);
		listView = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void initDate() {
		titleTV.setText("举报");
		rightTV.setText("提交");
		rightIV.setVisibility(View.GONE);
		rightTV.setVisibility(View.VISIBLE);
		adapter = new ReportAdapter(this, reports);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backRL.setOnClickListener(this);
		rightRL.setOnClickListener(this);
	}

	@Override
	public void getDataFail(int code, String error) {

	}

	@Override
	public void updateView(int code, Object data) {
		// Any reply that reaches this method is treated as success.
		T.showShort(this, "举报成功!");
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_ok:
			if (pos < 0) {
				T.showShort(this, "请先选择举报原因");
			} else
				impl.add(1, reports[pos], picId);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		pos = position;
		adapter.resetPosition(position);
	}
}
