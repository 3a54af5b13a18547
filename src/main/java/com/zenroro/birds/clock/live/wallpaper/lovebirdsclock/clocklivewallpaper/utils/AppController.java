/*
 * Application subclass that stores itself and its application context in static fields and opens
 * the preferences named after the package; WallpaperPrefs reads them through getInstance. It also
 * creates the AppOpenManager, whose constructor registers for lifecycle events.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.manager.AppOpenManager;

public class AppController extends Application {
	public static volatile Context appContext;

	private static AppController instance;

	SharedPreferences preferences;

	AppOpenManager appOpenManager;

	public static synchronized AppController getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		preferences = instance.getSharedPreferences(instance.getPackageName(),Context.MODE_PRIVATE);
		appOpenManager = new AppOpenManager(this);
	}
}
