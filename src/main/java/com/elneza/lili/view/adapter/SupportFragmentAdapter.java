/*
 * Serves the given fragments as ViewPager pages in list order. The page count is the list size.
 */
package com.elneza.lili.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页即给定的 Fragment
 */
public class SupportFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public SupportFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
