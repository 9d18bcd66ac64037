/*
 * Defers a page's loadData until its view exists and the pager reports it visible, then runs it
 * once per view. onActivityCreated and setUserVisibleHint both call loadIfShown, so whichever
 * comes last starts the load; onDestroyView clears both flags so a recreated view loads again.
 */
package com.ws.community.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ws.community.activity.LoginActivity;
import com.ws.community.util.CommonUtils;

/**
 * A page of a view pager that loads its data only when it is first shown.
 */
public abstract class LazyFragment extends Fragment {

  /**
   * Guards against a visibility hint that arrives before the view exists, when loadData would find
   * no views.
   */
  private boolean viewCreated;
  private boolean loaded;

  protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

  protected abstract void loadData();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return createView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    viewCreated = true;
    loadIfShown();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    loadIfShown();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewCreated = false;
    loaded = false;
  }

  private void loadIfShown() {
    if (viewCreated && !loaded && getUserVisibleHint()) {
      // Set before loadData runs, so a call back into loadIfShown from loadData cannot start a
      // second load.
      loaded = true;
      loadData();
    }
  }

  public boolean checkLogin(Context context) {
    boolean loggedIn = CommonUtils.isLoggedIn(context);
    // Returns false after opening LoginActivity with request code 1; the result comes back to this
    // fragment's onActivityResult.
    if (!loggedIn)
      startActivityForResult(new Intent(context, LoginActivity.class), 1);
    return loggedIn;
  }

  public <T> void startActivityWithIntAndStringExtras(Context context, Class<T> cls, String intKey, int intValue, String stringKey, String stringValue) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(intKey, intValue);
    intent.putExtra(stringKey, stringValue);
    startActivity(intent);
  }
}
