/*
 * Hosts one of two full-screen lists, chosen by the KEY_FUNCTION int extra: the comment tab
 * fragment when it is missing or COMMENT_FUNCTION, and the system message list when it is
 * SYS_MSG_FUNCTION. Any other value, USER_FUNCTION included, adds no fragment. Fragments go into
 * layout_fragment, the container returned by getContainerId.
 */
package com.ws.community.activity.search;

import android.content.Context;
import android.os.Bundle;

import com.ws.community.R;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.comment.ui.CommentTabFragment;
import com.ws.community.notice.SystemMsgListFragment;
import com.ws.community.util.ClipboardUtils;

public class SystemMessageActivity extends BaseTitleActivity {

    Context context;
    public static final String POST_KEY = "post_key";
    public static final String USER_ID_KEY = "user_id_key";
    public static final String KEY_FUNCTION = "KEY_FUNTION";
    public static final int COMMENT_FUNCTION = 2;
    public static final int USER_FUNCTION = 4;
    public static final int SYS_MSG_FUNCTION = 264;
    /**
     * These static fields are written or read by other classes; here only functionType is set,
     * when the view is created.
     */
    public static String postKeyword = "";
    public static String userKeyword = "";
    public static int functionType = 0;

    @Override
    public void initView(Bundle savedInstanceState) {

        hideAppBar();     //隐藏Toolbar

        setContentView(R.layout.activity_login_frgment);

        functionType = getIntent().getIntExtra(KEY_FUNCTION, COMMENT_FUNCTION);

        CommentTabFragment commentFragment = new CommentTabFragment();
        Bundle commentBundle = new Bundle();

        if (functionType == COMMENT_FUNCTION) {
            // The comment fragment gets funcation_key 1 in its arguments before it is added.
            commentBundle.putInt("funcation_key", 1);
            commentFragment.setArguments(commentBundle);
            addFragment(commentFragment, "CommentFragment_to_search");
        } else if (functionType == SYS_MSG_FUNCTION) {
            addFragment(new SystemMsgListFragment(), "SyMsgListFragment");
        }
    }

    @Override
    public int getContainerId() {
        return R.id.layout_fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ClipboardUtils.hideSoftInput(this);
    }
}
