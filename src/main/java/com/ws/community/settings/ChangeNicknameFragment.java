/*
 * Lets the logged-in user change their nickname. Tapping the toolbar action checks the trimmed
 * input and, if it passes, sends an update request with request code 0. When the server reports
 * success, the reply handler writes the same nickname into the stored login member, shows a toast
 * and leaves the screen. Otherwise it shows the server's message.
 */
package com.ws.community.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Response;

public class ChangeNicknameFragment extends TitleBarFragment<LoginActivity>
		implements ResponseListener<String>{

	Context context;
	/**
	 * Starts as a general tip; validateNickname overwrites it with the reason for the latest
	 * rejection, and the menu handler shows whatever it holds.
	 */
	int errorTip = R.string.toast_context_tip;
	EditText nicknameInput;
	/**
	 * Holds the trimmed text that was last sent, because handleUpdateResult saves this value into
	 * the stored member once the server has accepted it.
	 */
	String nickname;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_change);
		context = getActivity();
		initTitle();
		initViews();
	}

	private void initTitle() {
		toolbar.setTitle(R.string.edit_change_nick_title);
	}

	private void initViews() {
		nicknameInput = (EditText) findViewById(R.id.submit_password);
		nicknameInput.setHint(R.string.edit_change_nick_hint);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.menu_clip, menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_clip) {
			if (validateNickname()) {
				submitNickname();
			} else {
				ToastUtils.showToast(errorTip);
			}
			// Returns true whether or not a request was sent, so the action is consumed even when
			// validation fails.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean validateNickname() {
		boolean isPass = false;
		nickname = nicknameInput.getText().toString().trim();
		if (CommonUtils.isBlank(nickname)) {
			errorTip = R.string.edit_change_nick_00;
		} else if (CommonUtils.getCharLength(nickname) < 4) {
			errorTip = R.string.edit_change_nick_01;
		} else {
			isPass = true;
		}
		return isPass;
	}

	private void submitNickname() {
		// Reads the field again so that the saved nickname is exactly the text put into this
		// request.
		nickname = nicknameInput.getText().toString().trim();
		ApiRequestBuilder requestBuilder = new ApiRequestBuilder(context);
		requestBuilder.putRequestParams(nickname, "", 2, "3");
		requestBuilder.sendRequest(this, 0);
	}

	@Override
	public void onResponse(int what, Response<String> response) {
		// Only request code 0 is handled here, and that is the code submitNickname uses.
		if (what == 0) {
			if (CommonUtils.isBlank(response.get())) {
				ToastUtils.showToast(R.string.server_error);
			} else {
				handleUpdateResult(response.get());
			}
		}
	}

	private void handleUpdateResult(String result) {
		BaseData baseData = JsonUtils.parseObject(result, BaseData.class);
		if (baseData != null) {
			if (baseData.getSuccess() > 0) {
				// The local profile changes only after the server reports success, so a rejected
				// nickname is never written to the stored member.
				UserLoginMember member = CommonUtils.getLoginMember(context);
				member.setNickname(nickname);
				CommonUtils.saveLoginMember(context, member);
				ToastUtils.showToast(R.string.update_info_success);
				goBack();
			} else {
				ToastUtils.showToast(baseData.getMsg());
			}
		}
	}

	@Override
	public void onFailed(int what, String url, Object tag, CharSequence message) {
		ToastUtils.showToast(R.string.server_error);
	}
}
