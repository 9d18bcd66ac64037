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

/**
 * Wraps every subclass layout in a frame with a toolbar. The setContentView overloads and
 * findViewById work only inside the content container.
 */
public abstract class BaseTitleActivity extends BaseFragmentActivity {

  protected LayoutInflater layoutInflater;

  protected AppBarLayout appBarLayout;
  protected Toolbar toolbar;

  private FrameLayout contentContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy.
    EventBusHelper.getInstance().register(this);

    Window window = getWindow();
    // Goes through the window because this class's own setContentView targets contentContainer,
    // which is still null here.
    window.setContentView(R.layout.activity_title_base);

    layoutInflater = window.getLayoutInflater();

    appBarLayout = (AppBarLayout) window.findViewById(R.id.app_bar_layout);
    toolbar = (Toolbar) window.findViewById(R.id.toolbar);
    // Cleared before setSupportActionBar so no title shows until a subclass sets one.
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    if (isHomeAsUpEnabled()) {
      ActionBar ab = getSupportActionBar();
      if (ab != null) {
        ab.setDisplayHomeAsUpEnabled(true);
      }
    }

    // Must be found before initView, since the subclass's setContentView fills this container.
    contentContainer = (FrameLayout) window.findViewById(R.id.root_activity_base_content);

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
      // Up goes through onBackPressed, so it pops fragments before finishing the activity.
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  public boolean isHomeAsUpEnabled() {
    return true;
  }

  protected void setAppBarAlpha(float alpha) {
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
    // Replaces the current content, the same as setContentView.
    contentContainer.removeAllViews();
    contentContainer.addView(view, params);
  }

  @Override
  public <T extends View> T findViewById(int id) {
    // Only searches the content container, so the toolbar and app bar are reached through the
    // fields set in onCreate.
    return contentContainer.findViewById(id);
  }

  @Override
  public int getContainerId() {
    // Fragments added by switchFragment go into the same container that holds the activity
    // content.
    return R.id.root_activity_base_content;
  }

  protected boolean shouldUseContentPadding() {
    return false;
  }

