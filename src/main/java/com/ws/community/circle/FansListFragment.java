/*
 * Shows a paged list of users in a swipe-to-refresh RecyclerView: the fans list for listType 0, or
 * for listType 1 either nearby users found from a Tencent location fix (mode 0) or active users
 * (any other mode). Every server call goes through ApiRequestBuilder with this fragment as the
 * listener, and onResponse and onFailed tell the calls apart by flag: 0 for a list page, 1 for a
 * follow toggle, 10 for the location upload. pageIndex, totalCount and noMoreData drive paging
 * from the scroll-end callback, and pendingRefreshes makes a page-1 reply replace the rows. In
 * mode 0 the first list request waits for the location callback, which supplies latitude and
 * longitude.
 */
package com.ws.community.circle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.ws.community.R;
import com.ws.community.activity.PersonalHomePageActivity;
import com.ws.community.activity.search.SearchPostActivity;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.fans.FansListData;
import com.ws.community.adapter.bean.fans.FansListObject;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.adapter.fans.FansListAdapter;
import com.ws.community.base.LazyFragment;
import com.ws.community.interfaces.BottomBarHideEvent;
import com.ws.community.interfaces.BottomBarShowEvent;
import com.ws.community.interfaces.RecyclerOnScrollEndListener;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.LogUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		TencentLocationListener,FansListAdapter.FollowClickListener,
		HomeGridAdapter.OnItemClickListener, ResponseListener<String> {

	/**
	 * Built in the constructor: reaching the end of the list asks for the next page unless
	 * loadMore already found nothing more, and the show and hide callbacks post bottom-bar events
	 * on the default EventBus.
	 */
	RecyclerOnScrollEndListener scrollListener;
	private SwipeRefreshLayout refreshLayout;
	Context context;
	RecyclerView recyclerView;
	FansListAdapter adapter;
	List<FansListObject> fansList;

	/**
	 * Set in onFollowClick to the tapped user's id and read by handleFollowResult to find the row
	 * whose follow state it flips.
	 */
	public int followingId;
	/**
	 * Text form of the last successful fix, sent with nearby-user requests; null until a fix
	 * arrives.
	 */
	String latitude;
	String longitude;

	/**
	 * Empty for no filter, or one of the two gender words set by setGender; null until setGender
	 * is first called, and sent with both listType 1 requests.
	 */
	String gender;
	public static final String FUNCTION_KEY = "fucation_key";
	public static String sortKey = "sort_key";
	public static String searchKey = "search_key";

	// 系统设置页面的请求码
	private final int REQUEST_CODE_SETTINGS = 2;

	/**
	 * 0 asks for the fans list, 1 for nearby or active users; read from FUNCTION_KEY in the
	 * arguments.
	 */
	public int listType = 0;

	/**
	 * One-based page last requested; loadMore raises it before the request and onFailed lowers it
	 * again if that page fails.
	 */
	public int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Total row count from the last list reply; while it stays 0, loadMore finds no further page.
	 */
	int totalCount = 0;
	private boolean noMoreData = false;

	/**
	 * Counts page-1 requests whose reply has not yet cleared the list; handleFansList and onFailed
	 * each take one off.
	 */
	private int pendingRefreshes = 0;

	int mode = 0;


	private ProgressBar progressBar;
	private TencentLocationManager locationManager;//定位服务类





	public FansListFragment() {
		scrollListener = new RecyclerOnScrollEndListener() {
			@Override
			public void onScrollEnd(View fromView) {
				if(!noMoreData)
					loadMore();
			}

			@Override
			public void onShow() {
				org.greenrobot.eventbus.EventBus.getDefault().post(new BottomBarShowEvent());
			}

			@Override
			public void onHide() {
				org.greenrobot.eventbus.EventBus.getDefault().post(new BottomBarHideEvent());
			}

		};

	}

	/**
	 * Without arguments the fragment keeps listType 0 and mode 0.
	 */
	private void readArguments() {
		Bundle args;
		args = getArguments();
		if (args != null) {
			listType = args.getInt(FUNCTION_KEY, 0);
			mode = args.getInt(sortKey, 0);
		}

	}

	private void initViews(View rootView) {
		context = getActivity();
		progressBar= (ProgressBar) rootView.findViewById(R.id.progressBar);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.comment_listview);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(R.color.apptheme);
		refreshLayout.post(new Runnable() {
			@Override public void run() { refreshLayout.setRefreshing(true); }
		});
		refreshLayout.setOnRefreshListener(this);
	}


	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fans_layout, container, false);
		readArguments();
		initViews(rootView);
		return rootView;
	}

	/**
	 * Called by LazyFragment; fansList and adapter are only created here, so both are null before
	 * this runs.
	 */
	@Override
	protected void loadData() {
		fansList = new ArrayList<>();
		adapter = new FansListAdapter(context, 1);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(scrollListener);
		// The adapter reports row taps, header clicks and follow taps back to onItemClick, onClick
		// and onFollowClick.
		adapter.setItemClickListener(this);
		adapter.setHeaderClickListener(this);
		adapter.setFollowClickListener(this);
		// Mode 0 waits for onLocationChanged to load page 1; any other mode loads page 1 at once.
		if(mode == 0) {
			if (locationManager == null) {
				initLocation();
			}
			requestLocation();
		}else{
			refreshList();
		}
	}


	/**
	 * Maps 0 to an empty filter and 1 and 2 to the two gender words; any other value keeps the
	 * previous filter, and the list always reloads from page 1 afterwards.
	 */
	public void setGender(int gender) {
		switch (gender) {
			case 0:
				this.gender = "";
				break;
			case 1:
				this.gender = "男";
				break;
			case 2:
				this.gender = "女";
				break;
		}
		refreshList();
	}

	/**
	 * Each page-1 request in flight makes its reply replace the rows instead of appending to them.
	 */
	public void refreshList() {
		noMoreData = false;
		pendingRefreshes++;
		// E.g. after three pages pageIndex drops from 3 to 1, and totalCount stays 0 until the
		// reply sets it.
		pageIndex = 1;
		totalCount = 0;
		requestFansList();

	}

	private void requestFansList() {
		ApiRequestBuilder builder = new ApiRequestBuilder(context);
		// Only listType 0 sends the searchKey constant; listType 1 sends the gender filter and, in
		// mode 0, the stored coordinates.
		if (listType == 0) {
			builder.getFansList("", searchKey, true, pageIndex + "");
		} else if (listType == 1) {
			if (mode == 0)
				builder.getNearbyUsers(latitude, longitude, pageIndex, gender, "0");
			else
				builder.getActiveUsers(pageIndex, gender);
		}
		builder.sendRequestWithFlag(this, 0, false);
	}

	private void requestFollow(int memberId, boolean isCancel) {
		ApiRequestBuilder builder = new ApiRequestBuilder(context);
		// The current follow state picks the action: a followed user is unfollowed, anyone else is
		// followed, on behalf of the signed-in member id.
		builder.setFollowParams(String.valueOf(memberId), isCancel ? "CancelMyFansInfo" : "AddMyFansInfo", false, CommonUtils.getMemberId(context));
		builder.sendRequestWithFlag(this, 1, false);
	}

	@Override
	public void onResponse(int flag, Response<String> response) {
		// A blank body returns here before the switch, so neither handler runs.
		if (CommonUtils.isBlank(response.get())) {
			ToastUtils.showToast(R.string.server_error);
			return;
		}
		// Flag 10, the location upload, matches no case; its reply only reaches the progress-bar
		// and spinner steps below.
		switch (flag) {
			case 0:
				handleFansList(response.get());
				break;
			case 1:
				handleFollowResult(response.get());
				break;
		}
		// In mode 0 the progress bar is hidden by onLocationChanged instead.
		if(mode ==1) {
			progressBar.setVisibility(View.GONE);
		}
		refreshLayout.post(new Runnable() {
			@Override
			public void run() { refreshLayout.setRefreshing(false); }
		});
	}

	private void handleFollowResult(String result) {
		BaseData data = JsonUtils.parseObject(result, BaseData.class);
		if (data == null) return;
		// Only a positive success value changes a row; otherwise the server message is shown and
		// the rows stay as they were.
		if (data.getSuccess() > 0) {
			if (followingId != 0) {
				boolean isFollow;
				for (int i = 0; i < fansList.size(); i++) {
					if (followingId == fansList.get(i).getId()) {
						// Flips 1 to 0 and anything else to 1, and the toast matches the new
						// state.
						isFollow = fansList.get(i).getIsFollow() == 1;
						fansList.get(i).setIsFollow(isFollow ? 0 : 1);
						ToastUtils.showToast(isFollow ? R.string.my_follow_tip_cancel : R.string.my_follow_tip_ok);
					}
				}
				adapter.setData(fansList,false,searchKey);
			}
		} else
			ToastUtils.showToast(data.getMsg());
	}

	private void handleFansList(String result) {
		// A reply to a refresh first empties the list and hands the empty list to the adapter, so
		// a page-1 reply with no rows leaves the list empty instead of showing old rows.
		if (pendingRefreshes > 0 && fansList != null) {
			fansList.clear();
			pendingRefreshes--;
			adapter.setData(fansList,false,searchKey);
		}
		FansListData fansListData = JsonUtils.parseObject(result, FansListData.class);
		if (fansListData != null) {
			List<FansListObject> detaill = fansListData.getDetaill();
			// Stored even when the page has no rows, because loadMore compares it with pageIndex
			// times pageSize.
			totalCount = fansListData.getCounts();
			if (detaill != null && !detaill.isEmpty()) {
				fansList.addAll(detaill);
				adapter.setData(fansList,false,searchKey);
			}
		}
	}

	@Override
	public void onFailed(int flag, String laMsg, Object info, CharSequence resultCode) {
		// A failed page is asked for again on the next scroll; a failed page 1 no longer waits.
		if (flag == 0) {
			// E.g. page 3 fails: pageIndex goes back to 2, and the next scroll end asks for page 3
			// again.
			if (pageIndex > 1) {
				pageIndex--;
			} else if (pendingRefreshes > 0) {
				pendingRefreshes--;
			}
		}
		refreshLayout.post(new Runnable() {
			@Override
			public void run() { refreshLayout.setRefreshing(false); }
		});
	}


	@Override
	public void onClick(View v) {
		// Every click, the search box included, needs a signed-in member; otherwise only a toast
		// is shown.
		if (!checkLogin(context)) {
			ToastUtils.showToast(R.string.login_error);
			return;
		}
		switch (v.getId()) {
			case R.id.search_layout:
				Intent searchIntent = new Intent(context, SearchPostActivity.class);
				searchIntent.putExtra("searchType", 1);
				startActivity(searchIntent);
				break;
		}
	}

	@Override
	public void onDestroy() {
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// In mode 0 a pull starts a new location fix and a page-1 request at once; the fix then
		// calls refreshList again, so two refreshes are pending and each reply clears the list.
		if(mode ==0) {
			if (locationManager == null) {
				initLocation();
			}
			requestLocation();
		}
		refreshList();
	}

	private void loadMore() {
		refreshLayout.post(new Runnable() {
			@Override
			public void run() { refreshLayout.setRefreshing(true); }
		});
		// With pageSize 10 and totalCount 25: at page 2, 25 > 20 asks for page 3; at page 3, 25 >
		// 30 fails, so noMoreData stops scroll-end loads until the next refresh.
		if (totalCount > pageIndex * pageSize) {
			pageIndex = pageIndex + 1;
			requestFansList();
		} else {
			noMoreData = true;
			refreshLayout.post(new Runnable() {
				@Override
				public void run() { refreshLayout.setRefreshing(false); }
			});
			ToastUtils.showToast(R.string.load_more_error);
		}
	}



	@Override
	public void onItemClick(View v, int position) {
		FansListObject object = fansList.get(position);
		if (object != null) {
			// Opens the user's home page with function value 1 and the user id as text.
			startActivityWithIntAndStringExtras(context, PersonalHomePageActivity.class, "funcation_key", 1, "user_key", object.getId() + "");
		}
	}

	@Override
	public void onFollowClick(View view) {
		if (!checkLogin(context)) {
			ToastUtils.showToast(R.string.login_error);
			return;
		}
		// The follow button carries its row object as the view tag; its follow state decides
		// between following and unfollowing.
		FansListObject object = (FansListObject) view.getTag();
		if (object != null) {
			boolean isFollow = object.getIsFollow() == 1;
			followingId = object.getId();
			requestFollow(followingId, isFollow);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Location and the list restart when the settings screen returns, which gives no result.
		if(requestCode == REQUEST_CODE_SETTINGS){
			if (locationManager == null) {
				initLocation();
			}
			requestLocation();
			refreshList();
		}
	}

	/******************************* 腾讯定位 ***************************************/
	public void initLocation(){
		// Callers call this only while locationManager is null, so one manager serves all later
		// requests.
		locationManager = TencentLocationManager.getInstance(getActivity());
		locationManager.setCoordinateType(1);

	}

	//请求定位
	private void requestLocation(){
		TencentLocationRequest request = TencentLocationRequest.create(); // 创建请求对象
		// Asks for updates every 5000 ms, but onLocationChanged stops them after the first
		// callback that carries a location, so each request yields one fix.
		request.setInterval(5000); // 设置请求时间间隔
		locationManager.requestLocationUpdates(request, this);// 设置定位监听

	}
	//停止定位
	private void stopLocation(){
		// 停止定位
		if(null != locationManager) {
			locationManager.removeUpdates(this);
		}

	}

	// 权限申请对话框
	private void showPermissionDialog() {
		// The positive button opens this app's system details settings for a result, and
		// onActivityResult then restarts location and the list.
		new android.support.v7.app.AlertDialog.Builder(context)
				.setTitle("权限申请")
				.setMessage("检测到您没有对此应用授予定位权限,为了不影响您的使用,我们强烈建议您授权")
				.setPositiveButton("授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						//如果没有权限,开启系统权限设置界面
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));

						startActivityForResult(intent,REQUEST_CODE_SETTINGS);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.show();
	}


	/**
	 * 定位结果回调，重写onLocationChanged后，定位结果会在该方法回调
	 * @param tencentLocation     定位结果
	 * @param error               错误码
	 * @param reason             错误描述
	 */
	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
		// Callbacks with a null location are ignored.
		if (tencentLocation != null) {
			if (error == 0) { //定位成功
				//上传经纬度
				ApiRequestBuilder builder = new ApiRequestBuilder(context);
				// The fix is uploaded with flag 10, and the stored coordinates then drive the
				// page-1 reload of nearby users.
				builder.uploadLocation(CommonUtils.getMemberId(context),tencentLocation.getLatitude(),tencentLocation.getLongitude());
				builder.sendRequestWithFlag(this, 10,false);

				latitude = String.valueOf(tencentLocation.getLatitude());
				longitude = String.valueOf(tencentLocation.getLongitude());

				refreshList();
				progressBar.setVisibility(View.GONE);
				stopLocation();
				} else { //定位失败
				// Updates stop before the dialog opens; choosing to retry starts a fresh request.
				stopLocation();
				LogUtils.debug("AmapError:location Error, ErrCode:"
						+ error + ", errInfo:" + reason);
				new android.support.v7.app.AlertDialog.Builder(context)
						.setTitle("定位失败")
						.setMessage("是否重新定位?")
						.setPositiveButton("定位", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if(locationManager == null) {
									initLocation();
								}
								requestLocation();

							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setCancelable(false)
						.show();
				}

			}

	}

	@Override public void onStatusUpdate(String name, int status, String desc)
	{
		// A wifi or cell provider reporting status 2 opens the permission dialog; other providers
		// and statuses are ignored.
		if((name.equals("wifi") || name.equals("cell")) && status == 2)
		{
			showPermissionDialog();
		}
	}

}
