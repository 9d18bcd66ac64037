/*
 * Hosts BaseFragment screens in one container view and keeps its own list of them, in the order
 * they were added, alongside the FragmentManager back stack. switchFragment pushes a fragment and
 * either hides or removes the one it replaces. popFragment and onBackPressed pop the top fragment
 * and re-show the one below, calling its onRestore and onResume by hand. Registration with the
 * event bus and analytics session reporting follow the activity lifecycle.
 */
package com.ws.community.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.ws.community.recevier.MainThreadCommand;
import com.ws.community.util.ClipboardUtils;
import com.ws.community.util.EventBusHelper;
import com.ws.community.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends AppCompatActivity {

  /**
   * The last element is the top fragment; popFragment reads the last two entries.
   */
  private List<BaseFragment<?>> fragmentStack = new ArrayList<>();

  protected abstract int getContainerId();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenUtils.initScreenMetrics(this);
    EventBusHelper.getInstance().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBusHelper.getInstance().unregister(this);
  }

  public void addFragment(BaseFragment<?> fragment, String tag) {
    switchFragment(null, fragment, tag, true);
  }

  public void addFragmentWithFlag(BaseFragment<?> fragment, String tag, boolean flag) {
    switchFragment(null, fragment, tag, flag);
  }


  public void switchFragment(BaseFragment<?> fragmentFrom, BaseFragment<?> fragmentTo, String tag,
                             boolean instack) {
    // A null, empty or blank tag such as "  " throws, because the tag names both the fragment and
    // its back-stack entry.
    if (TextUtils.isEmpty(tag) || tag.trim().isEmpty()) {
      throw new NullPointerException("The fragment tag can't is null");
    }

    // The flag is inverted: a fragment added with instack false is marked stacked and is removed
    // when it is later left.
    fragmentTo.setStacked(!instack);

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fm.beginTransaction();

    if (fragmentFrom != null) {
      if (fragmentFrom.isStacked()) {
        fragmentTransaction.remove(fragmentFrom);
        fragmentStack.remove(fragmentFrom);

        // The removal is committed on its own, outside the back stack, so a later pop does not
        // bring the removed fragment back.
        fragmentTransaction.commit();
        fragmentTransaction = fm.beginTransaction();
      } else {
        // Called by hand because hiding does not pause a fragment; this ends its analytics page.
        fragmentFrom.onPause();
        fragmentTransaction.hide(fragmentFrom);
      }
    }

    fragmentTransaction.add(getContainerId(), fragmentTo, tag);
    fragmentStack.add(fragmentTo);
    fragmentTransaction.addToBackStack(tag);
    // Allowing state loss lets the add go through after the activity state was saved, instead of
    // throwing.
    fragmentTransaction.commitAllowingStateLoss();
  }

  public boolean popFragment() {
    ClipboardUtils.hideSoftInput(this);

    FragmentManager fm = getSupportFragmentManager();

    if (fragmentStack.size() > 1) {
      // Pops asynchronously, reversing the top fragment's add transaction.
      fm.popBackStack();

      BaseFragment<?> fragmentTo = fragmentStack.get(fragmentStack.size() - 2);
      FragmentTransaction fragmentTransaction = fm.beginTransaction();
      fragmentTransaction.show(fragmentTo);
      fragmentTransaction.commit();

      BaseFragment<?> last = fragmentStack.get(fragmentStack.size() - 1);
      fragmentTo.onRestore(last.getArgs());
      // Example: with the list [A, B], A is shown, receives B's args, resumes by hand, and the
      // list becomes [A].
      fragmentTo.onResume();

      fragmentStack.remove(last);

      return true;
    }

    return false;
  }

  @Override
  public void onBackPressed() {
    // With one fragment or none, popFragment returns false and the activity finishes unless it is
    // already finishing.
    if (!popFragment() && !isFinishing()) {
      finish();
    }
  }

  protected void finishWithResult() {
    // Result code 4 is the value SettingsFragment checks for in onActivityResult. The activity
    // closes whatever fragments are on its stack.
    setResult(4);
    finish();
  }


  // for subclass to extends
  public void handleMessage(Message msg) {
  }

  public void handleCommand(MainThreadCommand cmd) {
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
