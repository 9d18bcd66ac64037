/*
 * Shows a home feed that pairs an advert carousel with a paged list of posts for one class id,
 * backed by a swipe-to-refresh list. Two request flags share one response callback: flag 0 carries
 * a page of posts and flag 2 the adverts, and either reply stops the refresh spinner. reload()
 * resets the paging state and asks for both; scrolling to the end asks for the next page until the
 * server's total count is covered. The post list always holds a header placeholder at index 0, so
 * server items start at index 1. Clicks open either a post page or a web page.
 */
package com.ws.community.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ws.community.R;
import com.ws.community.activity.ShowListImgActivity;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.adapter.bean.home.HomeAdverData;
import com.ws.community.adapter.bean.home.HomeAdverObject;
import com.ws.community.adapter.bean.home.HomeGridViewData;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.interfaces.BottomBarHideEvent;
import com.ws.community.interfaces.BottomBarShowEvent;
import com.ws.community.interfaces.RecyclerOnScrollEndListener;
import com.ws.community.view.widget.LinearLayoutManagerWithSmoothScroller;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends TitleBarFragment<BaseFragmentActivity> implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        HomeGridAdapter.OnItemClickListener,
        ResponseListener<String> {

    /**
     * Set to the host activity in initView; each request builder and activity launch uses it.
     */
    Context context;
    private ProgressBar progressBar;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    HomeGridAdapter gridAdapter;
    List<HomeGridViewObject> gridItems;

    /**
     * Read by requestPosts, so it must be set through newInstance or applyClassId before initView
     * calls reload().
     */
    String classId;

    public void setClassId(String classId){
        this.classId = classId;
    }

    /**
     * One-based page number; pageIndex * pageSize is the count of posts asked for so far.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Starts at Integer.MAX_VALUE so the first scroll to the end always asks for page 2; it is
     * replaced by the server count once a non-empty page arrives.
     */
    int totalCount = Integer.MAX_VALUE;

    private boolean endReached = false;
    /**
     * Set by reload() and cleared by the next post reply, which then empties the list before
     * adding the first page.
     */
    private boolean needReset = false;

    public static final String CLASS_ID = "classId";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_home);

        context = getActivity();
        initPager();
        initViews();
        initList();

        reload();
    }

    public static HomeFragment newInstance(String typeId) {
        HomeFragment fragment = new HomeFragment();
        fragment.setClassId(typeId);
        return fragment;
    }

    public static void applyClassId(HomeFragment frag, String typeId){
        frag.setClassId(typeId);
    }

    private void requestPosts() {
        ApiRequestBuilder request = new ApiRequestBuilder(context);
        request.setClass("PostInfo");
        request.setMethod("RePostInfo");
        request.putUserParam("PageSize",""+pageSize);
        request.putUserParam("PageIndex",""+pageIndex);
        request.putUserParam("Sort","3");
        request.putUserParam("FldSort","3");
        // A null or "0" class id sends IsShow "2"; any other id sends "888". ClassID is sent as it
        // stands, even when null.
        if(classId!=null&&!classId.equals("0")){
            request.putUserParam("IsShow","888");
        }else{
            request.putUserParam("IsShow","2");
        }
        request.putUserParam("FldSortType","1");
        request.putUserParam("AreaID", CommonUtils.getChosenAreaCode());
        request.putUserParam("IsAppReadDetail", "1");
        request.putUserParam("ClassID",classId);
        // Flag 0 routes the reply to showGridData.
        request.sendRequestWithFlag(this, 0, false);
    }

    private void requestAdverts(){
        ApiRequestBuilder request = new ApiRequestBuilder(context);
        request.setClass("Advertis");
        request.setMethod("ReAdvertis");
        request.putUserParam("PageSize","10");
        request.putUserParam("PageIndex","1");
        request.putUserParam("TypeID","3");
        request.putUserParam("IsShow","888");
        request.putUserParam("STypeID","5");
        request.putUserParam("AreaID",CommonUtils.getChosenAreaCode());
        // Always fetches the first 10 adverts. Flag 2 routes the reply to showAdverts.
        request.sendRequestWithFlag(this, 2, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dereferences gridAdapter without a null check, so initView must have built the adapter
        // before the fragment resumes.
        if (gridAdapter.getAdvertView() != null) {
            gridAdapter.getAdvertView().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gridAdapter.getAdvertView() != null) {
            gridAdapter.getAdvertView().pause();
        }
    }

    private void initList() {
        this.gridItems = new ArrayList<>();
        gridAdapter = new HomeGridAdapter(context);

        recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
        recyclerView.setAdapter(gridAdapter);

        recyclerView.addOnScrollListener(scrollEndListener);
        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setOnImageItemClickListener(this.imageClickListener);
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        recyclerView = (RecyclerView) findViewById(R.id.home_gridview);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.apptheme);
        // Posted so the spinner is set once the layout has been attached, not while it is still
        // being inflated.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Resets paging to its first state, then sends the two requests. The first reply to arrive
     * hides the spinner.
     */
    public void reload() {
        pageIndex = 1;
        endReached = false;
        totalCount = Integer.MAX_VALUE;
        needReset = true;
        requestAdverts();
        requestPosts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header placeholder, so position 1 maps to gridItems index 0.
        if (position == 0) {
            return;
        }

        HomeGridViewObject item = gridItems.get(position - 1);

        if (item != null) {
            startActivityWithExtra(context, BbsWebActivity.class, "post_key", "" + item.getId());
        }
    }

    @Override
    public void onResponse(int what, Response<String> response) {
        // Skips the reply when the views are not bound.
        if (progressBar == null || refreshLayout == null) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });

        String result = response.get();
        // A blank body is dropped after the spinner stops, so the list keeps its current content.
        if (!CommonUtils.isNotBlank(result)) {
            return;
        }

        switch (what) {
            case 0:
                showGridData(result);
                break;
            case 2:
                showAdverts(result);
                break;
            default:
                break;
        }
    }

    private void showAdverts(String result) {
        HomeAdverData resultData = JsonUtils.parseObject(result, HomeAdverData.class);
        if (resultData!=null){
            List<HomeAdverObject> datas = resultData.getDetail();
            // An empty or missing advert list leaves the adapter's current adverts in place.
            if(datas!=null&&!datas.isEmpty()&&datas.size()>0){
                gridAdapter.setAdverts(datas);
            }
        }
    }

    private void showGridData(String result) {
        // On the first reply after reload(), the list is rebuilt as only the header even when the
        // page then proves empty or failed. This lets a refresh clear stale posts.
        if (needReset&&this.gridItems!=null) {
            this.gridItems.clear();
            // placeholder item for the list header
            HomeGridViewObject header = new HomeGridViewObject();
            header.setIsTreePhoto(2);
            this.gridItems.add(header);
            gridAdapter.setItems(this.gridItems);
            needReset = false;
        }

        HomeGridViewData resultData = JsonUtils.parseObject(result, HomeGridViewData.class);
        if (resultData == null) {
            return;
        }
        // A negative success code shows the server message and adds nothing.
        if (resultData.getSuccess() < 0) {
            ToastUtils.showToast(resultData.getMsg());
        } else {
            List<HomeGridViewObject> datas = resultData.getDetail();

            // An empty page returns before totalCount is updated, so the earlier count still
            // governs loadNextPage.
            if (datas == null || datas.isEmpty()) {
                return;
            }
            // Example: 45 total posts at a page size of 20 give pages of 20, 20 and 5 appended
            // after the header.
            totalCount = resultData.getCounts();
            gridItems.addAll(datas);
            gridAdapter.setItems(this.gridItems);
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence message) {
        refreshLayout.setRefreshing(false);
        // A next page that failed is asked for again on the next scroll to the end.
        if (what == 0 && pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_backbar_root:
                startActivityWithIntAndStringExtras(context, UserCommentActivity.class,
                        "KEY_FUNTION", UserCommentActivity.FUNC_CITY_CHOOSE,
                        "post_key", "1");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * Handles the list's scroll callbacks: reaching the end pages in more posts, and show or hide
     * posts a bottom-bar event on the default EventBus.
     */
    RecyclerOnScrollEndListener scrollEndListener = new RecyclerOnScrollEndListener() {
        @Override
        public void onScrollEnd(View footerView) {
            // Once the last page has been fetched, further scrolls to the end do nothing until
            // reload() clears the flag.
            if (endReached) {
                return;
            }

            loadNextPage();
        }

        @Override
        public void onShow() {
            EventBus.getDefault().post(new BottomBarShowEvent());
        }

        @Override
        public void onHide() {
            EventBus.getDefault().post(new BottomBarHideEvent());
        }
    };

    /**
     * Example with totalCount 45 and pageSize 20: at page 1, 45 > 20 asks for page 2; at page 2,
     * 45 > 40 asks for page 3; at page 3, 45 > 60 fails, so endReached is set and a toast shows.
     */
    private void loadNextPage() {
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        if (totalCount > pageIndex * pageSize) {
            pageIndex += 1;
            requestPosts();
        } else {
            endReached = true;
            refreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
            ToastUtils.showToast(R.string.load_more_error);
        }
    }

    @Override
    public void onAdapterItemClick(View view, int position) {

        if(view instanceof ImageView){
            HomeAdverObject advert = (HomeAdverObject)view.getTag(R.id.image_tag);
            if (advert != null) {
                // An advert with width "1" opens a post, using its height value as the post id.
                // Any other advert opens its link in a web page titled by its description.
                if("1".equals(advert.getWidth())){
                    startActivityWithExtra(context, BbsWebActivity.class, "post_key", "" + advert.getHeight());
                }else{
                    startWebActivity(context,advert.getDescribe(),advert.getLinkaddress());
                }
            }
        }else {
            if (position == 0) {
                return;
            }

            HomeGridViewObject item = gridItems.get(position);

            if (item != null) {
                // Items with isseo 1 open their own URL in a web page; the rest open the post by
                // id.
                if(item.getIsseo()==1){
                    startWebActivity(context,item.getTitle(),item.getUrl());
                }else{
                    startActivityWithExtra(context, BbsWebActivity.class, "post_key", "" + item.getId());
                }
            }
        }

    }

    /**
     * The clicked grid's tag is expected to hold the list of image URLs. The viewer opens at the
     * clicked position with a zoom-in transition.
     */
    public AdapterView.OnItemClickListener imageClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<String> dataList = (List<String>) parent.getTag();
            if (dataList != null) {
                startActivityWithStringList(context, ShowListImgActivity.class, "current_key"
                        , position, dataList, "current_url");

                ((BaseFragmentActivity) context).overridePendingTransition(R.anim.magnify_fade_in, R.anim.exit_no_anim);
            }
        }
    };

    /**
     * Null-guarded because the method may be called before initViews has bound the list.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
