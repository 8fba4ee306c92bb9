package app.screens;

import android.app.Activity;

/**
 * The toolbar back button of a settings screen: it closes the screen as the system back does.
 */
public class ScreenBackAction {
    public final Activity activity;

    public ScreenBackAction(Activity activity) {
        this.activity = activity;
    }

    public void perform() {
        activity.onBackPressed();
    }
}
