/*
 * Shows three on/off switches that mirror flags stored on the login member. Changing a switch
 * records "1" or "0" in values and sends a request, using the switch's index as the request code.
 * A successful reply copies that recorded value into the matching member field, saves the member
 * and redraws all switches from it. The refreshing flag keeps the redraw from sending anything.
 * Tapping a row label toggles its switch and follows the same path.
 */
package com.ws.community.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.rey.material.widget.Switch;
import com.ws.community.R;
import com.ws.community.adapter.bean.base.BaseMessage;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Response;

public class MsgPublishFragment extends
		TitleBarFragment<BaseFragmentActivity> implements View.OnClickListener,
		ResponseListener<String> {

	Switch  pushSwitch, bbsSwitch, hotNewsSwitch;
	Context context;

	/** The value last sent for each switch; the answer to a switch's request saves its own. */
	String[] values = {"0", "0", "0"};
	/** Set while the switches show the saved state, which sends nothing. */
	boolean refreshing = false;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_msg_publish);
		toolbar.setTitle(R.string.set_publish_msg);
		context = getActivity();
		initViews();
		bindSwitches();
	}

	private void initViews() {
		findViewById(R.id.tv_parent_01).setOnClickListener(this);
		findViewById(R.id.tv_parent_02).setOnClickListener(this);
		findViewById(R.id.tv_parent_03).setOnClickListener(this);

		pushSwitch = (Switch) findViewById(R.id.msg_01_btn);
		bbsSwitch = (Switch) findViewById(R.id.msg_02_btn);
		hotNewsSwitch = (Switch) findViewById(R.id.msg_03_btn);
	}

	private void bindSwitches() {
		// Runs before any listener is attached, so showing the initial saved state cannot send
		// requests.
		refreshSwitches();
		pushSwitch.setOnCheckedChangeListener(switchListener);
		// Each tag is the switch's index: it selects its slot in values and serves as the request
		// code that routes the reply.
		pushSwitch.setTag(0);
		bbsSwitch.setOnCheckedChangeListener(switchListener);
		bbsSwitch.setTag(1);
		hotNewsSwitch.setOnCheckedChangeListener(switchListener);
		hotNewsSwitch.setTag(2);
	}

	private void refreshSwitches() {
		UserLoginMember member = CommonUtils.getLoginMember(context);
		if (member != null) {
			// Setting a switch here can trigger the change listener, so the flag is raised around
			// these calls and switchListener ignores them; without it, every redraw would send the
			// saved state back to the server.
			refreshing = true;
			// Only the exact string "1" counts as on; null or any other value leaves the switch
			// off.
			pushSwitch.setChecked("1".equals(member.getIsmessagepush()));
			bbsSwitch.setChecked("1".equals(member.getIsbbs()));
			hotNewsSwitch.setChecked("1".equals(member.getIshotnews()));
			refreshing = false;
		}
	}

	public Switch.OnCheckedChangeListener  switchListener = new Switch.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(Switch widget, boolean isChecked) {
			if (!refreshing) {
				updateSetting((Integer) widget.getTag(), isChecked);
			}
		}
	};

	protected void updateSetting(int index, boolean isChecked) {
		ApiRequestBuilder requestBuilder = new ApiRequestBuilder(context);
		// switch index -> request type sent to the server
		int type = 5;
		switch (index) {
		case 0:
			type = 6;
			break;
		case 1:
			type = 7;
			break;
		case 2:
			type = 8;
			break;
		default:
			break;
		}
		// The reply handler reads this slot when the answer arrives, so it saves whatever the slot
		// holds at that moment.
		values[index] = isChecked ? "1" : "0";
		// The type goes out both as an int and as text; for example, turning on the second switch
		// sends "1", "", 7 and "7".
		requestBuilder.putRequestParams(values[index], "", type, type + "");
		// The request code is the switch index, so each answer finds its own switch.
		requestBuilder.sendRequest(this, index);
	}

	@Override
	public void onResponse(int what, Response<String> response) {
		// A blank or unparseable reply changes nothing, so the switch keeps its new position while
		// the stored member keeps the old value.
		if (!CommonUtils.isBlank(response.get())) {
			BaseMessage message = JsonUtils.parseObject(response.get(),
					BaseMessage.class);
			if (message != null) {
				if (message.getSuccess() > 0) {
					UserLoginMember member = CommonUtils.getLoginMember(context);
					if (member != null) {
						switch (what) {
						case 0:
							member.setIsmessagepush(values[what]);
							break;
						case 1:
							member.setIsbbs(values[what]);
							break;
						case 2:
							member.setIshotnews(values[what]);
							break;
						default:
							break;
						}
						CommonUtils.saveLoginMember(context, member);
						// Redraws all three switches from the saved member with refreshing set, so
						// this sends no further requests.
						refreshSwitches();
					}
				} else {
					// After a refusal no redraw happens, so the switch can stay out of step with
					// the stored member until the next refresh.
					ToastUtils.showToast(message.getMsg());
				}
			}
		}
	}

	@Override
	public void onFailed(int what, String url, Object tag, CharSequence message) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_parent_01:
			// setChecked fires switchListener, so tapping the label sends the same request as
			// tapping the switch.
			pushSwitch.setChecked(!pushSwitch.isChecked());
			break;
		case R.id.tv_parent_02:
			bbsSwitch.setChecked(!bbsSwitch.isChecked());
			break;
		case R.id.tv_parent_03:
			hotNewsSwitch.setChecked(!hotNewsSwitch.isChecked());
			break;
		default:
			break;
		}

	}
}
