package androidx.activity;

/**
 * The navigation bar's default scrims (ARGB): LIGHT for light mode, DARK for dark mode.
 */
public final class DefaultScrims {
    public static final int LIGHT = 0xe6ffffff;
    public static final int DARK = 0x801b1b1b;

    private DefaultScrims() {
    }
}
