// Stand-in for ColorSeekBar (not served): a colour bar, and an alpha bar below it when shown,
// each with a thumb. A touch or drag on a bar moves its thumb and tells the listener the colour
// bar's position, the alpha bar's position and the colour there (alpha position 0 is opaque,
// 255 transparent).
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    static final int ALPHA_MAX = 255;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int maxPosition = 100;
    int colorBarPosition;
    int alphaBarPosition;
    boolean showAlphaBar;
    float barHeight;
    float thumbHeight;
    float barMargin;
    boolean draggingAlpha;
    OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        // The attrs are not read here, so the sizes start at 2, 16 and 5 dp, the alpha bar hidden
        // and the maximum at 100 until they are set in code; the library reads these and its
        // colour seeds from the layout.
        super(context, attrs);
        barHeight = dp(2);
        thumbHeight = dp(16);
        barMargin = dp(5);
    }

    float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        colorBarPosition = Math.min(colorBarPosition, maxPosition);
        invalidate();
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(position, maxPosition));
        invalidate();
    }

    public void setAlphaBarPosition(int position) {
        alphaBarPosition = Math.max(0, Math.min(position, ALPHA_MAX));
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        requestLayout();
    }

    public void setBarHeight(float dp) {
        barHeight = dp(dp);
        requestLayout();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp(dp);
        requestLayout();
    }

    public void setBarMargin(float dp) {
        barMargin = dp(dp);
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at the colour bar's position, with the alpha bar's alpha. */
    public int getColor() {
        float scaled = (float) colorBarPosition / Math.max(1, maxPosition) * (COLORS.length - 1);
        int index = Math.min((int) scaled, COLORS.length - 2);
        float fraction = scaled - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.argb(ALPHA_MAX - alphaBarPosition,
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    float rowHeight() {
        return Math.max(thumbHeight, barHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = showAlphaBar ? 2 : 1;
        int height = (int) (rows * rowHeight() + (rows - 1) * barMargin) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    float left() {
        return getPaddingLeft() + thumbHeight / 2;
    }

    float barWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbHeight / 2 - left());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        drawBar(canvas, top, new LinearGradient(left(), 0, left() + barWidth(), 0, COLORS, null, Shader.TileMode.CLAMP),
                (float) colorBarPosition / Math.max(1, maxPosition));
        if (showAlphaBar) {
            int opaque = getColor() | 0xFF000000;
            drawBar(canvas, top + rowHeight() + barMargin,
                    new LinearGradient(left(), 0, left() + barWidth(), 0, opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP),
                    (float) alphaBarPosition / ALPHA_MAX);
        }
    }

    void drawBar(Canvas canvas, float top, Shader shader, float fraction) {
        float centerY = top + rowHeight() / 2;
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(left(), centerY - barHeight / 2, left() + barWidth(), centerY + barHeight / 2),
                barHeight / 2, barHeight / 2, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(left() + fraction * barWidth(), centerY, thumbHeight / 2, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(left() + fraction * barWidth(), centerY, thumbHeight / 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingAlpha = showAlphaBar && event.getY() > getPaddingTop() + rowHeight() + barMargin / 2;
        }
        float fraction = Math.max(0, Math.min(1, (event.getX() - left()) / barWidth()));
        if (draggingAlpha) {
            alphaBarPosition = Math.round(fraction * ALPHA_MAX);
        } else {
            colorBarPosition = Math.round(fraction * maxPosition);
        }
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
        return true;
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
