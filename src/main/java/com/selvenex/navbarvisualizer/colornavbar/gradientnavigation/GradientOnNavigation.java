/*
 * Lets the user colour the navigation bar with a three-colour gradient and shows a preview of it.
 * onCreate starts RegularService and reads saved values from the "Shared Pref Emoji" preferences:
 * the three colours, the seekbar positions, the shape type and the enabled flag. It then paints a
 * GradientDrawable onto navContainer. The seekbar, shape, save and back listeners are each built
 * with this activity, whose state is held in public fields. applyGradient repaints the preview,
 * and sendGradientBroadcast stores gradientEnabled under "Gradient" and then sends the
 * "getting_data" broadcast. A tap-target tutorial covers the toggle whenever the flag is off.
 */
package com.selvenex.navbarvisualizer.colornavbar.gradientnavigation;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import app.ads.AdManager;
import app.screens.ScreenBackAction;
import app.navbar.gradient.GradientColorOneListener;
import app.navbar.gradient.GradientColorThreeListener;
import app.navbar.gradient.GradientColorTwoListener;
import app.navbar.gradient.GradientResetClickListener;
import app.navbar.gradient.GradientSaveClickListener;
import app.navbar.gradient.GradientSettings;
import app.navbar.gradient.GradientShapeToggleListener;

import com.google.android.gms.ads.AdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.activity.RegularService;

/**
 * Only the gradient toggle uses this class's onClick; every other control gets its own listener
 * object that is given this activity.
 */
public class GradientOnNavigation extends AppCompatActivity implements View.OnClickListener {
    public ToggleButton gradientToggle, shapeToggle;
    public TextView toolbarTitle;
    public AdView adView;
    public LinearLayout navContainer, actionBackButton;
    public ColorSeekBar firstSeekBar, secondSeekBar, thirdSeekBar;
    public ImageView setButton;

    /**
     * onCreate hides every shared toolbar toggle with this value; the gradient toggle uses
     * gradientToggleVisibility instead.
     */
    public int visibility = View.GONE;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public GradientSettings gradient;
    public ScreenBackAction clickAction = new ScreenBackAction(this);
    public int shapeType;

    public GradientDrawable gradientDrawable;

    public int colorOne;
    public int colorTwo;
    public int colorThree;

    /**
     * These are positions on the colour bars, which run from 0 to 100 because of
     * setMaxPosition(100). Each one defaults to 10 when nothing is saved.
     */
    public int firstColorPos;
    public int secondPosition;
    public int thirdPosition;

    /**
     * The value false is the fallback when no "Gradient" key has been saved, which leads onCreate
     * to start the tutorial.
     */
    public Boolean gradientEnabled = false;

    public int gradientToggleVisibility = View.VISIBLE;

