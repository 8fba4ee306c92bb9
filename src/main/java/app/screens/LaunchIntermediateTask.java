/*
 * Runnable that starts IntermediateActivity from the given SplashActivity and then finishes the
 * splash, so pressing back from the new screen does not return to it.
 */
package app.screens;

import android.content.Intent;

import com.selvenex.navbarvisualizer.activity.IntermediateActivity;
import com.selvenex.navbarvisualizer.activity.SplashActivity;

public class LaunchIntermediateTask implements Runnable {
        public final SplashActivity activity;
        public LaunchIntermediateTask(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Intent i = new Intent(activity, IntermediateActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
