/*
 * Shows one forum post with its comments: the post body renders in a web view placed inside the
 * comment list's header, and the paged comments, author row, score givers and bottom action bar
 * sit around it. Every server call goes through an ApiRequestBuilder with an integer tag, and
 * onResponse dispatches the answer by that tag to a matching result handler. Script running in the
 * page sends JsBridge messages back through the handler, and handleMessage acts on their what
 * codes. Paging state (pageIndex, totalCount, noMorePages, reloadPending) is shared between
 * refreshData, loadNextPage, onCommentListResult and onFailed. On start the emoji answer is what
 * triggers the first comment load, so comments never render before the emoji list they reference
 * has been requested.
 */
package com.ws.community.activity.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ws.community.R;
import com.ws.community.activity.PersonalHomePageActivity;
import com.ws.community.activity.ShowListImgActivity;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.activity.search.SearchPostActivity;
import com.ws.community.adapter.comment.CommentAdapter;
import com.ws.community.adapter.emoji.EmojiGridAdapter;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.base.BaseMessage;
import com.ws.community.adapter.bean.comment.CommentListData;
import com.ws.community.adapter.bean.comment.CommentListObject;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.adapter.bean.home.HomeGridViewData;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.adapter.bean.home.HomeImageObject;
import com.ws.community.adapter.bean.pay.PayScoreData;
import com.ws.community.adapter.bean.pay.PayScoreObject;
import com.ws.community.adapter.bean.share.ShareData;
import com.ws.community.adapter.bean.web.EmojiData;
import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.circle.CircleFriendFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.http.DownloadManager;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.DateUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.LogUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.util.image.ImageLoader;
import com.ws.community.single.ShareHelper;
import com.ws.community.single.WeakRefHandler;
import com.ws.community.single.JsBridge;
import com.ws.community.view.CommentDialog;
import com.ws.community.view.web.DialogWebChromeClient;
import com.ws.community.view.web.SightWebView;
import com.ws.hxchat.activity.ChatActivity;
import com.ws.hxchat.db.domain.User;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own refresh, click, scroll, item-click and response listener, so every view
 * callback and every API answer lands in this one instance and its shared fields.
 */
public class BbsWebActivity extends BaseTitleActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResponseListener<String> {
    /**
     * Extra key for the post id; a post id sent from a JsBridge message also opens a new instance
     * of this activity under this key.
     */
    public final static String POST_KEY = "post_key";
    /**
     * Extra key for a serialized comment that becomes currentComment, used as the reply target
     * when isCommentReplay is also set.
     */
    public final static String COMMENT_KEY = "Comment_key";
    /**
     * Request code compared in onActivityResult; a RESULT_OK answer for it reloads the post
     * detail.
     */
    public static final int REQUEST_LOGIN = 0x0004;
    /**
     * Set from the POST_KEY extra or from the "id" query parameter of a VIEW intent, and sent with
     * every post, comment, score and delete request.
     */
    public String postId = "";
    TextView tvHot;
    TextView tvUserIsv;
    TextView tvWriteComment;
    TextView tvPostGood;
    TextView tvShare;
    TextView tvCommentCount;
    CommentDialog commentDialog;
    HomeGridViewObject postDetail;
    List<EmojiDetailData> emojiList;
    RelativeLayout userParentLayout;
    LinearLayout payUsersLayout;
    EmojiGridAdapter emojiAdapter;
    private SwipeRefreshLayout refreshLayout;
    private List<DownloadRequest> downloadRequests;
    /**
     * Set once loadNextPage finds every page already loaded; while true, scrolling to the bottom
     * requests nothing, and refreshData clears it.
     */
    private boolean noMorePages = false;
    /**
     * Handed to JsBridge so the page's script can post messages; the what codes handled in
     * handleMessage are JsBridge constants.
     */
    private Handler handler;
    Context context;
    String appDetailUrl;
    String detailUrl;
    FrameLayout commentWebContainer;
    SightWebView webView;

    ListView listView;

    CommentAdapter commentAdapter;
    List<CommentListObject> commentList;
    ImageView userLogo;
    TextView userName;
    TextView tvSecondTitle;
    TextView tvNewsSource;
    String authorId;
    /**
     * The comment whose praise answer is being applied: set when a praise is sent and overwritten
     * with the oldest queued id when an answer arrives.
     */
    int currentCommentId;
    /** The ids of the comment praise requests on their way, in the order sent; each answer takes the first. */
    List<Integer> praiseQueue = new ArrayList<>();
    /**
     * Reply target: comes from the COMMENT_KEY extra or from the row chosen in onItemClick, and
     * its id goes into reply requests.
     */
    CommentListObject currentComment;

    /**
     * Filled in bindPostDetail, so sharing before the post detail arrives sends an empty
     * ShareData.
     */
    ShareData shareData;

