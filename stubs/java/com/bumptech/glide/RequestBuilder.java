// Stand-in for Glide's RequestBuilder: shows a bitmap as given, or decodes a uri's stream
// (file:///android_asset/..., file:, content:) with the framework; a GIF shows its first frame.
// A model that cannot be read leaves the view as it was.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder {
    static final String ASSET_PREFIX = "/android_asset/";

    final Context context;
    final Object model;
    boolean centerCrop;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(ImageView view) {
        Bitmap bitmap = model instanceof Uri ? decode((Uri) model) : (Bitmap) model;
        if (bitmap == null) {
            return;
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(bitmap);
    }

    Bitmap decode(Uri uri) {
        String path = uri.getPath();
        try (InputStream in = "file".equals(uri.getScheme()) && path != null && path.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(path.substring(ASSET_PREFIX.length()))
                : context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.w("Glide", "Load failed for " + uri, e);
            return null;
        }
    }
}
