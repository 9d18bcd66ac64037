/*
 * Tests the generic web page activity, which takes a title and a URL as extras. For the daily
 * sign-in page it shows a signIn.html saved under the download path instead of the portal address.
 * It copies links to the clipboard and opens them through an ACTION_VIEW intent. It also registers
 * a community bridge whose login call starts LoginActivity for the app's own site and does nothing
 * for an outside one.
 */
package com.ws.community.activity.web;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ws.community.AppTestBase;
import com.ws.community.TestApp;
import com.ws.community.activity.LoginActivity;
import com.ws.community.single.JsBridge;
import com.ws.community.ui.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTestBase {

    @Test
    public void dailySignInPageIsDownloadedOnceAndShownFromThere() throws Exception {
        TestApp.login(this, "zhangsan");
        File page = new File(AppConfig.getInstance().downloadPath, "signIn.html");
        assertTrue(page.exists());   // the login downloaded it
        // The saved page is specific to the user: it must contain the logged-in user's name.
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
        // Copy puts the loaded address on the clipboard as the first clip item and confirms with a
        // toast, and browser starts an ACTION_VIEW intent.
        web.onOptionsItemSelected(new RoboMenuItem(com.ws.community.R.id.action_copy));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://community.example/aboutus.aspx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", lastToast());
        web.onOptionsItemSelected(new RoboMenuItem(com.ws.community.R.id.action_browser));
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());

        // the saved sign-in page has no address for a browser to open
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, a started intent must resolve to an activity, and the null
        // result below shows that no browser intent was sent.
        Intent signIn = new Intent().putExtra(WebActivity.TITLE_KEY, "每日签到").putExtra(WebActivity.URL_KEY, "");
        WebActivity saved = Robolectric.buildActivity(WebActivity.class, signIn).setup().get();
        // With the sign-in title and an empty URL, the saved file is still what loads.
        assertEquals("file://" + new File(AppConfig.getInstance().downloadPath, "signIn.html").getAbsolutePath(), shadowOf(saved.webView).getLastLoadedUrl());
        saved.onOptionsItemSelected(new RoboMenuItem(com.ws.community.R.id.action_browser));
        assertNull(shadowOf(saved).getNextStartedActivity());
    }

    @Test
    public void theBridgeServesOnlyTheAppsOwnPages() {
        Intent outside = new Intent().putExtra(WebActivity.TITLE_KEY, "商城").putExtra(WebActivity.URL_KEY, "http://www.goods-store.example/item.aspx");
        WebActivity shop = Robolectric.buildActivity(WebActivity.class, outside).setup().get();
        ((JsBridge) shadowOf(shop.webView).getJavascriptInterface("community")).toLogin("");
        settle();
        assertNull(shadowOf(shop).getNextStartedActivity());

        Intent own = new Intent().putExtra(WebActivity.TITLE_KEY, "关于我们").putExtra(WebActivity.URL_KEY, "http://community.example/aboutus.aspx");
        WebActivity about = Robolectric.buildActivity(WebActivity.class, own).setup().get();
        ((JsBridge) shadowOf(about.webView).getJavascriptInterface("community")).toLogin("");
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
