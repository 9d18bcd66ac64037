/*
 * Decides the first screen at launch. If a first-install flag is unset, it opens the city-choice
 * page; otherwise it runs the advert flow once. That flow requests one advert record when the
 * advert cache allows it, loads the record's image with Picasso into splashImage, and then fades
 * the image in. When the fade ends, it either goes to MainActivity or starts a SplashAD in
 * splashContainer, whose dismiss or no-ad callbacks then go to MainActivity. A missing cache, a
 * blank response, a failed request, a failed image or an empty detail list each fall back to the
 * fade-in, so the flow still moves on.
 */
package com.ws.community.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ws.community.R;
import com.ws.community.adapter.bean.home.HomeAdverData;
import com.ws.community.adapter.bean.home.HomeAdverObject;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.main.MainActivity;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ScreenUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.util.advert.AdvertCache;
import com.yolanda.nohttp.Response;

import java.util.List;

public class SplashActivity extends BaseTitleActivity implements SplashADListener, Target, ResponseListener<String> {
	
	private ImageView splashImage;
	private LinearLayout customPanel;
	private ViewGroup splashContainer;

	private Context context;
	
	/**
	 * Holds the parsed advert response. It stays null when no request was made or nothing usable
	 * came back, and it is read when the fade-in ends.
	 */
	HomeAdverData adverData;
	/** The advert flow runs once; a later resume (back from the splash ad) does not start it again. */
	private boolean advertStarted = false;

	@SuppressLint("NewApi")
	@Override
	public void initView(Bundle savedInstanceState) {
		// Fullscreen is set before the layout is inflated, matching the gallery screen's order.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activtity_shop);
		
		ScreenUtils.initScreenMetrics(this);
		
		this.hideAppBar();
		context = this;
		splashImage = (ImageView) this.findViewById(R.id.first_view);
		customPanel = (LinearLayout) findViewById(R.id.customPanel);
		splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
	}
	
	private void loadAdvert() {
		// When the cache reports no advert, no request is sent and adverData stays null, so the
		// fade-in leads to the splash ad.
		if (!AdvertCache.isAvailable()){
			playIntroAnimation();
		} else {
			ApiRequestBuilder request = new ApiRequestBuilder(context);
			request.setClass("Advertis");
			request.setMethod("ReAdvertis");
			request.putUserParam("PageSize", "1");
			request.putUserParam("PageIndex", "1");
			request.putUserParam("TypeID", "3");
			request.putUserParam("IsShow", "888");
			request.putUserParam("STypeID", "13");
			request.putUserParam("AreaID", CommonUtils.getChosenAreaCode());
			// Request code 0 is the value onResponse matches to route the JSON to handleAdverJson.
			request.sendRequestWithFlag(this, 0, false);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Until KEY_FIRST_INSTALL is true, each resume opens the city-choice page with post key
		// "0" and the advert flow does not start.
		if (!AppConfig.getInstance().getBoolean("KEY_FIRST_INSTALL", false)) { //是否是第一次启动
			this.startActivityWithIntAndString(context, UserCommentActivity.class, UserCommentActivity.FUNCTION_KEY, UserCommentActivity.FUNC_CITY_CHOOSE,
					UserCommentActivity.POST_KEY, "0");
		} else if (!advertStarted) {
			advertStarted = true;
			loadAdvert();
		}
	}

	private void playIntroAnimation() {
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(1000);
		splashImage.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Only advert data with company id 0 skips the splash ad. A null adverData, or any
				// other id, creates a SplashAD whose listener is this activity.
				if (adverData != null && adverData.getCompanyid() == 0) {
					navigateToMain();
				} else {
					new SplashAD(SplashActivity.this, splashContainer,
							"YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", SplashActivity.this);
				}
			}
		});
	}

	public void navigateToMain() {
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so back from MainActivity does not
		// return here.
		finish();
	}
	
	@Override
	public void onResponse(int requestCode, Response<String> rspResult) {
		String result = rspResult.get();
		// A blank body counts as a failure: a toast is shown, then the fade-in runs with adverData
		// as it is.
		if (CommonUtils.isBlank(result)) {
			ToastUtils.showToast(R.string.server_error);
			playIntroAnimation();
		} else {
			switch (requestCode) {
				case 0: //广告
					handleAdverJson(result);
					break;
			}
		}
	}
	
	private void handleAdverJson(String result) {
		adverData = JsonUtils.parseObject(result, HomeAdverData.class);
		if (adverData != null) {
			List<HomeAdverObject> detail = adverData.getDetail();
			if (detail != null && detail.size() > 0){
				// Only the first detail record is used. Its file domain and file name, with
				// picture index 1, build the image URL.
				String companyId = detail.get(0).getFiledomain();
				String fileName = detail.get(0).getFilename();
				int picIndex = 1;
				
				String url = CommonUtils.buildImageUrl(companyId, fileName, picIndex);
				// The activity itself is the Picasso Target, so the bitmap arrives in
				// onBitmapLoaded, which shows it and then starts the fade-in. adverData is kept,
				// so its company id decides the next screen.
				Picasso.with(context).load(url).into(this);
				return;
			}
		}
		// No advert to show counts as null data: the fade-in leads to the splash ad.
		adverData = null;
		playIntroAnimation();
	}
	
	@Override
	public void onFailed(int arg0, String arg1, Object arg2, CharSequence arg3) {
		playIntroAnimation();
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		splashImage.setImageBitmap(bitmap);
		playIntroAnimation();
	}

	@Override
	public void onBitmapFailed(Drawable arg0) {
		// A failed image load still runs the fade-in, without setting a new image.
		playIntroAnimation();
	}

	@Override
	public void onPrepareLoad(Drawable arg0) {}

	@Override
	public void onADDismissed() {
		navigateToMain();
	}

	@Override
	public void onNoAD(int arg0) {
		navigateToMain();
	}

	@Override
	public void onADPresent() {
		// Once the ad is showing, the custom panel is hidden and the ad container is revealed in
		// its place.
		customPanel.setVisibility(View.GONE);
		splashContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onADClicked() {}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home are consumed while the splash runs, so the key press does nothing here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
