package com.google.android.material;

/**
 * Holds string resource IDs as int constants for lookups by name. Every ID here shares the 0x7f0f
 * prefix and each value appears only once, so two names never resolve to the same string.
 */
public final class R$string {
    /**
     * A field with an initializer like this is a compile-time constant. Callers get the number
     * copied into their own code, so changing it here has no effect on them until they are
     * recompiled too.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0012;
    public static final int abc_action_bar_up_description = 0x7f0f0013;
    public static final int abc_action_menu_overflow_description = 0x7f0f0014;
    public static final int abc_action_mode_done = 0x7f0f0015;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f0016;
    public static final int abc_activitychooserview_choose_application = 0x7f0f0017;
    public static final int abc_capital_off = 0x7f0f0018;
    public static final int abc_capital_on = 0x7f0f0019;
    public static final int abc_menu_alt_shortcut_label = 0x7f0f001a;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0f001b;
    public static final int abc_menu_delete_shortcut_label = 0x7f0f001c;
    public static final int abc_menu_enter_shortcut_label = 0x7f0f001d;
    public static final int abc_menu_function_shortcut_label = 0x7f0f001e;
    public static final int abc_menu_meta_shortcut_label = 0x7f0f001f;
    public static final int abc_menu_shift_shortcut_label = 0x7f0f0020;
    public static final int abc_menu_space_shortcut_label = 0x7f0f0021;
    public static final int abc_menu_sym_shortcut_label = 0x7f0f0022;
    public static final int abc_prepend_shortcut_label = 0x7f0f0023;
    public static final int abc_search_hint = 0x7f0f0024;
    public static final int abc_searchview_description_clear = 0x7f0f0025;
    public static final int abc_searchview_description_query = 0x7f0f0026;
    public static final int abc_searchview_description_search = 0x7f0f0027;
    public static final int abc_searchview_description_submit = 0x7f0f0028;
    public static final int abc_searchview_description_voice = 0x7f0f0029;
    public static final int abc_shareactionprovider_share_with = 0x7f0f002a;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f002b;
    public static final int abc_toolbar_collapse_description = 0x7f0f002c;
    public static final int appbar_scrolling_view_behavior = 0x7f0f0037;
    public static final int bottom_sheet_behavior = 0x7f0f003a;
    /**
     * Blank final with no initializer. It is not a compile-time constant, so it cannot be used as
     * a switch case label, and callers read it at run time. Its value is assigned in the static
     * block below.
     */
    public static final int character_counter_content_description;
    public static final int character_counter_overflowed_content_description;
    public static final int character_counter_pattern;
    public static final int chip_text = 0x7f0f0047;
    public static final int clear_text_end_icon_content_description;
    public static final int error_icon_content_description;
    public static final int exposed_dropdown_menu_content_description;
    public static final int fab_transformation_scrim_behavior = 0x7f0f0057;
    public static final int fab_transformation_sheet_behavior = 0x7f0f0058;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f005b;
    public static final int icon_content_description = 0x7f0f005c;
    public static final int item_view_role_description;
    public static final int material_slider_range_end;
    public static final int material_slider_range_start;
    public static final int mtrl_badge_numberless_content_description;
    public static final int mtrl_chip_close_icon_content_description;
    public static final int mtrl_exceed_max_badge_number_content_description;
    public static final int mtrl_exceed_max_badge_number_suffix;
    public static final int mtrl_picker_a11y_next_month = 0x7f0f0079;
    public static final int mtrl_picker_a11y_prev_month = 0x7f0f007a;
    public static final int mtrl_picker_announce_current_selection;
    public static final int mtrl_picker_cancel = 0x7f0f007c;
    public static final int mtrl_picker_confirm = 0x7f0f007d;
    public static final int mtrl_picker_date_header_selected;
    public static final int mtrl_picker_date_header_title = 0x7f0f007f;
    public static final int mtrl_picker_date_header_unselected;
    public static final int mtrl_picker_day_of_week_column_header;
    public static final int mtrl_picker_invalid_format;
    public static final int mtrl_picker_invalid_format_example;
    public static final int mtrl_picker_invalid_format_use;
    public static final int mtrl_picker_invalid_range;
    public static final int mtrl_picker_navigate_to_year_description;
    public static final int mtrl_picker_out_of_range;
    public static final int mtrl_picker_range_header_only_end_selected;
    public static final int mtrl_picker_range_header_only_start_selected;
    public static final int mtrl_picker_range_header_selected;
    public static final int mtrl_picker_range_header_title = 0x7f0f008b;
    public static final int mtrl_picker_range_header_unselected;
    public static final int mtrl_picker_save = 0x7f0f008d;
    public static final int mtrl_picker_text_input_date_hint = 0x7f0f008e;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0f008f;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0f0090;
    public static final int mtrl_picker_text_input_day_abbr;
    public static final int mtrl_picker_text_input_month_abbr;
    public static final int mtrl_picker_text_input_year_abbr;
    public static final int mtrl_picker_toggle_to_calendar_input_mode;
    public static final int mtrl_picker_toggle_to_day_selection;
    public static final int mtrl_picker_toggle_to_text_input_mode;
    public static final int mtrl_picker_toggle_to_year_selection;
    public static final int password_toggle_content_description;
    public static final int path_password_eye = 0x7f0f00a3;
    public static final int path_password_eye_mask_strike_through = 0x7f0f00a4;
    public static final int path_password_eye_mask_visible = 0x7f0f00a5;
    public static final int path_password_strike_through = 0x7f0f00a6;
    public static final int search_menu_title = 0x7f0f00ba;
    public static final int status_bar_notification_info_overflow = 0x7f0f00c5;

