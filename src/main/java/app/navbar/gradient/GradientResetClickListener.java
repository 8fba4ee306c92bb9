/*
 * Click listener for the gradient reset control. It passes every click to the screen's
 * clickAction, so the screen decides what reset does.
 */
package app.navbar.gradient;

import android.view.View;

import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;

public class GradientResetClickListener implements View.OnClickListener {

    public final GradientOnNavigation navigation;

    public GradientResetClickListener(GradientOnNavigation navigation) {


        this.navigation = navigation;
    }

    @Override
    public void onClick(View view) {
        navigation.clickAction.perform();
    }
}
