package com.selvenex.navbarvisualizer.ultils;

import a.o.f;
import a.o.i;
import a.o.q;
import a.o.r;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import app.navbar.ads.AdLifecycleCallback;

import b.g.b.a.a.e;
import b.g.b.a.a.m;
import b.g.b.a.a.u.a_2;
import b.g.b.a.b.l.d;
import b.g.b.a.c.b_2;
import b.g.b.a.e.a.hg2;
import b.g.b.a.e.a.pg2;

import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.activity.MyApplication;
import com.selvenex.navbarvisualizer.activity.SplashActivity;

import java.util.Date;

/**
 * Follows the most recently started or resumed activity and holds at most one loaded ad. A new ad
 * is requested whenever none is usable.
 */
public class AppOpenManager implements i, Application.ActivityLifecycleCallbacks {

    public static boolean isShowingAd = false;

    public a_2 appOpenAd = null;
    public a_2.a_3 loadCallback;
    public final MyApplication application;
    public Activity currentActivity;
    public long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        r.j.a().a(this);
    }

    public void loadAd() {
        // A new request is skipped while the held ad is still under four hours old.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new a_2.a_3() {
                    @Override
                    public void a(a_2 ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        // The four-hour limit in isAdAvailable is measured from this timestamp.
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void a(m m) {

                    }
                };
        e request = new e.a_2().a();
        try {
            // currentActivity is null after any activity is destroyed. The exception from
            // getString is swallowed here, so no request is made in that case.
            a_2.a(application, currentActivity.getString(R.string.app_open_ad_id), request, 1, loadCallback);
        }catch (Exception e){

        }
    }


    public boolean isAdAvailable() {
        // A loaded ad counts as expired after four hours.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    @q(f.a_2.ON_START)
    public void onStart() {
        // While the splash screen is current, nothing is shown or loaded.
        if (currentActivity instanceof SplashActivity) {

        } else {
            // An ad is shown only if none is already showing and the held one is fresh. Otherwise
            // a new load starts instead.
            if (!isShowingAd && isAdAvailable()) {
                Log.d("AppOpenManager", "Will show ad.");

                AdLifecycleCallback fullScreenContentCallback = new AdLifecycleCallback(AppOpenManager.this);

                Activity activity = currentActivity;
                pg2 ad = (pg2) appOpenAd;
                try {
                    ad.a.a(new b_2(activity), new hg2(fullScreenContentCallback));
                } catch (RemoteException ex) {
                    d.e("#007 Could not call remote method.", ex);
                }
            } else {
                Log.d("AppOpenManager", "Can not show ad.");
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
        // Both started and resumed set this, so it tracks whichever activity reached the
        // foreground last.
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
        // Destroying any activity clears the reference, even when a different activity is current.
        currentActivity = null;
    }
}
