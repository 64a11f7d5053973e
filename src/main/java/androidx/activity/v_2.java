package androidx.activity;

import android.view.WindowManager;

/**
 * System bars from SDK 30 on: the window always lays out into the display cutout.
 */
public class v_2 extends u_2 {
    @Override
    public int cutoutMode() {
        return WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
