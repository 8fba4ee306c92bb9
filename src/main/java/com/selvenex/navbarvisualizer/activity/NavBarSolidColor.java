/*
 * Lets the user choose a solid navigation bar colour from fifteen preset swatches or a slider
 * dialog, and switch the colour mode on or off. Choices live in the "Shared Pref Emoji"
 * preferences: the colour under "isCheckedColorvalue", the highlighted swatch index under
 * "initcolorpos" and the on/off flag under "Color". Each swatch tap runs selectSwatch to move the
 * black highlight and record the index, then saveSelectedColor to store the colour and send the
 * "getting_data" broadcast. onCreate restores these values, shows a tap-target prompt while the
 * mode is off, starts a service and requests a native ad.
 */
package com.selvenex.navbarvisualizer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.navbar.listeners.AdLoadListener;
import app.ui.navbar.listeners.AdStatusListener;
import app.screens.NavBarColorClickListener;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.selvenex.navbarvisualizer.R;

public class NavBarSolidColor extends AppCompatActivity implements View.OnClickListener {

    public ToggleButton colorToggle;
    /**
     * Mirrors the saved "Color" flag; sendColorBroadcast writes this value back, so it must be set
     * before that method is called.
     */
    public Boolean colorChecked = false;
    /**
     * GONE is applied to every other screen's toolbar toggle in onCreate, while
     * colorToggleVisibility keeps this screen's own toggle shown.
     */
    public int mainToggleVisibility = View.GONE;
    public int colorToggleVisibility = View.VISIBLE;
    public LinearLayout backButton;
    public TextView toolbarTitle;
    /**
     * Last chosen colour as a packed ARGB int; it starts as the red preset and is replaced by the
     * saved value when one exists.
     */
    public int selectedColor;
    public ImageView toggleOffImage;

    /**
     * Index order matters: positions 0 to 14 hold the preset swatches and 15 the picker button,
     * and that index is what "initcolorpos" stores and restores.
     */
    public LinearLayout[] swatchViews;

    public LinearLayout colorSwatch1;
    public LinearLayout colorSwatch2;
    public LinearLayout colorSwatch3;
    public LinearLayout colorSwatch4;
    public LinearLayout colorSwatch5;
    public LinearLayout colorSwatch6;
    public LinearLayout colorSwatch7;
    public LinearLayout colorSwatch8;

    public LinearLayout colorSwatch9;
    public LinearLayout colorSwatch10;
    public LinearLayout colorSwatch11;
    public LinearLayout colorSwatch12;
    public LinearLayout colorSwatch13;
    public LinearLayout colorSwatch14;
    public LinearLayout colorSwatch15;

    //Color Picker
    public LinearLayout colorPickerButton;
    public AlertDialog colorPicker;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public FrameLayout nativeAdContainer;
    public UnifiedNativeAd adHolder;

