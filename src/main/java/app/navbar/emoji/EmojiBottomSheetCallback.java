/*
 * Bottom-sheet callback that holds the emoji screen but ignores both state changes and slides, so
 * registering it does not alter how the sheet behaves.
 */
package app.navbar.emoji;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;

public class EmojiBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final EmojiOnNavigation navigation;

    public EmojiBottomSheetCallback(EmojiOnNavigation navigation) {


        this.navigation = navigation;
    }

    @Override
    public void onStateChanged(@NonNull View view, int newState) {
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
