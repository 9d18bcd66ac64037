/*
 * Hosts two CircleFriendFragment2 pages in a ViewPager tied to a TabLayout, one page per sort key,
 * both given the same optional topic from this fragment's arguments. Titles and sortKeys line up
 * by index. When a topic is given, a send action opens the publish screen, and refreshAll reloads
 * the posts of every page.
 */
package com.ws.community.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ws.community.R;
import com.ws.community.activity.publish.PublishActivity;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.adapter.home.TabPagerAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里圈tab主页
 */

public class CircleTabFragment extends TitleBarFragment<BaseFragmentActivity> {
    Context context;
    public static final String TOPIC_KEY = "topic_key";
    TopicBean topic;

    TabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    List<Fragment> fragments;
    List<String> titles;
    /**
     * Index i here pairs with titles.get(i) and becomes that page's SORT_KEY.
     */
    String[] sortKeys = {"0", "2"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_circle_friend_tab);
        context = getActivity();
        loadArguments();
        initViews();
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return false;
    }

    private void loadArguments() {
        hideAppBar();
        Bundle args = getArguments();
        if (args != null) {
            topic = (TopicBean) args.getSerializable(TOPIC_KEY);
        }
    }

    private void initViews() {
        tabLayout = (TabLayout) findView(R.id.tabLayout);

        viewPager = (ViewPager) findView(R.id.tabmain_viewPager);


        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        titles.add("最新发布");
        titles.add("精华");

        for (int i = 0; i < sortKeys.length; i++) {
            CircleFriendFragment2 fragment = new CircleFriendFragment2();
            Bundle bundle = new Bundle();
            // Each page gets the same topic, possibly null, and its own sort key.
            bundle.putSerializable(CircleFriendFragment2.TOPIC_KEY, topic);
            bundle.putString(CircleFriendFragment2.SORT_KEY, sortKeys[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // A limit equal to the page count keeps both pages alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), context, titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The send menu is offered only when a topic was passed.
        if (topic != null) {
            getActivity().getMenuInflater().inflate(R.menu.menu_send_post, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // After goBack the home case runs on into default, so the superclass also handles the
            // item and its result is returned.
            case android.R.id.home:
                goBack();
            default:
                result = super.onOptionsItemSelected(item);
                break;
            case R.id.action_send:
                // Started without a request code, so this screen is not told whether a post was
                // published.
                startActivity(new Intent(context, PublishActivity.class));
                result = true;
                break;
        }
        return result;
    }

    /**
     * Needs initViews to have run, and each page must have passed its own initView, since
     * refreshPosts builds requests with that page's context.
     */
    public void refreshAll() {
        for (int i = 0; i < fragments.size(); i++) {
            CircleFriendFragment2 fragment = (CircleFriendFragment2) fragments.get(i);
            fragment.refreshPosts();
        }
    }
}
