/*
 * Covers app start and the main screen's frame. A first launch goes from SplashActivity to the
 * city choice, then to MainActivity once a city is stored. A later launch shows the splash advert,
 * or goes on without one when the server has none, and starts MainActivity once. The last test
 * clicks through the five tabs, checks that only the matching page is visible, and drives the red
 * dot and bottom bar through MainThreadReceiver commands and EventBus events.
 */
package com.ws.community.main;

import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.activity.SplashActivity;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.ui.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchChoosesCityThenReachesMainScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // With KEY_FIRST_INSTALL unset, the splash starts the city page before anything else.
        ActivityController<UserCommentActivity> city = startNext(splash.get());
        final ListView list = city.get().findViewById(R.id.city_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The city page opened at first launch has no up arrow, so the user must pick a city to
        // continue.
        assertEquals(0, city.get().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        int last = list.getAdapter().getCount() - 1;   // a blank letter code is listed under "#", after Z
        assertEquals("#", list.getAdapter().getItem(last - 1));
        assertEquals("湖州市", ((com.ws.community.adapter.bean.city.CityListChild) list.getAdapter().getItem(last)).getArea_city());
        int row = 1; // the first city, under its initial
        // Picking a city finishes the page and stores the first-install flag, along with the
        // city's numeric code as a string under KEY_CHOOSE_AREA.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(city.get().isFinishing());
        assertTrue(AppConfig.getInstance().getBoolean("KEY_FIRST_INSTALL", false));
        String code = AppConfig.getInstance().getString("KEY_CHOOSE_AREA", "");
        assertEquals(String.valueOf(((com.ws.community.adapter.bean.city.CityListChild) list.getAdapter().getItem(row)).getArea_szcode()), code);

        // Pausing and resuming brings the splash back after the city page. The loop then idles the
        // main looper 200 ms at a time until the splash has started its next activity.
        splash.pause().resume();
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(splash.get()).peekNextStartedActivity() != null;
        });
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchShowsTheAdvertThenTheMainScreen() throws Exception {
        // With the flag already set, the splash skips the city page and goes to the advert.
        AppConfig.getInstance().putBoolean("KEY_FIRST_INSTALL", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        android.widget.ImageView advert = splash.get().findViewById(R.id.first_view);
        waitFor(() -> advert.getDrawable() != null);   // the seed's splash advert image
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(splash.get()).peekNextStartedActivity() != null;
        });
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it has started the main screen.
        assertTrue(splash.get().isFinishing());

        // a server with no splash advert: the fade-in and the splash ad still lead to the main screen
        restartBackend(seed -> seed.getJSONArray("adverts").removeIf(a -> "13".equals(((com.alibaba.fastjson.JSONObject) a).getString("stypeid"))));
        ActivityController<SplashActivity> plain = Robolectric.buildActivity(SplashActivity.class).setup();
        plain.pause().resume();   // back on the splash while it runs: no second advert flow
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(plain.get()).peekNextStartedActivity() != null;
        });
        assertEquals(MainActivity.class.getName(), shadowOf(plain.get()).getNextStartedActivity().getComponent().getClassName());
        // Two more seconds of idling and a settle start nothing further, so the pause and resume
        // did not cause a second launch of the main screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertNull(shadowOf(plain.get()).getNextStartedActivity());
    }

    @Test
    public void tabsShowTheirPagesAndCommandsSetTheRedDot() {
        MainActivity main = com.ws.community.TestApp.openMain(this).get();
        int[] tabs = {R.id.tab_circle, R.id.tab_topic, R.id.tab_user, R.id.tab_mine, R.id.tab_home};
        // pages[i] is the page index shown by tabs[i]: circle 1, topic 2, user 3, mine 4, and home
        // 0 last.
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            for (int page = 0; page < 5; page++) {
                assertEquals(page == pages[i], main.getTabFragment(page).isVisible());
            }
        }
        android.view.View dot = main.findViewById(R.id.tv_red_dot);
        // Command type 4 with value "3" shows the red dot with the text "3", and type 5 hides it
        // again.
        com.ws.community.recevier.MainThreadCommand show = new com.ws.community.recevier.MainThreadCommand();
        show.type = 4;
        show.value = "3";
        com.ws.community.recevier.MainThreadReceiver.sendCommand(show);
        settle();
        assertEquals(android.view.View.VISIBLE, dot.getVisibility());
        assertEquals("3", ((android.widget.TextView) dot).getText().toString());
        com.ws.community.recevier.MainThreadCommand hide = new com.ws.community.recevier.MainThreadCommand();
        hide.type = 5;
        com.ws.community.recevier.MainThreadReceiver.sendCommand(hide);
        settle();
        assertEquals(android.view.View.GONE, dot.getVisibility());

        // The bottom bar changes as soon as each event is posted, since the checks come straight
        // after with no settle.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.ws.community.interfaces.BottomBarHideEvent());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.bottom_bar).getVisibility());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.ws.community.interfaces.BottomBarShowEvent());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.bottom_bar).getVisibility());
    }
}
