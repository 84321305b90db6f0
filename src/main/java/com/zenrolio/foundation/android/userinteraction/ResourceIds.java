/*
 * Groups named int resource ids by kind (layouts, strings, integers, animations, dimensions, view
 * ids) in nested classes, so code such as FeedbackType can write ResourceIds.Strings.x. Most
 * fields are compile-time constants whose value sits on the declaration. Mostly rating and
 * feedback fields are blank finals filled in the static block of their nested class instead. That
 * difference matters: constants are copied into reading classes when those are compiled, while
 * static-block values are read at run time and first load the nested class.
 */
package com.zenrolio.foundation.android.userinteraction;

public final class ResourceIds {
  /**
   * Layout ids; only activity_rating comes from the static block below, and the rest are
   * compile-time constants.
   */
  public static final class Layouts {
    /**
     * Blank final, so the compiler requires exactly one assignment in the static block; dropping
     * that assignment or adding a second one fails to compile.
     */
    public static final int activity_rating;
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

    static {
      // Because the value is assigned here, activity_rating is not a constant expression and
      // cannot be a switch case label, unlike notification_action.
      activity_rating = 2131296283;
    }
  }

  /**
   * String ids grouped by the comment headers; the rating and feedback groups are blank finals
   * assigned in the static block at the end, and the rest are constants.
   */
  public static final class Strings {
    //
    // Privacy dialog
    //
    public static final int privacy_dialog_accept = 2131492969;
    public static final int privacy_dialog_exit = 2131492970;
    public static final int privacy_dialog_link = 2131492971;
    public static final int privacy_dialog_message1 = 2131492972;
    public static final int privacy_dialog_message2 = 2131492973;
    public static final int privacy_dialog_title = 2131492974;
    //
    // End privacy dialog
    //

    //
    // Rating strings
    //
    public static final int negative_rate_message;
    /**
     * The rating group is declared without values; a new field added here without an assignment in
     * the static block is a compile error.
     */
    public static final int negative_rate_no_btn_text;
    public static final int negative_rate_ok_btn_text;
    public static final int positive_rate_message;
    public static final int positive_rate_no_btn_text;
    public static final int positive_rate_ok_btn_text;
    public static final int rating_dialog_message;
    public static final int rating_negative_btn_text;
    public static final int rating_positive_btn_text;
    //
    // End rating
    //

    //
    // Feedback strings
    //
    public static final int feedback_intent_email_subject_app_feedback;
    /**
     * FeedbackType wraps these three subject ids, and EmailIntents.sendEmail resolves one with
     * context.getString and formats it with the app name and version as two arguments.
     */
    public static final int feedback_intent_email_subject_app_problem;
    public static final int feedback_intent_email_subject_app_suggestion;

    //
    // End feedback
    //

    //
    // Misc
    //
    public static final int grant_permission_title = 2131492939;
    /**
     * Same number as PromotionResources.PromotionStrings.status_bar_notification_info_overflow,
     * but the two fields are independent, so changing one leaves the other unchanged.
     */
    public static final int status_bar_notification_info_overflow = 2131492987;
    //
    // Misc end
    //

    //
    // Localization
    //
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
    //
    // End localization
    //

    static {
      // Assigns each blank final of Strings once; order does not matter since no assignment reads
      // another field.
      feedback_intent_email_subject_app_feedback = 2131492930;
      feedback_intent_email_subject_app_problem = 2131492931;
      feedback_intent_email_subject_app_suggestion = 2131492932;
      negative_rate_message = 2131492963;
      negative_rate_no_btn_text = 2131492964;
      negative_rate_ok_btn_text = 2131492965;
      positive_rate_message = 2131492966;
      positive_rate_no_btn_text = 2131492967;
      positive_rate_ok_btn_text = 2131492968;
      rating_dialog_message = 2131492976;
      rating_negative_btn_text = 2131492977;
      rating_positive_btn_text = 2131492978;
    }
  }

  /**
   * Only the four land and port rating weights come from the static block; the two rating list
   * weights above them are constants.
   */
  public static final class Integers {
    //
    // Rating
    //
    public static final int rating_layout_list_content_weight = 2131230731;

    public static final int rating_layout_list_title_weight = 2131230732;
    public static final int rating_layout_top_space_weight_land;
    public static final int rating_layout_top_space_weight_port;
    public static final int rating_layout_weight_land;
    public static final int rating_layout_weight_port;
    //
    // End rating
    //

