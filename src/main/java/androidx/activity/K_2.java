package androidx.activity;

/**
 * A system-bar style: the scrim on a light and on a dark background, and the check that tells which applies.
 */
public final class K_2 {
    public final int lightScrim;
    public final int darkScrim;
    public final J darkModeCheck;

    public K_2(int lightScrim, int darkScrim, J darkModeCheck) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.darkModeCheck = darkModeCheck;
    }

    public final int scrim(boolean dark) {
        return dark ? this.darkScrim : this.lightScrim;
    }
}
