/*
 * Exercises the chat layer in three tests. The first sends a private message from the chat screen.
 * The second handles an incoming text and a command message while no chat screen is open. The
 * third reads back and then clears the cached contacts. ChatController's single instance holds
 * those contacts, and the tests empty its cache with setContacts(null) so that getContacts must
 * return what UserDao saved. Messages are handed to the chat client's chat manager, and the
 * results are read from the notification manager and the toasts.
 */
package com.ws.hxchat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.ws.community.AppTestBase;
import com.ws.community.R;
import com.ws.community.TestApp;
import com.ws.community.activity.LoginActivity;
import com.ws.hxchat.activity.ChatActivity;
import com.ws.hxchat.db.UserDao;
import com.ws.hxchat.db.domain.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    /**
     * The instance is cast to ChatController to reach its contact methods.
     */
    private static ChatController chat() {
        return (ChatController) ChatController.getInstance();
    }

    /**
     * A chat user with a username and a nickname; the chat screen takes it as a parcelable extra.
     */
    private static User user(String name, String nick) {
        User user = new User(name);
        user.setNick(nick);
        return user;
    }

    @Test
    public void privateMessageIsSentAndShownAndTheUserKept() {
        TestApp.login(this, "zhangsan");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra(ChatActivity.USER_KEY, user("lisi", "李四"))).setup();
        ChatActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("你好，周末一起跑步吗");
        // Sending must add one row to the message list, prefixed with 我, and must keep the partner
        // in the contacts under its username.
        activity.findViewById(R.id.btn_send).performClick();
        settle();
        ListView messages = activity.findViewById(R.id.message_list);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("我: 你好，周末一起跑步吗", messages.getAdapter().getItem(0));
        assertEquals("李四", chat().getContacts().get("lisi").getNick());
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra(ChatActivity.USER_KEY, user("wangwu", "王五"))).setup();
        assertEquals("王五", chat().getContacts().get("wangwu").getNick());   // a second partner too
    }

    @Test
    public void incomingMessageWithoutAScreenRaisesTheNotificationAndCommandsToast() {
        TestApp.login(this, "zhangsan");
        new UserDao(RuntimeEnvironment.getApplication()).saveUsers(Arrays.asList(user("lisi", "李四")));
        // The cache is cleared so that the nickname in the notification has to come from the user
        // just saved.
        chat().setContacts(null);
        // The message is addressed to the logged-in user but marked as from another user, then
        // passed to sendMessage; the checks below require it to be handled as received.
        EMMessage message = EMMessage.createTxtSendMessage("明天见", "zhangsan");
        message.setFrom("lisi");
        EMClient.getInstance().chatManager().sendMessage(message);
        settle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The ticker joins the sender's nickname and the text, and the content intent reopens
        // ChatActivity with the sender as a User extra.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("李四: 明天见", notification.tickerText.toString());
        assertEquals("邻里社区", shadowOf(notification).getContentTitle().toString());
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("lisi", ((User) launch.getParcelableExtra("message_to_userid")).getUsername());

        // A command message carries its text in an EMCmdMessageBody, and that text must appear as
        // a toast.
        EMMessage command = EMMessage.createSendMessage(EMMessage.Type.CMD);
        command.setTo("zhangsan");
        command.addBody(new EMCmdMessageBody("新的系统消息"));
        EMClient.getInstance().chatManager().sendMessage(command);
        settle();
        assertEquals("新的系统消息", lastToast());
    }

    @Test
    public void contactsAreReadBackAndClearedOnLogout() {
        TestApp.login(this, "zhangsan");
        new UserDao(RuntimeEnvironment.getApplication()).saveUser(user("wangwu", "王五"));
        chat().setContacts(null);
        assertEquals("王五", chat().getContacts().get("wangwu").getNick());

        LoginActivity settings = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("KEY_FUNTION", 24)).setup().get();
        // Logging out from the settings screen must leave the contacts cache empty.
        settings.findViewById(R.id.btn_login_out).performClick();
        settle();
        assertTrue(chat().getContacts().isEmpty());
    }
}
