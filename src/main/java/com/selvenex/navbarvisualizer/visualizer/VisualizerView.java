/*
 * Draws an audio visualization into an offscreen bitmap and then copies that bitmap to the screen.
 * linkMediaPlayer attaches a Visualizer to audio session 0, the global output mix, and its capture
 * callback stores the latest FFT bytes and invalidates the view. Each onDraw erases the bitmap and
 * lets every registered renderer paint the stored waveform and FFT data. An EventBus MessageEvent
 * also triggers redraws, throttled in demo mode, with the subscription tied to window attach and
 * detach.
 */
package com.selvenex.navbarvisualizer.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.navbar.visual.FftBuffer;
import app.navbar.visual.WaveBuffer;
import app.navbar.visual.render.BaseRenderer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

public class VisualizerView extends View {


    /**
     * Offscreen buffer, at least 100 px on each side; it is replaced when the view width changes.
     */
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public Rect bounds = new Rect();
    public Paint fadePaint = new Paint();
    public Paint clearPaint = new Paint();
    /**
     * When true, the next onDraw lays fadePaint over the frame once and then resets it.
     */
    public boolean clearPending = false;
    /**
     * Width at the previous draw, used to detect a resize.
     */
    public float lastWidth;
    public Handler handler = new Handler();
    public Visualizer visualizer;

    /**
     * Latest capture bytes; each stays null until data arrives, and a null array skips its
     * renderer pass.
     */
    public byte[] waveform = null;
    public byte[] fft = null;

    /**
     * A HashSet, so drawing order is unspecified and adding the same renderer twice has no effect;
     * callers fill it through getmRenderers.
     */
    public Set<BaseRenderer> renderers;

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Alpha 122 of 255 makes the fade a half-transparent white.
        fadePaint.setColor(Color.argb(122, 255, 255, 255));
        // CLEAR mode turns any drawRect with this paint into an erase to transparent pixels.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        renderers = new HashSet<>();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context) {
        this(context, null, 0);
    }

    public void linkMediaPlayer(final MediaPlayer player) {
        if (player == null) throw new NullPointerException("Cannot link to null MediaPlayer");
        // Releases any earlier Visualizer so that only one capture engine is held.
        if (visualizer != null) visualizer.release();

        visualizer = new Visualizer(0);

        // Capture size can be changed only while disabled, so the engine is re-enabled after size
        // and listener are set.
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                        VisualizerView.this.waveform = bytes;
                        VisualizerView.this.invalidate();
                    }

                    @Override
                    public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                        VisualizerView.this.fft = bytes;
                        VisualizerView.this.invalidate();
                    }
                }, Visualizer.getMaxCaptureRate(), false, true);

        visualizer.setEnabled(true);
    }

    public Set<BaseRenderer> getmRenderers() {
        return renderers;
    }

    public long lastEventTime;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow so a detached view gets no
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    // In demo mode, redraws triggered by events are throttled to one per 700 ms.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Example: an accepted event at 1000 ms sets lastEventTime, one at 1500 ms is dropped (500
        // ≤ 700), and one at 1701 ms redraws; outside demo mode every event redraws.
        if (demo) {
            if (System.currentTimeMillis() - lastEventTime <= 700)
                return;

            lastEventTime = System.currentTimeMillis();
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.set(0, 0, getWidth(), getHeight());

        if (bitmap == null) {
            // Size is clamped below at 100, so a 0×48 canvas gives a 100×100 bitmap.
            bitmap = Bitmap.createBitmap(Math.max(100, canvas.getWidth()), Math.max(100, canvas.getHeight()), Bitmap.Config.ARGB_8888);
            lastWidth = getWidth();
        }
        if (bitmapCanvas == null) {
            bitmapCanvas = new Canvas(bitmap);
        }

        // Only a width change reallocates; a height change alone keeps the old bitmap.
        if (bitmap != null && getWidth() != lastWidth) {
            bitmap.recycle();
            bitmap = null;
            bitmap = Bitmap.createBitmap(Math.max(100, canvas.getWidth()), Math.max(100, canvas.getHeight()), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }

        // Erases the previous frame so renderers start from a transparent bitmap.
        bitmapCanvas.drawRect(0, 0, getWidth(), getHeight(), clearPaint);

        if (waveform != null) {
            WaveBuffer wf = new WaveBuffer(waveform);//wave 8bit
            for (BaseRenderer r : renderers) {
                // Per-renderer arrays grow to four times wf.data.length when missing or too short
                // and are never shrunk; 1024 entries give 4096.
                if (r.peakHeights == null || r.peakHeights.length < wf.data.length * 4) {
                    r.peakHeights = new float[wf.data.length * 4];
                }
                r.drawWave(bitmapCanvas, wf, bounds);
            }
        }

        if (fft != null) {
            FftBuffer wf = new FftBuffer(fft);//fft 8bit
            for (BaseRenderer r : renderers) {
                if (r.targetHeights == null || r.targetHeights.length < wf.data.length * 4) {
                    r.targetHeights = new float[wf.data.length * 4];
                    r.currentHeights = new float[wf.data.length * 4];
                }
                r.drawFft(bitmapCanvas, wf, bounds);

                // Cleared after each renderer's first FFT draw.
                r.instantUpdate = false;
            }
        }

        if (clearPending) {
            clearPending = false;
            // Drawn after the renderers, so the fade covers this frame's output before it is
            // shown.
            bitmapCanvas.drawPaint(fadePaint);
        }

        // The identity matrix places the bitmap unscaled at the top-left corner.
        canvas.drawBitmap(bitmap, new Matrix(), null);

        lastWidth = getWidth();
    }


    /**
     * Empty marker event; posting it on EventBus requests a redraw.
     */
    public static class MessageEvent {

    }

    public boolean demo = false;

    public void setDemo(boolean demo) {
        this.demo = demo;
    }
}
