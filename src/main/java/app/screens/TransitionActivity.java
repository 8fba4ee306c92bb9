/*
 * Activity that slides in from the right on a fresh launch and slides in from the left on any
 * later start. launchState is 1 after a fresh onCreate and 2 once the first onStart has passed or
 * after recreation from saved state.
 */
package app.screens;

import android.os.Bundle;

import com.selvenex.navbarvisualizer.R;

public class TransitionActivity extends androidx.appcompat.app.AppCompatActivity {

    public int launchState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchState = 1;
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            launchState = 2;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: a fresh launch sets 1, and the first onStart raises it to 2 without sliding; a
        // later onStart, such as on returning from another screen, sees 2 and plays the reverse
        // slide.
        if (launchState > 1) {
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        } else if (launchState == 1) {
            launchState++;
        }
    }
}
