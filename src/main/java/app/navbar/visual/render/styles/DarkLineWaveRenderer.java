/*
 * Draws an FFT spectrum as vertical bars, each made of three overlapping strokes. drawFft first
 * refills targetHeights with four line coordinates per bar. These come from the FFT bytes, from
 * random heights while the signal is silent, or from fresh random heights every 500 ms in idle
 * mode. It then passes the targets to the inherited smoothHeights and draws from currentHeights,
 * so the bars on screen follow the targets through that step. The inherited lastUpdateTime paces
 * the idle refresh.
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

public class DarkLineWaveRenderer extends BaseRenderer {
    /**
     * These start as dp values that the constructor replaces with pixels; baseOffset only scales
     * bar height, and spacing is the gap between neighbouring bars.
     */
    public int baseOffset = 3;
    public int spacing = 5;
    public int strokeWidth = 5;
    public int tipLength = 4;
    /**
     * Byte step between the FFT bins read for each bar. It must be nonzero for the loop bound and
     * at least 2 so that the paired read at sampleStride * i + 1 stays inside the buffer.
     */
    public int sampleStride;
    public Paint accentPaint = new Paint();
    public Paint tipPaint = new Paint();
    public Paint mainPaint = new Paint();

    public DarkLineWaveRenderer(Context context, int sampleStride, boolean idle) {
        super(idle);

        // Converted once here, so every later position, width and height step is in pixels.
        baseOffset = DimenUtil.dpToPx(context, baseOffset);
        spacing = DimenUtil.dpToPx(context, spacing);
        strokeWidth = DimenUtil.dpToPx(context, strokeWidth);
        tipLength = DimenUtil.dpToPx(context, tipLength);

        this.sampleStride = sampleStride;
        // Each paint is built by passing the one before it to createPaint; mainPaint then gets its
        // color set explicitly afterwards.
        accentPaint = new Paint();
        accentPaint.setStrokeWidth(strokeWidth);
        accentPaint.setAntiAlias(true);
        tipPaint = DrawUtil.createPaint("#232020", accentPaint);
        tipPaint.setStrokeWidth(strokeWidth);
        tipPaint.setAntiAlias(true);
        mainPaint = DrawUtil.createPaint("#ff7315", tipPaint);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(Color.parseColor("#3a3535"));
    }

    @Override
    public void drawWave(Canvas canvas, WaveBuffer buffer, Rect bounds) {

    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer buffer, Rect bounds) {
        Random random = new Random();
        // One bar per sampleStride bytes. targetHeights must hold four entries per bar, laid out
        // as x, bottom y, x, top y, which is the argument order drawLine takes.
        for (int i = 0; i < buffer.data.length / sampleStride; i++) {
            if (!idle) {
                // A silent buffer while the shared visualizer state is active gets random bar
                // heights instead of flat zero-energy bars.
                if (isSilent(buffer.data) && VisualizerState.getInstance().active) {
                    targetHeights[i * 4] = (strokeWidth + spacing) * i;
                    targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                    targetHeights[i * 4 + 1] = bounds.height();
                    targetHeights[i * 4 + 3] = DrawUtil.randomHeight(bounds, -30, random, 80, bounds.height());
                } else {
                    targetHeights[i * 4] = (strokeWidth + spacing) * i;
                    targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                    // The two bytes at the bin offset are treated as a real and imaginary pair.
                    // Their squared sum goes through 10·log10, so the largest pair (−128, −128)
                    // gives 32768 and a dbValue of 45.
                    byte rfk = buffer.data[sampleStride * i];
                    byte ifk = buffer.data[sampleStride * i + 1];
                    float magnitude = (rfk * rfk + ifk * ifk);
                    int dbValue = (int) (10 * Math.log10(magnitude));
                    targetHeights[i * 4 + 1] = bounds.height();
                    // The top rises dbValue/11 steps of strokeWidth + baseOffset. For example,
                    // dbValue 32 with an 8 px step puts the top 32/11 × 8 ≈ 23 px above the
                    // bottom.
                    targetHeights[i * 4 + 3] = bounds.height() - (dbValue / 11f) * (strokeWidth + baseOffset);
                }
            } else if (System.currentTimeMillis() - lastUpdateTime > 500) {
                targetHeights[i * 4] = (strokeWidth + spacing) * i;
                targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                targetHeights[i * 4 + 1] = bounds.height();
                targetHeights[i * 4 + 3] = DrawUtil.randomHeight(bounds, -30, random, 10, bounds.height());
            }
        }

        // The timestamp is reset after the loop rather than inside it, so every bar in one frame
        // sees the same elapsed-time test.
        if ((System.currentTimeMillis() - lastUpdateTime) > 500) lastUpdateTime = System.currentTimeMillis();

        // This must run before drawing, because drawing reads currentHeights and not the targets
        // just written.
        smoothHeights(currentHeights, targetHeights, instantUpdate, bounds.height());

        float[] heights = currentHeights;
        int spacingTotal = spacing;
        int size = strokeWidth;
        int availableWidth = bounds.width();
        int rectCount = DrawUtil.barCount(size, spacingTotal, availableWidth, 2);

        // The number of bars drawn is capped both by how many fit the width and by how many
        // coordinate groups the array holds.
        for (int i = 0; i < Math.min(rectCount, heights.length / 4); i++) {
            // This is positive when the top lies above the bottom, since canvas y grows downward.
            float totalHeight = heights[i * 4 + 1] - heights[i * 4 + 3];
            canvas.drawLine(heights[i * 4], heights[i * 4 + 1], heights[i * 4 + 2], heights[i * 4 + 3], mainPaint);
            // Overdraws the lower third of the bar, because the stroke stops at the top plus two
            // thirds of the height.
            canvas.drawLine(heights[i * 4], heights[i * 4 + 1], heights[i * 4 + 2], heights[i * 4 + 3] + totalHeight * 2 / 3, accentPaint);
            // Clamped to two thirds of the bar so that a short bar cannot get a tip longer than
            // the bar.
            float tipWithinSegment = Math.min(tipLength, totalHeight * 2 / 3);
            // Centres the tip on the point two thirds of the way up. With bottom 100, top 40 and a
            // 4 px tip, tipY is 100 − 20 − 20 + 2 = 62, and the stroke runs up to 58.
            float tipY = heights[i * 4 + 1] - (totalHeight * 1 / 3) - (totalHeight * 2 / 3 / 2) + tipWithinSegment / 2;
            canvas.drawLine(heights[i * 4], tipY, heights[i * 4 + 2], tipY - tipWithinSegment, tipPaint);
        }
    }
}
