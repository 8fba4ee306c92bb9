package app.navbar.emoji;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;

/**
 * Both overrides have empty bodies, so this callback ignores every event it gets. The stored
 * navigation is never read.
 */
public class EmojiBottomSheetCallback extends BottomSheetBehavior.d {

    public final EmojiOnNavigation navigation;

    public EmojiBottomSheetCallback(EmojiOnNavigation navigation) {


        this.navigation = navigation;
    }

    @Override
    public void b(@NonNull View view, int newState) {
    }

    @Override
    public void a(@NonNull View bottomSheet, float slideOffset) {
    }
}
