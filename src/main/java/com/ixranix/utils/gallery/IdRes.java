/*
 * Holds int view ids that the gallery classes pass to findViewById to locate views inside inflated
 * layouts or the activity. Because they are static final ints, javac copies each value into the
 * code that uses it, so changing a value means recompiling those callers. Each value must equal
 * the id the loaded layout gives its view. On a mismatch, findViewById returns null, and the later
 * cast or method call on that view fails.
 */
package com.ixranix.utils.gallery;

public final class IdRes {

    public static final int aboutDescription = 2131689666;
    public static final int aboutDivider = 2131689665;
    public static final int aboutIcon = 2131689658;
    public static final int aboutName = 2131689659;
    public static final int aboutSpecial1 = 2131689662;
    public static final int aboutSpecial2 = 2131689663;
    public static final int aboutSpecial3 = 2131689664;
    public static final int aboutSpecialContainer = 2131689661;
    public static final int aboutVersion = 2131689660;
    public static final int action0 = 2131689675;
    public static final int action_bar = 2131689551;
    public static final int action_bar_activity_content = 2131689472;
    public static final int action_bar_container = 2131689550;
    public static final int action_bar_root = 2131689546;
    public static final int action_bar_spinner = 2131689473;
    public static final int action_bar_subtitle = 2131689520;
    public static final int action_bar_title = 2131689519;
    public static final int action_context_bar = 2131689552;
    public static final int action_divider = 2131689679;
    public static final int action_menu_divider = 2131689474;
    public static final int action_menu_presenter = 2131689475;
    public static final int action_mode_bar = 2131689548;
    public static final int action_mode_bar_stub = 2131689547;
    public static final int action_mode_close_button = 2131689521;
    public static final int activity_chooser_view_content = 2131689522;
    public static final int adView = 2131689572;
    public static final int adjust_height = 2131689507;
    public static final int adjust_width = 2131689508;
    public static final int alertTitle = 2131689534;
    public static final int always = 2131689501;
    public static final int auto = 2131689515;
    public static final int b0 = 2131689589;
    /**
     * ImageDetailFragment.onCreate looks this id up in the activity, casts the view to
     * LinearLayout and makes it visible when present. The view carrying this id must therefore be
     * a LinearLayout, or the cast throws ClassCastException.
     */
    public static final int b1 = 2131689571;
    /**
     * Handled the same way as b1 in ImageDetailFragment.onCreate: it is cast to LinearLayout and
     * made visible only if the activity's hierarchy contains it.
     */
    public static final int b2 = 2131689602;
    public static final int bDelete = 2131689604;
    public static final int bImageEffect = 2131689599;
    public static final int bSave = 2131689597;
    public static final int bSend = 2131689575;
    public static final int bWallpaper = 2131689574;
    public static final int beginning = 2131689504;
    /**
     * The arrow that slides bar b1 out and back in.
     */
    public static final int bhideButtonBar = 2131689603;
    public static final int buttonPanel = 2131689529;
    public static final int cancel_action = 2131689676;
    public static final int cardListView = 2131689655;
    public static final int checkbox = 2131689543;
    public static final int chronometer = 2131689682;
    public static final int collapseActionView = 2131689509;
    public static final int contentPanel = 2131689535;
    public static final int custom = 2131689541;
    public static final int customPanel = 2131689540;
    public static final int dark = 2131689516;
    public static final int decor_content_parent = 2131689549;
    public static final int default_activity_button = 2131689525;
    public static final int disableHome = 2131689489;
    public static final int edit_query = 2131689553;
    public static final int effect_black = 2131689610;
    public static final int effect_boost_1 = 2131689611;
    public static final int effect_boost_2 = 2131689612;
    public static final int effect_boost_3 = 2131689613;
    public static final int effect_brightness = 2131689614;
    public static final int effect_color_blue = 2131689615;
    public static final int effect_color_depth_32 = 2131689618;
    public static final int effect_color_depth_64 = 2131689619;
    public static final int effect_color_green = 2131689616;
    public static final int effect_color_red = 2131689617;
    public static final int effect_contrast = 2131689620;
    public static final int effect_emboss = 2131689621;
    public static final int effect_engrave = 2131689622;
    public static final int effect_flea = 2131689623;
    public static final int effect_gamma = 2131689624;
    public static final int effect_gaussian_blue = 2131689625;
    public static final int effect_grayscale = 2131689626;
    public static final int effect_hue = 2131689627;
    public static final int effect_invert = 2131689628;
    public static final int effect_main = 2131689608;
    public static final int effect_mean_remove = 2131689629;
    public static final int effect_round_corner = 2131689630;
    public static final int effect_saturation = 2131689631;
    public static final int effect_sepia = 2131689632;
    public static final int effect_sepia_blue = 2131689633;
    public static final int effect_sepia_green = 2131689634;
    public static final int effect_sheding_cyan = 2131689635;
    public static final int effect_sheding_green = 2131689636;
    public static final int effect_sheding_yellow = 2131689637;
    public static final int effect_smooth = 2131689638;
    public static final int effect_tint = 2131689639;
    public static final int end = 2131689505;
    public static final int end_padder = 2131689687;
    public static final int expand_activities_button = 2131689523;
    public static final int expanded_menu = 2131689542;
    public static final int fragment_container = 2131689601;
    public static final int frame_container = 2131689640;
    public static final int gpuimage = 2131689605;
    public static final int grid = 2131689653;
    public static final int home = 2131689476;
    public static final int homeAsUp = 2131689490;
    public static final int horizontalScrollView = 2131689609;
    public static final int iPromotedApp1 = 2131689645;
    public static final int iPromotedApp2 = 2131689646;
    public static final int iPromotedApp3 = 2131689647;
    public static final int iPromotedApp4 = 2131689648;
    public static final int iPromotedApp5 = 2131689649;
    public static final int iPromotedApp6 = 2131689650;
    public static final int iPromotedApp7 = 2131689651;
    public static final int iPromotedApp8 = 2131689652;
    public static final int icon = 2131689527;
    public static final int icon_only = 2131689512;
    public static final int ifRoom = 2131689510;
    /**
     * Shared by two layouts. The grid cell item_grid_image and the pager page item_pager_image
     * must both give their ImageView this id, since both adapters cast the lookup result to
     * ImageView and hand it to ImageLoader.
     */
    public static final int image = 2131689524;
    public static final int info = 2131689686;
    public static final int item_touch_helper_previous_elevation = 2131689477;
    public static final int libraryBottomContainer = 2131689672;
    public static final int libraryBottomDivider = 2131689671;
    public static final int libraryCreator = 2131689668;
    public static final int libraryDescription = 2131689670;
    public static final int libraryDescriptionDivider = 2131689669;
    public static final int libraryLicense = 2131689674;
    public static final int libraryName = 2131689667;
    public static final int libraryVersion = 2131689673;
    public static final int light = 2131689517;
    public static final int line1 = 2131689680;
    public static final int line3 = 2131689684;
    public static final int listMode = 2131689486;
    public static final int list_item = 2131689526;
    /**
     * ImagePagerAdapter finds each page's ProgressBar by this id. PagerImageLoadingListener then
     * shows and hides it, so a layout without it would fail at the first loading callback.
     */
    public static final int loading = 2131689657;
    public static final int media_actions = 2131689678;
    public static final int menu_about = 2131689694;
    public static final int menu_ayuda = 2131689693;
    public static final int menu_ayuda_detallada = 2131689692;
    public static final int menu_config = 2131689696;
    public static final int menu_masapp = 2131689689;
    public static final int menu_recomendar = 2131689691;
    public static final int menu_salir = 2131689695;
    public static final int menu_votar = 2131689690;
    public static final int middle = 2131689506;
    public static final int multiply = 2131689496;
    public static final int never = 2131689503;
    public static final int none = 2131689491;
    public static final int normal = 2131689487;
    /**
     * ImageDetailFragment finds this ViewPager in two places. onCreateView searches its own
     * inflated view, while getCurrentFilePath and deleteCurrentItem search through the activity.
     * The fr_image_pager view must therefore be attached to the activity's hierarchy whenever
     * those two methods run.
     */
    public static final int pager = 2131689654;
    public static final int parentPanel = 2131689531;
    /**
     * Grid cells find their ProgressBar by this id. GridImageLoadingListener and
     * GridImageProgressListener then write to it through the cached GridViewHolder.
     */
    public static final int progress = 2131689656;
    public static final int progress_circular = 2131689478;
    public static final int progress_horizontal = 2131689479;
    public static final int radio = 2131689545;
    public static final int rippleForegroundListenerView = 2131689480;
    public static final int screen = 2131689497;
    public static final int scrollIndicatorDown = 2131689539;
    public static final int scrollIndicatorUp = 2131689536;
    public static final int scrollView = 2131689537;
    public static final int search_badge = 2131689555;
    public static final int search_bar = 2131689554;
    public static final int search_button = 2131689556;
    public static final int search_close_btn = 2131689561;
    public static final int search_edit_frame = 2131689557;
    public static final int search_go_btn = 2131689563;
    public static final int search_mag_icon = 2131689558;
    public static final int search_plate = 2131689559;
    public static final int search_src_text = 2131689560;
    public static final int search_voice_btn = 2131689564;
    public static final int seekBar = 2131689607;
    public static final int select_dialog_listview = 2131689565;
    public static final int shortcut = 2131689544;
    public static final int showCustom = 2131689492;
    public static final int showHome = 2131689493;
    public static final int showTitle = 2131689494;
    public static final int showcase_button = 2131689481;
    public static final int showcase_sub_text = 2131689482;
    public static final int showcase_title_text = 2131689483;
    public static final int spacer = 2131689530;
    public static final int split_action_bar = 2131689484;
    public static final int src_atop = 2131689498;
    public static final int src_in = 2131689499;
    public static final int src_over = 2131689500;
    public static final int standard = 2131689513;
    public static final int status_bar_latest_event_content = 2131689677;
    public static final int submit_area = 2131689562;
    public static final int tFilter = 2131689606;
    public static final int tabMode = 2131689488;
    public static final int text = 2131689685;
    public static final int text2 = 2131689683;
    public static final int textSpacerNoButtons = 2131689538;
    public static final int text_content = 2131689688;
    public static final int time = 2131689681;
    public static final int title = 2131689528;
    public static final int title_template = 2131689533;
    public static final int toolbar = 2131689566;
    public static final int topPanel = 2131689532;
    public static final int up = 2131689485;
    public static final int useLogo = 2131689495;
    public static final int wide = 2131689514;
    public static final int withText = 2131689511;
    public static final int wrap_content = 2131689518;
}
