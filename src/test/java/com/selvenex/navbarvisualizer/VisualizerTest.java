/*
 * Robolectric tests for the visualizer app: the chooser activity, the overlay service and the
 * drawing and sizing helpers its styles use. Chooser tests build MainActivity, tap rows or flip
 * its switch, then read the shared preferences and started services it leaves behind. The service
 * test grants the overlay permission and sets a template index, feeds a fixed FFT through a shadow
 * visualizer, draws once and checks bar heights, then follows the chooser's events, a
 * configuration change and the stop. The remaining tests call renderer and utility methods
 * directly with small worked inputs.
 */
package com.selvenex.navbarvisualizer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.graphics.util.DrawUtil;
import app.navbar.ads.DimenUtil;
import app.navbar.prefs.VisualizerPreferences;
import app.navbar.prefs.VisualizerState;
import app.navbar.visual.render.BaseRenderer;
import app.navbar.visual.render.styles.BarRenderer;
import app.navbar.visual.render.styles.DotVisualizer;

import com.selvenex.navbarvisualizer.activity.MainActivity;
import com.selvenex.navbarvisualizer.service.MainService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visualizer: its chooser, its overlay service and the rules its styles rest on. */
@RunWith(RobolectricTestRunner.class)
public class VisualizerTest {
    /**
     * Set only by startService or by a test that builds the service itself, so that stopService
     * knows what to tear down.
     */
    ServiceController<MainService> service;

    @Before
    public void freshPreferences() {
        // Clears the static instances so that values cached by one test do not carry into the next
        // test's fresh application.
        VisualizerPreferences.instance = null;
        VisualizerState.instance = null;
    }

    @After
    public void stopService() {
        // Null when the test started no service, or when it already destroyed the service and
        // cleared this field.
        if (service != null) {
            service.destroy();
            // The default EventBus is static and outlives the test, so a view left registered on
            // it would still receive the next test's events.
            EventBus.getDefault().unregister(service.get().visualizerView);
        }
    }

    MainService startService() {
        // Gives every data source an empty MediaInfo so the shadow player can be prepared;
        // aFailedSetupStopsTheService leaves this out on purpose.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // Flags 0 and start id 1 stand for a single ordinary start.
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        return service.get();
    }

