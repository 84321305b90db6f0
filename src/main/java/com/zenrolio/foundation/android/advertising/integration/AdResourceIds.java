/*
 * Holds fixed int constants, grouped under Dimens, whose values are written out directly rather
 * than looked up or computed at run time. Because they are compile-time constants, Java copies
 * each value into the classes that use it, so changing one requires recompiling those callers too.
 */
package com.zenrolio.foundation.android.advertising.integration;

public final class AdResourceIds {

    /**
     * Within this group the values only ascend from top to bottom, with gaps between some
     * neighbouring constants.
     */
    public static final class Dimens {

        public static final int adview_height_padding = 2131034186;
        
        /**
         * These five constants take consecutive values, following directly after
         * adview_height_padding.
         */
        public static final int compat_button_inset_horizontal_material = 2131034187;
        public static final int compat_button_inset_vertical_material = 2131034188;
        public static final int compat_button_padding_horizontal_material = 2131034189;
        public static final int compat_button_padding_vertical_material = 2131034190;
        public static final int compat_control_corner_material = 2131034191;
        
        /**
         * The value jumps by three after compat_control_corner_material, skipping two numbers.
         */
        public static final int fastscroll_default_thickness = 2131034194;
        public static final int fastscroll_margin = 2131034195;
        public static final int fastscroll_minimum_range = 2131034196;
        public static final int in_house_app_upgrade_text_padding = 2131034204;
        
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034205;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034206;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034207;
        
        public static final int max_text_size = 2131034208;
        
        /**
         * The notification constants form one unbroken run of fifteen consecutive values, after a
         * jump of twenty-two from max_text_size.
         */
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
        
        /**
         * Largest value in the group, directly following notification_top_pad_large_text.
         */
        public static final int rating_default_text_size = 2131034245;
        
    }
}
