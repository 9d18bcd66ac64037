/*
 * Chat setup for the Hyphenate SDK built on BaseChatApplication. It registers a message listener
 * after the base listeners. Ordinary messages go to the notifier only while no activity is tracked
 * in the list kept by addActivity and removeActivity, and command messages are rebroadcast and
 * shown as toasts. It also supplies the notification title, ticker, text and ChatActivity launch
 * intent, keeps a contact map loaded lazily from ChatDataModel and dropped on logout, and reads an
 * optional choice object from a message's msgtype attribute.
 */
package com.ws.hxchat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EasyUtils;
import com.ws.hxchat.activity.ChatActivity;
import com.ws.hxchat.base.app.BaseChatApplication;
import com.ws.hxchat.base.model.ChatModelContract;
import com.ws.hxchat.base.model.MessageNotifier;
import com.ws.hxchat.utils.MessageFormatter;
import com.ws.hxchat.utils.UserUtils;
import com.ws.hxchat.db.DatabaseHelper;
import com.ws.hxchat.db.domain.User;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.ws.community.R;

public class ChatController extends BaseChatApplication {

    /**
     * When this is null or empty, getContacts reloads it from ChatDataModel.
     */
    private Map<String, User> userCache;
    protected EMMessageListener messageListener = null;  // 监听新消息的
    /**
     * Holds the tracked activities, newest first and each at most once; while any is present, new
     * messages raise no notification.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public ChatModelContract getModel() {
        return getChatModel();
    }

    public void addActivity(Activity activity) {
        if (!this.activities.contains(activity)) {
            this.activities.add(0, activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (this.activities.contains(activity)) {
            this.activities.remove(activity);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        registerMessageListener();
    }

    protected void registerMessageListener() {
        messageListener = new EMMessageListener() {
            // Created and registered on appContext on the first command message, then reused for
            // every later one.
            private BroadcastReceiver receiver = null;

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // notify only when no activity is registered
                    if (activities.size() > 0) {
                    } else {
                        // Each message in the batch is passed on separately, so three messages
                        // give three onNewMessage calls.
                        getInstance().getNotifier().onNewMessage(message);
                    }
                }
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    final String action = cmdMsgBody.action();//获取自定义action
                    // The filter and the broadcast below use the same action, so the broadcast
                    // comes back to this listener's receiver, which toasts the action text.
                    IntentFilter cmdFilter = new IntentFilter("hyphenate.demo.cmd.toast");
                    if (receiver == null) {
                        receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                Toast.makeText(appContext, intent.getStringExtra("cmd_value"), Toast.LENGTH_SHORT).show();
                            }
                        };
                        appContext.registerReceiver(receiver, cmdFilter);
                    }
                    Intent broadcastIntent = new Intent("hyphenate.demo.cmd.toast");
                    // Concatenating with an empty string turns a null action into the text "null".
                    broadcastIntent.putExtra("cmd_value", "" + action);
                    appContext.sendBroadcast(broadcastIntent, null);
                }
            }
        };
        // From here the SDK delivers incoming messages to the listener above.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 通知栏显示方式配置
     */
    @Override
    protected MessageNotifier.NotificationProvider createNotificationProvider() {
        return new MessageNotifier.NotificationProvider() {
            @Override
            public String getTitle(EMMessage message) {
                return appContext.getResources().getString(R.string.app_name);
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return 0;
            }

            @Override
            public String getTicker(EMMessage message) {
                String ticker = MessageFormatter.getMessageText(message, appContext);
                if (message.getType() == EMMessage.Type.TXT) {
                    // Text messages have every bracketed run of two or three characters replaced;
                    // for example, "hi[ab]" becomes "hi[表情]".
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                String user = message.getFrom();
                // Single-chat senders are shown by nickname, while group and other chat types show
                // the raw sender id, giving for example "nick: hello".
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    user = UserUtils.getUser(message.getFrom()).getNick();
                }
                return user + ": " + ticker;
            }

            @Override
            public String getContentText(EMMessage message, int fromUsersNum, int messageNum) {
                String user = message.getFrom();
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    user = UserUtils.getUser(message.getFrom()).getNick();
                }
                // The content text is the sender label plus a fixed phrase; the user and message
                // counts are not used.
                return user + "发来一条消息给你";
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {

                Intent intent = new Intent(appContext, ChatActivity.class);
                EMMessage.ChatType chatType = message.getChatType();

                if (chatType == EMMessage.ChatType.Chat) { // single chat message
                    // 应该跳转到两人聊天界面
                    User fromUser = UserUtils.getUser(message.getFrom());

                    Bundle bundle = new Bundle();
                    // For a single chat, the sender's User goes in as a parcelable under
                    // message_to_userid, with chatType 1.
                    bundle.putParcelable("message_to_userid", fromUser);
                    intent.putExtras(bundle);
                    intent.putExtra("chatType", 1);
                } else { // group chat message
                    // message.getTo() is the group id

                    intent.putExtra("groupId", message.getTo());
                    // Only GroupChat gets chatType 2; other non-single types carry groupId but no
                    // chatType.
                    if (chatType == EMMessage.ChatType.GroupChat) {
                        intent.putExtra("chatType", 2);
                    }
                }
                return intent;
            }
        };
    }

