/*
 * Draws an FFT spectrum as round-capped lines, each with a short, narrower dot stroke at its top,
 * and drawWave is left empty. drawFft writes four floats per bin into the inherited targetHeights
 * as a drawLine segment: x, bottom y, x, then top y. These values are random when idle, or when
 * silent audio arrives while VisualizerState is active, and dB-scaled otherwise. currentHeights
 * and targetHeights then go to smoothHeights, and both strokes are drawn from currentHeights.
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

public class LineDotAltRenderer extends BaseRenderer {

    // temporary values, will be scaled in constructor
    public int padding = 3;
    public int barGap = 5;
    public int barWidth = 7;
    public int strokePadding = 1;
    /**
     * Length in pixels, after scaling, of the dot stroke drawn downward from each line's top.
     */
    public int dotOffset = 5;
    /**
     * Stride between bins in fftBuffer.data; it must be positive, and the spectral branch reads
     * two bytes per bin.
     */
    public int bytesPerBin;

    public Paint dotPaint;
    public Paint linePaint;
    public Paint fillPaint;

    public LineDotAltRenderer(Context context, int bytesPerBin, boolean idle) {
        super(idle);

        // see comment on temporary values above
        padding = DimenUtil.dpToPx(context, padding);
        barGap = DimenUtil.dpToPx(context, barGap);
        barWidth = DimenUtil.dpToPx(context, barWidth);
        strokePadding = DimenUtil.dpToPx(context, strokePadding);
        dotOffset = DimenUtil.dpToPx(context, dotOffset);

        this.bytesPerBin = bytesPerBin;

        dotPaint = new Paint();
        // The dot stroke is 2 × strokePadding narrower than the line stroke, so it is drawn within
        // the line's width.
        dotPaint.setStrokeWidth(barWidth - strokePadding * 2);
        dotPaint.setAntiAlias(true);

        linePaint = DrawUtil.createPaint("#005082", dotPaint);
        linePaint.setStrokeWidth(barWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);

        fillPaint = DrawUtil.createPaint("#00a8cc", linePaint);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#cb8a1d"));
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
                // Idle targets refresh only when lastUpdateTime is over 500 ms old, while the
                // other modes write targets every frame.
                if (System.currentTimeMillis() - lastUpdateTime > 500) {
                    targetHeights[i * 4] = (barWidth + barGap) * i;
                    targetHeights[i * 4 + 2] = (barWidth + barGap) * i;
                    targetHeights[i * 4 + 1] = dst.height();
                    targetHeights[i * 4 + 3] = DrawUtil.randomHeight(dst, -30, random, 10, dst.height());
                }
            } else if (isSilent(fftBuffer.data) && VisualizerState.getInstance().active) {
                targetHeights[i * 4] = (barWidth + barGap) * i;
                targetHeights[i * 4 + 2] = (barWidth + barGap) * i;
                targetHeights[i * 4 + 1] = dst.height();
                targetHeights[i * 4 + 3] = DrawUtil.randomHeight(dst, -30, random, 80, dst.height());
            } else if (isSilent(fftBuffer.data) && VisualizerState.getInstance().active) {
                targetHeights[i * 4] = (barWidth + barGap) * i;
                targetHeights[i * 4 + 2] = (barWidth + barGap) * i;
                targetHeights[i * 4 + 1] = dst.height();
                targetHeights[i * 4 + 3] = DrawUtil.randomHeight(dst, -30, random, 10, dst.height());
            } else {
                targetHeights[i * 4] = (barWidth + barGap) * i;
                targetHeights[i * 4 + 2] = (barWidth + barGap) * i;
                byte rfk = fftBuffer.data[bytesPerBin * i];
                byte ifk = fftBuffer.data[bytesPerBin * i + 1];
                int magnitude = (rfk * rfk + ifk * ifk);
                // Bytes promote to int before squaring, so 30 and 40 give 2500, and 10·log10 of
                // that truncates to 33.
                int dbValue = (int) (10 * Math.log10((float) magnitude));
                targetHeights[i * 4 + 1] = dst.height();
                // The top rises one row step per 11 dB units and is floored at zero, so a negative
                // dbValue never puts the top below the bottom; 33 with a 10 px step gives 30 px.
                targetHeights[i * 4 + 3] = dst.height() - Math.max(dbValue / 11f * (barWidth + padding), 0);
            }
        }

        // The reset happens after the loop, so every bin shares one idle refresh decision per
        // frame.
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            lastUpdateTime = System.currentTimeMillis();
        }

        smoothHeights(currentHeights, targetHeights, instantUpdate, dst.height());

        // draw
        int barCount = DrawUtil.barCount(barWidth, barGap, dst.width(), 2);
        int rows = dst.height() / (barWidth + padding);
        for (int x = 0; x < Math.min(barCount, currentHeights.length / 4); x++) {
            canvas.drawLine(currentHeights[x * 4], currentHeights[(x * 4) + 1], currentHeights[(x * 4) + 2],
                    currentHeights[(x * 4) + 3], linePaint);
            // The dot starts strokePadding / 2 below the line's top y and runs dotOffset px
            // further down, overlapping the line's upper end.
            canvas.drawLine(currentHeights[x * 4], currentHeights[(x * 4) + 3] + strokePadding / 2.0F,
                    currentHeights[(x * 4) + 2], currentHeights[(x * 4) + 3] + strokePadding / 2.0F + dotOffset, dotPaint);
        }
    }
}
