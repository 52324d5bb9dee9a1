package com.brametor.twentyfoursports.com.cy;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int zoom_prwti = 0x7f010021;
    }

    public static final class attr {
        private attr() {}

        public static int CustomChipChoiceStyle = 0x7f040000;
        public static int baseTextColor = 0x7f04004a;
        public static int baseTextSize = 0x7f04004b;
        public static int circle_color = 0x7f04009c;
        public static int circle_fill = 0x7f04009d;
        public static int circle_progress_color = 0x7f04009e;
        public static int circle_stroke_width = 0x7f04009f;
        public static int circle_x_radius = 0x7f0400a0;
        public static int circle_y_radius = 0x7f0400a1;
        public static int end_angle = 0x7f040119;
        public static int lock_enabled = 0x7f0401d1;
        public static int maintain_equal_circle = 0x7f0401d4;
        public static int max = 0x7f0401e9;
        public static int move_outside_circle = 0x7f0401f2;
        public static int pointer_alpha_ontouch = 0x7f040211;
        public static int pointer_color = 0x7f040212;
        public static int pointer_halo_border_width = 0x7f040213;
        public static int pointer_halo_color = 0x7f040214;
        public static int pointer_halo_color_ontouch = 0x7f040215;
        public static int pointer_halo_width = 0x7f040216;
        public static int pointer_radius = 0x7f040217;
        public static int progress = 0x7f040221;
        public static int start_angle = 0x7f04026a;
        public static int use_custom_radii = 0x7f0402f0;
    }

    public static final class bool {
        private bool() {}

        public static int isTablet = 0x7f050008;
    }

    public static final class color {
        private color() {}

        public static int article_list_text_grey = 0x7f06001d;
        public static int author_article = 0x7f06001e;
        public static int black = 0x7f060025;
        public static int blackAlpha = 0x7f060026;
        public static int blue_text = 0x7f060027;
        public static int chip_backgorund = 0x7f060039;
        public static int chip_bg_states = 0x7f06003a;
        public static int chip_text_states = 0x7f06003b;
        public static int circle_backgorund = 0x7f06003c;
        public static int colorAccent = 0x7f06003e;
        public static int colorPrimary = 0x7f06003f;
        public static int colorPrimaryDark = 0x7f060040;
        public static int content_ad = 0x7f06004c;
        public static int dark_grey = 0x7f06004f;
        public static int gray_1 = 0x7f060088;
        public static int gray_2 = 0x7f060089;
        public static int grey = 0x7f06008b;
        public static int light_gray_1 = 0x7f060091;
        public static int menu_divider_color = 0x7f0600af;
        public static int menu_section = 0x7f0600b1;
        public static int navbar_disabled_option = 0x7f0600e5;
        public static int overlay_white = 0x7f0600ea;
        public static int red = 0x7f0600f5;
        public static int search_view_background = 0x7f0600f9;
        public static int search_view_buttons = 0x7f0600fa;
        public static int splash_background = 0x7f060100;
        public static int white = 0x7f06010f;
        public static int whiteAlpha = 0x7f060110;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 0x7f07004f;
        public static int icon_team_height_outside = 0x7f0700bc;
        public static int icon_team_width_outside = 0x7f0700bd;
        public static int rankings_header = 0x7f070178;
        public static int rankings_row = 0x7f070179;
        public static int refresher_offset = 0x7f07017a;
        public static int refresher_offset_end = 0x7f07017b;
        public static int score_text_outside = 0x7f07017c;
        public static int team_text_outside = 0x7f070189;
    }

    public static final class drawable {
        private drawable() {}

        public static int bottom_nav_item_color_state = 0x7f08005f;
        public static int chip_background = 0x7f080068;
        public static int circle = 0x7f080069;
        public static int circle_background = 0x7f08006a;
        public static int corner_background = 0x7f08007e;
        public static int corner_background_2 = 0x7f08007f;
        public static int edit_text_box = 0x7f080087;
        public static int edit_text_box_section = 0x7f080088;
        public static int error_placeholder = 0x7f080089;
        public static int error_placeholder_old = 0x7f08008a;
        public static int gradient = 0x7f0800dc;
        public static int ic_24_logo = 0x7f0800dd;
        public static int ic_24_logo_blue = 0x7f0800de;
        public static int ic_arrow_back_white = 0x7f0800e0;
        public static int ic_arrow_right = 0x7f0800e1;
        public static int ic_article_favorite = 0x7f0800e2;
        public static int ic_ball = 0x7f0800e3;
        public static int ic_bar = 0x7f0800e4;
        public static int ic_book = 0x7f0800e5;
        public static int ic_bookmark = 0x7f0800e6;
        public static int ic_bookmark_full = 0x7f0800e7;
        public static int ic_chat = 0x7f0800e8;
        public static int ic_close = 0x7f0800ea;
        public static int ic_delivery = 0x7f0800eb;
        public static int ic_error_outline_white = 0x7f0800ec;
        public static int ic_filter = 0x7f0800ed;
        public static int ic_fonts = 0x7f0800ee;
        public static int ic_hamburger_white = 0x7f0800ef;
        public static int ic_home = 0x7f0800f1;
        public static int ic_kathimerini_cy_app = 0x7f0800f3;
        public static int ic_launcher_background = 0x7f0800f4;
        public static int ic_launcher_foreground = 0x7f0800f5;
        public static int ic_link = 0x7f0800f6;
        public static int ic_lock = 0x7f0800f7;
        public static int ic_logo_white_border = 0x7f0800f8;
        public static int ic_map = 0x7f0800f9;
        public static int ic_more = 0x7f0800fb;
        public static int ic_night = 0x7f080101;
        public static int ic_night_full = 0x7f080102;
        public static int ic_phone = 0x7f080104;
        public static int ic_play = 0x7f080105;
        public static int ic_play_white = 0x7f080106;
        public static int ic_pushbots_licon = 0x7f080107;
        public static int ic_radio_live_app = 0x7f080108;
        public static int ic_read_library_app = 0x7f080109;
        public static int ic_red_card = 0x7f08010a;
        public static int ic_restaurant = 0x7f08010b;
        public static int ic_search = 0x7f08010c;
        public static int ic_settings_white = 0x7f08010e;
        public static int ic_share = 0x7f08010f;
        public static int ic_slideshow_indicator_default = 0x7f080110;
        public static int ic_slideshow_indicator_selected = 0x7f080111;
        public static int ic_soccer = 0x7f080112;
        public static int ic_stat_onesignal_default = 0x7f080113;
        public static int ic_stat_pushbots_sicon = 0x7f080114;
        public static int ic_stop_white = 0x7f080115;
        public static int ic_swipe_gesture = 0x7f080116;
        public static int ic_tick = 0x7f080117;
        public static int ic_tick_black = 0x7f080118;
        public static int ic_tick_white = 0x7f080119;
        public static int ic_volume = 0x7f08011a;
        public static int ic_warning = 0x7f08011b;
        public static int ic_wiz_app = 0x7f08011c;
        public static int ic_yellow_card = 0x7f08011d;
        public static int ic_zoom = 0x7f08011e;
        public static int is_read_background = 0x7f08011f;
        public static int is_read_text_circle = 0x7f080120;
        public static int lambert_logo_splash = 0x7f080121;
        public static int lamberts = 0x7f080122;
        public static int memberofspp = 0x7f08012a;
        public static int play_button_background = 0x7f080142;
        public static int play_button_circle = 0x7f080143;
        public static int progress_view_bg = 0x7f080144;
        public static int radio_background = 0x7f080145;
        public static int radio_logo = 0x7f080146;
        public static int rectangle_border = 0x7f080148;
        public static int ring_drawable = 0x7f080149;
        public static int searchview_background = 0x7f08014b;
        public static int slideshow_selector_tab_indicator = 0x7f08014c;
        public static int splash_ad_image_default = 0x7f08014d;
        public static int spor_radio_notification = 0x7f08014e;
        public static int swipe_ad_image_default = 0x7f080150;
        public static int textview_border = 0x7f080152;
    }

    public static final class id {
        private id() {}

        public static int actionsButton = 0x7f0a003e;
        public static int actions_section = 0x7f0a003f;
        public static int actual_toolbar = 0x7f0a0041;
        public static int address = 0x7f0a0043;
        public static int author = 0x7f0a004a;
        public static int author_details = 0x7f0a004b;
        public static int author_image = 0x7f0a004c;
        public static int author_name = 0x7f0a004d;
        public static int author_section = 0x7f0a004e;
        public static int author_social_media = 0x7f0a004f;
        public static int awaySummaryRecyclerview = 0x7f0a0051;
        public static int away_team_image = 0x7f0a0052;
        public static int away_team_txt = 0x7f0a0053;
        public static int back_button = 0x7f0a0054;
        public static int background = 0x7f0a0055;
        public static int bigA = 0x7f0a0057;
        public static int breaking = 0x7f0a005b;
        public static int category = 0x7f0a0064;
        public static int chip_group = 0x7f0a006e;
        public static int city = 0x7f0a0070;
        public static int close = 0x7f0a0075;
        public static int comment = 0x7f0a0077;
        public static int comment_writer = 0x7f0a0078;
        public static int commentsNum = 0x7f0a0079;
        public static int competition = 0x7f0a007a;
        public static int container = 0x7f0a007c;
        public static int content = 0x7f0a007d;
        public static int contentAdText = 0x7f0a007e;
        public static int control_layout = 0x7f0a0080;
        public static int creator = 0x7f0a0082;
        public static int currentMinute = 0x7f0a0083;
        public static int data_section = 0x7f0a0088;
        public static int date = 0x7f0a0089;
        public static int date_section = 0x7f0a008b;
        public static int delivery = 0x7f0a008e;
        public static int description = 0x7f0a008f;
        public static int details = 0x7f0a0095;
        public static int details_actions = 0x7f0a0096;
        public static int distance = 0x7f0a0099;
        public static int divider = 0x7f0a009a;
        public static int done_button = 0x7f0a009b;
        public static int drawer_layout = 0x7f0a009c;
        public static int dummy_button = 0x7f0a009e;
        public static int dummy_view = 0x7f0a009f;
        public static int edit_subjects_button = 0x7f0a00a1;
        public static int errorIcon = 0x7f0a00a6;
        public static int errorIconGPS = 0x7f0a00a7;
        public static int errorView = 0x7f0a00a8;
        public static int errorViewFavoritesIcon = 0x7f0a00a9;
        public static int errorView_GPS = 0x7f0a00aa;
        public static int error_image = 0x7f0a00ab;
        public static int error_layout = 0x7f0a00ac;
        public static int error_text = 0x7f0a00ad;
        public static int event_description = 0x7f0a00ae;
        public static int event_image = 0x7f0a00af;
        public static int event_webview = 0x7f0a00b0;
        public static int favoriteButton = 0x7f0a00e6;
        public static int favorite_button = 0x7f0a00e7;
        public static int filter_button = 0x7f0a00ec;
        public static int filter_search_button = 0x7f0a00ed;
        public static int fontButton = 0x7f0a00f4;
        public static int fragment_container = 0x7f0a00f6;
        public static int full_screen_button = 0x7f0a00f7;
        public static int hamburger_button = 0x7f0a00fd;
        public static int headerbar = 0x7f0a00fe;
        public static int homeSummaryRecyclerview = 0x7f0a0102;
        public static int home_team_image = 0x7f0a0103;
        public static int home_team_txt = 0x7f0a0104;
        public static int image = 0x7f0a0109;
        public static int imageAd = 0x7f0a010a;
        public static int imageOverlay = 0x7f0a010b;
        public static int image_caption = 0x7f0a010c;
        public static int image_container = 0x7f0a010d;
        public static int image_section = 0x7f0a010e;
        public static int is_read_text = 0x7f0a0110;
        public static int kathimerini_cy_button = 0x7f0a0118;
        public static int kathimerini_cy_section = 0x7f0a0119;
        public static int lamberts_logo = 0x7f0a011b;
        public static int link_img = 0x7f0a0123;
        public static int list = 0x7f0a0124;
        public static int list_expandable_view = 0x7f0a0126;
        public static int list_recycler_view = 0x7f0a0128;
        public static int live_score = 0x7f0a0129;
        public static int live_score_icon = 0x7f0a012a;
        public static int live_score_layout = 0x7f0a012b;
        public static int live_scores_recyclerview = 0x7f0a012c;
        public static int logo = 0x7f0a012e;
        public static int main_section = 0x7f0a012f;
        public static int mapStr = 0x7f0a0130;
        public static int map_button = 0x7f0a0131;
        public static int media_button = 0x7f0a0134;
        public static int minsOfPlay = 0x7f0a013a;
        public static int moreButton = 0x7f0a0141;
        public static int more_section = 0x7f0a0142;
        public static int more_title = 0x7f0a0143;
        public static int name = 0x7f0a015a;
        public static int nav_header = 0x7f0a015b;
        public static int nav_list = 0x7f0a015c;
        public static int navigation_eksodos = 0x7f0a015d;
        public static int navigation_home = 0x7f0a015f;
        public static int navigation_menu = 0x7f0a0160;
        public static int navigation_rankings = 0x7f0a0161;
        public static int navigation_sporfm = 0x7f0a0162;
        public static int navigation_tv_guide = 0x7f0a0163;
        public static int near_me_button = 0x7f0a0164;
        public static int nestedScroll = 0x7f0a0165;
        public static int no_results_favorites = 0x7f0a0169;
        public static int no_results_layout = 0x7f0a016a;
        public static int order = 0x7f0a0173;
        public static int pager = 0x7f0a017a;
        public static int parentLayout = 0x7f0a017c;
        public static int phoneStr = 0x7f0a0181;
        public static int phone_button = 0x7f0a0182;
        public static int photo = 0x7f0a0183;
        public static int photo_section = 0x7f0a0184;
        public static int play_icon = 0x7f0a0186;
        public static int progress_view = 0x7f0a0189;
        public static int progress_view_section = 0x7f0a018a;
        public static int radio_live_button = 0x7f0a018c;
        public static int radio_live_section = 0x7f0a018d;
        public static int radio_logo = 0x7f0a018e;
        public static int rating = 0x7f0a018f;
        public static int read_library_button = 0x7f0a0190;
        public static int read_library_section = 0x7f0a0191;
        public static int recyclerView = 0x7f0a0192;
        public static int related_text = 0x7f0a0193;
        public static int score_section = 0x7f0a019e;
        public static int score_txt = 0x7f0a019f;
        public static int searchButton = 0x7f0a01a6;
        public static int searchView = 0x7f0a01a7;
        public static int search_button = 0x7f0a01af;
        public static int search_section = 0x7f0a01b7;
        public static int search_view = 0x7f0a01ba;
        public static int section_name = 0x7f0a01bc;
        public static int seek_bar = 0x7f0a01bd;
        public static int settings_button = 0x7f0a01c0;
        public static int shareStr = 0x7f0a01c2;
        public static int share_button = 0x7f0a01c3;
        public static int slideshow_page = 0x7f0a01cc;
        public static int sliding_tabs = 0x7f0a01cd;
        public static int smallA = 0x7f0a01ce;
        public static int spp = 0x7f0a01d7;
        public static int subjects_section = 0x7f0a01df;
        public static int subtitle = 0x7f0a01e2;
        public static int swipeRefresh = 0x7f0a01e6;
        public static int tab_layout = 0x7f0a01e8;
        public static int table = 0x7f0a01e9;
        public static int tabs = 0x7f0a01ea;
        public static int tabs_section = 0x7f0a01eb;
        public static int tags = 0x7f0a01f9;
        public static int teams = 0x7f0a01fa;
        public static int text = 0x7f0a01ff;
        public static int themeButton = 0x7f0a020e;
        public static int title = 0x7f0a0210;
        public static int toolbar = 0x7f0a0213;
        public static int tv = 0x7f0a021c;
        public static int viewpager = 0x7f0a0225;
        public static int webView = 0x7f0a0227;
        public static int webviewAd = 0x7f0a0228;
        public static int which_half = 0x7f0a022a;
        public static int wiz_button = 0x7f0a022e;
        public static int wiz_section = 0x7f0a022f;
    }

    public static final class layout {
        private layout() {}

        public static int activity_ad = 0x7f0d001d;
        public static int activity_articles_list = 0x7f0d001e;
        public static int activity_details_swipe = 0x7f0d001f;
        public static int activity_favorites = 0x7f0d0020;
        public static int activity_filter = 0x7f0d0021;
        public static int activity_fullscreen_photo = 0x7f0d0022;
        public static int activity_home = 0x7f0d0023;
        public static int activity_match_center = 0x7f0d0024;
        public static int activity_other_apps_settings = 0x7f0d0025;
        public static int activity_player = 0x7f0d0026;
        public static int activity_settings = 0x7f0d0027;
        public static int activity_splash = 0x7f0d0028;
        public static int author_article_cell = 0x7f0d0029;
        public static int banner_ad_300x500_cell = 0x7f0d002a;
        public static int banner_ad_750x175_cell = 0x7f0d002b;
        public static int cell_menu_category = 0x7f0d002e;
        public static int cell_menu_section = 0x7f0d002f;
        public static int cell_menu_title = 0x7f0d0030;
        public static int content_ad_cell = 0x7f0d0031;
        public static int details_article_title_cell = 0x7f0d0042;
        public static int details_author_cell = 0x7f0d0043;
        public static int details_chips_cell = 0x7f0d0044;
        public static int details_comment_cell = 0x7f0d0045;
        public static int details_image_caption_cell = 0x7f0d0046;
        public static int details_image_cell = 0x7f0d0047;
        public static int details_main_content_cell = 0x7f0d0048;
        public static int details_section_name_cell = 0x7f0d0049;
        public static int details_subtitle_cell = 0x7f0d004a;
        public static int dialog_font_size = 0x7f0d004b;
        public static int dialog_hamburger_information = 0x7f0d004c;
        public static int eksodos_cell = 0x7f0d004d;
        public static int empty_cell = 0x7f0d004e;
        public static int fragment_big_ad = 0x7f0d005b;
        public static int fragment_details = 0x7f0d005c;
        public static int fragment_eksodos = 0x7f0d005d;
        public static int fragment_favorites = 0x7f0d005e;
        public static int fragment_home = 0x7f0d005f;
        public static int fragment_news = 0x7f0d0060;
        public static int fragment_photo = 0x7f0d0061;
        public static int fragment_radio = 0x7f0d0062;
        public static int fragment_rankings = 0x7f0d0063;
        public static int fragment_slideshow_article = 0x7f0d0064;
        public static int fragment_subjects = 0x7f0d0065;
        public static int fragment_tab_media = 0x7f0d0066;
        public static int fragment_tvguide = 0x7f0d0067;
        public static int fragment_video = 0x7f0d0068;
        public static int item_actions_bottom_popup = 0x7f0d0069;
        public static int keywords_cell = 0x7f0d006a;
        public static int live_score_away_summary_details_cell = 0x7f0d006c;
        public static int live_score_event_cell = 0x7f0d006d;
        public static int live_score_expandable_content_cell = 0x7f0d006e;
        public static int live_score_expandable_header_cell = 0x7f0d006f;
        public static int live_score_home_summary_details_cell = 0x7f0d0070;
        public static int live_score_summary_cell = 0x7f0d0071;
        public static int main_article_cell = 0x7f0d0072;
        public static int navigation_drawer = 0x7f0d008f;
        public static int phone_row = 0x7f0d00a1;
        public static int phones_bottom_popup = 0x7f0d00a2;
        public static int photo_cell = 0x7f0d00a3;
        public static int related_article_cell = 0x7f0d00a4;
        public static int score_cell = 0x7f0d00a5;
        public static int show_cell = 0x7f0d00ac;
        public static int simple_article_cell = 0x7f0d00ad;
        public static int slideshow_article_cell = 0x7f0d00ae;
        public static int title_cell = 0x7f0d00be;
        public static int toolbar_back = 0x7f0d00bf;
        public static int toolbar_details = 0x7f0d00c0;
        public static int toolbar_eksodos = 0x7f0d00c1;
        public static int toolbar_filter = 0x7f0d00c2;
        public static int toolbar_only_title = 0x7f0d00c3;
        public static int toolbar_search = 0x7f0d00c4;
        public static int toolbar_title = 0x7f0d00c5;
        public static int toolbar_tvguide = 0x7f0d00c6;
        public static int tvguide_cell = 0x7f0d00c7;
        public static int video_ad_cell = 0x7f0d00c8;
        public static int video_cell = 0x7f0d00c9;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_navigation_menu = 0x7f0e0000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
    }

    public static final class string {
        private string() {}

        public static int accept = 0x7f12001b;
        public static int added_to_favorites = 0x7f12001c;
        public static int adstore_advertisement = 0x7f12001d;
        public static int agwnistiki = 0x7f12001e;
        public static int app_name = 0x7f120020;
        public static int april = 0x7f120022;
        public static int august = 0x7f120023;
        public static int becoming_noisy_key = 0x7f120024;
        public static int bottom_nav_eksodos = 0x7f120025;
        public static int bottom_nav_home = 0x7f120026;
        public static int bottom_nav_rankings = 0x7f120027;
        public static int bottom_nav_sporfm = 0x7f120028;
        public static int bottom_nav_tv_guide = 0x7f120029;
        public static int breaking = 0x7f12002b;
        public static int by_wiz_guide = 0x7f12002c;
        public static int cancel = 0x7f12002d;
        public static int cancellation = 0x7f12002e;
        public static int change_font_size = 0x7f12002f;
        public static int choose_subjects_subtitle = 0x7f120034;
        public static int choose_subjects_title = 0x7f120035;
        public static int com_crashlytics_android_build_id = 0x7f120037;
        public static int comments_section_title = 0x7f120038;
        public static int content_ad = 0x7f12004b;
        public static int december = 0x7f12004d;
        public static int default_web_client_id = 0x7f12004e;
        public static int denied_foreground_service_msg = 0x7f12004f;
        public static int denied_location_msg = 0x7f120050;
        public static int denied_storage_msg = 0x7f120051;
        public static int done = 0x7f120052;
        public static int double_back_to_exit_message = 0x7f120053;
        public static int drawer_close = 0x7f120054;
        public static int drawer_open = 0x7f120055;
        public static int edit = 0x7f120056;
        public static int efimerevonta = 0x7f120057;
        public static int enable_gps = 0x7f120058;
        public static int enable_gps_msg = 0x7f120059;
        public static int enable_gps_title = 0x7f12005a;
        public static int error_player = 0x7f12005c;
        public static int favorites = 0x7f120098;
        public static int february = 0x7f12009a;
        public static int filter = 0x7f12009b;
        public static int filter_area = 0x7f12009c;
        public static int filter_food = 0x7f12009d;
        public static int filter_place = 0x7f12009e;
        public static int firebase_database_url = 0x7f12009f;
        public static int friday = 0x7f1200a0;
        public static int fwtografimata = 0x7f1200a1;
        public static int gcm_defaultSenderId = 0x7f1200a2;
        public static int google_api_key = 0x7f1200a3;
        public static int google_app_id = 0x7f1200a4;
        public static int google_crash_reporting_api_key = 0x7f1200a5;
        public static int google_storage_bucket = 0x7f1200a6;
        public static int half = 0x7f1200a7;
        public static int home_tab_auto_title = 0x7f1200a9;
        public static int home_tab_beautiful_people_title = 0x7f1200aa;
        public static int home_tab_eidiseis_mou_title = 0x7f1200ab;
        public static int home_tab_hotspot_title = 0x7f1200ac;
        public static int home_tab_kiries_title = 0x7f1200ad;
        public static int home_tab_news_title = 0x7f1200ae;
        public static int home_tab_sports_title = 0x7f1200af;
        public static int home_tab_tech_title = 0x7f1200b0;
        public static int january = 0x7f1200b3;
        public static int july = 0x7f1200b4;
        public static int june = 0x7f1200b5;
        public static int kilometers = 0x7f1200b6;
        public static int latest_articles_title = 0x7f1200b7;
        public static int live_score = 0x7f1200b8;
        public static int map = 0x7f1200bd;
        public static int march = 0x7f1200be;
        public static int match_center = 0x7f1200bf;
        public static int may = 0x7f1200c2;
        public static int menu = 0x7f1200c3;
        public static int menu_name_section_live = 0x7f1200c4;
        public static int meters = 0x7f1200c5;
        public static int minimum_version_android = 0x7f1200c6;
        public static int minutes = 0x7f1200c7;
        public static int monday = 0x7f1200c8;
        public static int more = 0x7f1200c9;
        public static int name = 0x7f1200ed;
        public static int near_me = 0x7f1200ee;
        public static int no_favorite_article_message = 0x7f1200ef;
        public static int no_results_message = 0x7f1200f0;
        public static int notification_dialog_message = 0x7f1200f1;
        public static int notification_dialog_title = 0x7f1200f2;
        public static int november = 0x7f1200f5;
        public static int october = 0x7f1200f6;
        public static int offline_mode_message = 0x7f1200f7;
        public static int ok = 0x7f1200f8;
        public static int ola = 0x7f1200f9;
        public static int other_articles_title = 0x7f1200fa;
        public static int other_articles_title_eidiseis_mou = 0x7f1200fb;
        public static int other_articles_title_kiries = 0x7f1200fc;
        public static int phone = 0x7f120105;
        public static int player_error_key = 0x7f120106;
        public static int points = 0x7f120107;
        public static int position = 0x7f120108;
        public static int project_id = 0x7f120109;
        public static int read = 0x7f12010a;
        public static int removed_from_favorites = 0x7f12010b;
        public static int saturday = 0x7f12010c;
        public static int search = 0x7f12010d;
        public static int september = 0x7f12010f;
        public static int settings = 0x7f120110;
        public static int settings_breaking_news_notifications_title = 0x7f120111;
        public static int settings_contact_us_title = 0x7f120112;
        public static int settings_eidiseis_mou_title = 0x7f120113;
        public static int settings_livescore_notifications_title = 0x7f120114;
        public static int settings_news_notifications_title = 0x7f120115;
        public static int settings_notifications_title = 0x7f120116;
        public static int settings_other_apps_kathimerini_cy = 0x7f120117;
        public static int settings_other_apps_radio_live = 0x7f120118;
        public static int settings_other_apps_read_library = 0x7f120119;
        public static int settings_other_apps_title = 0x7f12011a;
        public static int settings_other_apps_wiz = 0x7f12011b;
        public static int settings_others_title = 0x7f12011c;
        public static int settings_sporfm_notifications_title = 0x7f12011d;
        public static int settings_sports_notifications_title = 0x7f12011e;
        public static int settings_terms_and_conditions_title = 0x7f12011f;
        public static int share = 0x7f120120;
        public static int splash_event_key = 0x7f120121;
        public static int splash_event_name = 0x7f120122;
        public static int success = 0x7f120124;
        public static int sunday = 0x7f120125;
        public static int swipe_ad_event_key = 0x7f120126;
        public static int swipe_ad_event_name = 0x7f120127;
        public static int swipe_to_continue = 0x7f120128;
        public static int team = 0x7f120129;
        public static int teleftaia_enimerwsi = 0x7f12012a;
        public static int thursday = 0x7f12012b;
        public static int today = 0x7f12012c;
        public static int toolbar_sporfm_str = 0x7f12012d;
        public static int tuesday = 0x7f12012e;
        public static int unavailable_mode_message = 0x7f12012f;
        public static int unavailable_mode_submessage = 0x7f120130;
        public static int unavailable_mode_submessage_gps = 0x7f120131;
        public static int update_is_available = 0x7f120132;
        public static int video_title = 0x7f120133;
        public static int wednesday = 0x7f120134;
        public static int yesterday = 0x7f120135;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f130008;
        public static int BottomNavigationView = 0x7f1300e1;
        public static int BottomNavigationView_Active = 0x7f1300e2;
        public static int MyAlertDialogStyle = 0x7f130112;
        public static int MyCustomChipChoice = 0x7f130113;
        public static int SecondaryTheme = 0x7f130133;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] CircularSeekBar = {
            0x7f04009c, 0x7f04009d, 0x7f04009e, 0x7f04009f,
            0x7f0400a0, 0x7f0400a1, 0x7f040119, 0x7f0401d1,
            0x7f0401d4, 0x7f0401e9, 0x7f0401f2, 0x7f040211,
            0x7f040212, 0x7f040213, 0x7f040214, 0x7f040215,
            0x7f040216, 0x7f040217, 0x7f040221, 0x7f04026a,
            0x7f0402f0
        };
        public static int CircularSeekBar_circle_color = 0x00000000;
        public static int CircularSeekBar_circle_fill = 0x00000001;
        public static int CircularSeekBar_circle_progress_color = 0x00000002;
        public static int CircularSeekBar_circle_stroke_width = 0x00000003;
        public static int CircularSeekBar_circle_x_radius = 0x00000004;
        public static int CircularSeekBar_circle_y_radius = 0x00000005;
        public static int CircularSeekBar_end_angle = 0x00000006;
        public static int CircularSeekBar_lock_enabled = 0x00000007;
        public static int CircularSeekBar_maintain_equal_circle = 0x00000008;
        public static int CircularSeekBar_max = 0x00000009;
        public static int CircularSeekBar_move_outside_circle = 0x0000000a;
        public static int CircularSeekBar_pointer_alpha_ontouch = 0x0000000b;
        public static int CircularSeekBar_pointer_color = 0x0000000c;
        public static int CircularSeekBar_pointer_halo_border_width = 0x0000000d;
        public static int CircularSeekBar_pointer_halo_color = 0x0000000e;
        public static int CircularSeekBar_pointer_halo_color_ontouch = 0x0000000f;
        public static int CircularSeekBar_pointer_halo_width = 0x00000010;
        public static int CircularSeekBar_pointer_radius = 0x00000011;
        public static int CircularSeekBar_progress = 0x00000012;
        public static int CircularSeekBar_start_angle = 0x00000013;
        public static int CircularSeekBar_use_custom_radii = 0x00000014;
        public static int[] DetailsTextView = {
            0x7f04004a, 0x7f04004b
        };
        public static int DetailsTextView_baseTextColor = 0x00000000;
        public static int DetailsTextView_baseTextSize = 0x00000001;
    }

    public static final class xml {
        private xml() {}

        public static int preferences = 0x7f150001;
        public static int remote_config_defaults = 0x7f150002;
    }
}
