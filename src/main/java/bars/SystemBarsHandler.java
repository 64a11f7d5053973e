package bars;

import android.view.View;
import android.view.Window;

import androidx.activity.SystemBarStyle;

/**
 * Sets up the system bars for edge-to-edge display; one implementation a range of SDK levels.
 */
public interface SystemBarsHandler {
    void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark);

    void configureWindow(Window window);
}
