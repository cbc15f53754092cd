/*
 * Lets the user search for and pick a place. initDate pre-fills the search box with the part of
 * the "location" extra before "||". The search button sends the text to PoiSearch, and its results
 * fill both places and the list adapter in the same order, so a row position indexes straight into
 * places. Tapping a row posts the title and snippet joined by "||", then finishes.
 */
package com.elneza.lili.view.activity.amap;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.poisearch.PoiSearch;
import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选地点：按关键词搜索地点，点选后以 "名称||地址" 发到 EventBus "setLocation" 并关闭
 */
public class PoiAroundActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	private EditText searchET;
	private ArrayAdapter<String> adapter;
	/**
	 * Replaced whole by each search result and must stay in step with the adapter rows.
	 */
	private List<PoiSearch.PoiItem> places = new ArrayList<PoiSearch.PoiItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_poi_around);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		searchET = (EditText) findViewById(R.id.et_search);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: title "Park" and snippet "1 Main St" post "Park||1 Main St", the same
				// form that initDate splits.
				EventBus.getDefault().post(places.get(position).getTitle() + "||" + places.get(position).getSnippet(), "setLocation");
				finish();
			}
		});
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PoiSearch.search(searchET.getText().toString(), "", PoiAroundActivity.this);
			}
		});
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDate() {
		String location = getIntent().getStringExtra("location");
		// split takes a regex, which is why the pipes are escaped. "Park||1 Main St" gives "Park",
		// and a value without "||" is used whole.
		searchET.setText(location == null ? "" : location.split("\\|\\|")[0]);
	}

	@Override
	public void onPoiSearched(List<PoiSearch.PoiItem> result) {
		// Assigned before the adapter is refilled, so a click always indexes the list that the
		// rows show.
		places = result;
		adapter.clear();
		for (PoiSearch.PoiItem item : result) {
			adapter.add(item.getTitle() + "  " + item.getSnippet());
		}
	}
}
