/*
 * Keeps one loaded ad in a field and tries to show it each time the whole process comes to the
 * foreground. The constructor registers the object for per-activity callbacks, which track the
 * activity to show on. It also registers it as a process lifecycle observer, whose ON_START
 * handler calls showAdIfAvailable. loadAd stores its result through a callback. The show callbacks
 * clear the field and load again on dismissal or failure, and a load is also requested whenever no
 * ad can be shown.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.AppController;

import config.AppConstants;

import x2.e_2;
import x2.j_2;
import x2.k_2;

import z2.a_2;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {


    /**
     * Static, so every instance shares it. The show callback sets it when a show begins and clears
     * it on dismissal, and while it is true no second show starts.
     */
    private static boolean showingAd = false;
    /**
     * Null means no ad is ready; isAdAvailable checks only this.
     */
    private a_2 appOpenAd ;
    /**
     * Set on each activity start and resume and cleared when any activity is destroyed; this is
     * the activity passed to the show call.
     */
    private Activity currentActivity;
    private AppController appController;
    private a_2.a_3 loadCallback;
    SharedPreferences preferences ;

    public AppOpenManager(AppController appController) {
        this.appController = appController;
        appController.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private e_2 createAdRequest() {
        return new e_2.a_2().c();
    }

    public void loadAd() {
        // This id is kept unless the user is not premium and both the ads and open-ad preference
        // switches are on. Only then is the stored id read, defaulting to the string resource.
        String adId = "ABC";
         preferences =  appController.getSharedPreferences(AppConstants.PREFS_NAME,Context.MODE_PRIVATE);
         if (!preferences.getBoolean(AppConstants.KEY_PREMIUM,false) && preferences.getBoolean(AppConstants.KEY_ADS_ENABLED,false)&& preferences.getBoolean(AppConstants.KEY_OPEN_AD_ENABLED,false)){
             adId =  preferences.getString(AppConstants.KEY_AD_OPEN, appController.getResources().getString(R.string.ADMOB_OPEN));
         }
        if (isAdAvailable()) {
            return;
        }

        // Its b method stores the loaded ad; its a method only logs the error, so no ad is held.
        loadCallback =
                new a_2.a_3() {
                    @Override
                    public void b(a_2 ad) {
                        appOpenAd = ad;


                    }

                    @Override
                    public void a(k_2 loadAdError) {
                        Log.d("App Open Error:",loadAdError.f().toString());

                    }
                };
        e_2 request = createAdRequest();
        a_2.a(appController, adId, request, 1, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        // The preference switches read in loadAd are not checked here; only the static
        // AppConstants.ADS_ENABLED flag is.
        if (!showingAd && isAdAvailable() && (AppConstants.ADS_ENABLED)) {
            Log.d("AppOpenManager", "Will show ad.");

            j_2 fullScreenContentCallback =
                    new j_2() {

                        @Override
                        public void b() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            showingAd = false;

                            // The ad is used once, so a fresh one is requested right after
                            // dismissal.
                            loadAd();
                        }

                        @Override
                        public void c(x2.a_2 adError) {
                            // The ad that failed to show is dropped and another is requested.
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void e() {
                            showingAd = true;
                        }
                    };
            // The callback is attached before the show call so that it receives this show's
            // events.
            appOpenAd.b(fullScreenContentCallback);
            appOpenAd.c(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // Also reached while a show is in progress; loadAd then returns early because the ad
            // is still held.
            loadAd();
        }
    }


    /**
     * Fires for the process rather than for each activity, so moving between the app's own
     * activities does not trigger a show.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
       currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
      currentActivity = null;
    }
}
