// Stand-in for Glide (served only as an AAR): Glide.with(context) gives a RequestManager that
// loads a model into an ImageView at once, on the calling thread.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
