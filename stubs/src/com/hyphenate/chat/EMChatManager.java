// Stand-in for the Hyphenate chat SDK (com.hyphenate, not served), whose chat server can't be
// had: conversations live in this process, and a sent message is stored in its conversation and
// handed to the registered listeners on the main thread, as the server would deliver it to the
// user logged in here.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    EMChatManager() {
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void loadAllConversations() {
        // Everything is already in memory.
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    synchronized void clear() {
        conversations.clear();
    }

    public boolean isSlientMessage(EMMessage message) {
        return message.getBooleanAttribute("em_ignore_notification", false);
    }

    public void sendMessage(final EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        String peer = message.getTo() != null && message.getTo().equals(me) ? message.getFrom() : message.getTo();
        final List<EMMessageListener> targets;
        synchronized (this) {
            getConversation(peer).appendMessage(message);
            targets = new ArrayList<>(listeners);
        }
        mainHandler.post(() -> {
            List<EMMessage> messages = Collections.singletonList(message);
            for (EMMessageListener listener : targets) {
                if (message.getType() == EMMessage.Type.CMD) {
                    listener.onCmdMessageReceived(messages);
                } else {
                    listener.onMessageReceived(messages);
                }
            }
        });
    }
}
