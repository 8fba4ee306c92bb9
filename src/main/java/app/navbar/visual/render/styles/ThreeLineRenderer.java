/*
 * Draws an FFT frame as touching vertical bars, each built from three stacked lines of different
 * colors and widths that reach the full, about half and one third of the bar's height. Targets
 * come from band dB values, or from random heights when idle or when the frame starts silent while
 * VisualizerState is active, and pass through BaseRenderer.smoothHeights before drawing.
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

public class ThreeLineRenderer extends BaseRenderer {

    public int offset = 3;
    /**
     * Gap between bars; at 0 dp the bars sit back to back at multiples of barWidth.
     */
    public int startOffset = 0;
    public int barWidth = 7;

    public int thickness = 1;
    public Paint outerPaint = new Paint();
    public Paint midPaint = new Paint();
    public Paint innerPaint = new Paint();

    public int stride;


    @Override
    public void drawWave(Canvas canvas, WaveBuffer buffer, Rect rect) {

    }

    @Override
    public void drawFft(Canvas canvas, FftBuffer buffer, Rect rect) {
        Random rand = new Random();
        for (int i = 0; i < buffer.data.length/stride; i++) {

            if(idle){
                // Idle targets are renewed only after more than 500 ms since lastUpdateTime, which
                // is reset after the loop.
                if(System.currentTimeMillis()-lastUpdateTime>500) {
                    targetHeights[i * 4 + 0] = (barWidth + startOffset)*i;
                    targetHeights[i * 4 + 2] = (barWidth + startOffset)*i;
                    targetHeights[i * 4 + 1] = rect.height();
                    targetHeights[i * 4 + 3] = DrawUtil.randomHeight(rect, -30, rand, 10, rect.height());
                }
            }else if (isSilent(buffer.data)&&VisualizerState.getInstance().active) {

                targetHeights[i * 4 + 0] = (barWidth + startOffset) * i;
                targetHeights[i * 4 + 2] = (barWidth + startOffset) * i;
                targetHeights[i * 4 + 1] = rect.height();
                targetHeights[i * 4 + 3] = DrawUtil.randomHeight(rect, -30, rand, 80, rect.height());

            }else{
                targetHeights[i * 4 + 0] = (barWidth + startOffset)*i;
                targetHeights[i * 4 + 2] = (barWidth + startOffset)*i;
                byte rfk = buffer.data[stride*i];
                byte ifk = buffer.data[stride*i + 1];

                // Band magnitude in dB: bytes 3 and 4 give 10*log10(25), truncated to 13.
                int dbValue = (int) (10 * Math.log10(rfk * rfk + ifk * ifk));

                targetHeights[i * 4 + 1] = rect.height();
                // The scale is dB/8 steps of barWidth+offset: 13 dB with a 10 px step puts the top
                // 16.25 px above the bottom.
                targetHeights[i * 4 + 3] = (rect.height() - dbValue / (8f) * (barWidth + offset));

            }

        }

        if(System.currentTimeMillis()-lastUpdateTime>500) {
            lastUpdateTime = System.currentTimeMillis();
        }
        smoothHeights(currentHeights, targetHeights, instantUpdate, rect.height());

        int barCount = DrawUtil.barCount(barWidth, startOffset, rect.width(), 2);

        int lineCount = rect.height()/(barWidth+offset);


        // Only bands that have stored coordinates and fit the width are drawn; no stub bars are
        // added here.
        for (int i = 0; i < Math.min(barCount, currentHeights.length / 4); i++) {
            // diff is the bar's drawn height; with diff 90 the full line reaches 90, the middle
            // one 90/2 + 90/36 = 47.5 and the narrow outer one 90/3 = 30 above the bottom, drawn
            // in that order so shorter lines sit on top.
            final float diff = currentHeights[i*4+1] -  currentHeights[i*4+3];
            canvas.drawLine(currentHeights[i*4+0], currentHeights[i*4+1], currentHeights[i*4+2], currentHeights[i*4+3], innerPaint);

            canvas.drawLine(currentHeights[i*4+0], currentHeights[i*4+1],
                    currentHeights[i*4+2], currentHeights[i*4+1]-(1f*diff/2f)-(diff/2f /3f/2f/3f), midPaint);
            canvas.drawLine(currentHeights[i*4+0], currentHeights[i*4+1], currentHeights[i*4+2], currentHeights[i*4+3]+(diff*2f/3f), outerPaint);
        }


    }

    public ThreeLineRenderer(Context context, int stride, boolean idle) {
        super(idle);
        offset = DimenUtil.dpToPx(context, offset);
        startOffset = DimenUtil.dpToPx(context, startOffset);
        barWidth = DimenUtil.dpToPx(context, barWidth);
        thickness = DimenUtil.dpToPx(context, thickness);
        this.stride = stride;

        outerPaint =  new Paint();
        // The outer line is narrower by one thickness on each side, so the colors drawn beneath it
        // stay visible along its edges.
        outerPaint.setStrokeWidth(barWidth - (thickness * 2));
        outerPaint.setAntiAlias(true);

        midPaint = DrawUtil.createPaint("#3e206d", outerPaint);
        midPaint.setStrokeWidth(barWidth);
        midPaint.setAntiAlias(true);

        innerPaint = DrawUtil.createPaint("#916dd5", midPaint);
        innerPaint.setStrokeWidth(barWidth);
        innerPaint.setAntiAlias(true);
        // The color is set after createPaint, so this is the color innerPaint draws with.
        innerPaint.setColor(Color.parseColor("#d89cf6"));
    }

}
