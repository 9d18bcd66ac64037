/*
 * Drives the topic tab of the main screen as a logged-in user. It checks the order of the topic
 * list, how following a topic moves it, and what tapping a row starts. It also checks how a failed
 * pull-to-refresh ends. Every step reads the fragment's topics field directly, so the waits are on
 * that list rather than on views.
 */
package com.ws.community.circle;

import android.content.Intent;
import android.view.View;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.main.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TopicListTest extends AppTestBase {

    /**
     * Maps the fragment's current topics to their names, so a whole ordering can be compared as
     * one string in the form "[a, b, c]". It reads topics each time it runs, so a waitFor
     * condition built on it sees every reload of the list.
     */
    private static List<String> names(TopicListFragment topics) {
        List<String> names = new ArrayList<>();
        for (TopicBean topic : topics.topics) {
            names.add(topic.getName());
        }
        return names;
    }

    @Test
    public void followedTopicsComeFirstAndFollowingReorders() {
        TestApp.login(this, "zhangsan");
        ActivityController<MainActivity> main = TestApp.openMain(this);
        main.get().findViewById(R.id.tab_topic).performClick();
        // Page index 2 is the fragment shown by tab_topic, the same tab-to-page pairing that
        // LaunchTest checks.
        TopicListFragment topics = (TopicListFragment) main.get().getTabFragment(2);
        waitFor(() -> topics.topics != null && topics.topics.size() == 5);
        assertEquals("[邻里互助, 美食推荐, 更多话题, 二手闲置, 社区新闻]", names(topics).toString());
        // The third entry has type 1, unlike the topics around it. The next step follows the row
        // at index 3, which then moves ahead of this entry.
        assertEquals(1, topics.topics.get(2).getType());

        // onFollowClick takes the topic from the clicked view's tag, so a bare View with the bean
        // set as its tag is enough to trigger a follow.
        View follow = new View(main.get());
        follow.setTag(topics.topics.get(3));
        topics.onFollowClick(follow);
        waitFor(() -> names(topics).toString().equals("[邻里互助, 美食推荐, 二手闲置, 更多话题, 社区新闻]"));

        // Row 0 is the first topic, whose id is "1". The started intent carries function code 13
        // and the topic bean itself under TOPIC_DATA_KEY.
        topics.onItemClick(null, 0);
        Intent circle = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(13, circle.getIntExtra("KEY_FUNTION", 0));
        assertEquals("1", ((TopicBean) circle.getSerializableExtra(UserCommentActivity.TOPIC_DATA_KEY)).getId());

        backend.stop();   // no network: the pull ends with the error
        android.support.v4.widget.SwipeRefreshLayout pull = topics.getView().findViewById(R.id.swipe_container);
        // The indicator is switched on before the refresh, so the final check that it is off shows
        // that the error path resets it, along with the toast.
        pull.setRefreshing(true);
        topics.onRefresh();
        waitFor(() -> "服务器开小差了，请稍后再试".equals(lastToast()) && !pull.isRefreshing());
    }
}
