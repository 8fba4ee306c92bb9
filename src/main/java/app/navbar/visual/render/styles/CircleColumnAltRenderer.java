/*
 * Draws an FFT spectrum as columns of circles stacked up from the bottom of dst, and drawWave is
 * left empty. drawFft first writes four floats per bin into the inherited targetHeights array: x,
 * bottom y, x again, then top y. The tops are random when idle, or when silent audio arrives while
 * VisualizerState is active, and dB-scaled otherwise. It then draws straight from those targets,
 * with no smoothing step, as circles spaced one row step (barWidth + padding) apart.
 */
package app.navbar.visual.render.styles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.common.graphics.util.DrawUtil;
import app.navbar.ads.DimenUtil;
import app.navbar.prefs.VisualizerState;
import app.navbar.visual.FftBuffer;
import app.navbar.visual.WaveBuffer;
import app.navbar.visual.render.BaseRenderer;

import java.util.Random;

public class CircleColumnAltRenderer extends BaseRenderer {

    // temporary values, will be scaled in constructor
    public int barGap = 5;
    public int barWidth = 6;
    public int padding = 3;
    /**
     * Stride between bins in fftBuffer.data; it must be positive, and the spectral branch reads
     * two bytes per bin.
     */
    public int bytesPerBin;

    public Paint capPaint;
    public Paint midPaint;
    public Paint basePaint;

    public CircleColumnAltRenderer(Context context, int bytesPerBin, boolean idle) {
        super(idle);

        // see comment on temporary values above
        padding = DimenUtil.dpToPx(context, padding);
        barGap = DimenUtil.dpToPx(context, barGap);
        barWidth = DimenUtil.dpToPx(context, barWidth);

        this.bytesPerBin = bytesPerBin;

        basePaint = new Paint();
        basePaint.setStrokeWidth(barWidth);
        basePaint.setAntiAlias(true);

        midPaint = DrawUtil.createPaint("#ffd369", basePaint);
        midPaint.setStrokeWidth(barWidth);
        midPaint.setAntiAlias(true);

        capPaint = DrawUtil.createPaint("#e26241", midPaint);
        capPaint.setStrokeWidth(barWidth);
        capPaint.setAntiAlias(true);
        capPaint.setColor(Color.parseColor("#940a37"));
    }

    @Override
    public void drawWave(Canvas canvas, WaveBuffer waveBuffer, Rect dst) {
        // no waveform support
    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer fftBuffer, Rect dst) {
        Random random = new Random();
        for (int i = 0; i < fftBuffer.data.length / bytesPerBin; i++) {
            if (idle) {
                // Idle targets refresh only when lastUpdateTime is over 500 ms old, so idle
                // columns change at most once per 500 ms instead of every frame.
                if (System.currentTimeMillis() - lastUpdateTime > 500) {
                    targetHeights[i * 4] = (barWidth + barGap) * i;
                    targetHeights[i * 4 + 2] = (barWidth + barGap) * i;
                    targetHeights[i * 4 + 1] = dst.height();
                    targetHeights[i * 4 + 3] = DrawUtil.randomHeight(dst, -30, random, 10, dst.height());
                }
            } else if (isSilent(fftBuffer.data) && VisualizerState.getInstance().active){
                targetHeights[i * 4] = (barWidth + barGap) * i;
                targetHeights[i * 4 + 2] = (barWidth + barGap) * i;
                targetHeights[i * 4 + 1] = dst.height();
                targetHeights[i * 4 + 3] = DrawUtil.randomHeight(dst, -30, random, 80, dst.height());
            } else {
                targetHeights[i * 4] = (barWidth + barGap) * i;
                targetHeights[i * 4 + 2] = (barWidth + barGap) * i;
                byte rfk = fftBuffer.data[bytesPerBin * i];
                byte ifk = fftBuffer.data[bytesPerBin * i + 1];
                // Bytes promote to int before squaring, so 30 and 40 give 2500, and 10·log10 of
                // that truncates to 33.
                int magnitude = (rfk * rfk + ifk * ifk);
                int dbValue = (int) (10 * Math.log10((float)magnitude));
                targetHeights[i * 4 + 1] = dst.height();
                // The top rises one row step per 8 dB units: if barWidth and padding come out as 6
                // and 3 px, 33 / 8 × 9 puts the top 37.125 px above the bottom.
                targetHeights[i * 4 + 3] = dst.height() - (dbValue/8f) * (barWidth + padding);
            }
        }

        // The reset happens after the bin loop, so every bin in one idle frame sees the same 500
        // ms decision.
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            lastUpdateTime = System.currentTimeMillis();
        }

        // draw
        int barCount = DrawUtil.barCount(barWidth, barGap, dst.width(), 2);
        int rows = dst.height() / (barWidth + padding);
        for (int x = 0; x < Math.min(barCount, targetHeights.length / 4); x++) {
            // stack circles upward from the bottom; the top ones get the cap and middle colours
            int numCircles = (int) ((targetHeights[(x * 4) + 1] - targetHeights[(x * 4) + 3]) / (barWidth + padding));
            for (int i = 0; i < numCircles; i++) {
                float sx = targetHeights[x * 4];
                float sy = dst.height() - (barWidth + padding) * i;
                Paint paint;
                // One circle is base; two are base then mid; three are base, base, cap; four or
                // more end with mid and then cap on top, so 4 gives base, base, mid, cap.
                if (numCircles == 1) {
                    paint = basePaint;
                } else if (numCircles == 2) {
                    if (i == 0) paint = basePaint;
                    else paint = midPaint;
                } else if (numCircles == 3 && i < 2) {
                    paint = basePaint;
                } else {
                    if (i == numCircles - 1) paint = capPaint;
                    else if (i == numCircles - 2) paint = midPaint;
                    else paint = basePaint;
                }
                canvas.drawCircle(sx, sy, barWidth / 2, paint);
            }
        }
    }
}
