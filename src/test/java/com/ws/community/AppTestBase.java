package com.ws.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.controller.UMSocialService;
import com.ws.community.single.ShareHelper;
import com.ws.community.single.update.UpgradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend replacement started from the sample seed, with the JVM's
 * proxy setting pointed at it so the app's hosts reach it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(seedPath(), 0);
        backend.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        connectWifi();
        startProcess();
    }

    /** What a new process starts without: the singletons the app keeps between screens. */
    private static void startProcess() {
        ShareHelper.clearInstance();
        UpgradeManager.clearInstance();
        EMClient.getInstance().logout(true, null);
        UMSocialService.setShareResult(UMSocialService.NOT_AVAILABLE);
    }

    /** The device is on a Wi-Fi network; its networks report their type names as a real one's do. */
    private static void connectWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
        }
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }

    protected String seedPath() {
        return "stubs/backend/seed.json";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Restarts the backend replacement from a copy of the seed that the test changes. */
    protected void restartBackend(Consumer<JSONObject> change) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath())), StandardCharsets.UTF_8));
        change.accept(data);
        File changed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed-changed.json");
        Files.write(changed.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        backend.stop();
        backend = new BackendServer(changed.getAbsolutePath(), 0);
        backend.start();
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    /** Lets the device's clock move on a little and runs the main thread's work that is due. */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main thread's work until the condition holds, while background requests finish. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            tick();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the work going on settle: the main thread idles for a while with nothing new to do. */
    protected void settle() {
        for (int i = 0; i < 30; i++) {
            tick();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a material list dialog. */
    protected void chooseListItem(MaterialDialog dialog, int index) {
        RecyclerView list = dialog.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        settle();
    }

    /** The view of the fragment added with the tag. */
    protected static View fragmentView(android.support.v4.app.FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
