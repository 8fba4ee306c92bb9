/*
 * Click handler that opens the colorPicker held by the given NavBarSolidColor; it keeps no state
 * besides that reference.
 */
package app.screens;

import android.view.View;

import com.selvenex.navbarvisualizer.activity.NavBarSolidColor;

public class NavBarColorClickListener implements View.OnClickListener {
        public final NavBarSolidColor color;
        public NavBarColorClickListener(NavBarSolidColor color) {
            this.color = color;
        }
        @Override
        public void onClick(View view) {
            color.colorPicker.show() ;
        }
    }
