package app.navbar.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Sizes of the visualizer's bar, from the display and the system's navigation bar.
 */
public class DimenUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The bar spans the display's width, e.g. 1080 px.
     */
    public static int getBarWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The system navigation bar's height, e.g. 126 px, or 0 where the system names none.
     */
    public static int getBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the usable display ends above the real one, i.e. above the navigation bar, e.g.
     * 2214 of 2340 px.
     */
    public static boolean hasBarOffset(Context context) {
        DisplayMetrics real = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(real);
        return real.heightPixels > context.getResources().getDisplayMetrics().heightPixels;
    }
}
