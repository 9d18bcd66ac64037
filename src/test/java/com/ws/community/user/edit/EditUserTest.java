/*
 * Edits the logged-in member's profile from the settings screen: sex and nickname, the password
 * behind a texted code, and the avatar after it is cropped. openProfile opens LoginActivity with
 * KEY_FUNTION 24 and taps the first row to show the edit fragment. The row method then finds views
 * inside that fragment. Every save goes through the backend, so each change is confirmed by
 * waiting for the stored login member to change or for a toast.
 */
package com.ws.community.user.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.clipimage.ClipImageActivity;
import com.ws.community.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditUserTest extends AppTestBase {

    /**
     * The extra 24 opens LoginActivity as the settings screen, and settle follows each step so the
     * views of the fragment shown next can be found.
     */
    private LoginActivity openProfile() {
        LoginActivity settings = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("KEY_FUNTION", 24)).setup().get();
        settle();
        settings.findViewById(R.id.re_layout_01).performClick();
        settle();
        return settings;
    }

    /**
     * Searches only the view of the fragment tagged EditUserFragment, so it works only after
     * openProfile has shown that fragment.
     */
    private static View row(LoginActivity profile, int id) {
        return fragmentView(profile, "EditUserFragment").findViewById(id);
    }

    @Test
    public void sexAndNicknameChanges() {
        TestApp.login(this, "zhangsan");
        LoginActivity profile = openProfile();
        row(profile, R.id.re_layout_02).performClick();
        // Item 1 of the sex list is chosen, and the stored member changes only after the backend
        // answers, so that change is waited for before the row's text is checked.
        chooseListItem((MaterialDialog) ShadowDialog.getLatestDialog(), 1);
        waitFor(() -> "女".equals(CommonUtils.getLoginMember(profile).getSex()));
        assertEquals("女", ((TextView) row(profile, R.id.tv_sex)).getText().toString());

        row(profile, R.id.re_layout_05).performClick();
        settle();
        EditText nickname = profile.findViewById(R.id.submit_password);
        nickname.setText("阿");
        // The action_clip menu item serves as save here; a one-character nickname is refused with
        // a toast straight away, with no wait needed.
        shadowOf(profile).clickMenuItem(R.id.action_clip);
        assertEquals("昵称至少两个汉字或四个字符", lastToast());
        nickname.setText("小张");
        shadowOf(profile).clickMenuItem(R.id.action_clip);
        waitFor(() -> "小张".equals(CommonUtils.getLoginMember(profile).getNickname()));
        assertEquals("修改成功", lastToast());
    }

    @Test
    public void passwordChangeNeedsTheTextedCode() {
        TestApp.login(this, "zhangsan");
        LoginActivity profile = openProfile();
        row(profile, R.id.re_layout_03).performClick();
        settle();
        EditText password = profile.findViewById(R.id.new_password);
        // The new-password field must mask what is typed.
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        password.setText("abcdef12");   // a code typed without asking for one here
        ((EditText) profile.findViewById(R.id.tv_verify)).setText("000000");
        // Saving with a code that was never requested for this account must fail with the
        // code-error toast.
        shadowOf(profile).clickMenuItem(R.id.action_clip);
        waitFor(() -> "验证码错误".equals(lastToast()));
        profile.findViewById(R.id.tv_get_verify).performClick();
        // The requested code goes to 13800000001, the logged-in member's mobile, and is read back
        // from the backend.
        waitFor(() -> backend.lastSms("13800000001") != null);
        ((EditText) profile.findViewById(R.id.new_password)).setText("abcdef12");
        ((EditText) profile.findViewById(R.id.tv_verify)).setText(backend.lastSms("13800000001"));
        shadowOf(profile).clickMenuItem(R.id.action_clip);
        waitFor(() -> "修改成功".equals(lastToast()));
    }

    @Test
    public void clippedAvatarIsUploadedAndSaved() throws Exception {
        TestApp.login(this, "zhangsan");
        File photo = new File(RuntimeEnvironmentHolder.dir(), "photo.jpg");
        // A 400 by 300 JPEG of a single colour is written to the cache folder, which gives the
        // crop screen a real image file to load.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3399FF);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ActivityController<ClipImageActivity> clip = Robolectric.buildActivity(ClipImageActivity.class,
                new Intent().putExtra(ClipImageActivity.KEY_IMAGE_PATH, photo.getAbsolutePath())).setup().visible();
        settle();
        // The crop runs through onOptionsItemSelected with a RoboMenuItem, and the activity must
        // finish with RESULT_OK and the path of a non-empty cropped file.
        clip.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_clip));
        assertEquals(Activity.RESULT_OK, shadowOf(clip.get()).getResultCode());
        String clipped = shadowOf(clip.get()).getResultIntent().getStringExtra(ClipImageActivity.VALUE_IMAGE_PATH);
        assertTrue(new File(clipped).length() > 0);

        LoginActivity profile = openProfile();
        EditUserFragment edit = (EditUserFragment) profile.getSupportFragmentManager().findFragmentByTag("EditUserFragment");
        // The crop result is handed straight to the fragment with request code 1003 and the
        // VALUE_IMAGE_PATH extra, rather than arriving through the activity.
        edit.onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra("VALUE_IMAGE_PATH", clipped));
        waitFor(() -> "头像已更新".equals(lastToast()));
        // The stored picture name starts with up, the prefix the backend gives to uploaded files.
        assertTrue(CommonUtils.getLoginMember(profile).getPicture().startsWith("up"));
    }

    /** A folder for the test's own files. */
    static class RuntimeEnvironmentHolder {
        static File dir() {
            return org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        }
    }
}
