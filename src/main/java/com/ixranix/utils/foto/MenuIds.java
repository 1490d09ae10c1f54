/*
 * Holds menu resource IDs as constants; FotoActivity inflates menu_main_settings when it builds
 * its options menu.
 */
package com.ixranix.utils.foto;

/**
 * App menu resource IDs.
 *
 */
public final class MenuIds {
    public static final int menu_help = 2131755008;
    public static final int menu_main_help = 2131755009;
    public static final int menu_main_settings = 2131755010;
    public static final int menu_main_standard = 2131755011;
    public static final int menu_standard = 2131755012;
}
