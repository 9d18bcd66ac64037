/*
 * Shows a swipeable, full-screen gallery of image URLs passed in the launching intent's extras,
 * starting at a given index, with a page counter and a save button. initData reads the extras
 * before the layout is set, initViews looks up the widgets, and initPager wires the adapter and
 * keeps currentIndex and the "n/total" counter matched to the selected page. Saving downloads the
 * image at currentIndex through ImageNetDowner and reports the outcome in onImageDown. Tapping a
 * photo or pressing back closes the screen with a fade-out transition.
 */
package com.ws.community.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.ws.community.R;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.util.image.ImageLoader;
import com.ws.community.view.widget.ViewPagerFixTouch;
import com.yolanda.nohttp.tools.ImageNetDowner;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图查看界面
 */
public class ShowListImgActivity extends BaseFragmentActivity implements View.OnClickListener, ImageNetDowner.OnImageDownListener {
	
	/**
	 * CURRENT_KEY holds the start index and CURRENT_URL the ArrayList of image URLs. IMG_KEY tags
	 * save downloads so that onImageDown can recognise their results.
	 */
	public static final String CURRENT_KEY = "current_key";
	public static final String CURRENT_URL = "current_url";
	public static final String IMG_KEY = "img_key";
	public static final String DETAIL_CLICK = "detail_click"; //不带参数默认为true,为true时全屏显示
	
	private List<String> imageUrls;
	private int currentIndex = 0;
	Context context;
	
	private ViewPagerFixTouch viewPager;
    private TextView countText;
    private TextView saveButton; 
    ProgressBar progressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before setContentView, so the fullscreen window flag is in place before
		// the content view is attached.
		initData();
		setContentView(R.layout.activity_show_img);
		context = this;
		initViews();
		initPager();
	}
	
	private void initData(){
		imageUrls = new ArrayList<String>();
		Bundle bundle = getIntent().getExtras();
		boolean click = true;
		if (bundle != null){
			// Without extras the index stays 0 and click stays true. A launch without DETAIL_CLICK
			// is therefore fullscreen.
			currentIndex = bundle.getInt(CURRENT_KEY, 0);
			imageUrls = bundle.getStringArrayList(CURRENT_URL);
			click = bundle.getBoolean(DETAIL_CLICK, true);
		}
		if (click) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	}
	
	private void initViews() {
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		countText = (TextView)findViewById(R.id.tv_show_img_count);
		viewPager = (ViewPagerFixTouch)findViewById(R.id.tv_show_viewpager);
		saveButton = (TextView)findViewById(R.id.tv_show_save);
	}
	
	private void initPager() {
		saveButton.setOnClickListener(this);
		
		// The counter is 1-based: with currentIndex 2 and five URLs it reads "3/5".
		countText.setText((currentIndex+1)+"/"+imageUrls.size());
		ImagePagerAdapter adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);	
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {}
			
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {}
			
			@Override
			public void onPageSelected(int position) {
				countText.setText((position+1)+"/"+imageUrls.size());
				// currentIndex follows the visible page, so saveImage downloads the image the user
				// is looking at.
				currentIndex = position;
			}
		});
	}
	
	private void back(){
		finish();
		((BaseFragmentActivity) context).overridePendingTransition(R.anim.enter_no_anim, R.anim.magnify_fade_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_show_save: 
			saveImage();
			break;	
		default:
			break;
		}
	}
	
	private void saveImage() {
		String url = imageUrls.get(currentIndex);
		// The download goes into the folder from buildPhotoFilePath and is tagged with IMG_KEY.
		// The result arrives later in onImageDown on this activity.
		String folder = CommonUtils.buildPhotoFilePath();
		ImageNetDowner.getInstance(context).downImage(url, this, folder, IMG_KEY);
	}
	
	@Override
	public void onImageDown(String url, String result, boolean success, Object object) {
		final String request_tag = (String)object;
		// Only results tagged IMG_KEY show the toast, which tells whether the image was saved.
		if (IMG_KEY.equals(request_tag)){
			ToastUtils.showToast(success ? R.string.save_img_url : R.string.server_error);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// An absent or empty list yields zero pages, so the pager asks for no items.
			return imageUrls != null && !imageUrls.isEmpty() ? imageUrls.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new PhotoView that is both the added view and the returned page
			// object. This is why isViewFromObject compares them by identity and destroyItem casts
			// the object back to a View.
			PhotoView photoView = new PhotoView(context);
			String url = imageUrls.get(position);
			ImageLoader.loadImage(context, url, photoView, new Callback() {
				@Override
				public void onSuccess() {
					// One progress bar is shared by all pages, so the first page to finish loading
					// hides it, whether or not the load succeeded.
					progressBar.setVisibility(View.GONE);
				}
				@Override
				public void onError() {
					progressBar.setVisibility(View.GONE);
				}
			});
			// Tapping either the image or the surrounding view closes the gallery. A tap reported
			// as outside the photo does nothing.
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				
				@Override
				public void onViewTap(View arg0, float arg1, float arg2) {
					back();
				}
			});
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				
				@Override
				public void onPhotoTap(View arg0, float arg1, float arg2) {
					back();	
				}

				@Override
				public void onOutsidePhotoTap() {}
			});
			container.addView(photoView);
			return photoView;
		}
	}

	@Override
	protected int getContainerId() {
		// This screen adds no fragments and reports 0 as its container id.
		return 0;
	}
	
}
