/*
 * Holds integer identifiers named after boolean resources; MenuOptions passes advancedReviewDialog
 * and promotedapp to Resources.getBoolean to choose the review dialog and whether a promoted-app
 * dialog follows. The other constants are only declared here.
 */
package com.ixranix.utils;

public final class BooleanIds {
    public static final int abc_action_bar_embed_tabs = 2131296259;
    public static final int abc_action_bar_embed_tabs_pre_jb = 2131296257;
    public static final int abc_action_bar_expanded_action_views_exclusive = 2131296260;
    public static final int abc_allow_stacked_button_bar = 2131296256;
    public static final int abc_config_actionMenuItemAllCaps = 2131296261;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 2131296258;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131296262;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131296263;
    public static final int advancedReviewDialog = 2131296264;
    public static final int initialHelp = 2131296266;
    public static final int promotedapp = 2131296267;
}