    /**
     * 新消息提示框设置
     */
    @Override
    public MessageNotifier createNotifier() {
        return new MessageNotifier() {
            @Override
            public synchronized void onNewMessage(EMMessage message) {
                // Messages the chat manager marks as silent raise neither a notification nor an
                // alert.
                if (EMClient.getInstance().chatManager().isSlientMessage(message)) {
                    return;
                }
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    message.getFrom();
                } else {
                    message.getTo();
                }
                // The second argument is true exactly when the app is in the foreground.
                if (!EasyUtils.isAppRunningForeground(appContext)) {
                    sendNotification(message, false);
                } else {
                    sendNotification(message, true);
                }
                // alertUser runs after the notification for every non-silent message.
                alertUser(message);
            }
        };
    }

    @Override
    protected ChatModelContract createModel() {
        return new ChatDataModel(appContext);
    }

    public ChatDataModel getChatModel() {
        // The cast holds while model is the ChatDataModel that createModel returns.
        return (ChatDataModel) model;
    }

    /**
     * 获取内存中好友user list
     */
    public Map<String, User> getContacts() {
        // An empty map is treated like a missing one, so an empty contact list is reloaded on each
        // call.
        if (userCache == null || userCache.size() == 0) {
            model.getPackageName();
            userCache = getChatModel().loadUsers();
        }
        if (userCache == null) {
            // A null load gives a fresh empty map that is not kept in userCache.
            return new Hashtable<>();
        }
        return userCache;
    }

    /**
     * 设置好友user list到内存中
     */
    public void setContacts(Map<String, User> userCache) {
        this.userCache = userCache;
    }

    public void saveUser(User user) {
        // The user is written to the database first, then into the in-memory map, which
        // getContacts loads if it is not cached yet.
        DatabaseHelper.getInstance().saveUser(user);
        getContacts().put(user.getUsername(), user);
    }

    @Override
    public void logout(EMCallBack callback) {
        // The caller's callback is wrapped so local contacts are cleared before it hears of
        // success.
        super.logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Setting null forces the next getContacts call to reload.
                setContacts(null);
                getChatModel().clearUsers();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // A failure is handed on to the caller's callback.
            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress is handed on unchanged.
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    public boolean isChoiceMessage(EMMessage message) {
        try {
            // Any exception, such as a missing msgtype attribute, leaves the result false; it is
            // true only when msgtype has a choice key.
            JSONObject jssonObject = message.getJSONObjectAttribute("msgtype");
            if (jssonObject.has("choice")) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public String getChoiceTitle(EMMessage message) {
        String choiceTitle = "";
        try {
            JSONObject jsonObject = message.getJSONObjectAttribute("msgtype");
            if (jsonObject.has("choice")) {
                JSONObject choiceJsonObject = jsonObject.getJSONObject("choice");
                // For msgtype {"choice":{"title":"Pick"}} this gives "Pick"; missing keys or any
                // exception leave the empty string.
                choiceTitle = choiceJsonObject.getString("title");
            }
        } catch (Exception e) {

        }

        return choiceTitle;
    }

}
