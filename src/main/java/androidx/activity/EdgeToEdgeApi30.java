package androidx.activity;

import android.view.WindowManager;

/**
 * System bars from SDK 30 on: the window always lays out into the display cutout.
 */
public class EdgeToEdgeApi30 extends EdgeToEdgeApi29 {
    @Override
    public int cutoutMode() {
        return WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
