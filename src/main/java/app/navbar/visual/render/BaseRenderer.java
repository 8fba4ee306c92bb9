/*
 * Base for visualizer renderers that draw bars as line segments. Subclasses fill targetHeights
 * each frame with four floats per bar (x0, y0, x1, y1), call smoothHeights to move currentHeights
 * toward them, then draw currentHeights; isSilent lets them detect a frame that starts with zero
 * bytes. The three height arrays are public and have to be allocated before any drawing.
 */
package app.navbar.visual.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.navbar.visual.FftBuffer;
import app.navbar.visual.WaveBuffer;

abstract public class BaseRenderer {

    public Paint paint = new Paint();

    public BaseRenderer(boolean idle){
        instantUpdate = true;
        this.idle = idle;

        paint.setColor(Color.argb(78, 255, 255, 255));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    public float[] currentHeights;
    public float[] targetHeights;
    public float[] peakHeights;

    public long lastUpdateTime = 0;

    /**
     * When true, smoothHeights copies the targets straight across with no stepping and no
     * clamping.
     */
    public boolean instantUpdate = true;
    public boolean idle;

    abstract public void drawWave(Canvas canvas, WaveBuffer buffer, Rect rect);
    abstract public void drawFft(Canvas canvas, FftBuffer buffer, Rect rect);


    public void smoothHeights(float[] currentHeights, float[] heights, boolean immediate, float height){
        if (immediate) {
            for (int i = 0; i < heights.length; i++) {
                currentHeights[i] = heights[i];
            }
        } else {

            // Only the end y of each bar (index i*4+3) moves, by 7 units per call: current 100
            // toward target 120 goes 107, 114, then 121 clamped to 120; the other three
            // coordinates keep whatever an earlier immediate copy left.
            int mStep = 7;

            for (int i = 0; i < heights.length / 4; i++) {
                int indexOfH = i * 4 + 3;

                // To make a smooth transition from where you are to where I should be
                if (currentHeights[indexOfH] < heights[indexOfH]) {
                    currentHeights[indexOfH] += mStep;
                    if (currentHeights[indexOfH] > heights[indexOfH])
                        currentHeights[indexOfH] = heights[indexOfH];
                } else if (currentHeights[indexOfH] > heights[indexOfH]) {
                    currentHeights[indexOfH] -= mStep;
                    if (currentHeights[indexOfH] < heights[indexOfH])
                        currentHeights[indexOfH] = heights[indexOfH];
                }
                // After stepping, the end y is kept between 0 and the given height.
                currentHeights[indexOfH] = Math.min(currentHeights[indexOfH], height);
                currentHeights[indexOfH] = Math.max(currentHeights[indexOfH], 0);
            }
        }
    }

    public boolean isSilent(byte[] array) {
        int startPoint = 0;
        // Only the first 50 bytes are checked; an empty array counts as silent.
        for (int i = startPoint; i < Math.min(50, array.length); i++) {
            if (array[i] != 0) {
                return false;
            }
        }
        return true;
    }
}
