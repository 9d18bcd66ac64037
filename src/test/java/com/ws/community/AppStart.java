/*
 * Drives a first launch from the splash screen through the city choice to each main tab, and
 * prints the visible text of every screen it reaches. Each step runs the main looper until the
 * next activity or the list data appears, and only then prints.
 */
package com.ws.community;

import android.app.Activity;
import android.widget.ListView;

import com.ws.community.activity.SplashActivity;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.adapter.bean.city.CityListChild;
import com.ws.community.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app as Android does (LocationApplication, then the
 * launcher SplashActivity) against the backend replacement and prints what each screen it reaches
 * shows.
 */
public class AppStart extends AppTestBase {

    private static void print(String screen, Activity activity) {
        System.out.println("=== " + screen + " ===");
        // Newlines inside a text are flattened to spaces, so each text prints on one indented
        // line.
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }

    @Test
    public void start() {
        // the location stand-in's fix, unless given with -Dlocation.latitude/-Dlocation.longitude
        System.setProperty("location.latitude", System.getProperty("location.latitude", "28.0"));
        System.setProperty("location.longitude", System.getProperty("location.longitude", "120.65"));
        // setup runs the splash activity through create, start and resume.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        print("splash", splash.get());
        ActivityController<UserCommentActivity> city = startNext(splash.get());
        final ListView list = city.get().findViewById(R.id.city_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        print("city choice", city.get());
        // Row 1 is the second city in the list, which is then clicked with both position and id
        // set to 1.
        System.out.println("  -> choosing " + ((CityListChild) list.getAdapter().getItem(1)).getArea_city());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Pausing and resuming the splash screen is what returning to it after the choice would
        // do.
        splash.pause().resume();
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // peek leaves the intent in place, so startNext below still finds it.
            return shadowOf(splash.get()).peekNextStartedActivity() != null;
        });
        print("splash with advert", splash.get());
        ActivityController<MainActivity> main = startNext(splash.get());
        // The two arrays line up by index, giving each tab its printed name.
        int[] tabs = {R.id.tab_home, R.id.tab_circle, R.id.tab_topic, R.id.tab_user, R.id.tab_mine};
        String[] names = {"home", "friends' circle", "topics", "users", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.get().findViewById(tabs[i]).performClick();
            settle();
            print("main screen: " + names[i] + " tab", main.get());
        }
    }
}
