/*
 * Shows one tab of community rows (comments, praise records or collected posts, chosen by the
 * PAGE_KEY argument) in a swipe-refresh ListView and handles the actions on them. Loads begin in
 * onResume or on pull-to-refresh with the emoji request (what 12). Its answer calls resetPaging,
 * which asks for page 1 (what 0), and letting the list come to rest on its last row asks for the
 * next page. Follow, praise and delete requests use their own what codes and all come back through
 * onResponse, and follow and delete successes rerun the emoji request and so reload from page 1.
 * The comments list is shared by the adapter, the tap handlers and the response handlers, which
 * find rows by selectedPosition or by row id.
 */
package com.ws.community.comment.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ws.community.R;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.comment.CommentListData;
import com.ws.community.adapter.bean.comment.CommentListObject;
import com.ws.community.adapter.bean.web.EmojiData;
import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.adapter.comment.CommentAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ResourceUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：评论Fragment
 *
 */
public class CommentFragment extends TitleBarFragment<BaseFragmentActivity>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ResponseListener<String> {

    /**
     * Argument keys read in readArguments: PAGE_KEY gives the tab type, POST_ID_KEY the post, and
     * CHOOSE_ID_KEY a value handed to the adapter on tabs above 2.
     */
    public static final String PAGE_KEY = "page_key";
    public static final String POST_ID_KEY = "post_id_key";
    public static final String CHOOSE_ID_KEY = "chooseid_key";
    /**
     * Static, so every instance that reads its arguments overwrites the value all instances see.
     */
    public static String postId = "";
    /**
     * 1-based page number sent with each list request; loadMore raises it before sending and
     * onFailed lowers it again.
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * loadMore stops paging once this is not greater than pageNum * pageSize; it starts at, and
     * resetPaging restores, Integer.MAX_VALUE.
     */
    int totalCount = Integer.MAX_VALUE;
    /**
     * Rows handed to the adapter; each list answer is appended, and a pending reset clears it
     * first.
     */
    List<CommentListObject> comments;
    /**
     * Row behind the last follow or praise tap, taken from the tapped view's tag.
     */
    CommentListObject selectedComment;
    CommentAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    /**
     * Emoji data passed to the adapter with every data update; null until a parsable what-12
     * answer arrives.
     */
    List<EmojiDetailData> emojiDetails;
    /**
     * Row id handlePraiseResponse looks for; set when a comment praise is sent and replaced by the
     * queue head when an answer arrives.
     */
    int pendingPraiseId;
    /** The row ids of the praise requests on their way, in the order sent; each answer takes the first. */
    List<Integer> praiseQueue = new ArrayList<>();
    int chooseId;
    /**
     * Index into comments of the last tapped row; the menu actions read the row at this index when
     * an item is chosen.
     */
    int selectedPosition;
    String emptyText;
    public String followUserId;
    private Context context;
    /**
     * List request parameters set from the tab type; requestType is "1" only on tab 1, and
     * extraType is filled only on tabs 2 and 4.
     */
    private String requestType = "0";
    private String extraType = "";
    /**
     * Tabs 0 to 4 load comment lists, 5 and 6 praise lists, and 9 collections; loadPage sends
     * nothing for other values above 6.
     */
    private int tabType = 0;
    /**
     * Member id sent with comment list requests; filled only on tab 3.
     */
    public String userId = "";

