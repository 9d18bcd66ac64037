/*
 * Serves two flows, chosen by the int stored under FUNCTION_KEY: with type 0 it changes the
 * password, and with any other value it binds a phone number. The user first asks for an SMS code,
 * sent with request code 1; the reply starts a 60-second countdown that keeps the send button
 * disabled. The toolbar action then checks the input field and the code field and submits them
 * with request code 0. Arguments must be loaded before the views, because the title, hint and
 * input type all depend on type.
 */
package com.ws.community.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.base.BaseMessage;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.Md5Utils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Response;

public class VerifyPasswordFragment extends TitleBarFragment<LoginActivity>
		implements View.OnClickListener, ResponseListener<String> {

	Context context;
	UserLoginMember member;
	/**
	 * Overwritten by validateInput with the reason for the latest rejection; the menu handler
	 * shows it.
	 */
	int errorTip = R.string.toast_context_tip;
	EditText newInput;
	EditText codeInput;
	String input;
	TextView getCodeButton;
	CodeCountdownTimer timer;
	/**
	 * Argument key read by loadArguments; if the bundle or the key is missing, type stays 0 and
	 * the password flow is used.
	 */
	public static final String FUNCTION_KEY = "Funcation_key";
	// 0: change password, otherwise: bind phone number
	public int type;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_verify_password);
		context = getActivity();
		loadArguments();
		initViews();
		initTimer();
	}

	private void loadArguments() {
		Bundle bd = getArguments();
		if(bd != null){
			type = bd.getInt(FUNCTION_KEY,0);
		}
		toolbar.setTitle(type == 0?R.string.edit_pw:R.string.bind_phone_title);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.menu_clip, menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_clip) {
			if (validateInput()) {
				submitPassword();
			} else {
				ToastUtils.showToast(errorTip);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initViews() {
		getCodeButton = (TextView) findViewById(R.id.tv_get_verify);
		newInput = (EditText) findViewById(R.id.new_password);
		codeInput = (EditText) findViewById(R.id.tv_verify);
		getCodeButton.setOnClickListener(this);
		// In phone mode the same field that holds a new password takes the phone number instead,
		// with a phone keyboard.
		newInput.setHint(type==0?"新密码":"手机号");
		newInput.setInputType(type==0?InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:InputType.TYPE_CLASS_PHONE);
	}

	private void initTimer() {
		// Counts down 60000 ms in 1000 ms ticks; onTick shows whole seconds left, so 59500 ms
		// remaining shows as 59.
		timer = new CodeCountdownTimer(60 * 1000, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops the countdown so its ticks no longer touch the button after the fragment is
			// gone.
			timer.cancel();
		}
	}

	class CodeCountdownTimer extends CountDownTimer {
		public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText("重新发送");
			getCodeButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on every tick and enabled again only in onFinish, so a new
			// code cannot be requested during the countdown.
			getCodeButton.setEnabled(false);
			getCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_verify:
			if(validatePhone()){
				sendVerifyCode();
			}
			break;
		default:
			break;
		}

	}

	private boolean validatePhone() {
		if(type == 0){
			// In password mode the number comes from the stored member, and this assignment is
			// what sendVerifyCode reads.
			member = CommonUtils.getLoginMember(context);
			if(!CommonUtils.isNotBlank(member.getMobile())){
				ToastUtils.showToast(R.string.phone_tip);
				return false;
			}
		}else{
			String phone = newInput.getText().toString().trim();
			// Phone mode only checks for a non-empty number here; the full mobile-number check
			// happens at submit time in validateInput.
			if(phone.isEmpty()){
				ToastUtils.showToast(R.string.phone_tip);
				return false;
			}
		}
		return true;
	}

	public boolean validateInput() {
		boolean isPass = true;
		input = newInput.getText().toString().trim();
		if (CommonUtils.isBlank(input)) {
			errorTip = type ==0 ? R.string.edit_change_pw_00 : R.string.phone_tip;
			isPass = false;
		} else if (CommonUtils.getCharLength(input) > 16&&type ==0) {
			isPass = false;
			errorTip = R.string.edit_change_pw_02;
		} else {
			if(type ==0){
				// Accepted password lengths run from 6 to 16 by getCharLength; for example, a
				// count of 5 fails with edit_change_pw_01.
				if(CommonUtils.getCharLength(input) < 6){
					isPass = false;
					errorTip = R.string.edit_change_pw_01;
					return isPass;
				}
			}else{
				if(!CommonUtils.isMobileNumber(input)){
					isPass = false;
					errorTip = R.string.phone_verify;
					return isPass;
				}
			}
			// The verification code is checked only once the main input has passed, and only for
			// being non-empty.
			String code = codeInput.getText().toString().trim();
			if(code.isEmpty()){
				isPass = false;
				errorTip = R.string.code_tip;
			}
		}
		return isPass;
	}

	private void sendVerifyCode() {
		ApiRequestBuilder requestBuilder = new ApiRequestBuilder(context);
		requestBuilder.setClass("VerCode");
		requestBuilder.setMethod("SendCMS");
		// Password mode sends the number that validatePhone stored in member; phone mode sends the
		// trimmed field text.
		requestBuilder.putUserParam("Mobile", type ==0 ? member.getMobile():newInput.getText().toString().trim());
		requestBuilder.sendRequest(this, 1);
	}

	private void submitPassword() {
		input = newInput.getText().toString().trim();
		// The member is read here too, since the code may be entered without asking for it first.
		member = CommonUtils.getLoginMember(context);
		ApiRequestBuilder requestBuilder = new ApiRequestBuilder(context);
		if(type == 0)
		{ 
			// Password mode sends the MD5 of the new password, the untrimmed code, "4" and the
			// stored phone number.
			requestBuilder.putRequestParams("ModPassWord", Md5Utils.md5(input),
					codeInput.getText().toString(), "4", member.getMobile());
		}else{
			// Phone mode sends the same method name with "9" and the entered number.
			requestBuilder.putRequestParams("ModPassWord", Md5Utils.md5(input),
					codeInput.getText().toString(), "9", newInput.getText().toString().trim());
		}
		// Request code 0 sends the reply to handleUpdateResult; code 1 is reserved for the SMS
		// request.
		requestBuilder.sendRequest(this, 0);
	}

	@Override
	public void onResponse(int what, Response<String> response) {
		switch (what) {
		case 0:
			if (CommonUtils.isBlank(response.get())) {
				ToastUtils.showToast(R.string.server_error);
			} else {
				handleUpdateResult(response.get());
			}
			break;
		case 1:
			// The blank-reply check for this path sits inside handleSendCodeResult rather than
			// here.
			handleSendCodeResult(response.get());
			break;
		default:
			break;
		}
	}

	private void handleSendCodeResult(String result) {
		if (CommonUtils.isBlank(result)) {
			ToastUtils.showToast(R.string.server_error);
		} else {
			BaseMessage msg = JsonUtils.parseObject(result, BaseMessage.class);
			if (null != msg) {
				if (Integer.valueOf(msg.getSuccess()) > 0) {
					// The countdown starts only after the server accepts the send, so a refused
					// request leaves the button enabled for another try.
					timer.start();
				} else {
					ToastUtils.showToast(msg.getMsg());
				}
			}
		}
	}

	private void handleUpdateResult(String result) {
		BaseData baseData = JsonUtils.parseObject(result, BaseData.class);
		if (baseData != null) {
			// Unlike the nickname screen, nothing is written to the stored member on success; the
			// screen just closes.
			if (baseData.getSuccess() > 0) {
				ToastUtils.showToast(R.string.update_info_success);
				goBack();
			} else {
				ToastUtils.showToast(baseData.getMsg());
			}
		}
	}

	@Override
	public void onFailed(int what, String url, Object tag, CharSequence message) {

	}
}
