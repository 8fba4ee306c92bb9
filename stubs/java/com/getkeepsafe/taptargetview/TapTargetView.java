// Stand-in for TapTargetView (served only as an AAR): a prompt laid over the activity that dims
// the screen, marks the target with an outer and a target circle and shows the title and
// description. A tap on the target calls the listener's onTargetClick; a tap elsewhere dismisses
// the prompt when it is cancelable and does nothing otherwise.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TapTargetView extends View {
    final TapTarget target;
    final Listener listener;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    final TextPaint descriptionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    final int[] location = new int[2];

    TapTargetView(Context context, TapTarget target, Listener listener) {
        super(context);
        this.target = target;
        this.listener = listener;
        titlePaint.setColor(context.getColor(target.titleTextColor));
        titlePaint.setTextSize(sp(target.titleTextSize));
        titlePaint.setTypeface(target.typeface);
        descriptionPaint.setColor(context.getColor(target.descriptionTextColor));
        descriptionPaint.setTextSize(sp(target.descriptionTextSize));
        descriptionPaint.setTypeface(target.typeface);
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(activity, target, listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * The library plays an exit animation and then tells the listener through onTargetDismissed,
     * while this stub removes the view at once and ignores tappedTarget.
     */
    public void dismiss(boolean tappedTarget) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** The target's centre in this view's coordinates. */
    float[] targetCenter() {
        target.view.getLocationInWindow(location);
        float x = location[0] + target.view.getWidth() / 2f;
        float y = location[1] + target.view.getHeight() / 2f;
        getLocationInWindow(location);
        return new float[]{x - location[0], y - location[1]};
    }

    float targetRadiusPx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, target.targetRadius, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] center = targetCenter();
        float radius = targetRadiusPx();
        int dim = getContext().getColor(target.dimColor);
        canvas.drawColor(Color.argb(160, Color.red(dim), Color.green(dim), Color.blue(dim)));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getColor(target.outerCircleColor));
        paint.setAlpha((int) (255 * target.outerCircleAlpha));
        float outerRadius = Math.max(getWidth(), radius * 6) * 0.6f;
        canvas.drawCircle(center[0], center[1], outerRadius, paint);
        paint.setColor(getContext().getColor(target.targetCircleColor));
        paint.setStyle(target.transparentTarget ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(radius / 8);
        canvas.drawCircle(center[0], center[1], radius, paint);

        // The text stands below the target when it is in the upper half, above it otherwise.
        int textWidth = (int) (getWidth() * 0.8f);
        StaticLayout title = new StaticLayout(target.title, titlePaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        StaticLayout description = new StaticLayout(target.description, descriptionPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        float textHeight = title.getHeight() + description.getHeight() + radius / 2;
        float top = center[1] < getHeight() / 2f ? center[1] + radius * 2 : center[1] - radius * 2 - textHeight;
        canvas.save();
        canvas.translate(getWidth() * 0.1f, top);
        title.draw(canvas);
        canvas.translate(0, title.getHeight() + radius / 2);
        description.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] center = targetCenter();
            if (Math.hypot(event.getX() - center[0], event.getY() - center[1]) <= targetRadiusPx()) {
                listener.onTargetClick(this);
            } else if (target.cancelable) {
                // The library passes a tap outside the circles to the listener's onTargetCancel,
                // whose default dismisses, and a tap on the outer circle to onOuterCircleClick;
                // here the prompt dismisses itself without asking the listener.
                dismiss(false);
            }
        }
        return true;
    }

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }
    }
}
