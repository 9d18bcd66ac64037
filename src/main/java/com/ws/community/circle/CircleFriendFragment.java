/*
 * Shows a paged, pull-to-refresh list of friend-circle posts and lets the user open, share and
 * praise them. Every full load is a chain: requestEmojis sends request 12, parseEmojis calls
 * reload, and reload sends the first post page as request 0. Swipe refresh, a login event and a
 * return from login or post detail all enter the chain at requestEmojis, so the emoji list is
 * fetched before each first page. Scrolling to the end asks for the next page through loadMore. A
 * praise tap sends request 1, and its answer is matched to a post through praiseQueue. The shared
 * posts list and paging fields are read and changed by all of these paths.
 */
package com.ws.community.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.PersonalHomePageActivity;
import com.ws.community.activity.ShowListImgActivity;
import com.ws.community.activity.publish.PublishActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.adapter.PostListAdapter;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.fans.FriendsGridViewData;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.adapter.bean.share.ShareData;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.adapter.bean.web.EmojiData;
import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.interfaces.BottomBarHideEvent;
import com.ws.community.interfaces.BottomBarShowEvent;
import com.ws.community.interfaces.LoginSuccessEvent;
import com.ws.community.interfaces.RecyclerOnScrollEndListener;
import com.ws.community.single.ShareHelper;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.http.DownloadManager;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.LogUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleFriendFragment extends TitleBarFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,HomeGridAdapter.OnItemClickListener,ResponseListener<String>{
	
	
	/**
	 * Argument key for the sort value; that value is sent as FldSort with every post request.
	 */
	public static final String SORT_KEY="sort_key";
	
	
	/**
	 * Stays null when the fragment has no arguments bundle.
	 */
	String sortKey;
	
	private  SwipeRefreshLayout refreshLayout;
	
	public RecyclerView recyclerView;
	PostListAdapter adapter;
	/**
	 * Rows handed to the adapter. Adapter positions index into this list, and onItemClick reads it
	 * by position. Type 0 is a post without images, 1 a post with images, 2 the logged-out row and
	 * 3 the empty row.
	 */
	List<HomeGridViewObject> posts;
	Context context;
	
	/**
	 * One-based page number. loadMore raises it, reload resets it, and a failed page request
	 * lowers it.
	 */
	int pageIndex=1;
	int pageSize=10;
	/**
	 * Starts at the largest int so the loadMore check passes until a real count arrives with the
	 * first page.
	 */
	int totalCount=Integer.MAX_VALUE;

	/**
	 * Id of the post in the praise request being answered. The praise result is matched to a post
	 * only through this field.
	 */
	int praisePostId=0;
	/** The ids of the praise requests on their way, in the order sent; each answer takes the first. */
	List<Integer> praiseQueue=new ArrayList<>();
	
	/**
	 * Request code used when opening a post detail; returning with it restarts the load chain.
	 */
	public static int POST_REQUEST_CODE=10;
	public static int LOGIN_REQUEST_CODE=11;
	
	/**
	 * Set by loadMore once every page is loaded, which stops further scroll-end loads; only reload
	 * clears it.
	 */
	private boolean noMoreData=false;
	/**
	 * Tells parsePosts to drop the old rows before adding page one, so old rows stay visible until
	 * the answer comes.
	 */
	private boolean isReset=false;
	
	/**
	 * Passed to the adapter with every data set. It is replaced only when an emoji answer parses.
	 */
	List<EmojiDetailData> emojiDetails;
	
	/**
	 * Face image downloads, cancelled in onDestroy.
	 */
	private List<DownloadRequest> downloadRequests;
	
	// download callbacks are ignored
	private DownloadListener downloadListener=new DownloadListener() {
		
		@Override
		public void onDownloadError(int what, int code, CharSequence message) {
		}
		
		@Override
		public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders,
				long allCount) {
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
	
	/**
	 * Scroll-end loads the next page unless the last one was reached; show and hide are passed on
	 * as bottom-bar events.
	 */
	RecyclerOnScrollEndListener scrollEndListener=new RecyclerOnScrollEndListener() {
		
		@Override
		public void onScrollEnd(View view) {
			if(!noMoreData){
				loadMore();
			}
			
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
	 * A login reruns the whole chain, so logged-in posts replace the logged-out row.
	 */
	@Subscribe
	public void onRefreshEvent(LoginSuccessEvent ev){
		requestEmojis();
	}
	
	/**
	 * Binds the list and refresh views and starts the spinner. It must run after setContentLayout.
	 */
	private void initView() {
		context=getActivity();
		recyclerView=(RecyclerView)findViewById(R.id.comment_listview);
		refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(R.color.apptheme);
		recyclerView.setVisibility(View.VISIBLE);
		// Queued on the view so the spinner is set once the layout is attached.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
			}
		});
		refreshLayout.setOnRefreshListener(this);
	}
	

	/**
	 * Setup order matters. The layout comes first because initView looks up views from it. The
	 * sort key is read before setupList, which starts the request chain that ends in a post
	 * request using it.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_circle_friend);
		hideAppBar();
		initView();
		// register on the event bus
		EventBus.getDefault().register(this);
		Bundle bundle=getArguments();
		if(bundle!=null){
			sortKey=bundle.getString(SORT_KEY);
		}
		setupList();
	}
	
	/**
	 * Creates fresh lists and the adapter. This fragment handles both row clicks and child view
	 * clicks. The method ends by starting the load chain.
	 */
	protected void setupList(){
		emojiDetails=new ArrayList<>();
		downloadRequests=new ArrayList<>();
		posts=new ArrayList<>();
		 adapter=new PostListAdapter(context);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.setAdapter(adapter);
		// attach the scroll listener
		recyclerView.addOnScrollListener(scrollEndListener);
		adapter.setClickListener(this);
		adapter.setChildClickListener(this);
		requestEmojis();
	}
	
	
	
	/**
	 * With no logged-in member, no request is sent. The list becomes one type 2 row, whose button
	 * leads to login. Otherwise the current page is requested as request 0 with the page size,
	 * page index, sort key and chosen area.
	 */
	private void requestPosts(){
		UserLoginMember member=CommonUtils.getLoginMember(context);
		if(member==null){
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(false);
				}
			});
			// The placeholder replaces every earlier row, including any loaded posts.
			posts.clear();
			HomeGridViewObject data=new HomeGridViewObject();
			data.setType(2);
			posts.add(data);
			adapter.setDataWithKeyword(posts, "", 3,emojiDetails);
		}else{
			ApiRequestBuilder builder=new ApiRequestBuilder(context);
			builder.setClass("PostInfo");
			builder.setMethod("RePengyouQuan");
			builder.putUserParam("UserID",member.getId());
			builder.putUserParam("PageSize", pageSize+"");
			builder.putUserParam("PageIndex", pageIndex+"");
			builder.putUserParam("IsShow", "888");
			builder.putUserParam("FldSortType", "1");
			builder.putUserParam("FldSort", sortKey);
			builder.putUserParam("AreaID", CommonUtils.getChosenAreaCode());
			builder.sendRequestWithFlag(this, 0,false);
		}
	}
	
	
	/**
	 * Resets paging so the next answer is treated as page one. Example: after three pages,
	 * pageIndex goes back to 1 and noMoreData to false.
	 */
	public void reload(){
		noMoreData=false;
		pageIndex=1;
		totalCount=Integer.MAX_VALUE;
		isReset=true;
		requestPosts();
	}


	/**
	 * Dispatches by request id: 0 is posts, 1 is praise and 12 is emojis. The spinner is stopped
	 * after any answer.
	 */
	@Override
	public void onResponse(int what, Response<String> response) {
		switch (what) {
		case 0:
			parsePosts(response.get());
			break;
		case 1:
			handlePraiseResult(response.get());
			break;
		case  12:
			parseEmojis(response.get());
			break;
		default:
			break;
		}
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Takes the oldest queued post id, so answers match requests in send order. If the queue is
	 * empty, the id from the last toggle is kept. A null parse returns after the id is taken.
	 */
	private void handlePraiseResult(String result) {
		if(!praiseQueue.isEmpty()){
			praisePostId=praiseQueue.remove(0);
		}
		BaseData data=JsonUtils.parseObject(result, BaseData.class);
		if(data==null){
			return;
		}
		// On success the matching post flips state. Example: praise_num 5 with isPraise 0 becomes
		// 6 with isPraise 1; praise_num 6 with isPraise 1 becomes 5 with isPraise 0.
		if(data.getSuccess()>0){
			int stringId=R.string.second_parsium_success;
			if(posts!=null && !posts.isEmpty()){
				// Every row is checked, so rows sharing the id all flip.
				for (int i = 0; i <posts.size(); i++) {
					if(praisePostId==posts.get(i).getId()){
						int praiseNum=posts.get(i).getPraise_num();
						if(posts.get(i).getIsPraise()==0){
							stringId=R.string.second_parsium_success;
							posts.get(i).setPraise_num(++praiseNum);
							posts.get(i).setIsPraise(1);
						}else{
							stringId=R.string.second_parsium_cancel;
							posts.get(i).setPraise_num(--praiseNum);
							posts.get(i).setIsPraise(0);
						}
					}
				}
			}
			adapter.setDataWithKeyword(posts, "",3,emojiDetails);
			ToastUtils.showToast(stringId);
		}else{
			// A non-success answer shows the server's own message and leaves the posts unchanged.
			ToastUtils.showToast(data.getMsg());
		}
	}

	@Override
	public void onFailed(int what, String url, Object tag, CharSequence message) {
		// A failed praise drops the oldest queued id so later answers stay matched to their own
		// posts. Example: a failed page 3 leaves pageIndex at 2, so the next scroll end asks for
		// page 3 again.
		if(what==1 && !praiseQueue.isEmpty()){
			praiseQueue.remove(0);
		}else if(what==0 && pageIndex>1){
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
	public void onClick(View v) {
		// The tapped views carry their row's HomeGridViewObject as a tag.
		switch (v.getId()) {
		case R.id.user_logo:
			HomeGridViewObject object=(HomeGridViewObject)v.getTag();
			if(object!=null){
				startActivityWithIntAndStringExtras(context, PersonalHomePageActivity.class,
						"funcation_key", 1,"user_key",""+object.getUserid());
			}
			break;
		case R.id.root_title_right:
			if(checkLogin(context)){
				startActivityForResult(new Intent(context, PublishActivity.class), 4);
			}
			break;
		case R.id.tv_share:
			HomeGridViewObject shareObject=(HomeGridViewObject)v.getTag();
			ShareData shareData=new ShareData();
			// The share text uses the description first, then the detail, then a fixed default.
			shareData.setTitle(shareObject.getTitle());
			shareData.setImg_Url(CommonUtils.buildImageUrl(shareObject.getLogopicturedomain(), shareObject.getLogopicture(),0));
			if(shareObject.getDescribe()!=null && !shareObject.getDescribe().isEmpty()){
				shareData.setIntruduce(shareObject.getDescribe());
			}else if(shareObject.getDetail()!=null && !shareObject.getDetail().isEmpty()){
				shareData.setIntruduce(shareObject.getDetail());
			}else{
				shareData.setIntruduce("分享给你");
			}

			// The shared link is built from the post id.
			shareData.setUrl("http://www.community.example/Default.aspx?mobile/detail&ID="+shareObject.getId());
			ShareHelper.getInstance(context).showShareDialog((BaseFragmentActivity)getActivity(), shareData, shareObject.getId()+"");
			break;
		case R.id.tv_zang:
			if(checkLogin(context)){
				HomeGridViewObject praiseObject=(HomeGridViewObject)v.getTag();
				if(praiseObject!=null){
					// The current state picks the server call: a praised post is unpraised,
					// otherwise it is praised.
					final boolean isCheck = praiseObject.getIsPraise()==1;
					togglePraise(praiseObject.getId(), isCheck);
				}
			}
			break;
		// The logged-out row's button opens login only when still logged out; its result restarts
		// the chain.
		case R.id.no_data_btn:
			if(!CommonUtils.isLoggedIn(context)){
				startActivityForResult(new Intent(context, LoginActivity.class), LOGIN_REQUEST_CODE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each praise request queues its post, so a second toggle before the first answer keeps both.
	 */
	private void togglePraise(int id,boolean isCheck) {
		// Also set here, but when the answer comes handlePraiseResult replaces it with the queue
		// head.
		praisePostId=id;
		praiseQueue.add(id);
		ApiRequestBuilder builder=new ApiRequestBuilder(context);
		// The method name decides the direction: DelPostToPraise removes a praise, AddPostToPraise
		// adds one.
		builder.setPostPraiseParams(id+"",isCheck?"DelPostToPraise":"AddPostToPraise", false, "", "");
		builder.sendRequest(this, 1);
	}
	
	/**
	 * After detaching, the support Fragment's private child manager field is cleared by
	 * reflection, so a later attach does not reuse the old one. If the field is missing or not
	 * accessible, a RuntimeException is thrown.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this,null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregister from the event bus
		EventBus.getDefault().unregister(this);
		if(downloadRequests!=null){
			for(DownloadRequest request:downloadRequests){
				request.cancel();
			}
		}
	}
	
	
	
	/**
	 * Clears the rows first on a reset. It stores the server total for loadMore and appends the
	 * page, tagging each new post as type 0 or 1 by its image count. If the list is still empty,
	 * one type 3 row is shown. An answer that does not parse leaves the rows as they are, but a
	 * pending reset has already cleared them.
	 */
	private void parsePosts(String result) {
		LogUtils.debug("result:" + result);
		if(isReset && posts!=null){
			posts.clear();
			isReset=false;
		   adapter.setDataWithKeyword(posts, "", 3,emojiDetails);
		}
		FriendsGridViewData viewData=JsonUtils.parseObject(result, FriendsGridViewData.class);
		if(viewData!=null){
			totalCount=viewData.getCounts();
			List<HomeGridViewObject> viewObjects=viewData.getDetail();
			if(viewObjects!=null && !viewObjects.isEmpty()){
				posts.addAll(viewObjects);
				// The objects are already in posts, so setting the type here changes the rows the
				// adapter gets.
				for(HomeGridViewObject object:viewObjects){
					if(object.getImagecount()==0){
						object.setType(0);
					}else{
						object.setType(1);
					}
				}
			}
			if(posts.size()==0){
				HomeGridViewObject data=new HomeGridViewObject();
				data.setType(3);
				posts.add(data);
			}
			adapter.setDataWithKeyword(posts, "", 3,emojiDetails);
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from a post detail or from login restarts the chain so counts and login state
		// are current.
		if(requestCode==POST_REQUEST_CODE || requestCode==LOGIN_REQUEST_CODE){
			requestEmojis();
		}
	}

	/**
	 * Shows the spinner, then compares the total with the rows the loaded pages cover. Example: a
	 * total of 25 with pageSize 10 allows page 2 (25 > 10) and page 3 (25 > 20). At pageIndex 3,
	 * 25 > 30 fails, so noMoreData is set and a toast is shown.
	 */
	private void loadMore(){
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
			}
		});
		// Integer.parseInt(pageIndex+"") is simply pageIndex.
		if(totalCount>Integer.parseInt(pageIndex+"")*pageSize){
			pageIndex++;
			requestPosts();
		}else{
			noMoreData=true;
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
	public void onRefresh() {
		// A swipe refresh goes through the emoji request, which then reloads the posts.
		requestEmojis();
	}


	@Override
	public void onItemClick(View view, int position) {
		
		// An image view carries its post's list of image URLs as its tag, and position is the
		// index of the tapped image. For any other view, position is the row index in posts.
		if(view instanceof ImageView){
			List<String> imgList=(List<String>)view.getTag();
			if(imgList!=null){
				startActivityWithStringList(context, ShowListImgActivity.class, 
						"current_key", position, imgList, "current_url");
				((BaseFragmentActivity)context).overridePendingTransition(R.anim.magnify_fade_in, R.anim.exit_no_anim);
			}
		}else{
			HomeGridViewObject object=posts.get(position);
			if(object!=null){
				// The detail screen is opened with POST_REQUEST_CODE so that returning from it
				// reloads the list.
				startActivityForResultWithExtra(context, BbsWebActivity.class, "post_key", object.getId()+"",POST_REQUEST_CODE);
			}
		}
		
	}
	
	
	
	/**
	 * Request 12; it is the entry point of every full reload.
	 */
	private void requestEmojis(){
		ApiRequestBuilder builder=new ApiRequestBuilder(context);
		builder.requestEmojis();
		builder.sendRequest(this, 12);
	}
	
	
	private void parseEmojis(String result){
		// reload runs before the emoji answer is checked, so posts load even when the emoji answer
		// is blank or does not parse. In that case the previous emojiDetails stay in use.
		reload();
		if(CommonUtils.isBlank(result)){
			ToastUtils.showToast(R.string.server_error);
		}else{
			EmojiData emojiData=JsonUtils.parseObject(result, EmojiData.class);
			if(emojiData!=null && emojiData.getDetailData()!=null){
				emojiDetails=emojiData.getDetailData();
				downloadFaces(emojiDetails);
			}
		}
	}
	
	
	
	/**
	 * Each face image is cached as its facecode plus .png in the app cache directory, and only
	 * missing files get a request. Every request held in downloadRequests is then handed to
	 * DownloadManager, with its list index as its id.
	 */
	private void downloadFaces(List<EmojiDetailData> data){
		for (int i=0;i<data.size();i++) {
			String filePath=AppConfig.getInstance().cacheDir+"/"+data.get(i).getFacecode()+".png";
			if(!new File(filePath).exists()){
				DownloadRequest request= NoHttp.createDownloadRequest(data.get(i).getFaceurl(), 
						AppConfig.getInstance().cacheDir, data.get(i).getFacecode()+".png", true, false);
				downloadRequests.add(request);
			}
			
		}
		if(downloadRequests!=null && downloadRequests.size()!=0){
			for(int i=0;i<downloadRequests.size();i++){
				DownloadManager.getInstance().add(i, downloadRequests.get(i), downloadListener);
			}
		}
	}
	

}
