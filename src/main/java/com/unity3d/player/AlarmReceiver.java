package com.unity3d.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Receives the alarm that sendNotification schedules and posts its notification under
 * idNotification, unless cancelNotification recorded that id; the record is then cleared, so a
 * later notification of the same id shows again.
 */
public class AlarmReceiver extends BroadcastReceiver {

	static final String CHANNEL_ID = "notifications";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// An absent extra gives id 0. The id also keys the cancel record, the tap intent and the
		// posted notification.
		int notId = intent.getIntExtra("idNotification", 0);
		SharedPreferences settings = context.getSharedPreferences("notifikacijaCancel", Context.MODE_PRIVATE);
		if (settings.getBoolean(Integer.toString(notId), false)) {
			// commit writes before returning, so the record is gone before this alarm ends.
			settings.edit().remove(Integer.toString(notId)).commit();
			return;
		}

		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 a notification needs a channel, or it is not shown.
			mNM.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Tapping the notification opens the game.
		Intent open = new Intent(context, UnityPlayerActivity.class);
		// The request code notId gives each id its own PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notId, open, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setSmallIcon(R.mipmap.app_icon)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText(intent.getStringExtra("alarm_message"))
			.setAutoCancel(true)
			.setContentIntent(contentIntent);
		// Posting under an id already shown replaces that notification.
		mNM.notify(notId, builder.build());
	}
}
