/*
 * Shows a one-to-one text conversation with the User passed in the intent and sends typed text to
 * that user. initView loads the user, stores it as a contact and builds the list. showConversation
 * rebuilds the whole list from the chat SDK's stored conversation whenever it is called: after a
 * send, on each resume and on each received message. The message listener and the controller's
 * activity registration are added in onResume and dropped in onPause, so both hold only while the
 * screen is in front.
 */
package com.ws.hxchat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ws.community.R;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.util.ToastUtils;
import com.ws.hxchat.ChatController;
import com.ws.hxchat.db.domain.User;
import com.ws.hxchat.utils.MessageFormatter;
import com.ws.hxchat.utils.UserUtils;

import java.util.List;

/**
 * A one-to-one chat with the user passed as "message_to_userid": the conversation and a box to
 * send a text message. The user is kept as a contact.
 */
public class ChatActivity extends BaseTitleActivity implements View.OnClickListener, EMMessageListener {

	public static final String USER_KEY = "message_to_userid";

	private User toUser;
	private ListView messageList;
	private EditText input;
	private ArrayAdapter<String> adapter;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chat);
		toUser = getIntent().getParcelableExtra(USER_KEY);
		// Without a user there is nothing to show, so the screen closes before any view or adapter
		// is set up.
		if (toUser == null) {
			finish();
			return;
		}
		toolbar.setTitle(toUser.getNick());
		((ChatController) ChatController.getInstance()).saveUser(toUser);
		messageList = findViewById(R.id.message_list);
		input = findViewById(R.id.et_comment);
		findViewById(R.id.btn_send).setOnClickListener(this);
		adapter = new ArrayAdapter<>(this, R.layout.item_chat_message, R.id.user_content);
		messageList.setAdapter(adapter);
		showConversation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((ChatController) ChatController.getInstance()).addActivity(this);
		EMClient.getInstance().chatManager().addMessageListener(this);
		showConversation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		((ChatController) ChatController.getInstance()).removeActivity(this);
		EMClient.getInstance().chatManager().removeMessageListener(this);
	}

	private void showConversation() {
		// The adapter stays null when initView finished early, and onResume still calls here, so
		// this guard keeps toUser from being read.
		if (adapter == null) {
			return;
		}
		adapter.clear();
		String me = EMClient.getInstance().getCurrentUser();
		for (EMMessage message : EMClient.getInstance().chatManager().getConversation(toUser.getUsername()).getAllMessages()) {
			// Own messages are labelled with the chat_me string; others get the contact's nick, or
			// the sender's user name when the sender isn't a contact, giving rows like "name:
			// text".
			String from = message.getFrom() != null && message.getFrom().equals(me)
					? getString(R.string.chat_me) : UserUtils.getUser(message.getFrom()).getNick();
			adapter.add(from + ": " + MessageFormatter.getMessageText(message, this));
		}
		messageList.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString().trim();
		if (text.isEmpty()) {
			ToastUtils.showToast(R.string.chat_empty);
			return;
		}
		if (!EMClient.getInstance().isLoggedInBefore()) {
			ToastUtils.showToast(R.string.chat_not_logged_in);
			return;
		}
		EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toUser.getUsername()));
		input.setText("");
		showConversation();
	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		showConversation();
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
	}

	@Override
	public void onMessageReadAckReceived(List<EMMessage> messages) {
	}

	@Override
	public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
	}

	@Override
	public void onMessageChanged(EMMessage message, Object change) {
	}
}
