/*
 * Records the third seek bar's colour and bar position on the gradient screen. It then redraws the
 * gradient with the stored first and second colours and this new colour.
 */
package app.navbar.gradient;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;

public class GradientColorThreeListener implements ColorSeekBar.OnColorChangeListener {

    public final GradientOnNavigation navigation;

    public  GradientColorThreeListener(GradientOnNavigation navigation) {


        this.navigation = navigation;
    }

    @Override
    public void onColorChangeListener(int position, int alpha, int color) {
        navigation.colorThree = color;
        // The bar position is kept so that the save listener can store it as threePos.
        navigation.thirdPosition = position;
        navigation.applyGradient(navigation.colorOne, navigation.colorTwo, color);
    }
}
