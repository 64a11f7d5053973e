package viewcompat;

import android.view.View;

public final class ViewInsets {
    private ViewInsets() {
    }

    /**
     * Runs the listener each time the view receives window insets; the view applies what it returns.
     */
    public static void setInsetsListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, windowInsets) -> listener.onApplyWindowInsets(v, new WindowInsetsCompat(windowInsets)).impl.windowInsets);
    }
}
