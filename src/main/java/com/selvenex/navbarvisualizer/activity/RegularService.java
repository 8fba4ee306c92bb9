/*
 * Runs a background service that lays a decorative strip over the system navigation bar as an
 * overlay window and keeps it in step with saved settings. onCreate lists three asset folders,
 * inflates the bar layout, adds it to the WindowManager and applies the look stored in the "Shared
 * Pref Emoji" preferences: a solid color, an image, a GIF or a gradient, plus optional stickers
 * and a battery indicator. After that, navBarReceiver reapplies one section each time a
 * "getting_data" broadcast names it in its "which" extra, and batteryReceiver feeds the charge
 * level into the battery views. onDestroy unregisters both receivers and removes the overlay. The
 * service asks to be started again when its task is removed, and also on destroy while "MainCheck"
 * is true.
 */
package com.selvenex.navbarvisualizer.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import app.navbar.util.VersionCheck;
import app.navbar.emoji.NavButtonPosition;
import app.navbar.gradient.GradientSettings;
import app.gallery.SerializableHolder;

import com.bumptech.glide.Glide;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.selvenex.navbarvisualizer.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below are assigned only inside onCreate's overlay-permission branch, so they
 * stay null when the overlay could not be added. The two receivers read the same fields and the
 * same preferences that onCreate used.
 */
public class RegularService extends Service {
    /**
     * imageView is the full-bar background layer that shows the color, image, GIF or gradient. The
     * three emoji views are stickers placed at the start, the center and the end of the bar.
     */
    public ImageView imageView, emojiOneView, emojiTwoView, emojiThreeView;
    public AssetManager assetManager;
    public TextView batteryTextView, appNameTextView;
    public ProgressBar batteryProgressBar;
    public CircleProgressBar circleProgressBar;
    public GradientDrawable gradientDrawable;
    public WindowManager windowManager;
    public FrameLayout frameLayout;
    /**
     * Starts at 0 and is replaced in onCreate by the color_red resource, then by the saved
     * "isCheckedColorvalue". The color code treats 0 as "no color chosen" and only logs in that
     * case.
     */
    public int defaultColor = 0;
    /**
     * The three gradient stops. They come either from a GradientSettings extra or from the
     * "colorOne".."colorThree" preferences.
     */
    public int colorOne, colorTwo, colorThree;
    /**
     * File names listed from the navbar_images, animation_gif and smiley_stickers asset folders.
     * Saved positions such as "image_pos", "animation_pos" and "emojione" index into these arrays.
     * An array stays null if listing its folder throws.
     */
    public String[] imageFiles, animationFiles, stickersFiles;
    public View navBarView;
    /**
     * Fixed 120 by 120 pixel boxes with start, center and end gravity. Only the first gets a start
     * margin and only the third an end margin, so the center sticker stays centered.
     */
    public FrameLayout.LayoutParams emojiOneParams, emojiTwoParams, emojiThreeParams;
    public GradientSettings gradient;
    /**
     * Passed straight to GradientDrawable.setGradientType. For example, the stored default 0 is
     * LINEAR_GRADIENT.
     */
    public int gradientType;
    /**
     * 3 selects the percentage text, 4 the linear progress bar, and 0 to 2 the circle bar with
     * that style. Any other value leaves the three views' visibility unchanged.
     */
    public int batteryStyle;

    /**
     * The single store for every visual choice. The receivers read it again on each broadcast
     * instead of keeping copies, so a broadcast always reflects the latest saved values.
     */
    public SharedPreferences preferences;
    public SerializableHolder emojiStore;

    /**
     * Margin source carried by the "selectedemoji" extra of an EmojiNavBar broadcast. It is null
     * when the extra is absent.
     */
    public NavButtonPosition selectedEmoji;
    public List<Integer> emojiList;
    public TextClock textClock;


