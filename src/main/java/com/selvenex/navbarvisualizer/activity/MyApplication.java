/*
 * Runs at process start: initializes the Mobile Ads SDK with a listener that ignores the status,
 * then creates an AppOpenManager for this Application.
 */
package com.selvenex.navbarvisualizer.activity;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.selvenex.navbarvisualizer.ultils.AppOpenManager;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        };
        // Initialization runs asynchronously, so AppOpenManager is created right after without
        // waiting for it.
        MobileAds.initialize(this, listener);
        new AppOpenManager(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
