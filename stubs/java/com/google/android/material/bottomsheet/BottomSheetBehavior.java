// Stand-in for Material's BottomSheetBehavior (served only as an AAR): state 3 (expanded) shows
// the sheet, state 4 (collapsed) puts it away, and the callback is told of each change.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    static final WeakHashMap<View, BottomSheetBehavior<?>> behaviors = new WeakHashMap<>();

    final V sheet;
    int state = STATE_COLLAPSED;
    BottomSheetCallback callback;

    BottomSheetBehavior(V sheet) {
        this.sheet = sheet;
        // The library shows a collapsed sheet at its peek height instead of hiding it.
        sheet.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        // Any view gets a behaviour here, while the library throws unless the view's
        // CoordinatorLayout params hold a BottomSheetBehavior.
        BottomSheetBehavior<?> behavior = behaviors.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>(view);
            behaviors.put(view, behavior);
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        sheet.setVisibility(state == STATE_EXPANDED ? View.VISIBLE : View.GONE);
        if (callback != null) {
            callback.onStateChanged(sheet, state);
        }
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