    /**
     * Builds and shows the overlay once for this service instance, then registers the receivers
     * that keep it updated.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("Shared Pref Emoji", MODE_PRIVATE);

        assetManager = getAssets();
        try {
            //Extracting the assets files names into Arrays
            imageFiles = assetManager.list("navbar_images");
            animationFiles = assetManager.list("animation_gif");
        } catch (IOException e) {
            e.printStackTrace();
        }

        assetManager = getAssets();
        try {
            // Listed in its own try, so a failure here does not affect the two arrays above.
            stickersFiles = assetManager.list("smiley_stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }


        Log.v("servicehere", "oncreate");
        if (navBarView == null) {
            // This is the fallback for "isCheckedColorvalue" when that key has never been saved.
            defaultColor = getResources().getColor(R.color.color_red);
            // The nav bar view is only added when drawing overlays is allowed
            if (!VersionCheck.overlayPermissionRequired || Settings.canDrawOverlays(this)) {
                // Everything that touches windowManager or the views depends on this branch.
                // Without overlay access the receivers below are still registered, but the bar
                // does not exist.
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // getting screen dimensions
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                // The bar's thickness in pixels. It is the height in portrait and the width in
                // landscape.
                final int navigationHeight = getResources().getDimensionPixelSize(R.dimen.nav_bar_size);


                // Inflate the nav bar view
                navBarView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_nav_bar, null);


                batteryTextView = navBarView.findViewById(R.id.batteryTxt);
                textClock = navBarView.findViewById(R.id.navtextclock);
                appNameTextView = navBarView.findViewById(R.id.tv_app_name);

                frameLayout = navBarView.findViewById(R.id.mframe);
                // Forces the frame visible whatever the layout declares, so the sticker views
                // inside it can show.
                frameLayout.setVisibility(View.VISIBLE);

                //Initialize view
                imageView = navBarView.findViewById(R.id.iv_image);
                emojiOneView = navBarView.findViewById(R.id.emojionenav);
                emojiTwoView = navBarView.findViewById(R.id.emojitwonav);
                emojiThreeView = navBarView.findViewById(R.id.emojithreenav);
                batteryProgressBar = navBarView.findViewById(R.id.batterystatus);
                circleProgressBar = navBarView.findViewById(R.id.line_progress);

                // LayoutParams sizes are raw pixels, so the stickers are 120 px on every screen
                // density.
                emojiOneParams = new FrameLayout.LayoutParams(120, 120);
                emojiOneParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                emojiTwoParams = new FrameLayout.LayoutParams(120, 120);
                emojiTwoParams.gravity = Gravity.CENTER;
                emojiThreeParams = new FrameLayout.LayoutParams(120, 120);
                emojiThreeParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;


                emojiList = new ArrayList<>();

                int LAYOUT_FLAG;
                // Filled per orientation below and then handed to addView. Orientation is read
                // only once, so the bar keeps the placement chosen here until the service is
                // created again.
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

                // Bar sits at the bottom in portrait and at the end in landscape
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = navigationHeight;
                    params.x = 0;
                    // With bottom gravity, y is an offset up from the bottom edge. A negative
                    // value of the bar's own height moves the window down by that much, past the
                    // usual limit, which FLAG_LAYOUT_NO_LIMITS below allows.
                    params.y = -navigationHeight;
                    params.gravity = Gravity.BOTTOM;
                } else {
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    params.width = navigationHeight;
                    // Same idea for landscape. With END gravity, x is measured in from the end
                    // edge, so -navigationHeight moves the bar outward by its own width.
                    params.x = -navigationHeight;
                    params.y = 0;
                    params.gravity = Gravity.END;
                }
                // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY. Older releases
                // accept TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
                }
                params.type = LAYOUT_FLAG;
                // NOT_FOCUSABLE and NOT_TOUCHABLE let every key and touch pass through to what
                // lies beneath, so the bar is purely visual.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                // A translucent pixel format lets transparent parts of the layout, such as a
                // cleared background, show what is underneath.
                params.format = PixelFormat.TRANSLUCENT;

                Log.v("manufac", Build.MANUFACTURER + "," + Build.BRAND + "," + Build.DEVICE);

                // After this call the view has a window token, which is what removeNavBarView
                // checks before removing it.
                windowManager.addView(navBarView, params);

                // The background sections are checked in the order Color, Image, Gif, Gradient.
                // The first flag that is true wins, even if several are saved as true.
                if (preferences.getBoolean("Color", false)) {
                    defaultColor = preferences.getInt("isCheckedColorvalue", defaultColor);
                    if (defaultColor != 0) {

                        // Clearing the image resource first keeps an earlier image from covering
                        // the solid color.
                        imageView.setImageResource(0);
                        imageView.setBackgroundColor(defaultColor);
                    } else {
                        Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                    }
                } else if (preferences.getBoolean("Image", false)) {
                    // imageUri starts as "", so a missing "image_uri" key keeps it "" and falls
                    // through to the bundled asset images.
                    imageUri = preferences.getString("image_uri", imageUri);

                    if (!imageUri.equals("")) {
                        // Load the picked image URI into the nav bar
                        Glide.with(getApplicationContext()).load(imageUri).centerCrop().into(imageView);
                    } else {

                        //run time image for default icons and Assets
                        if (preferences.getInt("image_pos", 0) >= 0) {
                            // "image_pos" picks an entry from the navbar_images listing.
                            // try-with-resources closes the stream after decoding, and that also
                            // covers a failed decode.
                            try (InputStream in = assetManager.open("navbar_images/" + imageFiles[preferences.getInt("image_pos", 0)])) {
                                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                        }

                    }
                } else if (preferences.getBoolean("Gif", false)) {
                    // in case of Gif

                    Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/animation_gif/" + animationFiles[preferences.getInt("animation_pos", 0)])).into(imageView);

                    Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");


                } else if (preferences.getBoolean("Gradient", false)) {
                    // Every key defaults to 0. With nothing saved the gradient is three
                    // transparent stops of type 0, which is linear.
                    colorOne = preferences.getInt("colorOne", 0);
                    colorTwo = preferences.getInt("colorTwo", 0);
                    colorThree = preferences.getInt("colorThree", 0);
                    gradientType = preferences.getInt("shapeType", 0);

                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColors(new int[]{colorOne, colorTwo, colorThree});
                    gradientDrawable.setGradientType(gradientType);
                    // The radius, in pixels, only matters when the type is radial. A linear or
                    // sweep gradient ignores it.
                    gradientDrawable.setGradientRadius(300);
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);

                    imageView.setImageDrawable(gradientDrawable);
                    // A white background sits behind the gradient, so partly transparent stops
                    // blend with white rather than with the screen content below.
                    navBarView.setBackgroundColor(getResources().getColor(R.color.white));

                }


                if (preferences.getBoolean("EmojiCheck", false)) {
                    // Each sticker index defaults to 1, the second listed file. If any of the
                    // three opens fails, the IOException skips all three loads, but the views are
                    // still shown below.
                    try (InputStream one = assetManager.open("smiley_stickers/" + stickersFiles[preferences.getInt("emojione", 1)]);
                         InputStream two = assetManager.open("smiley_stickers/" + stickersFiles[preferences.getInt("emojitwo", 1)]);
                         InputStream three = assetManager.open("smiley_stickers/" + stickersFiles[preferences.getInt("emojithree", 1)])) {


                        // Only the outer stickers get margins, pushing them in from the bar's
                        // ends.
                        emojiOneParams.setMarginStart(preferences.getInt("margin_start", 0));
                        emojiThreeParams.setMarginEnd(preferences.getInt("margin_end", 0));
                        // The stream is decoded to a Bitmap here, and Glide only places that
                        // bitmap into the view.
                        Glide.with(getApplicationContext())
                                .load(BitmapFactory.decodeStream(one))
                                .into(emojiOneView);
                        Glide.with(getApplicationContext())
                                .load(BitmapFactory.decodeStream(two))
                                .into(emojiTwoView);
                        Glide.with(getApplicationContext())
                                .load(BitmapFactory.decodeStream(three))
                                .into(emojiThreeView);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    emojiOneView.setVisibility(View.VISIBLE);
                    emojiTwoView.setVisibility(View.VISIBLE);
                    emojiThreeView.setVisibility(View.VISIBLE);


                    // The params are applied after the margins are set, so the new margins take
                    // effect when the views are laid out again.
                    emojiOneView.setLayoutParams(emojiOneParams);
                    emojiTwoView.setLayoutParams(emojiTwoParams);
                    emojiThreeView.setLayoutParams(emojiThreeParams);

                } else {

                    // GONE removes the stickers from layout entirely, rather than just hiding
                    // them.
                    emojiOneView.setVisibility(View.GONE);
                    emojiTwoView.setVisibility(View.GONE);
                    emojiThreeView.setVisibility(View.GONE);

                }

                if (preferences.getBoolean("Battery", false)) {
                    // The default 4 means a saved "Battery" flag with no saved style shows the
                    // linear progress bar.
                    batteryStyle = preferences.getInt("sp_battery_style", 4);
                    if (batteryStyle == 3) {
                        batteryTextView.setVisibility(View.VISIBLE);
                        batteryProgressBar.setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.GONE);
                    } else if (batteryStyle == 4) {
                        batteryTextView.setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.GONE);
                        batteryProgressBar.setVisibility(View.VISIBLE);
                    } else if (batteryStyle == 0 || batteryStyle == 1 || batteryStyle == 2) {
                        batteryTextView.setVisibility(View.GONE);
                        batteryProgressBar.setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.VISIBLE);
                        // The style number 0, 1 or 2 is passed unchanged to the CircleProgressBar
                        // library.
                        circleProgressBar.setStyle(batteryStyle);
                    }
                } else {
                    batteryTextView.setVisibility(View.GONE);
                    circleProgressBar.setVisibility(View.GONE);
                    batteryProgressBar.setVisibility(View.GONE);
                }
            }
        }

        //Battery Status Automatic receiver and updater
        registerReceiver(this.batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        // Receives nav bar setting updates
        IntentFilter filter = new IntentFilter();
        // Every update arrives under this one action. The "which" extra then selects the section
        // to refresh.
        filter.addAction("getting_data");
        // From Android 13 a receiver for non-system actions must declare whether it is exported.
        // NOT_EXPORTED limits it to broadcasts from this app.
        // Before that, a signature permission that only this app holds does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(navBarReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(navBarReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

    }

    /**
     * Each "which" value refreshes one part of the bar from the current preferences, and some
     * values also use extras sent with the broadcast. Any exception inside is caught and dropped
     * by the outer catch. A branch that throws midway keeps the changes it made before the throw.
     */
    public final BroadcastReceiver navBarReceiver = new BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // When the Color flag is off, only the background color is cleared to transparent.
                // An image or gradient already set on imageView stays.
                if (intent.getStringExtra("which").equals("ColorNavBar") &&
                        intent.getStringExtra("which") != null) {
                    if (preferences.getBoolean("Color", false)) {
                        defaultColor = preferences.getInt("isCheckedColorvalue", defaultColor);
                        if (defaultColor != 0) {

                            imageView.setImageResource(0);
                            imageView.setBackgroundColor(defaultColor);
                        } else {
                            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                        }
                    } else {
                        imageView.setBackgroundColor(0);
                    }
                } else if (intent.getStringExtra("which").equals("ImageNavBar")) {
                    // in case of image static
                    if (preferences.getBoolean("Image", false)) {

                        // The result is also written back into the imageUri field, so later calls
                        // start from the last loaded value.
                        imageUri = preferences.getString("image_uri", imageUri);

                        if (!imageUri.equals("")) {

                            Glide.with(getApplicationContext()).load(imageUri).centerCrop().into(imageView);

                        } else {

                            //run time image for default icons and Assets
                            if (preferences.getInt("image_pos", 0) >= 0) {
                                try (InputStream in = assetManager.open("navbar_images/" + imageFiles[preferences.getInt("image_pos", 0)])) {
                                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                            }

                        }
                    } else {
                        // Clears both the image layer and the background color, so neither a
                        // picture nor a solid color stays when the Image flag is off.
                        imageView.setImageResource(0);
                        imageView.setBackgroundColor(0);
                    }


                } else if (intent.getStringExtra("which").equals("GifNavBar")) {
                    // in case of Gif
                    if (preferences.getBoolean("Gif", false)) {

                        // A negative position is only logged and leaves the current picture in
                        // place.
                        if (preferences.getInt("animation_pos", 0) >= 0) {
                            try {
                                Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/animation_gif/" + animationFiles[preferences.getInt("animation_pos", 0)])).into(imageView);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                        }

                    } else {
                        imageView.setImageResource(0);
                        imageView.setBackgroundColor(0);

                    }


                } else if (intent.getStringExtra("which").equals("GradientNavBar")) {


                    if (preferences.getBoolean("Gradient", false)) {
                        // An extra sent with the broadcast takes priority. For example, if the
                        // extra is missing, the saved "colorOne".."colorThree" and "shapeType"
                        // values are used instead.
                        gradient = (GradientSettings) intent.getSerializableExtra("gradient");

                        if (gradient != null) {

                            colorOne = gradient.getColorOne();
                            colorTwo = gradient.getColorTwo();
                            colorThree = gradient.getColorThree();
                            gradientType = gradient.getGradientType();
                        } else {

                            colorOne = preferences.getInt("colorOne", 0);
                            colorTwo = preferences.getInt("colorTwo", 0);
                            colorThree = preferences.getInt("colorThree", 0);
                            gradientType = preferences.getInt("shapeType", 0);
                        }

                        gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColors(new int[]{colorOne, colorTwo, colorThree});
                        gradientDrawable.setGradientType(gradientType);
                        gradientDrawable.setGradientRadius(300);
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

                        imageView.setImageDrawable(gradientDrawable);
                        // The gradient branches are the only ones that change navBarView's own
                        // background. They set it to white when the gradient is on and clear it
                        // when it is off.
                        navBarView.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {

                        imageView.setImageResource(0);
                        imageView.setBackgroundColor(0);
                        navBarView.setBackgroundColor(0);

                    }

                }
                else if (intent.getStringExtra("which").equals("EmojiNavBar")) {


                    // Logged together with the flag and the list size before any branch runs.
                    selectedEmoji = (NavButtonPosition) intent.getSerializableExtra("selectedemoji");
                    Log.v("emojis_margin_model", selectedEmoji + "," + preferences.getBoolean("EmojiCheck", false) + "," + emojiList.size());

                    if (preferences.getBoolean("EmojiCheck", false)) {

                        // These three streams feed the preference-based loads after the inner
                        // block. The inner block opens its own fresh streams for the same files.
                        try (InputStream one = assetManager.open("smiley_stickers/" + stickersFiles[preferences.getInt("emojione", 1)]);
                             InputStream two = assetManager.open("smiley_stickers/" + stickersFiles[preferences.getInt("emojitwo", 1)]);
                             InputStream three = assetManager.open("smiley_stickers/" + stickersFiles[preferences.getInt("emojithree", 1)])) {


                            // Margins come from selectedEmoji only when the broadcast carried one
                            // and both emojiStore and emojiList are populated. Otherwise this
                            // block is skipped.
                            if (selectedEmoji != null && emojiStore != null && emojiList.size() > 0) {


                                emojiOneParams.setMarginStart(selectedEmoji.getMarginStart());
                                emojiThreeParams.setMarginEnd(selectedEmoji.getMarginEnd());
                                Glide.with(getApplicationContext())
                                        .load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + stickersFiles[preferences.getInt("emojione", 1)])))
                                        .into(emojiOneView);
                                Glide.with(getApplicationContext())
                                        .load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + stickersFiles[preferences.getInt("emojitwo", 1)])))
                                        .into(emojiTwoView);
                                Glide.with(getApplicationContext())
                                        .load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + stickersFiles[preferences.getInt("emojithree", 1)])))
                                        .into(emojiThreeView);

                                emojiOneView.setVisibility(View.VISIBLE);
                                emojiTwoView.setVisibility(View.VISIBLE);
                                emojiThreeView.setVisibility(View.VISIBLE);


                                emojiOneView.setLayoutParams(emojiOneParams);
                                emojiTwoView.setLayoutParams(emojiTwoParams);
                                emojiThreeView.setLayoutParams(emojiThreeParams);

                            }


                            // These preference margins are set after the block above, so when both
                            // run, the saved "margin_start" and "margin_end" are the values the
                            // views end up with.
                            emojiOneParams.setMarginStart(preferences.getInt("margin_start", 0));
                            emojiThreeParams.setMarginEnd(preferences.getInt("margin_end", 0));
                            Glide.with(getApplicationContext())
                                    .load(BitmapFactory.decodeStream(one))
                                    .into(emojiOneView);
                            Glide.with(getApplicationContext())
                                    .load(BitmapFactory.decodeStream(two))
                                    .into(emojiTwoView);
                            Glide.with(getApplicationContext())
                                    .load(BitmapFactory.decodeStream(three))
                                    .into(emojiThreeView);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        emojiOneView.setVisibility(View.VISIBLE);
                        emojiTwoView.setVisibility(View.VISIBLE);
                        emojiThreeView.setVisibility(View.VISIBLE);


                        // The params objects are assigned again so the margins changed above are
                        // applied.
                        emojiOneView.setLayoutParams(emojiOneParams);
                        emojiTwoView.setLayoutParams(emojiTwoParams);
                        emojiThreeView.setLayoutParams(emojiThreeParams);
                    } else {

                        emojiOneView.setVisibility(View.GONE);
                        emojiTwoView.setVisibility(View.GONE);
                        emojiThreeView.setVisibility(View.GONE);
                    }


                } else if (intent.getStringExtra("which").equals("BatteryNavBar")) {
                    // The style comes from the broadcast, not from preferences, and defaults to 4.
                    // The field is updated even when the Battery flag is off, but the views only
                    // follow it when the flag is on.
                    batteryStyle = intent.getIntExtra("battery_style", 4);

                    if (!preferences.getBoolean("Battery", false)) {
                        batteryTextView.setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.GONE);
                        batteryProgressBar.setVisibility(View.GONE);
                    } else {
                        if (batteryStyle == 3) {
                            batteryTextView.setVisibility(View.VISIBLE);
                            batteryProgressBar.setVisibility(View.GONE);
                            circleProgressBar.setVisibility(View.GONE);
                        } else if (batteryStyle == 4) {
                            batteryTextView.setVisibility(View.GONE);
                            circleProgressBar.setVisibility(View.GONE);
                            batteryProgressBar.setVisibility(View.VISIBLE);
                        } else if (batteryStyle == 0 || batteryStyle == 1 || batteryStyle == 2) {
                            batteryTextView.setVisibility(View.GONE);
                            batteryProgressBar.setVisibility(View.GONE);
                            circleProgressBar.setVisibility(View.VISIBLE);
                            circleProgressBar.setStyle(batteryStyle);
                        }

                    }

                } else if (intent.getStringExtra("which").equals("SelectedAppNavBar")) {
                    // Per-app colors apply only when both the SelectedApp and Color flags are
                    // saved as true. Otherwise the broadcast changes nothing.
                    if (preferences.getBoolean("SelectedApp", false) &&
                            preferences.getBoolean("Color", false)) {

                        // An "app" index from 1 to 7 selects one of seven saved color keys, each
                        // falling back to defaultColor. For example, app 3 reads the third key
                        // below. Indices above 7 clear the background, and 0 or less use the main
                        // saved color.
                        if (intent.getIntExtra("app", 0) > 0) {
                            if (intent.getIntExtra("app", 0) == 1) {
                                imageView.setImageResource(0);
                                imageView.setBackgroundColor(preferences.getInt("colorwtsapp2131361900", defaultColor));
                            } else if (intent.getIntExtra("app", 0) == 2) {
                                imageView.setImageResource(0);
                                imageView.setBackgroundColor(preferences.getInt("colorwtsapp2131361897", defaultColor));
                            } else if (intent.getIntExtra("app", 0) == 3) {
                                imageView.setImageResource(0);
                                imageView.setBackgroundColor(preferences.getInt("colorwtsapp2131361895", defaultColor));
                            } else if (intent.getIntExtra("app", 0) == 4) {
                                imageView.setImageResource(0);
                                imageView.setBackgroundColor(preferences.getInt("colorwtsapp2131361896", defaultColor));
                            } else if (intent.getIntExtra("app", 0) == 5) {
                                imageView.setImageResource(0);
                                imageView.setBackgroundColor(preferences.getInt("colorwtsapp2131361899", defaultColor));
                            } else if (intent.getIntExtra("app", 0) == 6) {
                                imageView.setImageResource(0);
                                imageView.setBackgroundColor(preferences.getInt("colorwtsapp2131361901", defaultColor));
                            } else if (intent.getIntExtra("app", 0) == 7) {
                                imageView.setImageResource(0);
                                imageView.setBackgroundColor(preferences.getInt("colorwtsapp2131361898", defaultColor));
                            } else {
                                // Any other app index clears the background
                                imageView.setBackgroundColor(0);
                            }

                        } else {

                            // A missing or non-positive app index falls back to the main saved
                            // color rather than a per-app one.
                            imageView.setBackgroundColor(preferences.getInt("isCheckedColorvalue", defaultColor));


                            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");

                        }


                    }
                } else {
                    Log.v("errorintask", "ErrorInTask");
                    // "maintoggle" only acts when MainCheck is false. When it is true it just
                    // logs, because the service is already running.
                    if (intent.getStringExtra("which").equals("maintoggle")) {
                        Log.v("servicestart", "servicestartif");

                        if (preferences.getBoolean("MainCheck", false)) {
                            Log.v("servicestart", "servicestart");

                        } else {

                            Log.v("servicestart", "servicestop");

                            // Stopping the service leads to onDestroy. There MainCheck is false,
                            // so that branch unregisters the receivers and removes the overlay
                            // without asking for a restart.
                            stopService(new Intent(getApplicationContext(), RegularService.class));

                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    };


    /**
     * "" marks "no picked image". onCreate and the Image branch of navBarReceiver both read and
     * update this value.
     */
    public String imageUri = "";


    /**
     * No per-start work happens here, since all setup is in onCreate. Repeated startService calls
     * on a running instance only reach this method and log.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("servicehere", "onstart");
        // Keep the service started if its process is killed
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in onCreate delivers the
     * current level at once, before the next change.
     */
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level is shown as a percentage as is, without dividing by EXTRA_SCALE. For
            // example, a level of 57 shows "57%" and fills 57 on both progress bars.
            // Without overlay access there is no bar to fill.
            if (navBarView == null) return;
            // A missing level extra reads as 0, which shows "0%".
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            batteryTextView.setText(level + "%");
            circleProgressBar.setProgress(level);
            batteryProgressBar.setProgress(level);

        }
    };

    /**
     * getWindowToken is non-null only while the view is attached. That makes this a no-op before
     * addView, after a removal, or when no view was created.
     */
    public final void removeNavBarView() {
        if (navBarView != null && navBarView.getWindowToken() != null) {
            Log.v("sizeofarray", "removeview");

            windowManager.removeView(navBarView);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Requests a new start when the app's task is removed, for example swiped from recents, so
        // the overlay can come back.
        startService(new Intent(this, RegularService.class));
    }

    @Override
    public void onDestroy() {
        // Both branches unregister the two receivers and remove the overlay. They differ only in
        // whether the service is asked to start again. Any exception is caught and dropped.
        super.onDestroy();

        try {

            // While the main toggle is on, teardown is followed by a startService request for this
            // same service, so a later onCreate can rebuild the overlay.
            if (preferences.getBoolean("MainCheck", false)) {

                unregisterReceiver(batteryReceiver);
                unregisterReceiver(navBarReceiver);
                removeNavBarView();
                startService(new Intent(RegularService.this, RegularService.class));

                Log.v("serdestroy", "destroyon");



            } else {
                // When the main toggle is off, no restart is requested. The stopService call
                // targets this service, which is already being destroyed.
                unregisterReceiver(batteryReceiver);
                unregisterReceiver(navBarReceiver);
                stopService(new Intent(RegularService.this, RegularService.class));
removeNavBarView();
                Log.v("serdestroy", "destroyoff");
            }

        } catch (Exception e) {

        }

    }
}
