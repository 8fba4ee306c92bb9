/*
 * Shows a picker of sixteen preview rows, each drawing one renderer over a buffer of random bytes,
 * and a switch that turns MainService on. onCreate builds visualizerEffects and randomBuffers in
 * the same order as visualizerClasses, so one position indexes all three arrays and the adapter
 * rows. The chosen row and the enabled flag are saved in VisualizerPreferences and announced with
 * TemplateSelectedEvent and ServiceToggledEvent on the default EventBus. The switch state is also
 * mirrored as serviceON in a private preference store, so it can be restored on the next launch.
 */
package com.selvenex.navbarvisualizer.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import app.ads.AdManager;
import app.navbar.prefs.VisualizerPreferences;
import app.navbar.visual.FftBuffer;
import app.navbar.visual.render.BaseRenderer;
import app.screens.TransitionActivity;
import app.navbar.visual.render.styles.BarRenderer;
import app.navbar.visual.render.styles.DotVisualizer;
import app.navbar.visual.render.styles.LineBarRenderer;
import app.navbar.visual.render.styles.LineDotAltRenderer;
import app.navbar.visual.render.styles.LineDotRenderer;
import app.navbar.visual.render.styles.LineRenderer;
import app.navbar.visual.render.styles.CircleColumnRenderer;
import app.navbar.visual.render.styles.CircleColumnAltRenderer;
import app.navbar.visual.render.styles.DotWaveRenderer;
import app.navbar.visual.render.styles.LineWaveRenderer;
import app.navbar.visual.render.styles.DarkLineWaveRenderer;
import app.navbar.visual.render.styles.MultiColorWaveRenderer;
import app.navbar.visual.render.styles.PaletteWaveRenderer;
import app.navbar.visual.render.styles.ThreeLineRenderer;
import app.navbar.visual.render.styles.LineVisualizerPurple;
import app.navbar.visual.render.styles.LineVisualizerPink;
import app.navbar.visual.render.styles.LineVisualizerRed;

import com.google.android.gms.ads.AdView;
import com.selvenex.navbarvisualizer.R;
import com.selvenex.navbarvisualizer.service.MainService;
import com.selvenex.navbarvisualizer.visualizer.VisualizerView;

import java.util.Random;

public class MainActivity extends TransitionActivity {
    /**
     * Only microphone access is requested here; onCreate checks it and asks under request code 1
     * when it is missing.
     */
    public String[] permissions = {android.Manifest.permission.RECORD_AUDIO};
    /**
     * This order sets both the list order and the number shown on each row, so index 0 appears as
     * Visualizer 1. The other arrays are filled by index from this one, and getItemCount returns
     * its length, so adding a class adds a row.
     */
    public static final Class<?>[] visualizerClasses = new Class<?>[]{
            MultiColorWaveRenderer.class,
            DotWaveRenderer.class,
            LineVisualizerPink.class,
            ThreeLineRenderer.class,
            DarkLineWaveRenderer.class,
            LineDotRenderer.class,
            BarRenderer.class,
            PaletteWaveRenderer.class,
            CircleColumnRenderer.class,
            LineWaveRenderer.class,
            LineDotAltRenderer.class,
            LineVisualizerRed.class,
            LineBarRenderer.class,
            CircleColumnAltRenderer.class,
            DotVisualizer.class,
            LineVisualizerPurple.class
    };
    /**
     * Holds one renderer per class, shared by whichever holder currently binds that position; an
     * entry stays null if no branch in onCreate matches its class.
     */
    public BaseRenderer[] visualizerEffects;
    /**
     * Random sample data for each row, created once so a row draws the same shape every time it is
     * rebound.
     */
    public FftBuffer[] randomBuffers;
    public RecyclerView templateList;
    public TemplateAdapter templateAdapter;
    public Switch serviceSwitch;
    public SharedPreferences prefs;
    /**
     * A single editor reused by the switch listener; each toggle puts serviceON and then calls
     * apply.
     */
    public SharedPreferences.Editor prefsEditor;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        serviceSwitch = findViewById(R.id.switchService);

        // serviceON is 1 when the switch was last turned on. The switch is set here, before its
        // listener is attached later in onCreate, so restoring the state does not save
        // preferences, post an event or start the service.
        if (prefs.getInt("serviceON", 0) == 0) {
            serviceSwitch.setChecked(false);
        } else {
            serviceSwitch.setChecked(true);
        }


