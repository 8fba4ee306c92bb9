/*
 * Records the first seek bar's colour and bar position on the gradient screen. It then redraws the
 * gradient with that colour and the stored second and third colours.
 */
package app.navbar.gradient;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;

public class GradientColorOneListener implements ColorSeekBar.OnColorChangeListener {

    public final GradientOnNavigation navigation;

    public  GradientColorOneListener(GradientOnNavigation navigation) {


        this.navigation = navigation;
    }

    @Override
    public void onColorChangeListener(int position, int alpha, int color) {
        navigation.colorOne = color;
        // The bar position is kept so that the save listener can store it as onePos.
        navigation.firstColorPos = position;
        navigation.applyGradient(color, navigation.colorTwo, navigation.colorThree);
    }
}
