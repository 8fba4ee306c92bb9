package app.common.graphics.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * Drawing helpers shared by the visualizer styles.
 */
public class DrawUtil {

    /**
     * A copy of the base paint in the given colour; the base paint itself is left as it was.
     */
    public static Paint createPaint(String color, Paint base) {
        Paint paint = new Paint(base);
        paint.setColor(Color.parseColor(color));
        return paint;
    }

    /**
     * A random bar top for silent or idle input: -offset px above the bottom plus up to range px
     * more, kept inside the rect. For example offset -30 and range 80 on a 126 px bar give a top
     * between 17 and 96.
     */
    public static float randomHeight(Rect rect, int offset, Random random, int range, int bottom) {
        return Math.max(rect.top, bottom + offset - random.nextInt(range));
    }

    /**
     * How many bars of the given width and gap fit the width, but never fewer than minimum.
     */
    public static int barCount(int barWidth, int gap, int width, int minimum) {
        return Math.max(minimum, width / Math.max(1, barWidth + gap));
    }
}
