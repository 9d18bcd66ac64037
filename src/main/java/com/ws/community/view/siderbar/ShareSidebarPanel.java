/*
 * Provides the same static, per-activity popup menu as ShareSidebarMenu, but with the popup roles
 * swapped. The list of SidebarItem rows drops below the anchor in a 120 dp wide popup, and the
 * two-button view appears at the top right of the window. show() stores the listener, activity,
 * items and mode before building the single view instance. A later show() for the same activity
 * swaps the listener and items and opens a popup again. Picking an entry reports its key to the
 * OnItemSelectListener and closes both popups.
 */
package com.ws.community.view.siderbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享侧栏
 * 
 * 右侧 分享，收藏，字体大小设置
 * 
 */
public class ShareSidebarPanel extends LinearLayout {
	private static OnItemSelectListener listener = null;
	// 上下文
	private static Activity activity = null;
	// 默认选项
	private static List<SidebarItem> defaultItems = null;
	// 选项数据
	private static List<SidebarItem> items = null;
	// 列表
	private static ListView listView = null;

	private static final Object lock = new Object();
	private static ImageView imageView = null;
	private static PopupWindow sidePopup = null;
	private static PopupWindow dropPopup = null;
	private static ShareSidebarPanel menuInstance = null;
	private static View anchorView = null;

	 /**
	  * Defaults to the list layout; show() overwrites it from displayStyle before building each
	  * new instance.
	  */
	 private static boolean dingMode = false;
	private static View dingView = null;

