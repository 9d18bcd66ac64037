package com.ws.community.activity;

import android.os.Bundle;

import com.ws.community.R;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.circle.FansListFragment;

/**
 * The fans (fucation_key 0) or the follows (1) of the user in user_key. These are static, so the
 * user list requests read the values of the screen last opened.
 */
public class FuncationActivity extends BaseTitleActivity {

	public static final String FUNCTION_KEY = "fucation_key";
	public static final String USER_KEY = "user_key";

	public static int function = 0;
	public static String userId = "";

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_frgment);
		function = getIntent().getIntExtra(FUNCTION_KEY, 0);
		userId = getIntent().getStringExtra(USER_KEY);
		toolbar.setTitle(function == 0 ? R.string.fans_title : R.string.follow_title);

		FansListFragment fragment = new FansListFragment();
		Bundle args = new Bundle();
		args.putInt(FansListFragment.FUNCTION_KEY, 0);
		// not the nearby list, so no location fix is waited for
		args.putInt(FansListFragment.sortKey, 1);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment, fragment, "FansListFragment").commit();
	}

	@Override
	public int getContainerId() {
		return R.id.layout_fragment;
	}
}
