/*
 * Tests the login screen. A correct account saves the member, posts one LoginSuccessEvent and logs
 * into chat. Empty fields are refused on the device, a wrong password is refused by the server,
 * and both third-party logins end with an error toast. fill() builds a fresh LoginActivity for
 * each attempt, types both fields and taps the login button.
 */
package com.ws.community.login;

import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.interfaces.LoginSuccessEvent;
import com.ws.community.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /**
     * Collects each event delivered while the test is registered on the default EventBus, so the
     * test can count them.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus calls this for each LoginSuccessEvent, but only between the register and unregister
     * calls in loginSavesTheMemberAndLogsIntoChat.
     */
    @Subscribe
    public void onLogin(LoginSuccessEvent event) {
        events.add(event);
    }

    private ActivityController<LoginActivity> fill(String account, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.login_account)).setText(account);
        ((EditText) login.get().findViewById(R.id.login_password)).setText(password);
        login.get().findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void loginSavesTheMemberAndLogsIntoChat() {
        EventBus.getDefault().register(this);
        // The account is given as a phone number. The stored member is zhangsan's profile, and the
        // chat user is "zhangsan".
        ActivityController<LoginActivity> login = fill("13800000001", "123456");
        waitFor(() -> login.get().isFinishing());
        UserLoginMember member = CommonUtils.getLoginMember(login.get());
        assertEquals("张三", member.getNickname());
        assertEquals(6, member.getPostnum());
        // Exactly one success event is posted for one login.
        assertEquals(1, events.size());
        assertEquals("zhangsan", EMClient.getInstance().getCurrentUser());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        // An empty account and a password of a single space are both refused with a toast. The
        // empty call list after settle shows that neither attempt sent a request.
        fill("", "123456");
        assertEquals("请输入账号", lastToast());
        fill("zhangsan", " ");
        assertEquals("请输入密码", lastToast());
        settle();
        assertTrue(backend.calls().isEmpty());

        // A wrong password does reach the server. The screen stays open and no member is stored.
        ActivityController<LoginActivity> wrong = fill("zhangsan", "654321");
        waitFor(() -> "密码错误".equals(lastToast()));
        assertFalse(wrong.get().isFinishing());
        assertNull(CommonUtils.getLoginMember(wrong.get()));
    }

    @Test
    public void thirdPartyLoginEndsAsNotAvailable() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // QQ is tried first and the test waits for its error toast. WeChat then ends with the same
        // toast, and no member is saved by either.
        login.get().findViewById(R.id.qqLogin).performClick();
        waitFor(() -> "授权错误".equals(lastToast()));
        login.get().findViewById(R.id.weChatLogin).performClick();
        settle();
        assertEquals("授权错误", lastToast());
        assertNull(CommonUtils.getLoginMember(login.get()));
    }
}