    /**
     * Returns the index of the row whose check image was loaded from ic_select, or -1 when no row
     * has it, and fails if a second row has it.
     */
    static int tickedRow(RecyclerView list) {
        int ticked = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView check = list.getChildAt(i).findViewById(R.id.imv_used);
            // Robolectric records the resource a drawable was loaded from, so the tick can be told
            // apart from the unticked image.
            if (shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.ic_select) {
                assertEquals("one row ticked", -1, ticked);
                ticked = i;
            }
        }
        return ticked;
    }

    @Test
    public void chooserShowsSixteenLabelledPreviewsAndTheTappedRowIsTicked() {
        MainActivity chooser = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = chooser.templateList;
        assertEquals(16, list.getChildCount());
        for (int i = 0; i < 16; i++) {
            View row = list.getChildAt(i);
            assertEquals("Visualizer " + (i + 1), ((TextView) row.findViewById(R.id.tv_template_name)).getText().toString());
            // Each row's preview holds the chooser's effect at the same index, so row i previews
            // style i.
            assertTrue(((com.selvenex.navbarvisualizer.visualizer.VisualizerView) row.findViewById(R.id.visualizer_view))
                    .renderers.contains(chooser.visualizerEffects[i]));
        }
        // With the preferences cleared, the first row starts out ticked.
        assertEquals(0, tickedRow(list));

        list.getChildAt(6).performClick();
        assertEquals(6, tickedRow(list));
        // The tap stores the tapped index under templateIndex; the default of -1 makes a missing
        // key fail the check.
        assertEquals(6, chooser.getSharedPreferences("PREF_NAME.NAVIGATION_BAR_VISUAL", 0).getInt("templateIndex", -1));
    }

    @Test
    public void switchingOnStoresTheStateAndStartsTheService() {
        MainActivity chooser = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooser.serviceSwitch.setChecked(true);
        // The default of 0 here, and of 1 at the second read, means a key that was never written
        // fails the check instead of passing by default.
        assertEquals(1, chooser.getSharedPreferences("MyPref", 0).getInt("serviceON", 0));
        assertTrue(chooser.getSharedPreferences("PREF_NAME.NAVIGATION_BAR_VISUAL", 0).getBoolean("isVisualizerEnable", false));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());

        chooser.serviceSwitch.setChecked(false);
        assertEquals(0, chooser.getSharedPreferences("MyPref", 0).getInt("serviceON", 1));
        assertFalse(VisualizerPreferences.getInstance(chooser).visualizerEnabled);
    }

    /** The device's audio system: the capture sizes and rate it offers (native in Robolectric). */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        /**
         * These static methods are native in Robolectric, so this shadow supplies the values a
         * device would: capture sizes from 128 to 1024 bytes.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // A maximum capture rate in milliHertz, the unit Visualizer uses.
            return 20000;
        }
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void serviceDrawsTheChosenStyleFromCapturedFftAndFollowsTheChooser() {
        // Windows of type TYPE_APPLICATION_OVERLAY need this permission.
        ShadowSettings.setCanDrawOverlays(true);
        // Set before the service starts, so that the service draws style 7, a BarRenderer.
        VisualizerPreferences.getInstance(RuntimeEnvironment.getApplication()).templateIndex = 6;
        MainService running = startService();
        // The shadow window manager lists the views that have been added to it, so both overlay
        // windows can be checked.
        ShadowWindowManagerImpl windows = Shadow.extract(running.windowManager);
        assertTrue(windows.getViews().contains(running.visualizerView));
        assertTrue(windows.getViews().contains(running.uiVisibilityLayout));
        BaseRenderer renderer = running.visualizerView.renderers.iterator().next();
        assertTrue(renderer instanceof BarRenderer);

        // Every FFT band reads 30 and 40: 33 dB, so each bar's top sits 33 / 11 bar widths up.
        byte[] fft = new byte[1024];
        // Each pair holds a band's real and imaginary parts, as in Visualizer's FFT layout, so
        // every band has magnitude 50.
        for (int i = 0; i < fft.length; i += 2) {
            fft[i] = 30;
            fft[i + 1] = 40;
        }
        ShadowVisualizer visualizer = shadowOf(running.visualizerView.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] bytes) {
                // Fills only as many bytes as the capture buffer holds; the 1024-byte source
                // covers any size up to the 1024 maximum.
                System.arraycopy(fft, 0, bytes, 0, bytes.length);
                // 0 is Visualizer.SUCCESS.
                return 0;
            }
        });
        // Delivers one capture to the service's listener.
        visualizer.triggerDataCapture();
        // The capture length equals the maximum size that DeviceVisualizer offers.
        assertEquals(1024, running.visualizerView.fft.length);

        // The view gets a 1080 x 126 layout before the draw, so the renderer has a bottom edge at
        // 126 to measure from.
        running.visualizerView.layout(0, 0, 1080, 126);
        running.visualizerView.draw(new Canvas(Bitmap.createBitmap(1080, 126, Bitmap.Config.ARGB_8888)));
        BarRenderer bars = (BarRenderer) renderer;
        // currentHeights holds four values per bar, the fourth being the top. 33 / 11 = 3, so bar
        // 0's top lies 3 bar widths above y = 126.
        assertEquals(126 - 33 / 11f * bars.barWidth, bars.currentHeights[3], 0.01);
        // Index 4 * 255 + 3 is bar 255's top, which reads the same because every band holds the
        // same value.
        assertEquals(126 - 33 / 11f * bars.barWidth, bars.currentHeights[4 * 255 + 3], 0.01);
        assertFalse(bars.instantUpdate);

        // The chooser's events change the renderer while the service runs.
        MainActivity chooser = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 14 is style 15, a DotVisualizer.
        chooser.templateList.getChildAt(14).performClick();
        // Runs the work posted to the main looper so that the chooser's event reaches the service
        // before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(running.visualizerView.renderers.iterator().next() instanceof DotVisualizer);
        chooser.serviceSwitch.setChecked(true);
        // Turning the switch off after turning it on leaves the service's view with no renderer.
        chooser.serviceSwitch.setChecked(false);
        ShadowLooper.idleMainLooper();
        assertTrue(running.visualizerView.renderers.isEmpty());

        // A rotation resizes the overlay and keeps the window type it was added with.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) running.visualizerView.getLayoutParams()).type);

        // Stopping takes both windows away and releases the player and the capture.
        service.destroy();
        // Cleared so that stopService does not destroy the service a second time.
        service = null;
        assertFalse(windows.getViews().contains(running.visualizerView));
        assertFalse(windows.getViews().contains(running.uiVisibilityLayout));
        // A released MediaPlayer is in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(running.mediaPlayer).getState());
        // Visualizer.getEnabled throws IllegalStateException once the visualizer has been
        // released.
        assertThrows(IllegalStateException.class, running.visualizerView.visualizer::getEnabled);
    }

    @Test
    public void aFailedSetupStopsTheService() {
        // No media is known, so the player the overlay links to can't be made.
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        // The service stopped itself through stopSelf during its start.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void smoothHeightsCopiesAtOnceOrStepsEachTopSevenPixelsWithinTheBar() {
        BaseRenderer renderer = new BarRenderer(RuntimeEnvironment.getApplication(), 4, false);
        // Four values per bar; only indices 3, 7, 11 and 15, the tops, differ enough to show each
        // case.
        float[] current = {1, 2, 3, 20, 1, 2, 3, 50, 1, 2, 3, 96, 1, 2, 3, 5};
        float[] target = {9, 9, 9, 40, 9, 9, 9, 45, 9, 9, 9, 200, 9, 9, 9, -50};

        // The instant case works on a copy, so current stays unchanged for the stepped case.
        float[] copy = current.clone();
        // The last argument, 100, is the bar's height.
        renderer.smoothHeights(copy, target, true, 100);
        assertArrayEquals(target, copy, 0);

        renderer.smoothHeights(current, target, false, 100);
        // Only the tops move: up by 7, down to a target nearer than 7, up to the bar's height
        // at most, and never below 0.
        assertArrayEquals(new float[]{1, 2, 3, 27, 1, 2, 3, 45, 1, 2, 3, 100, 1, 2, 3, 0}, current, 0);
    }

    @Test
    public void silenceIsTheFirstFiftyBytesBeingZero() {
        BaseRenderer renderer = new BarRenderer(RuntimeEnvironment.getApplication(), 4, false);
        byte[] data = new byte[60];
        assertTrue(renderer.isSilent(data));
        // An empty array counts as silent.
        assertTrue(renderer.isSilent(new byte[0]));
        data[55] = 9;
        // Byte 55 lies past the first fifty (indices 0 to 49), so it is ignored.
        assertTrue(renderer.isSilent(data));
        data[49] = 1;
        // Byte 49 is the last one checked.
        assertFalse(renderer.isSilent(data));
    }

    @Test
    public void drawingHelpersCopyPaintsAndBoundRandomTopsAndBarCounts() {
        Paint base = new Paint();
        base.setStrokeWidth(6);
        base.setColor(0xFF0000FF);
        // The copy takes the color from the hex string and keeps the base's stroke width of 6, and
        // the base keeps its blue.
        Paint copy = DrawUtil.createPaint("#ff0000", base);
        assertNotSame(base, copy);
        assertEquals(0xFFFF0000, copy.getColor());
        assertEquals(6, copy.getStrokeWidth(), 0);
        assertEquals(0xFF0000FF, base.getColor());

        // The seed of 1 makes the 200 draws the same on every run.
        Random random = new Random(1);
        Rect bar = new Rect(0, 0, 1080, 126);
        for (int i = 0; i < 200; i++) {
            float top = DrawUtil.randomHeight(bar, -30, random, 80, 126);
            assertTrue(top >= 17 && top <= 96);
        }
        // For a bar only 20 px high, the result is 0.
        assertEquals(0, DrawUtil.randomHeight(new Rect(0, 0, 100, 20), -30, random, 10, 20), 0);

        // 108 equals 1080 / (8 + 2). At a width of 10 px the count is 2 rather than 1, the same as
        // the last argument.
        assertEquals(108, DrawUtil.barCount(8, 2, 1080, 2));
        assertEquals(2, DrawUtil.barCount(8, 2, 10, 2));
    }

    @Test
    public void barSizesComeFromTheDisplayAndTheSystemBar() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(8 * density), DimenUtil.dpToPx(context, 8));
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, DimenUtil.getBarWidth(context));
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // The framework resource must exist, or the next assertion would compare against a missing
        // value.
        assertNotEquals(0, id);
        assertEquals(context.getResources().getDimensionPixelSize(id), DimenUtil.getBarHeight(context));
        // Robolectric's default device gives no bar offset.
        assertFalse(DimenUtil.hasBarOffset(context));
    }
}
