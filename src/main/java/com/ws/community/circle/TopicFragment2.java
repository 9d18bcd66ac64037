/*
 * Builds a title-bar screen with three swipeable tabs, two user lists and a map of nearby users,
 * each given listType 1 and the sort value for its position in sortValues. A TopicBean in the
 * arguments sets the toolbar title and the send-post menu; without one the app bar is hidden. The
 * search icon opens the post search screen, and the filter text opens a dialog whose choice
 * reaches only the selected tab as a gender code.
 */
package com.ws.community.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ws.community.R;
import com.ws.community.activity.publish.PublishActivity;
import com.ws.community.activity.search.SearchPostActivity;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.adapter.home.TabPagerAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.LazyFragment;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.view.widget.ViewPagerFixMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题页面
 */
public class TopicFragment2 extends TitleBarFragment<BaseFragmentActivity> implements View.OnClickListener {
	public static final String TOPIC_KEY = "topic_key";
	Context context;
	TopicBean topic;
	/**
	 * Indexed by tab position and passed as the sort value: 0 gives the nearby list, 1 the active
	 * list, 2 the map tab.
	 */
	int[] sortValues = new int[] {0,1,2};
	String[] tabTitles = new String[] {"附近","活跃","地图"};
	TabLayout tabLayout;
	List<Fragment> fragments;
	List<String> titles;
	TabPagerAdapter pagerAdapter;
	TextView searchView;
	TextView filterView;
	ViewPagerFixMap viewPager;


	/**
	 * The layout is set first because the toolbar and tab setup both look up views in it.
	 */
	@Override protected void initView(Bundle state)
	{

		setContentLayout(R.layout.fragment_user_list_tab);
		context = getActivity();
		initToolbar();
		initTabs();
	}
	private void initToolbar() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			topic = (TopicBean) bundle.getSerializable(TOPIC_KEY);
		}
		if(topic!=null) {
			toolbar.setTitle(topic.getName());
			toolbar.inflateMenu(R.menu.menu_send_post);
		}else
			hideAppBar();

	}

	private void initTabs() {
		searchView = (TextView)findViewById(R.id.tv_search);
		filterView = (TextView)findViewById(R.id.tv_filter);
		// The search string resource is drawn with this icon font from the assets.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		searchView.setTypeface(iconfont);
		searchView.setText(R.string.sousuo_icon);
		searchView.setOnClickListener(this);
		filterView.setOnClickListener(this);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPagerFixMap) findViewById(R.id.tabmain_viewPager);

		fragments = new ArrayList<>();
		titles = new ArrayList<>();
		titles.add(tabTitles[0]);
		titles.add(tabTitles[1]);
		titles.add(tabTitles[2]);
		// The first two pages are FansListFragments with listType 1 that differ only in the mode;
		// the third is the map of the nearby users.
		for (int i = 0; i < 3; i++) {
			// Every page, the map included, receives FUNCTION_KEY 1 and its own sort value.
			LazyFragment fragment = i < 2 ? new FansListFragment() : new NearbyMapFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(FansListFragment.FUNCTION_KEY, 1);
			bundle.putInt(FansListFragment.sortKey, sortValues[i]);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// A limit equal to the page count keeps all three pages loaded, so switching tabs does not
		// rebuild their views.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), context, titles, fragments);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
	}

	@Override  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The send-post menu appears only on a topic page.
		if(topic!=null) {
			getActivity().getMenuInflater().inflate(R.menu.menu_send_post, menu);
		}
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {

			case R.id.action_send:
				Intent intent = new Intent(context, PublishActivity.class);
				startActivity(intent);
				return true;
			case android.R.id.home:
				goBack();

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
				if (v.getId() == R.id.tv_search) {
					Intent searchIntent = new Intent(context, SearchPostActivity.class);
					searchIntent.putExtra("searchType", 1);
					startActivity(searchIntent);
				}else if(v.getId()==R.id.tv_filter){
					// The choices differ from the codes: the first passes 2, the second 1, and the
					// third 0, which FansListFragment.setGender turns into an empty filter.
					new MaterialDialog.Builder(context).items(
							new String[] { "只看女生","只看男生","查看全部" }).itemsCallback(
							new MaterialDialog.ListCallback() {
								@Override
								public void onSelection(MaterialDialog dialog,
											   View view, int which, CharSequence text) {
									switch (which) {
										case 0:
											applyGenderFilter(2);
											break;
										case 1:
											applyGenderFilter(1);
											break;
										case 2:
											applyGenderFilter(0);
											break;
									}
								}
							}).show();
				}
	}

	/**
	 * Only the selected tab is filtered: the map tab gets setSexFilter, and any other tab is cast
	 * to FansListFragment and reloads through setGender. The other tabs keep their old filter.
	 */
	public void applyGenderFilter(int gender) {
		if(fragments !=null) {



			for (int i = 0; i < fragments.size(); i++) {
				if(i==tabLayout.getSelectedTabPosition()){
					if(fragments.get(tabLayout.getSelectedTabPosition()) instanceof NearbyMapFragment){
						((NearbyMapFragment)fragments.get(tabLayout.getSelectedTabPosition())).setSexFilter(gender);
					}else {
						((FansListFragment) fragments.get(tabLayout.getSelectedTabPosition())).setGender(gender);
					}
				}
			}

		}
	}
}
