/*
 * Holds the visualizer settings as public fields, read from the private
 * PREF_NAME.NAVIGATION_BAR_VISUAL preferences file when the shared instance is first built.
 * Callers change the fields and then call save() to write every field back; nothing is persisted
 * before that.
 */
package app.navbar.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Class to handle preferences
 */

public class VisualizerPreferences {
    /**
     * Built by getInstance from the first context passed; later contexts are ignored.
     */
    public static VisualizerPreferences instance;
    public SharedPreferences prefs;

    public boolean hideOnLockScreen;
    public boolean hideOnFullScreen;
    public boolean showPreview;

    public boolean visualizerEnabled = true;
    public int templateIndex;
    public ArrayList<String> blackList = new ArrayList<>();

    public String label = "";

    /**
     * Constructor
     */
    public VisualizerPreferences(Context context) {
        prefs = context.getSharedPreferences("PREF_NAME.NAVIGATION_BAR_VISUAL", Context.MODE_PRIVATE);
        templateIndex = prefs.getInt("templateIndex", 0);

        // The blacklist is stored as one comma-joined string; an empty string yields an empty
        // list.
        String fullList = prefs.getString("blackListApp", "");
        if (!fullList.equals("")) {
            String[] apps = fullList.split(",");
            for (String s : apps) {
                blackList.add(s);
            }
        }

        visualizerEnabled = prefs.getBoolean("isVisualizerEnable", true);
        hideOnFullScreen = prefs.getBoolean("hideOnFullScreenApp", false);
        hideOnLockScreen = prefs.getBoolean("hideOnLockScreen", false);
        showPreview = prefs.getBoolean("shouldShowPreview", true);
    }

    /**
     * Return instance of preferences
     */
    public static VisualizerPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new VisualizerPreferences(context);
        }

        return instance;
    }

    public void save() {
        prefs.edit().putInt("templateIndex", templateIndex).apply();

       // Each entry gets a trailing comma, e.g. [a, b] becomes "a,b,", which the constructor's
       // split turns back into [a, b] because String.split drops trailing empty strings.
       StringBuilder mBuilder = new StringBuilder();
        for(int i =0;i<blackList.size();i++){
            mBuilder.append(blackList.get(i));
            mBuilder.append(",");
        }

        // Each value goes through its own edit and apply, so the writes are queued asynchronously
        // one after another.
        prefs.edit().putString("blackListApp", mBuilder.toString()).apply();
        prefs.edit().putBoolean("isVisualizerEnable", visualizerEnabled).apply();
        prefs.edit().putBoolean("hideOnFullScreenApp", hideOnFullScreen).apply();
        prefs.edit().putBoolean("hideOnLockScreen", hideOnLockScreen).apply();
        prefs.edit().putBoolean("shouldShowPreview", showPreview).apply();
    }
}