	/**
	 * 按显示模式使用列表或钉钉样式布局
	 */
	public ShareSidebarPanel(Context context) {
		super(context);
		// Orientation is set before the chosen layout is added, and both modes center their
		// content.
		setOrientation(LinearLayout.VERTICAL);
		if (!dingMode)
		{
			initListView();
			addView(listView);
		}
		else
		{
			initDingView();
			addView(dingView);
		}
		if(!dingMode)
			setGravity(Gravity.CENTER);
		else
			setGravity(Gravity.CENTER);
		// Touching the panel area closes both popups; returning false lets the touch continue to
		// normal handling.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopups();
				return false;
			}
		});
	}

	/**
	 * 初始化ListView
	 */
	private  void initListView(){
		// Reads the static activity, so show() must set it before construction.
		listView = new ListView(activity);
		listView.setAdapter(new SidebarPanelAdapter());
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackground(ResourceUtils.getDrawable(R.drawable.selector_white_stoke));
		listView.setScrollingCacheEnabled(false);
		listView.setSelector(ResourceUtils.getDrawable(R.drawable.transparent));
		Drawable divider=dingMode ? ResourceUtils.getDrawable(R.color.gray):ResourceUtils.getDrawable(R.color.sidebar_slide_color);
		listView.setDivider(divider);
		// A divider height of 0 draws no divider, whichever drawable is set above.
		listView.setDividerHeight(0);


	}
	/**
	 * 模仿钉钉ui
	 */
	public void initDingView(){
    	dingView = LayoutInflater.from(activity).inflate(R.layout.sider_bar_ding, this, false);
        TextView ding = (TextView) dingView.findViewById(R.id.tv_ding);
		TextView replay = (TextView) dingView.findViewById(R.id.tv_replay);
		// These content descriptions are the keys that dingClickListener reports.
		replay.setContentDescription("replay");
		ding.setContentDescription("ding");
		ding.setOnClickListener(dingClickListener);
		replay.setOnClickListener(dingClickListener);
	}
	public View.OnClickListener dingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reports the button's content description as the key, then closes both popups.
			if (v instanceof TextView)
			{
				if (listener != null)
					listener.onItemSelected(v.getContentDescription().toString());
				dismissPopups();
			}
		}
	};
	/**
	 * ListView单项点击
	 */
	View.OnClickListener listClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The key comes from the content description that getView set from item.key.
			TextView titleTextView = (TextView) v.findViewById(R.id.sidebar_item_title);
			if (listener!=null)
				listener.onItemSelected(titleTextView.getContentDescription().toString());
			dismissPopups();
		}
	};
	/**
	 * 单个列表适配器
	 */
	class SidebarPanelAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and looks up its title on every call, so recycled and new rows
			// are filled the same way.
			if (convertView == null){
				convertView = LayoutInflater.from(activity).inflate(R.layout.sidebar_list_item, parent, false);
			}
           TextView title =(TextView) convertView.findViewById(R.id.sidebar_item_title);
			SidebarItem item = items.get(position);
			convertView.setOnClickListener(listClickListener);
			title.setText(items.get(position).title);
            title.setContentDescription(item.key);
			return convertView;
		}

	}



	/**
	 * dpi 转换
	 */

	private static int dpToPx(float dp) {
		// Adds 0.5 before the cast to round to the nearest pixel: at density 1.5, 80 dp gives
		// 120.5, cut to 120. Needs show() to have set activity.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics()) + 0.5f);
	}

	/**
	 * 展示跟随按钮
	 */
	private static void showSidePopup(View anchor) {
		// Used for ding mode: a new 120 dp wide popup at the top right of the window, 80 dp down,
		// with the decor view used when anchor is null.
		sidePopup = new PopupWindow(menuInstance, dpToPx(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		sidePopup.setAnimationStyle(R.style.style_anim_sidebar);
		sidePopup.setOutsideTouchable(true);
		sidePopup.setTouchable(true);
		sidePopup.setFocusable(true);
		if (anchor == null) {
			anchor = activity.getWindow().getDecorView();
		}
		if (!(sidePopup.isShowing() && sidePopup.isFocusable())) {
			sidePopup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, ShareSidebarPanel.dpToPx(0), ShareSidebarPanel.dpToPx(80));
		}
	}

	private static void showDropPopup(View anchor) {
		// Each call replaces dropPopup with a new 120 dp wide popup. It drops below the anchor, or
		// below the decor view, and only in list mode.
		dropPopup = new PopupWindow(menuInstance, ShareSidebarPanel.dpToPx(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		dropPopup.setAnimationStyle(R.style.style_anim_sidebar);
		dropPopup.setOutsideTouchable(true);
		dropPopup.setTouchable(true);
		dropPopup.setFocusable(true);
		if (anchor == null) {
			anchor = activity.getWindow().getDecorView();
		}
		if ((!dropPopup.isShowing() || !dropPopup.isFocusable())&&!dingMode) {
			dropPopup.showAsDropDown(anchor);
		}
	}

	/**
	 * Skips a popup that was never created, so it can run before either one exists.
	 */
	private static void dismissPopups() {
		if (sidePopup != null) {
			sidePopup.dismiss();
		}
		if (dropPopup != null) {
			dropPopup.dismiss();
		}
	}

	/**
	 * Returns false, showing nothing, only when this activity has no instance and
	 * onItemSelectListener is null.
	 */
	public static boolean show(List<SidebarItem> items, Activity context, OnItemSelectListener onItemSelectListener, View anchor, Boolean displayStyle) {
		boolean result = true;
		if (menuInstance != null && context.equals(activity)) {
			listener = onItemSelectListener;
			ShareSidebarPanel.items = items;
			// The same popup as on the first show: the list drops down, the ding view sits aside.
			if (!dingMode) {
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
				// Opens a fresh popup on each call. displayStyle is ignored on this path, so the
				// mode from the first show for this activity stays.
				showDropPopup(anchor);
			} else
				showSidePopup(anchor);
		} else if (onItemSelectListener == null) {
			result = false;
		} else {
			// Fields are assigned before construction because the constructor reads activity and
			// dingMode. A null displayStyle fails when unboxed.
			synchronized (lock) {
				listener = onItemSelectListener;
				activity = context;
				ShareSidebarPanel.items = items;
				ShareSidebarPanel.dingMode = displayStyle;
				menuInstance = new ShareSidebarPanel(context);
				if (!dingMode) {
					showDropPopup(anchor);
				} else {
					showSidePopup(anchor);
				}
			}
		}
		return result;
	}

	public interface OnVisibilityListener {
		public void onVisibilityChanged(boolean value);
	}

	/**
	 * 根据key查找item
	 */
	public static SidebarItem findItemByKey(String key){
		for (SidebarItem item : defaultItems) {
			if (key.equals(item.key))
				return item;
		}
		return null;
	}

	/**
	 * 获取默认选项，未初始化时先初始化
	 */
	public static List<SidebarItem> getDefalutItems() {
		if (ShareSidebarPanel.defaultItems == null) {
			initDefaultItems();
		}
		return defaultItems;
	}

	/**
	 * Creates the three fixed entries in display order, keyed share, collect and textsize, with
	 * titles from string resources.
	 */
	private static void initDefaultItems() {
		defaultItems = new ArrayList<SidebarItem>();
		SidebarItem item = new SidebarItem();
		item.title = ResourceUtils.getString(R.string.bbs_share_title);
		item.key = "share";
		defaultItems.add(item);

		SidebarItem collectItem = new SidebarItem();
		collectItem.title = ResourceUtils.getString(R.string.bbs_collect_title);
		collectItem.key = "collect";
		defaultItems.add(collectItem);

		SidebarItem textSizeItem = new SidebarItem();
		textSizeItem.title = ResourceUtils.getString(R.string.bbs_textsize_title);
		textSizeItem.key = "textsize";
		defaultItems.add(textSizeItem);
	}

	public static List<SidebarItem> getItems() {
		return items;
	}

	public static void setItems(List<SidebarItem> items) {
		ShareSidebarPanel.items = items;
	}
}
