/*
 * Shows the splash screen, fetches remote settings into shared preferences, then opens
 * MainActivity. onCreate sets up the ad objects, the preferences and mainLaunchTask, then calls
 * fetchConfig. With a network, fetchConfig posts the package name to a server, parses the
 * '%'-separated reply into preferences and loads ads. It then schedules the launch 3000 ms later;
 * without a network it schedules the launch at once. The task opens MainActivity only if the
 * window has focus; otherwise it sets launchDelayDone, and onWindowFocusChanged posts a
 * replacement task 1000 ms after focus returns.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.manager.MessageDialog;

import ads.AdDisplayHelper;
import ads.AdListener;
import ads.AdManager;
import config.AppConstants;
import cz.msebera.android.httpclient.Header;
import device.DeviceUtils;

public class SplashActivity extends AppCompatActivity
{
    SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by the response handler, so every parsed value goes
     * through this one editor.
     */
    SharedPreferences.Editor prefsEditor;
    MessageDialog dialog;
    AdDisplayHelper adHelper;
    AdManager adManager;
    AdListener adListener;
    /**
     * delayHandler runs the 3000 ms splash delay; focusHandler stays null until focus returns
     * after that delay has run.
     */
    Handler delayHandler;
    Handler focusHandler;
    Runnable mainLaunchTask;
    /**
     * windowFocused holds the last value passed to onWindowFocusChanged; launchDelayDone turns
     * true once the delayed task has run, focused or not.
     */
    boolean windowFocused = false;
    boolean launchDelayDone = false;

    private void scheduleLaunch() {
        // Posts whatever mainLaunchTask currently holds, so the task must be assigned before this
        // runs; both the success path and the no-network path end here.
        delayHandler.postDelayed(mainLaunchTask, 3000L);
    }

    private void fetchConfig() {

        // Without a network no request is made, nothing in preferences is rewritten, and the
        // launch is scheduled straight away.
        if(DeviceUtils.isNetworkAvailable())
        {
            AsyncHttpClient postClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The server receives only this app's package name, under the form field "PName".
            params.put("PName", getPackageName());

            //API

            String mainFrame = getResources().getString(R.string.app_main_frame);
            String subFolder = "Alex/Photo_Pari_Keyboard/Love_Bird_Wallpaper.php";
            String postTarget = "https://" + mainFrame + "/" + subFolder;


            //FETCHING API DATA
            postClient.post(postTarget, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    try {
                        // Decodes the body with the platform's default charset.
                        String response = new String(result);

                        // Fields are separated by '%', each value follows a ':'
                        String[] data = response.split("%");

                        // A field's value is the text after its first ':'; with no ':' indexOf
                        // gives -1 and the whole field is used. Example: " ads : True " gives "
                        // True ", trimmed to "True", which parseBoolean reads as true ignoring
                        // case; any other text, or an empty field, gives false. The ad ID fields 7
                        // to 10 are not trimmed and fall back to string resources when empty. A
                        // reply with fewer than 14 fields throws ArrayIndexOutOfBoundsException,
                        // which the catch turns into the error dialog.
                        if (data[0].length() > 0)
                            prefsEditor.putBoolean(AppConstants.KEY_ADS_ENABLED, Boolean.parseBoolean(data[0].substring(data[0].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AppConstants.KEY_ADS_ENABLED, false);

                        if (data[1].length() > 0)
                            prefsEditor.putBoolean(AppConstants.KEY_OPEN_AD_ENABLED, Boolean.parseBoolean(data[1].substring(data[1].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AppConstants.KEY_OPEN_AD_ENABLED, false);

                        if (data[2].length() > 0)
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_3, Boolean.parseBoolean(data[2].substring(data[2].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_3, false);

                        if (data[3].length() > 0)
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_4, Boolean.parseBoolean(data[3].substring(data[3].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_4, false);

                        if (data[4].length() > 0)
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_5, Boolean.parseBoolean(data[4].substring(data[4].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_5, false);

                        if (data[5].length() > 0)
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_6, Boolean.parseBoolean(data[5].substring(data[5].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_6, false);

                        if (data[6].length() > 0)
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_7, Boolean.parseBoolean(data[6].substring(data[6].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_7, false);

                        //BANNER ID
                        if (data[7].length() > 0)
                            prefsEditor.putString(AppConstants.KEY_AD_BANNER, data[7].substring(data[7].indexOf(':') + 1));
                        else
                            prefsEditor.putString(AppConstants.KEY_AD_BANNER, getResources().getString(R.string.ADMOB_BANNER));

                        //INTERSTITIAL ID
                        if (data[8].length() > 0)
                            prefsEditor.putString(AppConstants.KEY_AD_INTERSTITIAL, data[8].substring(data[8].indexOf(':') + 1));
                        else
                            prefsEditor.putString(AppConstants.KEY_AD_INTERSTITIAL, getResources().getString(R.string.ADMOB_INTERSTITIAL));

                        //NATIVE ID
                        if (data[9].length() > 0)
                            prefsEditor.putString(AppConstants.KEY_AD_NATIVE, data[9].substring(data[9].indexOf(':') + 1));
                        else
                            prefsEditor.putString(AppConstants.KEY_AD_NATIVE, getResources().getString(R.string.ADMOB_NATIVE));

                        //OPEN ID
                        if (data[10].length() > 0)
                            prefsEditor.putString(AppConstants.KEY_AD_OPEN, data[10].substring(data[10].indexOf(':') + 1));
                        else
                            prefsEditor.putString(AppConstants.KEY_AD_OPEN, getResources().getString(R.string.ADMOB_OPEN));

                        if (data[11].length() > 0)
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_8, Boolean.parseBoolean(data[11].substring(data[11].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_8, false);

                        if (data[12].length() > 0)
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_9, Boolean.parseBoolean(data[12].substring(data[12].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AppConstants.KEY_FLAG_9, false);

                        // Integer.parseInt throws NumberFormatException on non-numeric text, which
                        // also ends in the error dialog; an empty field stores 5.
                        if (data[13].length() > 0)
                            prefsEditor.putInt(AppConstants.KEY_COUNT_1, Integer.parseInt(data[13].substring(data[13].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putInt(AppConstants.KEY_COUNT_1, 5);

                        if (data[13].length() > 0)
                            prefsEditor.putInt(AppConstants.KEY_COUNT_2, Integer.parseInt(data[13].substring(data[13].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putInt(AppConstants.KEY_COUNT_2, 5);

                        prefsEditor.apply();
                        prefsEditor.commit();

                        // Ads are loaded only after the new values have been written to
                        // preferences.
                        adManager.loadAds();

                        if(!AdManager.getAdNetwork().equals("ABC"))
                            adManager.showAd(getApplicationContext());

                        // The launch is scheduled only when the whole reply parsed; after an
                        // exception the user is left on the error dialog.
                        scheduleLaunch();
                    }
                    catch (Exception e)
                    {
                        // Uses the dialog field created in onCreate; Exit dismisses it and
                        // finishAffinity closes every activity of this task.
                        dialog.setTitleText("Sorry!! Something Went Wrong")
                                .setMessage("Love Bird Clock Wallpaper Application Fail to Load/Crash. Please Restart or Reinstall App and try Again or You may contact Developer for further Help By Email, Subject Error Code: ID:SP-HTTP-DATA-501")
                                .setConfirmText("Support")
                                .setCancelText("Exit")
                                .setListener(new MessageDialog.DialogCallback() {
                                    @Override
                                    public void onCancel() {
                                        dialog.dismiss();
                                        finishAffinity();
                                    }

                                    @Override
                                    public void onConfirm() {
                                        try {
                                            // Support opens the app's store listing in whatever
                                            // activity handles the URL.
                                            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                                            try {
                                                startActivity(browserIntent);
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                            }
                                        } catch (Exception e) {
                                            dialog.dismiss();
                                            finishAffinity();
                                        }
                                    }
                                })
                                .show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    try
                    {
                        // A new local dialog shadows the field; its button labelled Retry runs
                        // onCancel, which dismisses it and closes the task.
                        MessageDialog dialog = new MessageDialog(SplashActivity.this);
                        dialog.setTitleText("Sorry!! Something Went Wrong")
                                .setMessage("The Application Love Bird Clock Wallpaper Require Active Internet connection(Cellular Data/Wi-Fi) to Provide Service, Please make sure your device connected to internet and restart App")
                                .setCancelText("Retry")
                                .setListener(new MessageDialog.DialogCallback() {
                                    @Override
                                    public void onCancel() {
                                        dialog.dismiss();
                                        finishAffinity();
                                    }

                                    @Override
                                    public void onConfirm() {

                                    }
                                });

                        // When the activity is already finishing, no dialog is shown and the task
                        // is closed instead.
                        if (isFinishing() || dialog.isShowing()) {
                            finishAffinity();
                        } else {
                            dialog.show();
                        }
                    }
                    catch (WindowManager.BadTokenException windowManagerBadTokenException)
                    {
                        // Showing a dialog after the activity's window is gone throws
                        // BadTokenException; it is only logged here.
                        Log.d("Failure", windowManagerBadTokenException.toString());
                    }
                }
            });
        }
        else
        {
            scheduleLaunch();
        }
    }

    @Override
    public void onBackPressed() {
        // The pending launch is removed from both handlers so MainActivity does not open after the
        // user has backed out.
        try { delayHandler.removeCallbacks(mainLaunchTask); focusHandler.removeCallbacks(mainLaunchTask); } catch (Exception e) { }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Static flag set on each creation of the splash screen.
        AppConstants.splashShown = true;
        launchDelayDone = false;
        windowFocused = false;
        // Created here so the response handler's error path has a dialog to fill.
        dialog = new MessageDialog(this);

        adListener = new AdListener();
        adManager = new AdManager();
        // Ad objects are initialised before fetchConfig, whose success path calls loadAds and
        // showAd.
        adManager.init(this, getApplicationContext(), adListener);
        adHelper = new AdDisplayHelper(getApplicationContext(), this);
        prefs = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        delayHandler = new Handler();

        // Assigned before fetchConfig because scheduleLaunch posts this field. If the window is
        // unfocused when the delay ends, nothing opens and only launchDelayDone is set, handing
        // the launch to onWindowFocusChanged.
        mainLaunchTask = new Runnable() {
            @Override
            public void run() {
                if (windowFocused) {
                    // Any exception from the interstitial is swallowed so MainActivity still
                    // opens.
                    try {
                        if (AdDisplayHelper.adEnabled) {
                            adHelper.showInterstitial(getApplicationContext());
                        }
                    } catch (Exception e) {}
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }
                launchDelayDone = true;
            }
        };
        fetchConfig();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recorded on every focus change so the delayed task can check it when it runs.
        windowFocused = hasFocus;
        // The delay ran out while the window was unfocused. Once focus returns, the launch happens
        // 1000 ms later. mainLaunchTask is replaced here, and the new task no longer checks focus.
        // A launch still pending from an earlier focus gain is dropped first.
        if (launchDelayDone && hasFocus) {
            if (focusHandler != null) focusHandler.removeCallbacks(mainLaunchTask);
            // A fresh Handler on each qualifying focus gain; removing the old callback first keeps
            // only one launch pending.
            focusHandler = new Handler();
            mainLaunchTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdDisplayHelper.adEnabled) {
                            adHelper.showInterstitial(getApplicationContext());
                        }
                    } catch (Exception e) {}
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }
            };
            // Example: the delay ends at 3000 ms while a system dialog holds focus; focus returns
            // at 5000 ms, so MainActivity opens at about 6000 ms.
            focusHandler.postDelayed(mainLaunchTask, 1000L);
        }
    }
}
