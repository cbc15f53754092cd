/*
 * Lists the stored things and shows only the entries whose isHidden is "false". Tapping the count
 * header unhides every entry and saves that change. setThingsAll reloads thingsAll from
 * ThingDbTools.queryAll and refills things, which is the list the adapter shows. EventBus events
 * trigger a reload, a refresh of the empty-state text, or the adapter's explosion effect;
 * subscriptions last from onCreate to onDestroy.
 */
package com.elneza.lili.view.activity.fortune;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.ui.ScrollOverListView;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.adapter.ThingAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AllThingActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	public static final String TAG = "AllThingActivity";
	private TextView titleTV;
	private TextView allThingCountTV;
	private ScrollOverListView list;
	private ThingAdapter thingAdapter;
	/**
	 * The adapter holds the things list instance, so both lists are only cleared and refilled in
	 * place, never reassigned.
	 */
	private ArrayList<ThingData> thingsAll = new ArrayList<ThingData>();
	private ArrayList<ThingData> things = new ArrayList<ThingData>();
	private TextView noThingTV;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_all_thing);
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initUi() {
		titleTV = (TextView) findViewById(R.id.tv_title);
		allThingCountTV = (TextView) findViewById(R.id.tv_all_thing_count);
		list = (ScrollOverListView) findViewById(R.id.list);
		noThingTV = (TextView) findViewById(R.id.tv_no_thing);
		list.setOnItemClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		allThingCountTV.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		titleTV.setText("所有事项");
		thingAdapter = new ThingAdapter(this, things,"all");
		list.setAdapter(thingAdapter);
		setThingsAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_all_thing_count:
				// Acts only while some entries are hidden from the list.
				if (things.size() < thingsAll.size()) showAllThing();

				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Saves isHidden "false" through ThingDbTools for each hidden entry, then shows the full list.
	 * The empty branch is reached only when nothing is stored.
	 */
	private void showAllThing() {
		for(int i=0;i<thingsAll.size();i++){
			if("true".equals(thingsAll.get(i).getIsHidden())){
				thingsAll.get(i).setIsHidden("false");
				ThingDbTools.updateThing(this, thingsAll.get(i));
			}
		}
		things.clear();
		things.addAll(thingsAll);
		if (things.size() > 0) {
			list.setVisibility(View.VISIBLE);
			noThingTV.setVisibility(View.GONE);

		} else {
			list.setVisibility(View.GONE);
			noThingTV.setVisibility(View.VISIBLE);
			if (thingsAll.size() > 0) {
				noThingTV.setText("点击上面全部事项,即可查看隐藏事项");
			} else {
				noThingTV.setText("暂未添加事项");
			}
		}
		thingAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, so callers must clear things first. Only an isHidden value of
	 * exactly "false" counts as visible, so null or any other value keeps an entry off the list.
	 */
	private void setTodoData() {
		for (int i = 0; i < thingsAll.size(); i++) {
			if ("false".equals(thingsAll.get(i).getIsHidden())) {
				things.add(thingsAll.get(i));
			}
		}
	}

	/**
	 * Clears both lists before querying so repeated reloads don't duplicate entries. The header
	 * shows the total count, for example "所有事项 ( 3 )", and shows no number when the store is
	 * empty.
	 */
	private void setThingsAll() {
		things.clear();
		thingsAll.clear();
		thingsAll.addAll(ThingDbTools.queryAll());
		if (thingsAll.size() > 0) {
			allThingCountTV.setText("所有事项 ( " + thingsAll.size() + " )");
		} else {
			allThingCountTV.setText("所有事项");
		}
		setTodoData();
		if (things.size() > 0) {
			list.setVisibility(View.VISIBLE);
			noThingTV.setVisibility(View.GONE);
		} else {
			list.setVisibility(View.GONE);
			noThingTV.setVisibility(View.VISIBLE);
			// If things exist but all are hidden, the text points the user to the header; it says
			// nothing has been added only when the store is empty.
			if (thingsAll.size() > 0) {
				noThingTV.setText("点击上面全部事项,即可查看隐藏事项");
			} else {
				noThingTV.setText("暂未添加事项");
			}
		}
		thingAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新数据
	 */
	@Subscriber(tag = "refeshThing")
	public void refeshThing(String value) {
		// Any value except "mod" is also forwarded as "refeshThing1" before this screen reloads.
		if(!"mod".equals(value)){
			EventBus.getDefault().post("","refeshThing1");
		}
		setThingsAll();
	}

	@Subscriber(tag = "showNoThing")
	public void showNoThing(String value) {
		// Always forwards "refeshThing1", then recomputes visibility from the current lists
		// without reloading them.
		EventBus.getDefault().post("","refeshThing1");
		if (things.size() > 0) {
			list.setVisibility(View.VISIBLE);
			noThingTV.setVisibility(View.GONE);
		} else {
			list.setVisibility(View.GONE);
			noThingTV.setVisibility(View.VISIBLE);
			if (thingsAll.size() > 0) {
				noThingTV.setText("点击上面全部事项,即可查看隐藏事项");
			} else {
				noThingTV.setText("暂未添加事项");
			}
		}
	}

	@Subscriber(tag = "explosionThingView_all")
	public void explosionFiledView(String value) {
		thingAdapter.explosionField();
	}
}
