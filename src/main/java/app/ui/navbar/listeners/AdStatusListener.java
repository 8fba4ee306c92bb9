package app.ui.navbar.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.selvenex.navbarvisualizer.activity.NavBarSolidColor;

/**
 * Hides the screen's native-ad container when the load fails and shows it when an ad loads.
 */
public class AdStatusListener extends AdListener {
    public final NavBarSolidColor activity;

    public AdStatusListener(NavBarSolidColor activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.nativeAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
    }
}
