/*
 * Exit prompt: its yes button closes every activity of the app's task, and its no button returns
 * to the hub.
 */
package com.selvenex.navbarvisualizer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selvenex.navbarvisualizer.R;

/**
 * Asks whether to leave: yes closes the app, no opens the hub again.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the same
                // task, so no screen of the app stays open.
                finishAffinity();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hub is started anew because the back press that led here already finished
                // it.
                startActivity(new Intent(ExitActivity.this, IntermediateActivity.class));
                finish();
            }
        });
    }
}
