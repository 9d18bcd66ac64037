/*
 * Tests the search activity for posts (searchType 0) and for users (searchType 1). search() starts
 * a fresh activity, types the keyword and sends Enter. Results land in postList or fansList. The
 * static searchKeyword field is shared across activity instances, so the tag searches set it
 * before opening.
 */
package com.ws.community.activity.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.adapter.bean.fans.FansListObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class SearchPostTest extends AppTestBase {

    private SearchPostActivity search(int type, String keyword) {
        SearchPostActivity activity = Robolectric.buildActivity(SearchPostActivity.class, new Intent().putExtra("searchType", type)).setup().get();
        EditText box = activity.findViewById(R.id.ed_search);
        box.setText(keyword);
        // Only a key down for Enter is dispatched, with no key up, and the query is expected to
        // follow from it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return activity;
    }

    @Test
    public void postsByKeywordAndByTopicTag() {
        SearchPostActivity posts = search(0, "早餐");
        waitFor(() -> posts.postList.size() == 1);
        assertEquals("推荐一家好吃的早餐店", posts.postList.get(0).getDetail());
        SearchPostActivity plus = search(0, "+1");   // matched as plain text and highlighted
        waitFor(() -> plus.postList.size() == 1);
        settle();
        TextView content = ((RecyclerView) plus.findViewById(R.id.comment_listview)).getChildAt(0).findViewById(R.id.user_content);
        Spanned text = (Spanned) content.getText();
        assertEquals("新鲜荔枝团购，要的+1", text.toString());
        // The highlight must begin at the searched text itself: the shown text has 11 characters,
        // so the span starts at 9, the plus sign.
        assertEquals(text.length() - 2, text.getSpanStart(text.getSpans(0, text.length(), ForegroundColorSpan.class)[0]));

        // With the keyword cleared, classid 3 alone lists all six posts of that topic.
        SearchPostActivity.searchKeyword = "";
        SearchPostActivity byTag = Robolectric.buildActivity(SearchPostActivity.class,
                new Intent().putExtra("searchType", 0).putExtra("classid", "3")).setup().get();
        waitFor(() -> byTag.postList.size() == 6);

        SearchPostActivity.searchKeyword = "电影";   // a keyword handed on with the tag shows in the field
        SearchPostActivity both = Robolectric.buildActivity(SearchPostActivity.class,
                new Intent().putExtra("searchType", 0).putExtra("classid", "3")).setup().get();
        // With both the keyword and the tag, only one post matches, and the handed-on keyword
        // fills the search box.
        waitFor(() -> both.postList.size() == 1);
        assertEquals("电影", ((EditText) both.findViewById(R.id.ed_search)).getText().toString());
    }

    @Test
    public void usersByKeywordAndFollow() {
        TestApp.login(this, "lisi");
        SearchPostActivity users = search(1, "王");
        waitFor(() -> users.fansList.size() == 1);
        FansListObject wang = users.fansList.get(0);
        assertEquals("王五", wang.getNickname());
        // onFollowClick reads the user from the clicked view's tag, so a plain View holding the
        // row object as its tag is enough to drive it.
        View follow = new View(users);
        follow.setTag(wang);
        users.onFollowClick(follow);
        waitFor(() -> wang.getIsFollow() == 1);
        assertEquals("关注成功", lastToast());

        // The same search for a missing name runs twice, and only the second activity is checked
        // for its no-data layout.
        search(1, "没有这个人");
        settle();
        SearchPostActivity none = search(1, "没有这个人");
        waitFor(() -> none.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
    }
}