    // Highlight the gradient toggle until the user turns it on
    @SuppressLint("ResourceType")
    public final void showTutorial() {

        // The overlay spotlights the gradient toggle. Because cancelable(false) is set, only a tap
        // on the target runs the listener below.
        View view = findViewById(R.id.gradienttoggle);

        TapTarget target = TapTarget.forView(
                view,
                "Please turn on the button",
                "After turning on the button you can design your own navigation bar."
        );

        target.outerCircleColor(R.color.card_bg);
        target.outerCircleAlpha(0.96F);
        target.targetCircleColor(R.color.white);
        target.titleTextSize(25);
        target.titleTextColor(R.color.gradstart);
        target.descriptionTextSize(15);
        target.descriptionTextColor(R.color.gradstart);
        target.titleTextColor(R.color.gradstart);
        target.descriptionTextColor(R.color.gradstart);
        target.textTypeface(Typeface.SANS_SERIF);
        target.dimColor(android.R.color.black);
        target.drawShadow(true);
        target.cancelable(false);
        target.tintTarget(true);
        target.transparentTarget(true);
        target.targetRadius(40);

        TapTargetView.showFor(this,
                target, new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView targetView) {
                        // A tap on the target does what a checked toggle does in onClick: it
                        // checks the toggle, sets the flag, then saves and broadcasts.
                        targetView.dismiss(true);

                        gradientToggle.setChecked(true);
                        gradientEnabled = true;
                        sendGradientBroadcast();

                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gradient_navigation);

        // The runnable runs only after onCreate returns, because it is posted to this thread's
        // looper with a 10 ms delay. By then, editor has been assigned further down. The runnable
        // stores "Viz" as true and sends the "music_change_style" broadcast with which=VizNavBar.
        new Handler().postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                Intent intent = new Intent("music_change_style");
                intent.putExtra("which", "VizNavBar");
                editor.putBoolean("Viz", true);
                editor.apply();
                sendBroadcast(intent);
                Log.v("servicestart", "servicestartmainact");
            }
        }, 10);


        getApplicationContext().startService(new Intent(getApplicationContext(), RegularService.class));

        adView = findViewById(R.id.adView1);
        AdManager.loadBanner(this, adView);

        actionBackButton = findViewById(R.id.actionbackbtn);
        actionBackButton.setOnClickListener(new GradientResetClickListener(this));

        toolbarTitle = findViewById(R.id.toolbartitle);
        toolbarTitle.setText("Select Gradient");

        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        // The toolbar layout is shared by several screens, so every toggle except the gradient one
        // is hidden here.
        findViewById(R.id.maintoggle).setVisibility(visibility);
        findViewById(R.id.colortoggle).setVisibility(visibility);
        findViewById(R.id.imagetoggle).setVisibility(visibility);
        findViewById(R.id.giftoggle).setVisibility(visibility);
        findViewById(R.id.gradienttoggle).setVisibility(gradientToggleVisibility);
        findViewById(R.id.visualizationtoggle).setVisibility(visibility);
        findViewById(R.id.batterytoggle).setVisibility(visibility);
        findViewById(R.id.emojitoggle).setVisibility(visibility);
        findViewById(R.id.selectedapptoggle).setVisibility(visibility);

        gradientDrawable = new GradientDrawable();

        // initialize SharedPreference
        prefs = getSharedPreferences("Shared Pref Emoji", Context.MODE_PRIVATE);
        editor = prefs.edit();


        // initialize Customize navigation bars
        setButton = findViewById(R.id.cv_dsetbtn);
        firstSeekBar = findViewById(R.id.dseekone);
        secondSeekBar = findViewById(R.id.dseektwo);
        thirdSeekBar = findViewById(R.id.dseekthree);

        shapeToggle = findViewById(R.id.gradientshape);
        // The shape toggle is checked when nothing has been saved under "linear_grad", because the
        // default is true.
        shapeToggle.setChecked(prefs.getBoolean("linear_grad", true));

        // initialize gradient toggle
        gradientToggle = findViewById(R.id.gradienttoggle);
        gradientToggle.setOnClickListener(this);

        // Shape toggle setup
        shapeToggle.setOnClickListener(new GradientShapeToggleListener(this));
        setButton.setOnClickListener(new GradientSaveClickListener(this));


        // initialize navigation bar for gradient
        navContainer = findViewById(R.id.includenavgrad);

        // loading shared preference to get default values
        colorOne = prefs.getInt("colorOne", 0);
        // An unsaved colour defaults to 0, which is fully transparent as an ARGB int, so the first
        // preview shows nothing.
        colorTwo = prefs.getInt("colorTwo", 0);
        colorThree = prefs.getInt("colorThree", 0);

        // This value goes straight to setGradientType, and 0 is GradientDrawable.LINEAR_GRADIENT.
        shapeType = prefs.getInt("shapeType", 0);

        // setting defaults
        firstColorPos = prefs.getInt("onePos", 10);
        secondPosition = prefs.getInt("twoPos", 10);
        thirdPosition = prefs.getInt("threePos", 10);

        // Checking condition through sp for gradient toggle
        gradientEnabled = prefs.getBoolean("Gradient", gradientEnabled);
        // setChecked does not fire the OnClickListener, so restoring the state here sends no
        // broadcast.
        gradientToggle.setChecked(gradientEnabled);

        Log.v("colorOne", colorOne + "");

        // applying the default value
        applyGradient(colorOne, colorTwo, colorThree);

        // Slight delay before setting up the gradient seekbars
        new Handler().postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                // All three bars are set up the same way. Each restores its saved colour position,
                // puts the alpha bar at 10 and attaches its colour listener only after that.
                firstSeekBar.setMaxPosition(100);
                firstSeekBar.setColorBarPosition(firstColorPos);
                firstSeekBar.setAlphaBarPosition(10);
                firstSeekBar.setShowAlphaBar(true);
                firstSeekBar.setBarHeight(5);
                firstSeekBar.setThumbHeight(30);
                firstSeekBar.setBarMargin(10);
                firstSeekBar.setOnColorChangeListener(new GradientColorOneListener(GradientOnNavigation.this));


                secondSeekBar.setMaxPosition(100);
                secondSeekBar.setColorBarPosition(secondPosition);
                secondSeekBar.setAlphaBarPosition(10);
                secondSeekBar.setShowAlphaBar(true);
                secondSeekBar.setBarHeight(5);
                secondSeekBar.setThumbHeight(30);
                secondSeekBar.setBarMargin(10);
                secondSeekBar.setOnColorChangeListener(new GradientColorTwoListener(GradientOnNavigation.this));

                thirdSeekBar.setMaxPosition(100);
                thirdSeekBar.setColorBarPosition(thirdPosition);
                thirdSeekBar.setAlphaBarPosition(10);
                thirdSeekBar.setShowAlphaBar(true);
                thirdSeekBar.setBarHeight(5);
                thirdSeekBar.setThumbHeight(30);
                thirdSeekBar.setBarMargin(10);
                thirdSeekBar.setOnColorChangeListener(new GradientColorThreeListener(GradientOnNavigation.this));
            }
        }, 10);


        // The tutorial runs on each launch until the user has enabled the gradient and that choice
        // has been saved.
        if (gradientEnabled == false) {
            showTutorial();
        }
    }

    // method for applying gradient on the drawable
    @SuppressLint("WrongConstant")
    public void applyGradient(int one, int two, int three) {
        // The colours are laid out in the order one, two, three. For example, red, white and blue
        // give a bar that fades from red through white to blue. The 300 px radius only has an
        // effect when shapeType selects a radial gradient.
        gradientDrawable.setColors(new int[]{one, two, three});
        gradientDrawable.setGradientType(shapeType);
        gradientDrawable.setGradientRadius(300f);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Every call reuses the same drawable instance, so changing the colours or the type
        // repaints the existing background.
        navContainer.setBackground(gradientDrawable);
    }

    // method for sending gradients broadcast
    public void sendGradientBroadcast() {

        // The broadcast carries which=GradientNavBar and the current gradient field as its
        // "gradient" extra.
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "GradientNavBar");
        intent.putExtra("gradient", gradient);

        // The flag is saved before sending, so the saved value already matches when the broadcast
        // arrives.
        editor.putBoolean("Gradient", gradientEnabled);
        editor.apply();

        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gradienttoggle:
                // isChecked already reflects the state after the click, so true means the user has
                // just turned the gradient on.
                boolean gradientState = ((ToggleButton) v).isChecked();
                if (gradientState) {
                    gradientEnabled = true;
                    sendGradientBroadcast();
                } else {
                    // When the toggle is turned off, the tutorial comes back at once and the
                    // disabled state is still saved and broadcast. Tapping the target later turns
                    // it back on.
                    showTutorial();
                    gradientEnabled = false;
                    sendGradientBroadcast();
                }

                break;
        }
    }
}
