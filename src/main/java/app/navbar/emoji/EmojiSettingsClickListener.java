/*
 * Click listener that passes every click on the emoji settings control to the screen's
 * clickAction, so the screen decides what the click does.
 */
package app.navbar.emoji;

import android.view.View;

import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;

public class EmojiSettingsClickListener implements View.OnClickListener {

    public final EmojiOnNavigation navigation;

    public EmojiSettingsClickListener(EmojiOnNavigation navigation) {


        this.navigation = navigation;
    }

    @Override
    public void onClick(View view) {
        navigation.clickAction.perform();
    }
}
