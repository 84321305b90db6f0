package com.zenrolio.foundation.advertising.inhouse;

public final class R {

    public static final class anim {
        public static final int in_house_fade_in = 2130771980;
        public static final int rating_anim_hide_slide_down = 2130771981;
        public static final int rating_anim_show_slide_up = 2130771982;
    }

    public static final class attr {
        public static final int buttonSize = 2130837570;
        public static final int circleCrop = 2130837577;
        public static final int colorScheme = 2130837592;
        public static final int font = 2130837627;
        public static final int fontProviderAuthority = 2130837629;
        public static final int fontProviderCerts = 2130837630;
        public static final int fontProviderFetchStrategy = 2130837631;
        public static final int fontProviderFetchTimeout = 2130837632;
        public static final int fontProviderPackage = 2130837633;
        public static final int fontProviderQuery = 2130837634;
        public static final int fontStyle = 2130837635;
        public static final int fontWeight = 2130837636;
        public static final int imageAspectRatio = 2130837647;
        public static final int imageAspectRatioAdjust = 2130837648;
        public static final int ratingActivityButtonStyle = 2130837703;
        public static final int ratingActivityTextStyle = 2130837704;
        public static final int scopeUris = 2130837711;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130968614;
        public static final int common_google_signin_btn_text_dark_default = 2130968615;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968616;
        public static final int common_google_signin_btn_text_dark_focused = 2130968617;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968618;
        public static final int common_google_signin_btn_text_light = 2130968619;
        public static final int common_google_signin_btn_text_light_default = 2130968620;
        public static final int common_google_signin_btn_text_light_disabled = 2130968621;
        public static final int common_google_signin_btn_text_light_focused = 2130968622;
        public static final int common_google_signin_btn_text_light_pressed = 2130968623;
        public static final int common_google_signin_btn_tint = 2130968624;
        public static final int in_house_blue_text_color = 2130968634;
        public static final int in_house_flashlight_background_color = 2130968635;
        public static final int in_house_gray_background_color = 2130968636;
        public static final int in_house_inapp_calcplus_background = 2130968637;
        public static final int in_house_inapp_calcplus_button_background = 2130968638;
        public static final int in_house_inapp_calcu_background = 2130968639;
        public static final int in_house_inapp_calcu_button_background = 2130968640;
        public static final int in_house_inapp_fraction_background = 2130968641;
        public static final int in_house_inapp_fraction_button_background = 2130968642;
        public static final int in_house_inapp_mirror_background = 2130968643;
        public static final int in_house_inapp_mirror_button_background = 2130968644;
        public static final int in_house_inapp_period_button_background = 2130968645;
        public static final int in_house_inapp_upgrade_text_color = 2130968646;
        public static final int in_house_mirror_text_color = 2130968647;
        public static final int in_house_period_background_color = 2130968648;
        public static final int in_house_period_text_color = 2130968649;
        public static final int in_house_white_text_color = 2130968650;
        public static final int notification_action_color_filter = 2130968668;
        public static final int notification_icon_bg_color = 2130968669;
        public static final int notification_material_background_media_default_color = 2130968670;
        public static final int primary_text_default_material_dark = 2130968675;
        public static final int privacy_link = 2130968679;
        public static final int rating_black444 = 2130968680;
        public static final int rating_gray666 = 2130968681;
        public static final int rating_whitebbb = 2130968682;
        public static final int rating_whiteddd = 2130968683;
        public static final int ripple_material_light = 2130968685;
        public static final int secondary_text_default_material_dark = 2130968686;
        public static final int secondary_text_default_material_light = 2130968687;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034187;
        public static final int compat_button_inset_vertical_material = 2131034188;
        public static final int compat_button_padding_horizontal_material = 2131034189;
        public static final int compat_button_padding_vertical_material = 2131034190;
        public static final int compat_control_corner_material = 2131034191;
        public static final int in_house_app_upgrade_text_padding = 2131034204;
        public static final int max_text_size = 2131034208;
        public static final int notification_action_icon_size = 2131034230;
        public static final int notification_action_text_size = 2131034231;
        public static final int notification_big_circle_margin = 2131034232;
        public static final int notification_content_margin_start = 2131034233;
        public static final int notification_large_icon_height = 2131034234;
        public static final int notification_large_icon_width = 2131034235;
        public static final int notification_main_column_padding_top = 2131034236;
        public static final int notification_media_narrow_margin = 2131034237;
        public static final int notification_right_icon_size = 2131034238;
        public static final int notification_right_side_padding_top = 2131034239;
        public static final int notification_small_icon_background_padding = 2131034240;
        public static final int notification_small_icon_size_as_large = 2131034241;
        public static final int notification_subtext_size = 2131034242;
        public static final int notification_top_pad = 2131034243;
        public static final int notification_top_pad_large_text = 2131034244;
        public static final int rating_default_text_size = 2131034245;
    }

