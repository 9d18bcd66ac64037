/*
 * Fetches the cities from the Area service and turns them into one flat row list of initial
 * headers and cities, shown by a two-type adapter; the letter bar scrolls to a header. initView
 * builds the views and sends the request, onResponse feeds showCities, and rows is the shared list
 * that the adapter, jumpToLetter and onItemClick all index by the same position. Tapping a city
 * stores the choice in AppConfig and finishes the host activity.
 */
package com.ws.community.loaction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.bean.city.CityData;
import com.ws.community.adapter.bean.city.CityListChild;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.view.siderbar.LetterSlideBar;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The city choice: the cities from the server grouped by initial, with the letter bar to jump to
 * a letter. Choosing one saves its area code and name and ends the first-install state, then
 * returns to the screen that opened it (post_key "0" the splash, "1" the home page, "2" settings).
 */
public class CityChooseFragment extends TitleBarFragment<BaseFragmentActivity>
		implements ResponseListener<String>, AdapterView.OnItemClickListener {

	public static final String POST_KEY = "post_key";

	private Context context;
	private ListView listView;
	private TextView letterOverlay;
	/** The rows: a String is an initial's header, a CityListChild a city. */
	private final List<Object> rows = new ArrayList<>();
	private final CityAdapter adapter = new CityAdapter();
	/**
	 * Stays "0" when the arguments are missing or lack POST_KEY.
	 */
	String postKey = "0";

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_city_choose);
		context = getActivity();
		// TitleBarFragment assigns toolbar before it calls super.onActivityCreated, so it is
		// already set here.
		toolbar.setTitle(R.string.city_choose_title);
		Bundle args = getArguments();
		if (args != null && args.getString(POST_KEY) != null) {
			postKey = args.getString(POST_KEY);
		}
		listView = (ListView) findViewById(R.id.city_listview);
		letterOverlay = (TextView) findViewById(R.id.tv_letter);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		LetterSlideBar letterBar = (LetterSlideBar) findViewById(R.id.letter_bar);
		letterBar.setOnTouchLetterChangeListenner(new LetterSlideBar.OnTouchLetterChangeListener() {
			@Override
			public void onTouchLetterChanged(MotionEvent event, int selectedIndex) {
				jumpToLetter(LetterSlideBar.letters[selectedIndex]);
				// Every touch event jumps the list; the overlay shows the letter while the finger
				// is down or moving and hides on ACTION_UP or ACTION_CANCEL.
				boolean down = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
				letterOverlay.setText(LetterSlideBar.letters[selectedIndex]);
				letterOverlay.setVisibility(down ? View.VISIBLE : View.GONE);
			}
		});
		requestCities();
	}

	@Override
	public boolean isHomeAsUpEnabled() {
		// No up arrow when postKey is "0"; postKey is read in initView, which runs before the
		// title bar asks this.
		return !"0".equals(postKey);
	}

	private void requestCities() {
		ApiRequestBuilder builder = new ApiRequestBuilder(context);
		builder.setClass("Area");
		builder.setMethod("ReArea");
		// Uses what 0 and no progress dialog; the answer arrives in onResponse or onFailed.
		builder.sendRequestWithFlag(this, 0, false);
	}

	@Override
	public void onResponse(int what, Response<String> response) {
		CityData data = JsonUtils.parseObject(response.get(), CityData.class);
		// A body that does not parse, or has no detail list, leaves the rows as they were and only
		// shows a toast.
		if (data == null || data.getDetail() == null) {
			ToastUtils.showToast(R.string.server_error);
			return;
		}
		showCities(data.getDetail());
	}

	@Override
	public void onFailed(int what, String url, Object tag, CharSequence message) {
		ToastUtils.showToast(R.string.server_error);
	}

	/** Groups the cities under their initials, the initials in alphabetical order, then "#". */
	void showCities(List<CityListChild> cities) {
		// Each initial scans the whole city list, so the cost is initials times cities, and an
		// initial with no city gets no header row. Example, if letters holds "B" before "S": codes
		// "bj", "sh" and "" give B, the bj city, S, the sh city, #, the blank-code city.
		rows.clear();
		List<String> initials = new ArrayList<>(Arrays.asList(LetterSlideBar.letters));
		initials.add("#");
		for (String letter : initials) {
			boolean headerAdded = false;
			for (CityListChild city : cities) {
				// A city whose initial is neither "#" nor one of LetterSlideBar.letters matches no
				// pass and gets no row.
				if (letter.equals(initialOf(city))) {
					if (!headerAdded) {
						rows.add(letter);
						headerAdded = true;
					}
					rows.add(city);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	static String initialOf(CityListChild city) {
		String code = city.getArea_zmcode();
		// Blank codes go under "#"; otherwise the first character is upper-cased, so "sh" goes
		// under "S".
		return CommonUtils.isBlank(code) ? "#" : code.substring(0, 1).toUpperCase();
	}

	void jumpToLetter(String letter) {
		// indexOf finds the header String, so a letter that has no cities, and so no header,
		// leaves the list where it is.
		int index = rows.indexOf(letter);
		if (index >= 0) {
			listView.setSelection(index);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object row = rows.get(position);
		// The adapter also disables header rows; this check keeps a header position from being
		// cast to a city.
		if (row instanceof CityListChild) {
			CityListChild city = (CityListChild) row;
			// The area code, city name and install flag are stored first, then finishing the host
			// activity returns to the screen beneath it.
			AppConfig.getInstance().put("KEY_CHOOSE_AREA", city.getArea_szcode());
			AppConfig.getInstance().put("KEY_CHOOSE_AREA_NAME", city.getArea_city());
			AppConfig.getInstance().putBoolean("KEY_FIRST_INSTALL", true);
			activity.finish();
		}
	}

	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Headers are type 1 and cities type 0, so the ListView only hands getView a recycled
			// view inflated from the matching layout; the TextView cast in getView relies on that.
			return rows.get(position) instanceof String ? 1 : 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItemViewType(position) == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object row = rows.get(position);
			int layout = row instanceof String ? R.layout.item_city_letter : R.layout.item_city;
			TextView view = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(context).inflate(layout, parent, false));
			view.setText(row instanceof String ? (String) row : ((CityListChild) row).getArea_city());
			return view;
		}
	}
}
