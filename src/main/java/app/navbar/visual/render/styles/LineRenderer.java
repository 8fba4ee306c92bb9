/*
 * Renders an FFT frame as a row of vertical colored lines standing on the bottom edge of the rect.
 * Band magnitudes in decibels set each line's target top, random targets stand in when idle or
 * when a silent frame arrives while VisualizerState is active, and smoothHeights from BaseRenderer
 * produces the currentHeights that are finally drawn with a cycling palette.
 */
package app.navbar.visual.render.styles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.navbar.ads.DimenUtil;
import app.navbar.prefs.VisualizerState;
import app.navbar.visual.FftBuffer;
import app.navbar.visual.WaveBuffer;
import app.navbar.visual.render.BaseRenderer;

import app.common.graphics.util.DrawUtil;

import java.util.Random;

/**
 * Renderer that draws one colored line per FFT band
 */

public class LineRenderer extends BaseRenderer {

    /**
     * Six colors indexed by bar number modulo 6; entries 4 and 5 repeat entries 2 and 1, giving a
     * back-and-forth sequence.
     */
    public static final int[] palette = {Color.argb(200, 247, 144, 113), Color.argb(200, 250, 116, 79), Color.argb(200, 22, 129, 122), Color.argb(200, 2, 66, 73),Color.argb(200, 22, 129, 122),Color.argb(200, 250, 116, 79)
    };

    public int spacing = 2;
    public int barWidth = 8;
    public Paint linePaint = new Paint();

    public int[] barColors;

    /**
     * Bytes per band: band i uses data[stride*i] as the real part and data[stride*i+1] as the
     * imaginary part, so 512 bytes at stride 2 give 256 bands needing 1024 target floats.
     */
    public int stride;

    @Override
    public void drawWave(Canvas canvas, WaveBuffer buffer, Rect rect) {

    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer buffer, Rect rect) {
        Random rand = new Random();
        // The color table is built once, sized to the smaller of the bars that fit and the stored
        // bands.
        if (barColors == null) {
            final int barCount = DrawUtil.barCount(barWidth, spacing, rect.width(), 2);
            barColors = new int[Math.min(barCount, targetHeights.length / 4)];
            for (int i = 0; i < Math.min(barCount, targetHeights.length / 4); i++) {
                barColors[i] = palette[i % palette.length];
            }
        }

        for (int i = 0; i < buffer.data.length / stride; i++) {

            if (idle) {
                // Idle targets change only when more than 500 ms have passed since lastUpdateTime,
                // which this method resets after the loop.
                if (System.currentTimeMillis() - lastUpdateTime > 500) {
                    targetHeights[i * 4 + 0] = (barWidth + spacing) * i;
                    targetHeights[i * 4 + 2] = (barWidth + spacing) * i;
                    targetHeights[i * 4 + 1] = rect.height();
                    targetHeights[i * 4 + 3] = DrawUtil.randomHeight(rect, -30, rand, 10, rect.height());
                }
            } else if (isSilent(buffer.data) && VisualizerState.getInstance().active) {
                targetHeights[i * 4 + 0] = (barWidth + spacing) * i;
                targetHeights[i * 4 + 2] = (barWidth + spacing) * i;
                targetHeights[i * 4 + 1] = rect.height();
                targetHeights[i * 4 + 3] = DrawUtil.randomHeight(rect, -30, rand, 80, rect.height());
            } else {
                targetHeights[i * 4 + 0] = (barWidth + spacing) * i;
                targetHeights[i * 4 + 2] = (barWidth + spacing) * i;
                byte rfk = buffer.data[stride * i];
                byte ifk = buffer.data[stride * i + 1];
                // For example bytes 6 and 8 give 10*log10(100) = 20 dB; the largest possible pair,
                // -128 and -128, gives 45; both zero gives negative infinity, cast to
                // Integer.MIN_VALUE.
                int dbValue = (int) (10 * Math.log10(rfk * rfk + ifk * ifk));

                targetHeights[i * 4 + 1] = rect.height();
                // The line top is dB/11 line widths above the bottom: 20 dB with a 16 px width
                // gives about 29.1 px.
                targetHeights[i * 4 + 3] = rect.height() - dbValue / (11f) * barWidth;
            }
        }

        // Resetting after the loop makes every band in this frame see the same elapsed-time check.
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            lastUpdateTime = System.currentTimeMillis();
        }
        smoothHeights(currentHeights, targetHeights, instantUpdate, rect.height());

        int barCount = DrawUtil.barCount(barWidth, spacing, rect.width(), 2);
        for (int i = 0; i < barCount; i++) {
            // Lines past the stored bands are drawn as short stubs one line width tall.
            if (i < currentHeights.length / 4) {
                linePaint.setColor(barColors[i % barColors.length]);
                canvas.drawLine(currentHeights[i * 4 + 0], currentHeights[i * 4 + 1], currentHeights[i * 4 + 2], currentHeights[i * 4 + 3], linePaint);

            } else {
                float y = (barWidth+spacing)*i;
                linePaint.setColor(barColors[i % barColors.length]);
                canvas.drawLine(y,rect.height(),y,rect.height()-barWidth,linePaint);
            }
        }
    }

    public LineRenderer(Context context, int stride, boolean idle) {
        super(idle);
        spacing = DimenUtil.dpToPx(context, spacing);
        barWidth = DimenUtil.dpToPx(context, barWidth);
        this.stride = stride;

        linePaint = new Paint();
        linePaint.setStrokeWidth(barWidth);
        linePaint.setAntiAlias(true);

        paint.setColor(Color.argb(200, 255, 255, 255));
    }
}
