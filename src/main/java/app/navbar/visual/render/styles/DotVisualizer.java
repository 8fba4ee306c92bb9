/*
 * Draws an audio spectrum as vertical columns of dots that rise from the bottom of the given rect,
 * with the top dots recolored. drawFft first fills the inherited targetHeights array with four
 * floats per column. The tops come from one of three sources: random tops refreshed at most every
 * 500 ms while idle, random tops every frame when the data is silent and VisualizerState is
 * active, or otherwise a log-scaled magnitude of each byte pair. It then turns each column's
 * height into a whole number of dots and draws them with the three paints built in the
 * constructor. drawWave draws nothing.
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

public class DotVisualizer extends BaseRenderer {
    public Paint basePaint = new Paint();
    /**
     * Like rowSpacing and dotSize, this starts as a dp literal and holds pixels once the
     * constructor has run.
     */
    public int columnSpacing = 5;
    public int dotSize = 5;
    public Paint highPaint = new Paint();
    public Paint midPaint = new Paint();
    public int rowSpacing = 3;
    public int sampleStride;

    public DotVisualizer(Context context, int sampleStride, boolean idle) {
        super(idle);
        // The literal sizes go through DimenUtil.dpToPx once. This must stay ahead of the stroke
        // widths below, which use dotSize.
        this.rowSpacing = DimenUtil.dpToPx(context, this.rowSpacing);
        this.columnSpacing = DimenUtil.dpToPx(context, this.columnSpacing);
        this.dotSize = DimenUtil.dpToPx(context, this.dotSize);
        // sampleStride is the data bytes per column. It must be at least 2, because each column
        // reads bytes stride*i and stride*i+1, and zero would divide by zero in the loop bound.
        this.sampleStride = sampleStride;
        this.basePaint = new Paint();
        this.basePaint.setStrokeWidth((float) this.dotSize);
        this.basePaint.setAntiAlias(true);
        // midPaint and highPaint are each built by DrawUtil.createPaint, which is passed the paint
        // before them, and then each is given the dot stroke width.
        this.midPaint = DrawUtil.createPaint("#ffa259", this.basePaint);
        this.midPaint.setStrokeWidth((float) this.dotSize);
        this.midPaint.setAntiAlias(true);
        this.highPaint = DrawUtil.createPaint("#fe6845", this.midPaint);
        this.highPaint.setStrokeWidth((float) this.dotSize);
        this.highPaint.setAntiAlias(true);
        // This runs after createPaint returns, so it decides highPaint's final color.
        this.highPaint.setColor(Color.parseColor("#fa4252"));
    }

    @Override
    public void drawWave(Canvas canvas, WaveBuffer waveBuffer, Rect rect) {
    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer fftBuffer, Rect rect) {
        // A new Random is made each frame and feeds the idle and silent branches.
        Random random = new Random();
        // Each column takes four floats: x1, y1 (bottom), x2, y2 (top).
        for (int i = 0; i < fftBuffer.data.length / this.sampleStride; i++) {
            byte[] data;
            if (this.idle) {
                // While idle, the targets change only when more than 500 ms have passed since
                // lastUpdateTime, and other frames redraw the old targets.
                if (System.currentTimeMillis() - this.lastUpdateTime > 500) {
                    this.targetHeights[i * 4] = (float) ((this.dotSize + this.columnSpacing) * i);
                    this.targetHeights[(i * 4) + 2] = (float) ((this.dotSize + this.columnSpacing) * i);
                    this.targetHeights[(i * 4) + 1] = (float) rect.height();
                    this.targetHeights[(i * 4) + 3] = DrawUtil.randomHeight(rect, -30, random, 10, rect.height());
                }
            } else if (isSilent(fftBuffer.data) && VisualizerState.getInstance().active) {
                this.targetHeights[i * 4] = (float) ((this.dotSize + this.columnSpacing) * i);
                this.targetHeights[(i * 4) + 2] = (float) ((this.dotSize + this.columnSpacing) * i);
                this.targetHeights[(i * 4) + 1] = (float) rect.height();
                this.targetHeights[(i * 4) + 3] = DrawUtil.randomHeight(rect, -30, random, 10, rect.height());
            } else {
                this.targetHeights[i * 4] = (float) ((this.dotSize + this.columnSpacing) * i);
                this.targetHeights[(i * 4) + 2] = (float) ((this.dotSize + this.columnSpacing) * i);
                data = fftBuffer.data;
                int stride = this.sampleStride;
                // The two signed bytes are squared and summed as ints, so the sum runs from 0 to
                // 32768 and ten times its log10 tops out at 45. For example, bytes 10 and 0 give
                // 100, whose log10 is 2, so the value is 20.
                int log10 = (int) (Math.log10((double) ((float) ((data[stride * i] * data[stride * i]) + (data[(stride * i) + 1] * data[(i * stride) + 1])))) * 10.0d);
                this.targetHeights[(i * 4) + 1] = (float) rect.height();
                // The top sits log10/8 row steps above the bottom. A value of 20 gives 2.5 steps,
                // and 45 gives 5.625.
                this.targetHeights[(i * 4) + 3] = ((float) rect.height()) - (((float) log10) / 8.0f) * ((float) (this.dotSize + this.rowSpacing));
            }
        }

        // The timestamp moves only after every column has been checked, so all idle columns in a
        // frame see the same elapsed time. Moving this ahead of the loop would stop idle
        // refreshes.
        if (System.currentTimeMillis() - this.lastUpdateTime > 500) {
            this.lastUpdateTime = System.currentTimeMillis();
        }
        // Dots are drawn straight from targetHeights, with no smoothHeights call, so columns jump
        // to each new height.
        float[] heights = this.targetHeights;
        int barCount = DrawUtil.barCount(this.dotSize / 2, this.columnSpacing, rect.width(), 2);
        int height = rect.height() / (this.dotSize + this.rowSpacing);
        // The loop stops at whichever is smaller: the count DrawUtil.barCount gives for this
        // width, or the number of four-float groups in the array.
        for (int i = 0; i < Math.min(barCount, heights.length / 4); i++) {
            // This is the height in row steps, truncated. A top 2.5 steps up gives 2 dots, and the
            // largest top, 5.625 steps, gives 5.
            int dotCount = (int) ((heights[(i * 4) + 1] - heights[(i * 4) + 3]) / ((float) (this.dotSize + this.rowSpacing)));
            for (int row = 0; row < dotCount; row++) {
                float x = heights[i * 4];
                // Row 0 sits on the rect's bottom edge, and each later row is one step of dotSize
                // plus rowSpacing higher.
                float bottom = (float) rect.height();
                float rowStep = (float) (this.dotSize + this.rowSpacing);
                float rowIndex = (float) row;
                // The top dot of a column is highlighted, the one below it is mid-colored.
                if (dotCount == 1) {
                    canvas.drawPoint(x, bottom - (rowStep * rowIndex), this.basePaint);
                } else if (dotCount == 2) {
                    Paint paint = row == 0 ? this.basePaint : this.midPaint;
                    canvas.drawPoint(x, bottom - (rowStep * rowIndex), paint);
                } else if (dotCount != 3 || row >= 2) {
                    Paint paint;
                    if (row == dotCount - 1) {
                        paint = this.highPaint;
                    } else if (row == dotCount - 2) {
                        paint = this.midPaint;
                    } else {
                        paint = this.basePaint;
                    }
                    canvas.drawPoint(x, bottom - (rowStep * rowIndex), paint);
                } else {
                    canvas.drawPoint(x, bottom - (rowStep * rowIndex), this.basePaint);
                }
            }
        }
    }
}
