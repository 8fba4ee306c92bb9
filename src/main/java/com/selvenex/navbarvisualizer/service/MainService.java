/*
 * Runs a service that shows an audio visualizer as an overlay window at the bottom of the screen.
 * onStartCommand sizes and adds the VisualizerView window and a one-pixel probe window, registers
 * for configuration broadcasts and EventBus events, and starts two main-thread loops: a one-second
 * poll that clears or restores renderers and sets the shared VisualizerState active flag, and a 50
 * ms tick that posts VisualizerView.MessageEvent. addRenderer builds the renderer for the template
 * index in VisualizerPreferences and is called at startup, by the poll and by both EventBus
 * handlers. The configuration receiver repositions the view with overlayParams, which the
 * visibility listener also edits, and onDestroy undoes the setup.
 */
package com.selvenex.navbarvisualizer.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.navbar.ads.DimenUtil;
import app.navbar.prefs.VisualizerPreferences;
import app.navbar.prefs.VisualizerState;
import app.navbar.visual.render.BaseRenderer;
import app.navbar.visual.render.styles.BarRenderer;
import app.navbar.visual.render.styles.CircleColumnAltRenderer;
import app.navbar.visual.render.styles.CircleColumnRenderer;
import app.navbar.visual.render.styles.DarkLineWaveRenderer;
import app.navbar.visual.render.styles.DotVisualizer;
import app.navbar.visual.render.styles.DotWaveRenderer;
import app.navbar.visual.render.styles.LineBarRenderer;
import app.navbar.visual.render.styles.LineDotAltRenderer;
import app.navbar.visual.render.styles.LineDotRenderer;
import app.navbar.visual.render.styles.LineRenderer;
import app.navbar.visual.render.styles.LineVisualizerPink;
import app.navbar.visual.render.styles.LineVisualizerPurple;
import app.navbar.visual.render.styles.LineVisualizerRed;
import app.navbar.visual.render.styles.LineWaveRenderer;
import app.navbar.visual.render.styles.MultiColorWaveRenderer;
import app.navbar.visual.render.styles.PaletteWaveRenderer;
import app.navbar.visual.render.styles.ThreeLineRenderer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.activity.MainActivity;
import com.selvenex.navbarvisualizer.visualizer.VisualizerView;

