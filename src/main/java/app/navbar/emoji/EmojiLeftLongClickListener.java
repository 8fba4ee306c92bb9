/*
 * Long-press handler that keeps nudging one of three emoji views while the button stays pressed. A
 * background timer polls the press state and posts each step to the UI thread, where it edits
 * margin fields and layout params that belong to the emoji screen. The screen's selectedPen value
 * picks the view: 1 is the start-aligned view, 2 is the centre view and 3 is the end-aligned view.
 */
package app.navbar.emoji;

import android.view.View;

import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;

import java.util.Timer;
import java.util.TimerTask;

public class EmojiLeftLongClickListener implements View.OnLongClickListener {

    public final EmojiOnNavigation navigation;

    public EmojiLeftLongClickListener(EmojiOnNavigation navigation) {
        this.navigation = navigation;
    }

    // moves the selected emoji to the left while the button stays pressed, wrapping around at the edge
    @Override
    public boolean onLongClick(View view) {
        // A new timer is made for each long press, and only the polling task below cancels it.
        Timer timer = new Timer();
        // The first tick runs after 100 ms, and later ticks follow every 200 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (view.isPressed()) {
                    // Layout params have to be changed on the UI thread, so the timer thread only
                    // checks the press and posts the step.
                    navigation.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            if(navigation.selectedPen == 1){
                                navigation.marginStart = navigation.marginStart - 10;

                                // Example with screenWidth 1080, where the limit is 1080 / 3 - 30
                                // = 330: from marginStart 5 a step gives -5, the view is shown at
                                // margin 0, and the stored value jumps to 330, so the next tick
                                // places it at 320.
                                if (navigation.marginStart < 0) {
                                    navigation.marginStart = 0;
                                    navigation.leftParams.setMarginStart(0);
                                    navigation.marginStart =
                                            navigation.screenWidth / 3 - 30;
                                } else {
                                    navigation.leftParams.setMarginStart(navigation.marginStart);
                                }

                                navigation.navBarLayout
                                        .findViewById(R.id.emojionenav)
                                        .setLayoutParams(navigation.leftParams);

                            }if(navigation.selectedPen == 2){
                                // The centre view gets its params set again, but its margins do
                                // not change.
                                navigation.navBarLayout
                                        .findViewById(R.id.emojitwonav)
                                        .setLayoutParams(navigation.centerParams);
                            }if(navigation.selectedPen == 3){
                                // A larger end margin moves the end-aligned view toward the start.
                                // Past the limit (330 for width 1080) the view is shown at the
                                // limit, and the stored value restarts at 0.
                                navigation.marginEnd = navigation.marginEnd + 10;
                                if (navigation.marginEnd > navigation.screenWidth / 3 - 30) {
                                    navigation.marginEnd = navigation.screenWidth / 3 - 30;
                                    navigation.rightParams.setMarginEnd(navigation.marginEnd);
                                    navigation.marginEnd = 0;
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
