/*
 * Lists topics with the followed ones first, lets a logged-in user follow or unfollow each, and
 * opens a topic on tap. Topics are requested under code 0 on every resume, on pull-down and after
 * each successful follow change; follow changes use code 1. handleTopicList rebuilds the list from
 * each reply, and onItemClick indexes into that rebuilt list, so positions follow its ordering.
 * The scroll listener only shows or hides the bottom bar through EventBus.
 */
package com.ws.community.circle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ws.community.R;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.adapter.bean.find.TopicBeanData;
import com.ws.community.adapter.topic.TopicListAdapter;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.interfaces.BottomBarHideEvent;
import com.ws.community.interfaces.BottomBarShowEvent;
import com.ws.community.interfaces.RecyclerOnScrollEndListener;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表
 */

public class TopicListFragment extends TitleBarFragment<BaseFragmentActivity>
        implements SwipeRefreshLayout.OnRefreshListener,
        TopicListAdapter.TopicFollowListener,
        HomeGridAdapter.OnItemClickListener,
        ResponseListener<String> {
    Context context;
    RecyclerView listView;
    TopicListAdapter adapter;
    List<TopicBean> topics;
    public static final String FUNCTION_KEY = "fucation_key";
    public static final String USER_KEY = "user_key";
    /**
     * Read from FUNCTION_KEY, with 0 when the argument is absent.
     */
    public int funcType = 0;
    String userId = "";
    /**
     * Id of the topic whose follow button was tapped last.
     */
    public String selectedTopicId = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.topic_fragment);
        context = getActivity();
        loadArguments();
        initRefresh();
        initRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the first, refetches the topics; initView sends no request
        // itself.
        requestTopics();
    }

    private void loadArguments() {
        hideAppBar();
        Bundle args = getArguments();
        if (args != null) {
            funcType = args.getInt(FUNCTION_KEY, 0);
            userId = args.getString(USER_KEY, "");
        }
    }


    private SwipeRefreshLayout refreshLayout;

    private void initRefresh() {
        listView = (RecyclerView) findView(R.id.comment_listview);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.apptheme);
        // Posted so the spinner is set after layout; a non-blank reply or a failure hides it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    private void initRecycler() {
        adapter = new TopicListAdapter(context);
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(scrollListener);
        adapter.setOnItemClickListener(this);
        adapter.setTopicFollowListener(this);
    }


    private void requestTopics() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.requestTopicList();
        builder.sendRequestWithFlag(this,
                0, false);
    }

    private void followTopic(String id, boolean follow) {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.requestFollowTopic(id, follow);
        // The follow flag is sent as the topic's current state, not flipped here.
        builder.sendRequestWithFlag(this,
                1, false);
    }

    @Override
    public void onResponse(int what, Response<String> response) {
        // A blank reply shows a toast and reaches neither handler; only the non-blank path hides
        // the spinner.
        if (CommonUtils.isBlank(response.get())) {
            ToastUtils.showToast(R.string.server_error);
        } else {
            switch (what) {
                case 0:
                    handleTopicList(response.get());
                    break;
                case 1:
                    handleFollowResult(response.get());
                    break;
            }
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }

    }

    private void handleFollowResult(String result) {
        BaseData data = JsonUtils.parseObject(result, BaseData.class);
        if (data == null) return;
        if (data.getSuccess() > 0) {
            // Success refetches the whole list to show the new follow state, and the spinner stays
            // on until that reply.
            requestTopics();
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else {
            // A refused change leaves the list as it is and shows the server's message.
            ToastUtils.showToast(data.getMsg());
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence message) {
        // Any failure, of either code, shows the same server-error toast.
        ToastUtils.showToast(R.string.server_error);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void handleTopicList(String result) {
        TopicBeanData data = JsonUtils.parseObject(result, TopicBeanData.class);
        if (data != null) {
            List<TopicBean> beans = data.getDetail();
            // A new list is built on each reply, replacing the old one rather than merging.
            topics = new ArrayList<>();
            List<TopicBean> followedBeans = new ArrayList<>();
            List<TopicBean> unFollowedBeans = new ArrayList<>();
            // Splits by isFollow while keeping the server's order within each group.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getIsFollow() == 1) {
                    followedBeans.add(beans.get(i));
                } else {
                    unFollowedBeans.add(beans.get(i));
                }
            }
            // A marker row of type 1 heads the unfollowed group: 2 followed and 3 unfollowed
            // topics give F, F, marker, U, U, U; when every topic is followed no marker is added.
            if (unFollowedBeans.size() != 0) {
                TopicBean more = new TopicBean();
                more.setName("更多话题");
                more.setType(1);
                unFollowedBeans.add(0, more);
            }
            topics.addAll(followedBeans);
            topics.addAll(unFollowedBeans);
            adapter.setTopics(topics);
        }
    }

    @Override
    public void onDestroy() {
        if (isVisible()) {
            onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        requestTopics();
    }

    RecyclerOnScrollEndListener scrollListener = new RecyclerOnScrollEndListener() {

        @Override
        public void onShow() {
            //显示
            EventBus.getDefault().post(new BottomBarShowEvent());
        }

        @Override
        public void onHide() {
            //隐藏
            EventBus.getDefault().post(new BottomBarHideEvent());
        }
    };


    @Override
    public void onFollowClick(View v) {
        if (!checkLogin(context)) {
            ToastUtils.showToast(R.string.login_error);
        } else {
            TopicBean topic = (TopicBean) v.getTag();
            if (topic != null) {
                // A topic followed now (isFollow 1) sends true, any other value sends false.
                boolean follow = topic.getIsFollow() == 1;
                selectedTopicId = topic.getId();
                followTopic(selectedTopicId, follow);
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // Guards taps that arrive before the first topic reply.
        if (topics == null || topics.size() == 0) {
            return;
        }
        // Positions count the marker row too, so tapping it passes that bean to
        // UserCommentActivity with FUNC_TOPIC_CIRCLE.
        TopicBean data = topics.get(position);
        startActivityWithSerializableAndInt(context, UserCommentActivity.class,
                "TopicData", data,
                "KEY_FUNTION", UserCommentActivity.FUNC_TOPIC_CIRCLE);
    }
}
