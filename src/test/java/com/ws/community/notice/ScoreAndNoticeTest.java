/*
 * Drives two screens under Robolectric after logging in a seeded user: the givers row and score
 * log of a post page, and the system-message list with its refresh and detail fragment. Each test
 * builds its activity with the extras that activity reads. It waits on child or item counts,
 * because the lists fill only after the backend answers. It then checks the texts the rows show.
 */
package com.ws.community.notice;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.PersonalHomePageActivity;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.activity.search.SystemMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScoreAndNoticeTest extends AppTestBase {

    @Test
    public void scoreLogOfAPost() {
        TestApp.login(this, "zhangsan");
        // Post id "24" goes in as a string extra under the activity's own key, and every count
        // checked below depends on what the backend holds for that post.
        BbsWebActivity post = Robolectric.buildActivity(BbsWebActivity.class, new Intent().putExtra(BbsWebActivity.POST_KEY, "24")).setup().get();
        ViewGroup givers = post.findViewById(R.id.layout_pay_users);
        waitFor(() -> givers.getChildCount() == 3);   // 李四's and 王五's avatars, then the score log entry
        givers.getChildAt(0).performClick();
        // The avatar click starts the profile activity, so its intent is read from the shadow's
        // started-activity queue rather than a new activity being built; user_key carries the
        // giver's id as a string.
        Intent giver = shadowOf(post).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), giver.getComponent().getClassName());
        assertEquals("2", giver.getStringExtra("user_key"));
        // Child 2 is the last of the three, the score log entry, and startNext gives back the
        // activity that the click started from the post.
        givers.getChildAt(2).performClick();
        UserCommentActivity scores = this.<UserCommentActivity>startNext(post).get();
        ListView list = scores.findViewById(R.id.draft_tListView);
        // Both rows are awaited before settle runs what is still queued, so the texts read next
        // belong to rows that are actually drawn.
        waitFor(() -> list.getAdapter().getCount() == 2);
        settle();
        assertTrue(visibleTexts(list).contains("李四 5 积分 打赏帖子"));
    }

    @Test
    public void systemMessagesAndTheirDetail() {
        TestApp.login(this, "zhangsan");
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class, new Intent()
                .putExtra(SystemMessageActivity.KEY_FUNCTION, SystemMessageActivity.SYS_MSG_FUNCTION)).setup().get();
        ListView list = notices.findViewById(R.id.draft_tListView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        settle();
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) notices.getSupportFragmentManager()
                .findFragmentByTag("SyMsgListFragment")).onRefresh();   // the list empties while it reloads
        // The refresh is called on the fragment through its listener interface, and the empty
        // count is checked at once, before any reload can have answered.
        assertEquals(0, list.getCount());
        waitFor(() -> list.getCount() == 3);
        settle();
        assertEquals("积分规则更新", visibleTexts(list).get(0));
        // Position 0 and id 0 select the first notice; its detail fragment is found by tag, and
        // its text loads separately, so it is waited for.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        TextView detail = fragmentView(notices, "SyMsgDetailFragment").findViewById(R.id.user_detaill);
        waitFor(() -> detail.getText().length() > 0);
        assertEquals("每日签到可得 5 积分，发帖可得 2 积分。", detail.getText().toString());
    }
}
