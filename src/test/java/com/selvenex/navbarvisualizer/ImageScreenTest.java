/*
 * Robolectric tests for ImageOnNavigation: its non-cancelable tutorial prompt, the
 * storage-permission gate in front of the gallery button, and the full path from a picked picture
 * through the crop library's activity to the preferences and RegularService's bar. A NavBarTest
 * instance supplies the bar service and the tap and prefs helpers, and the @After hook stops that
 * service after each test. The crop test drives both activities by hand and passes results between
 * them with receiveResult, because Robolectric does not run the activities a screen starts.
 */
package com.selvenex.navbarvisualizer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.selvenex.navbarvisualizer.activity.RegularService;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.selvenex.navbarvisualizer.colornavbar.imagenavigation.ImageOnNavigation;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image screen's tutorial prompt and its gallery-to-crop path. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreenTest {
    /**
     * This instance keeps the ServiceController it creates, so stopService can destroy the same
     * service.
     */
    final NavBarTest bars = new NavBarTest();

    @After
    public void stopService() {
        bars.stopService();
    }

    /**
     * TapTargetView attaches itself to the activity's decor view; this returns the first such
     * child, or null once the prompt has gone.
     */
    static TapTargetView prompt(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void tappingTheTutorialsTargetTurnsTheScreenOn() {
        ImageOnNavigation screen = Robolectric.buildActivity(ImageOnNavigation.class).setup().get();
        TapTargetView prompt = prompt(screen);
        assertNotNull(prompt);
        assertFalse(screen.imageToggle.isChecked());

        // The prompt is not cancelable: a tap away from the target leaves it up.
        NavBarTest.tap(prompt, 5, prompt.getHeight() - 5);
        assertNotNull(prompt(screen));

        // getLocationInWindow gives the toggle's top-left in window coordinates, which match those
        // of the decor-level prompt; adding half the width and height taps the toggle's centre.
        int[] target = new int[2];
        screen.imageToggle.getLocationInWindow(target);
        NavBarTest.tap(prompt, target[0] + screen.imageToggle.getWidth() / 2f, target[1] + screen.imageToggle.getHeight() / 2f);
        assertNull(prompt(screen));
        assertTrue(screen.imageToggle.isChecked());
        assertTrue(NavBarTest.prefs().getBoolean("Image", false));
    }

    @Test
    public void galleryButtonAsksForStorageFirst() {
        ImageOnNavigation screen = Robolectric.buildActivity(ImageOnNavigation.class).setup().get();
        screen.galleryButton.performClick();
        // Without storage permissions, the click requests them with code 200.
        assertEquals(200, shadowOf(screen).getLastRequestedPermission().requestCode);
        // The permission request is the only screen it opens: no crop screen.
        assertEquals(200, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void pickedPictureIsCroppedSavedAndBroadcast() throws Exception {
        // Granting both permissions up front lets the gallery click go straight to the crop
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegularService bar = bars.bar("Image");
        ImageOnNavigation screen = Robolectric.buildActivity(ImageOnNavigation.class).setup().get();
        screen.galleryButton.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);

        // The crop screen asks the system for a picture; the user picks one.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(cropScreen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A bundled asset is copied into the cache directory to serve as the picked file behind a
        // file URI.
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (InputStream in = screen.getAssets().open("navbar_images/bar_orange.png");
             OutputStream out = new FileOutputStream(picture)) {
            in.transferTo(out);
        }
        // Handing the pick to the crop activity makes it crop and save the picture, then finish
        // with RESULT_OK.
        shadowOf(cropScreen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(cropScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());

        Intent result = shadowOf(cropScreen).getResultIntent();
        // The cropped file's URI is read from the result extra, and the whole result is then
        // passed to the screen.
        CropImage.ActivityResult cropped = result.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        assertTrue(new File(cropped.getUri().getPath()).isFile());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, result);

        assertEquals(cropped.getUri().toString(), NavBarTest.prefs().getString("image_uri", ""));
        // The picked picture stores -1 as its position, so no bundled image counts as selected.
        assertEquals(-1, NavBarTest.prefs().getInt("image_pos", 0));
        // The bar shows the cropped picture, at the requested output size.
        ShadowLooper.idleMainLooper();
        Bitmap shown = ((BitmapDrawable) bar.imageView.getDrawable()).getBitmap();
        // The picture is cropped to the display's width.
        assertEquals(screen.getWindowManager().getDefaultDisplay().getWidth(), shown.getWidth());
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // navbar_images/bar_orange.png, through JPEG
        assertEquals(0xF0, Color.red(pixel), 8);
        assertEquals(0x8C, Color.green(pixel), 8);
        assertEquals(0x14, Color.blue(pixel), 8);
    }
}