    /**
     * Private so the class is never instantiated; it only carries static IDs.
     */
    private R$string() {
    }

    static {
        // Java requires each blank final above to be assigned exactly once here. Dropping a line
        // or assigning a field twice fails to compile. The first read of any of these fields runs
        // this block, so the values are always set before use.
        character_counter_content_description = 0x7f0f0042;
        character_counter_overflowed_content_description = 0x7f0f0043;
        character_counter_pattern = 0x7f0f0044;
        clear_text_end_icon_content_description = 0x7f0f0048;
        error_icon_content_description = 0x7f0f0055;
        exposed_dropdown_menu_content_description = 0x7f0f0056;
        item_view_role_description = 0x7f0f0063;
        material_slider_range_end = 0x7f0f006f;
        material_slider_range_start = 0x7f0f0070;
        mtrl_badge_numberless_content_description = 0x7f0f0075;
        mtrl_chip_close_icon_content_description = 0x7f0f0076;
        mtrl_exceed_max_badge_number_content_description = 0x7f0f0077;
        mtrl_exceed_max_badge_number_suffix = 0x7f0f0078;
        mtrl_picker_announce_current_selection = 0x7f0f007b;
        mtrl_picker_date_header_selected = 0x7f0f007e;
        mtrl_picker_date_header_unselected = 0x7f0f0080;
        mtrl_picker_day_of_week_column_header = 0x7f0f0081;
        mtrl_picker_invalid_format = 0x7f0f0082;
        mtrl_picker_invalid_format_example = 0x7f0f0083;
        mtrl_picker_invalid_format_use = 0x7f0f0084;
        mtrl_picker_invalid_range = 0x7f0f0085;
        mtrl_picker_navigate_to_year_description = 0x7f0f0086;
        mtrl_picker_out_of_range = 0x7f0f0087;
        mtrl_picker_range_header_only_end_selected = 0x7f0f0088;
        mtrl_picker_range_header_only_start_selected = 0x7f0f0089;
        mtrl_picker_range_header_selected = 0x7f0f008a;
        mtrl_picker_range_header_unselected = 0x7f0f008c;
        mtrl_picker_text_input_day_abbr = 0x7f0f0091;
        mtrl_picker_text_input_month_abbr = 0x7f0f0092;
        mtrl_picker_text_input_year_abbr = 0x7f0f0093;
        mtrl_picker_toggle_to_calendar_input_mode = 0x7f0f0094;
        mtrl_picker_toggle_to_day_selection = 0x7f0f0095;
        mtrl_picker_toggle_to_text_input_mode = 0x7f0f0096;
        mtrl_picker_toggle_to_year_selection = 0x7f0f0097;
        // These values rise in step with the alphabetical order of the names, matching the inline
        // constants above, e.g. character_counter_pattern at 0x7f0f0044 sits between 0x7f0f0043
        // and chip_text at 0x7f0f0047. Keep that order when adding entries.
        password_toggle_content_description = 0x7f0f00a2;
    }
}