    /**
     * Copied from CommentTabFragment.praiseMode on each praise-tab load; when true, comment praise
     * is loaded and row taps on those tabs open nothing.
     */
    boolean replyMode = false;
    /**
     * Set when loadMore finds no further page; scrolling cannot trigger loadMore again until
     * resetPaging clears it.
     */
    private boolean noMoreData = false;
    /**
     * Tells handleCommentList to clear the old rows before adding the next answer, so a page-1
     * reload replaces the list instead of extending it.
     */
    private boolean needReset = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Arguments must be read before setupAdapter picks the empty-state text by tabType. No
        // list request is sent here: the first load follows the emoji answer from onResume.
        context = getActivity();
        setContentLayout(R.layout.fragment_comment_detaill);
        readArguments();
        initViews();
        setupAdapter();
    }

    private void fetchEmojiDetails() {
        // The answer, handled by parseEmojiResponse, triggers a page-1 list reload, so this method
        // is also the reload entry point.
        ApiRequestBuilder request = new ApiRequestBuilder(context);
        request.requestEmojis();
        request.sendRequest(this, 12);
    }

    private void readArguments() {
        hideTitleBar();
        Bundle args = getArguments();
        // With no arguments tabType stays 0 and the defaults apply.
        if (args != null) {
            postId = args.getString(POST_ID_KEY, "");
            tabType = args.getInt(PAGE_KEY);
            chooseId = args.getInt(CHOOSE_ID_KEY);
        }

        // Tabs 5 and 6 change nothing here, and tab 9 shows the title bar that the other tabs
        // hide.
        if (tabType == 0) {
            requestType = "0";
        } else if (tabType == 1) {
            requestType = "1";
        } else if (tabType == 2) {
            requestType = "0";
            extraType = UserCommentActivity.userId;
        } else if (tabType == 3) {
            userId = CommonUtils.getMemberId(context);
        } else if (tabType == 4) {
            extraType = UserCommentActivity.userId;
        } else if (tabType == 9) {//我的收藏
            showTitleBar();
            toolbar.setTitle(R.string.my_coolect_title);
        }
    }

    public void resetPaging() {
        // Restores paging to page 1 and sends at once. The old rows stay on screen until the
        // answer arrives, when needReset clears them.
        noMoreData = false;
        pageNum = 1;
        totalCount = Integer.MAX_VALUE;
        needReset = true;
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 请求表情库
        fetchEmojiDetails();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.comment_listview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // 设置刷新状态指示器颜色
        refreshLayout.setColorSchemeResources(R.color.apptheme);
        // Runs through the view's message queue, so the indicator shows while the first load is
        // pending.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    private void setupAdapter() {
        // Tabs 0 to 2 keep the default text, 3 and 4 use the comment text, and 5 and above the
        // praise text. Tab 9 then overrides this with the collection text.
        int emptyId = R.string.bbs_comment_null;
        if (tabType > 2 && tabType < 5) {
            emptyId = R.string.bbs_comment_get_commet_null;
        } else if (tabType > 4) {
            emptyId = R.string.bbs_comment_get_prise_null;
        }

        if (tabType == 9) {
            emptyId = R.string.bbs_comment_get_collect_null;
        }
        emptyText = ResourceUtils.getString(emptyId);

        adapter = new CommentAdapter(context);
        listView.setAdapter(adapter);
        // Must exist before the first list answer, which appends to it.
        comments = new ArrayList<>();
        selectedComment = new CommentListObject();
        listView.setOnItemClickListener(this);
        // onClick expects the adapter's row views to carry their row object as the view tag.
        adapter.setClickListener(this);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    private void loadPage() {
        // Every branch answers as what 0. Tab 5 sends the signed-in member id and tab 6 an empty
        // one.
        ApiRequestBuilder request = new ApiRequestBuilder(context);
        if (tabType <= 4) {
            request.setCommentListParams(UserCommentActivity.postKey, pageSize + "", pageNum + "",
                    requestType, "888", "1", extraType, userId);
            request.sendRequestWithFlag(this, 0, false);
        } else if (tabType <= 6) {
            // Read again on each load, so the static flag set by the tab fragment decides post
            // praise or comment praise.
            replyMode = CommentTabFragment.praiseMode;
            if (!replyMode) {
                request.setPostPraiseParams("", "RePostToPraise", true,
                        tabType == 6 ? "" : CommonUtils.getMemberId(context), pageNum + "");
            } else {
                request.setCommentPraiseParams("ReCommentToPraise", "", true,
                        tabType == 6 ? "" : CommonUtils.getMemberId(context), pageNum + "");
            }
            request.sendRequestWithFlag(this, 0, false);
        } else if (tabType == 9) {
            request.setCollectionListParams("ReMyCollectionInfo", 2, pageNum + "");
            request.sendRequestWithFlag(this, 0, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Type 2 marks the placeholder row from addEmptyItem, so tapping it does nothing; tabs 0
        // to 2 have no tap action at all.
        if (comments.get(selectedPosition).getType() == 2) {
            return;
        }
        if (tabType > 2) {
            switch (tabType) {
                case 4:
                    showCommentMenu();//弹出菜单
                    break;
                case 3:
                    showReplyMenu();
                    break;
                case 9:
                    showCollectMenu();//弹出菜单
                    break;
                default:
                    // Reached by tabs 5 and 6, where only post-praise rows open their post.
                    if (!replyMode) {
                        openPost();
                    }
                    break;
            }
        }
    }

    private void showCollectMenu() {
        // Menu positions map to actions by index, so reordering arr changes which action runs.
        String[] arr = {"删除收藏", "查看帖子"};
        new MaterialDialog.Builder(context)
                .items(arr)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        switch (position) {
                            case 0://删除收藏
                                removeCollect();
                                break;
                            case 1://查看帖子
                                openPost();
                                break;
                        }
                    }
                })
                .show();
    }

    private void showReplyMenu() {
        String[] arr = {"回复评论", "查看帖子"};
        new MaterialDialog.Builder(context)
                .items(arr)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        switch (position) {
                            case 0://回复评论
                                replyToComment();
                                break;
                            case 1://查看帖子
                                openPost();
                                break;
                        }
                    }
                })
                .show();
    }

    private void showCommentMenu() {
        String[] arr = {"查看帖子", "删除评论"};
        new MaterialDialog.Builder(context)
                .items(arr)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        switch (position) {
                            case 0://查看帖子
                                openPost();
                                break;
                            case 1://删除评论
                                deleteComment();
                                break;
                        }
                    }
                })
                .show();
    }

    public void replyToComment() {
        // Opens the web page in comment-reply mode with both the row and its post id.
        CommentListObject comment = comments.get(selectedPosition);
        if (comment != null) {
            startActivityWithExtra(context, BbsWebActivity.class, "Comment_key", comment,
                    "post_key", comment.getPostid() + "",
                    "isCommentReplay", true);
        }
    }

    protected void removeCollect() {
        CommentListObject comment = comments.get(selectedPosition);
        if (comment != null) {
            ApiRequestBuilder request = new ApiRequestBuilder(context);
            request.setDeleteCollectionParams(comment.getId() + "", CommonUtils.getMemberId(context));
            // Shares what 11 with deleteComment, so both answers go to handleDeleteResponse.
            request.sendRequest(this, 11);
        }
    }

    protected void deleteComment() {
        CommentListObject comment = comments.get(selectedPosition);
        if (comment != null) {
            ApiRequestBuilder request = new ApiRequestBuilder(context);
            request.setDeleteCommentParams(comment.getId() + "");
            request.sendRequest(this, 11);
        }
    }

    public void openPost() {
        CommentListObject comment = comments.get(selectedPosition);
        // Only type 1 rows open, which handleCommentList sets on every fetched row.
        if (comment != null && comment.getType() == 1) {
            startActivityWithExtra(context, BbsWebActivity.class, "post_key", comment.getPostid() + "");
        }
    }

    private void toggleFollow(String userId, boolean isFollow) {
        ApiRequestBuilder request = new ApiRequestBuilder(context);
        // isFollow true means the user is already followed, so the cancel function is sent; the
        // answer comes back as what 1.
        String functionId = isFollow ? "CancelMyFansInfo" : "AddMyFansInfo";
        request.setFollowParams(userId, functionId, false, CommonUtils.getMemberId(context));
        request.sendRequest(this, 1);
    }

    @Override
    public void onClick(View v) {
        // All three tap actions need a signed-in member, checked before the view id.
        if (!checkLogin(context)) {
            ToastUtils.showToast(R.string.login_error);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_guanzhu:
                CommentListObject authorComment = (CommentListObject) v.getTag();
                if (authorComment != null) {
                    selectedComment = authorComment;
                    boolean isFollow = selectedComment.getIsFollow() == 1;
                    // Collection rows follow the post's author and other rows the row's own user;
                    // handleFollowResponse compares rows by the same field.
                    if (tabType == 9) {
                        followUserId = selectedComment.getPostuserid();
                    } else {
                        followUserId = selectedComment.getUserid();
                    }
                    toggleFollow(followUserId, isFollow);
                }
                break;
            case R.id.tv_zang:
                // This local variable hides the field, hence the this. prefix below.
                CommentListObject selectedComment = (CommentListObject) v.getTag();
                if (selectedComment != null) {
                    this.selectedComment = selectedComment;
                    boolean isPraised = this.selectedComment.getIsPraise() == 1;
                    if (tabType == 9)//帖子点赞或取消点赞
                    {
                        // The request sends the post id, but the answer is matched to rows by row
                        // id.
                        praiseQueue.add(this.selectedComment.getId());
                        praisePost(isPraised, this.selectedComment.getPostid());
                    } else //评论点赞或取消点赞
                    {
                        praiseComment(isPraised, this.selectedComment.getId());
                    }
                }
                break;
            case R.id.message_content_layout:
                CommentListObject comment = (CommentListObject) v.getTag();
                if (comment == null) {
                    break;
                }
                this.selectedComment = comment;
                startActivityWithExtra(context, BbsWebActivity.class, "post_key", comment.getPostid() + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(int what, Response<String> response) {
        String result = response.get();
        // A blank body reaches no handler; in every case the refresh indicator is cleared
        // afterwards.
        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
        } else switch (what) {
            case 0:// 列表数据
                handleCommentList(result);
                break;
            case 12:// 表情库
                parseEmojiResponse(result);
                break;
            case 4:// 点赞或取消点赞
                handlePraiseResponse(result);
                break;
            case 1:// 关注或者取消关注
                handleFollowResponse(result);
                break;
            case 11:// 删除评论或收藏
                handleDeleteResponse(result);
                break;
        }

        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void parseEmojiResponse(String result) {
        // The list reload starts before the emoji body is parsed and whether or not it parses;
        // emojiDetails keeps its old value if the answer has no detail data.
        resetPaging();
        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
        } else {
            EmojiData emojiData = JsonUtils.parseObject(result, EmojiData.class);
            if (emojiData != null && emojiData.getDetailData() != null) {
                emojiDetails = emojiData.getDetailData();
            }
        }
    }

    private void handleFollowResponse(String result) {
        // Success means getSuccess() above zero. Example: three rows by followUserId with isFollow
        // 0 all become 1 and three follow toasts show. The adapter gets the flipped rows at once,
        // and a full reload then follows through the emoji request.
        BaseData response = JsonUtils.parseObject(result, BaseData.class);
        if (response == null) return;
        if (response.getSuccess() > 0) {
            // Flips the follow state on each row by the followed user and shows one toast for each.
            for (int i = 0; i < comments.size(); i++) {
                if (followUserId.equals(tabType == 9 ? comments.get(i).getPostuserid() : comments.get(i).getUserid())) {
                    boolean isFollow = comments.get(i).getIsFollow() == 1;
                    comments.get(i).setIsFollow(isFollow ? 0 : 1);
                    ToastUtils.showToast(isFollow ? R.string.my_follow_tip_cancel : R.string.my_follow_tip_ok);
                }
            }
            adapter.setData(comments, emojiDetails);
            fetchEmojiDetails();
        } else {
            ToastUtils.showToastText(response.getMsg());
        }
    }

    private void handleDeleteResponse(String result) {
        // No row is removed locally; the deleted row disappears only when the page-1 reload
        // arrives.
        BaseData response = JsonUtils.parseObject(result, BaseData.class);
        if (response != null) {
            if (response.getSuccess() > 0) {
                ToastUtils.showToast(R.string.comment_delete_success);
                fetchEmojiDetails();
            } else {
                ToastUtils.showToastText(response.getMsg());
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence message) {
        // A failed praise drops the queue head it would have used, so later answers still match
        // their own rows.
        if (what == 4 && !praiseQueue.isEmpty()) {
            praiseQueue.remove(0);
        } else if (what == 0 && pageNum > 1) {
            pageNum--; // A failed next page is asked for again on the next scroll.
        }
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * isPraised true sends the delete function to remove the praise; the answer arrives as what 4.
     */
    private void praiseComment(boolean isPraised, int id) {
        // Queued before sending so the response can find the row; a post's praise queues its row.
        pendingPraiseId = id;
        praiseQueue.add(id);
        ApiRequestBuilder request = new ApiRequestBuilder(context);
        String functionId = isPraised ? "DelCommentToPraise" : "AddCommentToPraise";
        request.setCommentPraiseParams(functionId, id + "", false, "", "");
        request.sendRequest(this, 4);
    }

    private void praisePost(boolean isPraised, int postId) {
        // The caller has already queued the row id; the answer arrives as what 4.
        ApiRequestBuilder request = new ApiRequestBuilder(context);
        String functionId = isPraised ? "DelPostToPraise" : "AddPostToPraise";
        request.setPostPraiseParams(postId + "", functionId, false, "", "");
        request.sendRequest(this, 4);
    }

    private void addEmptyItem() {
        // Placeholder row showing the empty-state text; type 2 makes onItemClick ignore it.
        CommentListObject empty = new CommentListObject();
        empty.setType(2);
        empty.setName(emptyText);
        comments.add(empty);
        adapter.setData(comments, emojiDetails);
    }


    private void handleCommentList(String result) {
        // The clear happens before parsing, so with a reset pending the old rows go even if the
        // answer fails to parse.
        if (needReset && comments != null) {
            comments.clear();
            needReset = false;
        }
        CommentListData response = JsonUtils.parseObject(result, CommentListData.class);

        if (response != null) {
            List<CommentListObject> list = response.getDetail();
            if (list != null && !list.isEmpty()) {
                for (CommentListObject comment : list) {
                    // Type 1 marks real rows; openPost and onItemClick depend on it.
                    comment.setType(1);
                }
                comments.addAll(list);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Adapter updates run on the UI thread. Tabs above 2 also pass the tab
                        // type, chooseId and a flag that is true only on tab 9.
                        if (tabType > 2) {
                            if (tabType == 9) {
                                adapter.setDataForTab(comments, true, tabType, chooseId, emojiDetails);
                            } else {
                                adapter.setDataForTab(comments, false, tabType, chooseId, emojiDetails);
                            }
                        } else {
                            adapter.setData(comments, emojiDetails);
                        }
                    }
                });

                if (comments.size() == 0) {
                    addEmptyItem();
                }
            } else {
                // The placeholder is added only while nothing is shown, so an empty later page
                // leaves earlier rows as they are.
                if (comments != null && comments.size() == 0) {
                    addEmptyItem();
                }
            }
        }
    }

    private void handlePraiseResponse(String result) {
        // The queue head is the row this answer belongs to; with an empty queue, pendingPraiseId
        // keeps its last value.
        if (!praiseQueue.isEmpty()) {
            pendingPraiseId = praiseQueue.remove(0);
        }
        BaseData response = JsonUtils.parseObject(result, BaseData.class);
        if (response != null) {
            if (response.getSuccess() > 0) {
                if (comments != null && !comments.isEmpty()) {
                    // Starts as the success toast and switches to the cancel toast if a matched
                    // row was praised.
                    int strId = R.string.second_parsium_success;
                    for (int i = 0; i < comments.size(); i++) {
                        if (pendingPraiseId == comments.get(i).getId()) {
                            int isPraise = comments.get(i).getIsPraise();
                            int praiseNum = comments.get(i).getPraisenum();
                            // Example: a row with praisenum 5 and isPraise 0 becomes 6 and 1.
                            // Tapping it again sends the delete function, and that answer brings
                            // it back to 5 and 0 with the cancel toast.
                            if (isPraise == 0) { //点赞
                                comments.get(i).setPraisenum(praiseNum + 1);
                                comments.get(i).setIsPraise(1);
                            } else { //取消点赞
                                comments.get(i).setPraisenum(praiseNum - 1);
                                comments.get(i).setIsPraise(0);
                                strId = R.string.second_parsium_cancel;
                            }
                        }
                    }
                    adapter.setData(comments, emojiDetails);
                    ToastUtils.showToast(strId);
                }
            } else {
                ToastUtils.showToastText(response.getMsg());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (isVisible()) {
            super.onDestroy();
        }

        super.onDestroy();
    }

    private void loadMore() {
        // The indicator is shown first and cleared again on the no-more-data path or by the
        // answer.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // Example: with the initial Integer.MAX_VALUE and pageNum 1, 2147483647 > 1 * 10 holds, so
        // page 2 is requested.
        if (!(totalCount > pageNum * pageSize)) {
            noMoreData = true;
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
            ToastUtils.showToast(R.string.load_more_error);
            return;
        }
        // Raised before sending; onFailed lowers it again if the request fails.
        pageNum++;
        loadPage();
    }

    @Override
    public void onRefresh() {
        // 刷新数据
        fetchEmojiDetails();
    }

    /**
     * 状态改变时
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when the list comes to rest with its last row visible and noMoreData is
        // clear; the fling and touch-scroll states do nothing.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (view.getLastVisiblePosition() == view.getCount() - 1 && !noMoreData) {
                    loadMore();
                }
                break;
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
