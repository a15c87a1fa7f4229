/*
 * Hosts UnityPlayerActivity under Robolectric as a command-line program. main runs this class's
 * single test through JUnit and exits with 0 only when it passed. run passes standard input to
 * invoke one line at a time and idles the main looper after each call so posted callbacks land. It
 * then prints what changed: a new toast, the banner dialog's visibility, and any started
 * activities, formatted by describe. When input ends it fires every remaining alarm and prints the
 * notifications left posted.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The start: runs UnityPlayerActivity under Robolectric and does Unity's part. Each line of
 * standard input is one call as Unity's scripts make it, the method's name, a space, then its
 * arguments separated by "|", invoked by name on the activity as JNI does. What reaches Unity
 * is printed from the log. External storage is target/sdcard.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	public static void main(String[] args)
	{
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// Robolectric's media provider refuses the _data column that legacy storage (target 29) takes.
		System.setProperty("robolectric.installFakeMediaProvider", "false");
		// Running through JUnitCore lets RobolectricTestRunner, named on the class, build the
		// Android environment that run needs.
		Result result = new JUnitCore().run(UnityHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception
	{
		// Sending ShadowLog to standard output is how the logged calls that reach Unity get
		// printed.
		ShadowLog.stream = System.out;
		Path sdcard = Paths.get("target/sdcard").toAbsolutePath();
		ShadowEnvironment.setExternalStorageDirectory(sdcard);
		ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		Toast lastToast = null;
		// Starts as true so that the banner already showing after setup is not printed; only later
		// changes are.
		boolean bannerShown = true;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.trim().isEmpty()) {
				continue;
			}
			// Splits once, on the first space. For example, "sendNotification Hi|60|3" gives the
			// name sendNotification and the values Hi, 60 and 3. The -1 limit keeps trailing empty
			// fields, so "f a|" passes two values: a and an empty string.
			String[] call = line.trim().split(" ", 2);
			System.out.println("> " + line);
			// A failing call is printed and the loop carries on. An InvocationTargetException is
			// unwrapped to what the method itself threw; anything else, such as no matching method
			// or an int that does not parse, is reported as the call failing.
			try {
				invoke(activity, call[0], call.length > 1 ? call[1].split("\\|", -1) : new String[0]);
			} catch (InvocationTargetException e) {
				System.out.println("exception: " + e.getCause());
			} catch (Exception e) {
				System.out.println("call failed: " + e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Toasts are compared by identity, so a new toast with the same text as the last one
			// is still printed.
			if (ShadowToast.getLatestToast() != lastToast) {
				lastToast = ShadowToast.getLatestToast();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (activity.dialog.isShowing() != bannerShown) {
				bannerShown = activity.dialog.isShowing();
				System.out.println("banner: " + (bannerShown ? "shown" : "hidden"));
			}
			// Drains every activity started since the previous line, so each one is printed once.
			for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
				System.out.println("started: " + describe(started));
			}
		}

		// Time passes: every alarm still scheduled fires.
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		// The loop ends only when no alarm is queued, so it relies on fireAlarm removing each
		// alarm it fires. Idling after each firing delivers that broadcast before the next alarm
		// fires.
		for (ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm(); alarm != null; alarm = alarms.peekNextScheduledAlarm()) {
			alarms.fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (StatusBarNotification posted : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
			System.out.println("notification " + posted.getId() + ": " + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		controller.pause().stop().destroy();
	}

	/**
	 * Finds the method by name and argument count, searching from the activity's own class up
	 * through its superclasses, non-public methods included, and takes the first match. With
	 * overloads of equal arity, the choice follows getDeclaredMethods' order, which Java leaves
	 * unspecified. int parameters are parsed from trimmed text; every other parameter receives the
	 * raw string.
	 */
	static void invoke(UnityPlayerActivity activity, String name, String[] values) throws Exception
	{
		for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				Class<?>[] parameters = method.getParameterTypes();
				if (method.getName().equals(name) && parameters.length == values.length) {
					Object[] arguments = new Object[values.length];
					for (int i = 0; i < values.length; i++) {
						arguments[i] = parameters[i] == int.class ? (Object) Integer.parseInt(values[i].trim()) : values[i];
					}
					method.setAccessible(true);
					method.invoke(activity, arguments);
					return;
				}
			}
		}
		throw new NoSuchMethodException(name + " with " + values.length + " arguments");
	}

	static String describe(Intent intent)
	{
		// A chooser is described by the intent it wraps, recursively, so the output shows what is
		// actually being shared.
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			return "chooser of " + describe((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
		}
		return intent + " stream=" + intent.getParcelableExtra(Intent.EXTRA_STREAM) + " text=" + intent.getStringExtra(Intent.EXTRA_TEXT);
	}
}
