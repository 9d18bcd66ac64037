/*
 * Shows one pageable, pull-to-refresh list of neighbourhood posts for a topic and sort key, and
 * lets the user praise, share, open or publish posts. Start-up, pull-down and a successful publish
 * all first request the emoji list (code 12); its reply then reloads page 1 of the posts (code 0)
 * and queues any emoji images not yet on disk. Scrolling to the end asks for the next page (code
 * 2), while page, totalCount, pendingPages, loadingMore and needClear keep paging in step with the
 * replies. Praise requests (code 1) are matched to posts through the first-in-first-out
 * praisePostIds, and each reply or failure hides the refresh spinner.
 */
package com.ws.community.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ws.community.R;
import com.ws.community.activity.PersonalHomePageActivity;
import com.ws.community.activity.ShowListImgActivity;
import com.ws.community.activity.publish.PublishActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.adapter.PostListAdapter;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.find.TopicBean;
import com.ws.community.adapter.bean.home.HomeGridViewData;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.adapter.bean.share.ShareData;
import com.ws.community.adapter.bean.web.EmojiData;
import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.http.DownloadManager;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.interfaces.BottomBarHideEvent;
import com.ws.community.interfaces.BottomBarShowEvent;
import com.ws.community.interfaces.RecyclerOnScrollEndListener;
import com.ws.community.single.ShareHelper;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 邻里圈
 */

