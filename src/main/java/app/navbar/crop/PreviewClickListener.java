/*
 * Forwards clicks on the preview view to the activity's clickAction, so what happens is whatever
 * that activity has set there.
 */
package app.navbar.crop;

import android.view.View;

import com.selvenex.navbarvisualizer.colornavbar.imagenavigation.ImageOnNavigation;

public class PreviewClickListener implements View.OnClickListener{

    public final ImageOnNavigation navigation;
    public PreviewClickListener(ImageOnNavigation n){
        navigation = n;
    }

    @Override
    public void onClick(View view) {
        navigation.clickAction.perform();
    }
}
