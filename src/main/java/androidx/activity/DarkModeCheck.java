package androidx.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The dark-mode check: whether the resources' configuration is in night mode.
 */
public final class DarkModeCheck {
    public static final DarkModeCheck INSTANCE = new DarkModeCheck();

    public final boolean isDark(Resources resources) {
        int nightMode = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
