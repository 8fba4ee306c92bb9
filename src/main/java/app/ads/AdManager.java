/*
 * Holds one banner and one interstitial ad in static fields shared across the app, and drives
 * their loading and display. loadBanner stores the given view, starts mobile ads initialization
 * and requests an ad right away, without waiting for initialization to finish. loadInterstitial
 * creates and requests a fresh interstitial. showInterstitial shows it only once it has loaded,
 * then arranges for loadInterstitial to run again when the ad closes or fails, so interstitials
 * cycle through load, show and reload.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.selvenex.navbarvisualizer.R;

public class AdManager {

    /**
     * Set by loadBanner; the listener reads this field rather than the parameter, so a callback
     * acts on whichever banner was passed in most recently.
     */
    public static AdView banner;
    /**
     * Replaced by a new instance on every loadInterstitial call; showInterstitial reads it, so
     * loadInterstitial must have run at least once before.
     */
    public static InterstitialAd interstitial;

    public static void loadBanner(final Activity activity, AdView banner) {
        AdManager.banner = banner;

        banner.setVisibility(View.VISIBLE);


        // Initialization completion is ignored; the request below is sent immediately rather than
        // from this callback.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        AdManager.banner.loadAd(adRequest);



        // Only onAdLoaded acts, making the banner visible again; a failed load leaves the
        // visibility set above unchanged.
        AdManager.banner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {

            }
            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdLoaded(){
                AdManager.banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {

            }
            @Override
            public void onAdImpression() {

            }
        });
    }

    public static void showInterstitial(final Activity activity) {
        boolean loaded = AdManager.interstitial.isLoaded();
        if (loaded) {
            AdManager.interstitial.show();
            // load the next interstitial once this one is closed or fails
            AdManager.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdManager.loadInterstitial(activity);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AdManager.loadInterstitial(activity);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdImpression() {

                }
            });
        } else {
            // When nothing has loaded yet, only this debug line is written and no new load is
            // started.
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public static void loadInterstitial(Context context) {

        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getResources().getString(R.string.inter_id));
        interstitial.loadAd(new AdRequest.Builder().build());
        // A listener with no overrides, so a loaded interstitial triggers nothing until
        // showInterstitial installs its reloading listener.
        interstitial.setAdListener(new AdListener());

    }
}
