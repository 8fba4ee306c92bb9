/*
 * Draws an FFT spectrum as columns of round dots, coloured low, mid and high from the bottom
 * upward. drawFft fills targetHeights with four coordinates per bar. These come from the FFT
 * bytes, from random heights during active silence, or from random heights every 500 ms in idle
 * mode. This style never calls smoothHeights and draws straight from targetHeights, so each column
 * jumps to its new value within a single frame. A bar's height is cut into whole dot slots of
 * strokeWidth + segmentGap pixels.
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

public class DotWaveRenderer extends BaseRenderer {
    public int spacing = 5;
    /**
     * Dot diameter in pixels after conversion; the drawn radius is strokeWidth / 2 using integer
     * division, so an odd width loses half a pixel.
     */
    public int strokeWidth = 6;
    /**
     * Vertical gap between dots. Together with strokeWidth it forms the dot pitch, used both to
     * scale heights and to place the dots.
     */
    public int segmentGap = 3;
    public Paint highPaint = new Paint();
    public Paint midPaint = new Paint();
    public Paint lowPaint = new Paint();
    /**
     * Byte step between FFT bins; it must be at least 2 so that the read at sampleStride * i + 1
     * stays in range.
     */
    public int sampleStride;

    public DotWaveRenderer(Context context, int sampleStride, boolean idle) {
        super(idle);

        segmentGap = DimenUtil.dpToPx(context, segmentGap);
        spacing = DimenUtil.dpToPx(context, spacing);
        strokeWidth = DimenUtil.dpToPx(context, strokeWidth);

        this.sampleStride = sampleStride;

        // Each paint is created from the previous one through createPaint; highPaint's color is
        // then set directly.
        lowPaint = new Paint();
        lowPaint.setStrokeWidth(strokeWidth);
        lowPaint.setAntiAlias(true);
        midPaint = DrawUtil.createPaint("#ffd868", lowPaint);
        midPaint.setStrokeWidth(strokeWidth);
        midPaint.setAntiAlias(true);
        highPaint = DrawUtil.createPaint("#f8615a", midPaint);
        highPaint.setStrokeWidth(strokeWidth);
        highPaint.setAntiAlias(true);
        highPaint.setColor(Color.parseColor("#b80d57"));
    }

    @Override
    public void drawWave(Canvas canvas, WaveBuffer buffer, Rect bounds) {
    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer buffer, Rect bounds) {
        Random random = new Random();
        // Each iteration writes x, bottom y, x, top y into four consecutive slots, so
        // targetHeights needs four entries per bar.
        for (int i = 0; i < buffer.data.length / sampleStride; i++) {
            if (!idle) {
                // Active silence produces random columns rather than empty ones.
                if (isSilent(buffer.data) && VisualizerState.getInstance().active) {
                    targetHeights[i * 4] = (strokeWidth + spacing) * i;
                    targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                    targetHeights[i * 4 + 1] = bounds.height();
                    targetHeights[i * 4 + 3] = DrawUtil.randomHeight(bounds, -30, random, 80, bounds.height());
                } else {
                    targetHeights[i * 4] = (strokeWidth + spacing) * i;
                    targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                    // The squared real and imaginary bytes go through 10·log10; for example, bytes
                    // 30 and 30 give 1800 and a dbValue of 32.
                    byte rfk = buffer.data[sampleStride * i];
                    byte ifk = buffer.data[sampleStride * i + 1];
                    float magnitude = (rfk * rfk + ifk * ifk);
                    int dbValue = (int) (10 * Math.log10(magnitude));
                    targetHeights[i * 4 + 1] = bounds.height();
                    // dbValue/8 dot pitches. With dbValue 32 and a 9 px pitch the top sits 4 × 9 =
                    // 36 px above the bottom, which later becomes exactly four dots.
                    targetHeights[i * 4 + 3] = bounds.height() - (dbValue / 8f) * (strokeWidth + segmentGap);
                }
            } else if (System.currentTimeMillis() - lastUpdateTime > 500) {
                targetHeights[i * 4] = (strokeWidth + spacing) * i;
                targetHeights[i * 4 + 2] = (strokeWidth + spacing) * i;
                targetHeights[i * 4 + 1] = bounds.height();
                targetHeights[i * 4 + 3] = DrawUtil.randomHeight(bounds, -30, random, 10, bounds.height());
            }
        }
        // Refreshed after the loop so that every bar in the frame saw the same timing decision.
        if ((System.currentTimeMillis() - lastUpdateTime) > 500) lastUpdateTime = System.currentTimeMillis();

        // The raw targets are drawn without smoothing.
        float[] heights = targetHeights;
        int spacingTotal = spacing;
        int size = strokeWidth;
        int availableWidth = bounds.width();
        int rectCount = DrawUtil.barCount(size, spacingTotal, availableWidth, 2);
        int maxVisibleCount = bounds.height() / (strokeWidth + segmentGap);

        for (int i = 0; i < Math.min(rectCount, heights.length / 4); i++) {
            Paint dotPaint;
            // Only whole slots count: truncation drops a partial dot, and a top at or below the
            // bottom gives zero or fewer dots.
            int count = (int) ((heights[i * 4 + 1] - heights[i * 4 + 3]) / (strokeWidth + segmentGap));
            for (int j = 0; j < count; j++) {
                float x = heights[i * 4];
                // Dots start centred on the bottom edge of bounds and step up one pitch each,
                // regardless of the bar's stored bottom y.
                float y = bounds.height() - (strokeWidth + segmentGap) * j;
                // A single dot is low, and two dots are low then mid.
                if (count == 1) {
                    dotPaint = lowPaint;
                } else if (count == 2) {
                    dotPaint = (j == 0) ? lowPaint : midPaint;
                } else if (count == 3) {
                    if (j < 2) {
                        dotPaint = lowPaint;
                    } else {
                        dotPaint = (j == count - 1) ? highPaint : (j == count - 2) ? midPaint : lowPaint;
                    }
                } else {
                    // With four or more dots, the top one is high, the one below it is mid and the
                    // rest are low; the 36 px example gives low, low, mid, high.
                    dotPaint = (j == count - 1) ? highPaint : (j == count - 2) ? midPaint : lowPaint;
                }
                canvas.drawCircle(x, y, strokeWidth / 2, dotPaint);
            }
        }
    }
}
