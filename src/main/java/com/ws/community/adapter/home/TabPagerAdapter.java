/*
 * Supplies the fragment pages of a tab bar as a FragmentPagerAdapter, taking page i's fragment
 * from the fragments list and its title from the titles list at the same index.
 */
package com.ws.community.adapter.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tab bar: one fragment and one title each.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private final List<String> titles;
	private final List<Fragment> fragments;

	/**
	 * Both lists are kept as given; their sizes are not checked against each other.
	 */
	public TabPagerAdapter(FragmentManager fm, Context context, List<String> titles, List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The count follows fragments alone, so titles needs at least as many entries, or
		// getPageTitle throws for the last pages.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
