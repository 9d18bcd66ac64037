/*
 * Hosts a tab strip over a ViewPager of CommentFragment pages, with the page set and toolbar title
 * chosen by the FUNCTION_KEY argument. initView reads that argument in setupToolbar before
 * setupPages builds the pages, so that call order matters. Each page gets its tab type through
 * CommentFragment.PAGE_KEY. For functions 3 and 4 the static praiseMode flag is also set, and
 * CommentFragment reads it on each praise-tab load.
 */
package com.ws.community.comment.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ws.community.R;
import com.ws.community.adapter.comment.CommentPagerAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：评论tabFragment
 */
public class CommentTabFragment extends TitleBarFragment<BaseFragmentActivity> {

    public static final String FUNCTION_KEY = "funcation_key";
    /**
     * Static and shared: set only in setupPages for functions 3 and 4 and read by every
     * CommentFragment at load time, so the last tab fragment built decides it for all of them.
     */
    public static boolean praiseMode = false;
    List<Fragment> fragments;
    ViewPager viewPager;
    Context context;
    CommentPagerAdapter pagerAdapter;
    TabLayout tabLayout;

    /**
     * 0 gives three pages of tab types 0 to 2, 2 gives tab types 3 and 4, and 3 or 4 give tab
     * types 5 and 6; any other value gives no pages.
     */
    int function = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_comment);
        context = getActivity();
        setupToolbar();
        initViews();
        setupPages();
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return false;
    }

    private void setupToolbar() {
        Bundle args = getArguments();
        if (args != null) {
            function = args.getInt(FUNCTION_KEY, 0);
        }

        // Function 1 and any unlisted value get no title set here.
        if (function == 0) {
            toolbar.setTitle(R.string.comment_title);
        } else if (function == 2) {
            toolbar.setTitle(R.string.msg_comment_title);
        } else if (function == 3) {
            toolbar.setTitle(R.string.msg_ding_title);
        } else if (function == 4) {
            toolbar.setTitle(R.string.msg_com_title);
        }
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
    }

    private void setupPages() {
        // The limit matches the page count (three pages for function 0, two otherwise), so every
        // page stays alive across swipes and keeps its loaded rows.
        if (function == 0) {
            viewPager.setOffscreenPageLimit(3);
        } else {
            viewPager.setOffscreenPageLimit(2);
        }

        fragments = new ArrayList<>();

        ArrayList<String> titles = new ArrayList<>();
        List<String> tempTitles = null;
        if (function == 0) {

            for (int i = 0; i < 3; i++) {
                CommentFragment fragment = new CommentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(CommentFragment.PAGE_KEY, i);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            tempTitles = CommonUtils.fillStringList(R.array.comment_list, titles);
        } else if (function == 2) {
            for (int i = 0; i < 2; i++) {
                CommentFragment fragment = new CommentFragment();
                Bundle bundle = new Bundle();
                // i + 3 maps the two pages to tab types 3 and 4.
                bundle.putInt(CommentFragment.PAGE_KEY, i + 3);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            tempTitles = CommonUtils.fillStringList(R.array.my_comment_list, titles);
        } else if (function == 3 || function == 4) {
            // Set before the pages load, since CommentFragment copies it into replyMode for tabs 5
            // and 6: 4 selects comment praise, 3 post praise.
            praiseMode = function == 4;
            for (int i = 0; i < 2; i++) {
                CommentFragment fragment = new CommentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(CommentFragment.PAGE_KEY, i + 5);
                // Passed on to the page's adapter as chooseId.
                bundle.putInt(CommentFragment.CHOOSE_ID_KEY, function);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            tempTitles = CommonUtils.fillStringList(praiseMode ? R.array.my_parise_com_list : R.array.my_parise_list, titles);

        } else {
            // Other functions get no pages and an empty title list.
            tempTitles = titles;
        }
        pagerAdapter = new CommentPagerAdapter(getChildFragmentManager(), context,
                tempTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their titles from the pager adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onDestroy() {
        if (isVisible()) {
            super.onDestroy();
        }
        super.onDestroy();
    }
}
