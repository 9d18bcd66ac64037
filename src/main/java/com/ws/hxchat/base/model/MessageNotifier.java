/*
 * Posts a single notification for incoming chat messages, built from the NotificationProvider
 * given in init, which must run before any other call. Each call to sendNotification replaces that
 * same notification and raises a running message count. reset sets the count back to zero and
 * cancels the notification.
 */
package com.ws.hxchat.base.model;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.ws.community.R;

/**
 * Tells the user about new chat messages with a notification whose title, ticker, text, icon and
 * launch intent come from the NotificationProvider.
 */
public abstract class MessageNotifier {

	/**
	 * One id serves both the notification and its pending intent, so each new message replaces the
	 * one shown.
	 */
	public static final int NOTIFY_ID = 341;

	public interface NotificationProvider {
		String getTitle(EMMessage message);

		int getSmallIcon(EMMessage message);

		String getTicker(EMMessage message);

		String getContentText(EMMessage message, int fromUsersNum, int messageNum);

		Intent getLaunchIntent(EMMessage message);
	}

	protected Context appContext;
	protected NotificationProvider provider;
	private int messageCount;

	public void init(Context context, NotificationProvider provider) {
		this.appContext = context;
		this.provider = provider;
	}

	public abstract void onNewMessage(EMMessage message);

	public synchronized void sendNotification(EMMessage message, boolean isForeground) {
		// After three calls since the last reset, the provider is asked for text with 1 sender and
		// 3 messages; the sender count passed is always 1.
		messageCount++;
		// A provider icon of 0 falls back to the launcher icon.
		int icon = provider.getSmallIcon(message);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
				.setSmallIcon(icon != 0 ? icon : R.drawable.ic_launcher)
				.setContentTitle(provider.getTitle(message))
				.setTicker(provider.getTicker(message))
				.setContentText(provider.getContentText(message, 1, messageCount))
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		Intent intent = provider.getLaunchIntent(message);
		if (intent != null) {
			// FLAG_UPDATE_CURRENT puts the newest intent's extras into the existing pending
			// intent.
			builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFY_ID, builder.build());
	}

	/** A short vibration for the new message. */
	public void alertUser(EMMessage message) {
		Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200);
		}
	}

	public void reset() {
		messageCount = 0;
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFY_ID);
	}
}
