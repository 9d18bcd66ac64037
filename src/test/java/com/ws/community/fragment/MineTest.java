/*
 * Checks the mine tab in both login states. When logged out, it shows the login prompt with the
 * header hidden. When logged in, it shows the profile name, level, four counts, the unread dot and
 * where each row leads. text() reads a TextView from the mine fragment at page index 4, or from
 * the bottom bar for the red dot.
 */
package com.ws.community.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.draft.DraftActivity;
import com.ws.community.main.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    private static String text(MainActivity main, int id) {
        // The red dot lives in the bottom bar rather than in the mine fragment, so its id is
        // looked up from a different root view.
        View root = id == R.id.tv_red_dot ? main.findViewById(R.id.bottom_bar) : main.getTabFragment(4).getView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutShowsTheLoginPrompt() {
        ActivityController<MainActivity> main = TestApp.openMain(this);
        main.get().findViewById(R.id.tab_mine).performClick();
        settle();
        assertEquals("点击登录", text(main.get(), R.id.user_name));
        assertEquals(View.GONE, main.get().getTabFragment(4).getView().findViewById(R.id.hear_layout).getVisibility());
        // With no one logged in, this row leads to LoginActivity.
        main.get().findViewById(R.id.user_relat_05).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsProfileCountsAndUnreadDot() {
        TestApp.login(this, "zhangsan");
        ActivityController<MainActivity> main = TestApp.openMain(this);
        waitFor(() -> main.get().findViewById(R.id.tv_red_dot).getVisibility() == View.VISIBLE);   // before the tab is opened
        main.get().findViewById(R.id.tab_mine).performClick();
        // The dot shows "1" and the profile fields are filled from zhangsan's account.
        assertEquals("1", text(main.get(), R.id.tv_red_dot));   // lisi's comment on zhangsan's post
        assertEquals("张三", text(main.get(), R.id.user_name));
        assertEquals("V3", text(main.get(), R.id.user_isv));
        assertEquals("6", text(main.get(), R.id.text_01));
        assertEquals("2", text(main.get(), R.id.text_02));
        assertEquals("2", text(main.get(), R.id.text_03));
        assertEquals("120", text(main.get(), R.id.text_04));

        // Row 03 opens the drafts. Row 04 starts an activity with function code 24, the same code
        // SettingsTest uses to open LoginActivity as the settings screen.
        main.get().findViewById(R.id.user_relat_03).performClick();
        assertEquals(DraftActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.get().findViewById(R.id.user_relat_04).performClick();
        Intent settings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(24, settings.getIntExtra("KEY_FUNTION", 0));
    }
}
