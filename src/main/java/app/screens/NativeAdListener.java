package app.screens;

import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selvenex.navbarvisualizer.activity.IntermediateActivity;

/**
 * Shows a loaded native ad in the screen's container, in place of the one it held before.
 */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final IntermediateActivity activity;

    public NativeAdListener(IntermediateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        if (activity.nativeAdHolder != null) {
            activity.nativeAdHolder.destroy();
        }
        activity.nativeAdHolder = ad;
        TextView headline = new TextView(activity);
        headline.setText(ad.getHeadline());
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(headline);
    }
}
