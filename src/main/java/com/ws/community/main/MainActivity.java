/*
 * Hosts five tab pages in one container and switches them with fragment show and hide, so an added
 * page keeps its fragment and views. onCreate builds every page, adds the mine page hidden, shows
 * home, registers MainThreadReceiver and checks for an update; onDestroy unregisters the receiver
 * and clears the update manager. Taps and scroll events show or hide the bottom bar, and
 * handleCommand updates the red dot and announces a new version.
 */
package com.ws.community.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.circle.TopicFragment;
import com.ws.community.circle.TopicFragment2;
import com.ws.community.circle.TopicListFragment;
import com.ws.community.fragment.MineFragment;
import com.ws.community.home.HomeFragment;
import com.ws.community.interfaces.BottomBarHideEvent;
import com.ws.community.interfaces.BottomBarShowEvent;
import com.ws.community.interfaces.LoginSuccessEvent;
import com.ws.community.recevier.MainThreadCommand;
import com.ws.community.recevier.MainThreadReceiver;
import com.ws.community.single.AddAliasTask;
import com.ws.community.single.AddTagsTask;
import com.ws.community.single.update.UpgradeManager;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * The main screen: a bottom bar of five tabs (home, friends' circle, topics, users, mine). The bar
 * hides and shows with the lists' scroll events; commands from MainThreadReceiver set the mine
 * tab's red dot and tell of a new version.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static final String PUSH_ALIAS_TYPE = "community";

	/**
	 * A tab's position here is its index in fragments, in the "tab" + index fragment tags and in
	 * showTab.
	 */
	private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_circle, R.id.tab_topic, R.id.tab_user, R.id.tab_mine};

	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	/**
	 * Stays -1 until the first showTab; onClick reads it to spot a second tap on home.
	 */
	private int currentTab = -1;
	private View bottomBar;
	private TextView redDot;
	private MainThreadReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bottomBar = findViewById(R.id.bottom_bar);
		redDot = (TextView) findViewById(R.id.tv_red_dot);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		fragments[0] = new HomeFragment();
		fragments[1] = new TopicFragment();
		fragments[2] = new TopicListFragment();
		fragments[3] = new TopicFragment2();
		fragments[4] = new MineFragment();
		// The mine page is alive from the start, hidden, so its unread count sets the red dot.
		getSupportFragmentManager().beginTransaction().add(getContainerId(), fragments[4], "tab4").hide(fragments[4]).commitAllowingStateLoss();
		showTab(0);

		receiver = new MainThreadReceiver(this);
		receiver.register();
		UpgradeManager.getInstance(this).checkUpdate(false);
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, and the shared UpgradeManager
		// instance is cleared along with this activity.
		receiver.unregister();
		UpgradeManager.clearInstance();
		super.onDestroy();
	}

	@Override
	protected int getContainerId() {
		return R.id.main_container;
	}

	/** Shows the tab's page, adding it the first time; the other pages are hidden. */
	public void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				// A page is added only on its first show and afterwards only shown or hidden,
				// never replaced, so going from tab 2 back to 0 reuses the same HomeFragment.
				if (!fragments[i].isAdded()) {
					transaction.add(getContainerId(), fragments[i], "tab" + i);
				}
				transaction.show(fragments[i]);
			} else if (fragments[i].isAdded()) {
				transaction.hide(fragments[i]);
			}
			// Only the chosen tab's view is marked selected, which the tab layouts can use for
			// styling.
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		// Lets a switch go through even after the activity state is saved, at the cost of that
		// change being lost on restore.
		transaction.commitAllowingStateLoss();
		currentTab = index;
	}

	public Fragment getTabFragment(int index) {
		return fragments[index];
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				// A second tap on home scrolls its list to the top instead of running showTab
				// again.
				if (i == 0 && currentTab == 0) {
					((HomeFragment) fragments[0]).scrollToTop();
				} else {
					showTab(i);
				}
			}
		}
		// Any tap shows the bottom bar again, undoing a hide caused by scrolling.
		bottomBar.setVisibility(View.VISIBLE);
	}

	@Subscribe
	public void onBottomBarHide(BottomBarHideEvent event) {
		bottomBar.setVisibility(View.GONE);
	}

	@Subscribe
	public void onBottomBarShow(BottomBarShowEvent event) {
		bottomBar.setVisibility(View.VISIBLE);
	}

	/** After a login the member's push alias and area tag are registered. */
	@Subscribe
	public void onLoginSuccess(LoginSuccessEvent event) {
		UserLoginMember member = CommonUtils.getLoginMember(this);
		// Nothing is registered when no member is stored.
		if (member != null) {
			new AddAliasTask(member.getUsername(), PUSH_ALIAS_TYPE).execute();
			// The chosen area code is passed as both arguments of AddTagsTask.
			new AddTagsTask(CommonUtils.getChosenAreaCode(), CommonUtils.getChosenAreaCode()).execute();
		}
	}

	@Override
	public void handleCommand(MainThreadCommand cmd) {
		if (cmd == null) {
			return;
		}
		// Types other than 4 and 5 leave the dot as it is. Example: type 4 with value "3" shows
		// "3"; a freshly built command keeps type and flag at -1 and changes nothing.
		if (cmd.type == 4) {
			redDot.setText(cmd.value);
			redDot.setVisibility(View.VISIBLE);
		} else if (cmd.type == 5) {
			redDot.setVisibility(View.GONE);
		}
		// Checked apart from the type, so one command can both set the dot and announce a version.
		if (cmd.flag == 0 && cmd.versionName != null) {
			ToastUtils.showToast(getString(R.string.new_version_found, cmd.versionName));
		}
	}
}
