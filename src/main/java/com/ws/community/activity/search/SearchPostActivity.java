/*
 * Runs a post or user search screen whose list is filled page by page from the server. Every
 * search, refresh or post-publish result first requests the emoji set (what 12); that answer
 * queues any missing emoji image downloads, resets paging and then asks for page one of posts
 * (what 0) or users (what 2). onResponse routes each answer by its what code to a parser, which
 * appends to postList or fansList and lets updateListVisibility choose between the adapter and the
 * no-data view. Praise (what 1) and follow (what 3) requests patch the shown item in place once
 * the server reports success, and scrolling to the last row fetches the next page.
 */
package com.ws.community.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.PersonalHomePageActivity;
import com.ws.community.activity.ShowListImgActivity;
import com.ws.community.activity.publish.PublishActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.adapter.PostListAdapter;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.fans.FansListData;
import com.ws.community.adapter.bean.fans.FansListObject;
import com.ws.community.adapter.bean.home.HomeGridViewData;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.adapter.bean.share.ShareData;
import com.ws.community.adapter.bean.web.EmojiData;
import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.adapter.fans.FansListAdapter;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.http.DownloadManager;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.single.ShareHelper;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for both adapters, for every network answer and for tab, cancel, praise,
 * share and follow clicks, so view ids and what codes decide which branch runs.
 */
