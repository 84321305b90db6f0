/*
 * Groups literal int resource ids into nested classes by resource type, dimension ids in DimenIds
 * and drawable ids in DrawableIds, for code that refers to resources through these constants
 * instead of a generated resource class.
 */
package com.zenrolio.foundation.android.util;

public final class ResourceIds {

    /**
     * A lookup with one of these values only reaches the intended dimension if the value matches
     * the id in the app's built resource table.
     */
    public static final class DimenIds {

        /**
         * static final int fields with constant initializers are compile-time constants, so
         * callers inline the value; changing one needs those callers recompiled.
         */
        public static final int compat_button_inset_horizontal_material = 2131034187;
        public static final int compat_button_inset_vertical_material = 2131034188;
        public static final int compat_button_padding_horizontal_material = 2131034189;
        public static final int compat_button_padding_vertical_material = 2131034190;
        public static final int compat_control_corner_material = 2131034191;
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
    }

    /**
     * Same rule as DimenIds: each value must match the drawable id in the built resources.
     */
    public static final class DrawableIds {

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
        /**
         * StartupPerformance passes this one and performance_toast_red to setBackgroundResource
         * for the faster and slower startup toasts.
         */
        public static final int performance_toast_green = 2131099828;
        public static final int performance_toast_red = 2131099829;
    }
}
