/*
 * Covers three features that depend on outside services: sharing a post from the share dialog, the
 * upgrade dialog that downloads and installs a newer apk, and push registration after login. The
 * share test clicks cells of the dialog's grid and watches the toasts, the dialog's visibility and
 * the post's share count. The upgrade test first restarts the backend with a changed version
 * entry, then opens the main screen. The push test reads the alias and tags back from the push
 * agent.
 */
package com.ws.community.single;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareUpgradePushTest extends AppTestBase {

    /**
     * Builds a fresh cell for the given position from the grid's adapter, passing no view to
     * reuse, and returns its content_btn; the click therefore reaches whatever listener the
     * adapter sets on the cells it creates.
     */
    private static View platform(Dialog dialog, int index) {
        GridView grid = dialog.findViewById(R.id.img_GridView);
        return grid.getAdapter().getView(index, null, grid).findViewById(R.id.content_btn);
    }

    @Test
    public void shareDialogGoesThroughTheShareServiceAndReportsACompletedShare() {
        TestApp.login(this, "zhangsan");
        BbsWebActivity page = Robolectric.buildActivity(BbsWebActivity.class, new Intent().putExtra(BbsWebActivity.POST_KEY, "24")).setup().get();
        TextView shareCount = page.findViewById(R.id.tv_share);
        waitFor(() -> shareCount.getText().toString().trim().endsWith("2"));   // post 24 was shared twice
        page.findViewById(R.id.tv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.img_GridView);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("QQ空间", ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.grid_item_text)).getText().toString());

        platform(dialog, 2).performClick();   // QQ: sign-in first, which is not available
        waitFor(() -> "授权错误".equals(lastToast()));
        platform(dialog, 1).performClick();   // WeChat: not available, nothing reported
        settle();
        assertTrue(dialog.isShowing());

        // Once the share result is set to 200, the same cell is pressed again, and this time it
        // must close the dialog with a success toast.
        UMSocialService.setShareResult(200);
        platform(dialog, 1).performClick();
        waitFor(() -> "分享成功".equals(lastToast()) && !dialog.isShowing());
        // The count is reloaded through the page's refresh, so seeing 2 become 3 shows the backend
        // recorded the share, not only the screen.
        page.onRefresh();
        waitFor(() -> shareCount.getText().toString().trim().endsWith("3"));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The backend restarts with its version entry raised to 2.0 and code 2, with tips on, so
        // an upgrade is on offer; path names the apk that the backend serves for download.
        restartBackend(data -> data.getJSONObject("version").fluentPut("version", "2.0").fluentPut("vercode", "2").fluentPut("tips", "1")
                .fluentPut("path", "http://api.community.example:39210/download/community-2.0.apk"));

        ActivityController<MainActivity> main = TestApp.openMain(this);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：2.0", ((TextView) upgrade.findViewById(R.id.tv_version)).getText().toString());
        // View id 1 is the dialog's action button, and its text changing to 立即安装 marks the end of
        // the download.
        upgrade.findViewById(1).performClick();
        waitFor(() -> "立即安装".equals(((TextView) upgrade.findViewById(1)).getText().toString()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must be the full 40960 bytes the backend serves as the apk, which
        // shows the download was not cut short.
        assertEquals(40960, new File(install.getData().getPath()).length());
        NotificationManager notifications = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted by the time the install intent is sent.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void loginRegistersThePushAliasAndAreaTag() {
        TestApp.openMain(this);
        TestApp.login(this, "zhangsan");
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        // The alias under the app's alias type and the area tag 330301 are both set some time
        // after login, so one wait covers them together.
        waitFor(() -> "zhangsan".equals(push.getAlias(MainActivity.PUSH_ALIAS_TYPE)) && push.getTagManager().list().contains("330301"));
    }
}
