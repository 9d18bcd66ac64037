/*
 * Tests the post detail page: its header, comment paging and ordering, praise, collecting,
 * commenting and replying, deletion by the author, and the JavaScript bridge it registers as
 * community. open() starts BbsWebActivity for a post id and returns only when both the comment
 * list and the post detail have loaded, since either can arrive first. comment() reads one row of
 * commentList. All tests but the bridge one log in first.
 */
package com.ws.community.activity.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.adapter.bean.comment.CommentListObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BbsWebTest extends AppTestBase {

    private ActivityController<BbsWebActivity> open(String postId) {
        Intent intent = new Intent().putExtra(BbsWebActivity.POST_KEY, postId);
        ActivityController<BbsWebActivity> page = Robolectric.buildActivity(BbsWebActivity.class, intent).setup();
        // postDetail's id is 0 until the post loads, so a nonzero id marks the header as filled.
        waitFor(() -> page.get().commentList.size() > 0 && page.get().postDetail.getId() != 0);
        return page;
    }

    private static CommentListObject comment(BbsWebActivity page, int index) {
        return page.commentList.get(index);
    }

    @Test
    public void headerCommentsPagingAndOrder() {
        TestApp.login(this, "zhangsan");
        BbsWebActivity page = open("24").get();
        assertEquals("赵六", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals("社区新闻", ((TextView) page.findViewById(R.id.news_source)).getText().toString());
        assertEquals(10, page.commentList.size());

        ListView list = page.findViewById(R.id.bbs_gridview);
        // Selecting the last row and then reporting the idle scroll state (0) asks for the next
        // comment page, so the list grows from 10 rows to 13.
        list.setSelection(list.getCount() - 1);
        settle();
        page.onScrollStateChanged(list, 0);
        waitFor(() -> page.commentList.size() == 13);

        // Changing the order reloads from the first page, so the list drops back to 10 rows. The
        // hot order puts comment 105 ahead of 110.
        page.findViewById(R.id.tv_hot).performClick();
        waitFor(() -> page.commentList.size() == 10 && comment(page, 0).getId() == 105 && comment(page, 1).getId() == 110);   // most praised first
        page.findViewById(R.id.tv_order_time).performClick();
        waitFor(() -> page.commentList.size() == 10 && comment(page, 0).getId() == 200);   // the newest first
    }

    @Test
    public void praiseCollectAndComment() {
        TestApp.login(this, "zhangsan");
        BbsWebActivity page = open("24").get();
        // Praise toggles: the first click adds one and sets isPraise to 1, and the second returns
        // both to where they started.
        int praised = page.postDetail.getPraise_num();
        page.findViewById(R.id.tv_post_good).performClick();
        waitFor(() -> page.postDetail.getPraise_num() == praised + 1 && page.postDetail.getIsPraise() == 1);
        page.findViewById(R.id.tv_post_good).performClick();
        waitFor(() -> page.postDetail.getPraise_num() == praised && page.postDetail.getIsPraise() == 0);

        // Collecting does not toggle. A second request for the same post is answered as already
        // collected.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_collect));
        waitFor(() -> "收藏成功".equals(lastToast()));
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_collect));
        waitFor(() -> "已经收藏过了".equals(lastToast()));

        // The comment dialog checks empty text first, then the three-character minimum. One
        // character is refused, five are sent, and the new comment appears at row 0.
        page.findViewById(R.id.tv_write_comment).performClick();
        EditText box = page.commentDialog.findViewById(R.id.et_comment);
        page.commentDialog.findViewById(R.id.btn_comment).performClick();
        assertEquals("请输入内容", lastToast());
        box.setText("好");
        page.commentDialog.findViewById(R.id.btn_comment).performClick();
        assertEquals("亲：请输入三个字以上", lastToast());
        box.setText("写得真好呀");
        page.commentDialog.findViewById(R.id.btn_comment).performClick();
        waitFor(() -> !page.commentDialog.isShowing() && "写得真好呀".equals(comment(page, 0).getDetail()));

        // Position 1 reaches commentList row 0, the comment just written. Menu item 0 opens the
        // reply box in the same commentDialog.
        page.onItemClick(null, null, 1, 1);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        chooseListItem(menu, 0);
        ((EditText) page.commentDialog.findViewById(R.id.et_comment)).setText("谢谢你的支持[微笑]");
        page.commentDialog.findViewById(R.id.btn_comment).performClick();
        waitFor(() -> "谢谢你的支持[微笑]".equals(comment(page, 0).getReplaycontent()));
        // A reply marks the comment's isreplay as "1". When the adapter renders the row, the
        // bracketed code becomes the object replacement character U+FFFC.
        assertEquals("1", comment(page, 0).getIsreplay());
        ListView list = page.findViewById(R.id.bbs_gridview);
        TextView reply = page.commentAdapter.getView(0, null, list).findViewById(R.id.tv_replay);
        assertTrue(reply.getText().toString().endsWith("谢谢你的支持\uFFFC"));   // the code shown as its emoji image
    }

    @Test
    public void authorDeletesOwnPostAfterConfirming() {
        TestApp.login(this, "zhaoliu");
        ActivityController<BbsWebActivity> controller = open("24");
        BbsWebActivity page = controller.get();
        // The delete item is looked up on the toolbar's own menu. The test logs in as zhaoliu,
        // shown in the first test as the author of post 24.
        MenuItem delete = ((android.support.v7.widget.Toolbar) page.getWindow().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_del);
        assertTrue(delete != null);
        page.onOptionsItemSelected(delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the post, shows the success toast and finishes the page, and the
        // backend must have logged at least one call.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);
        assertEquals("删除成功", lastToast());
        assertFalse(backend.calls().isEmpty());
    }

    @Test
    public void pageBridgeMessagesOpenAPostASearchAndTheLogin() {
        BbsWebActivity page = open("24").get();
        // The bridge is fetched from the WebView's registered interfaces under the name community,
        // the object the page's scripts reach.
        com.ws.community.single.JsBridge bridge = (com.ws.community.single.JsBridge)
                org.robolectric.Shadows.shadowOf(page.webView).getJavascriptInterface("community");
        // toWebUrl starts another post page with the id as POST_KEY, and that intent is run to
        // check that the new page loads post 12.
        bridge.toWebUrl("12");
        settle();
        Intent post = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("12", post.getExtras().getString(BbsWebActivity.POST_KEY));
        ActivityController<BbsWebActivity> other = Robolectric.buildActivity(BbsWebActivity.class, post).setup();
        waitFor(() -> other.get().postDetail.getId() == 12);
        // After its post is cleared and refreshed, this page must load 24 again, not the 12 shown
        // by the other page.
        page.postDetail = new com.ws.community.adapter.bean.home.HomeGridViewObject();
        page.onRefresh();   // each page keeps its own post
        waitFor(() -> page.postDetail.getId() != 0);
        assertEquals(24, page.postDetail.getId());
        // toTheme passes the keyword on through SearchPostActivity's static searchKeyword and the
        // topic id as the classid extra.
        bridge.toTheme("邻里", "1");
        settle();
        Intent search = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("1", search.getStringExtra("classid"));
        assertEquals("邻里", com.ws.community.activity.search.SearchPostActivity.searchKeyword);
        // toLogin from this post page starts LoginActivity.
        bridge.toLogin("");
        settle();
        assertEquals(com.ws.community.activity.LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
