package viewcompat;

import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

import graphics.InsetValues;

public final class InsetsImpl {
    public final WindowInsets windowInsets;

    public InsetsImpl(WindowInsets windowInsets) {
        this.windowInsets = windowInsets;
    }

    /**
     * The insets of the types in typeMask: 1 status bars, 2 navigation bars, 4 caption bar, as in WindowInsets.Type.
     * Below SDK 30 the system-window insets, which hold the system bars.
     */
    public final InsetValues getInsets(int typeMask) {
        WindowInsets windowInsets = this.windowInsets;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets insets = windowInsets.getInsets(typeMask);
            return new InsetValues(insets.left, insets.top, insets.right, insets.bottom);
        }
        return new InsetValues(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
    }
}
