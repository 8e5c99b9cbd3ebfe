package dradanor.formwork.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Switches the status bar between dark icons (for a light bar) and light icons.
 */
public class StatusBarDarkModeHelper {

    public static void setStatusBarDarkMode(Window window, boolean dark) {
        // Dark status bar icons exist from Android 6.0 on; older systems keep their light icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
