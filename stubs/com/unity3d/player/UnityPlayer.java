package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view, which is not rebuilt here: a plain FrameLayout
 * that logs every call the host makes into the engine under the tag "UnityPlayer", so a run
 * or a test can read what reached Unity.
 */
public class UnityPlayer extends FrameLayout {

	public static final String TAG = "UnityPlayer";
	public static Activity currentActivity;

	public UnityPlayer(Context context)
	{
		super(context);
		currentActivity = (Activity) context;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String argument)
	{
		// Only logs; the real engine delivers the message to the named GameObject's method.
		Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + argument);
	}

	public void quit() { Log.i(TAG, "quit"); }
	public void pause() { Log.i(TAG, "pause"); }
	public void resume() { Log.i(TAG, "resume"); }
	public void lowMemory() { Log.i(TAG, "lowMemory"); }
	public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }
	public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged " + newConfig); }

	public boolean injectEvent(InputEvent event)
	{
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
