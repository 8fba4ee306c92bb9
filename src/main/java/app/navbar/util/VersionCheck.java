/*
 * Holds one flag, computed once when the class loads. The flag is true on API level 23 (Android M)
 * or newer.
 */
package app.navbar.util;

import android.os.Build;

public class VersionCheck {
    public static final boolean overlayPermissionRequired =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}
