/*
 * Checks how UnityPlayerActivity's action calls use the interstitial kept by WebelinxAdManager,
 * reached through the manager that getInstance returns after setup. By the end of setup the first
 * load has run, so an ad is ready at the start of each test. Showing the ad clears it, and the
 * replacement stays pending until idle runs the main looper.
 */
package com.unity3d.player;

import static com.unity3d.player.UnityPlayerActivityTest.idle;
import static com.unity3d.player.UnityPlayerActivityTest.answers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Actions and ads, through the activity and the ad manager it creates. */
@RunWith(RobolectricTestRunner.class)
public class WebelinxAdManagerTest {

	ActivityController<UnityPlayerActivity> controller;
	UnityPlayerActivity activity;

	@Before
	public void setUp()
	{
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void isActionLoadedAnswersFromTheAd()
	{
		assertTrue(WebelinxAdManager.getInstance().isAdReady(activity.getString(R.string.Ad)));
		activity.isActionLoaded("Click");
		activity.isActionLoaded("Save");
		activity.isActionLoaded("Reward");
		WebelinxAdManager.getInstance().showAd(activity);
		activity.isActionLoaded("video");
		activity.isActionLoaded("Share");
		activity.isActionLoaded("Reward");
		// Six calls give three answers. Both Ready answers come before showAd and NotReady comes
		// after it, because showing cleared the ad and its replacement has not loaded yet.
		assertEquals(Arrays.asList("Ready#video", "Ready#Save", "NotReady#video"), answers("isActionLoadedResult"));
	}

	@Test
	public void startActionShowsTheAdOrSaysItWaited()
	{
		final List<String> events = new ArrayList<>();
		// The manager holds a single interstitial listener, so this one replaces the activity's
		// and records the events instead.
		WebelinxAdManager.getInstance().setInterstitialAdListener(new WebelinxAdManager.InterstitialAdListener() {
			@Override public void onInterstitialShow(String adTag) { events.add("show " + adTag); }
			@Override public void onInterstitialClose(String adTag) { events.add("close " + adTag); }
			@Override public void onInterstitialLoaded(String adTag) { events.add("loaded " + adTag); }
		});
		activity.startAction("Reward");
		assertTrue(events.isEmpty());
		activity.startAction("Click");
		// Reward shows nothing. Click shows the ad and closes it within the same call, because
		// show runs its callbacks synchronously.
		assertEquals(Arrays.asList("show Ad", "close Ad"), events);
		// The next ad is still loading.
		activity.startAction("Click");
		activity.startAction("Save");
		// Two calls made while the next ad is loading yield a single AdDidWait with an empty
		// argument.
		assertEquals(Collections.singletonList(""), answers("AdDidWait"));
		idle();
		assertEquals("loaded Ad", events.get(events.size() - 1));
		// One line under the Ads tag means only the one show took place.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());

		activity.startAction("Exit");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closingTheExitAdFinishesOnlyWhenExitingAndTheRewardVideoPays()
	{
		activity.onInterstitialClose(activity.getString(R.string.ExitAd));
		assertFalse(activity.isFinishing());
		// exitApp decides whether closing the exit ad finishes the activity.
		activity.exitApp = true;
		activity.onInterstitialClose(activity.getString(R.string.ExitAd));
		assertTrue(activity.isFinishing());
		activity.onInterstitialClose(activity.getString(R.string.RewardVideo));
		assertEquals(Collections.singletonList(activity.getString(R.string.reward_amount)), answers("RewardFinished"));
	}

	@Test
	public void noAdShowsWhileTheActivityIsPaused()
	{
		controller.pause();
		// While the activity is paused, inApp is false, so showAd returns before touching the
		// loaded ad. The ad stays ready and the activity reports that it waited.
		activity.startAction("video");
		assertTrue(WebelinxAdManager.getInstance().isAdReady(activity.getString(R.string.Ad)));
		assertEquals(Collections.singletonList(""), answers("AdDidWait"));
	}
}
