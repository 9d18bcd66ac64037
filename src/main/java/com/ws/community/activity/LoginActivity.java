package com.ws.community.activity;

import android.os.Bundle;

import com.ws.community.R;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.fragment.settings.SettingsFragment;
import com.ws.community.login.LoginFragment;

/**
 * The account pages: login (with register and forgotten password), or the settings when opened
 * with KEY_FUNTION 24. A login ends it with result 4 so the opener refreshes.
 */
public class LoginActivity extends BaseTitleActivity {

	public static final String FUNCTION_KEY = "KEY_FUNTION";
	public static final int FUNC_SETTINGS = 24;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_frgment);
		hideAppBar();
		if (getIntent().getIntExtra(FUNCTION_KEY, 0) == FUNC_SETTINGS) {
			addFragment(new SettingsFragment(), "SettingsFragment");
		} else {
			addFragment(new LoginFragment(), "LoginFragment");
		}
	}

	@Override
	public int getContainerId() {
		return R.id.layout_fragment;
	}
}
