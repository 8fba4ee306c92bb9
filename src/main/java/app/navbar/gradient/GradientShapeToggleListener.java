/*
 * Click listener for the gradient shape toggle. It stores the checked state under linear_grad and
 * applies it straight away. It sets shapeType to 0 when the toggle is checked and to 1 when it is
 * not, then redraws the gradient with the current colours.
 */
package app.navbar.gradient;

import android.view.View;
import android.widget.ToggleButton;

import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;

public class GradientShapeToggleListener implements View.OnClickListener {

    public final GradientOnNavigation navigation;

    public GradientShapeToggleListener(GradientOnNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onClick(View view) {

        ToggleButton on_off = (ToggleButton) view;
        if (on_off.isChecked()) {
            navigation.editor.putBoolean("linear_grad", on_off.isChecked());
            navigation.editor.apply();
            // shapeType only changes in memory here. It is stored under shapeType when the save
            // listener runs.
            navigation.shapeType = 0;
        } else {
            navigation.editor.putBoolean("linear_grad", on_off.isChecked());
            navigation.editor.apply();
            navigation.shapeType = 1;
        }

        navigation.applyGradient(navigation.colorOne, navigation.colorTwo, navigation.colorThree);
    }
}
