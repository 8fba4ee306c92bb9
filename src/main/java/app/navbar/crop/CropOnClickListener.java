package app.navbar.crop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import b.j.a.a.f;

import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.colornavbar.imagenavigation.ImageOnNavigation;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Click handler that opens the crop screen for the navigation bar image, but only once both
 * storage permissions are granted.
 */
public class CropOnClickListener implements View.OnClickListener{

    public final ImageOnNavigation navigation;

    public CropOnClickListener(ImageOnNavigation nav){
        navigation = nav;
    }

    @Override
    public void onClick(View v) {
        ImageOnNavigation nav = navigation;
        if (!(a.i.e.a_2.a(nav, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && a.i.e.a_2.a(nav, "android.permission.READ_EXTERNAL_STORAGE") == 0)) {
            // Request code 200 tags this permission request in the result callback; this click
            // ends here without opening the cropper.
            a.i.d.a_2.a(nav, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
            return;
        }
        {
            int sampleWidth = navigation.getWindowManager().getDefaultDisplay().getWidth();
            int sampleHeight = navigation.getWindowManager().getDefaultDisplay().getHeight();
            float scale = navigation.getResources().getDisplayMetrics().density;
            float scaledNavSize = scale + navigation.getResources().getDimensionPixelSize(R.dimen.nav_bar_size);

            Log.v("heightwidth",scaledNavSize + "," + sampleWidth);
            f options = new f();
            options.e = CropImageView.d.ON_TOUCH;
            options.m = false;
            // The crop output size comes from the display width and the navigation bar height in
            // pixels.
            options.n = sampleWidth;
            options.o = (int) scaledNavSize;
            options.m = true;

            options.d_3 = 1;
            options.a();
            options.a();
            Intent intent = new Intent();
            intent.setClass(navigation, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            // The crop result comes back to the activity tagged with request code 203.
            navigation.startActivityForResult(intent, 203);
        }
    }
}
