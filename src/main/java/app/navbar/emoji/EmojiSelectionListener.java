package app.navbar.emoji;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;

import app.gallery.SelectionListener;
import com.bumptech.glide.Glide;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;

import java.io.IOException;

/**
 * Applies the sticker chosen at a list position to the emoji slot named by selectedPen, then
 * records that position.
 */
public class EmojiSelectionListener implements SelectionListener {

    public final EmojiOnNavigation navigation;


    public  EmojiSelectionListener(EmojiOnNavigation navigation) {


        this.navigation = navigation;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onItemSelected(int position) {
        navigation.bottomSheet.setState(4);
        // If an asset open fails, the rest of that branch is skipped and the position is not
        // stored. The first view may already show the new sticker.
        try {
            // selectedPen 1, 2 and 3 select the One, Two and Three views; any other value changes
            // nothing. position must index stickerNames, since an out-of-range value throws
            // outside this catch.
            if (navigation.selectedPen == 1) {
                // The asset is opened and decoded again for each of the two views in a slot.
                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(navigation.assets.open("smiley_stickers/"+ navigation.stickerNames[position]))).into(
                                navigation.emojiOne);
                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(navigation.assets.open("smiley_stickers/"+ navigation.stickerNames[position]))).into(
                                navigation.navEmojiOne);
                // Only put into the editor; this method never applies it.
                navigation.prefsEditor.putInt("emojione", position);
            } else if (navigation.selectedPen == 2) {


                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(navigation.assets.open("smiley_stickers/"+ navigation.stickerNames[position]))).into(
                                navigation.emojiTwo);
                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(navigation.assets.open("smiley_stickers/"+ navigation.stickerNames[position]))).into(
                                navigation.navEmojiTwo);
                navigation.prefsEditor.putInt("emojitwo", position);
            } else if (navigation.selectedPen == 3) {


                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(navigation.assets.open("smiley_stickers/"+ navigation.stickerNames[position]))).into(
                                navigation.emojiThree);
                Glide.with(navigation.getApplicationContext())
                        .load(BitmapFactory.decodeStream(navigation.assets.open("smiley_stickers/"+ navigation.stickerNames[position]))).into(
                                navigation.navEmojiThree);
                navigation.prefsEditor.putInt("emojithree", position);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
