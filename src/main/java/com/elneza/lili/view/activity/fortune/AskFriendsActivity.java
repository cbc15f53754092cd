package com.elneza.lili.view.activity.fortune;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;

/**
 * Shows a titled screen that binds a RecyclerView, and the back control closes it. initDate relies
 * on initUi having bound titleTV.
 */
public class AskFriendsActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "AddFriendsActivity";
	private TextView titleTV;
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ask_friends);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		titleTV=(TextView) findViewById(R.id.tv_title);
		recyclerView=(RecyclerView) findViewById(R.id.rv);
	}

	@Override
	protected void initDate() {
		titleTV.setText("添加联系人");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_back:
				finish();
				break;
		}
	}
}
