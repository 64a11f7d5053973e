/*
 * Colours each system bar with the scrim its style picks for that bar's dark flag, then sets view
 * flags that let content draw behind the bars. Subclasses for newer SDKs extend systemUiFlags,
 * configureWindow and setUp through super.
 */
package androidx.activity;

import android.view.View;
import android.view.Window;

import bars.SystemBarsHandler;

/**
 * System bars below SDK 26: drawn behind, with dark status-bar icons on a light bar.
 */
public class EdgeToEdgeBase implements SystemBarsHandler {
    @Override
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        window.setStatusBarColor(statusBarStyle.scrim(statusBarDark));
        window.setNavigationBarColor(navigationBarStyle.scrim(navigationBarDark));
        view.setSystemUiVisibility(systemUiFlags(statusBarDark, navigationBarDark));
    }

    public int systemUiFlags(boolean statusBarDark, boolean navigationBarDark) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // LIGHT_STATUS_BAR turns the status-bar icons dark on a light bar; e.g. statusBarDark
        // false adds it, true leaves only the three layout flags.
        return statusBarDark ? flags : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    @Override
    public void configureWindow(Window window) {
    }
}
