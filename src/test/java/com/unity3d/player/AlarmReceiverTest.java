/*
 * Runs UnityPlayerActivity under Robolectric and follows the path from sendNotification, through
 * an alarm, to the notification AlarmReceiver posts. It also checks that cancelNotification
 * suppresses one firing only. setUp builds a started activity and keeps the shadows of its alarm
 * and notification managers. fireNextAlarm fires the earliest queued alarm, then idles the main
 * looper so the broadcast is delivered before the assertions read the notification shadow.
 */
package com.unity3d.player;

import static com.unity3d.player.UnityPlayerActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Alarms fired as Android would, the receiver taken from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	UnityPlayerActivity activity;
	ShadowAlarmManager alarms;
	ShadowNotificationManager notifications;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		notifications = shadowOf(activity.getSystemService(NotificationManager.class));
	}

	void fireNextAlarm()
	{
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
	}

	@Test
	public void sendNotificationPostsTheMessageWhenTheAlarmFires()
	{
		int thirtyDays = 30 * 24 * 3600;
		activity.sendNotification("Stale", thirtyDays, 7);
		activity.sendNotification("Come back", thirtyDays, 7);
		// The delay is read as seconds. thirtyDays is 2,592,000; read as milliseconds that would
		// be about 43 minutes, far below the 2,505,600,000 ms (29 days) the trigger must exceed.
		assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis() + 29L * 24 * 3600 * 1000);

		fireNextAlarm();
		// Both calls used id 7, and one firing leaves exactly one notification, carrying the later
		// message.
		assertEquals(1, notifications.size());
		Notification notification = notifications.getNotification(7);
		assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertEquals(activity.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	@Test
	public void cancelledNotificationIsNotPostedAndTheNextOneIs()
	{
		activity.sendNotification("First", 30, 7);
		activity.cancelNotification(7);
		// The receiver finds id 7 in the cancel record, removes the record and returns without
		// posting. Because the record is removed, the second send of id 7 below does show.
		fireNextAlarm();
		assertEquals(0, notifications.size());

		activity.sendNotification("Second", 30, 7);
		fireNextAlarm();
		assertEquals("Second", notifications.getNotification(7).extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
