/*
 * Draws an FFT frame as vertical colored bars rising from the bottom of the given rect. Each
 * band's real and imaginary bytes give a decibel value that sets a target bar top; random targets
 * replace this when idle or when the frame starts silent while VisualizerState is active, and
 * BaseRenderer.smoothHeights turns the targets into the currentHeights that are drawn.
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

public class BarRenderer extends BaseRenderer {

    /**
     * Six colors cycled by bar index; entries 4 and 5 repeat 2 and 1, so the colors run up and
     * back.
     */
    public static final int[] palette = {Color.argb(200, 205, 179, 12), Color.argb(200, 98, 118, 12), Color.argb(200, 83, 82, 4), Color.argb(200, 82, 57, 6),Color.argb(200, 83, 82, 4),Color.argb(200, 98, 118, 12)
    };

    public int spacing = 2;
    public int barWidth = 8;
    public Paint linePaint = new Paint();

    public int[] barColors;

    /**
     * Byte step between bands: band i reads data[stride*i] and data[stride*i+1], so 1024 bytes at
     * stride 2 give 512 bands and targetHeights needs 2048 floats.
     */
    public int stride;

    @Override
    public void drawWave(Canvas canvas, WaveBuffer buffer, Rect rect) {

    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer buffer, Rect rect) {
        Random rand = new Random();
        // Colors are fixed on the first draw and are not resized if the rect width later changes.
        if (barColors == null) {
            final int barCount = DrawUtil.barCount(barWidth, spacing, rect.width(), 2);
            barColors = new int[Math.min(barCount, targetHeights.length / 4)];
            for (int i = 0; i < Math.min(barCount, targetHeights.length / 4); i++) {
                barColors[i] = palette[i % palette.length];
            }
        }

        for (int i = 0; i < buffer.data.length / stride; i++) {
            if (idle) {
                // Idle targets are only renewed once more than 500 ms have passed since
                // lastUpdateTime, which is reset after this loop.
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
                // E.g. bytes 3 and 4 give 10*log10(25), about 13 dB; the largest pair, -128 and
                // -128, gives 45; 0 and 0 give negative infinity, which casts to
                // Integer.MIN_VALUE.
                int dbValue = (int) (10 * Math.log10(rfk * rfk + ifk * ifk));

                targetHeights[i * 4 + 1] = rect.height();
                // The top sits dB/11 bar widths above the bottom: 13 dB with a 16 px bar width
                // gives about 18.9 px.
                targetHeights[i * 4 + 3] = rect.height() - dbValue / (11f) * barWidth;
            }
        }

        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            lastUpdateTime = System.currentTimeMillis();
        }
        smoothHeights(currentHeights, targetHeights, instantUpdate, rect.height());

        int barCount = DrawUtil.barCount(barWidth, spacing, rect.width(), 2);
        for (int i = 0; i < barCount; i++) {
            // Bars past the stored bands are drawn as stubs one bar width tall.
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

    public BarRenderer(Context context, int stride, boolean idle) {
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
