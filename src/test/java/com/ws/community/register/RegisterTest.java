/*
 * Walks the register and forgotten-password forms of the login activity, which share the same
 * registration fields, through their input checks and the backend's code check. Each test types
 * into fields by id and requests a texted code. It reads that code back from the backend with
 * lastSms and submits it. It ends by logging in with the new password and waiting for the activity
 * to finish.
 */
package com.ws.community.register;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTestBase {

    /**
     * The forget flag picks the link to click, login_foget for a reset or login_new_reg for a new
     * account, and settle lets the form appear before it is used.
     */
    private LoginActivity openRegister(boolean forget) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(forget ? R.id.login_foget : R.id.login_new_reg).performClick();
        settle();
        return activity;
    }

    /**
     * Sets the field's text directly instead of typing it, so the id must name an EditText or the
     * cast throws.
     */
    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithTheTextedCodeThenLogsIn() {
        LoginActivity activity = openRegister(false);
        type(activity, R.id.reg_account, "13900000009");
        Button codeButton = activity.findViewById(R.id.reg_code_btn);
        codeButton.performClick();
        // After a code is requested, the button turns disabled and shows a countdown ending in 秒;
        // the code itself comes from the backend, not from the screen.
        waitFor(() -> !codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒"));
        String code = backend.lastSms("13900000009");

        type(activity, R.id.reg_code, code);
        type(activity, R.id.reg_password, "12345");
        // The presses check the rules in order: 12345 has 5 characters and is too short, the next
        // value has 17 and is too long, and secret88 passes the length check but fails while the
        // agreement box is unchecked. These toasts are asserted with no wait, so the click must
        // show them synchronously.
        activity.findViewById(R.id.reg_btn).performClick();
        assertEquals("密码不能少于6位", lastToast());
        type(activity, R.id.reg_password, "12345678901234567");
        activity.findViewById(R.id.reg_btn).performClick();
        assertEquals("密码不能多于16位", lastToast());
        type(activity, R.id.reg_password, "secret88");
        activity.findViewById(R.id.reg_btn).performClick();
        assertEquals("您需要先同意协议!", lastToast());
        ((CheckBox) activity.findViewById(R.id.reg_read_context)).setChecked(true);
        activity.findViewById(R.id.reg_btn).performClick();
        waitFor(() -> "注册成功，请登录".equals(lastToast()));

        type(activity, R.id.login_account, "13900000009");
        type(activity, R.id.login_password, "secret88");
        activity.findViewById(R.id.login_btn).performClick();
        // Login counts as done when the activity finishes, and the stored member's mobile shows
        // that the new account is the one logged in.
        waitFor(activity::isFinishing);
        assertEquals("13900000009", CommonUtils.getLoginMember(activity).getMobile());
    }

    @Test
    public void resetsThePasswordOnlyWithTheRightCode() {
        LoginActivity activity = openRegister(true);
        // In reset mode the yaoqing_layout row must not be shown.
        assertFalse(activity.findViewById(R.id.yaoqing_layout).isShown());
        type(activity, R.id.reg_account, "13800000002");
        activity.findViewById(R.id.reg_code_btn).performClick();
        waitFor(() -> backend.lastSms("13800000002") != null);
        type(activity, R.id.reg_password, "newpass1");
        // The wrong code is chosen so it can never equal the texted one: 111111 if the texted code
        // happens to be 000000, and 000000 otherwise.
        type(activity, R.id.reg_code, "000000".equals(backend.lastSms("13800000002")) ? "111111" : "000000");
        activity.findViewById(R.id.reg_btn).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        type(activity, R.id.reg_code, backend.lastSms("13800000002"));
        activity.findViewById(R.id.reg_btn).performClick();
        waitFor(() -> "密码已重置，请登录".equals(lastToast()));

        // The password was reset through mobile 13800000002 but the login uses a username, so both
        // must name the same backend user for this login to succeed.
        type(activity, R.id.login_account, "lisi");
        type(activity, R.id.login_password, "newpass1");
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(activity::isFinishing);
    }
}
