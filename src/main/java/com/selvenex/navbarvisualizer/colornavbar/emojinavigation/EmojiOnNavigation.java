/*
 * Lets the user design an emoji navigation bar from three emojis taken from the smiley_stickers
 * assets. Each emoji appears twice: as an editor thumbnail and in a preview bar. In the preview,
 * the left emoji sits at the start edge, the middle one is centred and the right one sits at the
 * end edge. The seek bar moves both outer emojis inward together, while the arrow buttons nudge
 * the selected one by 10 pixels. The on/off state, sticker indices, margins and seek progress are
 * read from the "Shared Pref Emoji" preferences, and sendSelection broadcasts the result as
 * "getting_data". Helper listeners and the bottom sheet callback are given the activity itself,
 * whose state lives in public fields.
 */
package com.selvenex.navbarvisualizer.colornavbar.emojinavigation;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.EmojiAdapter;
import app.gallery.SerializableHolder;
import app.navbar.emoji.EmojiBottomSheetCallback;
import app.navbar.emoji.EmojiLeftLongClickListener;
import app.navbar.emoji.EmojiRightLongClickListener;
import app.navbar.emoji.EmojiSelectionListener;
import app.navbar.emoji.EmojiSettingsClickListener;
import app.navbar.emoji.NavButtonPosition;
import app.screens.ScreenBackAction;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.activity.RegularService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EmojiOnNavigation extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * toggleVisibility hides every mode toggle in the toolbar except the emoji one, which
     * visibleState keeps shown.
     */
    public int toggleVisibility = View.GONE;
    public ToggleButton emojiToggle;
    /**
     * These are pixel sizes of the whole display, taken from the system resources. screenWidth / 3
     * - 30 is the farthest either outer emoji may be pushed inward; for example, 1080 gives 330.
     * screenHeight is only logged.
     */
    public int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    public Boolean emojiChecked = false;
    public int marginStart = 0;
    public int marginEnd = 0;
    public SeekBar seekBar;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public BottomSheetBehavior bottomSheet;
    public LinearLayout centerPen, leftPen, rightPen;
    public ImageView emojiOne, emojiTwo, emojiThree;
    public Button leftButton, rightButton;
    /**
     * Says which emoji the arrow buttons and sheet act on: 1 is left, 2 is centre, 3 is right. It
     * is set by both the thumbnail taps and the pen taps.
     */
    public int selectedPen = 1;
    public ImageView navEmojiOne, navEmojiTwo, navEmojiThree;
    public ImageView setEmojiView;
    public LinearLayout mainLayout;
    /**
     * Assigned only when the set button is tapped, so sendSelection sends whatever was last stored
     * here, which is null before the first such tap in this instance.
     */
    public NavButtonPosition selectedEmoji;
    /**
     * Holds the last positive seek bar progress, saved as "Seekprogress" when the set button is
     * tapped.
     */
    public int seekProgress = 0;
    public RecyclerView emojiRecycler;
    public LinearLayout navBarLayout;
    /**
     * Each param object lasts for the life of the screen and is changed in place. It must be set
     * on its view again after every change for the new margin to show.
     */
    public FrameLayout.LayoutParams leftParams, centerParams, rightParams;
    public List<SerializableHolder> emojiList;
    public EmojiAdapter emojiAdapter;
    public AssetManager assets;
    public String[] stickerNames;
    public TextView toolbarTitle;
    public LinearLayout backLayout;
    public int visibleState = View.VISIBLE;
    public int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public ScreenBackAction clickAction = new ScreenBackAction(this);

    @SuppressLint("ResourceType")
    public final void showTutorial() {
        View view = findViewById(R.id.emojitoggle);
        TapTarget sequence = TapTarget.forView(view, "Please turn on the button", "After turning on the button you can design your own navigation bar.");
        sequence.outerCircleColor(R.color.card_bg);
        sequence.outerCircleAlpha(0.96f);
        sequence.targetCircleColor(R.color.white);
        sequence.titleTextSize(25);
        sequence.titleTextColor(R.color.gradstart);
        sequence.descriptionTextSize(15);
        sequence.descriptionTextColor(R.color.gradstart);
        sequence.titleTextColor(R.color.gradstart);
        sequence.descriptionTextColor(R.color.gradstart);
        sequence.textTypeface(Typeface.SANS_SERIF);
        sequence.dimColor(android.R.color.black);
        sequence.drawShadow(true);
        sequence.cancelable(false);
        sequence.tintTarget(true);
        sequence.transparentTarget(true);
        sequence.targetRadius(40);
        TapTargetView.showFor(this, sequence, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView tt) {
                tt.dismiss(true);
                emojiToggle.setChecked(true);
                emojiChecked = true;
                sendSelection();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoji_navigation);
        // This runnable is posted to the main thread's looper, so it runs only after onCreate
        // returns, by which time prefsEditor has been assigned below. Run inline here, it would
        // hit a null editor. It marks "Viz" in this screen's preferences and broadcasts a style
        // change with which set to VizNavBar.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent("music_change_style");
                intent.putExtra("which", "VizNavBar");
                prefsEditor.putBoolean("Viz", true);
                prefsEditor.apply();
                sendBroadcast(intent);
                Log.v("servicestart", "servicestartmainact");
            }
        }, 10);
        // Starts RegularService each time this screen is created.
        Intent regularService = new Intent(getApplicationContext(), RegularService.class);
        getApplicationContext().startService(regularService);
        backLayout = findViewById(R.id.actionbackbtn);
        backLayout.setOnClickListener(new EmojiSettingsClickListener(this));
        toolbarTitle = findViewById(R.id.toolbartitle);
        toolbarTitle.setText("Emoji");
        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(toggleVisibility);
        findViewById(R.id.colortoggle).setVisibility(toggleVisibility);
        findViewById(R.id.imagetoggle).setVisibility(toggleVisibility);
        findViewById(R.id.giftoggle).setVisibility(toggleVisibility);
        findViewById(R.id.gradienttoggle).setVisibility(toggleVisibility);
        findViewById(R.id.visualizationtoggle).setVisibility(toggleVisibility);
        findViewById(R.id.batterytoggle).setVisibility(toggleVisibility);
        findViewById(R.id.emojitoggle).setVisibility(visibleState);
        findViewById(R.id.selectedapptoggle).setVisibility(toggleVisibility);
        emojiList = new ArrayList<>();
        Log.v("sizeofarray", emojiList.size() + "");
        // This store holds EmojiCheck, the three sticker indices, the saved margins and
        // Seekprogress.
        prefs = getSharedPreferences("Shared Pref Emoji", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        emojiOne = findViewById(R.id.emojione);
        emojiTwo = findViewById(R.id.emojitwo);
        emojiThree = findViewById(R.id.emojithree);
        leftButton = findViewById(R.id.btnleft);
        rightButton = findViewById(R.id.btnright);
        setEmojiView = findViewById(R.id.setemoji);
        navBarLayout = findViewById(R.id.duplicatenavbarll);
        emojiToggle = findViewById(R.id.emojitoggle);
        emojiRecycler = findViewById(R.id.emojirecycler);
        centerPen = findViewById(R.id.emojicenterpen);
        leftPen = findViewById(R.id.emojileftpen);
        rightPen = findViewById(R.id.emojirightpen);
        mainLayout = findViewById(R.id.mainlayout);
        emojiAdapter = new EmojiAdapter(EmojiOnNavigation.this, new EmojiSelectionListener(this));
        assets = getAssets();
        try {
            // Lists the asset file names in order. The indices stored as emojione, emojitwo and
            // emojithree select from this array, defaulting to 1.
            stickerNames = assets.list("smiley_stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        EmojiBottomSheetCallback bottomSheetCallback = new EmojiBottomSheetCallback(this);
        // Replace all registered callbacks with this screen's callback
        bottomSheet.setBottomSheetCallback(bottomSheetCallback);
        // The manager is built vertical but switched to horizontal on the next line, so the emoji
        // picker scrolls sideways.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        emojiRecycler.setLayoutManager(layoutManager);
        emojiRecycler.setAdapter(emojiAdapter);
        seekBar = findViewById(R.id.seekforemoji);
        seekBar.setOnSeekBarChangeListener(this);
        // The max must be set before the saved progress is restored, or setProgress would clamp
        // the value to the default max of 100.
        seekBar.setMax(screenWidth / 3 - 30);
        mainLayout.setOnClickListener(this);
        centerPen.setOnClickListener(this);
        leftPen.setOnClickListener(this);
        rightPen.setOnClickListener(this);
        emojiToggle.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        setEmojiView.setOnClickListener(this);
        emojiOne.setOnClickListener(this);
        emojiTwo.setOnClickListener(this);
        emojiThree.setOnClickListener(this);
        // Long presses on the arrows go to separate listeners that are given this activity.
        leftButton.setOnLongClickListener(new EmojiLeftLongClickListener(this));
        rightButton.setOnLongClickListener(new EmojiRightLongClickListener(this));
        // With no saved EmojiCheck, the toggle starts off and the tutorial is shown at once.
        emojiChecked = prefs.getBoolean("EmojiCheck", false);
        emojiToggle.setChecked(emojiChecked);
        if (!emojiChecked)
            showTutorial();
        navEmojiOne = navBarLayout.findViewById(R.id.emojionenav);
        navEmojiThree = navBarLayout.findViewById(R.id.emojithreenav);
        navEmojiTwo = navBarLayout.findViewById(R.id.emojitwonav);
        // Each emoji is opened twice because decoding uses up a stream: one copy feeds the editor
        // thumbnail and one the preview bar. Try-with-resources closes all six.
        try (InputStream emojiOneStream = assets.open("smiley_stickers/" + stickerNames[prefs.getInt("emojione", 1)]);
             InputStream navEmojiOneStream = assets.open("smiley_stickers/" + stickerNames[prefs.getInt("emojione", 1)]);
             InputStream emojiTwoStream = assets.open("smiley_stickers/" + stickerNames[prefs.getInt("emojitwo", 1)]);
             InputStream navEmojiThreeStream = assets.open("smiley_stickers/" + stickerNames[prefs.getInt("emojithree", 1)]);
             InputStream emojiThreeStream = assets.open("smiley_stickers/" + stickerNames[prefs.getInt("emojithree", 1)]);
             InputStream navEmojiTwoStream = assets.open("smiley_stickers/" + stickerNames[prefs.getInt("emojitwo", 1)])) {
            // The bitmaps are decoded here on the main thread and handed to Glide already decoded,
            // with the application context as the lifecycle owner.
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(emojiOneStream)).into(emojiOne);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(navEmojiOneStream)).into(navEmojiOne);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(emojiTwoStream)).into(emojiTwo);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(navEmojiThreeStream)).into(navEmojiThree);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(emojiThreeStream)).into(emojiThree);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(navEmojiTwoStream)).into(navEmojiTwo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // All three preview emojis are 120 by 120 pixels. The outer ones are pinned to the start
        // and end edges and only their inner margins move; the middle one stays centred.
        leftParams = new FrameLayout.LayoutParams(120, 120);
        leftParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        centerParams = new FrameLayout.LayoutParams(120, 120);
        centerParams.gravity = Gravity.CENTER;
        rightParams = new FrameLayout.LayoutParams(120, 120);
        rightParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Restoring the progress fires onProgressChanged, which calls adjustMargins, so
        // leftParams, rightParams and bottomSheet must already exist. For example, a saved
        // progress of 100 with a max of 330 sets both outer margins to 230.
        seekBar.setProgress(prefs.getInt("Seekprogress", (screenWidth / 3 - 30)));
        // The saved margins are applied after it, so arrow adjustments are kept.
        marginStart = prefs.getInt("margin_start", 0);
        marginEnd = prefs.getInt("margin_end", 0);
        leftParams.setMarginStart(marginStart);
        rightParams.setMarginEnd(marginEnd);
        // The params are set on the preview views only now, once the saved margins are in them.
        navEmojiThree.setLayoutParams(rightParams);
        navEmojiTwo.setLayoutParams(centerParams);
        navEmojiOne.setLayoutParams(leftParams);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // An expanded sheet (3) is collapsed (4).
        @SuppressLint("WrongConstant") int state = bottomSheet.getState();
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Progress 0, which would mean the largest margin, is ignored and leaves seekProgress and
        // the margins as they were.
        if (progress > 0) {
            if (seekProgress < progress) {
                // Both branches make the same call, so the direction of the move does not matter.
                adjustMargins(this.seekBar.getMax() - progress);

            } else {
                adjustMargins(this.seekBar.getMax() - progress);
            }
            seekProgress = progress;
        }
    }

    /**
     * Applies one margin to both outer emojis, as the start margin of the left and the end margin
     * of the right, then reapplies their params. The centre emoji is left alone.
     */
    public final void adjustMargins(int margin) {
        marginStart = margin;
        // A negative margin places the emoji at its edge but stores the limit in the field, so the
        // next arrow press continues from the far end. From the seek bar the value is never
        // negative, because progress cannot exceed max.
        if (marginStart < 0) {
            marginStart = 0;
            leftParams.setMarginStart(0);
            marginStart = screenWidth / 3 - 30;
        } else {
            leftParams.setMarginStart(margin);
        }
        marginEnd = margin;
        Log.e("Width", "" + screenWidth);
        Log.e("height", screenHeight + "");
        if (marginEnd < 0) {
            marginEnd = 0;
            rightParams.setMarginEnd(0);
            marginEnd = screenWidth / 3 - 30;
        } else {
            rightParams.setMarginEnd(margin);
        }
        navBarLayout.findViewById(R.id.emojithreenav).setLayoutParams(rightParams);
        navBarLayout.findViewById(R.id.emojionenav).setLayoutParams(leftParams);
    }

    /**
     * Persists the toggle state and broadcasts the current selection with which set to
     * EmojiNavBar. Callers set emojiChecked first, and the set button also sets selectedEmoji.
     */
    public void sendSelection() {
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "EmojiNavBar");
        intent.putExtra("selectedemoji", selectedEmoji);
        prefsEditor.putBoolean("EmojiCheck", emojiChecked);
        // commit writes synchronously, so the stored state is saved before the broadcast goes out.
        prefsEditor.commit();
        sendBroadcast(intent);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // A thumbnail tap chooses the emoji the arrows move and greys its background. Choosing the
        // centre one disables both arrows, since it has no margin to change.
        if (v.getId() == R.id.emojione) {
            selectedPen = 1;
            leftButton.setEnabled(true);
            rightButton.setEnabled(true);
            emojiOne.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            emojiTwo.setBackgroundColor(getResources().getColor(android.R.color.white));
            emojiThree.setBackgroundColor(getResources().getColor(android.R.color.white));
            Log.v("btnmovement", "1click");
        } else if (v.getId() == R.id.emojitwo) {
            selectedPen = 2;
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
            emojiOne.setBackgroundColor(getResources().getColor(android.R.color.white));
            emojiTwo.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            emojiThree.setBackgroundColor(getResources().getColor(android.R.color.white));
        } else if (v.getId() == R.id.emojithree) {
            Log.v("btnmovement", "3click");
            selectedPen = 3;
            leftButton.setEnabled(true);
            rightButton.setEnabled(true);
            emojiOne.setBackgroundColor(getResources().getColor(android.R.color.white));
            emojiTwo.setBackgroundColor(getResources().getColor(android.R.color.white));
            emojiThree.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));

        } else if (v.getId() == R.id.btnleft) {
            // The left arrow shrinks the left emoji's start margin by 10. Below zero, the view is
            // placed at the edge and the field wraps to the limit: with a limit of 330, 5 becomes
            // -5, the view goes to 0 and the next press gives 320.
            if (selectedPen == 1) {
                marginStart -= 10;
                if (marginStart < 0) {
                    marginStart = 0;
                    leftParams.setMarginStart(0);
                    marginStart = screenWidth / 3 - 30;
                } else {
                    leftParams.setMarginStart(marginStart);
                }
                navBarLayout.findViewById(R.id.emojionenav).setLayoutParams(leftParams);
            }
            // For the centre emoji, the arrow only reapplies its fixed centred params.
            if (selectedPen == 2) {
                navBarLayout.findViewById(R.id.emojitwonav).setLayoutParams(centerParams);
            }
            // The left arrow grows the right emoji's end margin, moving it left. Past the limit,
            // the view is held at the limit and the field wraps to 0: 325 becomes 335, the view
            // stays at 330 and the next press gives 10.
            if (selectedPen == 3) {
                marginEnd += 10;
                if (marginEnd > ((screenWidth / 3 - 30))) {
                    marginEnd = screenWidth / 3 - 30;
                    rightParams.setMarginEnd(screenWidth / 3 - 30);
                    marginEnd = 0;
                } else {
                    rightParams.setMarginEnd(marginEnd);
                }
                navBarLayout.findViewById(R.id.emojithreenav).setLayoutParams(rightParams);
            }
        } else if (v.getId() == R.id.btnright) {
            // The right arrow mirrors the left. The left emoji's start margin grows and wraps to 0
            // past the limit, and the right emoji's end margin shrinks and wraps to the limit
            // below zero.
            if (selectedPen == 1) {
                marginStart += 10;
                if (marginStart > (screenWidth / 3 - 30)) {
                    marginStart = screenWidth / 3 - 30;
                    leftParams.setMarginStart(screenWidth / 3 - 30);
                    marginStart = 0;
                } else {
                    leftParams.setMarginStart(marginStart);
                }
                navBarLayout.findViewById(R.id.emojionenav).setLayoutParams(leftParams);
            }
            if (selectedPen == 2) {
                navBarLayout.findViewById(R.id.emojitwonav).setLayoutParams(centerParams);
            }
            if (selectedPen == 3) {
                marginEnd -= 10;
                if (marginEnd < 0) {
                    marginEnd = 0;
                    rightParams.setMarginEnd(0);
                    marginEnd = screenWidth / 3 - 30;
                } else {
                    rightParams.setMarginEnd(marginEnd);
                }
                navBarLayout.findViewById(R.id.emojithreenav).setLayoutParams(rightParams);
            }
        } else if (v.getId() == R.id.setemoji) {
            // The margins are read back from the params rather than the fields, which may hold a
            // wrapped value. NavButtonPosition takes the end margin first and the start margin
            // second.
            selectedEmoji = new NavButtonPosition(rightParams.getMarginEnd(), leftParams.getMarginStart());
            prefsEditor.putInt("margin_start", leftParams.getMarginStart());
            prefsEditor.putInt("margin_end", rightParams.getMarginEnd());
            prefsEditor.putInt("Seekprogress", seekProgress);
            prefsEditor.commit();
            sendSelection();
        } else if (v.getId() == R.id.emojitoggle) {
            // The toggle has already flipped when the click listener runs, so isChecked gives the
            // new state.
            if (emojiToggle.isChecked()) {
                emojiChecked = true;
                sendSelection();
            } else {
                emojiChecked = false;
                // Turning the toggle off broadcasts the off state right away and shows the
                // tutorial again; its target tap would turn the toggle back on.
                showTutorial();
                sendSelection();
            }
        } else if (v.getId() == R.id.emojileftpen) {
            selectedPen = 1;
            // Each pen records which emoji is being edited and then expands the sheet (3).
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (v.getId() == R.id.emojicenterpen) {
            selectedPen = 2;
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (v.getId() == R.id.emojirightpen) {
            selectedPen = 3;
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (v.getId() == R.id.mainlayout) {
            // Tapping the background collapses the sticker sheet.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
