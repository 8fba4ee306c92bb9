/*
 * Renders FFT data as bars made of a full-height stroke, a lower-third overlay and a short tip
 * stroke. Each drawFft call rebuilds targetHeights per bar from the FFT byte pairs, from random
 * values during active silence, or from low random values on a 500 ms idle cadence. The targets
 * pass through the inherited smoothHeights, and the strokes are drawn from currentHeights. The
 * timing state and both height arrays belong to the base class and persist between frames.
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

public class LineWaveRenderer extends BaseRenderer {
    /**
     * The dp defaults are converted to pixels in the constructor; baseOffset is added to
     * strokeWidth to form the height unit per 11 dB.
     */
    public int baseOffset = 3;
    public int spacing = 5;
    public int strokeWidth = 5;
    public int tipLength = 4;
    public Paint accentPaint = new Paint();
    public Paint tipPaint = new Paint();
    public Paint mainPaint = new Paint();
    /**
     * Stride between the FFT bins sampled. Zero would divide by zero in the loop bound, and 1
     * would push the paired read past the end of the buffer.
     */
    public int sampleStride;

    public LineWaveRenderer(Context context, int sampleStride, boolean idle) {
        super(idle);
        // After this point all sizes are in pixels, and x positions are multiples of strokeWidth +
        // spacing.
        baseOffset = DimenUtil.dpToPx(context, baseOffset);
        spacing = DimenUtil.dpToPx(context, spacing);
        strokeWidth = DimenUtil.dpToPx(context, strokeWidth);
        tipLength = DimenUtil.dpToPx(context, tipLength);
        this.sampleStride = sampleStride;
        // The paints are chained through createPaint, each built from the one above; mainPaint's
        // final color comes from the setColor call after.
        accentPaint = new Paint();
        accentPaint.setStrokeWidth(strokeWidth);
        accentPaint.setAntiAlias(true);
        tipPaint = DrawUtil.createPaint("#151965", accentPaint);
        tipPaint.setStrokeWidth(strokeWidth);
        tipPaint.setAntiAlias(true);
        mainPaint = DrawUtil.createPaint("#32407b", tipPaint);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(Color.parseColor("#515585"));
    }

    @Override
    public void drawWave(Canvas canvas, WaveBuffer buffer, Rect bounds) {
    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer buffer, Rect bounds) {
        Random random = new Random();
        // targetHeights is read as groups of four (x, bottom, x, top), one group per bar, and must
        // be at least 4 × data.length / sampleStride long.
        for (int i = 0; i < buffer.data.length / sampleStride; i++) {
            if (!idle) {
                // When the buffer is silent and the visualizer state is active, the bars are given
                // random heights so they still animate.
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
                    // The pair's squared sum peaks at 32768, which 10·log10 maps to about 45; for
                    // example, bytes 30 and 30 give 1800, which becomes 32.
                    float magnitude = (rfk * rfk + ifk * ifk);
                    int dbValue = (int) (10 * Math.log10(magnitude));
                    targetHeights[i * 4 + 1] = bounds.height();
                    // Height is dbValue/11 of a strokeWidth + baseOffset step; for example, 32 dB
                    // with an 8 px step gives a top about 23 px above the bottom.
                    targetHeights[i * 4 + 3] = bounds.height() - (dbValue / 11f) * (strokeWidth + baseOffset);
                }
            } else if (System.currentTimeMillis() - lastUpdateTime > 500) {
                targetHeights[i * 4] = (strokeWidth + spacing) * i;
                targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                targetHeights[i * 4 + 1] = bounds.height();
                targetHeights[i * 4 + 3] = DrawUtil.randomHeight(bounds, -30, random, 10, bounds.height());
            }
        }

        // Updated once per frame after all bars, so the idle test above is consistent across every
        // bar.
        if ((System.currentTimeMillis() - lastUpdateTime) > 500) lastUpdateTime = System.currentTimeMillis();

        // Smoothing must precede drawing, because the loop below reads currentHeights.
        smoothHeights(currentHeights, targetHeights, instantUpdate, bounds.height());

        float[] heights = currentHeights;
        int spacingTotal = spacing;
        int size = strokeWidth;
        int availableWidth = bounds.width();
        int rectCount = DrawUtil.barCount(size, spacingTotal, availableWidth, 2);
        // Stops at whichever is smaller: the bars that fit the width or the coordinate groups
        // available.
        for (int i = 0; i < Math.min(rectCount, heights.length / 4); i++) {
            float totalHeight = heights[i * 4 + 1] - heights[i * 4 + 3];
            canvas.drawLine(heights[i * 4], heights[i * 4 + 1], heights[i * 4 + 2], heights[i * 4 + 3], mainPaint);
            // Covers only the bottom third, ending at the top plus two thirds of the bar height.
            canvas.drawLine(heights[i * 4], heights[i * 4 + 1], heights[i * 4 + 2], heights[i * 4 + 3] + totalHeight * 2 / 3, accentPaint);
            // The tip is capped at two thirds of the bar so that it fits on short bars.
            float tipWithinSegment = Math.min(tipLength, totalHeight * 2 / 3);
            // The tip centres on two thirds of the height. With bottom 100, top 40 and a 4 px tip,
            // it runs from y 62 to y 58.
            float tipY = heights[i * 4 + 1] - (totalHeight * 1 / 3) - (totalHeight * 2 / 3 / 2) + tipWithinSegment / 2;
            canvas.drawLine(heights[i * 4], tipY, heights[i * 4 + 2], tipY - tipWithinSegment, tipPaint);
        }
    }
}