public class CircleFriendFragment2 extends TitleBarFragment<BaseFragmentActivity>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        HomeGridAdapter.OnItemClickListener,
        ResponseListener<String> {
    /**
     * Set from the hosting activity in initView; every request builder and started activity uses
     * it, so requests must not be made before initView.
     */
    Context context;

    public RecyclerView commentList;
    PostListAdapter adapter;
    /**
     * Rows given to the adapter: cleared by the first page-1 reply after refreshPosts, extended by
     * each page, edited in place by praise replies, and holding one type-4 row when no post came
     * back.
     */
    List<HomeGridViewObject> posts;

    //当前页码
    int page = 1;
    //每页数据个数
    int pageSize = 10;
    //总共数据个数
    int totalCount = Integer.MAX_VALUE;

    /**
     * Ids of the posts whose praise requests are on their way, in the order sent; each praise
     * response updates the first of them.
     */
    List<Integer> praisePostIds = new ArrayList<>();
    //话题id
    String topicId = "0";
    /**
     * Set once loadMore finds no further page; it blocks scroll-end loading until refreshPosts
     * resets it.
     */
    private boolean loadingMore = false;
    /**
     * Set by refreshPosts so that the next page-1 reply replaces the rows instead of appending;
     * handlePostList clears it, and while it is set onResponse drops later-page replies.
     */
    private boolean needClear = false;
    /** Page requests on their way; scroll-end asks for no further page until they are answered. */
    private int pendingPages = 0;
    //排序关键字
    String sortKey;
    /**
     * Argument keys filled by CircleTabFragment: a serializable TopicBean and a sort string, both
     * sent unchanged with each post request.
     */
    public static final String TOPIC_KEY = "topic_key";
    public static final String SORT_KEY = "sort_key";
    //话题
    TopicBean topic;
    //emoji列表数据
    List<EmojiDetailData> emojiDetails;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_circle_friend);
        context = getActivity();
        // Arguments must be read before initRecycler, because its first request chain ends in
        // requestPosts, which sends topicId and sortKey.
        loadArguments();
        initRefresh();
        initRecycler();
    }

    private void loadArguments() {
        hideAppBar();
        Bundle args = getArguments();
        if (args != null) {
            sortKey = args.getString(SORT_KEY);
            topic = (TopicBean) args.getSerializable(TOPIC_KEY);
            // Without a topic, topicId keeps its default "0".
            if (topic != null) {
                topicId = topic.getId();
            }
        }
    }

    private SwipeRefreshLayout refreshLayout;

    private void initRefresh() {
        // The list view is looked up here because initRecycler, which runs next, already uses it.
        commentList = (RecyclerView) findView(R.id.comment_listview);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.apptheme);
        // Posted so the spinner is set after layout; it stays on until the first reply or failure
        // hides it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    private void initRecycler() {

        // Both lists must exist before the emoji request goes out, since its reply stores into
        // emojiDetails and adds to downloadRequests.
        emojiDetails = new ArrayList<>();
        downloadRequests = new ArrayList<>();

        posts = new ArrayList<>();
        adapter = new PostListAdapter(context);
        commentList.setLayoutManager(new LinearLayoutManager(commentList.getContext()));
        commentList.setAdapter(adapter);
        commentList.addOnScrollListener(scrollListener);
        adapter.setClickListener(this);
        adapter.setChildClickListener(this);
        // The first load goes through the emoji request; posts are requested only from its reply.
        requestTopicList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each emoji download this fragment has queued.
        for (DownloadRequest request : downloadRequests) {
            request.cancel();
        }
    }

    private void requestPosts() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.requestPostList("" + pageSize, "" + page, topicId, sortKey);
        // Counted before sending; onResponse and onFailed take it back for codes 0 and 2, and
        // scroll-end loading waits for zero.
        pendingPages++;
        // Code 0 answers page 1 and code 2 a later page.
        builder.sendRequestWithFlag(this,
                page == 1 ? 0 : 2, false);
    }

    //刷新帖子列表
    public void refreshPosts() {
        // Resets paging to page 1 with an unknown total and a pending clear, so the reply replaces
        // the rows; public so CircleTabFragment.refreshAll can reload each tab.
        loadingMore = false;
        page = 1;
        totalCount = Integer.MAX_VALUE;
        needClear = true;
        requestPosts();
    }

    @Override
    public void onResponse(int what, Response<String> response) {
        switch (what) {
            case 0:
            case 2:
                pendingPages--;
                // A later page that answers after a refresh began belongs to the old list.
                if (what == 0 || !needClear) {
                    handlePostList(response.get());
                }
                break;
            case 1:
                handlePraiseResult(response.get());
                break;
            case 12:
                handleEmojiResult(response.get());
                break;
        }
        // The spinner is hidden after each reply, whatever its code.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void handlePraiseResult(String result) {
        int resource = R.string.second_parsium_success;
        // Praise replies are taken in send order; with none pending the id is 0, which matches a
        // post only if one has id 0.
        int currentPostId = praisePostIds.isEmpty() ? 0 : praisePostIds.remove(0);
        BaseData data = JsonUtils.parseObject(result, BaseData.class);
        if (data == null) return;
        // The change follows the post's local state at reply time: praise_num 5 with isPraise 0
        // becomes 6 with isPraise 1, and a second successful reply for that post brings it back to
        // 5 and 0.
        if (data.getSuccess() > 0) {
            if (posts != null && !posts.isEmpty()) {
                for (int i = 0; i < posts.size(); i++) {
                    if (currentPostId == posts.get(i).getId()) {
                        int praiseNum = posts.get(i).getPraise_num();
                        if (posts.get(i).getIsPraise() == 0) {
                            resource = R.string.second_parsium_success;
                            posts.get(i).setPraise_num(praiseNum + 1);
                            posts.get(i).setIsPraise(1);
                        } else {
                            resource = R.string.second_parsium_cancel;
                            posts.get(i).setPraise_num(praiseNum - 1);
                            posts.get(i).setIsPraise(0);
                        }
                    }
                }
            }
            // The adapter is rebound with the whole list even when no post matched the id.
            adapter.setDataWithKeyword(posts, "", 4, emojiDetails);
            ToastUtils.showToast(resource);
        } else {
            // A refused praise leaves the counts as they were and shows the server's message.
            ToastUtils.showToast(data.getMsg());
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence message) {
        if (what == 0 || what == 2) {
            pendingPages--;
            if (what == 2) {
                page--; // A failed next page is asked for again on the next scroll.
            }
        } else if (what == 1 && !praisePostIds.isEmpty()) {
            // A failed praise drops the oldest pending id so later replies still line up with
            // their posts.
            praisePostIds.remove(0);
        }
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_title_right:
                if (checkLogin(context)) {//已经登录
                    // Request code 4 makes onActivityResult reload everything when publishing
                    // returns RESULT_OK.
                    startActivityForResult(new Intent(context, PublishActivity.class), 4);
                }
                break;
            case R.id.tv_zang:
                if (checkLogin(context)) {//已经登录
                    // The tag holds the post; its current isPraise picks between adding and
                    // removing the praise.
                    HomeGridViewObject post = (HomeGridViewObject) v.getTag();
                    if (post != null) {
                        boolean praised = post.getIsPraise() == 1;
                        togglePraise(post.getId(), praised);
                    }
                }
                break;
            case R.id.no_data_btn:
                if (checkLogin(context)) {//已经登录
                    startActivityForResult(new Intent(context, PublishActivity.class), 4);
                }
                break;
            case R.id.user_logo:
                // The avatar keeps its post under the image_tag key; the personal page gets mode 1
                // and the author's id as a string.
                HomeGridViewObject post = (HomeGridViewObject) v.getTag(R.id.image_tag);
                if (post != null) {
                    startActivityWithIntAndStringExtras(context, PersonalHomePageActivity.class,
                            "funcation_key", 1,
                            "user_key", "" + post.getUserid());
                }
                break;
            case R.id.tv_share:
                HomeGridViewObject data = (HomeGridViewObject) v.getTag();
                // Introduction text falls back in order: describe, then detail, then a fixed
                // phrase; null and empty both count as missing.
                ShareData shareData = new ShareData();
                shareData.setTitle(data.getTitle());
                shareData.setImg_Url(CommonUtils.buildImageUrl(data.getLogopicturedomain(), data.getLogopicture(), 0));
                if (null != data.getDescribe() && !data.getDescribe().isEmpty()) {
                    shareData.setIntruduce(data.getDescribe());
                }else {
                    if (null != data.getDetail() && !data.getDetail().isEmpty()){
                        shareData.setIntruduce(data.getDetail());
                    }else {
                        shareData.setIntruduce("分享给你");
                    }
                }
                // The share link is a fixed page address with the post id appended.
                shareData.setUrl("http://www.community.example/Default.aspx?mobile/detail&ID=" + data.getId());
                ShareHelper.getInstance(context).showShareDialog(((BaseFragmentActivity) getActivity()), shareData, String.valueOf(data.getId()));


                break;
        }
    }

    private void togglePraise(int id, boolean praised) {
        // The id is queued before sending so handlePraiseResult or onFailed can take it off in the
        // same order.
        praisePostIds.add(id);
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.setPostPraiseParams(id + "", (praised ? "DelPostToPraise" : "AddPostToPraise"), false, "", "");
        builder.sendRequest(this, 1);
    }

    private void handlePostList(String result) {

        // Only the first reply after refreshPosts clears the old rows.
        if (needClear && posts != null) {
            //清空旧数据
            posts.clear();
            needClear = false;
        }
        HomeGridViewData data = JsonUtils.parseObject(result, HomeGridViewData.class);
        if (data != null) {
            List<HomeGridViewObject> tempList = data.getDetail();
            if (tempList != null && !tempList.isEmpty()) {
                // The total is taken only from a non-empty page; an empty page keeps the previous
                // total.
                totalCount = data.getCounts();
                posts.addAll(tempList);
                // Type 0 marks posts without images and 1 those with images; these are the same
                // objects just added to posts, so the types show in the list.
                for (HomeGridViewObject post : tempList) {
                    if (post.getImagecount() == 0) {
                        post.setType(0);
                    } else {
                        post.setType(1);
                    }
                }
            }
            // With no posts at all, one type-4 row is added so the adapter still has a row to
            // draw.
            if (posts.size() == 0){
                HomeGridViewObject post = new HomeGridViewObject();
                post.setType(4);
                posts.add(post);
            }
            adapter.setDataWithKeyword(posts, "", 4, emojiDetails);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is used only by the publish launches in onClick.
        if (requestCode == 4 &&
                resultCode == Activity.RESULT_OK) {
            requestTopicList();
        }
    }

    private void loadMore() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // With totalCount 25 and pageSize 10, page 2 gives 25 > 20 and requests page 3; at page 3,
        // 25 > 30 fails, so loading stops with a toast. Before any reply the total is
        // Integer.MAX_VALUE, so the test passes.
        if (totalCount > page * pageSize) {
            page += 1;
            requestPosts();
        } else {
            // Stops further scroll-end loads until refreshPosts clears the flag.
            loadingMore = true;
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
            ToastUtils.showToast(R.string.load_more_error);
        }
    }


    RecyclerOnScrollEndListener scrollListener = new RecyclerOnScrollEndListener() {
        @Override
        public void onScrollEnd(View v) {
            //滚动到最底部
            if (!loadingMore && pendingPages == 0) {
                loadMore();
            }
        }

        @Override
        public void onShow() {
            //显示
            EventBus.getDefault().post(new BottomBarShowEvent());
        }

        @Override
        public void onHide() {
            //隐藏
            EventBus.getDefault().post(new BottomBarHideEvent());
        }
    };

    @Override
    public void onRefresh() {
        requestTopicList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Image views carry their post's URL list as the tag, and position is the tapped image's
        // index in it.
        if (view instanceof ImageView) {
            List<String> urls = (List<String>) view.getTag();
            if (urls != null) {
                startActivityWithStringList(context, ShowListImgActivity.class, "current_key", position, urls, "current_url");
                ((BaseFragmentActivity) context).overridePendingTransition(R.anim.magnify_fade_in, R.anim.exit_no_anim);
            }
        } else {
            // Other rows index posts directly and open the post's web page with its id.
            HomeGridViewObject post = posts.get(position);
            if (post != null) {
                startActivityForResultWithExtra(context, BbsWebActivity.class,
                        "post_key", "" + post.getId(),
                        CircleFriendFragment.POST_REQUEST_CODE);
            }
        }
    }


    private void requestTopicList() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        // Despite its name this requests the emoji list, answered under code 12.
        builder.requestEmojis();
        builder.sendRequest(this, 12);
    }

    private void handleEmojiResult(String result) {
        // Posts are reloaded first, whether or not the emoji reply is usable.
        refreshPosts();
        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
        } else {
            EmojiData data = JsonUtils.parseObject(result, EmojiData.class);
            if (data != null && data.getDetailData() != null) {
                // The new emoji list reaches the adapter with the next setDataWithKeyword call in
                // handlePostList or handlePraiseResult.
                emojiDetails = data.getDetailData();
                downloadEmojis(emojiDetails);
            }
        }
    }

    private List<DownloadRequest> downloadRequests;

    private void downloadEmojis(List<EmojiDetailData> details) {
        for (int i = 0; i < details.size(); i++) {
            String path = AppConfig.getInstance().emojiDir + "/" + details.get(i).getFacecode() + ".png";
            //加入请求队列前先检测一下是否存在
            if (!(new File(path)).exists()) {
                DownloadRequest request = NoHttp.createDownloadRequest(details.get(i).getFaceurl(),
                        AppConfig.getInstance().emojiDir, details.get(i).getFacecode() + ".png",
                        true, false);
                downloadRequests.add(request);
            }
        }
        // Every request held in downloadRequests is handed to DownloadManager with its list index
        // as the what code.
        for (int i = 0; i < downloadRequests.size(); i++) {
            DownloadManager.getInstance().add(i, downloadRequests.get(i), downloadListener);
        }
    }

    /**
     * The callbacks do nothing; a finished download is seen only through the file check in
     * downloadEmojis.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, int progress, CharSequence message) {

        }

        @Override
        public void onStart(int what, boolean isDownloadSuccess, long filePath, Headers responseHeaders, long downloadBytes) {

        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {

        }

        @Override
        public void onFinish(int what, String filePath) {

        }

        @Override
        public void onCancel(int what) {

        }
    };
}
