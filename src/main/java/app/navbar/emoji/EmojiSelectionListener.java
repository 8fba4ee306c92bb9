/*
 * Handles a sticker picked by index. It collapses the bottom sheet and opens the chosen asset from
 * smiley_stickers twice. It decodes each stream into a bitmap and loads one into the preview emoji
 * view and the other into the matching navigation-bar view. It then puts the index into the
 * preferences editor under the key for that slot. The slot comes from selectedPen (1, 2 or 3); any
 * other value leaves the views and preferences as they are.
 */
package app.navbar.emoji;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;

import app.gallery.SelectionListener;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;

import java.io.IOException;
import java.io.InputStream;

public class EmojiSelectionListener implements SelectionListener {

    public final EmojiOnNavigation navigation;


    public  EmojiSelectionListener(EmojiOnNavigation navigation) {


        this.navigation = navigation;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onItemSelected(int position) {
        // The sheet is collapsed before any asset is opened, so it closes even when loading fails.
        navigation.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // If an asset open fails, the slot is left as it was and the position is not stored.
        try (InputStream first = navigation.assets.open("smiley_stickers/"+ navigation.stickerNames[position]);
             InputStream second = navigation.assets.open("smiley_stickers/"+ navigation.stickerNames[position])) {
            // Two streams are opened because decoding reads a stream to its end, and each of the
            // two views needs its own bitmap.
            if (navigation.selectedPen == 1) {
                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(first)).into(
                                navigation.emojiOne);
                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(second)).into(
                                navigation.navEmojiOne);
                // The index is stored rather than the file name, so it only points to the same
                // sticker while stickerNames keeps the same order.
                navigation.prefsEditor.putInt("emojione", position);
            } else if (navigation.selectedPen == 2) {


                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(first)).into(
                                navigation.emojiTwo);
                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(second)).into(
                                navigation.navEmojiTwo);
                navigation.prefsEditor.putInt("emojitwo", position);
            } else if (navigation.selectedPen == 3) {


                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(first)).into(
                                navigation.emojiThree);
                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(second)).into(
                                navigation.navEmojiThree);
                navigation.prefsEditor.putInt("emojithree", position);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
