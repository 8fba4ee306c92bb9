/*
 * Shows the splash layout and fades its logo container from transparent to opaque over 1.5 seconds
 * with a decelerating curve. Two seconds after creation it hands off to a LaunchIntermediateTask
 * built with this activity.
 */
package com.selvenex.navbarvisualizer.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import app.screens.LaunchIntermediateTask;

import com.selvenex.navbarvisualizer.R;

public class SplashActivity extends AppCompatActivity {

    public RelativeLayout logoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logoLayout = findViewById(R.id.rlt_splash_logo);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
        logoLayout.startAnimation(fadeIn);
        fadeIn.setDuration(1500);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setFillAfter(true);
        // The Handler runs the task on the main thread. Its two-second delay counts from onCreate,
        // so it fires about half a second after the fade ends.
        new Handler().postDelayed(new LaunchIntermediateTask(this),2000);
    }
}
