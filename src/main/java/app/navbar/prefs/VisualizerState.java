/*
 * Process-wide flag holder; renderers read active to decide whether silent FFT input should still
 * animate bars with random heights.
 */
package app.navbar.prefs;

public class VisualizerState {
    public static VisualizerState instance;

    public boolean active = false;

    public VisualizerState() {
        active = false;
    }

    /**
     * Return instance
     */
    public static VisualizerState getInstance() {
        if (instance == null) {
            instance = new VisualizerState();
        }

        return instance;
    }
}
