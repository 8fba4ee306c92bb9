/*
 * Lets the user set an image on the navigation bar. The image is either a bundled file from the
 * navbar_images asset folder, listed in a RecyclerView, or a URI returned by the gallery or the
 * image cropper. onCreate starts RegularService, restores the "Image" flag from the "Shared Pref
 * Emoji" preferences, and wires up the adapter, gallery button, back button and toggle. Each
 * helper listener is built with this activity. onActivityResult saves a returned URI under
 * "image_uri", writes -1 to "image_pos", refreshes the list and then calls sendImageBroadcast. A
 * tap-target tutorial covers the toggle while the flag is off.
 */
package com.selvenex.navbarvisualizer.colornavbar.imagenavigation;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import app.gallery.ImageAdapter;
import app.ads.AdManager;
import app.screens.ScreenBackAction;
import app.navbar.crop.CropOnClickListener;
import app.navbar.crop.ImagePositionSaver;
import app.navbar.crop.PreviewClickListener;

import com.google.android.gms.ads.AdView;
import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.activity.RegularService;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;

public class ImageOnNavigation extends AppCompatActivity implements View.OnClickListener {

    public TextView toolbarTitle;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * onActivityResult compares requestCode against this value to recognise a result from the
     * gallery.
     */
    public int galleryRequestCode = 777;
    public AssetManager assets;
    /**
     * onCreate fills this from assets.list("navbar_images") and passes it to ImageAdapter.
     */
    public String[] image_Names;
    public ImageAdapter imageAdapter;
    public AdView adView;
    public ImageView galleryButton;
    public LinearLayout actionBackButton;
    public int visibility = View.GONE;

    public Boolean imageEnabled = false;
    public ToggleButton imageToggle;
    public RecyclerView imagesRecycler;
    public int imageToggleVisibility = View.VISIBLE;
    public ScreenBackAction clickAction = new ScreenBackAction(this);


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that is not RESULT_OK returns here, so a cancelled pick or crop changes no
        // preferences and sends no broadcast.
        if (resultCode != RESULT_OK) {
            return;
        }


        if (requestCode == galleryRequestCode) { // if user pick an image from the gallery

            // The picked URI is saved as text, and -1 replaces the saved list position.
            // notifyDataSetChanged then lets the adapter redraw the list against the new
            // preference values.
            Uri uri = data.getData();
            Log.v("imageUri", uri + "");
            editor.putString("image_uri", uri + "");
            editor.putInt("image_pos", -1);
            editor.apply();

            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = null;

            if (data != null) {
                // The crop outcome is read from the "CROP_IMAGE_EXTRA_RESULT" extra of the
                // returned intent.
                result = (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Log.v("imageUri", resultUri + "");

                // The cropped image's URI is saved the same way as a gallery pick: its URI string
                // and -1 for the list position.
                editor.putString("image_uri", resultUri + "");
                editor.putInt("image_pos", -1);
                editor.apply();
                imageAdapter.notifyDataSetChanged();
            } else {
                if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
                return;
            }
        } else {
            // Request codes this screen did not start return here without a broadcast.
            return;
        }
        // This is reached only after a gallery or crop URI has been saved, so the receiver can
        // read the new "image_uri".
        sendImageBroadcast();
    }



    // Highlight the image toggle until the user turns it on
    @SuppressLint("ResourceType")
    public final void showTutorial() {

        // The overlay spotlights the image toggle. It cannot be cancelled, and tapping it enables
        // the image and broadcasts.
        View view = findViewById(R.id.imagetoggle);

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
                        targetView.dismiss(true);

                        // This mirrors a checked toggle in onClick: it checks the toggle, sets the
                        // flag, then saves and broadcasts.
                        imageToggle.setChecked(true);
                        imageEnabled = true;
                        sendImageBroadcast();

                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_navigation);

        // The runnable is delayed by 10 ms, so it runs after onCreate has assigned editor further
        // down. It stores "Viz" as true and sends the "music_change_style" broadcast.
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

        // initialize SharedPreference
        prefs = getSharedPreferences("Shared Pref Emoji", Context.MODE_PRIVATE);
        editor = prefs.edit();

        actionBackButton = findViewById(R.id.actionbackbtn);
        actionBackButton.setOnClickListener(new PreviewClickListener(this));

        toolbarTitle = findViewById(R.id.toolbartitle);
        toolbarTitle.setText("Select an Image");

        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(visibility);
        findViewById(R.id.colortoggle).setVisibility(visibility);
        // Of the shared toolbar toggles, only the image toggle stays visible on this screen.
        findViewById(R.id.imagetoggle).setVisibility(imageToggleVisibility);
        findViewById(R.id.giftoggle).setVisibility(visibility);
        findViewById(R.id.gradienttoggle).setVisibility(visibility);
        findViewById(R.id.visualizationtoggle).setVisibility(visibility);
        findViewById(R.id.batterytoggle).setVisibility(visibility);
        findViewById(R.id.emojitoggle).setVisibility(visibility);
        findViewById(R.id.selectedapptoggle).setVisibility(visibility);

        // Loading shared preference
        imageEnabled = prefs.getBoolean("Image", imageEnabled);

        // initialize RecyclerView
        imagesRecycler = findViewById(R.id.imagesbgrecycler);

        // initialize asset manager
        assets = getAssets();

        try {
            // The list holds the file names under the navbar_images asset folder. On an
            // IOException the stack trace is printed and the adapter is built with whatever
            // image_Names holds.
            image_Names = assets.list("navbar_images");

            for (String image_Name : image_Names) {
                Log.v("images", image_Name + "/n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // sending the adapter and recycler the data
        imageAdapter = new ImageAdapter(this, image_Names, new ImagePositionSaver(this));
        imagesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        imagesRecycler.setAdapter(imageAdapter);

        // initialize gallery button
        galleryButton = findViewById(R.id.gallarybtn);


        // initialize image toggle
        imageToggle = findViewById(R.id.imagetoggle);
        // setChecked does not fire the click listener, so restoring the state here sends no
        // broadcast.
        imageToggle.setChecked(imageEnabled);
        imageToggle.setOnClickListener(this);

        // gallery button onclick listener
        galleryButton.setOnClickListener(new CropOnClickListener(this));


        if (imageEnabled == false){
            showTutorial();
        }

        adView = findViewById(R.id.adView1);
        AdManager.loadBanner(this, adView);

    }

    /**
     * Unlike the gradient screen, this broadcast carries only which=ImageNavBar. The saved "Image"
     * flag and "image_uri" preferences hold the rest of the state.
     */
    public void sendImageBroadcast() {
        Intent intent = new Intent("getting_data");

        intent.putExtra("which", "ImageNavBar");

        // The flag is saved before sending, so any reader of the preferences already sees the new
        // state.
        editor.putBoolean("Image", imageEnabled);
        editor.apply();

        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagetoggle:
                // isChecked is the state after the click, so true means the user has just turned
                // the image on.
                boolean imageState = ((ToggleButton) v).isChecked();
                if (imageState) {
                    imageEnabled = true;
                    sendImageBroadcast();
                } else {
                    // Turning the toggle off brings the tutorial back and still saves and
                    // broadcasts the disabled state.
                    showTutorial();
                    imageEnabled = false;
                    sendImageBroadcast();

                }
                break;
        }
    }
}
