package androidx.activity;

/**
 * The navigation bar's default scrims (ARGB): a for light mode, b for dark mode.
 */
public final class q_2 {
    public static final int a = 0xe6ffffff;
    public static final int b = 0x801b1b1b;

    private q_2() {
    }
}
