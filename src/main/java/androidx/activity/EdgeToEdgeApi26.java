package androidx.activity;

import android.view.View;

/**
 * System bars on SDK 26 and 27: dark navigation-bar icons on a light bar too.
 */
public class EdgeToEdgeApi26 extends EdgeToEdgeBase {
    @Override
    public int systemUiFlags(boolean statusBarDark, boolean navigationBarDark) {
        int flags = super.systemUiFlags(statusBarDark, navigationBarDark);
        return navigationBarDark ? flags : flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
    }
}