        // Request the permissions if any of them is not granted yet
        boolean allow = true;
        // Runtime checks apply only from API 23; the loop stops at the first permission that is
        // not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
            for (String token : permissions) {
                if (ContextCompat.checkSelfPermission(this, token) != PackageManager.PERMISSION_GRANTED) {
                    allow = false;
                    break;
                }
            }
        }
        if (!allow) {
            ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
        }
        adView = findViewById(R.id.adView1);
        // The banner is handed to AdManager together with this activity and the adView1 view.
        AdManager.loadBanner(MainActivity.this, adView);
        // Opens the system screen for drawing over other apps when that grant is missing;
        // onActivityResult checks code 99.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 99);
        }

        // Generate some buffers of random data
        Random rand = new Random();
        // Each row gets its own buffer of 1024 random bytes.
        randomBuffers = new FftBuffer[visualizerClasses.length];
        for (int i = 0; i < randomBuffers.length; i++) {

            byte[] buf = new byte[1024];
            rand.nextBytes(buf);
            randomBuffers[i] = new FftBuffer(buf);
        }

        // Create one instance of each visualizer
        visualizerEffects = new BaseRenderer[visualizerClasses.length];
        // Classes are matched by identity, not created by reflection, and every renderer gets the
        // same context and constructor arguments; a class with no branch leaves its slot null, and
        // its row then shows no renderer.
        for (int i = 0; i < visualizerEffects.length; i++) {
            BaseRenderer created = null;
            if (visualizerClasses[i] == BarRenderer.class) {
                created = new BarRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == LineBarRenderer.class) {
                created = new LineBarRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == CircleColumnRenderer.class) {
                created = new CircleColumnRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == CircleColumnAltRenderer.class) {
                created = new CircleColumnAltRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == LineDotAltRenderer.class) {
                created = new LineDotAltRenderer(getBaseContext(), 8, true);

            } else if (visualizerClasses[i] == MultiColorWaveRenderer.class) {
                created = new MultiColorWaveRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == ThreeLineRenderer.class) {
                created = new ThreeLineRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == LineWaveRenderer.class) {
                created = new LineWaveRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == LineDotRenderer.class) {
                created = new LineDotRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == DotWaveRenderer.class) {
                created = new DotWaveRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == LineRenderer.class) {
                created = new LineRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == DarkLineWaveRenderer.class) {
                created = new DarkLineWaveRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == LineVisualizerPink.class) {
                created = new LineVisualizerPink(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == PaletteWaveRenderer.class) {
                created = new PaletteWaveRenderer(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == LineVisualizerRed.class) {
                created = new LineVisualizerRed(getBaseContext(), 8, true);
            } else if (visualizerClasses[i] == LineVisualizerPurple.class) {
                created = new LineVisualizerPurple(getBaseContext(), 8, true);

            } else if (visualizerClasses[i] == DotVisualizer.class) {
                created = new DotVisualizer(getBaseContext(), 8, true);
            }
            visualizerEffects[i] = created;
        }

        serviceSwitch = findViewById(R.id.switchService);

        templateList = findViewById(R.id.rv_template);
        // The list is vertical and not reversed, so row 0 is at the top.
        templateList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        templateAdapter = new TemplateAdapter();
        templateList.setAdapter(templateAdapter);

        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The flag is written and saved before the event is posted, so subscribers that
                // read VisualizerPreferences see the new value.
                VisualizerPreferences.getInstance(MainActivity.this)
                        .visualizerEnabled = isChecked;
                VisualizerPreferences.getInstance(MainActivity.this)
                        .save();

                EventBus.getDefault().post(new ServiceToggledEvent());

                if (VisualizerPreferences.getInstance(MainActivity.this)
                        .visualizerEnabled) {
                    Class<?> serviceClass = MainService.class;

                    Context ctx = MainActivity.this;
                    boolean running = false;
                    // getRunningServices with Integer.MAX_VALUE returns the whole list; a match
                    // needs both the MainService class name and this package, and startService is
                    // skipped when a match is found.
                    ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                    for (ActivityManager.RunningServiceInfo runningServiceInfo :
                            activityManager.getRunningServices(Integer.MAX_VALUE)) {
                        if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())
                                && runningServiceInfo.service.getPackageName().equalsIgnoreCase(ctx.getPackageName())) {
                            running = true;
                            break;
                        }
                    }

                    if (!running) {
                        ctx.startService(new Intent(ctx, serviceClass));
                    }
                    prefsEditor.putInt("serviceON",1);

                } else {
                    // Turning the switch off only records 0; this method makes no call to stop the
                    // service.
                    prefsEditor.putInt("serviceON",0);
                }
                prefsEditor.apply();

            }
        });

    // Logs the navigation bar height from MainService's static helper under the tag size.
    Log.e("size", String.valueOf(MainService.getNavigationBarHeight(MainActivity.this)));
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("App", "OnActivity Result.");
        Log.e("onActivityResult", "onActivityResulton");
        // 99 is the code used when opening the overlay settings screen; the grant is found by
        // calling canDrawOverlays again.
        if (requestCode == 99) {
            Log.e("onActivityResult", "onActivityResultonActivityResult");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            }
        }
    }

    /**
     * Adapter over the arrays built in onCreate; it is also the click listener for every row, so
     * one instance handles all taps.
     */
    public class TemplateAdapter extends RecyclerView.Adapter
            implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(getBaseContext())
                    .inflate(R.layout.item_template_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            TemplateHolder holder = (TemplateHolder) viewHolder;
            // Holders are recycled, so the list is cleared first; otherwise renderers from earlier
            // positions would stay in it.
            holder.visualizerView.renderers.clear();

            // Take the custom Renderer
            BaseRenderer customRenderer = visualizerEffects[position];

            if (customRenderer != null)
                holder.visualizerView.renderers.add(customRenderer);

            // fft points at the stored random bytes, and invalidate asks the view to redraw with
            // them.
            holder.visualizerView.fft = randomBuffers[position].data;
            holder.visualizerView.invalidate();
            holder.nameText.setText("Visualizer " + (position + 1));

            // The row whose position equals the saved templateIndex gets the select icon, and
            // every other row gets the uncheck icon.
            if (position == VisualizerPreferences.getInstance(MainActivity.this.getBaseContext()).templateIndex) {
                holder.checkIcon.setImageResource(R.drawable.ic_select);
            } else {
                holder.checkIcon.setImageResource(R.drawable.uncheck);
            }

            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return visualizerClasses.length;
        }

        @Override
        public void onClick(View v) {
            // Example: with templateIndex 3, tapping row 5 stores and saves 5, then refreshes rows
            // 3 and 5 so their icons swap; tapping row 3 instead returns early, with no save,
            // refresh or event.
            int selectedIndex = VisualizerPreferences.getInstance(MainActivity.this.getBaseContext()).templateIndex;

            RecyclerView.ViewHolder clickedHolder = templateList.getChildViewHolder(v);
            // getAdapterPosition gives the row's current place in the adapter, which is the value
            // templateIndex stores.
            int index = clickedHolder != null ? clickedHolder.getAdapterPosition() : RecyclerView.NO_POSITION;

            if (index == selectedIndex) {
                return;
            }

            VisualizerPreferences.getInstance(MainActivity.this.getBaseContext())
                    .templateIndex = index;
            VisualizerPreferences.getInstance(MainActivity.this.getBaseContext())
                    .save();

            templateAdapter.notifyItemChanged(selectedIndex);
            templateAdapter.notifyItemChanged(index);

            // Posted after saving, so subscribers read the new templateIndex.
            EventBus.getDefault().post(new TemplateSelectedEvent());
        }
    }

    public class TemplateHolder extends RecyclerView.ViewHolder {
        public VisualizerView visualizerView;
        public TextView nameText;
        public ImageView checkIcon;

        public TemplateHolder(View v) {
            super(v);
            visualizerView = v.findViewById(R.id.visualizer_view);
            nameText = v.findViewById(R.id.tv_template_name);
            checkIcon = v.findViewById(R.id.imv_used);

            // Demo mode is set once, when the holder is created, because every row is a preview.
            visualizerView.setDemo(true);
        }
    }

    /**
     * Empty marker classes: EventBus delivers by type, so the class itself is the whole message.
     */
    public static class TemplateSelectedEvent {
    }

    public static class ServiceToggledEvent {
    }
}
