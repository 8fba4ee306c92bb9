/*
 * Draws an audio spectrum as vertical bars. Each bar is a colored line from the rect's bottom to a
 * computed top, capped by two short strokes. drawFft fills the inherited targetHeights array with
 * four floats per bar. It uses random tops while idle (refreshed at most every 500 ms) or when the
 * data is silent and VisualizerState is active, and a log-scaled magnitude of each byte pair
 * otherwise. smoothHeights then receives both arrays, bars are drawn from currentHeights, and
 * colors cycle through a six-entry palette by bar index. drawWave draws nothing.
 */
package app.navbar.visual.render.styles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

import app.navbar.ads.DimenUtil;
import app.navbar.prefs.VisualizerState;
import app.navbar.visual.FftBuffer;
import app.navbar.visual.WaveBuffer;
import app.navbar.visual.render.BaseRenderer;
import app.common.graphics.util.DrawUtil;

public class LineVisualizerRed extends BaseRenderer {
    public Paint basePaint = new Paint();
    public int gap;
    public Paint glowPaint = new Paint();
    public Paint linePaint = new Paint();
    public int lineWidth;
    /**
     * Bar i uses entry i % 6, so bar 7 takes entry 1. The list mirrors after its fourth entry, so
     * the colors run out and back across each cycle.
     */
    public final String[] lineColors = {"#9d0b0b", "#da2d2d", "#eb8242", "#f6da63", "#eb8242", "#da2d2d"};
    public int offset;
    /**
     * This holds the same entries in the same order as lineColors, so each bar's cap strokes take
     * the same color as its line.
     */
    public final String[] shadowColors = {"#9d0b0b", "#da2d2d", "#eb8242", "#f6da63", "#eb8242", "#da2d2d"};
    public int sampleStride;

    public LineVisualizerRed(Context context, int sampleStride, boolean idle) {
        super(idle);
        this.gap = 5;
        this.lineWidth = 7;
        this.offset = 3;
        // The literal sizes go through DimenUtil.dpToPx once, and every later use works in the
        // converted values. This includes the stroke widths below, so the conversion must stay
        // ahead of them.
        this.gap = DimenUtil.dpToPx(context, this.gap);
        this.lineWidth = DimenUtil.dpToPx(context, this.lineWidth);
        this.offset = DimenUtil.dpToPx(context, this.offset);
        // sampleStride is the data bytes per bar. It must be at least 2, because each bar reads
        // bytes stride*i and stride*i+1, and zero would divide by zero in the loop bound.
        this.sampleStride = sampleStride;
        this.basePaint = new Paint();
        this.basePaint.setStrokeWidth((float) this.lineWidth);
        this.basePaint.setStrokeCap(Paint.Cap.ROUND);
        this.basePaint.setAntiAlias(true);
        this.glowPaint = DrawUtil.createPaint("#d0021b", this.basePaint);
        this.glowPaint.setStrokeWidth((float) this.lineWidth);
        this.glowPaint.setAntiAlias(true);
        this.linePaint = DrawUtil.createPaint("#d0021b", this.glowPaint);
        this.linePaint.setStrokeWidth((float) this.lineWidth);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setAntiAlias(true);
        // These constructor colors never show on a bar, because drawFft sets all three paints'
        // colors before each bar's strokes.
        this.linePaint.setColor(Color.parseColor("#ffc500"));
    }