    @SuppressLint("ResourceType")
    public final void showColorTutorial() {
        View view = findViewById(R.id.colortoggle);
        TapTarget target = TapTarget.forView(view, "Please turn on the button", "After turning on the button you can design your own navigation bar.");
        target.outerCircleColor(R.color.card_bg);
        target.outerCircleAlpha(0.96f);
        target.targetCircleColor(R.color.white);
        target.titleTextSize(25);
        target.titleTextColor(R.color.gradstart);
        target.descriptionTextSize(15);
        target.descriptionTextColor(R.color.gradstart);
        target.titleTextColor(R.color.gradstart);
        target.descriptionTextColor(R.color.gradstart);
        target.textTypeface(Typeface.SANS_SERIF);
        target.dimColor(android.R.color.black);
        target.drawShadow(true);
        target.cancelable(false);
        target.tintTarget(true);
        target.transparentTarget(true);
        target.targetRadius(40);

        TapTargetView.showFor(this, target, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView prompt) {

                // setChecked does not fire the toggle's click listener, so the flag update and
                // broadcast that a real toggle tap would do are repeated here by hand.
                prompt.dismiss(true);

                colorToggle.setChecked(true);
                colorChecked = true;
                sendColorBroadcast();

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.color_option);

        // The runnable runs about 10 ms later on this thread's looper, after onCreate has
        // returned, so prefsEditor, which is assigned further down, is already set when it writes
        // the "Viz" flag.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent("music_change_style");
                i.putExtra("which", "VizNavBar");
                prefsEditor.putBoolean("Viz", true);
                prefsEditor.apply();
                sendBroadcast(i);

                Log.v("servicestart","servicestartmainact");
            }
        }, 10);

        // Runs on every onCreate; starting a service that is already running delivers another
        // start command to it rather than creating a second instance.
        getApplicationContext().startService(new Intent(getApplicationContext(), RegularService.class));

        selectedColor = getResources().getColor(R.color.color_red);

        prefs = getSharedPreferences("Shared Pref Emoji", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Saved values win over the defaults: with no saved "Color" flag the mode starts off, and
        // with no saved colour the red preset of the first swatch is used.
        colorChecked = prefs.getBoolean("Color", colorChecked);
        selectedColor = prefs.getInt("isCheckedColorvalue", selectedColor);

        swatchViews = new LinearLayout[16];

        colorSwatch1 = (LinearLayout) findViewById(R.id.colors1);
        colorSwatch2 = (LinearLayout) findViewById(R.id.colors2);
        colorSwatch3 = (LinearLayout) findViewById(R.id.colors3);
        colorSwatch4 = (LinearLayout) findViewById(R.id.colors4);
        colorSwatch5 = (LinearLayout) findViewById(R.id.colors5);
        colorSwatch6 = (LinearLayout) findViewById(R.id.colors6);
        colorSwatch7 = (LinearLayout) findViewById(R.id.colors7);
        colorSwatch8 = (LinearLayout) findViewById(R.id.colors8);
        colorSwatch9 = (LinearLayout) findViewById(R.id.colors9);
        colorSwatch10 = (LinearLayout) findViewById(R.id.colors10);
        colorSwatch11 = (LinearLayout) findViewById(R.id.colors11);
        colorSwatch12 = (LinearLayout) findViewById(R.id.colors12);
        colorSwatch13 = (LinearLayout) findViewById(R.id.colors13);
        colorSwatch14 = (LinearLayout) findViewById(R.id.colors14);
        colorSwatch15 = (LinearLayout) findViewById(R.id.colors15);
        colorPickerButton = (LinearLayout) findViewById(R.id.colorpickerbtn);

        swatchViews[0] = colorSwatch1;
        swatchViews[1] = colorSwatch2;
        swatchViews[2] = colorSwatch3;
        swatchViews[3] = colorSwatch4;
        swatchViews[4] = colorSwatch5;
        swatchViews[5] = colorSwatch6;
        swatchViews[6] = colorSwatch7;
        swatchViews[7] = colorSwatch8;
        swatchViews[8] = colorSwatch9;
        swatchViews[9] = colorSwatch10;
        swatchViews[10] = colorSwatch11;
        swatchViews[11] = colorSwatch12;
        swatchViews[12] = colorSwatch13;
        swatchViews[13] = colorSwatch14;
        swatchViews[14] = colorSwatch15;
        swatchViews[15] = colorPickerButton;

        Log.v("lengthofarray",swatchViews.length+"");
        // Defaults to 0, so on first launch the first swatch is highlighted, matching the red
        // default colour. Only that swatch is painted here; the rest keep their layout background
        // until selectSwatch repaints all 16.
        int towhichswatch = prefs.getInt("initcolorpos", 0);
        swatchViews[towhichswatch].setBackgroundColor(getResources().getColor(android.R.color.black));

        colorToggle = (ToggleButton) findViewById(R.id.colortoggle);
        toggleOffImage = (ImageView) findViewById(R.id.color_toggleoff_found);

        backButton = (LinearLayout) findViewById(R.id.actionbackbtn);
        backButton.setOnClickListener(new NavBarColorClickListener(this));

        toolbarTitle = (TextView) findViewById(R.id.toolbartitle);
        toolbarTitle.setText("Select Color");

        // Only this screen's toggle stays visible in the toolbar
        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(mainToggleVisibility);
        findViewById(R.id.colortoggle).setVisibility(colorToggleVisibility);
        findViewById(R.id.imagetoggle).setVisibility(mainToggleVisibility);
        findViewById(R.id.giftoggle).setVisibility(mainToggleVisibility);
        findViewById(R.id.gradienttoggle).setVisibility(mainToggleVisibility);
        findViewById(R.id.visualizationtoggle).setVisibility(mainToggleVisibility);
        findViewById(R.id.batterytoggle).setVisibility(mainToggleVisibility);
        findViewById(R.id.emojitoggle).setVisibility(mainToggleVisibility);
        findViewById(R.id.selectedapptoggle).setVisibility(mainToggleVisibility);

        // Restoring the checked state this way fires no click, so no broadcast is sent during
        // startup.
        colorToggle.setChecked(colorChecked);

        // A mode left off brings the prompt back on each launch of this screen.
        if (colorChecked == false) {
            showColorTutorial();
        }

        // Preset swatches and the toggle share this activity's onClick, which dispatches on view
        // id; the picker button gets its own listener instead.
        colorSwatch1.setOnClickListener(this);
        colorSwatch2.setOnClickListener(this);
        colorSwatch3.setOnClickListener(this);
        colorSwatch4.setOnClickListener(this);
        colorSwatch5.setOnClickListener(this);
        colorSwatch6.setOnClickListener(this);
        colorSwatch7.setOnClickListener(this);
        colorSwatch8.setOnClickListener(this);
        colorSwatch9.setOnClickListener(this);
        colorSwatch10.setOnClickListener(this);
        colorSwatch11.setOnClickListener(this);
        colorSwatch12.setOnClickListener(this);
        colorSwatch13.setOnClickListener(this);
        colorSwatch14.setOnClickListener(this);
        colorSwatch15.setOnClickListener(this);

        colorToggle.setOnClickListener(this);
        colorPickerButton.setOnClickListener(new NavBarColorClickListener(this));
        // The picker's choice is kept like a preset's, under the picker button's position 15.
        final ColorSeekBar pickerBar = new ColorSeekBar(this, null);
        colorPicker = new AlertDialog.Builder(this)
                .setTitle("Pick a colour")
                .setView(pickerBar)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK reuses the preset path: highlight index 15, then save the slider's
                        // current colour. Cancel leaves both the colour and the highlight
                        // unchanged.
                        selectSwatch(colorPickerButton);
                        saveSelectedColor(pickerBar.getColor());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

        nativeAdContainer = (FrameLayout)findViewById(R.id.id_native_ad);

        String admobNativeAdUnitId = getResources().getString(R.string.native_ad_unit_id);

        // The ad request uses the unit id from resources and both listeners receive this activity;
        // loading is asynchronous, so onCreate returns without waiting for it.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, admobNativeAdUnitId);

        AdLoadListener adLoadListener = new AdLoadListener(this);
        adLoaderBuilder.forUnifiedNativeAd(adLoadListener);

        AdStatusListener adStatusListener = new AdStatusListener(this);
        adLoaderBuilder.withAdListener(adStatusListener);

        AdLoader adLoader = adLoaderBuilder.build();


        adLoader.loadAd(new AdRequest.Builder().build());

    }

    final Handler handler2 = new Handler();
    final Handler handler3 = new Handler();

    @SuppressLint("ResourceType")
    public void selectSwatch(LinearLayout swatch) {
        int length = swatchViews.length;

        for (int x=0; x<length; x++) {

            if (swatchViews[x] == swatch) {
                swatchViews[x].setBackgroundColor(getResources().getColor(android.R.color.black));
                prefsEditor.putInt("initcolorpos", x);
                prefsEditor.apply();
            } else {
                swatchViews[x].setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

    }

    /**
     * The field and preference are updated before the broadcast because the intent carries only
     * the "which" tag, not the colour itself.
     */
    public final void saveSelectedColor(int color) {
        selectedColor = color;
        prefsEditor.putInt("isCheckedColorvalue", selectedColor);
        prefsEditor.apply();
        sendColorBroadcast();
    }

    /**
     * Also writes colorChecked under "Color" on each call, so callers update that field first, as
     * both toggle branches and the prompt listener do.
     */
    public void sendColorBroadcast() {
        Intent i = new Intent("getting_data");
        i.putExtra("which", "ColorNavBar");
        prefsEditor.putBoolean("Color", colorChecked);
        prefsEditor.apply();
        sendBroadcast(i);
    }

    @Override
    public void onClick(View v) {
        // Each preset case pairs a swatch view with its colour resource. A new preset also needs a
        // slot in swatchViews and a click listener, or its highlight and saved index will not
        // work.
        switch (v.getId()) {
            case R.id.colors1:
                selectSwatch(colorSwatch1);
                saveSelectedColor(getResources().getColor(R.color.color_red));
                break;
            case R.id.colors2:
                selectSwatch(colorSwatch2);
                saveSelectedColor(getResources().getColor(R.color.color_blue));
                break;
            case R.id.colors3:
                selectSwatch(colorSwatch3);
                saveSelectedColor(getResources().getColor(R.color.color_3));
                break;
            case R.id.colors4:
                selectSwatch(colorSwatch4);
                saveSelectedColor(getResources().getColor(R.color.color_4));
                break;
            case R.id.colors5:
                selectSwatch(colorSwatch5);
                saveSelectedColor(getResources().getColor(R.color.color_5));
                break;
            case R.id.colors6:
                selectSwatch(colorSwatch6);
                saveSelectedColor(getResources().getColor(R.color.color_6));
                break;
            case R.id.colors7:
                selectSwatch(colorSwatch7);
                saveSelectedColor(getResources().getColor(R.color.color_7));
                break;
            case R.id.colors8:
                selectSwatch(colorSwatch8);
                saveSelectedColor(getResources().getColor(R.color.color_8));
                break;
            case R.id.colors9:
                selectSwatch(colorSwatch9);
                saveSelectedColor(getResources().getColor(R.color.color_9));
                break;
            case R.id.colors10:
                selectSwatch(colorSwatch10);
                saveSelectedColor(getResources().getColor(R.color.color_10));
                break;
            case R.id.colors11:
                selectSwatch(colorSwatch11);
                saveSelectedColor(getResources().getColor(R.color.color_11));
                break;
            case R.id.colors12:
                selectSwatch(colorSwatch12);
                saveSelectedColor(getResources().getColor(R.color.color_12));
                break;
            case R.id.colors13:
                selectSwatch(colorSwatch13);
                saveSelectedColor(getResources().getColor(R.color.color_13));
                break;
            case R.id.colors14:
                selectSwatch(colorSwatch14);
                saveSelectedColor(getResources().getColor(R.color.color_14));
                break;
            case R.id.colors15:
                selectSwatch(colorSwatch15);
                saveSelectedColor(getResources().getColor(R.color.color_15));
                break;
            case R.id.colortoggle:

                // isChecked already reflects the new state when the click arrives. Turning the
                // mode off stores false, reshows the prompt and broadcasts; the prompt's own tap
                // can then turn it back on.
                ToggleButton onOff = (ToggleButton) v;

                boolean on = onOff.isChecked();
                if (on) {
                    colorChecked = true;
                    sendColorBroadcast();
                } else {
                    colorChecked = false;
                    showColorTutorial();
                    sendColorBroadcast();
                }
                break;

        }
    }

    /**
     * Nothing is reloaded on resume; saved state is read only in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



}
