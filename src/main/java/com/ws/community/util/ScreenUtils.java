/*
 * Screen metrics are held in static fields that initScreenMetrics fills from an Activity. It must
 * run before any other method here, since the others only read those fields; until then all of
 * them are 0. The size level comes from the real pixel width, and the dp/px conversions and
 * scalers use density and screen width.
 */
package com.ws.community.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕计算工具类
 *
 */
@SuppressLint("NewApi")
public class ScreenUtils {
	
	public static int screenWidth;
	public static int screenHeight;
	public static int statusBarHeight;
	public static int densityDpi;
	public static float density;
	public static float scaledDensity;
	
	/**
	 * Set by initScreenMetrics to one of the SCREEN_SIZE_ constants.
	 */
	public static int screenSizeLevel;
	
	
	
	public static final int SCREEN_SIZE_SMALL = 0;
	public static final int SCREEN_SIZE_NORMAL = 1;
	public static final int SCREEN_SIZE_LARGE = 2;
	public static final int SCREEN_SIZE_XLARGE = 3;
	
	
	/**
	 * 初始化屏幕参数
	 * @param act
	 */
	public static void initScreenMetrics(Activity act){
		Display display=act.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics=new DisplayMetrics();
		// Real metrics include the system bars. Before API 17, the same method is tried through
		// reflection, and if that fails the call falls back to getMetrics.
		if(Build.VERSION.SDK_INT>=17){
			display.getRealMetrics(metrics);
		}else{
			try {
				Class<?> displayClazz=Class.forName("android.view.Display");
				Method sizeMthod=displayClazz.getMethod("getRealMetrics",DisplayMetrics.class);
				sizeMthod.invoke(display, metrics);
			} catch (Throwable e) {
				LogUtils.printError(e);
				display.getMetrics(metrics);
			}
		}
		try {
			// 获得状态栏高度  
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			String statusBarFieldName="status_bar_height";			
			Field field = c.getField(statusBarFieldName);    
			Object obj = c.newInstance();    
			int x = Integer.parseInt(field.get(obj).toString());    
			statusBarHeight = act.getResources().getDimensionPixelSize(x);
		} catch (Throwable e) {
			e.printStackTrace();
			Rect frame = new Rect();  
			act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
			statusBarHeight = frame.top; 
		}
		screenWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;
		densityDpi=metrics.densityDpi;
		density=metrics.density;
		scaledDensity=metrics.scaledDensity;
		
		// Below 480 is small, 480 to 719 normal, 720 to 1079 large, and 1080 or more xlarge. The
		// width is read as the display currently reports it.
		if(screenWidth<480){
			screenSizeLevel=SCREEN_SIZE_SMALL;
		}else if(screenWidth>=480&&screenWidth<720){
			screenSizeLevel=SCREEN_SIZE_NORMAL;
		}else if(screenWidth>=720&&screenWidth<1080){
			screenSizeLevel=SCREEN_SIZE_LARGE;
		}else{
			screenSizeLevel=SCREEN_SIZE_XLARGE;
		}
	}
	
	/**
	 * 判断当前屏幕是否是横屏
	 * @return
	 */
	public static boolean isLandscape(){
		// Compares the values saved by the last initScreenMetrics call, so it does not follow a
		// rotation until that method runs again.
		if(screenWidth>screenHeight){
			return true;
		}else{
			return false;
		}
	}
	
	/***
     *跟据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(float pxValue) {  
    	// Adding 0.5 before truncating rounds positive values to the nearest integer: 100 px at
    	// density 3 is 33.83, which gives 33.
    	return (int) (pxValue / density + 0.5f);  
    }

    /***
     *跟据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dipValue) {  
    	return (int) (dipValue * density + 0.5f);  
    } 
	
    public static int pxToDpRounded(float pxValue) {  
    	return (int) (pxValue / density + 0.5f);
    }

    /***
     *跟据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPxRounded(float dipValue) {  
    	return (int) (density * dipValue + 0.5f);
    }

	
    
    
    
    
    /**
     * Scales a size measured against a design width to the real screen width: design 750, size 100
     * and screen 1500 give 200.
     */
    public static int scaleToScreenWidth(int designWidth,int orgiSizeByDesignWidth){
    	return (int) (((float)screenWidth/designWidth)*orgiSizeByDesignWidth);
    }
    
    public static int scaleProportion(int designWidth,int orgiSizeByDesignWidth,int customSize){ 	
    	
    	// Same as scaleToScreenWidth, but with customSize taking the place of the screen width.
    	return (int) (((float)customSize/designWidth)*orgiSizeByDesignWidth);
    }

}
