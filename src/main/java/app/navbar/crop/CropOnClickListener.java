/*
 * Opens the image crop screen from the ImageOnNavigation activity when its view is clicked, but
 * only once both external-storage permissions are granted; otherwise it asks for them and stops.
 * The crop is set to a fixed aspect ratio with a requested output of screen width by the
 * nav_bar_size dimension, and the result returns to that activity through startActivityForResult.
 */
package app.navbar.crop;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.colornavbar.imagenavigation.ImageOnNavigation;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropOnClickListener implements View.OnClickListener{

    public final ImageOnNavigation navigation;

    public CropOnClickListener(ImageOnNavigation nav){
        navigation = nav;
    }

    @Override
    public void onClick(View v) {
        ImageOnNavigation nav = navigation;
        // If either permission is missing, both are requested with code 200 and this click does
        // nothing more, so the user has to click again after granting them.
        if (!(ContextCompat.checkSelfPermission(nav, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(nav, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(nav, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
            return;
        }
        {
            int sampleWidth = navigation.getWindowManager().getDefaultDisplay().getWidth();
            int sampleHeight = navigation.getWindowManager().getDefaultDisplay().getHeight();
            float scaledNavSize = navigation.getResources().getDimensionPixelSize(R.dimen.nav_bar_size);

            Log.v("heightwidth",scaledNavSize + "," + sampleWidth);
            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.ON_TOUCH;
            options.fixAspectRatio = false;
            // Requested output is the screen width by the bar dimension, e.g. 1080 by 144 px, with
            // the dimension truncated to int.
            options.outputRequestWidth = sampleWidth;
            options.outputRequestHeight = (int) scaledNavSize;
            options.fixAspectRatio = true;

            options.outputRequestSizeOptions = 1;
            // validate() checks the option values before they are parcelled into the nested
            // bundle.
            options.validate();
            Intent intent = new Intent();
            intent.setClass(navigation, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            // The cropped result comes back to the activity's onActivityResult under
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, where it has to be handled.
            navigation.startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