    public static final class drawable {
        public static final int close_button = 2131099740;
        public static final int common_full_open_on_phone = 2131099741;
        public static final int common_google_signin_btn_icon_dark = 2131099742;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099743;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099744;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099745;
        public static final int common_google_signin_btn_icon_disabled = 2131099746;
        public static final int common_google_signin_btn_icon_light = 2131099747;
        public static final int common_google_signin_btn_icon_light_focused = 2131099748;
        public static final int common_google_signin_btn_icon_light_normal = 2131099749;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099750;
        public static final int common_google_signin_btn_text_dark = 2131099751;
        public static final int common_google_signin_btn_text_dark_focused = 2131099752;
        public static final int common_google_signin_btn_text_dark_normal = 2131099753;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099754;
        public static final int common_google_signin_btn_text_disabled = 2131099755;
        public static final int common_google_signin_btn_text_light = 2131099756;
        public static final int common_google_signin_btn_text_light_focused = 2131099757;
        public static final int common_google_signin_btn_text_light_normal = 2131099758;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099759;
        public static final int googleg_disabled_color_18 = 2131099766;
        public static final int googleg_standard_color_18 = 2131099767;
        public static final int ic_privacy_shield = 2131099773;
        public static final int in_house_calc_plus_bg = 2131099776;
        public static final int in_house_calc_plus_icon = 2131099777;
        public static final int in_house_calcplus_icon = 2131099778;
        public static final int in_house_calcplus_left = 2131099779;
        public static final int in_house_calcu_bg = 2131099780;
        public static final int in_house_calcu_icon = 2131099781;
        public static final int in_house_calcu_left = 2131099782;
        public static final int in_house_currency_bg = 2131099783;
        public static final int in_house_currency_icon = 2131099784;
        public static final int in_house_currency_left = 2131099785;
        public static final int in_house_flashlight_left = 2131099786;
        public static final int in_house_fraction_icon = 2131099787;
        public static final int in_house_fraction_left = 2131099788;
        public static final int in_house_mirror_icon = 2131099789;
        public static final int in_house_mirror_left = 2131099790;
        public static final int in_house_period_ad_background = 2131099791;
        public static final int in_house_period_ad_background_drawable = 2131099792;
        public static final int in_house_period_icon = 2131099793;
        public static final int in_house_period_left = 2131099794;
        public static final int in_house_star_black = 2131099795;
        public static final int in_house_star_half = 2131099796;
        public static final int in_house_star_white = 2131099797;
        public static final int install_background = 2131099798;
        public static final int notification_action_background = 2131099816;
        public static final int notification_bg = 2131099817;
        public static final int notification_bg_low = 2131099818;
        public static final int notification_bg_low_normal = 2131099819;
        public static final int notification_bg_low_pressed = 2131099820;
        public static final int notification_bg_normal = 2131099821;
        public static final int notification_bg_normal_pressed = 2131099822;
        public static final int notification_icon_background = 2131099823;
        public static final int notification_template_icon_bg = 2131099824;
        public static final int notification_template_icon_low_bg = 2131099825;
        public static final int notification_tile_bg = 2131099826;
        public static final int notify_panel_notification_icon_bg = 2131099827;
        public static final int performance_toast_green = 2131099828;
        public static final int performance_toast_red = 2131099829;
        public static final int rating_gradient_e_d = 2131099830;
        public static final int rating_list_divider = 2131099831;
        public static final int rating_menu_shadow_up = 2131099832;
    }

