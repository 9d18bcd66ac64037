// Stand-in for the Hyphenate chat SDK (com.hyphenate, not served), whose chat server can't be
// had: it keeps the logged-in user in this process and accepts any login.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void login(final String username, String password, final EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            mainHandler.post(() -> callback.onError(101, "invalid user name"));
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        mainHandler.post(callback::onSuccess);
    }

    /**
     * The unbindToken argument is ignored in this stub, while the real SDK uses it to decide
     * whether to unbind the device's push token on logout.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        chatManager.clear();
        if (callback != null) {
            mainHandler.post(callback::onSuccess);
        }
    }
}
