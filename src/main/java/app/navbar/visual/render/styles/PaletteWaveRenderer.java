/*
 * Renders FFT data as rounded bars, each topped by two short strokes, with colors cycling through
 * two four-entry palettes. drawFft tests idle mode first, then active silence, and otherwise
 * derives each bar's height from an FFT byte pair in dB. It writes four coordinates per bar into
 * targetHeights, smooths them into currentHeights through the base class and draws from those.
 * Idle targets are renewed at most every 500 ms, tracked by the inherited lastUpdateTime.
 */
package app.navbar.visual.render.styles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

import app.common.graphics.util.DrawUtil;
import app.navbar.ads.DimenUtil;
import app.navbar.prefs.VisualizerState;
import app.navbar.visual.FftBuffer;
import app.navbar.visual.WaveBuffer;
import app.navbar.visual.render.BaseRenderer;

public class PaletteWaveRenderer extends BaseRenderer {
    public int spacing = 5;
    public int strokeWidth = 7;
    public int tailLength = 3;
    /**
     * Bar k uses entry k % 4 of each palette. primaryColors fills the main stroke, and
     * secondaryColors fills the two top strokes.
     */
    public final String[] primaryColors = {"#f4f4f4", "#f0a500", "#cf7500", "#505050"};
    public final String[] secondaryColors = {"#CACACA", "#9C6B00", "#915200", "#292929"};
    public Paint accentPaint = new Paint();
    public Paint mainPaint = new Paint();
    public Paint tipPaint = new Paint();
    /**
     * Bytes between sampled FFT bins. It must be nonzero for the loop bound and at least 2 so that
     * the +1 read stays in the buffer.
     */
    public int sampleStride;

    public PaletteWaveRenderer(Context context, int sampleStride, boolean idle) {
        super(idle);
        // Converts the dp defaults to pixels; all later geometry uses these values.
        this.spacing = DimenUtil.dpToPx(context, this.spacing);
        this.strokeWidth = DimenUtil.dpToPx(context, this.strokeWidth);
        this.tailLength = DimenUtil.dpToPx(context, this.tailLength);
        this.sampleStride = sampleStride;
        // Round caps go on the accent and main paints. The tip and main paints are built by
        // passing the previous paint to createPaint.
        this.accentPaint = new Paint();
        this.accentPaint.setStrokeWidth(this.strokeWidth);
        this.accentPaint.setStrokeCap(Paint.Cap.ROUND);
        this.accentPaint.setAntiAlias(true);
        Paint paint1 = DrawUtil.createPaint("#d0021b", this.accentPaint);
        this.tipPaint = paint1;
        paint1.setStrokeWidth(this.strokeWidth);
        this.tipPaint.setAntiAlias(true);
        Paint paint2 = DrawUtil.createPaint("#d0021b", this.tipPaint);
        this.mainPaint = paint2;
        paint2.setStrokeWidth(this.strokeWidth);
        this.mainPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mainPaint.setAntiAlias(true);
        // This color, like the others set here, is replaced per bar while drawing.
        this.mainPaint.setColor(Color.parseColor("#ffc500"));
    }