  public abstract void initView(Bundle savedInstanceState);




  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    // Every start from this activity uses the right-to-left slide.
    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }

  public <T> void startActivityForResultWithString(Context paramContext, Class<T> paramClass, String paramString1, String paramString2) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putString(paramString1, paramString2);
    localIntent.putExtras(bundle);
    // Request code 4 is used for this helper and for startActivityForResultWithSerializable.
    startActivityForResult(localIntent, 4);
  }

  public <T> void startActivityWithObjectAndInt(Context paramContext, Class<T> paramClass, String paramString1, Object paramObject, String paramString2, int paramInt) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putInt(paramString2, paramInt);
    // paramObject must implement Serializable, or this cast throws ClassCastException.
    bundle.putSerializable(paramString1, (Serializable) paramObject);
    localIntent.putExtras(bundle);
    startActivity(localIntent);
  }


  public <T> void startActivityWithInt(Context paramContext, Class<T> paramClass, String paramString, int paramInt) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putInt(paramString, paramInt);
    localIntent.putExtras(bundle);
    startActivity(localIntent);
  }

  public <T> void startActivityWithIntAndList(Context paramContext, Class<T> paramClass, String paramString1, int paramInt, List<String> paramList, String paramString2) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putInt(paramString1, paramInt);
    // paramList must be an ArrayList, or this cast throws ClassCastException.
    bundle.putStringArrayList(paramString2, (ArrayList<String>) paramList);
    localIntent.putExtras(bundle);
    startActivity(localIntent);
  }


  public <T> void startActivityWithIntAndString(Context paramContext, Class<T> paramClass, String paramString1, int paramInt, String paramString2, String paramString3) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putInt(paramString1, paramInt);
    bundle.putString(paramString2, paramString3);
    localIntent.putExtras(bundle);
    startActivity(localIntent);
  }

  public <T> void startActivityForResultWithSerializable(Context paramContext, Class<T> paramClass, String paramString, Object paramObject) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putSerializable(paramString, (Serializable) paramObject);
    localIntent.putExtras(bundle);
    startActivityForResult(localIntent, 4);
  }

  public <T> void startActivityWithParcelable(Context paramContext, Class<T> paramClass, String paramString, Object paramObject) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle localBundle = new Bundle();
    localBundle.putParcelable(paramString, (Parcelable) paramObject);
    localIntent.putExtras(localBundle);
    startActivity(localIntent);
  }

  public <T> void startActivityWithParcelableList(Context paramContext, Class<T> paramClass, String paramString1, int paramInt, Object paramObject, String paramString2) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle localBundle = new Bundle();
    localBundle.putInt(paramString1, paramInt);
    // Only the ArrayList type is checked at runtime; the element types are not.
    localBundle.putParcelableArrayList(paramString2, (ArrayList<? extends Parcelable>) paramObject);
    localIntent.putExtras(localBundle);
    startActivity(localIntent);
  }

  public <T> void startActivityWithSerializableList(Context paramContext, Class<T> paramClass, String paramString1, int paramInt, Object paramObject, String paramString2) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle localBundle = new Bundle();
    localBundle.putInt(paramString1, paramInt);
    localBundle.putSerializable(paramString2, (ArrayList<? extends Serializable>) paramObject);
    localIntent.putExtras(localBundle);
    startActivity(localIntent);
  }

  public <T> void startActivityWithParcelableListAndFlag(Context paramContext, Class<T> paramClass, String paramString1, int paramInt, Object paramObject, String paramString2, String paramString3, boolean paramBoolean) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle localBundle = new Bundle();
    localBundle.putInt(paramString1, paramInt);
    localBundle.putParcelableArrayList(paramString2, (ArrayList<? extends Parcelable>) paramObject);
    localBundle.putBoolean(paramString3, paramBoolean);
    localIntent.putExtras(localBundle);
    startActivity(localIntent);
  }

  public boolean checkLogin(Context paramContext) {
    boolean bool = CommonUtils.isLoggedIn(paramContext);
    if (!bool)
      startActivityForResult(new Intent(paramContext, LoginActivity.class), 1);
    return bool;
  }

  public <T> void startActivityWithIntAndTwoStrings(Context paramContext, Class<T> paramClass, String paramString1, int paramInt, String paramString2, String paramString3, String paramString4, String paramString5) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putInt(paramString1, paramInt);
    bundle.putString(paramString2, paramString3);
    bundle.putString(paramString4, paramString5);
    localIntent.putExtras(bundle);
    startActivity(localIntent);
  }

  /**
   * 展示web界面
   *
   * @param paramContext 当前context
   * @param paramString1 标题
   * @param paramString2 url
   */
  public <T> void startWebActivity(Context paramContext, String paramString1, String paramString2) {
    Intent localIntent = new Intent(paramContext, WebActivity.class);
    Bundle bundle = new Bundle();
    // These two keys are how the title and URL reach WebActivity.
    bundle.putString("web_tilte_key", paramString1);
    bundle.putString("web_url_key", paramString2);
    localIntent.putExtras(bundle);
    startActivity(localIntent);
  }

  public <T> void startActivityWithTwoStrings(Context paramContext, Class<T> paramClass, String paramString1, String paramString2, String paramString3, String paramString4) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putString(paramString1, paramString2);
    bundle.putString(paramString3, paramString4);
    localIntent.putExtras(bundle);
    startActivity(localIntent);
  }

  public <T> void startActivityWithIntAndFourStrings(Context paramContext, Class<T> paramClass, String paramString1, int paramInt, String paramString2, String paramString3, String paramString4, String paramString5) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putInt(paramString1, paramInt);
    bundle.putString(paramString2, paramString3);
    bundle.putString(paramString4, paramString5);
    localIntent.putExtras(bundle);
    startActivity(localIntent);
  }

  public <T> void startActivityWithSerializableAndString(Context paramContext, Class<T> paramClass, String paramString1, Object paramObject, String paramString2, String paramString3) {
    Intent localIntent = new Intent(paramContext, paramClass);
    Bundle bundle = new Bundle();
    bundle.putString(paramString2, paramString3);
    bundle.putSerializable(paramString1, (Serializable) paramObject);
    localIntent.putExtras(bundle);
    startActivity(localIntent);
  }
}
