package app.ui.navbar.listeners;

import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selvenex.navbarvisualizer.activity.NavBarSolidColor;

/**
 * Shows a loaded native ad in the screen's container, in place of the one it held before.
 */
public class AdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final NavBarSolidColor activity;

    public AdLoadListener(NavBarSolidColor activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        if (activity.adHolder != null) {
            activity.adHolder.destroy();
        }
        activity.adHolder = ad;
        TextView headline = new TextView(activity);
        headline.setText(ad.getHeadline());
        activity.nativeAdContainer.removeAllViews();
        activity.nativeAdContainer.addView(headline);
    }
}
