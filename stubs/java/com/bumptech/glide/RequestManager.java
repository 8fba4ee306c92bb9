// Stand-in for Glide's RequestManager: starts a request for a bitmap, a uri or a uri string.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Bitmap bitmap) {
        return new RequestBuilder(context, bitmap);
    }

    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(context, uri);
    }

    public RequestBuilder load(String uri) {
        return new RequestBuilder(context, Uri.parse(uri));
    }
}
