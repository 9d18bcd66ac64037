/*
 * Supplies the fragment pages of the comment tabs by reusing TabPagerAdapter unchanged; the
 * constructor passes the fragment manager, context, titles and fragments straight through.
 */
package com.ws.community.adapter.comment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ws.community.adapter.home.TabPagerAdapter;

import java.util.List;

/**
 * The tabs of the comment pages.
 */
public class CommentPagerAdapter extends TabPagerAdapter {

	public CommentPagerAdapter(FragmentManager fm, Context context, List<String> titles, List<Fragment> fragments) {
		super(fm, context, titles, fragments);
	}
}
