/*
 * Opens the settings screen, which is LoginActivity started with function code 24. It checks the
 * push switches, the cache size and clearing, map visibility, flow mode, the update check and
 * logout. The push switches are saved both on the server and in the stored login member, which the
 * test reads back through CommonUtils.getLoginMember.
 */
package com.ws.community.fragment;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.rey.material.widget.Switch;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class SettingsTest extends AppTestBase {

    /**
     * Builds and sets up the settings screen, then settles before the caller reads any view.
     */
    private LoginActivity openSettings() {
        LoginActivity settings = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("KEY_FUNTION", 24)).setup().get();
        settle();
        return settings;
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pushSwitchIsSavedOnTheServerAndInTheMember() {
        TestApp.login(this, "zhangsan");
        LoginActivity settings = openSettings();
        // Opens the message settings row, which holds the push switches used below.
        settings.findViewById(R.id.re_layout_03).performClick();
        settle();
        // For zhangsan, msg_02_btn starts checked. Tapping tv_parent_02 turns it off, and once the
        // server answers, the stored member's isbbs becomes "0".
        Switch bbs = settings.findViewById(R.id.msg_02_btn);
        assertEquals(true, bbs.isChecked());
        settings.findViewById(R.id.tv_parent_02).performClick();
        waitFor(() -> "0".equals(CommonUtils.getLoginMember(settings).getIsbbs()));
        assertFalse(bbs.isChecked());
        // The last call the backend recorded is the profile update.
        assertEquals("UserInfo/ModUserInfo", backend.calls().get(backend.calls().size() - 1));

        String push = CommonUtils.getLoginMember(settings).getIsmessagepush();   // two switches before the first answer
        settings.findViewById(R.id.tv_parent_01).performClick();
        settings.findViewById(R.id.tv_parent_02).performClick();
        // Both taps are answered in the end. isbbs is back at "1", and ismessagepush ends as the
        // opposite of its earlier value, so neither answer undoes the other's change.
        waitFor(() -> "1".equals(CommonUtils.getLoginMember(settings).getIsbbs()));
        settle();
        assertEquals("1".equals(push) ? "0" : "1", CommonUtils.getLoginMember(settings).getIsmessagepush());
        assertEquals("1", CommonUtils.getLoginMember(settings).getIsbbs());
    }

    @Test
    public void cacheMapFlowModeUpdateAndLogout() throws Exception {
        TestApp.login(this, "zhangsan");
        // Writes a 4096-byte file into the app cache directory and into the configured cache
        // directory, so the screen has a size to show and a cache to clear.
        for (File dir : new File[] {RuntimeEnvironment.getApplication().getCacheDir(), new File(AppConfig.getInstance().cacheDir)}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "x.png"))) {
                out.write(new byte[4096]);
            }
        }
        LoginActivity settings = openSettings();
        assertEquals("4.00K", text(settings, R.id.tv_data_cash));
        settings.findViewById(R.id.re_layout_05).performClick();
        assertEquals("缓存已清除", lastToast());
        // Once the cache is cleared, the size reads 0K.
        assertEquals("0K", text(settings, R.id.tv_data_cash));
        // Opening a post page after the clear causes the emoji files to be downloaded again into
        // emojiPath.
        Robolectric.buildActivity(BbsWebActivity.class, new Intent().putExtra(BbsWebActivity.POST_KEY, "1")).setup();
        waitFor(() -> new File(AppConfig.getInstance().emojiPath, "[微笑].png").exists());   // emojis download again after the clear

        // The map hint starts on the text for being shown on the map, and the switch turns it to
        // the text for being hidden.
        waitFor(() -> "已设置为地图上允许显示我".equals(text(settings, R.id.map_hint)));
        settings.findViewById(R.id.map_sw_btn).performClick();
        waitFor(() -> "已设置为地图上不允许显示我".equals(text(settings, R.id.map_hint)));

        Switch flow = settings.findViewById(R.id.reduce_sw_btn);
        flow.performClick();
        // The flow mode switch is saved in AppConfig under KEY_CHOOSE_FLOW_MODE, and the saved
        // value equals the switch's state after the click.
        assertEquals(flow.isChecked(), AppConfig.getInstance().getBoolean("KEY_CHOOSE_FLOW_MODE", true));

        settings.findViewById(R.id.re_layout_06).performClick();
        waitFor(() -> "已经是最新版本".equals(lastToast()));

        // Logout clears the stored member and the chat user, and the same button then reads 登录.
        settings.findViewById(R.id.btn_login_out).performClick();
        settle();
        assertNull(CommonUtils.getLoginMember(settings));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals("登录", ((Button) settings.findViewById(R.id.btn_login_out)).getText().toString());
    }
}
