/*
 * Tests the circle screens: a topic circle shown in UserCommentActivity with tabbed post lists,
 * and the friends circle tab of MainActivity. page() reaches a tab's fragment through the
 * CircleTabFragment tagged TopicCircleViewPagerFragment, and openTopicCircle() opens topic 1. The
 * tests cover praise toggling and the author link, and the friends list logged out and logged in
 * with paging and refresh. The last test races a refresh against a next-page load after reseeding
 * the backend with extra posts.
 */
package com.ws.community.circle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.adapter.PostListAdapter;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class CircleTest extends AppTestBase {

    /**
     * fragments is indexed by tab position; the tests treat index 0 as the latest list and also
     * read index 1.
     */
    private static CircleFriendFragment2 page(UserCommentActivity activity, int index) {
        CircleTabFragment tabs = (CircleTabFragment) activity.getSupportFragmentManager().findFragmentByTag("TopicCircleViewPagerFragment");
        return (CircleFriendFragment2) tabs.fragments.get(index);
    }

    /** The circle of 邻里互助. */
    private static UserCommentActivity openTopicCircle() {
        // The topic travels as a TopicBean extra, and FUNC_TOPIC_CIRCLE selects the topic circle
        // mode of the activity.
        TopicBean topic = new TopicBean();
        topic.setId("1");
        topic.setName("邻里互助");
        Intent intent = new Intent().putExtra(UserCommentActivity.FUNCTION_KEY, UserCommentActivity.FUNC_TOPIC_CIRCLE)
                .putExtra(UserCommentActivity.TOPIC_DATA_KEY, topic);
        return Robolectric.buildActivity(UserCommentActivity.class, intent).setup().get();
    }

    @Test
    public void topicCircleListsPostsBySortKeyAndFlipsPraise() {
        TestApp.login(this, "zhangsan");
        UserCommentActivity activity = openTopicCircle();
        // Both tabs load: six posts in tab 0 and two in tab 1, with post 21 first in tab 0.
        waitFor(() -> page(activity, 0).posts.size() == 6 && page(activity, 1).posts.size() == 2);
        CircleFriendFragment2 latest = page(activity, 0);
        HomeGridViewObject first = latest.posts.get(0);
        assertEquals(21, first.getId());
        int praises = first.getPraise_num();

        // onClick picks the praise action by the view's id and reads the post from its tag, so a
        // plain View with both set drives it. Praise and unpraise move the count by one each way.
        View praise = new View(activity);
        praise.setId(R.id.tv_zang);
        praise.setTag(first);
        latest.onClick(praise);
        waitFor(() -> first.getIsPraise() == 1);
        assertEquals(praises + 1, first.getPraise_num());
        assertEquals("点赞成功", lastToast());
        latest.onClick(praise);
        waitFor(() -> first.getIsPraise() == 0);
        assertEquals(praises, first.getPraise_num());
        assertEquals("已取消点赞", lastToast());

        RecyclerView list = latest.commentList;
        // The list is measured and laid out by hand at 480 by 800 so that row 0 has a view holder.
        // Clicking its avatar starts the author's page with user_key set to the post's user id.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_logo).performClick();
        Intent author = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(first.getUserid(), author.getStringExtra("user_key"));
    }

    @Test
    public void friendsCircleNeedsLoginThenShowsFollowedPeoplesPosts() {
        ActivityController<MainActivity> main = TestApp.openMain(this);
        main.get().findViewById(R.id.tab_circle).performClick();
        settle();
        TopicFragment circle = (TopicFragment) main.get().getTabFragment(1);
        CircleFriendFragment latest = (CircleFriendFragment) circle.fragments.get(0);
        waitFor(() -> latest.posts.size() == 1);
        // Logged out, the friends list holds a single placeholder row of type TYPE_EMPTY_LOGIN.
        assertEquals(PostListAdapter.TYPE_EMPTY_LOGIN, latest.posts.get(0).getType());

        TestApp.login(this, "zhangsan");
        // After the login a fresh main activity is opened so the friends list loads for the
        // logged-in user.
        ActivityController<MainActivity> again = TestApp.openMain(this);
        again.get().findViewById(R.id.tab_circle).performClick();
        settle();
        CircleFriendFragment friends = (CircleFriendFragment) ((TopicFragment) again.get().getTabFragment(1)).fragments.get(0);
        waitFor(() -> friends.posts.size() == 10);
        for (HomeGridViewObject post : friends.posts) {
            // Every post must come from user 1, 2 or 4.
            assertEquals(true, "1".equals(post.getUserid()) || "2".equals(post.getUserid()) || "4".equals(post.getUserid()));
        }
        RecyclerView list = friends.recyclerView;
        // Reaching the end loads the next page, growing 10 posts to 18, so the second page holds
        // 8. refreshPages then brings the list back to the first 10.
        friends.scrollEndListener.onScrollEnd(list);
        waitFor(() -> friends.posts.size() == 18);
        ((TopicFragment) again.get().getTabFragment(1)).refreshPages();
        waitFor(() -> friends.posts.size() == 10);
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsKeepsOnlyTheNewFirstPage() throws Exception {
        restartBackend(seed -> {   // 26 posts on 邻里互助, three pages
            com.alibaba.fastjson.JSONArray posts = seed.getJSONArray("posts");
            // Twenty copies of the first seeded post get ids 101 to 120 and are appended to the
            // seeded posts.
            for (int id = 101; id <= 120; id++) {
                com.alibaba.fastjson.JSONObject post = (com.alibaba.fastjson.JSONObject) posts.getJSONObject(0).clone();
                post.put("id", id);
                posts.add(post);
            }
        });
        UserCommentActivity activity = openTopicCircle();
        CircleFriendFragment2 latest = page(activity, 0);
        waitFor(() -> latest.posts.size() == 10);
        int top = latest.posts.get(0).getId();
        // The list requests made so far are counted first, so that only requests from here on are
        // compared.
        int lists = java.util.Collections.frequency(backend.calls(), "PostInfo/RePostInfo");
        latest.scrollListener.onScrollEnd(null);
        latest.scrollListener.onScrollEnd(null);   // the page on its way is asked for once
        // The refresh starts while the next page is still on its way. Afterwards the list must
        // hold only the fresh first page of 10 with the same top post, so the late page is not
        // appended. Exactly two list requests must have been made: one for the next page and one
        // for the refresh.
        latest.refreshPosts();
        settle();
        assertEquals(10, latest.posts.size());
        assertEquals(top, latest.posts.get(0).getId());
        assertEquals(lists + 2, java.util.Collections.frequency(backend.calls(), "PostInfo/RePostInfo"));
    }
}
