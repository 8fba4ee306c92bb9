/*
 * Reacts to full-screen ad events for the AppOpenManager it is given: showing an ad sets the
 * shared static isShowingAd flag, and dismissing one drops the current ad, clears the flag and
 * asks the manager to load the next.
 */
package app.navbar.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.selvenex.navbarvisualizer.ultils.AppOpenManager;

public class AdLifecycleCallback extends FullScreenContentCallback {


    public final AppOpenManager manager;

    public AdLifecycleCallback(AppOpenManager manager){
        this.manager = manager;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Ad dismissed full screen content.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;

        try {
            manager.loadAd();
        } catch (Exception e) {

        }
    }
}