public class SearchPostActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,FansListAdapter.FollowClickListener, HomeGridAdapter.OnItemClickListener
        ,ResponseListener<String>{
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Shows either postAdapter or fansAdapter, picked by searchType in updateAdapterForSearchType.
     */
    public RecyclerView commentList;

    PostListAdapter postAdapter;
    FansListAdapter fansAdapter;

    List<FansListObject> fansList;
    List<HomeGridViewObject> postList;

    /**
     * Kept in step with the text field by searchTextWatcher, and decides whether the clear icon is
     * visible.
     */
    boolean hasSearchText;
    /**
     * Id of the user whose follow request is in flight; handleFollowResult matches on it to flip
     * that row's follow state.
     */
    public int selectedUserId;

    private LinearLayout circleLayout;
    private Button contentTab;
    private Button userTab;
    TextView noDataText;
    TextView noDataIconText;
    LinearLayout noDataLayout;
    TextView searchIcon;
    TextView searchEdit;
    TextView cancelIcon;
    Toolbar toolbar;
    String classId;
    List<EmojiDetailData> emojiList;

    /**
     * Paging counters: pageIndex is 1-based, and totalCount is the server's total, which loadMore
     * compares against pageIndex * pageSize.
     */
    int pageIndex = 1;
    int pageSize = 10;
    int totalCount = 0;

    String postSortType = "0";
    String postFilterType = "0";
    String postStatusType = "0";
    /**
     * Post id that handlePraiseResult looks for in postList; it is overwritten with the head of
     * praiseQueue when each answer arrives.
     */
    int praisePostId = 0;
    /** The ids of the praise requests on their way, in the order sent; each answer takes the first. */
    List<Integer> praiseQueue = new ArrayList<>();
    boolean includeReplies = true;

    /**
     * 0 searches posts, any other value searches users; it picks the adapter, the request and the
     * parser.
     */
    private int searchType = 0;
    /**
     * Set once loadMore finds that every page is loaded, and cleared by resetPaging, so scrolling
     * makes no further requests until a new search.
     */
    private boolean noMoreData = false;
    /**
     * Set by resetPaging so that the first page answered afterwards clears the old list before
     * appending; the parsers clear it again.
     */
    private boolean needReset = false;

    /**
     * Holds every emoji download queued by this activity, so onDestroy can cancel them all.
     */
    private List<DownloadRequest> downloadRequests;


    /**
     * Static, so the keyword outlives the activity and is shared with any other instance; it is
     * the keyword sent with every page request and highlighted by the adapters.
     */
    public static String searchKeyword = "";
    Context context;

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_post);

        context = this;
        // getExtras() must not be null here, so the launching intent has to carry at least one
        // extra; searchType defaults to 0 (posts).
        searchType = getIntent().getExtras().getInt("searchType", 0);
        // A non-null class id also starts a search at once, with the current static keyword.
        classId = getIntent().getExtras().getString("classid", null);

        initViews();
        setupViews();
        showSoftKeyboard();

        if (classId != null) {
            // The keyword handed on with the class id filters the results, so the field shows it.
            searchEdit.setText(searchKeyword);
            loadSearchResults();
        }

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        searchIcon = (TextView) findViewById(R.id.iv_search);
        searchEdit = (TextView) findViewById(R.id.ed_search);
        cancelIcon = (TextView) findViewById(R.id.iv_cancal);

        // The icon font turns the glyph strings set below into icons on the search, cancel,
        // no-data and tab views.
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        searchIcon.setTypeface(iconFont);
        cancelIcon.setTypeface(iconFont);
        searchIcon.setText(R.string.sousuo_icon);
        cancelIcon.setText(R.string.guanbi_icon);

        circleLayout = (LinearLayout)findViewById(R.id.cicle_text_layout);

        contentTab = (Button)findViewById(R.id.content_layout);
        userTab = (Button)findViewById(R.id.user_layout);

        commentList = (RecyclerView) findViewById(R.id.comment_listview);

        noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
        noDataText = (TextView) findViewById(R.id.nodata_tv);
        noDataIconText = (TextView) findViewById(R.id.nodata_tv_img);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(R.color.apptheme);
        // Posted so the spinner is switched on once the view has been laid out; onResponse and
        // onFailed post the matching switch-off.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
        swipeRefresh.setOnRefreshListener(this);

        noDataIconText.setTypeface(iconFont);
        noDataIconText.setText(R.string.fabu_icon);

        // 内容tab图标
        contentTab.setTypeface(iconFont);
        userTab.setTypeface(iconFont);
        contentTab.setText(R.string.neirong_icon);
        userTab.setText(R.string.wode_icon);
    }

    private void setupViews() {
        // 初始化数据
        emojiList = new ArrayList<>();
        downloadRequests = new ArrayList<>();
        fansList = new ArrayList<>();
        postList = new ArrayList<>();

        //评论列表
        commentList.setLayoutManager(new LinearLayoutManager(commentList.getContext()));
        commentList.addOnScrollListener(createScrollListener());

        // postAdapter reports both row clicks (onItemClick) and child clicks on the avatar, praise
        // and share views (onClick) to this activity.
        postAdapter = new PostListAdapter(context);
        postAdapter.setClickListener(this);
        postAdapter.setChildClickListener(this);

        // fansAdapter reports row clicks, header clicks and follow clicks back here; the follow
        // button is handled by both onFollowClick and the user_fans case in onClick.
        fansAdapter = new FansListAdapter(context, 1 );
        fansAdapter.setItemClickListener(this);
        fansAdapter.setHeaderClickListener(this);
        fansAdapter.setFollowClickListener(this);

        contentTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        searchEdit.addTextChangedListener(searchTextWatcher);

        cancelIcon.setVisibility(hasSearchText ? View.VISIBLE : View.INVISIBLE);

        searchEdit.setOnKeyListener(new View.OnKeyListener() {//输入完后按确认键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Fires on every key event that is not a release, so holding Enter can start more
                // than one search; returning false lets the text view handle the key too.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
                    toggleSoftKeyboard(false);
                    SearchPostActivity.this.performSearch();
                }
                return false;
            }
        });

        updateAdapterForSearchType();
    }

    private void showSoftKeyboard() {
        // Focusing the field before showSoftInput is what lets the keyboard open on it.
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEdit, 0);
    }

    /**
     * Only swaps the adapter, the hint and the search icon; it sends no request, so the list keeps
     * the results of the last search until the next search or refresh.
     */
    private void updateAdapterForSearchType() {
        if (searchType == 0) {
            commentList.setAdapter(postAdapter);
            searchEdit.setHint("搜索内容");
            searchIcon.setText(R.string.neirong_icon);
        } else {
            commentList.setAdapter(fansAdapter);
            searchEdit.setHint("搜索用户");
            searchIcon.setText(R.string.wode_icon);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (searchType == 0) {
            if (view instanceof ImageView) {
                // The tag must be an ArrayList<String>, since startActivityWithList casts it to
                // one.
                List<String> previewImageList = (List<String>) view.getTag();
                if (previewImageList != null) {
                    startActivityWithList(context, ShowListImgActivity.class, "current_key", pos, previewImageList, "current_url");
                    ((BaseFragmentActivity) context).overridePendingTransition(R.anim.magnify_fade_in, R.anim.exit_no_anim);
                }
            }
            else {
                HomeGridViewObject data = postList.get(pos);
                if (data != null) {
                    startActivityWithString(context, BbsWebActivity.class, "post_key", "" + data.getId());
                }
            }
        } else {
            FansListObject data = fansList.get(pos);
            if (data != null) {
                startActivityWithExtras(context, PersonalHomePageActivity.class, "funcation_key", 1, "user_key", "" + data.getId());
            }
        }
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only updates the clear icon; typing alone never searches.
            if (s != null) {
                hasSearchText = s.length() > 0;
                cancelIcon.setVisibility(hasSearchText ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Loads the next page only when scrolling has stopped (state 0), the last row is
                // showing, and an earlier loadMore has not set noMoreData.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && !noMoreData) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        };
    }

    @Override
    public void onFollowClick(View view) {
        if (!checkLogin(context)) {
            ToastUtils.showToast(R.string.login_error);
            return;
        }

        FansListObject fansListObject = (FansListObject) view.getTag();
        if (fansListObject != null)
        {
            boolean currentState = fansListObject.getIsFollow() == 1;
            selectedUserId = fansListObject.getId();
            followUser(selectedUserId, currentState);
        }
    }

    private void performSearch() {
        // Blank or whitespace-only input does nothing, but the stored keyword keeps the untrimmed
        // text.
        if (!searchEdit.getText().toString().trim().isEmpty()) {
            searchKeyword = searchEdit.getText().toString();
            loadSearchResults();
        }
    }

    /**
     * Every search starts with the emoji request (what 12); the actual post or user query is sent
     * only from handleEmojiResponse, once that answer arrives.
     */
    private void loadSearchResults() {
        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder(context);
        apiRequestBuilder.requestEmojis();

        apiRequestBuilder.sendRequest(this, 12);
    }

    private void handleEmojiResponse(String jsonString) {
        // Paging is reset and the first page is requested before the body is checked, so the
        // search still runs when the emoji answer is blank or unparsable.
        resetPaging();

        if (CommonUtils.isBlank(jsonString)) {
            ToastUtils.showToast(R.string.server_error);
        }
        else {
            EmojiData responseData = JsonUtils.parseObject(jsonString, EmojiData.class);
            if (responseData != null && responseData.getDetailData() != null) {
                emojiList = responseData.getDetailData();

                downloadEmojiFaces(emojiList);
            }
        }
    }

    /**
     * Queues a download for each face whose file emojiPath/facecode.png is not on disk yet; faces
     * already saved are skipped.
     */
    private void downloadEmojiFaces(List<EmojiDetailData> emojiList) {
        for (int i = 0; i < emojiList.size(); i++) {
            String savePath = AppConfig.getInstance().emojiPath + "/" + emojiList.get(i).getFacecode() + ".png";

            if (!new File(savePath).exists()) {
                DownloadRequest downloadRequest = NoHttp.createDownloadRequest(emojiList.get(i).getFaceurl(),
                        AppConfig.getInstance().emojiPath, emojiList.get(i).getFacecode() + ".png", true, false);
                downloadRequests.add(downloadRequest);
            }
        }

        // Each queued request's index in downloadRequests is used as its what code. onDestroy
        // calls cancel() on every entry in the same list.
        for (int i = 0; i < downloadRequests.size(); i++) {
            DownloadManager.getInstance().add(i, downloadRequests.get(i), downloadListener);
        }
    }

    /**
     * Starts a fresh first page for the current searchType. The old list is only cleared when that
     * page arrives, through needReset.
     */
    public void resetPaging() {
        noMoreData = false;
        pageIndex = 1;
        totalCount = 0;
        needReset = true;

        if (searchType == 0)
            requestPosts();
        else
            requestUsers();
    }

    private void requestPosts()
    {
        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder(context);

        // The keyword, class id, sort, status and filter values travel with every page; only
        // pageIndex changes between pages.
        apiRequestBuilder.setPostListParams("PostInfo", "RePostInfo",
                postSortType, "888", pageSize+"", pageIndex+"",
                classId, "1", postStatusType, "",
                postFilterType, "", searchKeyword, includeReplies);
        apiRequestBuilder.sendRequestWithFlag(this, 0, false);
    }

    private void requestUsers()
    {
        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder(context);

        // Sends the keyword and the 1-based page index; no page size is sent here, while loadMore
        // still counts pages with pageSize.
        apiRequestBuilder.setUserSearchParams("", searchKeyword, true, pageIndex + "");
        apiRequestBuilder.sendRequestWithFlag(this, 2, false);
    }

    private void followUser(int userId, boolean cancel)
    {
        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder(context);

        // cancel is the current follow state, so an already followed user gets the cancel action
        // and anyone else gets the add action.
        apiRequestBuilder.setFollowParams(String.valueOf(userId), cancel ? "CancelMyFansInfo" : "AddMyFansInfo", false,
                CommonUtils.getMemberId(context));
        apiRequestBuilder.sendRequestWithFlag(this, 3, false);
    }

    /**
     * Each call records its post id in praiseQueue, so answers can be matched to requests by
     * order.
     */
    private void togglePraise(int postId, boolean cancel) {
        praisePostId = postId;
        praiseQueue.add(postId);

        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder(context);

        apiRequestBuilder.setPostPraiseParams(postId + "", cancel ? "DelPostToPraise" : "AddPostToPraise", false, "", "");
        apiRequestBuilder.sendRequest(this, 1);
    }

    @Override
    public void onResponse(int what, Response<String> response) {
        switch (what)
        {
            case 0:
                parsePostList(response.get());
                break;
            case 1:
                handlePraiseResult(response.get());
                break;
            case 2:
                handleFansList(response.get());
                break;
            case 3:
                handleFollowResult(response.get());
                break;
            case 12:
                handleEmojiResponse(response.get());
                break;
        }

        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Appends one page of posts and marks each new item type 0 (no images) or 1 (has images). The
     * items in postList are the same objects, so the adapter sees the type.
     */
    private void parsePostList(String jsonString) {
        circleLayout.setVisibility(View.GONE);
        if (needReset && postList != null) {
            postList.clear();
            needReset = false;
        }

        HomeGridViewData responseData = JsonUtils.parseObject(jsonString, HomeGridViewData.class);
        if (responseData != null) {
            List<HomeGridViewObject> homeGridViewData = responseData.getDetail();

            if (homeGridViewData != null && !homeGridViewData.isEmpty()) {
                // totalCount is only updated by a page that has items, so an empty page keeps the
                // old total.
                totalCount = responseData.getCounts();

                postList.addAll(homeGridViewData);

                // 0: text only, 1: with images
                for (HomeGridViewObject data : homeGridViewData) {
                    if (data.getImagecount() == 0) {
                        data.setType(0);
                    } else {
                        data.setType(1);
                    }
                }
            }

            // Runs even when the page was empty, so a first page with no results shows the no-data
            // message.
            updateListVisibility(postList);
        }
    }

    private void handlePraiseResult(String jsonString) {
        // Takes the oldest pending id. For example, praising posts 7 and then 9 queues [7, 9], so
        // the first answer applies to 7.
        if (!praiseQueue.isEmpty()) {
            praisePostId = praiseQueue.remove(0);
        }
        BaseData result = JsonUtils.parseObject(jsonString, BaseData.class);
        if (result == null) return;


        if (result.getSuccess() > 0) {
            int praiseString = R.string.second_parsium_success;

            if (postList != null && !postList.isEmpty()) {
                for (int i = 0; i < postList.size(); i++) {
                    if (praisePostId == postList.get(i).getId()) {
                        int praiseCount = postList.get(i).getPraise_num();
                        // Flips the local state rather than using the requested action: for
                        // example, isPraise 0 with praise_num 4 becomes 1 with 5, and the reverse
                        // gives 0 and 3.
                        if (postList.get(i).getIsPraise() == 0) {
                            praiseCount++;
                            postList.get(i).setPraise_num(praiseCount);
                            postList.get(i).setIsPraise(1);
                            praiseString = R.string.second_parsium_success;
                        } else {
                            praiseString = R.string.second_parsium_cancel;
                            praiseCount--;
                            postList.get(i).setPraise_num(praiseCount);
                            postList.get(i).setIsPraise(0);
                        }
                    }
                }
            }

            // Redraws the whole list so the new count shows.
            postAdapter.setDataWithKeyword(postList, searchKeyword, 1, emojiList);

            ToastUtils.showToast(praiseString);
        } else {
            ToastUtils.showToast(result.getMsg());
        }
    }

    private void handleFollowResult(String jsonString) {
        BaseData result = JsonUtils.parseObject(jsonString, BaseData.class);
        if (result == null) return;

        // On success, the row matching selectedUserId has its isFollow flipped between 1 and 0,
        // and the toast is chosen by the state before the flip.
        if (result.getSuccess() > 0) {
            boolean isFollowed = true;
            // 0 means no follow was started here, so nothing is patched and no toast is shown.
            if (selectedUserId != 0) {
                for (int i = 0; i < fansList.size(); i++) {
                    if (selectedUserId == fansList.get(i).getId()) {
                        isFollowed = fansList.get(i).getIsFollow() == 1;
                        fansList.get(i).setIsFollow(isFollowed ? 0 : 1);

                        ToastUtils.showToast(isFollowed
                                ? R.string.my_follow_tip_cancel
                                : R.string.my_follow_tip_ok);
                    }
                }

                fansAdapter.setData(fansList, false, searchKeyword);
            }
        } else {
            ToastUtils.showToast(result.getMsg());
        }
    }

    /**
     * Unlike parsePostList, a null parse returns before updateListVisibility, so the screen keeps
     * what it showed before.
     */
    private void handleFansList(String jsonString) {
        circleLayout.setVisibility(View.GONE);
        if (needReset && fansList != null) {
            fansList.clear();
            needReset = false;
        }

        FansListData response = JsonUtils.parseObject(jsonString, FansListData.class);
        if (response == null) {
            return;
        }
        // Taken from every parsed answer, even one with no rows.
        totalCount = response.getCounts();
        List<FansListObject> fansListData = response.getDetaill();
        if (fansListData != null && !fansListData.isEmpty()) {
            fansList.addAll(fansListData);
        }

        updateListVisibility(fansList);
    }

    private void updateListVisibility(List<?> source) {
        if (source == null || source.size() == 0) {
            swipeRefresh.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

            // The keyword is HTML-escaped before it is placed in the font tag, so for example a<b
            // appears as the literal text a<b inside the quotes.
            String filterKeyword = "<font color=0xEF5755>\"" + TextUtils.htmlEncode(searchKeyword) + "\"</font>";
            noDataText.setText(Html.fromHtml("没有找到有关" + filterKeyword + "的搜索结果"));
        } else {
            noDataLayout.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);

            if (searchType == 0) {
                // Always shows the list for the current searchType, whichever list was passed in
                // to decide visibility.
                postAdapter.setDataWithKeyword(postList, searchKeyword, 1, emojiList);
            } else {
                fansAdapter.setData(fansList, false, searchKeyword);
            }
        }
    }

    @Override
    public void onFailed(int i, String s, Object o, CharSequence charSequence) {
        if (i == 1 && !praiseQueue.isEmpty()) {
            praiseQueue.remove(0);
        } else if ((i == 0 || i == 2) && pageIndex > 1) {
            pageIndex--; // A failed next page is asked for again on the next scroll.
        }
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancal:
                clearSearch();
                break;

            case R.id.content_layout:
                searchType = 0;
                updateAdapterForSearchType();
                break;

            case R.id.user_layout:
                searchType = 1;
                updateAdapterForSearchType();
                break;

            case R.id.user_logo:
                // The avatar view carries its post under the image_tag key, and the user id from
                // it opens that user's home page.
                HomeGridViewObject post = (HomeGridViewObject)view.getTag(R.id.image_tag);

                if (post != null) {
                    startActivityWithExtras(context, PersonalHomePageActivity.class, "funcation_key", 1, "user_key", "" + post.getUserid());
                }
                break;

            case R.id.root_title_right:
                if (checkLogin(context)) {
                    // Request code 4 is the one onActivityResult watches, so a successful publish
                    // reruns the search.
                    startActivityForResult(new Intent(context, PublishActivity.class), 4);
                }
                break;

            case R.id.tv_zang:
                if (checkLogin(context)) {
                    // Cancel is passed as true when the post is already praised.
                    HomeGridViewObject data = (HomeGridViewObject) view.getTag();
                    if (data != null) {
                        boolean currentState = data.getIsPraise() == 1;
                        togglePraise(data.getId(), currentState);
                    }
                }
                break;

            case R.id.tv_share:
                if (checkLogin(context)) {
                    // The tag is used without a null check, and getDescribe() must not be null
                    // either; an empty description falls back to the detail text.
                    HomeGridViewObject data = (HomeGridViewObject) view.getTag();

                    ShareData shareData = new ShareData();
                    shareData.setTitle(data.getTitle());
                    shareData.setImg_Url(CommonUtils.buildImageUrl(data.getLogopicturedomain(),
                            data.getLogopicture(), 0));
                    if (!data.getDescribe().isEmpty()) {
                        shareData.setIntruduce(data.getDescribe());
                    } else {
                        shareData.setIntruduce(data.getDetail());
                    }
                    shareData.setUrl("http://www.share.example/Default.aspx?mobile/detail&ID="  + data.getId());

                    ShareHelper.getInstance(context).showShareDialog(this, shareData, String.valueOf(data.getId()));
                } else {
                    ToastUtils.showToast(R.string.login_error);
                }

                break;

            case R.id.user_fans:
                if (checkLogin(context)){
                    FansListObject fansListObject = (FansListObject) view.getTag();
                    if (fansListObject != null) {
                        boolean currentState = fansListObject.getIsFollow() == 1;
                        selectedUserId = fansListObject.getId();
                        followUser(selectedUserId, currentState);
                    }
                } else {
                    ToastUtils.showToast(R.string.login_error);
                }

                break;
        }
    }

    /**
     * Empties both lists and the static keyword, hides the results and brings back the layout
     * shown before any search, then gives the current adapter the empty list.
     */
    private void clearSearch() {
        showSoftKeyboard();

        noDataLayout.setVisibility(View.GONE);
        searchEdit.setText("");
        postList.clear();
        fansList.clear();
        searchKeyword = "";
        totalCount = 0;
        swipeRefresh.setVisibility(View.GONE);
        circleLayout.setVisibility(View.VISIBLE);

        // Only the adapter for the current searchType gets the empty list; switching tabs
        // afterwards shows the other adapter as it was.
        if (searchType == 0)
            postAdapter.setDataWithKeyword(postList, searchKeyword, 1, emojiList);
        else
            fansAdapter.setData(fansList, false, searchKeyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4 && resultCode == RESULT_OK) {
            loadSearchResults();
        }
    }

    /**
     * Either asks for the next page or marks the end. For example, with totalCount 25 and pageSize
     * 10, pageIndex 2 gives 25 > 20 and loads page 3, and at page 3 the check 25 > 30 fails and
     * sets noMoreData.
     */
    private void loadMore() {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
        if (totalCount > pageIndex * pageSize) {
            pageIndex++;

            if (searchType == 0)
                requestPosts();
            else
                requestUsers();
        } else {
            noMoreData = true;
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
            ToastUtils.showToast(R.string.load_more_error);
        }
    }

    @Override
    public void onRefresh() {
        loadSearchResults();
    }

    private void toggleSoftKeyboard(boolean open) {
        InputMethodManager inputManager =
                (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager =
                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Opening forces the keyboard up; closing first drops focus, then hides the keyboard using
        // the field's window token.
        if (open) {
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        } else {
            searchEdit.clearFocus();
            inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    public <T> void startActivityWithExtras(Context context, Class<T> clazz, String function_key, int function_id, String user_key, String user_id) {
        Intent intent = new Intent(context, clazz);

        Bundle bundle = new Bundle();
        bundle.putInt(function_key, function_id);
        bundle.putString(user_key, user_id);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    public <T> void startActivityWithString(Context context, Class<T> clazz, String intentString, String string){
        Intent intent = new Intent(context,clazz);

        Bundle bundle = new Bundle();
        bundle.putString(intentString,string);

        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * imgList must really be an ArrayList, or the cast throws ClassCastException.
     */
    public <T> void startActivityWithList(Context context, Class<T> clazz, String keyCurrent, int pos, List<String> imgList, String keyList){
        Intent intent = new Intent(context,clazz);
        Bundle bundle = new Bundle();
        bundle.putInt(keyCurrent, pos);
        bundle.putStringArrayList(keyList, (ArrayList<String>) imgList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * When the user is not logged in, the login screen is started with request code 1, which
     * onActivityResult ignores, and false is returned so that callers stop.
     */
    public boolean checkLogin(final Context context) {

        if (!CommonUtils.isLoggedIn(context)) {
            startActivityForResult(new Intent(context, LoginActivity.class), 1);
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels every queued emoji download.
        for (DownloadRequest request : downloadRequests) {
            request.cancel();
        }
    }

    /**
     * Every callback is empty, so a finished or failed emoji download changes nothing on this
     * screen.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onCancel(int what) {

        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {

        }

        @Override
        public void onFinish(int what, String filePath) {

        }

        @Override
        public void onDownloadError(int what, int errorCode, CharSequence message) {

        }
    };
}
