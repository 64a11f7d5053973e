/*
 * Wraps platform insets in an InsetsImpl that reads them per SDK level.
 */
package viewcompat;

import android.view.WindowInsets;

public final class WindowInsetsCompat {
    public final InsetsImpl impl;

    public WindowInsetsCompat(WindowInsets windowInsets) {
        this.impl = new InsetsImpl(windowInsets);
    }
}
