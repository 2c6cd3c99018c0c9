/*
 * Backs a ViewPager with a caller-supplied fragment list: page n shows fragments.get(n), and the
 * page count is the list size.
 */
package com.telvetra.app.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器: 每页一个 Fragment, 顺序同列表。
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference, not copied, so edits to the caller's list are the pager's data.
	 */
	private List<Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
