package com.ws.community.comment.ui;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommentPagesTest extends AppTestBase {

    /**
     * Index 0 is comments to the user and index 1 is the user's own comments. Both sit under the
     * tab fragment tagged CommentFragment_to_userid.
     */
    private static CommentFragment tab(UserCommentActivity activity, int index) {
        CommentTabFragment tabs = (CommentTabFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentFragment_to_userid");
        return (CommentFragment) tabs.fragments.get(index);
    }

    /**
     * Opens the mine tab, clicks the given row, and returns the UserCommentActivity that the click
     * started, as built by startNext.
     */
    private UserCommentActivity fromMineTab(int rowId) {
        ActivityController<MainActivity> main = TestApp.openMain(this);
        main.get().findViewById(R.id.tab_mine).performClick();
        settle();
        main.get().findViewById(rowId).performClick();
        return (UserCommentActivity) startNext(main.get()).get();
    }

    @Test
    public void commentsToMeAndMyCommentsWithTheirMenus() {
        TestApp.login(this, "lisi");
        UserCommentActivity activity = fromMineTab(R.id.msg_comment_row);
        CommentFragment toMe = tab(activity, 0);
        waitFor(() -> toMe.comments.size() == 1 && toMe.comments.get(0).getId() == 200);   // zhangsan's reply
        toMe.onItemClick(null, null, 0, 0);
        // Menu entry 0 on a comment addressed to the user opens BbsWebActivity as a reply, with
        // isCommentReplay set to true.
        chooseListItem((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(BbsWebActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(true, reply.getBooleanExtra("isCommentReplay", false));

        CommentFragment mine = tab(activity, 1);
        // lisi's own comments tab fills with five rows.
        waitFor(() -> mine.comments.size() == 5);
        mine.onItemClick(null, null, 0, 0);
        // On one's own comment, menu entry 1 deletes it. The success toast comes first, and then
        // the list shrinks from 5 rows to 4.
        chooseListItem((MaterialDialog) ShadowDialog.getLatestDialog(), 1);
        waitFor(() -> "删除成功".equals(lastToast()));
        waitFor(() -> mine.comments.size() == 4);
    }

    @Test
    public void praisedPostsAndCollectionDeleteAndOpen() {
        TestApp.login(this, "lisi");
        UserCommentActivity praised = fromMineTab(R.id.msg_praise_post_row);
        CommentTabFragment tabs = (CommentTabFragment) praised.getSupportFragmentManager().findFragmentByTag("CommentFragment_praise_post");
        CommentFragment iPraised = (CommentFragment) tabs.fragments.get(0);
        // The praised-posts page is tagged CommentFragment_praise_post, and its first tab holds
        // one row, for post 24.
        waitFor(() -> iPraised.comments.size() == 1 && iPraised.comments.get(0).getPostid() == 24);

        // The collection page is built directly from FUNC_MY_COLLECT rather than reached through
        // the mine tab. Its fragment carries its own tag.
        UserCommentActivity collection = Robolectric.buildActivity(UserCommentActivity.class,
                new Intent().putExtra(UserCommentActivity.FUNCTION_KEY, UserCommentActivity.FUNC_MY_COLLECT)).setup().get();
        CommentFragment collected = (CommentFragment) collection.getSupportFragmentManager().findFragmentByTag("MyColllectFragment");
        // Before anything is collected here, the collection shows one row, of type 2.
        waitFor(() -> collected.comments.size() == 1 && collected.comments.get(0).getType() == 2);
        // Collecting post 10 from its own page through the collect menu item. After a refresh, the
        // collection's single row is post 10.
        BbsWebActivity page = Robolectric.buildActivity(BbsWebActivity.class, new Intent().putExtra(BbsWebActivity.POST_KEY, "10")).setup().get();
        page.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_collect));
        waitFor(() -> "收藏成功".equals(lastToast()));
        collected.onRefresh();
        waitFor(() -> collected.comments.size() == 1 && collected.comments.get(0).getPostid() == 10);
        com.ws.community.adapter.bean.comment.CommentListObject row = collected.comments.get(0);
        android.view.View praise = new android.view.View(collection);   // praise the collected post from its row
        praise.setId(R.id.tv_zang);
        praise.setTag(row);
        // onClick dispatches on the view's id, so a view with the id tv_zang and the row as its
        // tag triggers a praise. The praise sets isPraise to 1 on that same bean.
        collected.onClick(praise);
        waitFor(() -> row.getIsPraise() == 1);

        // Menu entry 1 opens the collected post with post_key "10". Entry 0 then removes it, and
        // the list returns to the single type 2 row.
        collected.onItemClick(null, null, 0, 0);
        chooseListItem((MaterialDialog) ShadowDialog.getLatestDialog(), 1);
        assertEquals("10", shadowOf(collection).getNextStartedActivity().getStringExtra("post_key"));
        collected.onItemClick(null, null, 0, 0);
        chooseListItem((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        waitFor(() -> collected.comments.size() == 1 && collected.comments.get(0).getType() == 2);
    }
}
