package com.ws.community.activity.web;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ws.community.AppTestBase;
import com.ws.community.TestApp;
import com.ws.community.ui.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTestBase {

    @Test
    public void dailySignInPageIsDownloadedOnceAndShownFromThere() throws Exception {
        TestApp.login(this, "zhangsan");
        File page = new File(AppConfig.getInstance().downloadPath, "signIn.html");
        assertTrue(page.exists());   // the login downloaded it
        String first = new String(Files.readAllBytes(page.toPath()), "UTF-8");
        assertTrue(first.contains("张三"));

        Intent intent = new Intent().putExtra(WebActivity.TITLE_KEY, "每日签到").putExtra(WebActivity.URL_KEY, "http://portal.example/sign.aspx?UserID=1");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        settle();
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void copiesTheLinkAndOpensTheBrowser() {
        Intent intent = new Intent().putExtra(WebActivity.TITLE_KEY, "关于我们").putExtra(WebActivity.URL_KEY, "http://community.example/aboutus.aspx");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://community.example/aboutus.aspx", shadowOf(web.webView).getLastLoadedUrl());
        web.onOptionsItemSelected(new RoboMenuItem(com.ws.community.R.id.action_copy));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://community.example/aboutus.aspx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", lastToast());
        web.onOptionsItemSelected(new RoboMenuItem(com.ws.community.R.id.action_browser));
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
    }
}
