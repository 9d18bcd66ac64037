/*
 * Shows nearby users as avatar markers on a Tencent map centered on the device's location.
 * loadData starts location updates. The first good fix stores the coordinates, centers and zooms
 * the map, stops updates and requests nearby users as request 0. Each answer clears the map and
 * pending avatar loads, then starts one Picasso load per user; each load's callback adds that
 * user's marker with the avatar or a fallback icon. Tapping a marker opens that user's home page.
 * The MapView gets its lifecycle calls from this fragment's own callbacks.
 */
package com.ws.community.circle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;
import com.ws.community.R;
import com.ws.community.activity.PersonalHomePageActivity;
import com.ws.community.adapter.bean.fans.FansListData;
import com.ws.community.adapter.bean.fans.FansListObject;
import com.ws.community.base.LazyFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.LogUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.view.imgview.DropView;
import com.yolanda.nohttp.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NearbyMapFragment extends LazyFragment implements View.OnClickListener,TencentLocationListener,
TencentMap.OnMarkerClickListener,ResponseListener<String>{
	
	
	MapView mapView;
	Context context;
	private TencentLocationManager locationManager;
	List<FansListObject> fansList;
	/**
	 * Latitude and longitude are 0 until the first good fix. They are used both to center the map
	 * and for the nearby query.
	 */
	double latitude;
	double longitude;
	/**
	 * Null until setSexFilter is called; it is sent as the filter of the nearby request.
	 */
	String sexFilter;
	/**
	 * Request code for the app settings screen opened from the permission dialog.
	 */
	private final int requestCode=2;
	/**
	 * The avatar loads on their way. Picasso holds its targets only weakly, so they are kept here
	 * until a new answer or the end of the screen cancels them.
	 */
	private final List<Target> avatarTargets=new ArrayList<>();
	
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.context=getActivity();
		View view=inflater.inflate(R.layout.map_fragment, container,false);
		mapView=(MapView)view.findViewById(R.id.mapView);
		// The saved state is passed on because the MapView needs its own onCreate before use.
		mapView.onCreate(savedInstanceState);
		ImageView btnFor=(ImageView)view.findViewById(R.id.center_btn);
		ImageView refresh=(ImageView)view.findViewById(R.id.refresh_btn);
		refresh.setOnClickListener(this);
		btnFor.setOnClickListener(this);
		return view;
	}
	
	
	@Override
	protected void loadData() {
		// The list is created before updates start, so showFans has a list once a fix arrives.
		fansList=new ArrayList<>();
		initLocation();
		startLocationUpdates();
	}
	
	
	
	/**
	 * Runs on each good fix. It centers on the fix at zoom 18, routes marker taps to this fragment
	 * and then requests the users near the new point.
	 */
	private void updateMapView() {
		TencentMap map=mapView.getMap();
		map.setCenter(new LatLng(latitude, longitude));
		map.setZoom(18);
		map.setOnMarkerClickListener(this);
		UiSettings uiSettings=mapView.getUiSettings();
		uiSettings.setLogoPosition(4);
		uiSettings.setScaleViewPosition(2);
		uiSettings.setZoomGesturesEnabled(true);
		requestNearby();
	}


	private void requestNearby() {
		ApiRequestBuilder builder=new ApiRequestBuilder(context);
		// Coordinates are sent as decimal strings.
		builder.getNearbyUsers(String.valueOf(latitude), String.valueOf(longitude), 1, sexFilter, "1");
		builder.sendRequestWithFlag(this, 0,false);
	}
	
	
	

	@Override
	public void onResponse(int what, Response<String> response) {
		// A blank body only shows a server error and leaves the current markers in place.
		if(CommonUtils.isBlank(response.get())){
			ToastUtils.showToast(R.string.server_error);
		}else{
			switch (what) {
			case 0:
				showFans(response.get());
				break;

			default:
				break;
			}
		}
	}


	/**
	 * Earlier markers and avatar loads are removed first, so markers from an older answer cannot
	 * appear after a new one. If the answer does not parse, the map stays empty.
	 */
	private void showFans(String result) {
		if(fansList!=null){
			fansList.clear();
		}
		cancelAvatarLoads();
		mapView.getMap().clearAllOverlays();
		FansListData data=JsonUtils.parseObject(result, FansListData.class);
		if(data!=null){
			List<FansListObject> objects=data.getDetaill();
			if(objects!=null && !objects.isEmpty()){
				fansList.addAll(objects);
				for (int i = 0; i < fansList.size(); i++) {
					addFanMarker(fansList.get(i));
				}
			}
		}
		
	}


	/**
	 * The marker is added only in the load callback. Markers therefore appear in load completion
	 * order, and a failed avatar still yields a marker with the fallback icon.
	 */
	private void addFanMarker(final FansListObject fan) {
		String logoUrl = CommonUtils.buildImageUrl(fan.getPicturedomain(), fan.getPicture(), 0);
		Target target=new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				addAvatarMarker(fan, bitmap);
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				addAvatarMarker(fan, null);
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		};
		avatarTargets.add(target);
		Picasso.with(context).load(logoUrl).into(target);
	}

	/**
	 * A cancelled target gets no callback, so after the map is cleared no marker is added for an
	 * old answer.
	 */
	private void cancelAvatarLoads() {
		for (Target target : avatarTargets) {
			Picasso.with(context).cancelRequest(target);
		}
		avatarTargets.clear();
	}


	/**
	 * Inflates the avatar panel and uses it as the marker's view. The fan is stored as the
	 * marker's tag for onMarkerClick to read.
	 */
	private void addAvatarMarker(final FansListObject fan, Bitmap bitmap) {
		
		View v=getActivity().getLayoutInflater().inflate(R.layout.user_avter_panel, null);
		CircleImageView civFans=(CircleImageView)v.findViewById(R.id.avatar);
		DropView dropView=(DropView)v.findViewById(R.id.dropView);
		if(bitmap!=null){
			civFans.setImageBitmap(bitmap);
		}else{
			civFans.setImageResource(R.drawable.ic_launcher);
		}
		// Any sex value other than the male one, including an empty one, gets the second color.
		dropView.setCircleBackGround(fan.getSex().equals("男")?getResources().getColor(R.color.man_color):
			getResources().getColor(R.color.feman_color));
		Marker amapMarker= mapView.addMarker(new MarkerOptions().position(new LatLng(fan.getLatitudes(),
				fan.getLongitudes())).anchor(0.5f, 0.5f).
		icon(BitmapDescriptorFactory.defaultMarker()).draggable(false));
		amapMarker.setTag(fan);
		amapMarker.setMarkerView(v);
	}
	
	@Override
	public void onFailed(int what, String url, Object tag, CharSequence message) {
		
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Avatar loads are cancelled before the map is destroyed, so no callback adds a marker to
		// a destroyed map.
		cancelAvatarLoads();
		mapView.onDestroy();
		stopLocationUpdates();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		 mapView.onPause();
	}


	/**
     * 初始化定位相关信息
     */
    public void initLocation() {
        /**
         * 获取LocationManager实例
         */
        locationManager = TencentLocationManager.getInstance(getActivity());
        /**
         * 设置坐标类型
         */
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
    }

    /**
     * 开始获取定位数据
     */
    private void startLocationUpdates() {
        /**
         * 创建locationRequest对象
         */
        TencentLocationRequest request=TencentLocationRequest.create();
        // Updates are requested every 5000 ms, but they stop after the first good fix.
        request.setInterval(5000);
        locationManager.requestLocationUpdates(request, this);
    }
    
    private void stopLocationUpdates(){
    	// The null check covers onDestroy running before loadData created the manager.
    	if(locationManager!=null){
    		locationManager.removeUpdates(this);
    	}
    }

	private void showLocationPermissionDialog(){
		new android.support.v7.app.AlertDialog.Builder(context).setTitle("权限申请").
		setMessage("检测到您没有对此应用授予定位权限,为了不影响您的使用,我们强烈建议您授权").
		setPositiveButton("授权",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Opens this app's system settings page, where location permission can be granted.
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
				startActivityForResult(intent, requestCode);
			}
		}).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// A null location is ignored and updates keep running. Both a good fix and an error stop
		// the updates, so a new fix comes only from the refresh button.
		if (location != null) {
			if (error == TencentLocation.ERROR_OK) {
				latitude=location.getLatitude();
				longitude=location.getLongitude();
				updateMapView();
				stopLocationUpdates();
			}else {
				stopLocationUpdates();
				LogUtils.debug("AmapError:location Error, ErrCode:" + error + ", errInfo:" + reason);
				new android.support.v7.app.AlertDialog.Builder(context).setTitle("定位失败").
				setMessage("是否重新定位?").
				setPositiveButton("定位", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
			}
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		// status 2: location permission denied
		if((name.equals("wifi")|| name.equals("cell"))  && status==2){
			showLocationPermissionDialog();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The tag is set on every marker in addAvatarMarker. Returning true marks the tap as
		// handled.
		FansListObject fansListObject=(FansListObject)marker.getTag();
		startActivityWithIntAndStringExtras(context, PersonalHomePageActivity.class, 
				"funcation_key", 1,"user_key", ""+fansListObject.getId());
		return true;
	}
	
	
	/**
	 * Option 0 sends an empty filter, and options 1 and 2 send one sex value each. Any other
	 * option keeps the previous filter, but the request is still sent.
	 */
	public void setSexFilter(int option) {
		switch (option) {
		case 0:
			sexFilter="";
			break;
		case 1:
			sexFilter="男";
			break;
		case 2:
			sexFilter="女";
			break;
		default:
			break;
		}
		requestNearby();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_btn:
			// Recenters on the last stored fix without asking for a new location.
			mapView.getMap().setCenter(new LatLng(latitude, longitude));
			break;
		case R.id.refresh_btn:
			// Restarts updates; the next good fix recenters the map and reloads the nearby users.
			startLocationUpdates();
			break;
		default:
			break;
		}
	}
}