    /**
     * One-based page number; with pageSize 10 and totalCount 25, pages 1, 2 and 3 load (10 < 25,
     * 20 < 25), and at page 3 loadNextPage sees 30 >= 25 and sets noMorePages.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Total comment count reported by the server, updated only from answers that carry at least
     * one comment.
     */
    int totalCount = 0;
    /**
     * When true, bindPostDetail opens the reply dialog for currentComment once the post detail
     * arrives, then clears the flag so later detail reloads don't reopen it.
     */
    boolean isCommentReplay = false;
    int initialPage = 1;
    TextView tvOrderTime;
    /**
     * Comment sort sent with each list request: "0" when the time label is chosen, "1" when the
     * hot label is chosen.
     */
    private String orderType = "0";
    /**
     * Compared with the logged-in member id in bindPostDetail to decide whether the delete menu
     * replaces the normal one.
     */
    String postOwnerId = "";
    /**
     * Set by refreshData and consumed by onCommentListResult, so old comments stay on screen until
     * the first page of the new load actually arrives.
     */
    private boolean reloadPending = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bbs);
        context = this;
        // Placeholder title, replaced by the post title in bindPostDetail when that title is not
        // empty.
        toolbar.setTitle("详情");
        initViews();
        initData();
        loadEmojis();
        loadPostInfo();
        loadScores();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.bbs_gridview);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // The header takes list position 0, which is why onItemClick reads the comment at i - 1;
        // it is added here, before initData sets the adapter.
        View headView = inflateHeadView();
        if (headView != null) {
            listView.addHeaderView(headView, null, true);
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.apptheme);
        // Posted so the spinner is switched on after the layout is attached; it stays on until a
        // response or failure turns it off.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshLayout.setOnRefreshListener(this);

        tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        tvWriteComment = (TextView) findViewById(R.id.tv_write_comment);
        tvPostGood = (TextView) findViewById(R.id.tv_post_good);
        tvShare = (TextView) findViewById(R.id.tv_share);

        tvWriteComment.setOnClickListener(this);
        tvPostGood.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCommentCount.setOnClickListener(this);

        // Icon font for the three bottom-bar labels, whose text starts with an icon glyph taken
        // from string resources, followed by a count.
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");

        tvPostGood.setTypeface(fontFace);
        tvShare.setTypeface(fontFace);
        tvCommentCount.setTypeface(fontFace);
    }

    /**
     * Builds the list header: author row, sort labels, the container holding the web view, and the
     * strip of score givers ending in the score log entry.
     */
    private View inflateHeadView() {
        View headView = LayoutInflater.from(context).inflate(R.layout.activity_bbs_headview, null);
        userParentLayout = (RelativeLayout) headView.findViewById(R.id.user_parent);
        tvUserIsv = (TextView) headView.findViewById(R.id.user_isv);
        tvOrderTime = (TextView) headView.findViewById(R.id.tv_order_time);
        tvHot = (TextView) headView.findViewById(R.id.tv_hot);
        tvOrderTime.setOnClickListener(this);
        tvHot.setOnClickListener(this);
        // Starts with the time sort highlighted, matching the initial orderType of "0".
        tvOrderTime.setTextColor(getResources().getColor(R.color.black));
        tvHot.setTextColor(getResources().getColor(R.color.gray_light));
        commentWebContainer = (FrameLayout) headView.findViewById(R.id.comment_webview);
        userLogo = (ImageView) headView.findViewById(R.id.user_logo);
        tvSecondTitle = (TextView) headView.findViewById(R.id.name_second_title);
        tvNewsSource = (TextView) headView.findViewById(R.id.news_source);
        userName = (TextView) headView.findViewById(R.id.user_name);
        userLogo.setOnClickListener(this);
        userName.setOnClickListener(this);
        payUsersLayout = (LinearLayout) headView.findViewById(R.id.layout_pay_users);
        // A PayScoreObject of type 1 tagged on the last view of the strip lets onClick tell this
        // entry apart from the score-giver avatars, which carry their own objects, and open the
        // score log instead of a profile.
        PayScoreObject scoreLog = new PayScoreObject();
        scoreLog.setType(1); // the entry after the score givers opens the post's score log
        View scoreLogEntry = payUsersLayout.findViewById(R.id.pay_user_logo);
        scoreLogEntry.setTag(R.id.image_tag, scoreLog);
        scoreLogEntry.setOnClickListener(this);
        // Built with the application context and destroyed in onDestroy after being removed from
        // its container.
        webView = new SightWebView(getApplicationContext());
        webView.setWebChromeClient(new DialogWebChromeClient(this));
        commentWebContainer.addView(webView);
        return headView;
    }

    private void initData() {
        this.downloadRequests = new ArrayList<DownloadRequest>();
        emojiList = new ArrayList<>();
        emojiAdapter = new EmojiGridAdapter(context);

        handler = new WeakRefHandler(this);
        shareData = new ShareData();
        commentAdapter = new CommentAdapter(context);
        commentList = new ArrayList<>();
        currentComment = new CommentListObject();
        postDetail = new HomeGridViewObject();
        listView.setAdapter(commentAdapter);
        commentAdapter.setClickListener(this);
        ((View) userLogo.getParent()).setOnClickListener(this);

        // Extras path: the post id builds both the in-app page loaded in the web view and the
        // detail address used as the share link.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            postId = b.getString(POST_KEY);
            appDetailUrl = "http://www.portal.example/Default.aspx?mobile/appdetail&ID=" + postId;
            detailUrl = "http://www.portal.example/Default.aspx?mobile/detail&ID=" + postId;
            currentComment = (CommentListObject) b.getSerializable(COMMENT_KEY);
            isCommentReplay = b.getBoolean("isCommentReplay");
        }

        // A VIEW intent runs after the extras check, so its "id" query parameter wins over any
        // extra and rebuilds both addresses.
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                postId = uri.getQueryParameter("id");
                appDetailUrl = "http://www.portal.example/Default.aspx?mobile/appdetail&ID=" + postId;
                detailUrl = "http://www.portal.example/Default.aspx?mobile/detail&ID=" + postId;
            }
        }

        webView.loadUrl(appDetailUrl);
        // The bridge object is exposed to page script under the name "community" and posts its
        // messages to the handler.
        webView.addJavascriptInterface(new JsBridge(handler), "community");
        // 100 is the normal zoom; toggleTextZoom switches between this and 150.
        webView.getSettings().setTextZoom(100); // 默认大小
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case JsBridge.WHAT_FINISH:
                finish();
                break;
            // obj is a post id; it opens a new instance of this activity for that post.
            case JsBridge.WHAT_WEB_URL:
                if (msg.obj != null) {
                    String postId = "" + msg.obj;
                    startActivityForResultWithSerializable(context, BbsWebActivity.class, BbsWebActivity.POST_KEY, postId);
                }
                break;
            // obj is JSON listing the post's images plus the tapped index, which is one-based:
            // index 3 opens the viewer at list position 2.
            case JsBridge.WHAT_SHOW_IMG: {
                HomeGridViewData gridViewData = JsonUtils.parseObject((String) msg.obj, HomeGridViewData.class);
                if (gridViewData != null) {
                    List<HomeImageObject> imgList = gridViewData.getImages();
                    if (imgList != null && !imgList.isEmpty()) {
                        List<String> urls = new ArrayList<String>();
                        for (int j = 0; j < imgList.size(); j++) {
                            urls.add(imgList.get(j).getPicture());
                        }
                        startActivityWithParcelableListAndFlag(context, ShowListImgActivity.class, "current_key", gridViewData.getIndex() - 1, urls, "current_url", "detail_click", false);
                        ((BaseFragmentActivity) context).overridePendingTransition(R.anim.magnify_fade_in, R.anim.exit_no_anim);
                    }
                }
            }
            break;
            // obj holds "keyword,classid": the keyword goes into SearchPostActivity's static field
            // before the start, the class id into an extra.
            case JsBridge.WHAT_THEME:
                Intent intent = new Intent(context, SearchPostActivity.class);
                SearchPostActivity.searchKeyword = ((String) msg.obj).split(",")[0];
                intent.putExtra("searchType", 0);
                intent.putExtra("classid", ((String) msg.obj).split(",")[1]);
                startActivity(intent);
                break;
            // The login message only runs checkLogin; its obj is not read.
            case JsBridge.WHAT_LOGIN:
                if (msg.obj != null) {
                }
                checkLogin(context);
                break;
        }
    }

    /**
     * Resets paging to page 1 and marks the list for clearing, but the clear is left to
     * onCommentListResult, so the old rows remain visible until the new page arrives.
     */
    public void refreshData() {
        pageIndex = 1;
        noMorePages = false;
        totalCount = 0;
        reloadPending = true;
        loadComments();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bbs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:
                if (shareData != null) {
                    ShareHelper.getInstance(context).showShareDialog(BbsWebActivity.this, shareData, postId);
                }
                return true;
            case R.id.action_collect:
                addToCollection();
                return true;
            case R.id.action_big_text:
                toggleTextZoom();
                return true;
            case R.id.action_jubao:
                // The report page opens only after checkLogin passes, with the user parameters and
                // post id in its address.
                if (checkLogin(context)) startWebActivity(context, "举报", "http://app.portal.example/jubao.aspx?UserID=" + CommonUtils.getUserParams() + "&id=" + postId);
                return true;
            case R.id.action_del: {
                // Deletion runs only on the positive button; its answer arrives under tag 11.
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_title)
                        .setMessage("确定删除帖子?")
                        .setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                deletePost(postId);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tag 0 answers go to onCommentListResult; the page size, page index and current sort are sent
     * as strings.
     */
    private void loadComments() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);

        builder.setCommentListParams(postId, "" + pageSize, "" + pageIndex, orderType, "888", "1", "", "");

        builder.sendRequestWithFlag(this, 0, false);
    }

    /**
     * Tag 1 answers go to onPostDetailResult, which rebinds the author row, counters, share data
     * and owner menu.
     */
    private void loadPostInfo() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);

        builder.setPostListParams("PostInfo", "RePostInfo", "", "888", "", "", "", "", "", "", "0", postId, "", true);

        builder.sendRequestWithFlag(this, 1, false);
    }

    /**
     * Tag 13 answers fill the score-giver strip; only initView calls this, so the avatars are
     * added once per activity.
     */
    private void loadScores() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.setQueryWithExtras("ReUserScoreLogInfo", 1, postId, "", "");
        builder.sendRequestWithFlag(this, 13, false);
    }

    /**
     * Tag 11 answers go to onDeleteResult, which finishes the activity on success.
     */
    private void deletePost(String id) {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.requestDeletePost(id);
        builder.sendRequestWithFlag(this, 11, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView.setVisibility(View.GONE);
            this.webView = null;
        }

        ShareHelper.clearInstance();

        for (DownloadRequest request : downloadRequests) {
            request.cancel();
        }
    }

    @Override
    public void onResponse(int tag, Response<String> response) {
        String result = response.get();

        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
            refreshLayout.setRefreshing(false);
        } else {
            switch (tag) {
                case 0:
                    onCommentListResult(result);
                    break;
                case 1:
                    onPostDetailResult(result);
                    break;
                case 2:
                    onPostPraiseResult(result);
                    break;
                case 3:
                    onCollectResult(result);
                    break;
                case 4:
                    onCommentPraiseResult(result);
                    break;
                // Tags 9 (new comment) and 10 (reply) share one handler, because both just reload
                // the comments on success.
                case 9:
                    onCommentPosted(result);
                    break;
                case 10:
                    onCommentPosted(result);
                    break;
                case 11:
                    onDeleteResult(result);
                    break;
                case 12:
                    onEmojiResult(result);
                    break;
                case 13:
                    onScoreListResult(result);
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

    /**
     * On success the dialog closes and page 1 reloads. On failure a toast shows and the dialog
     * stays open with the typed text; an unparsable answer does nothing.
     */
    private void onCommentPosted(String result) {
        BaseMessage message = JsonUtils.parseObject(result, BaseMessage.class);

        if (message != null) {
            if (message.getSuccess() > 0) {
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.dismiss();
                }
                refreshData();
            } else {
                ToastUtils.showToast(R.string.comment_falid);
            }
        }
    }

    private void onCollectResult(String result) {
        BaseData data = JsonUtils.parseObject(result, BaseData.class);

        if (data != null) {
            if (data.getSuccess() > 0) {
                ToastUtils.showToast(R.string.bbs_collect_success);
            } else {
                ToastUtils.showToast(data.getMsg());
            }
        }
    }

    /**
     * Praise answers are matched to their comments by arrival order: the oldest queued id is
     * taken. On success the matching row flips its praise state; for example, isPraise 0 with
     * praisenum 4 becomes 1 and 5, and the toast says success, while isPraise 1 goes back to 0 and
     * the toast says cancelled.
     */
    private void onCommentPraiseResult(String result) {
        if (!praiseQueue.isEmpty()) {
            currentCommentId = praiseQueue.remove(0);
        }
        BaseData data = JsonUtils.parseObject(result, BaseData.class);

        if (data != null) {
            if (data.getSuccess() > 0) {
                // With no comments loaded there is nothing to update, so the method returns before
                // any toast.
                if (commentList == null || commentList.isEmpty()) return;
                int message = R.string.second_parsium_success;
                for (int i = 0; i < commentList.size(); i++) {
                    // The loop does not stop at the first match, so every row with this id is
                    // flipped.
                    if (currentCommentId == commentList.get(i).getId()) {
                        int type = commentList.get(i).getIsPraise();
                        int num = commentList.get(i).getPraisenum();
                        if (type == 0) {
                            commentList.get(i).setPraisenum(num + 1);
                            commentList.get(i).setIsPraise(1);
                        } else {
                            commentList.get(i).setPraisenum(num - 1);
                            commentList.get(i).setIsPraise(0);
                            message = R.string.second_parsium_cancel;
                        }
                    }
                }
                // The adapter gets the whole list again along with the emoji list it needs to draw
                // faces in comment text.
                commentAdapter.setData(commentList, emojiList);
                ToastUtils.showToast(message);
            } else {
                ToastUtils.showToast(data.getMsg());
            }
        }
    }

    /**
     * A successful praise or unpraise reloads the post detail to get the new count and colour;
     * otherwise the raw response is shown as a toast.
     */
    private void onPostPraiseResult(String result) {
        BaseData data = JsonUtils.parseObject(result, BaseData.class);
        if (data != null && data.getSuccess() > 0) {
            loadPostInfo();
        } else {
            ToastUtils.showToast(result);
        }
    }

    /**
     * Only the first element of the detail array is bound; an empty array or an unparsable answer
     * leaves the screen unchanged.
     */
    private void onPostDetailResult(String result) {
        HomeGridViewData gmodel = JsonUtils.parseObject(result, HomeGridViewData.class);

        if (gmodel != null) {
            List<HomeGridViewObject> detail = gmodel.getDetail();
            if (detail != null && !detail.isEmpty()) {
                postDetail = detail.get(0);
                if (postDetail != null) {
                    bindPostDetail(postDetail);
                }
            }
        }
    }

    /** The post's score givers, as avatars before the score log entry; nothing without scores. */
    private void onScoreListResult(String result) {
        PayScoreData data = JsonUtils.parseObject(result, PayScoreData.class);
        if (data == null || data.getDetaill() == null || data.getDetaill().isEmpty()) {
            return;
        }
        for (PayScoreObject score : data.getDetaill()) {
            // Inflated with attachToRoot false so the avatar gets layout params from
            // payUsersLayout but is attached only by the indexed addView below.
            ImageView logo = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_pay_user, payUsersLayout, false);
            ImageLoader.loadAvatar(context, CommonUtils.buildImageUrl(score.getLogopicturedomain(), score.getLogopicture(), 0), logo);
            logo.setTag(R.id.image_tag, score);
            logo.setOnClickListener(this);
            // Inserting at childCount - 1 keeps the score log entry last: with only that entry
            // present the first avatar goes to index 0, the next to index 1, and the entry moves
            // to the end.
            payUsersLayout.addView(logo, payUsersLayout.getChildCount() - 1);
        }
        payUsersLayout.setVisibility(View.VISIBLE);
    }

    /**
     * On success the result code tells the caller the post is gone before the activity finishes;
     * otherwise the raw response is shown.
     */
    private void onDeleteResult(String result) {
        BaseData data = JsonUtils.parseObject(result, BaseData.class);
        if (data != null && data.getSuccess() > 0) {
            ToastUtils.showToast("删除成功");
            setResult(CircleFriendFragment.POST_REQUEST_CODE);
            finish();
        } else {
            ToastUtils.showToast(result);
        }
    }

    /**
     * Binds every header and bottom-bar field from the detail, records the author id used by
     * profile clicks, and builds the share data.
     */
    private void bindPostDetail(HomeGridViewObject postDetail) {
        postOwnerId = postDetail.getUserid();
        // The owner sees the delete menu in place of the default one; this runs on every detail
        // reload.
        if (postOwnerId.equals(CommonUtils.getMemberId(context))) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_bbs_del);
        }
        if (!postDetail.getTitle().isEmpty()) {
            toolbar.setTitle(postDetail.getTitle());
        }

        String url = CommonUtils.buildImageUrl(postDetail.getLogopicturedomain(), postDetail.getLogopicture(), 0);
        ImageLoader.display(context, url, userLogo);
        ((View) userLogo.getParent()).setTag(postDetail.getUserid()); // pass member id
        userName.setText(postDetail.getNickname());
        // Prestige is shown as the letter V followed by its number.
        tvUserIsv.setText("V" + postDetail.getPrestige());
        // Orange marks a post this viewer has praised; the same isPraise value makes praisePost
        // send the delete action instead of the add action.
        tvPostGood.setTextColor((postDetail.getIsPraise() == 1) ? context.getResources().getColor(R.color.orange_light) : context.getResources().getColor(R.color.gray));
        tvPostGood.setText(Html.fromHtml("<big><font> " + String.format(context.getResources().getString(R.string.dianzang_icon)) + "</font></big>  " + postDetail.getPraise_num()));
        tvCommentCount.setText(Html.fromHtml("<big><font> " + String.format(context.getResources().getString(R.string.fabu_icon)) + "</font></big>  " + postDetail.getComent_num()));
        tvShare.setText(Html.fromHtml("<big><font> " + String.format(context.getResources().getString(R.string.fenxiang_icon)) + "</font></big>  " + postDetail.getSharenum()));
        String time = "";
        if (CommonUtils.isNotBlank(postDetail.getCreatetime())) {
            time = DateUtils.parseDate(postDetail.getCreatetime());
        }
        tvSecondTitle.setText(time);
        tvNewsSource.setText(postDetail.getClassname());
        tvNewsSource.setOnClickListener(this);
        authorId = postDetail.getUserid();

        shareData.setTitle(postDetail.getTitle());
        // The first comma-separated image becomes the share image; an empty images string splits
        // into one empty element.
        String[] images = postDetail.getImages().split(",");

        shareData.setImg_Url(images[0]);
        String detail = postDetail.getDetail();
        if (CommonUtils.isNotBlank(detail)) {
            // The share intro is at most 20 characters: a 50-character detail gives its first 20.
            String share_content = detail.length() > 20 ? detail.substring(0, 20) : detail;
            shareData.setIntruduce(share_content);
        }
        shareData.setUrl(detailUrl);

        if (postDetail.getIsshow() == 2) {
        }

        // The reply dialog opened from the extras waits for the detail, so the dialog opens after
        // the page has data.
        if (isCommentReplay) {
            showCommentDialog(CommonUtils.formatString(R.string.comment_replay_hint, currentComment.getNickname()));
            isCommentReplay = false;
        }

        // An empty title hides the whole author row; the toolbar title keeps its placeholder in
        // that case.
        if (postDetail.getTitle().isEmpty()) {
            userParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends each page to commentList. After a refresh the list is cleared first, so page 1
     * replaces the old rows. An empty result adds a single type 2 row meaning no comments, which
     * onItemClick ignores.
     */
    private void onCommentListResult(String result) {
        if (reloadPending && commentList != null) {
            commentList.clear();
            reloadPending = false;
        }
        CommentListData data = JsonUtils.parseObject(result, CommentListData.class);
        if (data != null) {
            List<CommentListObject> list = data.getDetail();
            if (list != null && !list.isEmpty()) {
                // totalCount changes only when the page brought comments, so an empty later page
                // keeps the earlier total.
                totalCount = data.getCounts();
                commentList.addAll(list);
            }

            if (commentList.size() == 0) {
                CommentListObject obj = new CommentListObject();
                obj.setType(2); // type:  2  表示没有评论
                commentList.add(obj);
            }

            commentAdapter.setData(commentList, emojiList);
        }
    }

    @Override
    public void onFailed(int tag, String msg, Object o, CharSequence charSequence) {
        // A failed praise drops the oldest queued id so later answers still line up with their
        // requests; a failed comment page above 1 steps pageIndex back.
        if (tag == 4 && !praiseQueue.isEmpty()) {
            praiseQueue.remove(0);
        } else if (tag == 0 && pageIndex > 1) {
            pageIndex--; // A failed next page is asked for again on the next scroll.
        }
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (!checkLogin(context)) {
            ToastUtils.showToast(R.string.login_error);
        } else switch (view.getId()) {
            case R.id.tv_share:
                if (shareData != null) {
                    ShareHelper.getInstance(context).showShareDialog(BbsWebActivity.this, shareData, postId);
                }
                break;
            case R.id.tv_post_good:
                praisePost();
                break;
            case R.id.tv_comment_count:
                showCommentDialog("");
                break;
            case R.id.tv_write_comment:
                showCommentDialog("");
                break;
            // Avatar and name both open the author's home page, using the id stored by
            // bindPostDetail.
            case R.id.user_logo:
            case R.id.user_name:
                startActivityWithIntAndString(context, PersonalHomePageActivity.class, "funcation_key", 1, "user_key", authorId);
                break;
            // Opens the topic circle built from the post's class id and class name.
            case R.id.news_source:
                TopicBean topic = new TopicBean();
                topic.setId("" + postDetail.getClassid());
                topic.setName(postDetail.getClassname());
                startActivityWithObjectAndInt(context, UserCommentActivity.class, "TopicData", topic, "KEY_FUNTION", UserCommentActivity.FUNC_TOPIC_CIRCLE);
                break;
            // The two sort labels swap their colours, set orderType, and reload from page 1 in the
            // new order.
            case R.id.tv_order_time:
                this.orderType = "0";
                this.tvOrderTime.setTextColor(getResources().getColor(R.color.black));
                this.tvHot.setTextColor(getResources().getColor(R.color.gray_light));
                refreshData();
                break;
            case R.id.tv_hot:
                this.orderType = "1";
                this.tvOrderTime.setTextColor(getResources().getColor(R.color.gray_light));
                this.tvHot.setTextColor(getResources().getColor(R.color.black));
                refreshData();
                break;
            // Praise buttons in comment rows carry their CommentListObject as tag; a comment
            // already praised (isPraise 1) sends the undo action.
            case R.id.tv_zang:
                CommentListObject o = (CommentListObject) view.getTag();
                if (o != null) {
                    currentComment = o;
                    praiseComment((currentComment.getIsPraise() == 1), currentComment.getId());
                }
                break;
            // A type 1 object marks the score log entry; any other tagged object is a score giver
            // whose home page opens.
            case R.id.pay_user_logo:
                PayScoreObject obj = (PayScoreObject) view.getTag(R.id.image_tag);
                if (obj != null) {
                    if (obj.getType() == 1) {
                        startActivityWithIntAndString(context, UserCommentActivity.class, "KEY_FUNTION", UserCommentActivity.FUNC_PAY_SCORE, "post_key", postId);
                    } else {
                        startActivityWithIntAndString(context, PersonalHomePageActivity.class, "funcation_key", 1, "user_key", obj.getUserid());
                    }
                }
                break;
        }
    }

    /**
     * The id is queued before sending so onCommentPraiseResult and onFailed can pair answers with
     * requests in send order; a true flag sends the delete action.
     */
    private void praiseComment(boolean flag, int commentId) {
        currentCommentId = commentId;
        praiseQueue.add(commentId);

        ApiRequestBuilder builder = new ApiRequestBuilder(context);

        builder.setCommentPraiseParams(flag ? "DelCommentToPraise" : "AddCommentToPraise", "" + commentId, false, "", "");

        builder.sendRequest(this, 4);
    }

    /**
     * Before the detail arrives, postDetail is the empty object from initData, so the action
     * depends on its default isPraise.
     */
    private void praisePost() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);

        builder.setPostPraiseParams("" + postId, (postDetail.getIsPraise() == 1) ? "DelPostToPraise" : "AddPostToPraise", false, "", "");

        builder.sendRequest(this, 2);
    }

    /**
     * Adds the post to the user's collection; onCollectResult shows the outcome under tag 3.
     */
    protected void addToCollection() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);

        builder.requestCollect("AddMyCollectionInfo", 0, postId);

        builder.sendRequest(this, 3);
    }

    /**
     * The current zoom is read from the title of the menu item at index 2, so this relies on that
     * item being third in whichever menu is inflated.
     */
    protected void toggleTextZoom() {
        if (toolbar.getMenu().getItem(2).getTitle().equals("正文大字号")) {
            toolbar.getMenu().getItem(2).setTitle("正常字号");
            webView.getSettings().setTextZoom(150);
        } else {
            webView.getSettings().setTextZoom(100); // 默认大小
            toolbar.getMenu().getItem(2).setTitle("正文大字号");
        }
    }

    /**
     * get the latest emoji
     */
    private void loadEmojis() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.requestEmojis();
        builder.sendRequest(this, 12);
    }

    /**
     * refreshData runs first, whatever the answer holds, which is how the initial comment load
     * starts. A parsed list replaces emojiList, feeds the dialog's grid, and starts image
     * downloads.
     */
    private void onEmojiResult(String result) {
        refreshData();
        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
        } else {
            EmojiData data = JsonUtils.parseObject(result, EmojiData.class);
            if (data != null && data.getDetailData() != null) {
                emojiList = data.getDetailData();
                emojiAdapter.setData(emojiList);
                downloadEmojis(emojiList);
            }
        }
    }

    /**
     * Each emoji image is stored as its face code plus .png in the cache folder. Entries whose
     * path would leave that folder, or whose file already exists, are skipped. Every request in
     * downloadRequests is then queued, with its list index as the what code.
     */
    private void downloadEmojis(List<EmojiDetailData> emojiList) {
        for (int i = 0; i < emojiList.size(); i++) {
            String filePath = AppConfig.getInstance().cacheDir + "/" + emojiList.get(i).getFacecode()+ ".png";
            File file = new File(filePath);
            if (!isDirectChild(AppConfig.getInstance().cacheDir, file)) {
                continue;
            }
            if (!file.exists()) {
                DownloadRequest request = NoHttp.createDownloadRequest(emojiList.get(i).getFaceurl(), AppConfig.getInstance().cacheDir, emojiList.get(i).getFacecode() + ".png", true, false);
                downloadRequests.add(request);
            }
        }
        for (int j = 0; j < downloadRequests.size(); j++) {
            DownloadManager.getInstance().add(j, downloadRequests.get(j), downloadListener);
        }
    }

    /**
     * Canonical paths resolve ".." and links, so a face code like "../x" gives the folder's parent
     * as parent and returns false; any IOException also returns false.
     */
    private static boolean isDirectChild(String folder, File file) {
        try {
            File base = new File(folder + "/").getCanonicalFile();
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(base);
        } catch (IOException e) {
            return false;
        }
    }

    // 普通评论对话框
    private void showCommentDialog(final String hint) {
        if (emojiList.size() == 0) loadEmojis();
        commentDialog = new CommentDialog(context, R.style.Comment_Dialog_Style);
        final LayoutInflater factory = LayoutInflater.from(context);
        final View loginView = factory.inflate(R.layout.dialog_write_comment, null);
        final EditText etComment = (EditText) loginView.findViewById(R.id.et_comment);
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The keyboard is shown after a 100 ms delay so the field exists in the shown dialog when
        // focus is requested.
        etComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                etComment.requestFocus();
                inputManager.showSoftInput(etComment, 0);
            }
        }, 100);

        if (!hint.isEmpty()) {
            etComment.setHint(hint);
        }
        final com.rey.material.widget.TextView tvPublish = (com.rey.material.widget.TextView) loginView.findViewById(R.id.btn_comment);
        final ImageView btnEmoji = (ImageView) loginView.findViewById(R.id.btn_biaoqing);
        final GridView gridView = (GridView) loginView.findViewById(R.id.gradView);
        gridView.setAdapter(emojiAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int startIndex = etComment.getSelectionEnd();      // 获取光标所在位置
                Editable editable = etComment.getEditableText();  // 获取EditText的文字
                if (startIndex >= 0 && startIndex < editable.length()) {
                    // The grid position indexes emojiList, the same list the grid adapter was
                    // given.
                    editable.insert(startIndex, emojiList.get(position).getFacecode());  // 光标所在位置插入文字
                } else {
                    editable.append(emojiList.get(position).getFacecode());   // 将要插入的文字追加在原来的后面
                }
                etComment.setSelection(editable.length());   // 设置光标在文字的最后显示
            }
        });

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before checking, and at least 3 characters are needed: "ab" is
                // refused, "abc" is sent.
                String content = etComment.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtils.showToast("请输入内容");
                    return;
                }
                if (content.length()<3) {
                    ToastUtils.showToast("亲：请输入三个字以上");
                    return;
                }
                if (!hint.isEmpty()) { // 回复评论
                    ApiRequestBuilder builder = new ApiRequestBuilder(context);
                    builder.requestComment(postId, "", "1", "" + currentComment.getId(), content);
                    builder.sendRequest(BbsWebActivity.this, 10);
                } else { // 跟帖
                    ApiRequestBuilder builder = new ApiRequestBuilder(context);
                    builder.requestComment(postId, content, "0", "0", "");
                    builder.sendRequest(BbsWebActivity.this, 9);
                }
            }
        });
        // Toggles between the emoji grid and the keyboard, swapping the button icon to show which
        // one a tap brings back.
        btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridView.getVisibility() == View.GONE) {
                    btnEmoji.setBackgroundResource(R.drawable.key_icon);
                    gridView.setVisibility(View.VISIBLE);
                    etComment.clearFocus();
                    inputManager.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                } else {
                    btnEmoji.setBackgroundResource(R.drawable.emoji_icon);
                    gridView.setVisibility(View.GONE);
                    etComment.requestFocus();
                    inputManager.showSoftInput(etComment, 0);
                }
            }
        });
        // Tapping the text field runs the same toggle as the emoji button.
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridView.getVisibility() == View.GONE) {
                    gridView.setVisibility(View.VISIBLE);
                    btnEmoji.setBackgroundResource(R.drawable.key_icon);
                    etComment.clearFocus();
                    inputManager.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                } else {
                    btnEmoji.setBackgroundResource(R.drawable.emoji_icon);
                    gridView.setVisibility(View.GONE);
                    etComment.requestFocus();
                    inputManager.showSoftInput(etComment, 0);
                }
            }
        });
        commentDialog.setContentView(loginView);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = commentDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        // Assigning flags replaces every other window flag with dim-behind alone.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; //背景不透明度
        dialogWindow.setAttributes(lp);
        commentDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        commentDialog.show();
    }

    /**
     * A next page is requested only while loaded pages fall short of the total: with totalCount 15
     * and pageIndex 1, 10 < 15 loads page 2; at page 2, 20 >= 15 sets noMorePages and stops the
     * spinner.
     */
    private void loadNextPage() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        if (totalCount > pageIndex * pageSize) {
            pageIndex++;
            loadComments();
        } else {
            noMorePages = true;
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onCancel(int what) {

        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {

        }

        @Override
        public void onFinish(int what, String filePath) {

        }

        @Override
        public void onDownloadError(int what, int responseCode, CharSequence message) {

        }

        @Override
        public void onStart(int what, boolean resume, long startLocation, Headers headers, long
                allCount) {

        }
    };

    @Override
    public void onRefresh() {
        refreshData();
        loadPostInfo();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !noMorePages) {
                    loadNextPage();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            loadPostInfo();// 刷新帖子详情
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        if (!checkLogin(context)) {
            ToastUtils.showToast(R.string.login_error);
        } else {
            if (i == 0 || this.commentList.get(i - 1).getType() == 2)
                return;
            new MaterialDialog.Builder(context)
                    .items(new String[]{"回复评论", "复制评论", "举报评论"})
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog nmaterialDialog, View view, int which, CharSequence charSequence) {
                            switch (which) {
                                case 0:// 回复评论
                                    LogUtils.debug("getFirstVisiblePosition:" + listView.getFirstVisiblePosition());
                                    CommentListObject o = commentList.get(i - 1);
                                    if (o != null) {
                                        currentComment = o;
                                        String hint = CommonUtils.formatString(R.string.comment_replay_hint, currentComment.getNickname());
                                        showCommentDialog(hint);
                                    }
                                    break;
                                case 1:// 复制评论内容
                                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    // 将文本内容放到系统剪贴板里。
                                    if (commentList.get(i - 1).getIsreplay().equals("1")) {
                                        cm.setText(commentList.get(i - 1).getReplaycontent());
                                    } else {
                                        cm.setText(commentList.get(i - 1).getDetail());
                                    }
                                    ToastUtils.showToast("复制成功");
                                    break;
                                case 2:// 举报评论
                                    // Reporting a comment opens a chat with a fixed user id rather
                                    // than sending a report request.
                                    User user = new User("8115");
                                    user.setNick("社区客服");
                                    startActivityWithParcelable(context, ChatActivity.class, "message_to_userid", user);
                                    break;

                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onPause() {
        webView.reload();
        super.onPause();
    }

}
