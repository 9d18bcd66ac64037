/*
 * Base for fragments hosted by a BaseFragmentActivity. Each fragment inflates a shared shell
 * layout, then fills its inner FrameLayout with the subclass's own content once the host activity
 * exists. Navigation goes through the host's switchFragment, which hides or removes this fragment
 * and pushes the next one; onRestore, onBeforeExit and handleMessage are empty hooks for
 * subclasses. onResume and onPause report page start and end to the analytics agent, and the host
 * also calls them by hand when it hides or re-shows a fragment. The class also offers a login
 * check and shortcuts that start activities with extras.
 */
package com.ws.community.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.web.WebActivity;
import com.ws.community.util.CommonUtils;

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public abstract class BaseFragment<T extends BaseFragmentActivity> extends Fragment {

  protected T activity;
  protected LayoutInflater inflater;

  // Inner FrameLayout of fragment_base, set in onViewCreated. The setContent methods and
  // findViewById all work on it, so they must not run before onViewCreated.
  protected FrameLayout contentLayout;

  private boolean stacked;
  private Bundle args;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflating with a null parent drops the root's XML layout params, which is why the lint
    // warning for it is suppressed on the class.
    return inflater.inflate(R.layout.fragment_base, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    contentLayout = (FrameLayout) view.findViewById(R.id.root_fragment_base_content);
    // 拦截触摸事件，避免穿透到下层
    contentLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes any touch that no child view took, because a ViewGroup offers
        // events to its children before its own listener.
        return true;
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The cast erases to BaseFragmentActivity, so a host of another type throws ClassCastException
    // here. initView runs only after activity and inflater are set.
    activity = (T) getActivity();
    inflater = LayoutInflater.from(activity);
    initView(savedInstanceState);
  }


  protected abstract void initView(Bundle savedInstanceState);

  public void handleMessage(Message msg) {
  }

  protected void setContentLayout(int layoutResID) {
    contentLayout.removeAllViews();
    // Inflating with contentLayout as parent and attaching keeps the XML layout params of the
    // inflated root.
    inflater.inflate(layoutResID, contentLayout, true);
  }

  protected void setContentView(View view) {
    contentLayout.removeAllViews();
    contentLayout.addView(view);
  }

  protected void setContentViewWithParams(View view, ViewGroup.LayoutParams params) {
    contentLayout.removeAllViews();
    contentLayout.addView(view, params);
  }

  protected View findViewById(int id) {
    return contentLayout.findViewById(id);
  }

  // True means the fragment was added with instack false. switchFragment then removes it, rather
  // than hiding it, when another fragment replaces it.
  public boolean isStacked() {
    return stacked;
  }

  public void setStacked(boolean stacked) {
    this.stacked = stacked;
  }

  // Args set here are handed to onRestore of the fragment below when this one is popped.
  protected void setArgs(Bundle args) {
    this.args = args;
  }

  public Bundle getArgs() {
    return args;
  }

  public void onRestore(Bundle args) {
  }

  protected void addFragment(BaseFragment<?> fragment, String tag) {
    // An empty tag makes switchFragment throw NullPointerException, so any call that returns
    // passes instack true. The new fragment is therefore hidden, not removed, when it is later
    // left.
    activity.switchFragment(this, fragment, tag, !TextUtils.isEmpty(tag));
  }

  protected void addFragmentWithFlag(BaseFragment<?> fragment, String tag, boolean instack) {
    activity.switchFragment(this, fragment, tag, instack);
  }

  protected void goBack() {
    // onBeforeExit runs first so subclasses can act before the host pops this fragment or
    // finishes.
    onBeforeExit();
    activity.onBackPressed();
  }

  protected void closeActivity() {
    onBeforeExit();
    activity.finishWithResult();
  }

  protected void onBeforeExit() {
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every fragment reports the same page name, so analytics does not tell fragments apart; this
    // pairs with onPageEnd in onPause.
    MobclickAgent.onPageStart("MainScreen");
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("MainScreen");
  }

  /**
   * The fragment_base app bar, which fragments without a title hide.
   */
  protected void hideAppBar() {
    View appBar = getView() == null ? null : getView().findViewById(R.id.app_bar_layout);
    if (appBar != null) {
      appBar.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the login screen when nobody is logged in; its result comes back with request code 1.
   */
  public boolean checkLogin(Context context) {
    boolean loggedIn = CommonUtils.isLoggedIn(context);
    if (!loggedIn)
      startActivityForResult(new Intent(context, LoginActivity.class), 1);
    return loggedIn;
  }

  public void startWebActivity(Context context, String title, String url) {
    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra(WebActivity.TITLE_KEY, title);
    intent.putExtra(WebActivity.URL_KEY, url);
    startActivity(intent);
  }

  public <T> void startActivityWithIntExtra(Context context, Class<T> cls, String intKey, int intValue) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(intKey, intValue);
    startActivity(intent);
  }

  public <T> void startActivityWithIntAndStringExtras(Context context, Class<T> cls, String intKey, int intValue, String stringKey, String stringValue) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(intKey, intValue);
    intent.putExtra(stringKey, stringValue);
    startActivity(intent);
  }
}
