package com.selvenex.navbarvisualizer.ultils;

import a.o.d;
import a.o.f;
import a.o.j;
import a.o.n;

/**
 * Only ON_START is forwarded to the owner. Other events and the catch-all pass are ignored.
 */
public class AppOpenManager_LifecycleAdapter implements d {
    public final AppOpenManager owner;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.owner = receiver;
    }

    @Override
    public void a(j source, f.a_2 event, boolean onAnyCalled, n logger) {
        boolean hasLogger = logger != null;
        if(onAnyCalled) {
        } else {
            if(event == f.a_2.ON_START) {
                if(!hasLogger) {
                    this.owner.onStart();
                } else {
                    int e = 0;
                    Integer e1 = logger.a.get("onStart");
                    if(e1 != null) {
                        e = e1.intValue();
                    }

                    // When a logger map is given, bit 1 under "onStart" marks the method as
                    // already called, so it runs at most once per map.
                    boolean returnLogger = (e & 1) != 0;
                    logger.a.put("onStart", e | 1);
                    if(!returnLogger) {
                        this.owner.onStart();
                    }
                }
            }

        }
    }
}
