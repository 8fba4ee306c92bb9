package com.selvenex.navbarvisualizer;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import com.selvenex.navbarvisualizer.activity.*;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;
import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;
import com.selvenex.navbarvisualizer.colornavbar.imagenavigation.ImageOnNavigation;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookAround {
    @Test
    public void look() throws Exception {
        Class<?>[] cs = {MainActivity.class, NavBarSolidColor.class, GifOnNavigaiton.class, EmojiOnNavigation.class, ImageOnNavigation.class, GradientOnNavigation.class, ExitActivity.class};
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Shared Pref Emoji", 0).edit().putBoolean("Color", true).putBoolean("Gif", true).putBoolean("EmojiCheck", true).putBoolean("Image", true).putBoolean("Gradient", true).commit();
        for (Class<?> c : cs) {
            try {
                Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class)).setup().get();
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                StartApp.screenshot(a, c.getSimpleName());
            } catch (Throwable t) { System.out.println("FAIL " + c + " " + t); t.printStackTrace(System.out); }
        }
    }
}