    @Override
    public void drawWave(Canvas canvas, WaveBuffer data, Rect bounds) {
    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer data, Rect bounds) {
        Random rand = new Random();
        // One bar per sampleStride bytes; targetHeights needs four slots per bar (x, bottom, x,
        // top).
        for (int k = 0; k < data.data.length / this.sampleStride; k++) {
            if (this.idle) {
                // Idle bars keep their old targets until 500 ms have passed since the last
                // refresh.
                if (System.currentTimeMillis() - this.lastUpdateTime > 500) {
                    // The x position is built in two steps, the pitch first and then the
                    // multiplication by k, giving (strokeWidth + spacing) × k.
                    this.targetHeights[(k * 4) + 0] = this.strokeWidth + this.spacing;
                    this.targetHeights[(k * 4) + 0] = this.targetHeights[(k * 4) + 0] * k;
                    this.targetHeights[(k * 4) + 2] = this.strokeWidth + this.spacing;
                    this.targetHeights[(k * 4) + 2] = this.targetHeights[(k * 4) + 2] * k;
                    this.targetHeights[(k * 4) + 1] = bounds.height();
                    this.targetHeights[(k * 4) + 3] = DrawUtil.randomHeight(bounds, -30, rand, 10, bounds.height());
                }
            } else if (isSilent(data.data) && VisualizerState.getInstance().active) {
                this.targetHeights[(k * 4) + 0] = this.strokeWidth + this.spacing;
                this.targetHeights[(k * 4) + 0] = this.targetHeights[(k * 4) + 0] * k;
                this.targetHeights[(k * 4) + 2] = this.strokeWidth + this.spacing;
                this.targetHeights[(k * 4) + 2] = this.targetHeights[(k * 4) + 2] * k;
                this.targetHeights[(k * 4) + 1] = bounds.height();
                this.targetHeights[(k * 4) + 3] = DrawUtil.randomHeight(bounds, -30, rand, 80, bounds.height());
            } else {
                this.targetHeights[(k * 4) + 0] = this.strokeWidth + this.spacing;
                this.targetHeights[(k * 4) + 0] = this.targetHeights[(k * 4) + 0] * k;
                this.targetHeights[(k * 4) + 2] = this.strokeWidth + this.spacing;
                this.targetHeights[(k * 4) + 2] = this.targetHeights[(k * 4) + 2] * k;
                byte rfk = data.data[this.sampleStride * k];
                byte ifk = data.data[(this.sampleStride * k) + 1];
                // The real and imaginary bytes give an energy of at most 32768, which the dB
                // conversion maps to about 45.
                float magnitude = (rfk * rfk) + (ifk * ifk);
                int dbValue = (int) (10.0d * Math.log10(magnitude));
                this.targetHeights[(k * 4) + 1] = bounds.height();
                // Each dB adds strokeWidth/8 pixels of height; for example, bytes 30 and 30 give
                // dbValue 32, which with a 7 px stroke places the top 28 px above the bottom.
                this.targetHeights[(k * 4) + 3] = bounds.height() - ((dbValue / 8.0f) * this.strokeWidth);
            }
        }
        // Refreshed after the loop so that every bar saw the same elapsed-time result.
        if (System.currentTimeMillis() - this.lastUpdateTime > 500) {
            this.lastUpdateTime = System.currentTimeMillis();
        }
        // Must precede drawing, which reads currentHeights rather than the new targets.
        smoothHeights(this.currentHeights, this.targetHeights, this.instantUpdate, bounds.height());
        float[] heights = this.currentHeights;
        // barCount limits the bars to those that fit the width; the loop also stops at the array's
        // capacity.
        int rectCount = DrawUtil.barCount(this.strokeWidth, this.spacing, bounds.width(), 2);
        for (int i = 0; i < Math.min(rectCount, heights.length / 4); i++) {
            // The paints are recoloured per bar, so bar 5 uses the same colors as bar 1.
            this.mainPaint.setColor(Color.parseColor(this.primaryColors[i % this.primaryColors.length]));
            this.accentPaint.setColor(Color.parseColor(this.secondaryColors[i % this.secondaryColors.length]));
            this.tipPaint.setColor(Color.parseColor(this.secondaryColors[i % this.secondaryColors.length]));
            float startY = heights[(i * 4) + 1];
            float endY = heights[(i * 4) + 3];
            canvas.drawLine(heights[(i * 4) + 0], heights[(i * 4) + 1], heights[(i * 4) + 2], heights[(i * 4) + 3], this.mainPaint);
            // A short stroke of tailLength pixels extending downward from the top end.
            canvas.drawLine(heights[(i * 4) + 0], endY, heights[(i * 4) + 2], this.tailLength + endY, this.accentPaint);
            // Runs from half a tail below the top to 2.2 tails below it, overlapping the previous
            // stroke.
            canvas.drawLine(heights[(i * 4) + 0], endY + (this.tailLength / 2.0f), heights[(i * 4) + 2], endY + (this.tailLength * 1.2f) + this.tailLength, this.tipPaint);
        }
    }
}
