/*
 * Robolectric tests for the personal home page activity, run against the backend the tests
 * inherit. Each test opens the page through open(), which starts the activity for a user id and
 * returns once the page's user field is set. Views are then read by id through text(). The first
 * test covers the profile header, unfollowing, messaging and the fans list. The second covers the
 * post list, topic labels and comment paging, and the third an id with no posts, then a reload
 * with the backend stopped.
 */
package com.ws.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import android.support.v7.widget.RecyclerView;
import com.ws.hxchat.activity.ChatActivity;
import com.ws.hxchat.db.domain.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonalHomePageTest extends AppTestBase {

    /**
     * Function value 1 and the user id travel as intent extras, and setup() runs the activity
     * through its creation steps. The user field is polled because the profile arrives after setup
     * returns, so callers should read views only after open() returns.
     */
    private PersonalHomePageActivity open(String userId) {
        Intent intent = new Intent().putExtra(PersonalHomePageActivity.FUNCTION_KEY, 1).putExtra(PersonalHomePageActivity.USER_KEY, userId);
        PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
        waitFor(() -> page.user != null);
        return page;
    }

    private static String text(PersonalHomePageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void userInfoPostsFollowMessageAndFans() {
        TestApp.login(this, "zhangsan");
        PersonalHomePageActivity page = open("2");
        assertEquals("李四", text(page, R.id.user_name));
        // Post 22 is expected first for user 2, and the loop checks that every listed post belongs
        // to that user.
        assertEquals(22, page.feedList.get(0).getId());
        for (com.ws.community.adapter.bean.home.HomeGridViewObject post : page.feedList) {
            assertEquals("2", post.getUserid());
        }
        // text_02 holds the fans count, 1 at the start, and the follow button's label shows the
        // followed state because the logged-in user already follows user 2.
        assertEquals("1", text(page, R.id.text_02));
        assertEquals(true, text(page, R.id.tv_text_follow).endsWith("已关注"));

        // Clicking the button while following unfollows, and both the label and the fans count (1
        // to 0) must change before the toast is checked.
        page.findViewById(R.id.tv_text_follow).performClick();
        waitFor(() -> text(page, R.id.tv_text_follow).endsWith("加关注") && "0".equals(text(page, R.id.text_02)));
        assertEquals("已取消关注", lastToast());

        page.findViewById(R.id.tv_text_msg).performClick();
        // The message button's started intent is read at once. The recipient travels as a
        // parcelable User under message_to_userid, carrying both the user name and the nickname.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        User to = chat.getParcelableExtra("message_to_userid");
        assertEquals("lisi", to.getUsername());
        assertEquals("李四", to.getNick());

        // text_parent_03 opens the fans list in a new activity. Its RecyclerView lives inside the
        // fragment tagged FansListFragment, and the test waits for one row and settles the layout
        // before reading the shown names.
        page.findViewById(R.id.text_parent_03).performClick();
        ActivityController<FuncationActivity> follows = startNext(page);
        RecyclerView list = fragmentView(follows.get(), "FansListFragment").findViewById(R.id.comment_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        settle();
        assertEquals(true, visibleTexts(list).contains("张三"));
    }

    @Test
    public void eachPostOnceAndItsCommentCountOpensItsCommentsPageByPage() {
        TestApp.login(this, "zhangsan");
        PersonalHomePageActivity page = open("4");
        settle();
        assertEquals(6, page.feedList.size());   // 赵六's posts, each once after both page-1 loads
        RecyclerView.Adapter posts = page.recyclerView.getAdapter();
        // A row is built and bound by hand through the adapter. The same holder is bound again
        // after the post's class name is cleared, to see the topic label empty. The name is then
        // restored so the list row clicked next keeps its data.
        RecyclerView.ViewHolder row = posts.createViewHolder(page.recyclerView, posts.getItemViewType(0));
        posts.bindViewHolder(row, 0);
        assertEquals("#社区新闻#", ((TextView) row.itemView.findViewById(R.id.tv_huati_text)).getText().toString());
        page.feedList.get(0).setClassname("");   // the row again, for a post without a topic
        posts.bindViewHolder(row, 0);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_huati_text)).getText().toString());
        page.feedList.get(0).setClassname("社区新闻");
        page.recyclerView.getChildAt(0).findViewById(R.id.tv_coment).performClick();
        Intent comments = shadowOf(page).getNextStartedActivity();
        // Post 24 is the first of user 4's posts, and its comment count opens the comments
        // activity with the post id as a string extra.
        assertEquals("24", comments.getStringExtra("post_key"));
        ListView list = Robolectric.buildActivity(UserCommentActivity.class, comments).setup().get().findViewById(R.id.comment_listview);
        // The first comment page holds 10 rows. Scrolling to index 9 reaches its end, and the next
        // page adds 3, for 13.
        waitFor(() -> list.getCount() == 10);
        list.smoothScrollToPosition(9);   // to the end of the first page, which loads the next
        waitFor(() -> list.getCount() == 13);
    }

    @Test
    public void aUserWithoutPostsShowsTheEmptyState() {
        PersonalHomePageActivity page = open("8115");
        // No login is made here; user 8115 has no posts, so the list is empty and the no-post
        // layout is visible with its message.
        assertEquals(0, page.feedList.size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_post_layout).getVisibility());
        assertEquals("还没发过任何帖子", text(page, R.id.tv_msg));

        backend.stop();   // no network: the reload says so
        page.refreshList();
        waitFor(() -> "服务器开小差了，请稍后再试".equals(lastToast()));
    }
}
