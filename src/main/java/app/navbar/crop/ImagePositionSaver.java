/*
 * Saves a gallery selection for ImageOnNavigation: the position is stored, any custom image URI is
 * cleared, and the activity is told to broadcast the change.
 */
package app.navbar.crop;

import app.gallery.SelectionListener;

import com.selvenex.navbarvisualizer.colornavbar.imagenavigation.ImageOnNavigation;

public class ImagePositionSaver implements SelectionListener{

    public final ImageOnNavigation navigation;

    public ImagePositionSaver(ImageOnNavigation nav){
        navigation =nav;
    }

    @Override
    public void onItemSelected(int position) {

        // store the selected position and clear any custom image uri
        navigation.editor.putInt("image_pos",position);
        navigation.editor.putString("image_uri","");
        // commit() writes synchronously, so the values are stored before the broadcast goes out.
        navigation.editor.commit();

        navigation.sendImageBroadcast();


    }



}