    public static final class id {
        public static final int action0 = 2131165190;
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int adjust_height = 2131165225;
        public static final int adjust_width = 2131165226;
        public static final int application_background = 2131165230;
        public static final int application_icon = 2131165231;
        public static final int application_name = 2131165232;
        public static final int async = 2131165233;
        public static final int auto = 2131165234;
        public static final int blocking = 2131165237;
        public static final int cancel_action = 2131165242;
        public static final int chronometer = 2131165244;
        public static final int close_button = 2131165245;
        public static final int company_name = 2131165247;
        public static final int dark = 2131165253;
        public static final int end_padder = 2131165259;
        public static final int forever = 2131165269;
        public static final int icon = 2131165272;
        public static final int icon_group = 2131165273;
        public static final int icon_only = 2131165274;
        public static final int in_house_app_icon = 2131165277;
        public static final int in_house_app_name = 2131165278;
        public static final int in_house_app_upgrade_text = 2131165279;
        public static final int in_house_background = 2131165280;
        public static final int in_house_install_view = 2131165281;
        public static final int in_house_left_image = 2131165282;
        public static final int in_house_rating_1 = 2131165283;
        public static final int in_house_rating_2 = 2131165284;
        public static final int in_house_rating_3 = 2131165285;
        public static final int in_house_rating_4 = 2131165286;
        public static final int in_house_rating_5 = 2131165287;
        public static final int in_house_upgrade_button = 2131165288;
        public static final int info = 2131165289;
        public static final int install_text = 2131165291;
        public static final int italic = 2131165292;
        public static final int light = 2131165294;
        public static final int line1 = 2131165295;
        public static final int line3 = 2131165296;
        public static final int media_actions = 2131165299;
        public static final int none = 2131165312;
        public static final int normal = 2131165313;
        public static final int notification_background = 2131165314;
        public static final int notification_main_column = 2131165315;
        public static final int notification_main_column_container = 2131165316;
        public static final int privacy_policy_link = 2131165320;
        public static final int privacy_policy_title = 2131165321;
        public static final int rating_btn_rating_feedback = 2131165325;
        public static final int rating_btn_rating_no = 2131165326;
        public static final int rating_btn_rating_yes = 2131165327;
        public static final int rating_layout_hollow_space = 2131165328;
        public static final int rating_main_popup_content = 2131165329;
        public static final int rating_text_rating_prompt = 2131165330;
        public static final int right_icon = 2131165332;
        public static final int right_side = 2131165333;
        public static final int standard = 2131165359;
        public static final int status_bar_latest_event_content = 2131165360;
        public static final int text = 2131165366;
        public static final int text2 = 2131165367;
        public static final int time = 2131165370;
        public static final int title = 2131165372;
        public static final int wide = 2131165382;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230722;
        public static final int feedback_layout_list_content_weight = 2131230724;
        public static final int feedback_layout_list_title_weight = 2131230725;
        public static final int feedback_layout_top_space_weight_land = 2131230726;
        public static final int feedback_layout_top_space_weight_port = 2131230727;
        public static final int feedback_layout_weight_land = 2131230728;
        public static final int feedback_layout_weight_port = 2131230729;
        public static final int google_play_services_version = 2131230730;
        public static final int rating_layout_list_content_weight = 2131230731;
        public static final int rating_layout_list_title_weight = 2131230732;
        public static final int rating_layout_top_space_weight_land = 2131230733;
        public static final int rating_layout_top_space_weight_port = 2131230734;
        public static final int rating_layout_weight_land = 2131230735;
        public static final int rating_layout_weight_port = 2131230736;
        public static final int status_bar_notification_info_maxnum = 2131230737;
    }

    public static final class layout {
        public static final int activity_rating = 2131296283;
        public static final int in_house_banner_layout = 2131296288;
        public static final int in_house_upgrade_layout = 2131296289;
        public static final int inhouse_interstitial_activity = 2131296291;
        public static final int notification_action = 2131296293;
        public static final int notification_action_tombstone = 2131296294;
        public static final int notification_media_action = 2131296295;
        public static final int notification_media_cancel_action = 2131296296;
        public static final int notification_template_big_media = 2131296297;
        public static final int notification_template_big_media_custom = 2131296298;
        public static final int notification_template_big_media_narrow = 2131296299;
        public static final int notification_template_big_media_narrow_custom = 2131296300;
        public static final int notification_template_custom_big = 2131296301;
        public static final int notification_template_icon_group = 2131296302;
        public static final int notification_template_lines_media = 2131296303;
        public static final int notification_template_media = 2131296304;
        public static final int notification_template_media_custom = 2131296305;
        public static final int notification_template_part_chronometer = 2131296306;
        public static final int notification_template_part_time = 2131296307;
        public static final int privacy_policy_dialog = 2131296308;
    }

