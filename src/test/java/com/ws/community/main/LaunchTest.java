package com.ws.community.main;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchChoosesCityThenReachesMainScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<UserCommentActivity> city = startNext(splash.get());
        final ListView list = city.get().findViewById(R.id.city_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 1; // the first city, under its initial
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(city.get().isFinishing());
        assertTrue(AppConfig.getInstance().getBoolean("KEY_FIRST_INSTALL", false));
        String code = AppConfig.getInstance().getString("KEY_CHOOSE_AREA", "");
        assertEquals(String.valueOf(((com.ws.community.adapter.bean.city.CityListChild) list.getAdapter().getItem(row)).getArea_szcode()), code);

        splash.pause().resume();
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(splash.get()).peekNextStartedActivity() != null;
        });
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
