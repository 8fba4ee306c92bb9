// Stand-in for lifecycle-process's ProcessLifecycleOwner (served only as an AAR): from the first
// get() on it follows the activities of the process's application, which counts as started from
// its first started activity on (after that activity's other start callbacks) and as stopped when
// its last one stops. Observers get their events through Lifecycling, that is through their
// generated _LifecycleAdapter where they have one.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessLifecycleOwner implements LifecycleOwner {
    static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();

    final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    Application application;
    Lifecycle.State state = Lifecycle.State.CREATED;
    int startedActivities;

    final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, eventObserver);
            if (state == State.STARTED) {
                eventObserver.onStateChanged(instance, Event.ON_START);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    public static LifecycleOwner get() {
        Application current = ActivityThread.currentApplication();
        if (instance.application != current) {
            attach(current);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    void dispatch(Lifecycle.State newState, Lifecycle.Event event) {
        state = newState;
        for (LifecycleEventObserver observer : observers.values().toArray(new LifecycleEventObserver[0])) {
            observer.onStateChanged(this, event);
        }
    }

    /** Follows the activities of the given application, from a fresh state. */
    static void attach(Application application) {
        instance.application = application;
        instance.observers.clear();
        instance.state = Lifecycle.State.CREATED;
        instance.startedActivities = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostStarted(Activity activity) {
                if (instance.startedActivities++ == 0) {
                    instance.dispatch(Lifecycle.State.STARTED, Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityPostStopped(Activity activity) {
                if (--instance.startedActivities == 0) {
                    instance.dispatch(Lifecycle.State.CREATED, Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
