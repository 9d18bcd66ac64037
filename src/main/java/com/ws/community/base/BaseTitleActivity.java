/*
 * Base activity that puts a fixed shell around subclass content. onCreate installs
 * activity_title_base on the window, makes its toolbar the action bar and then calls initView.
 * setContentView, addContentView and findViewById are redirected to the inner content FrameLayout,
 * which is also the container where switchFragment adds fragments. Every activity start made
 * through this class plays a slide-in transition, and the startActivity helpers pack a Bundle of
 * extras for a target class before calling those overrides. The toolbar home button routes to
 * onBackPressed, so it pops a hosted fragment before it closes the activity.
 */
package com.ws.community.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.web.WebActivity;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.EventBusHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseTitleActivity extends BaseFragmentActivity {

  protected LayoutInflater layoutInflater;

  protected AppBarLayout appBarLayout;
  protected Toolbar toolbar;

  /**
   * Inner FrameLayout of activity_title_base that receives all content and hosted fragments.
   */
  private FrameLayout contentContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBusHelper.getInstance().register(this);

    Window window = getWindow();
    // Goes through the window because setContentView on this class is overridden to fill
    // contentContainer, which is still null at this point.
    window.setContentView(R.layout.activity_title_base);

    layoutInflater = window.getLayoutInflater();

    // Looked up on the window, since the findViewById override searches only contentContainer,
    // which is not set yet.
    appBarLayout = (AppBarLayout) window.findViewById(R.id.app_bar_layout);
    toolbar = (Toolbar) window.findViewById(R.id.toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    if (isHomeAsUpEnabled()) {
      ActionBar ab = getSupportActionBar();
      if (ab != null) {
        ab.setDisplayHomeAsUpEnabled(true);
      }
    }

    contentContainer = (FrameLayout) window.findViewById(R.id.root_activity_base_content);

    // Runs last, so subclasses may call setContentView and findViewById inside initView.
    initView(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBusHelper.getInstance().unregister(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // onBackPressed pops the top hosted fragment first and finishes the activity only when none
      // is left to pop.
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Subclasses return false to keep the toolbar without an up arrow.
   */
  public boolean isHomeAsUpEnabled() {
    return true;
  }

  protected void setAppBarAlpha(float alpha) {
    // Alpha runs from 0, fully transparent, to 1, fully opaque.
    appBarLayout.setAlpha(alpha);
  }

  protected void hideAppBar() {
    appBarLayout.setVisibility(View.GONE);
  }

  protected void showAppBar() {
    appBarLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    contentContainer.removeAllViews();
    layoutInflater.inflate(layoutResID, contentContainer, true);
  }

  @Override
  public void setContentView(View view) {
    contentContainer.removeAllViews();
    contentContainer.addView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    contentContainer.removeAllViews();
    contentContainer.addView(view, params);
  }

  @Override
  public void addContentView(View view, ViewGroup.LayoutParams params) {
    // Unlike the platform method, this clears the container first, so it replaces content the same
    // way setContentView does.
    contentContainer.removeAllViews();
    contentContainer.addView(view, params);
  }

  @Override
  public <T extends View> T findViewById(int id) {
    // Returns null for any view outside contentContainer.
    return contentContainer.findViewById(id);
  }

  @Override
  public int getContainerId() {
    // The same FrameLayout that setContentView fills, so hosted fragments and the activity's own
    // content share one parent.
    return R.id.root_activity_base_content;
  }

  protected boolean shouldUseContentPadding() {
    return false;
  }

  public abstract void initView(Bundle savedInstanceState);




  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // The transition only applies if it is set right after the start call. Every helper below
    // launches through these two overrides.
    super.startActivityForResult(intent, requestCode);
    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }

  public <T> void startActivityForResultWithString(Context context, Class<T> cls, String stringKey, String stringValue) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putString(stringKey, stringValue);
    intent.putExtras(bundle);
    // Uses request code 4, as startActivityForResultWithSerializable does.
    startActivityForResult(intent, 4);
  }

  public <T> void startActivityWithObjectAndInt(Context context, Class<T> cls, String objectKey, Object object, String intKey, int intValue) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putInt(intKey, intValue);
    // object must implement Serializable, or this cast throws ClassCastException.
    bundle.putSerializable(objectKey, (Serializable) object);
    intent.putExtras(bundle);
    startActivity(intent);
  }


  public <T> void startActivityWithInt(Context context, Class<T> cls, String intKey, int intValue) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putInt(intKey, intValue);
    // putExtras copies the Bundle's entries into the Intent, so the int is read back from the
    // Intent's extras under intKey.
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public <T> void startActivityWithIntAndList(Context context, Class<T> cls, String intKey, int intValue, List<String> list, String listKey) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putInt(intKey, intValue);
    // list must be an ArrayList, or this cast throws ClassCastException.
    bundle.putStringArrayList(listKey, (ArrayList<String>) list);
    intent.putExtras(bundle);
    startActivity(intent);
  }


  public <T> void startActivityWithIntAndString(Context context, Class<T> cls, String intKey, int intValue, String stringKey, String stringValue) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putInt(intKey, intValue);
    bundle.putString(stringKey, stringValue);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public <T> void startActivityForResultWithSerializable(Context context, Class<T> cls, String objectKey, Object object) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    // Has the same Serializable requirement as startActivityWithObjectAndInt; the result comes
    // back to onActivityResult with request code 4.
    bundle.putSerializable(objectKey, (Serializable) object);
    intent.putExtras(bundle);
    startActivityForResult(intent, 4);
  }

  public <T> void startActivityWithParcelable(Context context, Class<T> cls, String objectKey, Object object) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    // object must implement Parcelable, or this cast throws ClassCastException.
    bundle.putParcelable(objectKey, (Parcelable) object);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public <T> void startActivityWithParcelableList(Context context, Class<T> cls, String intKey, int intValue, Object list, String listKey) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putInt(intKey, intValue);
    // list must be an ArrayList. The unchecked cast checks only that at run time, so wrong element
    // types are not caught here.
    bundle.putParcelableArrayList(listKey, (ArrayList<? extends Parcelable>) list);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public <T> void startActivityWithSerializableList(Context context, Class<T> cls, String intKey, int intValue, Object list, String listKey) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putInt(intKey, intValue);
    // An ArrayList is itself Serializable, so the whole list is stored as one extra; its elements
    // must serialize when the Bundle is written to a parcel.
    bundle.putSerializable(listKey, (ArrayList<? extends Serializable>) list);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public <T> void startActivityWithParcelableListAndFlag(Context context, Class<T> cls, String intKey, int intValue, Object list, String listKey, String flagKey, boolean flag) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putInt(intKey, intValue);
    bundle.putParcelableArrayList(listKey, (ArrayList<? extends Parcelable>) list);
    bundle.putBoolean(flagKey, flag);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public boolean checkLogin(Context context) {
    // Returns the state before any login. A false result means the login screen was started with
    // request code 1, and its outcome arrives later in onActivityResult.
    boolean loggedIn = CommonUtils.isLoggedIn(context);
    if (!loggedIn)
      startActivityForResult(new Intent(context, LoginActivity.class), 1);
    return loggedIn;
  }

  public <T> void startActivityWithIntAndTwoStrings(Context context, Class<T> cls, String intKey, int intValue, String firstKey, String firstValue, String secondKey, String secondValue) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putInt(intKey, intValue);
    bundle.putString(firstKey, firstValue);
    bundle.putString(secondKey, secondValue);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * 展示web界面
   *
   * @param context 当前context
   * @param title 标题
   * @param url url
   */
  public <T> void startWebActivity(Context context, String title, String url) {
    Intent intent = new Intent(context, WebActivity.class);
    Bundle bundle = new Bundle();
    // Title and url go under fixed keys, which WebActivity must read by these exact names.
    bundle.putString("web_tilte_key", title);
    bundle.putString("web_url_key", url);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public <T> void startActivityWithTwoStrings(Context context, Class<T> cls, String firstKey, String firstValue, String secondKey, String secondValue) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    bundle.putString(firstKey, firstValue);
    bundle.putString(secondKey, secondValue);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public <T> void startActivityWithIntAndFourStrings(Context context, Class<T> cls, String intKey, int intValue, String firstKey, String firstValue, String secondKey, String secondValue) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    // Stores one int and two strings, under intKey, firstKey and secondKey.
    bundle.putInt(intKey, intValue);
    bundle.putString(firstKey, firstValue);
    bundle.putString(secondKey, secondValue);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public <T> void startActivityWithSerializableAndString(Context context, Class<T> cls, String objectKey, Object object, String stringKey, String stringValue) {
    Intent intent = new Intent(context, cls);
    Bundle bundle = new Bundle();
    // Both extras share one Bundle, so if objectKey equals stringKey the Serializable overwrites
    // the string.
    bundle.putString(stringKey, stringValue);
    bundle.putSerializable(objectKey, (Serializable) object);
    intent.putExtras(bundle);
    startActivity(intent);
  }
}
