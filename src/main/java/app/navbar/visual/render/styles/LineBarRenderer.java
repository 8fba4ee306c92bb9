/*
 * Draws an FFT spectrum as vertical bars built from three overlaid line strokes, and drawWave is
 * left empty. drawFft writes four floats per bin into the inherited targetHeights as a drawLine
 * segment: x, bottom y, x, then top y. These values are random when idle, or when silent audio
 * arrives while VisualizerState is active, and dB-scaled otherwise. smoothHeights then receives
 * currentHeights and targetHeights, and all drawing reads currentHeights, so bars reach their
 * targets through that call.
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

public class LineBarRenderer extends BaseRenderer {

    // temporary values, will be scaled in constructor
    public int padding = 3;
    public int barGap = 5;
    public int barWidth = 7;
    public int strokePadding = 1;
    public int bytesPerBin;

    public Paint outerPaint;
    public Paint midPaint;
    public Paint corePaint;

    public LineBarRenderer(Context context, int bytesPerBin, boolean idle) {
        super(idle);

        // see comment on temporary values above
        padding = DimenUtil.dpToPx(context, padding);
        barGap = DimenUtil.dpToPx(context, barGap);
        barWidth = DimenUtil.dpToPx(context, barWidth);
        strokePadding = DimenUtil.dpToPx(context, strokePadding);

        this.bytesPerBin = bytesPerBin;

        outerPaint = new Paint();
        // The outer stroke is 2 × strokePadding narrower than the other two, so it sits inside the
        // wider strokes drawn before it.
        outerPaint.setStrokeWidth(barWidth - strokePadding * 2);
        outerPaint.setAntiAlias(true);

        midPaint = DrawUtil.createPaint("#ffbd69", outerPaint);
        midPaint.setStrokeWidth(barWidth);
        midPaint.setAntiAlias(true);

        corePaint = DrawUtil.createPaint("#ff6363", midPaint);
        corePaint.setStrokeWidth(barWidth);
        corePaint.setAntiAlias(true);
        corePaint.setColor(Color.parseColor("#543864"));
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
                // Idle targets change only when lastUpdateTime is over 500 ms old, while the other
                // modes write targets every frame.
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
                int magnitude = (rfk * rfk + ifk * ifk);
                int dbValue = (int) (10 * Math.log10((float)magnitude));
                targetHeights[i * 4 + 1] = dst.height();
                // With dbValue 33 and a pixel step barWidth + padding of 10, the top lands 33 / 8
                // × 10 = 41.25 px above the bottom.
                targetHeights[i * 4 + 3] = dst.height() - (dbValue/8f) * (barWidth + padding);
            }
        }

        // Resetting after the loop keeps one idle refresh decision for all bins in the frame.
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            lastUpdateTime = System.currentTimeMillis();
        }

        smoothHeights(currentHeights, targetHeights, instantUpdate, dst.height());

        // draw
        int barCount = DrawUtil.barCount(barWidth, barGap, dst.width(), 2);
        int rows = dst.height() / (barWidth + padding);
        for (int x = 0; x < Math.min(barCount, currentHeights.length / 4); x++) {
            // Bar length in pixels, bottom y minus top y; each drawn segment is a fraction of it.
            float height = currentHeights[(x * 4) + 1] - currentHeights[(x * 4) + 3];

            // Strokes go longest first so the shorter ones paint over it: core runs the full
            // length, mid runs half plus a thirty-sixth, and outer runs one third, so a 72 px bar
            // gives 72, 38 and 24 px.
            canvas.drawLine(currentHeights[x * 4], currentHeights[(x * 4) + 1], currentHeights[(x * 4) + 2], currentHeights[(x * 4) + 3], corePaint);
            canvas.drawLine(currentHeights[x * 4], currentHeights[(x * 4) + 1], currentHeights[(x * 4) + 2], currentHeights[(x * 4) + 1] - (height/2) - (height/2/3/2/3), midPaint);
            canvas.drawLine(currentHeights[x * 4], currentHeights[(x * 4) + 1], currentHeights[(x * 4) + 2], currentHeights[(x * 4) + 3] + ((2*height/3)), outerPaint);
        }
    }
}
