package androidx.activity;

/**
 * A system-bar style: the scrim on a light and on a dark background, and the check that tells which applies.
 */
public final class SystemBarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final DarkModeCheck darkModeCheck;

    public SystemBarStyle(int lightScrim, int darkScrim, DarkModeCheck darkModeCheck) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.darkModeCheck = darkModeCheck;
    }

    public final int scrim(boolean dark) {
        return dark ? this.darkScrim : this.lightScrim;
    }
}