    //
    // Feedback
    //
    public static final int feedback_layout_list_content_weight = 2131230724;
    public static final int feedback_layout_list_title_weight = 2131230725;
    public static final int feedback_layout_top_space_weight_land = 2131230726;
    public static final int feedback_layout_weight_land = 2131230728;
    public static final int feedback_layout_top_space_weight_port = 2131230727;
    public static final int feedback_layout_weight_port = 2131230729;
    //
    // End feedback
    //

    //
    // Misc
    //
    public static final int cancel_button_image_alpha = 2131230722;
    public static final int status_bar_notification_info_maxnum = 2131230737;
    //
    // Misc end
    //

    static {
      // As with the other static blocks, readers fetch these values at run time, so changing one
      // here takes effect without recompiling the classes that use it.
      rating_layout_top_space_weight_land = 2131230733;
      rating_layout_top_space_weight_port = 2131230734;
      rating_layout_weight_land = 2131230735;
      rating_layout_weight_port = 2131230736;
    }
  }

  /**
   * The hide id is set in the static block, while the show id is a constant.
   */
  public static final class Animations {
    public static final int rating_anim_hide_slide_down;
    public static final int rating_anim_show_slide_up = 2130771982;

    static {
      rating_anim_hide_slide_down = 2130771981;
    }
  }

  /**
   * rating_default_text_size is the only blank final here, declared between constants and assigned
   * in the static block below.
   */
  public static final class Dimensions {
    public static final int compat_button_inset_horizontal_material = 2131034187;
    public static final int compat_button_inset_vertical_material = 2131034188;
    public static final int compat_button_padding_horizontal_material = 2131034189;
    public static final int compat_button_padding_vertical_material = 2131034190;
    public static final int compat_control_corner_material = 2131034191;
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
    public static final int rating_default_text_size;
    public static final int max_text_size = 2131034208;

    static {
      rating_default_text_size = 2131034245;
    }
  }

  /**
   * View ids for notifications, the privacy dialog, rating and misc; the six rating_ ids are blank
   * finals and all others constants.
   */
  public static final class Ids {
    public static final int action0 = 2131165190;
    public static final int action_container = 2131165198;
    public static final int action_divider = 2131165200;
    public static final int action_image = 2131165201;
    public static final int action_text = 2131165207;
    public static final int actions = 2131165208;
    public static final int async = 2131165233;
    public static final int blocking = 2131165237;
    public static final int cancel_action = 2131165242;
    public static final int chronometer = 2131165244;
    public static final int end_padder = 2131165259;
    public static final int forever = 2131165269;
    public static final int icon = 2131165272;
    public static final int icon_group = 2131165273;
    public static final int info = 2131165289;
    public static final int italic = 2131165292;
    public static final int line1 = 2131165295;
    public static final int line3 = 2131165296;
    public static final int media_actions = 2131165299;
    public static final int normal = 2131165313;
    public static final int notification_background = 2131165314;
    public static final int notification_main_column = 2131165315;
    public static final int notification_main_column_container = 2131165316;
    //
    // Privacy dialog
    //
    public static final int privacy_policy_link = 2131165320;
    public static final int privacy_policy_title = 2131165321;
    //
    // Rating
    //
    public static final int rating_btn_rating_feedback;
    public static final int rating_btn_rating_no;
    public static final int rating_btn_rating_yes;
    public static final int rating_layout_hollow_space;
    public static final int rating_main_popup_content;
    public static final int rating_text_rating_prompt;
    //
    // Misc
    //
    public static final int right_icon = 2131165332;
    public static final int right_side = 2131165333;
    public static final int status_bar_latest_event_content = 2131165360;
    public static final int text = 2131165366;
    public static final int text2 = 2131165367;
    public static final int time = 2131165370;
    public static final int title = 2131165372;

    static {
      // Because these six ids are not compile-time constants, they cannot serve as switch case
      // labels or annotation values.
      rating_btn_rating_feedback = 2131165325;
      rating_btn_rating_no = 2131165326;
      rating_btn_rating_yes = 2131165327;
      rating_layout_hollow_space = 2131165328;
      rating_main_popup_content = 2131165329;
      rating_text_rating_prompt = 2131165330;
    }
  }
}