    public static final class raw {
        public static final int ads_gtm_t8rhmz_v46 = 2131427328;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131492896;
        public static final int common_google_play_services_enable_text = 2131492897;
        public static final int common_google_play_services_enable_title = 2131492898;
        public static final int common_google_play_services_install_button = 2131492899;
        public static final int common_google_play_services_install_text = 2131492900;
        public static final int common_google_play_services_install_title = 2131492901;
        public static final int common_google_play_services_notification_channel_name = 2131492902;
        public static final int common_google_play_services_notification_ticker = 2131492903;
        public static final int common_google_play_services_unknown_issue = 2131492904;
        public static final int common_google_play_services_unsupported_text = 2131492905;
        public static final int common_google_play_services_update_button = 2131492906;
        public static final int common_google_play_services_update_text = 2131492907;
        public static final int common_google_play_services_update_title = 2131492908;
        public static final int common_google_play_services_updating_text = 2131492909;
        public static final int common_google_play_services_wear_update_text = 2131492910;
        public static final int common_open_on_phone = 2131492911;
        public static final int common_signin_button_text = 2131492912;
        public static final int common_signin_button_text_long = 2131492913;
        public static final int cross_promotion_calcplus = 2131492914;
        public static final int cross_promotion_currency = 2131492915;
        public static final int cross_promotion_flashlight = 2131492916;
        public static final int cross_promotion_fraction = 2131492917;
        public static final int feedback_intent_email_subject_app_feedback = 2131492930;
        public static final int feedback_intent_email_subject_app_problem = 2131492931;
        public static final int feedback_intent_email_subject_app_suggestion = 2131492932;
        public static final int grant_permission_title = 2131492939;
        public static final int in_house_calcu = 2131492940;
        public static final int in_house_converter = 2131492941;
        public static final int in_house_zenrolio_llc = 2131492942;
        public static final int in_house_free = 2131492943;
        public static final int in_house_install_text = 2131492944;
        public static final int in_house_mirror = 2131492945;
        public static final int in_house_period = 2131492946;
        public static final int localization_about = 2131492948;
        public static final int localization_get_support = 2131492949;
        public static final int localization_more_apps = 2131492950;
        public static final int localization_quick_launch = 2131492951;
        public static final int localization_rate_app = 2131492952;
        public static final int localization_send_feedback = 2131492953;
        public static final int localization_settings = 2131492954;
        public static final int localization_share = 2131492955;
        public static final int localization_sound = 2131492956;
        public static final int localization_upgrade = 2131492957;
        public static final int localization_upgrade_ad_description = 2131492958;
        public static final int localization_upgrade_ad_free = 2131492959;
        public static final int localization_version = 2131492960;
        public static final int localization_vibrate = 2131492961;
        public static final int negative_rate_message = 2131492963;
        public static final int negative_rate_no_btn_text = 2131492964;
        public static final int negative_rate_ok_btn_text = 2131492965;
        public static final int positive_rate_message = 2131492966;
        public static final int positive_rate_no_btn_text = 2131492967;
        public static final int positive_rate_ok_btn_text = 2131492968;
        public static final int privacy_dialog_accept = 2131492969;
        public static final int privacy_dialog_exit = 2131492970;
        public static final int privacy_dialog_link = 2131492971;
        public static final int privacy_dialog_message1 = 2131492972;
        public static final int privacy_dialog_message2 = 2131492973;
        public static final int privacy_dialog_title = 2131492974;
        public static final int rating_dialog_message = 2131492976;
        public static final int rating_negative_btn_text = 2131492977;
        public static final int rating_positive_btn_text = 2131492978;
        public static final int status_bar_notification_info_overflow = 2131492987;
    }

    public static final class style {
        public static final int DefaultRatingActivityStyle = 2131558566;
        public static final int InHouseInterstitialActivityStyle = 2131558572;
        public static final int PrivacyDialogMessage = 2131558587;
        public static final int RatingActivityStyle = 2131558588;
        public static final int TextAppearance_Compat_Notification = 2131558651;
        public static final int TextAppearance_Compat_Notification_Info = 2131558652;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558653;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558654;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558655;
        public static final int TextAppearance_Compat_Notification_Media = 2131558656;
        public static final int TextAppearance_Compat_Notification_Time = 2131558657;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558658;
        public static final int TextAppearance_Compat_Notification_Title = 2131558659;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558660;
        public static final int Widget_Compat_NotificationActionContainer = 2131558766;
        public static final int Widget_Compat_NotificationActionText = 2131558767;
        public static final int ratingActivityDefaultButtonStyle = 2131558768;
        public static final int ratingActivityDefaultTextStyle = 2131558769;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, R.attr.font,
                R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = new int[]{R.attr.circleCrop, R.attr.imageAspectRatio,
                R.attr.imageAspectRatioAdjust};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

}
