/*
 * Draws FFT bars as a rounded full-height stroke with two short strokes at the top end, each bar
 * coloured from repeating color lists. drawFft computes per-bar targets from FFT byte pairs, from
 * random heights during active silence, or from idle random heights renewed every 500 ms. It
 * smooths them into currentHeights through the base class and then draws. The three paints are
 * recoloured for every bar, so the colors set in the constructor hold only until the first bar is
 * drawn.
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

public class MultiColorWaveRenderer extends BaseRenderer {
    public int spacing = 5;
    public int strokeWidth = 7;
    public int tailLength = 3;
    /**
     * Indexed by bar number modulo the array length, so bar 6 reuses the color of bar 0.
     */
    public final String[] primaryColors = {"#004445", "#2c7873", "#6fb98f", "#ffd800", "#6fb98f", "#2c7873"};
    public final String[] secondaryColors = {"#004445", "#2c7873", "#6fb98f", "#ffd800", "#6fb98f", "#2c7873"};
    public Paint accentPaint = new Paint();
    public Paint mainPaint = new Paint();
    public Paint tipPaint = new Paint();
    /**
     * FFT byte stride per bar; it must be at least 2 so that the paired read one byte later stays
     * in range.
     */
    public int sampleStride;

    public MultiColorWaveRenderer(Context context, int sampleStride, boolean idle) {
        super(idle);
        // The dp defaults become pixels here; tailLength sets the size of the two strokes at the
        // top end.
        spacing = DimenUtil.dpToPx(context, spacing);
        strokeWidth = DimenUtil.dpToPx(context, strokeWidth);
        tailLength = DimenUtil.dpToPx(context, tailLength);
        this.sampleStride = sampleStride;
        // Round caps on the accent and main paints extend each stroke end by half the stroke
        // width.
        accentPaint = new Paint();
        accentPaint.setStrokeWidth(strokeWidth);
        accentPaint.setStrokeCap(Paint.Cap.ROUND);
        accentPaint.setAntiAlias(true);
        tipPaint = DrawUtil.createPaint("#d0021b", accentPaint);
        tipPaint.setStrokeWidth(strokeWidth);
        tipPaint.setAntiAlias(true);
        mainPaint = DrawUtil.createPaint("#d0021b", tipPaint);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setStrokeCap(Paint.Cap.ROUND);
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(Color.parseColor("#ffc500"));
    }

    @Override
    public void drawWave(Canvas canvas, WaveBuffer buffer, Rect bounds) {
    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer buffer, Rect bounds) {
        Random random = new Random();
        // Writes x, bottom, x, top for each bar into targetHeights, which needs four slots per
        // bar.
        for (int i = 0; i < buffer.data.length / sampleStride; i++) {
            if (!idle) {
                // Active silence produces random targets so that the bars keep moving.
                if (isSilent(buffer.data) && VisualizerState.getInstance().active) {
                    targetHeights[i * 4] = (strokeWidth + spacing) * i;
                    targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                    targetHeights[i * 4 + 1] = bounds.height();
                    targetHeights[i * 4 + 3] = DrawUtil.randomHeight(bounds, -30, random, 80, bounds.height());
                } else {
                    targetHeights[i * 4] = (strokeWidth + spacing) * i;
                    targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                    byte rfk = buffer.data[sampleStride * i];
                    byte ifk = buffer.data[sampleStride * i + 1];
                    // The squared sum of the signed bytes gives the bin energy; 10·log10 of it
                    // peaks near 45 at 32768.
                    float magnitude = (rfk * rfk + ifk * ifk);
                    int dbValue = (int) (10 * Math.log10(magnitude));
                    targetHeights[i * 4 + 1] = bounds.height();
                    // Each dB unit raises the top by strokeWidth/8 pixels; for example, 32 dB with
                    // a 7 px stroke puts it 4 × 7 = 28 px above the bottom.
                    targetHeights[i * 4 + 3] = bounds.height() - (dbValue / 8f) * strokeWidth;
                }
            } else if (System.currentTimeMillis() - lastUpdateTime > 500) {
                targetHeights[i * 4] = (strokeWidth + spacing) * i;
                targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                targetHeights[i * 4 + 1] = bounds.height();
                targetHeights[i * 4 + 3] = DrawUtil.randomHeight(bounds, -30, random, 10, bounds.height());
            }
        }

        // Reset after the whole loop so that all bars in a frame share one timing decision.
        if ((System.currentTimeMillis() - lastUpdateTime) > 500) lastUpdateTime = System.currentTimeMillis();

        // Drawing below reads currentHeights, so this step must come first.
        smoothHeights(currentHeights, targetHeights, instantUpdate, bounds.height());

        float[] heights = currentHeights;
        int spacingTotal = spacing;
        int size = strokeWidth;
        int availableWidth = bounds.width();
        int rectCount = DrawUtil.barCount(size, spacingTotal, availableWidth, 2);

        // Draws no more bars than fit the width and no more than the array holds.
        for (int i = 0; i < Math.min(rectCount, heights.length / 4); i++) {
            // Colors are parsed from their strings again for every bar on every frame.
            mainPaint.setColor(Color.parseColor(primaryColors[i % primaryColors.length]));
            accentPaint.setColor(Color.parseColor(secondaryColors[i % secondaryColors.length]));
            tipPaint.setColor(Color.parseColor(secondaryColors[i % secondaryColors.length]));
            float startY = heights[i * 4 + 1];
            float endY = heights[i * 4 + 3];
            canvas.drawLine(heights[i * 4], heights[i * 4 + 1], heights[i * 4 + 2], heights[i * 4 + 3], mainPaint);
            // Extends tailLength pixels downward from the bar's top end.
            canvas.drawLine(heights[i * 4], endY, heights[i * 4 + 2], endY + tailLength, accentPaint);
            // Starts half a tail below the top and ends 2.2 tails below it; for example, a 3 px
            // tail spans y offsets 1.5 to 6.6.
            canvas.drawLine(heights[i * 4], endY + tailLength / 2f, heights[i * 4 + 2], endY + tailLength * 1.2f + tailLength, tipPaint);
        }
    }
}
