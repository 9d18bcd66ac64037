package com.ws.community.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with its own title bar, the toolbar of fragment_base. A page of its own in a
 * BaseTitleActivity (not a tab page inside another fragment) makes that toolbar the activity's
 * action bar while it is in front, so its options menu and up arrow show there.
 */
public abstract class TitleBarFragment<T extends BaseFragmentActivity> extends BaseFragment<T> {

  protected Toolbar toolbar;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    toolbar = (Toolbar) getView().findViewById(com.ws.community.R.id.toolbar);
    toolbar.setTitle("");
    super.onActivityCreated(savedInstanceState);
    // After initView, which reads what isHomeAsUpEnabled() may depend on (the fragment's arguments).
    if (ownsActionBar()) {
      setHasOptionsMenu(true);
      installActionBar();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (ownsActionBar() && toolbar.isShown()) {
      installActionBar();
    }
  }

  private boolean ownsActionBar() {
    return getParentFragment() == null && getActivity() instanceof BaseTitleActivity;
  }

  private void installActionBar() {
    BaseTitleActivity host = (BaseTitleActivity) getActivity();
    host.setSupportActionBar(toolbar);
    ActionBar ab = host.getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
    }
    host.invalidateOptionsMenu();
  }

  public boolean isHomeAsUpEnabled() {
    return true;
  }

  /**
   * Sets up the page's own title bar: its back-bar button, when the layout has one, goes to the
   * fragment's click handler.
   */
  protected void initPager() {
    View backBar = getView().findViewById(com.ws.community.R.id.layout_backbar_root);
    if (backBar != null && this instanceof View.OnClickListener) {
      backBar.setOnClickListener((View.OnClickListener) this);
    }
  }

  protected void hideTitleBar() {
    hideAppBar();
  }

  protected void showTitleBar() {
    View appBar = getView().findViewById(com.ws.community.R.id.app_bar_layout);
    appBar.setVisibility(View.VISIBLE);
    if (ownsActionBar()) {
      installActionBar();
    }
  }

  protected void closePage() {
    closeActivity();
  }

  protected View findView(int id) {
    return findViewById(id);
  }

  public <C> void startActivityWithExtra(Context context, Class<C> cls, String stringKey, String stringValue) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(stringKey, stringValue);
    startActivity(intent);
  }

  public <C> void startActivityWithExtra(Context context, Class<C> cls, String objectKey, Serializable object,
                                         String stringKey, String stringValue, String flagKey, boolean flag) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(objectKey, object);
    intent.putExtra(stringKey, stringValue);
    intent.putExtra(flagKey, flag);
    startActivity(intent);
  }

  public <C> void startActivityForResultWithExtra(Context context, Class<C> cls, String stringKey, String stringValue, int requestCode) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(stringKey, stringValue);
    startActivityForResult(intent, requestCode);
  }

  public <C> void startActivityWithSerializableAndInt(Context context, Class<C> cls, String objectKey, Serializable object, String intKey, int intValue) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(objectKey, object);
    intent.putExtra(intKey, intValue);
    startActivity(intent);
  }

  public <C> void startActivityWithStringList(Context context, Class<C> cls, String intKey, int intValue, List<String> list, String listKey) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(intKey, intValue);
    intent.putStringArrayListExtra(listKey, new ArrayList<>(list));
    startActivity(intent);
  }
}
