/*
 * Long-press handler that moves the selected emoji view the opposite way from the left listener. A
 * timer checks every 200 ms whether the button is still pressed. While it is, each step runs on
 * the UI thread and changes the emoji screen's shared marginStart or marginEnd and its layout
 * params. selectedPen chooses the view: 1 is the start-aligned view, 2 is the centre view and 3 is
 * the end-aligned view.
 */
package app.navbar.emoji;

import android.util.Log;
import android.view.View;

import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;

import java.util.Timer;
import java.util.TimerTask;

public class EmojiRightLongClickListener implements View.OnLongClickListener {

    public final EmojiOnNavigation navigation;

    public EmojiRightLongClickListener(EmojiOnNavigation navigation) {
        this.navigation = navigation;

    }

    // moves the selected emoji to the right while the button stays pressed, wrapping around at the edge
    @Override
    public boolean onLongClick(View view) {
        Log.v("btnmovement","btnRight");

        Timer timer = new Timer();
        // The first tick runs 100 ms after the long press, and later ticks follow every 200 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The press is checked on the timer thread. Once the button is released the timer
                // cancels itself, so the movement stops within about one period.
                if (view.isPressed()) {
                    navigation.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (navigation.selectedPen == 1) {
                                // Example with width 720, where the limit is 720 / 3 - 30 = 210:
                                // from 205 the step gives 215, so the view is shown at 210 and the
                                // stored margin restarts at 0. The next tick then places it at 10.
                                navigation.marginStart = navigation.marginStart + 10;

                                if (navigation.marginStart > navigation.screenWidth / 3 - 30) {
                                    navigation.marginStart =
                                            navigation.screenWidth / 3 - 30;
                                    navigation.leftParams.setMarginStart(navigation.marginStart);
                                    navigation.marginStart = 0;
                                } else {
                                    navigation.leftParams.setMarginStart(navigation.marginStart);
                                }

                                navigation.navBarLayout
                                        .findViewById(R.id.emojionenav)
                                        .setLayoutParams(navigation.leftParams);
                            }
                            // The centre view only gets its unchanged params set again.
                            if (navigation.selectedPen == 2) {
                                navigation.navBarLayout
                                        .findViewById(R.id.emojitwonav)
                                        .setLayoutParams(navigation.centerParams);
                            }
                            if (navigation.selectedPen == 3) {
                                // A smaller end margin moves the end-aligned view toward the end.
                                // Below 0 the view is shown at 0, and the stored value jumps to
                                // the limit.
                                navigation.marginEnd = navigation.marginEnd - 10;
                                // The screen width and height are logged on every tick while the
                                // end-aligned view is moving.
                                Log.e("Width",""+    navigation.screenWidth);
                                Log.e("height",""+navigation.screenHeight);
                                if (navigation.marginEnd < 0) {
                                    navigation.marginEnd = 0;
                                    navigation.rightParams.setMarginEnd(navigation.marginEnd);
                                    navigation.marginEnd = navigation.screenWidth / 3 - 30;
                                } else {
                                    navigation.rightParams.setMarginEnd(navigation.marginEnd);
                                }

                                navigation.navBarLayout
                                        .findViewById(R.id.emojithreenav)
                                        .setLayoutParams(navigation.rightParams);
                            }

                        }

                    });

                } else {
                    timer.cancel();
                }
            }
        }, 100, 200);

        return true;
    }
}
