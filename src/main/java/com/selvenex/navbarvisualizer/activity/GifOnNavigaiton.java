/*
 * Lets the user switch the GIF navigation-bar mode on or off and pick an animation from a list. On
 * creation it starts RegularService, reads the "Gif" flag from "Shared Pref Emoji" into the
 * toggle, hides the other modes' toggles in the shared toolbar, fills the recycler with a
 * GifAdapter and loads a banner. Turning the toggle on, whether by a click or through the
 * tutorial's target, goes through applyAnimation. That method saves the flag and broadcasts
 * "getting_data" with "which" set to "GifNavBar" so the service redraws the bar. prefs and editor
 * are set once in onCreate, so applyAnimation must not run before it.
 */
package com.selvenex.navbarvisualizer.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.gallery.GifAdapter;
import app.screens.AnimationHostCallback;
import app.screens.ScreenBackAction;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdView;
import com.selvenex.navbarvisualizer.R;

/**
 * Screen for choosing an animated GIF from assets/animation_gif as the navigation bar. It stores
 * "animation_pos" and the "Gif" flag in "Shared Pref Emoji".
 */
public class GifOnNavigaiton extends AppCompatActivity implements View.OnClickListener {

    public TextView toolbarTitle;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public GifAdapter gifAdapter;
    public RecyclerView gifRecycler;
    public AdView adView;
    public LinearLayout actionBackButton;
    public ToggleButton gifToggle;
    /**
     * Applied to all eight other mode toggles in onCreate; GONE leaves only the GIF toggle visible
     * in the shared toolbar.
     */
    public int visibility = View.GONE;
    /**
     * Built while the activity is being constructed; perform only runs later, on a click.
     */
    public ScreenBackAction clickAction = new ScreenBackAction(this);

    // Highlight the GIF toggle until the user turns it on
    @SuppressLint("ResourceType")
    public final void showTutorial() {
        // findViewById needs the layout to be set, so showTutorial may only run after
        // setContentView; cancelable(false) keeps the prompt up when the user taps away from the
        // target.
        TapTarget target = TapTarget.forView(findViewById(R.id.giftoggle),
                "Please turn on the button",
                "After turning on the button you can design your own navigation bar.")
                .outerCircleColor(R.color.card_bg)
                .outerCircleAlpha(0.96F)
                .targetCircleColor(R.color.white)
                .titleTextSize(25)
                .titleTextColor(R.color.gradstart)
                .descriptionTextSize(15)
                .descriptionTextColor(R.color.gradstart)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(android.R.color.black)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(true)
                .transparentTarget(true)
                .targetRadius(40);

        TapTargetView.showFor(this, target, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView targetView) {
                targetView.dismiss(true);
                // setChecked does not fire the toggle's OnClickListener, so applyAnimation is
                // called explicitly to save and broadcast the new on state.
                gifToggle.setChecked(true);
                applyAnimation();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_navigation);

        // The service is started before any broadcast is sent, so it is running to receive them; a
        // second start while it runs only delivers another start command.
        getApplicationContext().startService(new Intent(getApplicationContext(), RegularService.class));

        prefs = getSharedPreferences("Shared Pref Emoji", Context.MODE_PRIVATE);
        // One editor is kept for every later write from this screen.
        editor = prefs.edit();

        actionBackButton = findViewById(R.id.actionbackbtn);
        actionBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAction.perform();
            }
        });

        toolbarTitle = findViewById(R.id.toolbartitle);
        toolbarTitle.setText("Select an Animation");

        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(visibility);
        findViewById(R.id.colortoggle).setVisibility(visibility);
        findViewById(R.id.imagetoggle).setVisibility(visibility);
        findViewById(R.id.gradienttoggle).setVisibility(visibility);
        findViewById(R.id.visualizationtoggle).setVisibility(visibility);
        findViewById(R.id.batterytoggle).setVisibility(visibility);
        findViewById(R.id.emojitoggle).setVisibility(visibility);
        findViewById(R.id.selectedapptoggle).setVisibility(visibility);

        gifRecycler = findViewById(R.id.gifrecycler);
        gifRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter gets a host wrapping this activity, through which a tapped item reaches this
        // screen.
        gifAdapter = new GifAdapter(this, new AnimationHostCallback(this));
        gifRecycler.setAdapter(gifAdapter);

        gifToggle = findViewById(R.id.giftoggle);
        // With no stored flag the default false leaves the toggle off, which also triggers the
        // tutorial below.
        gifToggle.setChecked(prefs.getBoolean("Gif", false));
        gifToggle.setOnClickListener(this);

        // The tutorial shows whenever the stored "Gif" flag is false, which includes the first run.
        if (!gifToggle.isChecked()) {
            showTutorial();
        }

        adView = findViewById(R.id.adView1);
        AdManager.loadBanner(this, adView);
    }

    /**
     * Stores the toggle's state under "Gif" and tells RegularService to show the stored
     * animation_pos.
     */
    public void applyAnimation() {
        // By the time the click listener runs, the toggle has already flipped, so isChecked gives
        // the new state. apply updates the in-memory preferences at once, so a reader in the same
        // process sees the flag even before the disk write ends.
        editor.putBoolean("Gif", gifToggle.isChecked());
        editor.apply();

        // Only the mode name travels in the intent; the receiver has to take everything else from
        // the preferences written above.
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "GifNavBar");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the GIF toggle registers this listener; the id check keeps any other view from
        // triggering a broadcast.
        if (v.getId() == R.id.giftoggle) {
            applyAnimation();
        }
    }
}
