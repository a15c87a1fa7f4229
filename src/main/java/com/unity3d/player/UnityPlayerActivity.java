/*
 * Hosts the Unity player as the activity's content and bridges it to Android services, with
 * results going back to the game through UnityPlayer.UnitySendMessage addressed to the
 * "WebelinxCMS" object. onCreate attaches the player and places a banner in a separate non-modal
 * dialog pinned to the top of the screen. It then registers the activity with the
 * WebelinxAdManager singleton for interstitial, reward and banner callbacks and starts loading a
 * rewarded ad. Public methods schedule alarms, save or share images, show toasts, toggle the
 * banner dialog and run ad actions, posting to the UI thread where they touch views. Lifecycle,
 * input, memory, configuration and focus events are forwarded to the player.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the three WebelinxAdManager listener interfaces; onCreate registers the activity with
 * the manager, and onResume registers it again.
 */
public class UnityPlayerActivity extends Activity implements WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.RewardAdListener, WebelinxAdManager.BannerAdListener {

	/**
	 * The player view; it becomes the content view and receives the forwarded input, lifecycle and
	 * memory events.
	 */
	protected UnityPlayer mUnityPlayer;
	String pom = "";
	/**
	 * Request code for the share chooser; onActivityResult matches it to report the share outcome
	 * to the game.
	 */
	public static int SHARE_REQUEST = 2901;
	/**
	 * Set only by showBanner and hideBanner, so it records which of the two ran last.
	 */
	boolean hidden = false;
	/**
	 * Application context stored statically once the player is attached; ShareToAll uses its
	 * package name as the FileProvider authority.
	 */
	static Context cont;
	String tmp;
	/**
	 * Resource id of the last action looked up by isActionLoaded or startAction; every call
	 * overwrites it.
	 */
	int resID;
        String lastActionName;
        /**
         * Attributes of the banner dialog's window, captured and edited in onCreate.
         */
        WindowManager.LayoutParams wlp;
      View bannerView;
      /**
       * Dialog holding the banner in its own window above the game; showBanner and hideBanner
       * toggle it and onDestroy dismisses it.
       */
      Dialog dialog;
	 /**
	  * When true, closing the interstitial tagged with the ExitAd string finishes the activity.
	  */
	 public boolean exitApp = false;
		/**
		 * Path and message of the latest ShareToTwitter or ShareToInstagram request.
		 */
		public String pomPath;
		public String pomMessage;
		/**
		 * Read from string resources in onCreate; exitID is compared with an action's resolved
		 * string in startAction.
		 */
		String exitID , flurryId;
		String imePozvanogBanera ;
	@Override protected void onCreate(Bundle savedInstanceState)
	{
                // Window features must be requested before any content is set on the window.
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	super.onCreate(savedInstanceState);
        // RGBX_8888 gives the window a 32-bit pixel format without an alpha channel.
        getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
                 // The player is passed only so the layout's parameters resolve; attachToRoot is
                 // false, so the layout ends up in the dialog instead of the player.
                 bannerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_test, mUnityPlayer, false);


                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Putting the banner in a dialog keeps it in a separate window above the game
                // rather than in the player's view tree.
                dialog = new Dialog(UnityPlayerActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                Window window = dialog.getWindow();
                if (window != null) {
                    wlp = window.getAttributes();
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it,
                    // NOT_FOCUSABLE keeps key input and focus on the player, and clearing
                    // DIM_BEHIND stops the game from being darkened.
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                   if (wlp != null) {
                        // Top gravity, full width and wrap-content height turn the full-screen
                        // dialog into a strip at the top of the screen sized to the banner.
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);
                    }

                    // The dialog's feature request must come before its setContentView, which
                    // follows.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                }
               // Not cancelable, so the back key doesn't close the banner; only hideBanner or
               // onDestroy does.
               dialog.setCancelable(false);
               dialog.setContentView(bannerLayout, layoutParams);
               dialog.show();
		// If the player can't be attached, a toast is shown and the activity finishes; the return
		// skips all ad setup that follows.
		try
		{
			setContentView(mUnityPlayer);
			mUnityPlayer.requestFocus();
			mUnityPlayer.windowFocusChanged(true);
		}catch (Exception e)
		{
			Toast.makeText(this, "Error ocurred, please try again.", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		cont = getApplicationContext();

        flurryId = getString(R.string.flurry_id);
        exitID = getString(R.string.Exit);

        // The constructed object is not kept; the code below and every later call reach the
        // manager through getInstance().
        new WebelinxAdManager(getApplicationContext());

        WebelinxAdManager.getInstance().setInterstitialAdListener(this);
        WebelinxAdManager.getInstance().setRewardAdListener(this);
        WebelinxAdManager.getInstance().setBannerAdListener(this);

                // Clears the inflated layout's children so the manager's banner view is its only
                // child.
                bannerLayout.removeAllViews();
               bannerLayout.addView( WebelinxAdManager.getInstance().getBanner(this));


        // Starts the first load early so an ad may already be cached when rewardAM is first
        // called.
        loadRewardedVideoAd();
        UnityPlayer.UnitySendMessage("WebelinxCMS", "onCMSReady", "true");


	}

         LinearLayout bannerLayout ;

	@Override
	protected void onStart()
        {
            super.onStart();

        }

        /**
         * Holds at most one loaded rewarded ad; it is null before the first load succeeds, after a
         * failed load and after an ad is dismissed.
         */
        private RewardedAd mRewardedVideoAd;

        /**
         * Loading is asynchronous with the ad unit id from the rewardVideoAM string; the callback
         * either stores the ad or clears the field, so rewardAM sees null until a load succeeds.
         */
        private void loadRewardedVideoAd() {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, getString(R.string.rewardVideoAM),
                adRequest, new RewardedAdLoadCallback() {
                  @Override
                  public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    mRewardedVideoAd = rewardedAd;
                  }
                  @Override
                  public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mRewardedVideoAd = null;
                  }
                });
        }

        /**
         * Shows the cached rewarded ad if one is loaded; otherwise it only starts a new load, so
         * that call shows nothing and sends no reward message.
         */
        public void rewardAM() {
              if (mRewardedVideoAd != null) {
                // The callback is set before show so that dismissal is caught; dismissal is the
                // only event with work to do.
                mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                  @Override
                  public void onAdShowedFullScreenContent() {
                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                  }

                  @Override
                  public void onAdDismissedFullScreenContent() {
                    // Drop the used ad and load the next one.
                    mRewardedVideoAd = null;
                    loadRewardedVideoAd();
                  }

                  @Override
                  public void onAdImpression() {
                  }
                });

                // The reward message is sent from the earned-reward listener, so the game hears of
                // it only when the ad library grants the reward, not when the ad merely shows or
                // closes.
                mRewardedVideoAd.show(UnityPlayerActivity.this, new OnUserEarnedRewardListener() {
                  @Override
                  public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "onRewarded", "");

                  }
                });

              } else {
                loadRewardedVideoAd();
              }
        }

	@Override
	protected void onDestroy ()
	{
		// Dismissing the banner dialog first keeps its window from staying attached to the
		// destroyed activity; then the player is shut down.
		dialog.dismiss();
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// onPause()/onResume() are forwarded to UnityPlayer.
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		// The manager's static inApp flag is false while the activity is paused and true again in
		// onResume.
		WebelinxAdManager.inApp = false;
		// When the activity is finishing, the player is shut down already at pause rather than
		// waiting for onDestroy.
		if(this.isFinishing()){
			mUnityPlayer.quit();
		}
	}
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		WebelinxAdManager.inApp = true;

	// Sent on every resume, including the first, so the game can turn user input back on.
	UnityPlayer.UnitySendMessage("WebelinxCMS", "TurnOnUserInteraction", "");

		// The listeners are set again on each resume so the manager's callbacks go to this
		// activity once it is back in the foreground.
		if(WebelinxAdManager.getInstance() != null) {
			WebelinxAdManager.getInstance().setInterstitialAdListener(this);
			WebelinxAdManager.getInstance().setRewardAdListener(this);
			WebelinxAdManager.getInstance().setBannerAdListener(this);
		}
	}

	@Override public void onStop()
	{

		super.onStop();
	}

	/**
	 * Sends the image at pathTmp with a text message through the system chooser; the outcome
	 * arrives in onActivityResult under SHARE_REQUEST.
	 */
	public void ShareToAll(String pathTmp, String message)
	{
		Log.v("Share", "Path: " + pathTmp);
		Log.v("Share", "Message: " + message);

		Intent i = new Intent(Intent.ACTION_SEND);

		i.setType("image/*");
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
				UnityPlayerActivity.this,
				cont.getPackageName(), new File(pathTmp)));
		} else {
			i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathTmp)));
		}
		i.putExtra(Intent.EXTRA_TEXT, message);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(Intent.createChooser(i,"Share Image"), SHARE_REQUEST);
	}
	/**
	 * Schedules a one-shot broadcast to AlarmReceiver after sec seconds, carrying the message, the
	 * notification id and a cancel value of "NO".
	 */
	public void sendNotification(String message, int sec, int notId)
	{
		/** Creating a pending intent which will be invoked by Alarm Manager when alarm time will be over */
		Uri data = Uri.parse("www.google.com");
		// The action, data URI and component are part of intent equality, so every intent built
		// here compares equal and only the request code tells their PendingIntents apart.
		Intent intent = new Intent("stopBugging", data, this.getApplicationContext(), AlarmReceiver.class);
		intent.putExtra("alarm_message", message);
		intent.putExtra("idNotification", notId);
		intent.putExtra("cancel", "NO");

		// Example: sec = 30 gives a delay of 30000 ms. The product is computed in long, so a
		// delay of weeks does not overflow.
		long delay = sec*1000L;
		Log.v("Unity saljem", delay+ " with id: "+notId );

		// With the same notId and an equal intent, this PendingIntent is the one that replaces an
		// earlier one, so rescheduling the same id replaces the earlier alarm and its message.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,notId,intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// RTC_WAKEUP counts in wall-clock time and may wake the device; set() is inexact, so on
		// newer platforms the system may deliver it later than the delay.
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + delay, pendingIntent);

	}
	/**
	 * Doesn't touch AlarmManager; it records the id as cancelled in the "notifikacijaCancel"
	 * preferences, keyed by its decimal string, so id 7 stores "7" as true. commit() writes
	 * synchronously before returning.
	 */
	public void cancelNotification(int id){
		SharedPreferences settings = getSharedPreferences("notifikacijaCancel", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Integer.toString(id),true);
		editor.commit();
	}




	public void SaveToSD(final String tmpPath, String message)
	{

       // All steps, the file copy included, run on the UI thread.
       runOnUiThread(new Runnable(){
		@Override  public void run(){
         try 
            {
            Log.v("Unity", "Slika snimljena u:"+ tmpPath);
            
            // Splitting on "/" separates the name from its directory: "/a/b/pic.png" gives ["",
            // "a", "b", "pic.png"], so fileName is "pic.png" and the loop rebuilds pathToRemove as
            // "/", "/a/", then "/a/b/", with the trailing slash moveFile expects.
            String[] tmpPathSplitArray = tmpPath.split("/");
            String fileName = tmpPathSplitArray[(tmpPathSplitArray.length-1)];
            String pathToRemove="";
            for(int i = 0; i<(tmpPathSplitArray.length-1); i++)
            {
                pathToRemove = pathToRemove + tmpPathSplitArray[i]+"/";
            }
              
            // Locale.ENGLISH keeps the digits ASCII; the name changes only once a second, and
            // since FileOutputStream truncates, two saves in the same second land in one file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            String imageFileName = "Image_" + timeStamp + ".png";

            String DCIMPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)).getAbsolutePath();
            String pathToSave = DCIMPath + "/"+ getString(R.string.app_name)+"/";
            File filePath = new File(pathToSave);
            // Both branches copy, register and report in the same way; when the folder is missing
            // that runs only if mkdirs succeeds, and a failed mkdirs is reported as a missing
            // permission without copying.
            if (!filePath.exists())
            {
               if( filePath.mkdirs())
               {

                  moveFile(pathToRemove,fileName,imageFileName,pathToSave);
                  Log.v("Unity", "Slika snimljena u:"+ pathToSave+imageFileName);
                  
              	ContentValues values = new ContentValues();

                // The DATA column registers the absolute file path, so the media store entry
                // points at the copy just written.
                values.put(MediaStore.Images.Media.DATA, pathToSave+imageFileName);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

				getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            
            // The game receives the full path of the copy, not the source path it passed in.
            UnityPlayer.UnitySendMessage("WebelinxCMS", "SetPath", pathToSave+imageFileName);
               }

            
              else 
              {
                 Toast.makeText(getApplicationContext(), "NO PERMISSION TO SAVE", Toast.LENGTH_SHORT).show();            
              
              }
           }
          
           else
            {
                  moveFile(pathToRemove,fileName,imageFileName,pathToSave);
                Log.v("Unity", "Slika snimljena u:"+ pathToSave+imageFileName);
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.DATA, pathToSave+imageFileName);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

				getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
				UnityPlayer.UnitySendMessage("WebelinxCMS", "SetPath", pathToSave+imageFileName);
            }
          
         } 
         
         catch(Exception e) 
            {
         	Log.v("Unity", "GRESKA");
            e.printStackTrace();
            }

	}});
	}

	/**
	 * Copies the file in 1 KB chunks; despite the name, the source file is left in place. An
	 * error is logged and thrown on, so the callers neither register nor report the path.
	 */
	private void moveFile(String inputPath, String inputFile, String outputFile, String outputPath) throws IOException
	{
		 
        InputStream in = null;
        OutputStream out = null;
        try
        {
            //create output directory if it doesn't exist
            File dir = new File (outputPath); 
            // Creating the directory again lets moveFile work on its own; the mkdirs result is
            // ignored, so a failure appears as FileNotFoundException when the output is opened.
            if (!dir.exists())
            {
                dir.mkdirs();
            }
           
          
           
            in = new FileInputStream(inputPath + inputFile);        
            out = new FileOutputStream(outputPath + outputFile);
 
            // read returns -1 only at end of stream, and each pass writes exactly the count read,
            // so a 2500-byte file is copied as 1024 + 1024 + 452 bytes.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
              out.write(buffer, 0, read);
            }
            // Streams closed on the success path are set to null so finally closes only what an
            // error left open.
            in.close();
            in = null;
 
            // write the output file
            out.flush();
            out.close();
            out = null;
        }  
       
        catch (FileNotFoundException fnfe1)
        {
            Log.e("tag", fnfe1.getMessage());
            throw fnfe1;
        }
        catch (Exception e)
        {
            Log.e("tag", e.getMessage());
            // Rethrowing a variable of type Exception compiles under the IOException clause
            // because it is effectively final and the try can throw only IOException or unchecked
            // exceptions.
            throw e;
        }
        finally
        {
            if (in != null) in.close();
            if (out != null) out.close();
        }
	}

	/**
	 * Turns the chooser's result code into one of three SaveToAllShared strings: RESULT_OK gives
	 * SHARE_OK, RESULT_CANCELED gives SHARE_CANCEL and any other code gives SHARE_ERROR; other
	 * request codes are ignored.
	 */
	@Override protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		if(requestCode == SHARE_REQUEST)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				Log.v("Share", "OK");
				UnityPlayer.UnitySendMessage("WebelinxCMS", "SaveToAllShared","SHARE_OK");
			}
			else if(resultCode == Activity.RESULT_CANCELED)
			{
				Log.v("Share", "CANCEL");
				UnityPlayer.UnitySendMessage("WebelinxCMS", "SaveToAllShared","SHARE_CANCEL");
			}
			else
			{
				Log.v("Share", "ERROR");
				UnityPlayer.UnitySendMessage("WebelinxCMS", "SaveToAllShared","SHARE_ERROR");
			}
		}
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }


	/**
	 * Answers through isActionLoadedResult with "Ready#" or "NotReady#" plus the name, where
	 * "Click" is reported as "video". The name as given is looked up as a string resource;
	 * getIdentifier returns 0 for an unknown name and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	public void isActionLoaded(final String actionName)
        {
            final String aName;
            if (actionName.equalsIgnoreCase("Click")) {
                aName = "video";
            } else {
                aName = actionName;
            }
            resID = getResources().getIdentifier(actionName, "string", getPackageName());
            final String tmp = getString(resID);

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // With no manager the reply is always NotReady. Otherwise an action whose
                    // string equals Reward gets no reply, readiness is checked against the single
                    // Ad string for every other action, and Save or Share are answered only when
                    // that ad is ready.
                    if (WebelinxAdManager.getInstance() != null) {
                        if (!tmp.equalsIgnoreCase(getString(R.string.Reward))) {
                            if (WebelinxAdManager.getInstance().isAdReady(getString(R.string.Ad))) {
                                UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "Ready#" + aName);
                            } else if (!tmp.equalsIgnoreCase(getString(R.string.Save)) && !tmp.equalsIgnoreCase(getString(R.string.Share))) {
                                UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "NotReady#" + aName);
                            }
                        }
                    } else {
                        UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "NotReady#" + aName);
                    }
                }
            });
        }

	/**
	 * Maps "Click" to "video", records the name and resolves its string resource, then on the UI
	 * thread either finishes the activity or asks the manager to show an ad.
	 */
	void startAction(String actionName)
        {
            if (actionName.equalsIgnoreCase("Click")) {
                actionName = "video";
            }

            lastActionName = actionName;
            final String aName = actionName;
            resID = getResources().getIdentifier(actionName, "string", getPackageName());
            final String tmp = getString(resID);

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This check uses the action name, case-insensitively, not its resolved
                    // string; "reward" does nothing here.
                    if (!aName.equalsIgnoreCase("reward")) {
                        // An action whose string equals the Exit resource finishes at once without
                        // trying an ad.
                        if (tmp.equalsIgnoreCase(exitID)) {
                            finish();
                            return;
                        } else if (WebelinxAdManager.getInstance() != null) {
                            if (!WebelinxAdManager.getInstance().showAd(UnityPlayerActivity.this)) {
                                if (tmp.equalsIgnoreCase(getString(R.string.Save)) || tmp.equalsIgnoreCase(getString(R.string.Share))) {
                                    WebelinxAdManager.getInstance();

                                } else {
                                   // When showAd returns false, any action other than Save or
                                   // Share tells the game through AdDidWait.
                                   UnityPlayer.UnitySendMessage("WebelinxCMS", "AdDidWait", "");
                                }

                            }
                        }
                    }
                }
            });
        }

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events, which carry repeated keys or a character string, go
		// straight to the player; others take normal dispatch and reach onKeyDown or onKeyUp,
		// which forward them as well.
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE )
			return mUnityPlayer.injectEvent(event);
		else
			return super.dispatchKeyEvent(event);

	}

        public void ShowAlert(final String alMessage) {
            // Posting through runOnUiThread lets this be called from a thread without a Looper,
            // where a Toast can't be shown.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), alMessage, Toast.LENGTH_LONG).show();
                }
            });
        }

	public void ShareToTwitter(String pathTmp, String message)
	{
		Log.v("Unity", "PathTwitter: "+pathTmp);
		Log.v("Unity", "ShareToTwitter: "+message);
		// The target package is checked first; if it's missing a toast is shown instead of
		// starting an intent that no activity would handle.
		boolean TwitterInstalled = twitterInstalledOrNot(getApplicationContext());

		if(TwitterInstalled==true)
		{
			pomPath=pathTmp;
			pomMessage=message;
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

				Uri imageUri = FileProvider.getUriForFile(
					UnityPlayerActivity.this,
					getPackageName(), new File(pomPath));
				shareTwitter(imageUri, getApplicationContext(), pomMessage);
			} else {
				Uri imageUri = Uri.fromFile(new File(pomPath));
				shareTwitter(imageUri, getApplicationContext(), pomMessage);
			}


		}
		else
		{
			runOnUiThread(new Runnable(){
			 			@Override  public void run(){
                         Toast.makeText(getApplicationContext(), "Twitter not installed.", Toast.LENGTH_LONG).show();
                         }});

		}
	}

	public static void shareTwitter(Uri imageUri, Context context, String message) {

        Intent shareIntent =
                new Intent(Intent.ACTION_SEND);

        // The read grant lets the receiving app open a content URI from the FileProvider; NEW_TASK
        // is required because the caller passes the application context, which has no task.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setPackage("com.twitter.android");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);

    }
	/**
	 * getApplicationInfo throws NameNotFoundException when the package is not installed, which
	 * leaves the result false.
	 */
	public static boolean twitterInstalledOrNot(Context context){
        boolean installed=false;
        try{
            context.getPackageManager().
                    getApplicationInfo("com.twitter.android", 0);
            installed=true;
        } catch (PackageManager.NameNotFoundException e){
        }

        return installed;
    }

	public void ShareToInstagram(String pathTmp, String message)
	{
		Log.v("Unity", "PathInstagram: "+pathTmp);
		Log.v("Unity", "ShareToInstagram: "+message);
		// Follows the same steps as ShareToTwitter with a different target package.
		boolean InstagramInstalled = instagramInstalledOrNot(getApplicationContext());

		if(InstagramInstalled==true)
		{
			pomPath=pathTmp;
			pomMessage=message;
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

				Uri imageUri = FileProvider.getUriForFile(
					UnityPlayerActivity.this,
					getPackageName(), new File(pomPath));
				shareInstagram(imageUri, getApplicationContext(), pomMessage);
			} else {
				Uri imageUri = Uri.fromFile(new File(pomPath));
				shareInstagram(imageUri, getApplicationContext(), pomMessage);
			}


		}
		else
		{
			runOnUiThread(new Runnable(){
			 			@Override  public void run(){
                         Toast.makeText(getApplicationContext(), "Instagram not installed.", Toast.LENGTH_LONG).show();
                         }});

		}
	}

	/**
	 * Same intent as shareTwitter, addressed to another package, with the same grant and NEW_TASK
	 * needs.
	 */
	public static void shareInstagram(Uri imageUri, Context context, String message) {

        Intent shareIntent =
                new Intent(Intent.ACTION_SEND);

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setPackage("com.instagram.android");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);

    }
	/**
	 * Same lookup as twitterInstalledOrNot for the other package name.
	 */
	public static boolean instagramInstalledOrNot(Context context){
        boolean installed=false;
        try{
            context.getPackageManager().
                    getApplicationInfo("com.instagram.android", 0);
            installed=true;
        } catch (PackageManager.NameNotFoundException e){
        }

        return installed;
    }

 String saveporuka;
	@Override protected void onNewIntent(Intent intent)
	{
		// Keep the latest intent available through getIntent().
		setIntent(intent);
	}

	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only TRIM_MEMORY_RUNNING_CRITICAL, sent while the app is running and memory is
		// critically low, is passed to the player; other levels reach only the base class.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
			mUnityPlayer.lowMemory();
	}

	@Override public void onLowMemory()
	{
		super.onLowMemory();
		// A low-memory callback is always passed on, unlike the filtered trim levels above.
		mUnityPlayer.lowMemory();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The player receives every configuration change the activity is told about, such as
		// orientation or screen size.
		mUnityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public void onBannerLoaded() {

	}

	@Override public void onBannerClicked() {

	}

	@Override public void onBannerFailedToLoad() {

	}

	@Override public void onInterstitialShow(String adTag) {

	}

	/**
	 * Tags are compared case-insensitively with string resources: closing the ExitAd interstitial
	 * finishes only when exitApp is true, and closing the RewardVideo one sends RewardFinished
	 * with the reward_amount string as its value.
	 */
	@Override public void onInterstitialClose(String adTag) {

            if (adTag.equalsIgnoreCase(getString(R.string.ExitAd))) {
            if (exitApp == true) {
                finish();
            }
        } else if (adTag.equalsIgnoreCase(getString(R.string.RewardVideo))) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "RewardFinished", getString(R.string.reward_amount));
        }
	}

	@Override public void onInterstitialLoaded(String adTag) {

	}

	@Override public void onRewardVideoReady() {

	}

	@Override public void onRewardedVideoEnds(String adTag, final boolean isClick) {

	}

	@Override public void onRewardVideoStart(String adTag) {

	}

	public void getNativeId() {
		// Sends the nativeFB string resource to the game as the NativeAdsResults reply.
		UnityPlayer.UnitySendMessage("WebelinxCMS", "NativeAdsResults", getString(R.string.nativeFB));
	}

	public void showBanner(String tmp)
        {
            // Posted to the UI thread because the dialog's window can only be changed there;
            // show() brings back a dialog that hideBanner cancelled.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                    hidden = false;
                }
            });
        }

        public void hideBanner() {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // cancel() dismisses the dialog but keeps the object built, so showBanner can
                    // show the same banner again.
                    dialog.cancel();
                    hidden = true;
                }
            });

        }

	void flurryAnalytics(String startString) {

	}
}
