// Stand-in for CircleProgressBar (not served): draws the progress (0 to 100) as an arc from the
// top, in style 0 (ticks), 1 (a filled sector) or 2 (a solid line).
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    public static final int LINE = 0;
    public static final int SOLID = 1;
    public static final int SOLID_LINE = 2;
    static final int TICKS = 45;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int progress;
    int style = LINE;

    /**
     * The layout's attributes go only to View here, and this stub paints plain white, while the
     * library reads its colours, line count, style and text settings from them.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        float radius = size / 2 - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float sweep = 360f * progress / 100;
        paint.setStrokeWidth(stroke);
        if (style == SOLID) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, sweep, true, paint);
        } else if (style == SOLID_LINE) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, sweep, false, paint);
        } else {
            for (int i = 0; i < TICKS * progress / 100; i++) {
                double angle = Math.toRadians(-90 + 360.0 * i / TICKS);
                canvas.drawLine(cx + (float) Math.cos(angle) * radius * 0.7f, cy + (float) Math.sin(angle) * radius * 0.7f,
                        cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, paint);
            }
        }
    }
}
