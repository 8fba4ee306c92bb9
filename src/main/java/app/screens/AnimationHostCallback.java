package app.screens;

import com.selvenex.navbarvisualizer.activity.GifOnNavigaiton;

/**
 * The animation screen as a GifAdapter's host: a tapped GIF is stored in its editor and applied.
 */
public class AnimationHostCallback implements AnimationHost {
    public final GifOnNavigaiton activity;

    public AnimationHostCallback(GifOnNavigaiton activity) {
        this.activity = activity;
    }
}
