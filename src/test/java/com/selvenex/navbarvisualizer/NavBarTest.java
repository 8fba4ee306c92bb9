/*
 * End-to-end Robolectric tests that drive each settings screen as a user would and check what
 * RegularService then draws. They cover solid and picked colours, bundled images, GIFs, gradients,
 * emoji stickers with margins, the battery level, and what happens without overlay access. bar()
 * grants overlay access, sets the mode flag and creates the service before any screen is built, so
 * the screens' broadcasts reach a running service; the @After hook destroys it so its receivers do
 * not outlast the test. After a click the tests idle the main looper so queued broadcasts finish
 * before they assert. The static helpers are shared with ImageScreenTest.
 */
package com.selvenex.navbarvisualizer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.selvenex.navbarvisualizer.activity.GifOnNavigaiton;
import com.selvenex.navbarvisualizer.activity.NavBarSolidColor;
import com.selvenex.navbarvisualizer.activity.RegularService;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;
import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;
import com.selvenex.navbarvisualizer.colornavbar.imagenavigation.ImageOnNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** From each screen, as a user does it, to the decorated bar that RegularService draws. */
@RunWith(RobolectricTestRunner.class)
public class NavBarTest {
    ServiceController<RegularService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; using the screens' file name lets tests seed and read the same
        // values.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Shared Pref Emoji", 0);
    }

    /** Starts the bar with overlay access and the given mode flag on. */
    RegularService bar(String flag) {
        ShadowSettings.setCanDrawOverlays(true);
        // commit writes synchronously, so the flag is stored before the service's onCreate reads
        // it.
        prefs().edit().putBoolean(flag, true).commit();
        // create() runs only onCreate, without delivering a start command.
        service = Robolectric.buildService(RegularService.class).create();
        return service.get();
    }

    static int backgroundColor(View view) {
        // The cast fails the test when the background is anything other than a plain colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static int centerPixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the bitmap's own middle pixel, so the result does not depend on how the view
        // scales it.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void tap(View view, float x, float y) {
        // Down and up at the same point and time make a tap, not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void startingTheBarAppliesTheStoredColour() {
        // Seeded before the service starts, so its onCreate applies the colour.
        prefs().edit().putInt("isCheckedColorvalue", 0xFF123456).commit();
        RegularService running = bar("Color");
        assertEquals(0xFF123456, backgroundColor(running.imageView));
        // In colour mode the emoji and battery views stay hidden.
        assertEquals(View.GONE, running.emojiOneView.getVisibility());
        assertEquals(View.GONE, running.batteryProgressBar.getVisibility());
    }

    @Test
    public void colourSwatchColoursTheBar() {
        RegularService running = bar("Color");
        NavBarSolidColor screen = Robolectric.buildActivity(NavBarSolidColor.class).setup().get();
        // The second swatch is position 1. The chosen swatch's background turns black and the
        // others go white.
        screen.colorSwatch2.performClick();
        ShadowLooper.idleMainLooper();

        int blue = screen.getColor(R.color.color_blue);
        assertEquals(blue, backgroundColor(running.imageView));
        assertEquals(blue, prefs().getInt("isCheckedColorvalue", 0));
        assertEquals(1, prefs().getInt("initcolorpos", 0));
        assertEquals(0xFF000000, backgroundColor(screen.colorSwatch2));
        assertEquals(screen.getColor(R.color.white), backgroundColor(screen.colorSwatch1));
        // The native ad's load fails in the stand-in, which hides its container.
        assertEquals(View.GONE, screen.nativeAdContainer.getVisibility());
    }

    @Test
    public void pickedColourColoursTheBarAndOutlinesThePicker() {
        RegularService running = bar("Color");
        NavBarSolidColor screen = Robolectric.buildActivity(NavBarSolidColor.class).setup().get();
        // On this screen the toolbar back button opens the colour picker instead of closing; the
        // picker is dismissed and reopened through its own button.
        screen.findViewById(R.id.actionbackbtn).performClick();
        assertTrue(screen.colorPicker.isShowing());
        screen.colorPicker.dismiss();
        screen.colorPickerButton.performClick();
        assertTrue(screen.colorPicker.isShowing());

        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's ColorSeekBar is found by walking its view tree.
        ColorSeekBar bar = find(picker.getWindow().getDecorView(), ColorSeekBar.class);
        // A tap 30% along the bar sets its colour; the test reads that colour back rather than
        // predicting it.
        tap(bar, bar.getWidth() * 0.3f, bar.getHeight() / 2f);
        int picked = bar.getColor();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(picked, backgroundColor(running.imageView));
        assertEquals(picked, prefs().getInt("isCheckedColorvalue", 0));
        // A picked colour is recorded as position 15.
        assertEquals(15, prefs().getInt("initcolorpos", 0));
        assertEquals(0xFF000000, backgroundColor(screen.colorPickerButton));
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks the root before its children; it returns the first match,
        // or null when there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bundledImageShowsInTheBar() {
        RegularService running = bar("Image");
        ImageOnNavigation screen = Robolectric.buildActivity(ImageOnNavigation.class).setup().get();
        // The 100 ms idle lets the recycler lay out its three bundled images.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3, screen.imagesRecycler.getChildCount());

        screen.imagesRecycler.getChildAt(1).findViewById(R.id.image_item).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, prefs().getInt("image_pos", 0));
        // navbar_images/bar_green.png
        assertEquals(0xFF28AA5A, centerPixel(running.imageView));
        ImageView tick = screen.imagesRecycler.getChildAt(1).findViewById(R.id.iv_select);
        // getCreatedFromResId shows which drawable resource the tick was made from, confirming the
        // tapped item is marked selected.
        assertEquals(R.drawable.ic_select, org.robolectric.Shadows.shadowOf(tick.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gifShowsInTheBar() {
        RegularService running = bar("Gif");
        GifOnNavigaiton screen = Robolectric.buildActivity(GifOnNavigaiton.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The list holds two GIFs; tapping the second one stores position 1.
        assertEquals(2, screen.gifRecycler.getChildCount());

        screen.gifRecycler.getChildAt(1).findViewById(R.id.animation_item).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, prefs().getInt("animation_pos", 0));
        // animation_gif/pulse_teal.gif, its first frame's centre
        assertEquals(0xFF50E6D2, centerPixel(running.imageView));
        ImageView tick = screen.gifRecycler.getChildAt(1).findViewById(R.id.iv_select_gif);
        assertEquals(R.drawable.ic_select, org.robolectric.Shadows.shadowOf(tick.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gradientSetButtonGivesTheBarTheChosenGradient() {
        RegularService running = bar("Gradient");
        GradientOnNavigation screen = Robolectric.buildActivity(GradientOnNavigation.class).setup().get();
        // The short idle lets layout finish, so the seek bars have a width to tap into.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        ColorSeekBar[] bars = {screen.firstSeekBar, screen.secondSeekBar, screen.thirdSeekBar};
        int[] colors = new int[3];
        for (int i = 0; i < 3; i++) {
            // Taps at 20%, 50% and 80% of each bar's width, at y 1 just inside its top edge; each
            // resulting colour is read back.
            tap(bars[i], bars[i].getWidth() * (0.2f + 0.3f * i), 1);
            colors[i] = bars[i].getColor();
        }
        // The preview follows the bars at once.
        assertArrayEquals(colors, ((GradientDrawable) screen.navContainer.getBackground()).getColors());

        // The shape toggle switches the type to radial before set sends the gradient.
        screen.shapeToggle.performClick();
        screen.setButton.performClick();
        ShadowLooper.idleMainLooper();

        GradientDrawable shown = (GradientDrawable) running.imageView.getDrawable();
        assertArrayEquals(colors, shown.getColors());
        assertEquals(GradientDrawable.RADIAL_GRADIENT, shown.getGradientType());
        // Only the first stored colour is checked among the saved values.
        assertEquals(colors[0], prefs().getInt("colorOne", 0));
    }

    @Test
    public void emojiSetButtonShowsTheChosenStickersWithTheChosenMargins() {
        RegularService running = bar("EmojiCheck");
        EmojiOnNavigation screen = Robolectric.buildActivity(EmojiOnNavigation.class).setup().get();
        View sheet = screen.findViewById(R.id.bottom_sheet);
        // The sticker sheet starts hidden; either pen opens it, and tapping the main layout closes
        // it again.
        assertEquals(View.GONE, sheet.getVisibility());

        screen.rightPen.performClick();
        assertEquals(View.VISIBLE, sheet.getVisibility());
        screen.mainLayout.performClick();
        assertEquals(View.GONE, sheet.getVisibility());

        screen.leftPen.performClick();
        assertEquals(View.VISIBLE, sheet.getVisibility());
        // Choosing the third sticker closes the sheet and, once set, stores index 2 under
        // "emojione".
        screen.emojiRecycler.getChildAt(2).performClick();
        assertEquals(View.GONE, sheet.getVisibility());

        // Two presses end in a stored start margin of 20 px, which the service applies to its
        // first emoji view.
        screen.rightButton.performClick();
        screen.rightButton.performClick();
        screen.setEmojiView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(20, prefs().getInt("margin_start", 0));
        assertEquals(2, prefs().getInt("emojione", 0));
        assertEquals(View.VISIBLE, running.emojiOneView.getVisibility());
        assertEquals(20, ((FrameLayout.LayoutParams) running.emojiOneView.getLayoutParams()).getMarginStart());
        // smiley_stickers/sticker_yellow.png on the left, the default sticker_red.png elsewhere
        assertEquals(0xFFFAC81E, centerPixel(running.emojiOneView));
        assertEquals(0xFFDC2828, centerPixel(running.emojiTwoView));

        // Reopened, the screen shows the saved margins, not ones worked out from the slider.
        prefs().edit().putInt("margin_end", 40).putInt("Seekprogress", 30).commit();
        EmojiOnNavigation reopened = Robolectric.buildActivity(EmojiOnNavigation.class).setup().get();
        assertEquals(30, reopened.seekBar.getProgress());
        assertEquals(20, ((FrameLayout.LayoutParams) reopened.navEmojiOne.getLayoutParams()).getMarginStart());
        assertEquals(40, ((FrameLayout.LayoutParams) reopened.navEmojiThree.getLayoutParams()).getMarginEnd());
    }

    @Test
    public void batteryLevelReachesTheTextAndBothProgressBars() {
        RegularService running = bar("Battery");
        assertEquals(View.VISIBLE, running.batteryProgressBar.getVisibility());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        ShadowLooper.idleMainLooper();
        assertEquals("57%", running.batteryTextView.getText().toString());
        assertEquals(57, running.batteryProgressBar.getProgress());
    }

    @Test
    public void withoutOverlayAccessNoBarIsAddedAndBatteryNewsIsIgnored() {
        ShadowSettings.setCanDrawOverlays(false);
        service = Robolectric.buildService(RegularService.class).create();
        // Without overlay access the service adds no bar view; the battery broadcast that follows
        // must be handled without throwing.
        assertEquals(null, service.get().navBarView);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolbarBackButtonsCloseTheirScreens() {
        // The image, emoji and gradient screens each finish when their toolbar back control is
        // clicked.
        ImageOnNavigation image = Robolectric.buildActivity(ImageOnNavigation.class).setup().get();
        image.actionBackButton.performClick();
        assertTrue(image.isFinishing());
        EmojiOnNavigation emoji = Robolectric.buildActivity(EmojiOnNavigation.class).setup().get();
        emoji.backLayout.performClick();
        assertTrue(emoji.isFinishing());
        GradientOnNavigation gradient = Robolectric.buildActivity(GradientOnNavigation.class).setup().get();
        gradient.actionBackButton.performClick();
        assertTrue(gradient.isFinishing());
    }
}
