/*
 * Drives UnityPlayerActivity through Robolectric and checks what it hands to Unity, what it starts
 * and what it shows. Each test gets a freshly set-up activity. unity reads back the log under
 * UnityPlayer.TAG. sent builds the line that a UnitySendMessage to the WebelinxCMS object
 * produces, and answers strips that prefix to leave each message's argument. idle runs tasks
 * posted to the main looper, which is where ad loads report back.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

	ActivityController<UnityPlayerActivity> controller;
	UnityPlayerActivity activity;

	@Before
	public void setUp()
	{
		// FileProvider keeps the roots it first read for the whole run, so every test shares one.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	/** What reached Unity, a line a call, as the stand-in logs it. */
	static List<String> unity()
	{
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			calls.add(item.msg);
		}
		return calls;
	}

	/** The arguments of each message that Unity got for this method, in order. */
	static List<String> answers(String method)
	{
		List<String> answers = new ArrayList<>();
		for (String call : unity()) {
			// The prefix ends with the space after the method name. So SetPath matches
			// "UnitySendMessage WebelinxCMS SetPath /a.png" and yields /a.png, but does not match
			// a method whose name merely begins with SetPath.
			if (call.startsWith(sent(method, ""))) {
				answers.add(call.substring(sent(method, "").length()));
			}
		}
		return answers;
	}

	static String sent(String method, String argument)
	{
		return "UnitySendMessage WebelinxCMS " + method + " " + argument;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsPlayerAndBannerAndFollowsTheLifecycle()
	{
		assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(activity.mUnityPlayer.isFocused());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
		assertTrue(activity.bannerLayout.getChildAt(0) instanceof AdView);
		// This is the exact order of calls during setup: focus, the CMS-ready message, resume,
		// then user interaction turned on. The indices checked below depend on it.
		assertEquals(Arrays.asList("windowFocusChanged true", sent("onCMSReady", "true"), "resume", sent("TurnOnUserInteraction", "")), unity());

		controller.pause();
		assertFalse(WebelinxAdManager.inApp);
		assertEquals("pause", unity().get(4));
		controller.resume();
		assertTrue(WebelinxAdManager.inApp);
		assertEquals(sent("TurnOnUserInteraction", ""), unity().get(6));

		activity.finish();
		controller.pause();
		// finish followed by pause already sends quit once, and destroy sends it a second time, so
		// the count is checked at both points.
		assertEquals(1, Collections.frequency(unity(), "quit"));
		controller.stop().destroy();
		assertEquals(2, Collections.frequency(unity(), "quit"));
	}

	@Test
	public void inputAndSystemEventsReachThePlayer()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		activity.dispatchTouchEvent(touch);
		activity.dispatchGenericMotionEvent(touch);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		activity.onLowMemory();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		activity.onWindowFocusChanged(false);

		List<String> calls = unity();
		// Five events are injected: key down, key up, the multiple-character key event, the touch,
		// and the generic motion.
		assertEquals(5, calls.stream().filter(c -> c.startsWith("injectEvent")).count());
		assertTrue(calls.stream().anyMatch(c -> c.contains("ACTION_MULTIPLE")));
		// Three memory calls yield two lowMemory entries, so one of the three is expected not to
		// be passed on.
		assertEquals(2, Collections.frequency(calls, "lowMemory"));
		// Robolectric's configurationChange recreates the activity unless the activity handles the
		// change itself. Getting the same instance back shows the change reached the running
		// activity.
		assertSame(activity, controller.get());
		assertTrue(calls.stream().anyMatch(c -> c.startsWith("configurationChanged") && c.contains("land")));
		assertEquals("windowFocusChanged false", calls.get(calls.size() - 1));
	}

	@Test
	public void rewardedAdRewardsAndTheNextIsLoadedOnDismissal()
	{
		activity.rewardAM();
		// The next ad is still loading: this call shows nothing and sends nothing.
		activity.rewardAM();
		assertEquals(1, Collections.frequency(unity(), sent("onRewarded", "")));
		// Running the posted load makes the next rewarded ad ready, so the third call rewards
		// again.
		idle();
		activity.rewardAM();
		assertEquals(2, Collections.frequency(unity(), sent("onRewarded", "")));
	}

	@Test
	public void shareToAllOpensChooserAndReportsEachResult()
	{
		File image = new File(Environment.getExternalStorageDirectory(), "in.png");
		activity.ShareToAll(image.getPath(), "look");

		// The chooser is read with getNextStartedActivityForResult because it was started for a
		// result, which is what lets receiveResult deliver to it below.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// A file under external storage maps to the content URI root named external, followed by
		// its path inside that directory, here in.png.
		assertEquals(Uri.parse("content://" + activity.getPackageName() + "/external/in.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_FIRST_USER, null);
		List<String> calls = unity();
		// RESULT_OK, RESULT_CANCELED and any other code (here RESULT_FIRST_USER) map, in that
		// order, to SHARE_OK, SHARE_CANCEL and SHARE_ERROR. Each is sent as the latest message.
		assertEquals(Arrays.asList(sent("SaveToAllShared", "SHARE_OK"), sent("SaveToAllShared", "SHARE_CANCEL"), sent("SaveToAllShared", "SHARE_ERROR")),
			calls.subList(calls.size() - 3, calls.size()));
	}

	@Test
	public void saveToSdCreatesTheFolderThenSavesIntoIt() throws Exception
	{
		byte[] png = {1, 2, 3, 4};
		File source = new File(activity.getCacheDir(), "shot.png");
		Files.write(source.toPath(), png);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), activity.getString(R.string.app_name));
		// The app's folder under DCIM must not exist yet, so the first SaveToSD is the call that
		// creates it. The second call then saves into a folder that already exists.
		assertFalse(folder.exists());

		activity.SaveToSD(source.getPath(), "pic");
		assertTrue(folder.isDirectory());
		activity.SaveToSD(source.getPath(), "pic");

		List<String> paths = answers("SetPath");
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		assertEquals(2, paths.size());
		assertEquals(2, inserts.size());
		for (int i = 0; i < 2; i++) {
			// Each reported path must lie in that folder and be named Image_ followed by eight
			// digits, an underscore, six digits and .png. The file must hold the source's four
			// bytes unchanged, and the matching MediaStore insert must record the same path in its
			// DATA column.
			assertTrue(paths.get(i), paths.get(i).matches(folder.getPath() + "/Image_\\d{8}_\\d{6}\\.png"));
			assertArrayEquals(png, Files.readAllBytes(new File(paths.get(i)).toPath()));
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(i).getUri());
			assertEquals(paths.get(i), inserts.get(i).getContentValues().getAsString(MediaStore.Images.Media.DATA));
		}
	}

	@Test
	public void showAlertToastsTheMessage()
	{
		activity.ShowAlert("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesToTwitterAndInstagramWhenInstalled()
	{
		String[] apps = {"com.twitter.android", "com.instagram.android"};
		for (String app : apps) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = app;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
		String path = new File(Environment.getExternalStorageDirectory(), "in.png").getPath();
		for (int i = 0; i < apps.length; i++) {
			if (i == 0) {
				activity.ShareToTwitter(path, "tweet");
			} else {
				activity.ShareToInstagram(path, "post");
			}
			// Installing both packages first is what turns these calls into a started share
			// instead of a toast.
			Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(apps[i], share.getPackage());
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals(Uri.parse("content://" + activity.getPackageName() + "/external/in.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(i == 0 ? "tweet" : "post", share.getStringExtra(Intent.EXTRA_TEXT));
			// The read-URI grant is required because the receiving app gets a content URI it could
			// not otherwise open.
			assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		}
	}

	@Test
	public void shareToAnAppNotInstalledOnlyToasts()
	{
		activity.ShareToTwitter("/tmp/in.png", "tweet");
		assertEquals("Twitter not installed.", ShadowToast.getTextOfLatestToast());
		activity.ShareToInstagram("/tmp/in.png", "post");
		assertEquals("Instagram not installed.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void getNativeIdSendsTheNativeAdId()
	{
		activity.getNativeId();
		// The value sent must equal the nativeFB string resource, looked up from the activity's
		// own resources.
		assertTrue(unity().contains(sent("NativeAdsResults", activity.getString(R.string.nativeFB))));
	}

	@Test
	public void hideAndShowBanner()
	{
		// The latest dialog is the banner dialog created during setup. Holding this reference
		// shows that hideBanner and showBanner toggle that same dialog rather than creating a new
		// one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		activity.hideBanner();
		assertFalse(dialog.isShowing());
		activity.showBanner("");
		assertTrue(dialog.isShowing());
	}
}
