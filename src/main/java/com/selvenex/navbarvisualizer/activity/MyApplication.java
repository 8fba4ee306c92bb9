package com.selvenex.navbarvisualizer.activity;

import android.app.Application;

import b.g.b.a.a.z.b_2;
import b.g.b.a.a.z.c_2;
import b.g.b.a.e.a.qn2;

import com.selvenex.navbarvisualizer.ultils.AppOpenManager;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The completion callback ignores the status it receives.
        c_2 listener = new c_2() {
            @Override
            public void a(b_2 status) {
            }
        };
        qn2.c().a(this, null, listener);
        // Created once per process start. The instance is not kept in a field.
        new AppOpenManager(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
