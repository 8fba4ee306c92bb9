/*
 * Routes process lifecycle events to AppOpenManager, calling its onStart only for ON_START and
 * ignoring every other event. A supplied logger limits each call to one per logger.
 */
package com.selvenex.navbarvisualizer.ultils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager owner;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.owner = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAnyCalled, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Nothing runs on the pass where onAnyCalled is true.
        if(onAnyCalled) {
        } else {
            if(event == Lifecycle.Event.ON_START) {
                if(!hasLogger) {
                    this.owner.onStart();
                } else if (logger.approveCall("onStart", 1)) {
                    // With a logger, the method runs at most once per logger.
                    this.owner.onStart();
                }
            }

        }
    }
}
