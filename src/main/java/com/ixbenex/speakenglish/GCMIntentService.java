/*
 * register and unregister are called directly and keep the prefs in step with PushRegistrar.
 * onHandleIntent turns each delivered intent's "message" extra into a single notification on the
 * "push" channel.
 */
package com.ixbenex.speakenglish;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evtetro.simplegae.util.PrefsStore;

import push.PushRegistrar;

/**
 * Registers with the push service, keeping the id under "dev.id", and shows each message it
 * delivers as a notification, which vibrates when "notif.vibrate" is set.
 */
public class GCMIntentService extends IntentService {

	public GCMIntentService() {
		super("GCMIntentService");
	}

	public static void register(final Context context) {
		PrefsStore.getPreferences(context).edit().putString("dev.id", PushRegistrar.register()).commit();
	}

	public static void unregister(final Context context) {
		PushRegistrar.unregister();
		PrefsStore.getPreferences(context).edit().remove("dev.id").commit();
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists is allowed, so this runs on every message.
		manager.createNotificationChannel(new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		// A missing "message" extra gives a notification with no text.
		final Notification.Builder builder = new Notification.Builder(this, "push").setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name)).setContentText(intent.getStringExtra("message")).setAutoCancel(true);
		if (PrefsStore.getPreferences(this).getBoolean("notif.vibrate", false)) {
			// Vibrates at once, for 300 ms.
			builder.setVibrate(new long[] { 0, 300 });
		}
		// The fixed id 1 makes each new message replace the previous notification.
		manager.notify(1, builder.build());
	}
}
