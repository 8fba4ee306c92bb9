// Stand-in for the image cropper's crop screen (not served). It reads the source uri and the
// options from the intent's "CROP_IMAGE_EXTRA_BUNDLE"; with no source it asks the system for an
// image. The picture is cropped and scaled as the options say, saved as a JPEG file in the app's
// cache, and its uri returned with RESULT_OK under "CROP_IMAGE_EXTRA_RESULT"; a failure returns
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error, a cancelled pick RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    static final int PICK_IMAGE_REQUEST_CODE = 200;

    CropImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        Uri source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        if (savedInstanceState != null) {
            return;
        }
        if (source == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST_CODE);
        } else {
            crop(source);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    void crop(Uri source) {
        Intent result = new Intent();
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + source);
            }
            bitmap = cropAndScale(bitmap, options);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(Uri.fromFile(file), null));
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            result.putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    static Bitmap cropAndScale(Bitmap bitmap, CropImageOptions options) {
        int width = options.outputRequestWidth;
        int height = options.outputRequestHeight;
        // The library lets the user move the crop window and takes its ratio from aspectRatioX and
        // aspectRatioY; here the largest centred window with the output size's ratio is cut, so a
        // 1000x800 picture with a 400x400 request is cropped to 800x800 at (100, 0).
        if (options.fixAspectRatio) {
            int cropWidth = bitmap.getWidth();
            int cropHeight = Math.max(1, Math.round((float) cropWidth * height / width));
            if (cropHeight > bitmap.getHeight()) {
                cropHeight = bitmap.getHeight();
                cropWidth = Math.max(1, Math.round((float) cropHeight * width / height));
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                    (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        }
        // Any non-zero option stretches the picture to exactly width by height, where the
        // library's inside and fit modes keep the ratio.
        if (options.outputRequestSizeOptions != 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
}
