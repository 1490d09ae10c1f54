package com.ixranix.utils;

/** CONSTANTES */

public final class ConfigIds {
    /**
     * These must stay equal to the generated XML resource ids for the tracker and preference
     * files.
     */
    public static final int app_tracker = 2131099648;
    public static final int pref_general = 2131099649;
    public static final int pref_headers = 2131099650;
}
