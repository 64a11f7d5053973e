package androidx.activity;

import android.view.View;
import android.view.Window;

/**
 * System bars on SDK 29: the system no longer forces its contrast scrim over the bars.
 */
public class u_2 extends t_2 {
    @Override
    public void setUp(K_2 statusBarStyle, K_2 navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarDark, navigationBarDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
