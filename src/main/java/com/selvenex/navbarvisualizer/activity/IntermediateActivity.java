/*
 * Serves as the home menu: onCreate asks for runtime and overlay permissions, starts a native ad
 * load and an interstitial load, sets up the toolbar, and wires six buttons that each open a
 * feature screen and then call AdManager.showInterstitial. The back key sends the user to
 * ExitActivity instead of just closing. The toolbar menu offers rating, sharing, a privacy page
 * and a store listing. The overlay settings screen reports back through onActivityResult under
 * request code 99.
 */
package com.selvenex.navbarvisualizer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdManager;
import app.screens.AdLoadListener;
import app.screens.NativeAdListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;
import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;
import com.selvenex.navbarvisualizer.colornavbar.imagenavigation.ImageOnNavigation;

public class IntermediateActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public FrameLayout adContainer;
    public UnifiedNativeAd nativeAdHolder;

    /**
     * onCreate checks these one by one, and if any entry is not granted, the whole array is passed
     * in a single request.
     */
    public String permissions[] = {
            android.Manifest.permission.INTERNET,
            "android.permission.RECORD_AUDIO",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACTION_MANAGE_OVERLAY_PERMISSION",
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intermediate);

        // Request the permissions if any of them is not granted yet
        boolean allow = true;
        // Runtime permission checks exist only from API 23, so on older versions allow stays true
        // and nothing is requested; the loop stops at the first missing entry because one is
        // enough to trigger the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.permissions != null) {
            for (String token : this.permissions) {
                if (ContextCompat.checkSelfPermission(this, token) != PackageManager.PERMISSION_GRANTED) {
                    allow = false;
                    break;
                }
            }
        }
        if (!allow) {
            // Asks for the full list in one system dialog under request code 1.
            ActivityCompat.requestPermissions(this, this.permissions, 1);
        }

        // Drawing over other apps needs its own grant from a system settings screen; the package:
        // URI opens that screen for this app, and 99 is the code onActivityResult looks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 99);
        }


        adContainer = (FrameLayout) this.findViewById(R.id.id_native_ad);
        String adUnitId = getResources().getString(R.string.native_ad_unit_id);

        // The loader is bound to the ad unit id from resources; the native ad listener receives
        // the loaded ad, the load listener receives load events, and both are given this activity.
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);

        NativeAdListener nativeAdListener = new NativeAdListener(this);
        builder.forUnifiedNativeAd(nativeAdListener);

        // Set the ad listener for the ad
        AdLoadListener adLoadListener = new AdLoadListener(this);
        builder.withAdListener(adLoadListener);

        // Create the ad loader and make a request
        AdLoader adLoader = builder.build();
        // loadAd starts the request asynchronously, so onCreate carries on without waiting for the
        // ad.
        adLoader.loadAd(new AdRequest.Builder().build());


        // ########  Advertisement #####

        AdManager.loadInterstitial(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // On click
        View.OnClickListener clickVisualiser = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every button follows the same order: start the target screen first, then ask
                // AdManager to show the interstitial requested earlier in onCreate, with this
                // activity as host.
                startActivity(
                        new Intent(getApplicationContext(), MainActivity.class));

                AdManager.showInterstitial(IntermediateActivity.this);
            }
        };
        findViewById(R.id.visualizer).setOnClickListener(clickVisualiser);

        // On click
        View.OnClickListener clickColor = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(
                        new Intent(getApplicationContext(), NavBarSolidColor.class));

                AdManager.showInterstitial(IntermediateActivity.this);
            }
        };
        findViewById(R.id.color).setOnClickListener(clickColor);

        // On click
        View.OnClickListener clickAnimation = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(
                        new Intent(getApplicationContext(), GifOnNavigaiton.class));

                AdManager.showInterstitial(IntermediateActivity.this);
            }
        };
        findViewById(R.id.animation).setOnClickListener(clickAnimation);

        // On click
        View.OnClickListener clickEmoji = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(
                        new Intent(getApplicationContext(), EmojiOnNavigation.class));

                AdManager.showInterstitial(IntermediateActivity.this);
            }
        };
        findViewById(R.id.emoji).setOnClickListener(clickEmoji);

        // On click
        View.OnClickListener clickImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(
                        new Intent(getApplicationContext(), ImageOnNavigation.class));

                AdManager.showInterstitial(IntermediateActivity.this);
            }
        };
        findViewById(R.id.image).setOnClickListener(clickImage);


        // On click
        View.OnClickListener clickGradient = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(
                        new Intent(getApplicationContext(), GradientOnNavigation.class));

                AdManager.showInterstitial(IntermediateActivity.this);
            }
        };
        findViewById(R.id.gradientColor).setOnClickListener(clickGradient);


        // The preference file is opened after the listeners are set, and nothing in onCreate reads
        // it.
        prefs = getSharedPreferences("Shared Pref Emoji", MODE_PRIVATE);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("App", "OnActivity Result.");
        Log.e("onActivityResult","onActivityResulton");
        // 99 matches the code used when opening the overlay settings screen; the grant is found by
        // calling canDrawOverlays again rather than by reading resultCode.
        if (requestCode == 99) {
            Log.e("onActivityResult","onActivityResultonActivityResult");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            }
        }
    }


    @Override
    public void onBackPressed() {
        // finish() removes this activity so it does not stay beneath ExitActivity on the back
        // stack.
        startActivity(new Intent(IntermediateActivity.this, ExitActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_extra_item, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
            case R.id.rate:
                // A market: URI needs a store app; if no app handles it, startActivity throws and
                // the catch opens the same listing over http in a browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.share:
                try {
                    // Builds a plain-text share whose subject and message name the app and point
                    // to its store listing by package name; the chooser lets the user pick the
                    // target, and any exception ends in a short toast.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Have a look at " + getString(R.string.app_name) + " app ");
                    String shareMessage = ("Hey Check out this new " + getString(R.string.app_name) + " App" + " - " + getString(R.string.app_name) + " \nAvailable on Google play store,You can also download it from \"https://play.google.com/store/apps/details?id=" + getPackageName() +"\"");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong while sharing our app!." + "Sorry for the inconvenience .Please try again", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.privacy_policy:
                // The privacy policy and more-apps items open fixed web pages in whatever app
                // handles ACTION_VIEW.
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/sample-app/home"));
                startActivity(i);
                break;

            case R.id.more:
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample Studio"));
                startActivity(i);
                break;
        }

        // Every item, handled here or not, still goes to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
