package com.ws.community;

import android.widget.Button;
import android.widget.EditText;

import com.ws.community.activity.LoginActivity;
import com.ws.community.main.MainActivity;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.util.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Steps through the app the way a user does, for the tests of the later screens.
 */
public final class TestApp {

    private TestApp() {
    }

    /** A launch after the first one: the city is chosen already. */
    public static ActivityController<MainActivity> openMain(AppTestBase test) {
        AppConfig.getInstance().putBoolean("KEY_FIRST_INSTALL", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        test.settle();
        return main;
    }

    /** Logs in through the login screen with the seed's password. */
    public static void login(AppTestBase test, String account) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.login_account)).setText(account);
        ((EditText) login.get().findViewById(R.id.login_password)).setText("123456");
        ((Button) login.get().findViewById(R.id.login_btn)).performClick();
        test.waitFor(() -> login.get().isFinishing());
        test.settle();
        if (!CommonUtils.isLoggedIn(login.get())) {
            throw new AssertionError("login failed");
        }
    }
}
