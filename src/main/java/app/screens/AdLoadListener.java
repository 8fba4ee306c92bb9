package app.screens;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.selvenex.navbarvisualizer.activity.IntermediateActivity;

/**
 * Hides the screen's native-ad container when the load fails and shows it when an ad loads.
 */
public class AdLoadListener extends AdListener {
    public final IntermediateActivity activity;

    public AdLoadListener(IntermediateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.adContainer.setVisibility(View.VISIBLE);
    }
}
