/*
 * Records the second seek bar's colour and bar position on the gradient screen. It then redraws
 * the gradient with the stored first colour, this new colour and the stored third colour.
 */
package app.navbar.gradient;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;

public class GradientColorTwoListener implements ColorSeekBar.OnColorChangeListener {
    public final GradientOnNavigation navigation;

    public  GradientColorTwoListener(GradientOnNavigation navigation) {


        this.navigation = navigation;
    }

    @Override
    public void onColorChangeListener(int position, int alpha, int color) {
        navigation.colorTwo = color;
        // The bar position is kept so that the save listener can store it as twoPos.
        navigation.secondPosition = position;
        navigation.applyGradient(navigation.colorOne, color, navigation.colorThree);
    }
}
