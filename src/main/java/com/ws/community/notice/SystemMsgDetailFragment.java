/*
 * Shows the text of one system notice. The key passed in the fragment arguments is stored, a
 * ReNotice query is sent with it, and the first detail entry of the parsed reply is written into
 * the detail text view. postKey is static, so every instance of this fragment shares the last key
 * read.
 */
package com.ws.community.notice;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.bean.msg.MsgSyData;
import com.ws.community.adapter.bean.msg.MsgSyObject;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.yolanda.nohttp.Response;

import java.util.List;

public class SystemMsgDetailFragment extends TitleBarFragment<BaseFragmentActivity> implements ResponseListener<String>{

	public static final String POST_KEY = "post_key";
	public static String postKey = "";

	Context context;
	ImageView logoView;
	TextView detailView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_sy_msg_detaill);
        context = getActivity();
		initTitle();
		initViews();
		// Must run after initTitle, because the request is built from postKey, which initTitle
		// sets from the arguments.
		loadData();
	}

	private void initTitle(){
		toolbar.setTitle(R.string.bbs_sytem_titlte);
		Bundle args = getArguments();
		if(args != null){
			// A missing POST_KEY yields null here, which replaces the previous key.
			postKey = args.getString(POST_KEY);
		}
	}

	private void initViews(){
		logoView = (ImageView) findViewById(R.id.user_logo);
		detailView = (TextView) findViewById(R.id.user_detaill);
	}

	private void loadData(){
		ApiRequestBuilder builder = new ApiRequestBuilder(context);
		builder.setQuery("ReNotice", 1, postKey);
		builder.sendRequest(this, 0);
	}


	@Override
	public void onResponse(int what, Response<String> response) {
		String result = response.get();
		// A blank body ends the callback without touching the views.
		if(!CommonUtils.isNotBlank(result)){
			return;
		}
		switch (what) {
			case 0:
				showDetail(result);
				break;
			default:
				break;
		}

	}

	@Override
	public void onFailed(int what, String url, Object tag, CharSequence message) {

	}

	private void showDetail(String result){
		MsgSyData data = JsonUtils.parseObject(result,MsgSyData.class);
		if(data != null){
			List<MsgSyObject> detaills = data.getDetail();
			if(detaills != null && !detaills.isEmpty()){
				if(detaills.size() > 0){
					// Only the first entry is shown; any further entries in the reply are ignored.
					MsgSyObject object = detaills.get(0);
					detailView.setText(object.getDetail());
				}
			}
		}
	}
}
