/*
 * Tracks which activity is in front and, each time the whole app process comes back to the
 * foreground, shows a cached app-open ad or else requests a new one. The constructor registers the
 * object both for per-activity callbacks, which keep currentActivity up to date, and for
 * process-level lifecycle events, which drive onStart. The load callback stores the ad and its
 * load time, and isAdAvailable reads both to decide whether the ad is still fresh. Both showing
 * and loading use currentActivity, so they rely on an activity callback having set it first.
 */
package com.selvenex.navbarvisualizer.ultils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.navbar.ads.AdLifecycleCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.activity.MyApplication;
import com.selvenex.navbarvisualizer.activity.SplashActivity;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so it is shared by every instance; onStart shows an ad only while this is false.
     */
    public static boolean isShowingAd = false;

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final MyApplication application;
    public Activity currentActivity;
    /**
     * Epoch milliseconds when appOpenAd arrived; it stays 0 until the first successful load.
     */
    public long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        // Activity callbacks keep currentActivity current for onStart and loadAd.
        this.application.registerActivityLifecycleCallbacks(this);
        // Process-level ON_START reaches onStart through the lifecycle adapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // Skips the request when a fresh ad is already cached, so a good ad is never replaced.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError error) {

                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        try {
            // The ad unit id is read from resources through currentActivity, and the ad is
            // requested in portrait orientation.
            AppOpenAd.load(application, currentActivity.getString(R.string.app_open_ad_id), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }catch (Exception e){

        }
    }


    /**
     * True only when an ad is held and fewer than 14,400,000 ms have passed since loadTime; for
     * example, an ad loaded at t=0 is usable at 14,399,999 ms but not at 14,400,000 ms.
     */
    public boolean isAdAvailable() {
        // A loaded ad counts as expired after four hours.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // While the splash screen is in front, nothing is shown or loaded.
        if (currentActivity instanceof SplashActivity) {

        } else {
            if (!isShowingAd && isAdAvailable()) {
                Log.d("AppOpenManager", "Will show ad.");

                AdLifecycleCallback fullScreenContentCallback = new AdLifecycleCallback(AppOpenManager.this);

                Activity activity = currentActivity;
                appOpenAd.show(activity, fullScreenContentCallback);
            } else {
                Log.d("AppOpenManager", "Can not show ad.");
                // Starts a load so that an ad may be ready at the next return to the foreground.
                loadAd();
            }
        }
        Log.d("AppOpenManager", "onStart");
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops the reference on any destroy; the next start or resume sets it again.
        currentActivity = null;
    }
}
