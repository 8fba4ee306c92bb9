// Plain stand-in for the mobile ads SDK (ads are not rebuilt): no network, and it never serves an ad.
package com.google.android.gms.ads;

public class AdRequest {
    /** The one failure this stand-in gives: the request was fine, but there is no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
