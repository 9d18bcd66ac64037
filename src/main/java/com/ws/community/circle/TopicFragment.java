/*
 * Shows the posts of one topic as two swipeable tabs. initView reads the topic from the arguments
 * and sets up the toolbar, then builds the pager. Each tab is a CircleFriendFragment that gets the
 * same topic and its own sort key, so the two pages differ only in that key. Without a topic, the
 * app bar is hidden and no send-post menu is added. refreshPages asks every tab to reload.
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
import android.view.View;

import com.ws.community.R;
import com.ws.community.activity.publish.PublishActivity;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.adapter.home.TabPagerAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends TitleBarFragment<BaseFragmentActivity> {

    public static final String TOPIC_KEY = "topic_key";
    Context context;
    TopicBean topic;

    TabPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    List<Fragment> fragments;
    List<String> titles;

    /**
     * Holds the sort key for each tab position: tab 0 gets "0" and tab 1 gets "7". Its length must
     * match the loop count and the titles list in setupTabs.
     */
    String[] sortKeys = new String[]{"0", "7"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_circle_friend_tab);
        context = getActivity();
        // setupTopicBar must run before setupTabs because the tabs copy the topic field into their
        // arguments. In the other order every tab would receive null.
        setupTopicBar();
        setupTabs();
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return false;
    }

    private void setupTopicBar() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            topic = (TopicBean) bundle.getSerializable(TOPIC_KEY);
        }
        // topic stays null when there are no arguments or nothing is stored under TOPIC_KEY, and
        // that case hides the app bar.
        if (null != topic) {
            toolbar.setTitle(topic.getName());

            toolbar.inflateMenu(R.menu.menu_send_post);
            toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else
            hideAppBar();
    }

    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        titles.add("最新发布");
        titles.add("最新互动");


        // Builds exactly two tabs to match the two titles above. A null topic is still put into
        // each bundle.
        for (int i = 0; i < 2; i++) {
            CircleFriendFragment fragment = new CircleFriendFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable(TOPIC_KEY, topic);

            bundle.putString("sort_key", sortKeys[i]);

            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
        // The limit equals the page count, so both pages are kept when they are off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), context, titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the send-post item only when a topic is set, matching setupTopicBar.
        if (null != topic)
            getActivity().getMenuInflater().inflate(R.menu.menu_send_post, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            //点击编辑按钮跳转到发帖界面
            case R.id.action_send:
                startActivity(new Intent(context, PublishActivity.class));
                ret = true;
                break;
            case android.R.id.home:
                goBack();
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Call this only after initView, because fragments is created in setupTabs. The cast holds
     * because only CircleFriendFragment instances are added.
     */
    public void refreshPages() {
        for (int i = 0; i < fragments.size(); i++) {
            CircleFriendFragment fragment = (CircleFriendFragment) fragments.get(i);
            fragment.reload();
        }
    }
}
