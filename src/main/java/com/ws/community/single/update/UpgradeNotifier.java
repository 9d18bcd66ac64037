/*
 * Shows and updates one progress notification for the APK download through the system
 * NotificationManager. showProgressNotification has to be called first: it stores the manager in a
 * field and returns the builder, which updateProgress and showFinishNotification then change and
 * post again under the same slot id. Posting under an existing slot id replaces that notification
 * instead of adding another.
 */
package com.ws.community.single.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ws.community.main.LocationApplication;

public class UpgradeNotifier {
    private NotificationManager notificationManager;

    /**
     * A tap opens activityIntent if one is given, otherwise it sends broadcastIntent; the request
     * code and flags are both 0. The first post is not ongoing, and updateProgress makes it
     * ongoing.
     */
    public NotificationCompat.Builder showProgressNotification(final int slot, Intent activityIntent, Intent broadcastIntent, CharSequence ticker, CharSequence title, CharSequence text, int icon, int percentage) {
        Context context = LocationApplication.getAppInstance();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setTicker(ticker);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setProgress(100, percentage, false);
        PendingIntent pendingIntent;
        if(activityIntent != null)
            pendingIntent= PendingIntent.getActivity(context, 0, activityIntent, 0);
        else
            pendingIntent = PendingIntent.getBroadcast(context, 0, broadcastIntent,0);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(slot, notificationBuilder.build());
        return notificationBuilder;
    }

    public void updateProgress(final int slot, NotificationCompat.Builder notificationBuilder, CharSequence text, int percentage) {
        NotificationCompat.Builder builder = notificationBuilder.setContentText(text).setProgress(100, percentage, false);
        // While the download runs, the notification is ongoing, so the user cannot dismiss it.
        builder.setAutoCancel(false).setOngoing(true);
        notificationManager.notify(slot, notificationBuilder.build());
    }

    /**
     * Cancels the slot, then posts it again at 100% with the install intent; it stays ongoing only
     * when isMust is true, and auto-cancel stays off so a tap does not remove it.
     */
    public NotificationCompat.Builder showFinishNotification(final int slot, NotificationCompat.Builder notificationBuilder, CharSequence ticker, CharSequence text, Intent intent, boolean isMust) {
        notificationManager.cancel(slot);
        notificationBuilder.setContentText(text).setProgress(100, 100, false);
        notificationBuilder.setAutoCancel(false).setOngoing(isMust);
        PendingIntent pendingIntent= PendingIntent.getActivity(LocationApplication.getAppInstance(), 0, intent, 0);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(slot, notificationBuilder.build());
        return notificationBuilder;
    }

    /**
     * Uses the manager stored by showProgressNotification, so it must be called after that method.
     */
    public void cancelNotification(int slot) {
        notificationManager.cancel(slot);
    }
}