    @Override
    public void drawWave(Canvas canvas, WaveBuffer waveBuffer, Rect rect) {
    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer fftBuffer, Rect rect) {
        Random random = new Random();
        // Each bar takes four floats: x1, y1 (bottom), x2, y2 (top).
        for (int i = 0; i < fftBuffer.data.length / this.sampleStride; i++) {
            byte[] data;
            if (this.idle) {
                // While idle, the targets change only when more than 500 ms have passed since
                // lastUpdateTime, and other frames keep the old targets.
                if (System.currentTimeMillis() - this.lastUpdateTime > 500) {
                    this.targetHeights[i * 4] = (float) ((this.lineWidth + this.gap) * i);
                    this.targetHeights[(i * 4) + 2] = (float) ((this.lineWidth + this.gap) * i);
                    this.targetHeights[(i * 4) + 1] = (float) rect.height();
                    this.targetHeights[(i * 4) + 3] = DrawUtil.randomHeight(rect, -30, random, 10, rect.height());
                }
            } else if (isSilent(fftBuffer.data) && VisualizerState.getInstance().active) {
                this.targetHeights[i * 4] = (float) ((this.lineWidth + this.gap) * i);
                this.targetHeights[(i * 4) + 2] = (float) ((this.lineWidth + this.gap) * i);
                this.targetHeights[(i * 4) + 1] = (float) rect.height();
                this.targetHeights[(i * 4) + 3] = DrawUtil.randomHeight(rect, -30, random, 80, rect.height());
            } else {
                this.targetHeights[i * 4] = (float) ((this.lineWidth + this.gap) * i);
                this.targetHeights[(i * 4) + 2] = (float) ((this.lineWidth + this.gap) * i);
                data = fftBuffer.data;
                int stride = this.sampleStride;
                // The two signed bytes are squared and summed as ints, so the sum runs from 0 to
                // 32768 and ten times its log10 tops out at 45. For example, bytes 10 and 0 give
                // 100, whose log10 is 2, so the value is 20.
                int log10 = (int) (Math.log10((double) ((float) ((data[stride * i] * data[stride * i]) + (data[(stride * i) + 1] * data[(i * stride) + 1])))) * 10.0d);
                this.targetHeights[(i * 4) + 1] = (float) rect.height();
                // The top rises log10/8 line widths above the bottom. A value of 20 gives 2.5
                // widths, and 45 gives 5.625.
                this.targetHeights[(i * 4) + 3] = ((float) rect.height()) - (((float) log10) / 8.0f) * ((float) this.lineWidth);
            }
        }

        // The timestamp moves only after every bar has been checked, so all idle bars in a frame
        // see the same elapsed time. Moving this ahead of the loop would stop idle refreshes.
        if (System.currentTimeMillis() - this.lastUpdateTime > 500) {
            this.lastUpdateTime = System.currentTimeMillis();
        }

        // Drawing reads currentHeights after smoothHeights has been given both arrays, so the
        // targets set above reach the screen only through this call.
        smoothHeights(this.currentHeights, this.targetHeights, this.instantUpdate, rect.height());
        float[] heights = this.currentHeights;
        int barCount = DrawUtil.barCount(this.lineWidth, this.gap, rect.width(), 2);
        // The loop stops at whichever is smaller: the count DrawUtil.barCount gives for this
        // width, or the number of four-float groups.
        for (int i = 0; i < Math.min(barCount, heights.length / 4); i++) {
            // The colors are parsed and set for each bar on every frame, replacing what the
            // previous bar left in the shared paints.
            this.linePaint.setColor(Color.parseColor(this.lineColors[i % this.lineColors.length]));
            this.basePaint.setColor(Color.parseColor(this.shadowColors[i % this.shadowColors.length]));
            this.glowPaint.setColor(Color.parseColor(this.shadowColors[i % this.shadowColors.length]));

            // Both ends share one x, so each bar is a vertical stroke from the bottom up to its
            // top.
            canvas.drawLine(heights[i * 4], heights[(i * 4) + 1], heights[(i * 4) + 2], heights[(i * 4) + 3], this.linePaint);
            // Later strokes paint over earlier ones. basePaint covers from the top back toward the
            // bottom by offset, then glowPaint runs from offset/2 to 2.2 offsets past the top.
            // With offset 6 px and a top at y 100, these span 100–106 and 103–113.2.
            canvas.drawLine(heights[i * 4], heights[(i * 4) + 3], heights[(i * 4) + 2], heights[(i * 4) + 3] + ((float) this.offset), this.basePaint);
            canvas.drawLine(heights[i * 4], heights[(i * 4) + 3] + (((float) this.offset) / 2.0f), heights[(i * 4) + 2], (((float) this.offset) * 1.2f) + (heights[(i * 4) + 3] + ((float) this.offset)), this.glowPaint);
        }
    }
}
