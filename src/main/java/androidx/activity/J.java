package androidx.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The dark-mode check: whether the resources' configuration is in night mode.
 */
public final class J {
    public static final J f = new J();

    public final Boolean b(Resources resources) {
        int nightMode = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
