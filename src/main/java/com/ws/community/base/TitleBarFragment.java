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

  public <C> void startActivityWithExtra(Context paramContext, Class<C> paramClass, String paramString1, String paramString2) {
    Intent localIntent = new Intent(paramContext, paramClass);
    localIntent.putExtra(paramString1, paramString2);
    startActivity(localIntent);
  }

  public <C> void startActivityWithExtra(Context paramContext, Class<C> paramClass, String paramString1, Serializable paramObject,
                                         String paramString2, String paramString3, String paramString4, boolean paramBoolean) {
    Intent localIntent = new Intent(paramContext, paramClass);
    localIntent.putExtra(paramString1, paramObject);
    localIntent.putExtra(paramString2, paramString3);
    localIntent.putExtra(paramString4, paramBoolean);
    startActivity(localIntent);
  }

  public <C> void startActivityForResultWithExtra(Context paramContext, Class<C> paramClass, String paramString1, String paramString2, int requestCode) {
    Intent localIntent = new Intent(paramContext, paramClass);
    localIntent.putExtra(paramString1, paramString2);
    startActivityForResult(localIntent, requestCode);
  }

  public <C> void startActivityWithSerializableAndInt(Context paramContext, Class<C> paramClass, String paramString1, Serializable paramObject, String paramString2, int paramInt) {
    Intent localIntent = new Intent(paramContext, paramClass);
    localIntent.putExtra(paramString1, paramObject);
    localIntent.putExtra(paramString2, paramInt);
    startActivity(localIntent);
  }

  public <C> void startActivityWithStringList(Context paramContext, Class<C> paramClass, String paramString1, int paramInt, List<String> paramList, String paramString2) {
    Intent localIntent = new Intent(paramContext, paramClass);
    localIntent.putExtra(paramString1, paramInt);
    localIntent.putStringArrayListExtra(paramString2, new ArrayList<>(paramList));
    startActivity(localIntent);
  }
}
