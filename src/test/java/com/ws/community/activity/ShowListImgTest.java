/*
 * Tests the image viewer: it opens on the index given by CURRENT_KEY among the URLs in
 * CURRENT_URL, keeps a page counter in step with its ViewPager, and saves the shown image into the
 * configured photo directory.
 */
package com.ws.community.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.view.widget.ViewPagerFixTouch;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShowListImgTest extends AppTestBase {

    @Test
    public void countsPagesAndSavesTheShownImage() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://img.media.example/postinfo/big/p1_1.png",
                "http://img.media.example/postinfo/big/p1_2.png", "http://img.media.example/postinfo/big/p2_1.png"));
        Intent intent = new Intent().putExtra(ShowListImgActivity.CURRENT_KEY, 1).putStringArrayListExtra(ShowListImgActivity.CURRENT_URL, urls);
        ShowListImgActivity viewer = Robolectric.buildActivity(ShowListImgActivity.class, intent).setup().get();
        TextView counter = viewer.findViewById(R.id.tv_show_img_count);
        // The counter shows the one-based page over the total, so index 1 of three URLs reads 2/3
        // and moving to index 2 reads 3/3.
        assertEquals("2/3", counter.getText().toString());
        ((ViewPagerFixTouch) viewer.findViewById(R.id.tv_show_viewpager)).setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());

        File photos = new File(com.ws.community.ui.config.AppConfig.getInstance().photoDir);
        // The check below counts on the photo directory holding no files before the click, so
        // exactly one non-empty file marks the save.
        viewer.findViewById(R.id.tv_show_save).performClick();
        waitFor(() -> "图片已保存到相册文件夹".equals(lastToast()));
        File[] saved = photos.listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }
}
