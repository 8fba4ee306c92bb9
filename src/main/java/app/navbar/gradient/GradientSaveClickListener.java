/*
 * Save handler. It copies the current three colours and shape into a new GradientSettings object
 * and puts those values, plus the three seek-bar positions, into the editor. It applies the edits
 * and then tells the screen to send its gradient broadcast.
 */
package app.navbar.gradient;

import android.util.Log;
import android.view.View;

import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;

public class GradientSaveClickListener implements View.OnClickListener {

    public final GradientOnNavigation navigation;

    public GradientSaveClickListener(GradientOnNavigation navigation) {


        this.navigation = navigation;
    }

    @Override
    public void onClick(View view) {

        // The colours and shape saved here are the in-memory values the seek-bar and toggle
        // listeners last set.
        navigation.gradient = new GradientSettings(navigation.colorOne, navigation.colorTwo, navigation.colorThree, navigation.shapeType);
        navigation.editor.putInt("colorOne", navigation.colorOne);
        navigation.editor.putInt("colorTwo", navigation.colorTwo);
        navigation.editor.putInt("colorThree", navigation.colorThree);
        navigation.editor.putInt("shapeType", navigation.shapeType);
        navigation.editor.putInt("onePos", navigation.firstColorPos);
        navigation.editor.putInt("twoPos", navigation.secondPosition);
        navigation.editor.putInt("threePos", navigation.thirdPosition);
        navigation.editor.apply();
        Log.v("colorOne", "" + navigation.colorOne);

        // The broadcast is only sent after the edits are applied.
        navigation.sendGradientBroadcast();

    }
}
