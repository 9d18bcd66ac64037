/*
 * Static helpers shared across the app. The logged-in member lives in the private preferences file
 * "user_shared_info" under "user_login": saveLoginMember writes it, getLoginMember parses it back,
 * and the id, city, province, token and logged-in checks all go through that parse. The empty-list
 * view reads static text that setEmptyText and setEmptyTip must set before buildEmptyView runs.
 * Other helpers read the device's network address, build lists from resource arrays, build image
 * URLs, mask text, turn emoji codes into img tags and check strings.
 */
package com.ws.community.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ws.community.R;
import com.ws.community.adapter.bean.cate.CateDataObject;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.main.LocationApplication;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.view.select.SelectItem;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	
	
	/**
	 * Shown by buildEmptyView; setEmptyText replaces it for every later empty view in the process,
	 * not just the next one.
	 */
	public static String emptyText="抱歉哦,暂时还没有数据";
	public static int pageSize=10;
	/**
	 * setEmptyTip sets this pair; buildEmptyView uses the tip for one view only and then resets
	 * the flag to false.
	 */
	public static boolean useSpannableTip=false;
	public static SpannableString spannableTip=null;
	
	/**
	 * Over Wi-Fi, the int address holds its lowest byte first, so 0x0101A8C0 decodes as
	 * 192.168.1.1. Otherwise it falls back to getNetworkIp, which can return null.
	 */
	@SuppressLint("DefaultLocale")
	public static String getDeviceIp(Context ctx) {

		String ip = "";
		if (isWifiConnected(ctx)) {
			WifiManager my_wifiManager = (WifiManager) ctx
					.getSystemService(ctx.WIFI_SERVICE);
			WifiInfo my_wifiInfo = my_wifiManager.getConnectionInfo();
			// 获取32位整型IP地址
			int int_ip = my_wifiInfo.getIpAddress();
			// 把整型地址转换成“*.*.*.*”地址
			ip = String.format("%d.%d.%d.%d", (int_ip & 0xff),
					(int_ip >> 8 & 0xff), (int_ip >> 16 & 0xff),
					(int_ip >> 24 & 0xff));
		} else {
			ip = getNetworkIp();
		}
		return ip;
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order; null when there
	 * is none or the lookup throws.
	 */
	public static String getNetworkIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断Wifi是否已连接
	 */
	public static boolean isWifiConnected(Context ctx) {
		// Scans every network for one whose type name is exactly "WIFI" and that is connected;
		// false when the service or the list is missing.
		ConnectivityManager cManager = (ConnectivityManager) ctx.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (cManager != null) {
			NetworkInfo[] info = cManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取登录会员
	 * @param ctx
	 * @return
	 */
	public static UserLoginMember getLoginMember(Context ctx){
		// 读取登录用户
		SharedPreferences userInfo = ctx.getSharedPreferences(
				"user_shared_info", Context.MODE_PRIVATE);
		// The "" default makes isNotBlank fail when nothing has been saved, so the method returns
		// null.
		String userStr=userInfo.getString("user_login", "");
		if(isNotBlank(userStr)){
			// Parses, with fastjson, the string that saveLoginMember stored from the member's
			// toString.
			return JSON.parseObject(userStr, UserLoginMember.class);
		}
		return null;
	}
	
	/**
	 * 返回形如：**&UserName=**格式的数据
	 * @return
	 */
	public static String getUserParams(){
		// These come from AppConfig, a different store from the login preferences that
		// clearLoginMember empties.
		String userkey=AppConfig.getInstance().getString("KEY_USER_ID", "");
		String username=AppConfig.getInstance().getString("KEY_USER_NAME", "");
		// For example, id "42" and name "u1" give "42&UserName=u1"; with nothing stored the result
		// is "&UserName=".
		return userkey+"&UserName="+username;
	}
	
	/**
	 * 获取当前用户ID
	 * @param ctx
	 * @return
	 */
	public static String getMemberId(Context ctx){
		UserLoginMember member=getLoginMember(ctx);
		if(member!=null){
			return member.getId();
		}
		// "0" rather than null, so callers can always send an id.
		return "0";
	}

	public static String getMemberCity(Context ctx){
		UserLoginMember member=getLoginMember(ctx);
		if(member!=null){
			return member.getCity();
		}
		return "";
	}
	
	public static String getMemberProvince(Context ctx){
		UserLoginMember member=getLoginMember(ctx);
		if(member!=null){
			return member.getProvince();
		}
		return "";
	}
	
	/**
	 * The logged-in member's id, "0" when nobody is logged in.
	 */
	public static String getUserId(){
		// Uses the application instance, so it can be called where no Context is at hand.
		return getMemberId(LocationApplication.getAppInstance());
	}

	/**
	 * The login token the server gave at login (the member's encrypted id), "" when logged out.
	 */
	public static String getLoginToken(Context ctx){
		UserLoginMember member=getLoginMember(ctx);
		return member!=null?member.getEncrypt_id():"";
	}

	public static String getChosenAreaCode(){
		// "330301" is returned until an area has been chosen and saved under KEY_CHOOSE_AREA.
		return AppConfig.getInstance().getString("KEY_CHOOSE_AREA", "330301");
	}
	
	
	/**
	 * 清空本地会员
	 * @param ctx
	 */
	public static void clearLoginMember(Context ctx){
		SharedPreferences userInfo = ctx.getSharedPreferences(
				"user_shared_info", Context.MODE_PRIVATE);
		// clear() removes every entry in "user_shared_info", not only "user_login". commit()
		// writes synchronously, so an isLoggedIn call right after returns false.
		userInfo.edit().clear().commit();
	}
	
	/**
	 * 保存登录到本地
	 * @param ctx
	 * @param loginMember
	 */
	public static void saveLoginMember(Context ctx,UserLoginMember loginMember){
		SharedPreferences userInfo = ctx.getSharedPreferences(
				"user_shared_info", Context.MODE_PRIVATE);
		// A null loginMember throws here, because toString is called on it.
		userInfo.edit().putString("user_login", loginMember.toString()).commit();
	}

	public static boolean isLoggedIn(Context ctx){
		return getLoginMember(ctx) != null;
	}
	
	/**
	 * Titles and images are parallel resource arrays. The loop runs over the image count, so the
	 * title array needs at least that many entries. Ids are i+startIndex, so several calls can
	 * continue one numbering. Only when the id is 4 and the title is "热点" does it get the first
	 * two characters of the chosen area name in front of it, so an area name "温州市" makes "温州热点".
	 */
	public static List<CateDataObject> fillCateList(int titleArrId,int imgArrId,List<CateDataObject> resultList,int startIndex){
		String[] titles=ResourceUtils.getStringArray(titleArrId);
		TypedArray imgArr=ResourceUtils.getTypedArray(imgArrId);
		int len=imgArr.length();
		int[] resIds=new int[len];
		for(int i=0;i<len;i++){
			resIds[i] = imgArr.getResourceId(i, 0);
			CateDataObject cate=new CateDataObject();
			String title=titles[i];
			if(i+startIndex==4&&title.equals("热点")){
				String areaName=AppConfig.getInstance().getString("KEY_CHOOSE_AREA_NAME", "");
				if(isNotBlank(areaName)&&areaName.length()>2){
					areaName=areaName.substring(0, 2);
				}
				String areaTitle=areaName+titles[i];
				cate.setCate_title(areaTitle);
			}else{
				cate.setCate_title(titles[i]);
			}
			
			cate.setCate_res(resIds[i]);
			cate.setCate_id(i+startIndex);
			resultList.add(cate);
		}
		// Releases the TypedArray once all resource ids have been read; it must not be used
		// afterwards.
		imgArr.recycle();
		return resultList;
	}
	
	/**
	 * Ids are positions in the array. A checkedIndex of -1 or past the end leaves every item
	 * unchecked.
	 */
	public static List<SelectItem> fillSelectItems(int arrId,List<SelectItem> resultList,int checkedIndex){
		String[] titles=ResourceUtils.getStringArray(arrId);
		for(int i=0;i<titles.length;i++){
			SelectItem item=new SelectItem();
			if(i==checkedIndex){
				item.setChecked(true);
			}
			item.setName(titles[i]);
			item.setId(i);
			resultList.add(item);
		}
		return resultList;
	}
	
	public static List<String> fillStringList(int arrId,List<String> resultList){
		String[] titles=ResourceUtils.getStringArray(arrId);
		for(int i=0;i<titles.length;i++){
			resultList.add(titles[i]);
		}
		return resultList;
	}
	
	/**
	 * Types 0 to 3 add a subfolder after the host built from folder; any other type puts the file
	 * right under the host. For example, type 2 with "a.jpg" ends in "postinfo/small/a.jpg".
	 */
	public static String buildImageUrl(String folder,String imgFile,int photoType){
		String _url="http://"+folder+".media.example/";
		switch (photoType) {
		case 0: //用户头像保存地址
			_url+="face/";
			break;
		case 1: //广告图保存地址
			_url+="guanggao/";
			break;
		case 2: //帖子小图保存地址
			_url+="postinfo/small/";
			break;
		case 3: //帖子大图保存地址
			_url+="postinfo/big/";
			break;
		default:
			break;
		}
		return _url+imgFile;
	}
	
	
	/**
	 * Always keeps the last character and replaces len characters before it with '*'. Longer than
	 * 7 masks length-7 characters, 3 to 7 masks length-2, and 2 or fewer masks nothing.
	 * "13812345678" becomes "138123****8" and "abcde" becomes "a***e".
	 */
	public static StringBuilder maskMiddle(String txt){
		StringBuilder sbTxt=new StringBuilder();
		sbTxt.append(txt+"");
		int len=0;
		if(txt.length()>7){
			len=txt.length()-7;
		}else if(txt.length()>2&&txt.length()<=7){
			len=txt.length()-2;
		}
		for (int i = 0; i < len; i++) {
			sbTxt.setCharAt(sbTxt.length()-2-i, '*');
		}
		return sbTxt;
	}
	
	/**
	 * Gives "ee_1" to "ee_len"; len 0 or below gives an empty list.
	 */
	public static List<String> buildEeNames(int len){
		List<String> names=new ArrayList<String>();
		for(int i=1;i<=len;i++){
			StringBuilder sb=new StringBuilder();
			sb.append("ee_");
			sb.append(i);
			names.add(sb.toString());
		}
		return names;
	}
	
	/**
	 * The millisecond timestamp keeps names apart, except for two calls in the same millisecond.
	 */
	public static String buildPhotoFilePath(){
		return AppConfig.getInstance().photoDir+File.separator+
				DateUtils.formatNow("yyyyMMdd_HHmmssSSS")+".jpg";
	}
	
	public static View buildEmptyView(Context ctx,int iconRes){
		LinearLayout emptyView=(LinearLayout)View.inflate(ctx, R.layout.view_zero, null);
		TextView tvIcon=(TextView) emptyView.findViewById(R.id.tv_nodata);
		// Loads the icon font from assets, so iconRes must name a string holding a glyph from that
		// font.
		tvIcon.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "iconfont/iconfont.ttf"));
		tvIcon.setText(iconRes);
		TextView tvEmpty=(TextView) emptyView.findViewById(R.id.tv_msg);
		if(useSpannableTip){
			tvEmpty.setText(spannableTip);
			useSpannableTip=false;
		}else{
			tvEmpty.setText(emptyText);
		}
		return emptyView;
	}
	
	public static void setEmptyText(String txt){
		emptyText=txt;
	}
	
	public static void setEmptyTip(SpannableString txt,boolean useTip){
		spannableTip=txt;
		useSpannableTip=useTip;
	}
	
	public static boolean isNumeric(String amount){
		// An optional sign followed by any number of digits, zero included, so "" and "-" also
		// match while "1.5" does not.
		Pattern pattern=Pattern.compile("^[-\\+]?[\\d]*$"); 
		return pattern.matcher(amount).matches(); 
	}
	
	public static boolean containsChinese(String input){
		// Matches any character in the CJK Unified Ideographs range; find() needs only one.
		Pattern p2 = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p2.matcher(input);
		return m.find();
	}

	public static String getDeviceId(Context ctx){
		TelephonyManager tm=(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm!=null){
			return tm.getDeviceId();
		}
		return "";
	}
	
	public static int getStatusBarHeight(Context ctx) {
        int result = 0;
        // Looks up the platform's own status bar dimension by name; an id of 0 means it was not
        // found, and the method then returns 0.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
	
	/**
	 * Multiplies by 0.8 and truncates until the value drops below 200: 300 becomes 240, then 192.
	 * Values up to 200 pass through unchanged, so 200 stays 200 while 201 becomes 160.
	 */
	public static int shrinkToLimit(int _value){
        if(_value>200){
            int i =_value;
            do {
                i= (int)(0.8f*i);
            } while (i >= 200);
            return i;
        }else{
            return _value;
        }
    }
	
	public static boolean isMobileNumber(String number) {

		if(!TextUtils.isEmpty(number)) {
			// Exactly 11 digits, starting with 1 and then 3, 5 or 8.
			return number.matches("[1][358]\\d{9}");  
		}
		return false;
	}
	
	public static String replaceEmojiCodes(String msg,List<EmojiDetailData> emojis){
		String _msg=msg;
		try {
			// Each pass takes the first "[...]" and replaces every copy of it with an img tag.
			// Unknown codes still become a tag with an empty src, which removes the bracket so the
			// loop moves on. "[smile]hi" becomes "<img src='…'/>hi".
			while(_msg.contains("[")){
				int open=_msg.indexOf("["), close=_msg.indexOf("]", open);
				// 没有配对的"]"时保留原文
				if(close<0){
					// Returns the untouched input, dropping any replacements made in earlier
					// passes.
					return msg;
				}
				String subMsg=_msg.substring(open, close+1);
				String imgMsg=emojiCodeToImg(subMsg,emojis);
				_msg=_msg.replace(subMsg, imgMsg);
			}
			return _msg;
		} catch (Exception e) {
			return msg;
		}
	}
	
	public static String emojiCodeToImg(String code,List<EmojiDetailData> emojis){
		
        // Linear search for the first entry with a matching face code; when nothing matches, the
        // src is empty.
        int index=0;
        while(index<emojis.size()){
            if(emojis.get(index).getFacecode().equals(code)){
                break;
            }
            index++;
        }
        String r="";
        if(index<emojis.size()){
            r=emojis.get(index).getFaceurl();
        }else{
        	r="";
        }
        return "<img src='"+r+"'/>";
	}
	
	/**
	 * Reverse of emojiCodeToImg: the first entry whose URL matches gives its code, and no match
	 * gives "".
	 */
	public static String emojiUrlToCode(String url,List<EmojiDetailData> emojis){
        int index = 0;
        while (index < emojis.size()) {
            if (emojis.get(index).getFaceurl().equals(url)) {
                break;
            }
            index++;
        }
        if (index < emojis.size()) {
            return emojis.get(index).getFacecode();
        } else {
            return "";
        }
    }

	/*
	 * String helpers: blank checks, formatting from resources, length in display units, URL check.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|file)://\\S+$");

	public static boolean isBlank(String str) {
		// Whitespace-only text counts as blank, as does null.
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * Fills the resource's format string with arg, using the application's resources.
	 */
	public static String formatString(int resId, String arg) {
		return LocationApplication.getAppInstance().getString(resId, arg);
	}

	/**
	 * A Chinese (non-ASCII) character counts 2, any other character 1.
	 */
	public static int getCharLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// Any character above 127 counts 2, not only Chinese ones, so "ab中" gives 4.
			len += str.charAt(i) > 127 ? 2 : 1;
		}
		return len;
	}

	public static boolean isUrl(String str) {
		// The whole string must be http, https or file, then "://", then at least one non-space
		// character.
		return str != null && URL_PATTERN.matcher(str).matches();
	}
}