public class MainService extends Service {
   
   
    /**
     * Created in onStartCommand and added as the overlay window; its renderers list is what the
     * poll, addRenderer and the event handlers change.
     */
    public VisualizerView visualizerView;
    /**
     * Created from a raw resource, linked to the view at startup and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public WindowManager windowManager;
    /**
     * Bar-sized geometry from DimenUtil; it is not used when the view is first added, only applied
     * later by the configuration receiver through updateViewLayout, and it is also edited by the
     * visibility listener.
     */
    public WindowManager.LayoutParams overlayParams;
    /**
     * One pixel wide and full height; the poll reads its on-screen position to detect full screen,
     * and its listener receives system UI visibility changes.
     */
    public LinearLayout uiVisibilityLayout;
    /**
     * Written by the configuration receiver; nothing shown here reads it.
     */
    public boolean isPortrait;
    /**
     * Bound to the main looper, so everything posted to it, including each poll run, executes on
     * the main thread.
     */
    public Handler pollHandler = new Handler(Looper.getMainLooper());
    // Polls once per second: hides the visualizer for blacklisted apps or full screen and tracks music playback.
    public Runnable audioPollTask = new Runnable() {
        public void run() {
            // Each run starts a new worker thread for the checks; that thread ends after
            // scheduling the next run back on the main looper.
            new Thread(new Runnable() {
                public void run() {
                    if (VisualizerPreferences.getInstance(getBaseContext()).visualizerEnabled) {
                        String activePackage = VisualizerPreferences.getInstance(getBaseContext()).label;
                        boolean blacklisted = false;
                        // An empty label skips the scan, so nothing is blacklisted; otherwise any
                        // blacklist entry equal to the label sets the flag, and duplicate entries
                        // change nothing.
                        if (!VisualizerPreferences.getInstance(getBaseContext()).label.equals(""))
                            for (int c = 0; c < VisualizerPreferences.getInstance(getBaseContext()).blackList.size(); c++)
                                if (VisualizerPreferences.getInstance(getBaseContext()).blackList.get(c).equals(activePackage))
                                    blacklisted = true;

                        int[] COORDINATES = new int[2];
                        uiVisibilityLayout.getLocationOnScreen(COORDINATES);
                        // A probe window whose top sits at screen y 0 counts as full screen, but
                        // only while hideOnFullScreen is set.
                        boolean isFullScreen = COORDINATES[1] == 0 && VisualizerPreferences.getInstance(getBaseContext()).hideOnFullScreen;
                        final boolean hide = blacklisted || isFullScreen;
                        // The renderers are changed on the main thread, which draws them.
                        pollHandler.post(new Runnable() {
                            public void run() {
                                if (hide) {
                                    visualizerView.renderers.clear();
                                } else {
                                    // A renderer is added only when the list is empty, so one
                                    // already showing is not rebuilt every second.
                                    if (visualizerView.getmRenderers().size() == 0) addRenderer();
                                }
                            }
                        });
                        AudioManager manager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                        // Playback counts as active only when music is playing, the ringer is
                        // normal or vibrate (silent mode excludes it) and the music stream volume
                        // is above zero.
                        VisualizerState.getInstance().active = manager.isMusicActive() &&
                                (manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ||
                                        manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) &&
                                manager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0;
                    }

                    // Rescheduled whether or not the visualizer is enabled, so polling continues
                    // until its callback is removed.
                    pollHandler.postDelayed(audioPollTask, 1000L);
                }
            }).start();
        }
    };
    /**
     * Created while the service is constructed on the main thread, so it also uses the main
     * looper.
     */
    public Handler visualizerHandler = new Handler();
    public final Runnable visualizerTask = new Runnable() {
        @Override
        public void run() {
            // Runs about 20 times a second, 50 ms apart; each run queues the next, so the loop
            // lasts until removeCallbacks in onDestroy.
            EventBus.getDefault().post(new VisualizerView.MessageEvent());
            visualizerHandler.postDelayed(this, 50);
        }
    };

   
    @Override
    public int onStartCommand(Intent i, int flags, int startId) {

      
            // Any exception skips the rest of the setup and stops the service.
            try {
                // The receiver, EventBus subscription and both loops start before any window
                // exists; if a later step throws, the catch stops the service and onDestroy
                // unregisters them.
                registerReceiver(configChangeReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
                EventBus.getDefault().register(this);
                pollHandler.post(audioPollTask);
                visualizerHandler.post(visualizerTask);
                // The view must exist before the media player is linked and before addRenderer,
                // which writes into its renderer list.
                visualizerView = new VisualizerView(this);
                mediaPlayer = MediaPlayer.create(this, R.raw.av_workaround_min);
                visualizerView.linkMediaPlayer(mediaPlayer);
                Resources resources = getResources();
                // Looks up the platform's navigation bar height dimension; a missing identifier
                // makes getDimensionPixelSize throw, which the catch below handles.
                int resourceId = resources.getIdentifier("navigation_bar_height",
                        "dimen", "android");
                int navbar = resources.getDimensionPixelSize(resourceId);
                android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, navbar);
                params.gravity = Gravity.BOTTOM;
                visualizerView.setLayoutParams(params);
                addRenderer();


                // From Android O apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
                // releases use TYPE_PHONE.
                int overlayType = WindowManager.LayoutParams.TYPE_PHONE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                // The one-pixel height is replaced by the orientation branch below; the flags keep
                // the window out of touch and focus and let it extend past the screen limits.
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1,
                        overlayType,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                );

                // dWidth and dHeight are the app-usable display size, while HEIGHT below comes
                // from getRealMetrics and includes the system bars.
                int dWidth = getResources().getDisplayMetrics().widthPixels;
                int dHeight = getResources().getDisplayMetrics().heightPixels;
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager displayWindowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
                Display display = displayWindowManager.getDefaultDisplay();
                display.getRealMetrics(metrics);
                int HEIGHT = metrics.heightPixels;

                Log.e("DEFAULT", String.valueOf(HEIGHT));
                int statusBarHeight;


                int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // Falls back to -1 when the platform has no status bar dimension; in landscape
                // that makes y equal -2.
                statusBarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : -1;

                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    Log.e("i3", String.valueOf(navbar));
                    // Portrait: a full-width window whose height is the real display height plus
                    // 120 pixels, so a real height of 2400 gives 2520.
                    HEIGHT = HEIGHT + 120;

                    windowParams.height = HEIGHT;
                    Log.e("i3", String.valueOf(dHeight));
                } else {

                    // Landscape: width grows by twice the navigation bar and twice the status bar,
                    // height by twice the navigation bar; dWidth 2000, navbar 48, status bar 24
                    // give width 2000 + 96 + 48 = 2144, and dHeight 1000 gives height 1096.
                    int x = navbar * 2;

                    int y = statusBarHeight * 2;
                    windowParams.width = dWidth + x + y;
                    windowParams.height = dHeight + x;
                }

                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                overlayParams = new WindowManager.LayoutParams();
                // Bar-sized and anchored bottom right; with a bar offset, y is the negative bar
                // height, so a height of 48 gives y -48.
                overlayParams.width = DimenUtil.getBarWidth(getBaseContext());
                overlayParams.height = DimenUtil.getBarHeight(MainService.this);
                overlayParams.x = 0;
                overlayParams.y = DimenUtil.hasBarOffset(MainService.this) ? -DimenUtil.getBarHeight(MainService.this) : 0;
                overlayParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                overlayParams.type = overlayType;
                overlayParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                overlayParams.format = PixelFormat.TRANSLUCENT;
                // Detaches the view if it already has a window, because adding an attached view to
                // the window manager throws.
                if (visualizerView.getWindowToken() != null && visualizerView != null) {
                    windowManager.removeView(visualizerView);
                }


