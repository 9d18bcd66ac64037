/*
 * Robolectric tests for the post editor, its drafts and video playback. openEditor() starts
 * PublishActivity with the given intent and settles pending work before returning the controller.
 * The first test walks the send checks in order, content then topic, then publishes with a picked
 * image and reads the post back through ApiRequestBuilder. The second saves a draft on back,
 * reopens it from DraftActivity and deletes it, and the third covers the recorder message and the
 * full-screen player.
 */
package com.ws.community.activity.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.draft.DraftActivity;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.yolanda.nohttp.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends AppTestBase {

    private ActivityController<PublishActivity> openEditor(Intent intent) {
        ActivityController<PublishActivity> editor = Robolectric.buildActivity(PublishActivity.class, intent).setup();
        settle();
        return editor;
    }

    @Test
    public void publishesTextAndAnImageIntoATopic() throws Exception {
        TestApp.login(this, "zhangsan");
        PublishActivity editor = openEditor(new Intent()).get();
        // With an empty content box, send stops at the content check; with text but no topic it
        // stops at the topic prompt, so the two toasts come in that order.
        shadowOf(editor).clickMenuItem(R.id.action_send);
        assertEquals("请输入内容", lastToast());
        ((EditText) editor.findViewById(R.id.et_content)).setText("今天在公园看到了松鼠");
        shadowOf(editor).clickMenuItem(R.id.action_send);
        assertEquals("选择话题", lastToast());
        editor.findViewById(R.id.tv_topic).performClick();
        // Picks the item at index 2 of the topic list dialog.
        chooseListItem((MaterialDialog) ShadowDialog.getLatestDialog(), 2);

        // A real 64 by 64 JPEG is written to the cache directory so the editor receives a readable
        // file when the picker result hands back its URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "park.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        editor.findViewById(R.id.btn_add_image).performClick();
        // The activity started by the add-image button is answered with RESULT_OK and the file
        // URI, as a picker would return it.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(editor).clickMenuItem(R.id.action_send);
        // A successful send finishes the editor with RESULT_OK.
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The one-element array lets the anonymous listener pass the parsed post out to the
        // waiting condition. The test takes the first entry of the Detail array as the post just
        // published and checks its text and its single image.
        final HomeGridViewObject[] newest = new HomeGridViewObject[1];
        ApiRequestBuilder builder = new ApiRequestBuilder(editor);
        builder.requestPostList("10", "1", "3", "0");
        builder.sendRequest(new ResponseListener<String>() {
            @Override
            public void onResponse(int what, Response<String> response) {
                newest[0] = com.alibaba.fastjson.JSON.parseObject(response.get()).getJSONArray("Detail").getObject(0, HomeGridViewObject.class);
            }

            @Override
            public void onFailed(int what, String url, Object tag, CharSequence message) {
            }
        }, 0);
        waitFor(() -> newest[0] != null);
        assertEquals("今天在公园看到了松鼠", newest[0].getDetail());
        assertEquals(1, newest[0].getImagecount());
    }

    @Test
    public void draftsAreKeptOpenedAgainAndDeleted() {
        TestApp.login(this, "zhangsan");
        PublishActivity editor = openEditor(new Intent()).get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("还没写完的帖子");
        // Back with unsaved text raises a dialog, and its positive button keeps the draft and lets
        // the editor finish.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(editor.isFinishing());

        // The drafts are read from a fresh DraftActivity, so the draft outlives the editor; the
        // single row shows its text.
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        ListView list = drafts.findViewById(R.id.draft_tListView);
        assertEquals(1, list.getAdapter().getCount());
        settle();
        assertTrue(visibleTexts(list).contains("还没写完的帖子"));
        // Clicking the row reopens the editor, which must restore the saved text into the content
        // box.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PublishActivity reopened = (PublishActivity) startNext(drafts).get();
        assertEquals("还没写完的帖子", ((EditText) reopened.findViewById(R.id.et_content)).getText().toString());

        // A long press asks to delete the draft, and confirming leaves the adapter empty.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void recorderIsNotAvailableAndAPostsVideoPlaysFullScreen() {
        PublishActivity editor = openEditor(new Intent()).get();
        // The video button reports through a toast that recording is unavailable.
        editor.findViewById(R.id.btn_video).performClick();
        assertEquals("录像功能不可用", lastToast());

        // The full-screen player takes the address from VIDEO_PATH and passes it to its VideoView
        // as is.
        VideoFullScreenActivity video = Robolectric.buildActivity(VideoFullScreenActivity.class,
                new Intent().putExtra(VideoFullScreenActivity.VIDEO_PATH, "http://img.media.example/video/v23.mp4")).setup().get();
        VideoView view = video.findViewById(R.id.video_view);
        assertEquals("http://img.media.example/video/v23.mp4", shadowOf(view).getVideoURIString());
    }
}
