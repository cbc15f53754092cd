/*
 * Shows suitable industries and foods for a comma-separated "atts" string from the intent.
 * GetIndustryFoodDAO turns that string into IndustryFoodData, and the string is also split into
 * two or three labels shown above the lists. The industries and foods each get their own
 * LoveGodAdapter on a CanGetHeightListView. The back row finishes the activity.
 */
package com.elneza.lili.view.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.view.CanGetHeightListView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.model.GetIndustryFoodDAO;
import com.elneza.lili.model.data.IndustryFoodData;
import com.elneza.lili.view.adapter.LoveGodAdapter;

/**
 * 适宜的行业和食物
 *
 */
public class IndustryFoodActivity extends BaseActivity {

	public static final String TAG = "IndustryFoodActivity";

	private CanGetHeightListView industryList;
	private CanGetHeightListView foodList;
	private GridView gridView;
	private LoveGodAdapter industryAdapter, foodAdapter;
	private IndustryFoodData industryFoodData;
	private TextView tv1,tv2,tv3,titleTV;
	private LinearLayout ll3;
	private String atts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_industry_food);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		atts = getIntent().getStringExtra("atts");
		industryList = (CanGetHeightListView) findViewById(R.id.list_industry);
		foodList = (CanGetHeightListView) findViewById(R.id.list_food);
		gridView = (GridView) findViewById(R.id.grid);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		titleTV = (TextView) findViewById(R.id.tv_title);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDate() {
		titleTV.setText("适宜的行业和食物");
		industryFoodData = GetIndustryFoodDAO.getIndustryFood(atts);
		// atts is split on the full-width comma "，" and must give at least two parts, or att[1]
		// throws. A null atts would fail at the split.
		String[] att = atts.split("，");
		tv1.setText(att[0]);
		tv2.setText(att[1]);
		// For "A，B" the third row is hidden. For "A，B，C" tv3 shows "C", and any parts after the
		// third are not shown.
		if (att.length <= 2) {
			ll3.setVisibility(View.GONE);
		}else {
			tv3.setText(att[2]);
		}
		// Both lists use the same adapter class, fed with the industry and food lists of the one
		// IndustryFoodData.
		industryAdapter = new LoveGodAdapter(this, industryFoodData.getIndustrys());
		foodAdapter = new LoveGodAdapter(this, industryFoodData.getFoods());
		industryList.setAdapter(industryAdapter);
		foodList.setAdapter(foodAdapter);
	}
}