                // The view is attached with windowParams; overlayParams reaches it only when the
                // configuration receiver calls updateViewLayout.
                windowManager.addView(visualizerView, windowParams);

                uiVisibilityLayout = new LinearLayout(MainService.this);
                uiVisibilityLayout.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        WindowManager visualizer = (WindowManager) getSystemService(WINDOW_SERVICE);
                        // For the exact value 6, y is reset to 0 and the bar offset is added to
                        // the width; any other value restores the startup portrait geometry. Only
                        // overlayParams changes here, and it takes effect at the next
                        // updateViewLayout.
                        if (visibility == 6) {
                            int notchHeight = DimenUtil.hasBarOffset(getBaseContext()) ? DimenUtil.getBarHeight(getBaseContext()) : 0;
                            overlayParams.y = 0;
                            overlayParams.x = 0;
                            overlayParams.width = notchHeight + DimenUtil.getBarWidth(getBaseContext());
                        } else {
                            overlayParams.y = DimenUtil.hasBarOffset(getBaseContext()) ? -DimenUtil.getBarHeight(getBaseContext()) : 0;
                            overlayParams.x = 0;
                            overlayParams.width = DimenUtil.getBarWidth(getBaseContext());
                        }
                        overlayParams.height = DimenUtil.getBarHeight(getBaseContext());
                        overlayParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

                    }
                });

                // Probe window: one pixel wide, full height, non-focusable and non-touchable, so
                // it does not block input.
                WindowManager.LayoutParams uiVisibilityParams = new WindowManager.LayoutParams();
                uiVisibilityParams.type = overlayType;
                uiVisibilityParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                uiVisibilityParams.format = PixelFormat.TRANSLUCENT;
                uiVisibilityParams.width = 1;
                uiVisibilityParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                windowManager.addView(uiVisibilityLayout, uiVisibilityParams);



            } catch (Exception ex) {
                Log.e("MainService", "setup failed", ex);
                // Stops the poll loop before stopSelf; stopSelf leads to onDestroy, which removes
                // the remaining registrations.
                pollHandler.removeCallbacks(audioPollTask);
                stopSelf();
            }
        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again, which repeats the whole setup.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs in this order inside one try; an exception from any step skips the steps
        // after it and is discarded.
        try {
            unregisterReceiver(configChangeReceiver);
            EventBus.getDefault().unregister(this);
            pollHandler.removeCallbacks(audioPollTask);
            visualizerHandler.removeCallbacks(visualizerTask);
            mediaPlayer.release();
            visualizerView.visualizer.release();
            windowManager.removeView(visualizerView);
            windowManager.removeView(uiVisibilityLayout);
        } catch (Exception err) {

        }
    }

    // Replaces the current renderer with the one for the selected template.
    public void addRenderer() {
        // When the visualizer is disabled nothing changes, so any existing renderer stays in the
        // list.
        if (VisualizerPreferences.getInstance(getBaseContext()).visualizerEnabled) {
            visualizerView.renderers.clear();
            // The index picks a class from MainActivity.visualizerClasses, and the chain compares
            // classes by identity to choose the constructor; an index outside the array throws.
            int templateId = VisualizerPreferences.getInstance(getBaseContext()).templateIndex;
            BaseRenderer renderer = null;
            if (MainActivity.visualizerClasses[templateId] == BarRenderer.class) {
                renderer = new BarRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == LineBarRenderer.class) {
                renderer = new LineBarRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == CircleColumnRenderer.class) {
                renderer = new CircleColumnRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == CircleColumnAltRenderer.class) {
                renderer = new CircleColumnAltRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == LineDotAltRenderer.class) {
                renderer = new LineDotAltRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == ThreeLineRenderer.class) {
                renderer = new ThreeLineRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == LineWaveRenderer.class) {
                renderer = new LineWaveRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == LineDotRenderer.class) {
                renderer = new LineDotRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == LineRenderer.class) {
                renderer = new LineRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == DotWaveRenderer.class) {
                renderer = new DotWaveRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == MultiColorWaveRenderer.class) {
                renderer = new MultiColorWaveRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == DarkLineWaveRenderer.class) {
                renderer = new DarkLineWaveRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == LineVisualizerPink.class) {
                renderer = new LineVisualizerPink(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == PaletteWaveRenderer.class) {
                renderer = new PaletteWaveRenderer(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == LineVisualizerRed.class) {
                renderer = new LineVisualizerRed(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == LineVisualizerPurple.class) {
                renderer = new LineVisualizerPurple(getBaseContext(), 4, false);
            } else if (MainActivity.visualizerClasses[templateId] == DotVisualizer.class) {
                renderer = new DotVisualizer(getBaseContext(), 4, false);
            }
            // A class that matches no branch leaves the list empty after the clear above.
            if (renderer != null) {
                visualizerView.renderers.add(renderer);
            }
        }
    }

   
    /**
     * Recomputes overlayParams for the current orientation on each configuration broadcast and
     * applies them to the visualizer window.
     */
    public final BroadcastReceiver configChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered with a filter for this action alone, so the check
            // normally passes.
            if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isPortrait = false;
                    overlayParams.y = 0;

                    // Landscape: with a bar offset, x and the width both grow by the bar height,
                    // so bar width 1080 and height 48 give x 48 and width 1128, with bottom
                    // gravity.
                    overlayParams.x = DimenUtil.hasBarOffset(getBaseContext()) ? DimenUtil.getBarHeight(getBaseContext()) : 0;
                    overlayParams.width = DimenUtil.getBarWidth(getBaseContext()) + (DimenUtil.hasBarOffset(getBaseContext()) ? DimenUtil.getBarHeight(getBaseContext()) : 0);
                    overlayParams.height = DimenUtil.getBarHeight(getBaseContext());
                    overlayParams.gravity = Gravity.BOTTOM;
                } else {
                    isPortrait = true;
                    overlayParams.y = DimenUtil.hasBarOffset(getBaseContext()) ? -DimenUtil.getBarHeight(getBaseContext()) : 0;
                    overlayParams.x = 0;
                    overlayParams.width = DimenUtil.getBarWidth(getBaseContext());
                    overlayParams.height = DimenUtil.getBarHeight(getBaseContext());
                    overlayParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                }
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                // Replaces the params the view was added with, including type and flags, with
                // overlayParams.
                wm.updateViewLayout(visualizerView, overlayParams);
            }

        }
    };

    /**
     * ThreadMode.MAIN delivers on the main thread, so the renderers change on the same thread that
     * draws them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainActivity.ServiceToggledEvent event) {
        if (VisualizerPreferences.getInstance(getBaseContext()).visualizerEnabled) {
            addRenderer();
        } else {
            visualizerView.renderers.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainActivity.TemplateSelectedEvent event) {
        if (VisualizerPreferences.getInstance(getBaseContext()).visualizerEnabled) {
            addRenderer();
        } else {
            visualizerView.renderers.clear();
        }
    }

    /**
     * Returns how many pixels the real display height exceeds the usable height, so real 2400 and
     * usable 2280 give 120; no excess gives 0.
     */
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }

    }
}
