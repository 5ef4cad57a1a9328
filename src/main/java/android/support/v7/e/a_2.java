/*
 * Declares integer constants grouped into two nested holder classes: one whose values all share
 * the upper half 0x7f07, and one whose values all share 0x7f0d. The values have the shape of
 * Android resource identifiers. Nothing here runs at startup or holds mutable state, because every
 * field is a public static final int set from a literal and so is a compile-time constant. Within
 * each nested class the names appear in lexicographic order and the values rise strictly with
 * them, so no two fields in the same class share a value. Callers read a value through the outer
 * and inner class names, for example a_2.a_3.abc_vector_test, without creating any object.
 */
package android.support.v7.e;

/**
 * Serves only as a namespace and declares no fields or methods of its own; being final with no
 * declared constructor, it gets Java's implicit public no-argument constructor, and such an
 * instance carries no data. javac copies the value of each constant below into every class that
 * reads it, so changing a value here has no effect on already compiled callers until they are
 * rebuilt.
 */
public final class a_2 {

    /**
     * Holds the 0x7f07 group, whose values form runs of consecutive numbers separated by jumps: in
     * the low 16 bits the runs are 0x0000 to 0x0052, 0x010e to 0x0131, 0x0133 to 0x01b9, 0x01be to
     * 0x01c3, 0x01dc to 0x01fb, and 0x023e to 0x023f. Code that needs one of these values should
     * name its field rather than add an offset to a neighbour, since an offset taken across a jump
     * lands on a different field or on no field.
     */
    public static final class a_3 {

        /**
         * Starts the first run at low half 0x0000, which rises by one per field through
         * abc_vector_test at 0x0052, giving 0x52 + 1 = 83 consecutive values.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;

        public static final int abc_action_bar_item_background_material = 0x7f070001;

        public static final int abc_btn_borderless_material = 0x7f070002;

        public static final int abc_btn_check_material = 0x7f070003;

        /**
         * The _000 and _015 suffixes are ordered as text, so abc_btn_check_to_on_mtrl_000 gets
         * 0x7f070004 and the _015 entry the next value, 0x7f070005; the radio pair below follows
         * the same rule at 0x7f070009 and 0x7f07000a.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070004;

        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070005;

        public static final int abc_btn_colored_material = 0x7f070006;

        public static final int abc_btn_default_mtrl_shape = 0x7f070007;

        public static final int abc_btn_radio_material = 0x7f070008;

        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070009;

        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000a;

        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000b;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000c;

        public static final int abc_cab_background_internal_bg = 0x7f07000d;

        public static final int abc_cab_background_top_material = 0x7f07000e;

        public static final int abc_cab_background_top_mtrl_alpha = 0x7f07000f;

        public static final int abc_control_background_material = 0x7f070010;

        public static final int abc_dialog_material_background = 0x7f070011;

        public static final int abc_edit_text_material = 0x7f070012;

        public static final int abc_ic_ab_back_material = 0x7f070013;

        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070014;

        public static final int abc_ic_clear_material = 0x7f070015;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070016;

        public static final int abc_ic_go_search_api_material = 0x7f070017;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070018;

        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070019;

        public static final int abc_ic_menu_overflow_material = 0x7f07001a;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001b;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001c;

        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001d;

        public static final int abc_ic_search_api_material = 0x7f07001e;

        public static final int abc_ic_star_black_16dp = 0x7f07001f;

        public static final int abc_ic_star_black_36dp = 0x7f070020;

        public static final int abc_ic_star_black_48dp = 0x7f070021;

        public static final int abc_ic_star_half_black_16dp = 0x7f070022;

        public static final int abc_ic_star_half_black_36dp = 0x7f070023;

        public static final int abc_ic_star_half_black_48dp = 0x7f070024;

        public static final int abc_ic_voice_search_api_material = 0x7f070025;

        public static final int abc_item_background_holo_dark = 0x7f070026;

        public static final int abc_item_background_holo_light = 0x7f070027;

        public static final int abc_list_divider_mtrl_alpha = 0x7f070028;

        public static final int abc_list_focused_holo = 0x7f070029;

        public static final int abc_list_longpressed_holo = 0x7f07002a;

        public static final int abc_list_pressed_holo_dark = 0x7f07002b;

        public static final int abc_list_pressed_holo_light = 0x7f07002c;

        public static final int abc_list_selector_background_transition_holo_dark = 0x7f07002d;

        public static final int abc_list_selector_background_transition_holo_light = 0x7f07002e;

        public static final int abc_list_selector_disabled_holo_dark = 0x7f07002f;

        public static final int abc_list_selector_disabled_holo_light = 0x7f070030;

        public static final int abc_list_selector_holo_dark = 0x7f070031;

        public static final int abc_list_selector_holo_light = 0x7f070032;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070033;

        public static final int abc_popup_background_mtrl_mult = 0x7f070034;

        public static final int abc_ratingbar_indicator_material = 0x7f070035;

        public static final int abc_ratingbar_material = 0x7f070036;

        public static final int abc_ratingbar_small_material = 0x7f070037;

        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070038;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070039;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003a;

        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003b;

        public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003c;

        public static final int abc_seekbar_thumb_material = 0x7f07003d;

        public static final int abc_seekbar_tick_mark_material = 0x7f07003e;

        public static final int abc_seekbar_track_material = 0x7f07003f;

        public static final int abc_spinner_mtrl_am_alpha = 0x7f070040;

        public static final int abc_spinner_textfield_background_material = 0x7f070041;

        public static final int abc_switch_thumb_material = 0x7f070042;

        public static final int abc_switch_track_mtrl_alpha = 0x7f070043;

        public static final int abc_tab_indicator_material = 0x7f070044;

        public static final int abc_tab_indicator_mtrl_alpha = 0x7f070045;

        /**
         * Every abc_text_ field comes before the abc_textfield_ fields because the underscore
         * after text (0x5f) sorts before the letter f (0x66). As a result, abc_text_ names take
         * 0x46 to 0x4c in the low half and abc_textfield_ names take 0x4d to 0x51.
         */
        public static final int abc_text_cursor_material = 0x7f070046;

        /**
         * Dark and light variants sit next to each other because dark sorts before light. The left
         * handle pair is 0x7f070047 and 0x7f070048, and the middle and right pairs follow at
         * 0x49/0x4a and 0x4b/0x4c.
         */
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070047;

        public static final int abc_text_select_handle_left_mtrl_light = 0x7f070048;

        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070049;

        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07004a;

        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07004b;

        public static final int abc_text_select_handle_right_mtrl_light = 0x7f07004c;

        public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004d;

        public static final int abc_textfield_default_mtrl_alpha = 0x7f07004e;

        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07004f;

        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070050;

        public static final int abc_textfield_search_material = 0x7f070051;

        /**
         * Ends the first run at 0x7f070052; adding one to it does not give ic_audiotrack_dark,
         * whose value jumps to 0x7f07010e.
         */
        public static final int abc_vector_test = 0x7f070052;

        /**
         * Opens the second run, 0x010e through 0x0131 in the low half, covering the
         * ic_audiotrack_, ic_dialog_close_ and ic_group_ fields in name order.
         */
        public static final int ic_audiotrack_dark = 0x7f07010e;

        public static final int ic_audiotrack_light = 0x7f07010f;

        public static final int ic_dialog_close_dark = 0x7f070110;

        public static final int ic_dialog_close_light = 0x7f070111;

        /**
         * The sixteen collapse frames, numbered 00 to 15, map linearly: ic_group_collapse_NN
         * equals 0x7f070112 + NN. For frame 15 that gives 0x7f070112 + 15 = 0x7f070121, matching
         * the value declared for it.
         */
        public static final int ic_group_collapse_00 = 0x7f070112;

        public static final int ic_group_collapse_01 = 0x7f070113;

        public static final int ic_group_collapse_02 = 0x7f070114;

        public static final int ic_group_collapse_03 = 0x7f070115;

        public static final int ic_group_collapse_04 = 0x7f070116;

        public static final int ic_group_collapse_05 = 0x7f070117;

        public static final int ic_group_collapse_06 = 0x7f070118;

        public static final int ic_group_collapse_07 = 0x7f070119;

        public static final int ic_group_collapse_08 = 0x7f07011a;

        public static final int ic_group_collapse_09 = 0x7f07011b;

        public static final int ic_group_collapse_10 = 0x7f07011c;

        public static final int ic_group_collapse_11 = 0x7f07011d;

        public static final int ic_group_collapse_12 = 0x7f07011e;

        public static final int ic_group_collapse_13 = 0x7f07011f;

        public static final int ic_group_collapse_14 = 0x7f070120;

        public static final int ic_group_collapse_15 = 0x7f070121;

        /**
         * The expand frames continue straight on from collapse_15, so ic_group_expand_NN equals
         * 0x7f070122 + NN, and frame 15 lands on 0x7f070131, the last value of this run.
         */
        public static final int ic_group_expand_00 = 0x7f070122;

        public static final int ic_group_expand_01 = 0x7f070123;

        public static final int ic_group_expand_02 = 0x7f070124;

        public static final int ic_group_expand_03 = 0x7f070125;

        public static final int ic_group_expand_04 = 0x7f070126;

        public static final int ic_group_expand_05 = 0x7f070127;

        public static final int ic_group_expand_06 = 0x7f070128;

        public static final int ic_group_expand_07 = 0x7f070129;

        public static final int ic_group_expand_08 = 0x7f07012a;

        public static final int ic_group_expand_09 = 0x7f07012b;

        public static final int ic_group_expand_10 = 0x7f07012c;

        public static final int ic_group_expand_11 = 0x7f07012d;

        public static final int ic_group_expand_12 = 0x7f07012e;

        public static final int ic_group_expand_13 = 0x7f07012f;

        public static final int ic_group_expand_14 = 0x7f070130;

        public static final int ic_group_expand_15 = 0x7f070131;

        /**
         * No field in this class uses 0x7f070132, so this value starts a third run. That run rises
         * without a break to ic_mr_button_grey at 0x7f0701b9.
         */
        public static final int ic_media_pause_dark = 0x7f070133;

        public static final int ic_media_pause_light = 0x7f070134;

        public static final int ic_media_play_dark = 0x7f070135;

        public static final int ic_media_play_light = 0x7f070136;

        public static final int ic_media_stop_dark = 0x7f070137;

        public static final int ic_media_stop_light = 0x7f070138;

        /**
         * Each connected frame takes two values, dark then light: ic_mr_button_connected_NN_dark
         * is 0x7f070139 + 2 * NN, and the light value is one more. For NN = 30 this gives 0x139 +
         * 60 = 0x175, matching the declared 0x7f070175.
         */
        public static final int ic_mr_button_connected_00_dark = 0x7f070139;

        public static final int ic_mr_button_connected_00_light = 0x7f07013a;

        public static final int ic_mr_button_connected_01_dark = 0x7f07013b;

        public static final int ic_mr_button_connected_01_light = 0x7f07013c;

        public static final int ic_mr_button_connected_02_dark = 0x7f07013d;

        public static final int ic_mr_button_connected_02_light = 0x7f07013e;

        public static final int ic_mr_button_connected_03_dark = 0x7f07013f;

        public static final int ic_mr_button_connected_03_light = 0x7f070140;

        public static final int ic_mr_button_connected_04_dark = 0x7f070141;

        public static final int ic_mr_button_connected_04_light = 0x7f070142;

        public static final int ic_mr_button_connected_05_dark = 0x7f070143;

        public static final int ic_mr_button_connected_05_light = 0x7f070144;

        public static final int ic_mr_button_connected_06_dark = 0x7f070145;

        public static final int ic_mr_button_connected_06_light = 0x7f070146;

        public static final int ic_mr_button_connected_07_dark = 0x7f070147;

        public static final int ic_mr_button_connected_07_light = 0x7f070148;

        public static final int ic_mr_button_connected_08_dark = 0x7f070149;

        public static final int ic_mr_button_connected_08_light = 0x7f07014a;

        public static final int ic_mr_button_connected_09_dark = 0x7f07014b;

        public static final int ic_mr_button_connected_09_light = 0x7f07014c;

        public static final int ic_mr_button_connected_10_dark = 0x7f07014d;

        public static final int ic_mr_button_connected_10_light = 0x7f07014e;

        public static final int ic_mr_button_connected_11_dark = 0x7f07014f;

        public static final int ic_mr_button_connected_11_light = 0x7f070150;

        public static final int ic_mr_button_connected_12_dark = 0x7f070151;

        public static final int ic_mr_button_connected_12_light = 0x7f070152;

        public static final int ic_mr_button_connected_13_dark = 0x7f070153;

        public static final int ic_mr_button_connected_13_light = 0x7f070154;

        public static final int ic_mr_button_connected_14_dark = 0x7f070155;

        public static final int ic_mr_button_connected_14_light = 0x7f070156;

        public static final int ic_mr_button_connected_15_dark = 0x7f070157;

        public static final int ic_mr_button_connected_15_light = 0x7f070158;

        public static final int ic_mr_button_connected_16_dark = 0x7f070159;

        public static final int ic_mr_button_connected_16_light = 0x7f07015a;

        public static final int ic_mr_button_connected_17_dark = 0x7f07015b;

        public static final int ic_mr_button_connected_17_light = 0x7f07015c;

        public static final int ic_mr_button_connected_18_dark = 0x7f07015d;

        public static final int ic_mr_button_connected_18_light = 0x7f07015e;

        public static final int ic_mr_button_connected_19_dark = 0x7f07015f;

        public static final int ic_mr_button_connected_19_light = 0x7f070160;

        public static final int ic_mr_button_connected_20_dark = 0x7f070161;

        public static final int ic_mr_button_connected_20_light = 0x7f070162;

        public static final int ic_mr_button_connected_21_dark = 0x7f070163;

        public static final int ic_mr_button_connected_21_light = 0x7f070164;

        public static final int ic_mr_button_connected_22_dark = 0x7f070165;

        public static final int ic_mr_button_connected_22_light = 0x7f070166;

        public static final int ic_mr_button_connected_23_dark = 0x7f070167;

        public static final int ic_mr_button_connected_23_light = 0x7f070168;

        public static final int ic_mr_button_connected_24_dark = 0x7f070169;

        public static final int ic_mr_button_connected_24_light = 0x7f07016a;

        public static final int ic_mr_button_connected_25_dark = 0x7f07016b;

        public static final int ic_mr_button_connected_25_light = 0x7f07016c;

        public static final int ic_mr_button_connected_26_dark = 0x7f07016d;

        public static final int ic_mr_button_connected_26_light = 0x7f07016e;

        public static final int ic_mr_button_connected_27_dark = 0x7f07016f;

        public static final int ic_mr_button_connected_27_light = 0x7f070170;

        public static final int ic_mr_button_connected_28_dark = 0x7f070171;

        public static final int ic_mr_button_connected_28_light = 0x7f070172;

        public static final int ic_mr_button_connected_29_dark = 0x7f070173;

        public static final int ic_mr_button_connected_29_light = 0x7f070174;

        public static final int ic_mr_button_connected_30_dark = 0x7f070175;

        public static final int ic_mr_button_connected_30_light = 0x7f070176;

        /**
         * The connecting frames use the same two-values-per-frame layout and start right after
         * connected_30_light: ic_mr_button_connecting_NN_dark is 0x7f070177 + 2 * NN. NN = 30
         * therefore gives 0x7f0701b3, and its light twin is 0x7f0701b4.
         */
        public static final int ic_mr_button_connecting_00_dark = 0x7f070177;

        public static final int ic_mr_button_connecting_00_light = 0x7f070178;

        public static final int ic_mr_button_connecting_01_dark = 0x7f070179;

        public static final int ic_mr_button_connecting_01_light = 0x7f07017a;

        public static final int ic_mr_button_connecting_02_dark = 0x7f07017b;

        public static final int ic_mr_button_connecting_02_light = 0x7f07017c;

        public static final int ic_mr_button_connecting_03_dark = 0x7f07017d;

        public static final int ic_mr_button_connecting_03_light = 0x7f07017e;

        public static final int ic_mr_button_connecting_04_dark = 0x7f07017f;

        public static final int ic_mr_button_connecting_04_light = 0x7f070180;

        public static final int ic_mr_button_connecting_05_dark = 0x7f070181;

        public static final int ic_mr_button_connecting_05_light = 0x7f070182;

        public static final int ic_mr_button_connecting_06_dark = 0x7f070183;

        public static final int ic_mr_button_connecting_06_light = 0x7f070184;

        public static final int ic_mr_button_connecting_07_dark = 0x7f070185;

        public static final int ic_mr_button_connecting_07_light = 0x7f070186;

        public static final int ic_mr_button_connecting_08_dark = 0x7f070187;

        public static final int ic_mr_button_connecting_08_light = 0x7f070188;

        public static final int ic_mr_button_connecting_09_dark = 0x7f070189;

        public static final int ic_mr_button_connecting_09_light = 0x7f07018a;

        public static final int ic_mr_button_connecting_10_dark = 0x7f07018b;

        public static final int ic_mr_button_connecting_10_light = 0x7f07018c;

        public static final int ic_mr_button_connecting_11_dark = 0x7f07018d;

        public static final int ic_mr_button_connecting_11_light = 0x7f07018e;

        public static final int ic_mr_button_connecting_12_dark = 0x7f07018f;

        public static final int ic_mr_button_connecting_12_light = 0x7f070190;

        public static final int ic_mr_button_connecting_13_dark = 0x7f070191;

        public static final int ic_mr_button_connecting_13_light = 0x7f070192;

        public static final int ic_mr_button_connecting_14_dark = 0x7f070193;

        public static final int ic_mr_button_connecting_14_light = 0x7f070194;

        public static final int ic_mr_button_connecting_15_dark = 0x7f070195;

        public static final int ic_mr_button_connecting_15_light = 0x7f070196;

        public static final int ic_mr_button_connecting_16_dark = 0x7f070197;

        public static final int ic_mr_button_connecting_16_light = 0x7f070198;

        public static final int ic_mr_button_connecting_17_dark = 0x7f070199;

        public static final int ic_mr_button_connecting_17_light = 0x7f07019a;

        public static final int ic_mr_button_connecting_18_dark = 0x7f07019b;

        public static final int ic_mr_button_connecting_18_light = 0x7f07019c;

        public static final int ic_mr_button_connecting_19_dark = 0x7f07019d;

        public static final int ic_mr_button_connecting_19_light = 0x7f07019e;

        public static final int ic_mr_button_connecting_20_dark = 0x7f07019f;

        public static final int ic_mr_button_connecting_20_light = 0x7f0701a0;

        public static final int ic_mr_button_connecting_21_dark = 0x7f0701a1;

        public static final int ic_mr_button_connecting_21_light = 0x7f0701a2;

        public static final int ic_mr_button_connecting_22_dark = 0x7f0701a3;

        public static final int ic_mr_button_connecting_22_light = 0x7f0701a4;

        public static final int ic_mr_button_connecting_23_dark = 0x7f0701a5;

        public static final int ic_mr_button_connecting_23_light = 0x7f0701a6;

        public static final int ic_mr_button_connecting_24_dark = 0x7f0701a7;

        public static final int ic_mr_button_connecting_24_light = 0x7f0701a8;

        public static final int ic_mr_button_connecting_25_dark = 0x7f0701a9;

        public static final int ic_mr_button_connecting_25_light = 0x7f0701aa;

        public static final int ic_mr_button_connecting_26_dark = 0x7f0701ab;

        public static final int ic_mr_button_connecting_26_light = 0x7f0701ac;

        public static final int ic_mr_button_connecting_27_dark = 0x7f0701ad;

        public static final int ic_mr_button_connecting_27_light = 0x7f0701ae;

        public static final int ic_mr_button_connecting_28_dark = 0x7f0701af;

        public static final int ic_mr_button_connecting_28_light = 0x7f0701b0;

        public static final int ic_mr_button_connecting_29_dark = 0x7f0701b1;

        public static final int ic_mr_button_connecting_29_light = 0x7f0701b2;

        public static final int ic_mr_button_connecting_30_dark = 0x7f0701b3;

        public static final int ic_mr_button_connecting_30_light = 0x7f0701b4;

        /**
         * These four values continue the run at 0x1b5 to 0x1b8 in the low half. After the shared
         * prefix, disabled sorts before disconnected ('a' before 'c'), and both come after every
         * connecting field because 'd' follows 'c'.
         */
        public static final int ic_mr_button_disabled_dark = 0x7f0701b5;

        public static final int ic_mr_button_disabled_light = 0x7f0701b6;

        public static final int ic_mr_button_disconnected_dark = 0x7f0701b7;

        public static final int ic_mr_button_disconnected_light = 0x7f0701b8;

        /**
         * Closes the third run and is the only field in that run without a dark or light suffix;
         * the next declared value skips to 0x7f0701be.
         */
        public static final int ic_mr_button_grey = 0x7f0701b9;

        /**
         * The speaker_group fields sort between speaker_dark and speaker_light ('d' before 'g'
         * before 'l'), which splits this pair. speaker_dark is 0x7f0701be while speaker_light is
         * 0x7f0701c1, not the adjacent value.
         */
        public static final int ic_vol_type_speaker_dark = 0x7f0701be;

        public static final int ic_vol_type_speaker_group_dark = 0x7f0701bf;

        public static final int ic_vol_type_speaker_group_light = 0x7f0701c0;

        public static final int ic_vol_type_speaker_light = 0x7f0701c1;

        public static final int ic_vol_type_tv_dark = 0x7f0701c2;

        public static final int ic_vol_type_tv_light = 0x7f0701c3;

        /**
         * Starts the fifth run, 0x01dc through 0x01fb in the low half, holding every mr_,
         * notification_ and notify_ field of this class in name order. mr_button_connected_ and
         * mr_button_connecting_ come before the plain mr_button_dark and mr_button_light because
         * 'c' precedes both 'd' and 'l'.
         */
        public static final int mr_button_connected_dark = 0x7f0701dc;

        public static final int mr_button_connected_light = 0x7f0701dd;

        public static final int mr_button_connecting_dark = 0x7f0701de;

        public static final int mr_button_connecting_light = 0x7f0701df;

        public static final int mr_button_dark = 0x7f0701e0;

        public static final int mr_button_light = 0x7f0701e1;

        public static final int mr_dialog_close_dark = 0x7f0701e2;

        public static final int mr_dialog_close_light = 0x7f0701e3;

        public static final int mr_dialog_material_background_dark = 0x7f0701e4;

        public static final int mr_dialog_material_background_light = 0x7f0701e5;

        /**
         * Unlike the ic_group_ frames, these two fields carry no frame number or dark/light suffix
         * and take just 0x7f0701e6 and 0x7f0701e7.
         */
        public static final int mr_group_collapse = 0x7f0701e6;

        public static final int mr_group_expand = 0x7f0701e7;

        public static final int mr_media_pause_dark = 0x7f0701e8;

        public static final int mr_media_pause_light = 0x7f0701e9;

        public static final int mr_media_play_dark = 0x7f0701ea;

        public static final int mr_media_play_light = 0x7f0701eb;

        public static final int mr_media_stop_dark = 0x7f0701ec;

        public static final int mr_media_stop_light = 0x7f0701ed;

        public static final int mr_vol_type_audiotrack_dark = 0x7f0701ee;

        public static final int mr_vol_type_audiotrack_light = 0x7f0701ef;

        /**
         * notification_action_background sorts before notification_bg because 'a' precedes 'b',
         * and notification_bg precedes its longer variants because a name that is a prefix of
         * another sorts first. This gives 0x1f0, 0x1f1 and 0x1f2 for
         * notification_action_background, notification_bg and notification_bg_low.
         */
        public static final int notification_action_background = 0x7f0701f0;

        public static final int notification_bg = 0x7f0701f1;

        public static final int notification_bg_low = 0x7f0701f2;

        public static final int notification_bg_low_normal = 0x7f0701f3;

        public static final int notification_bg_low_pressed = 0x7f0701f4;

        public static final int notification_bg_normal = 0x7f0701f5;

        public static final int notification_bg_normal_pressed = 0x7f0701f6;

        public static final int notification_icon_background = 0x7f0701f7;

        public static final int notification_template_icon_bg = 0x7f0701f8;

        public static final int notification_template_icon_low_bg = 0x7f0701f9;

        public static final int notification_tile_bg = 0x7f0701fa;

        /**
         * Comes after all notification_ fields because, after the shared notif, the letter y
         * follows i; this field ends the fifth run at 0x7f0701fb.
         */
        public static final int notify_panel_notification_icon_bg = 0x7f0701fb;

        /**
         * The last run holds only this dark/light pair, at 0x7f07023e and 0x7f07023f, the highest
         * values in the class.
         */
        public static final int tooltip_frame_dark = 0x7f07023e;

        public static final int tooltip_frame_light = 0x7f07023f;
    }

    /**
     * Holds the 0x7f0d group and follows the same layout as the class above: names in
     * lexicographic order with strictly rising values. In the low half its runs are 0x0000 to
     * 0x001e and 0x00d5 to 0x00e9, followed by the single values 0x00f6 and 0x00fa. Because its
     * upper half differs from 0x7f07, none of its values equals a value in the other nested class.
     */
    public static final class b {

        /**
         * Precedes its _format variant because a name that is a prefix of another sorts first, so
         * the two take 0x7f0d0000 and 0x7f0d0001.
         */
        public static final int abc_action_bar_home_description = 0x7f0d0000;

        public static final int abc_action_bar_home_description_format = 0x7f0d0001;

        public static final int abc_action_bar_home_subtitle_description_format = 0x7f0d0002;

        public static final int abc_action_bar_up_description = 0x7f0d0003;

        public static final int abc_action_menu_overflow_description = 0x7f0d0004;

        public static final int abc_action_mode_done = 0x7f0d0005;

        /**
         * Takes 0x0006 in the low half, before abc_activitychooserview_choose_application at
         * 0x0007, because the underscore (0x5f) sorts before c (0x63).
         */
        public static final int abc_activity_chooser_view_see_all = 0x7f0d0006;

        public static final int abc_activitychooserview_choose_application = 0x7f0d0007;

        public static final int abc_capital_off = 0x7f0d0008;

        public static final int abc_capital_on = 0x7f0d0009;

        /**
         * The twelve abc_font_family_ fields fill 0x000a to 0x0015 in the low half. body_1, body_2
         * and display_1 through display_4 are ordered by their digit text, which matches numeric
         * order here because every number is a single digit.
         */
        public static final int abc_font_family_body_1_material = 0x7f0d000a;

        public static final int abc_font_family_body_2_material = 0x7f0d000b;

        public static final int abc_font_family_button_material = 0x7f0d000c;

        public static final int abc_font_family_caption_material = 0x7f0d000d;

        public static final int abc_font_family_display_1_material = 0x7f0d000e;

        public static final int abc_font_family_display_2_material = 0x7f0d000f;

        public static final int abc_font_family_display_3_material = 0x7f0d0010;

        public static final int abc_font_family_display_4_material = 0x7f0d0011;

        public static final int abc_font_family_headline_material = 0x7f0d0012;

        public static final int abc_font_family_menu_material = 0x7f0d0013;

        public static final int abc_font_family_subhead_material = 0x7f0d0014;

        public static final int abc_font_family_title_material = 0x7f0d0015;

        /**
         * Precedes the five abc_searchview_description_ fields, which take 0x0017 to 0x001b,
         * because the underscore after search sorts before v.
         */
        public static final int abc_search_hint = 0x7f0d0016;

        public static final int abc_searchview_description_clear = 0x7f0d0017;

        public static final int abc_searchview_description_query = 0x7f0d0018;

        public static final int abc_searchview_description_search = 0x7f0d0019;

        public static final int abc_searchview_description_submit = 0x7f0d001a;

        public static final int abc_searchview_description_voice = 0x7f0d001b;

        public static final int abc_shareactionprovider_share_with = 0x7f0d001c;

        public static final int abc_shareactionprovider_share_with_application = 0x7f0d001d;

        /**
         * Ends the first run of this class at 0x7f0d001e, making 0x1e + 1 = 31 consecutive values
         * from 0x0000; the next field jumps to 0x7f0d00d5.
         */
        public static final int abc_toolbar_collapse_description = 0x7f0d001e;

        /**
         * Opens the second run, 0x00d5 through 0x00e9 (21 values), holding every mr_ field of this
         * class in name order: mr_button_, then mr_cast_, mr_chooser_, mr_controller_, mr_system_
         * and mr_user_.
         */
        public static final int mr_button_content_description = 0x7f0d00d5;

        public static final int mr_cast_button_connected = 0x7f0d00d6;

        public static final int mr_cast_button_connecting = 0x7f0d00d7;

        public static final int mr_cast_button_disconnected = 0x7f0d00d8;

        public static final int mr_chooser_searching = 0x7f0d00d9;

        public static final int mr_chooser_title = 0x7f0d00da;

        /**
         * The thirteen mr_controller_ fields take 0x00db to 0x00e7 in the low half, one value
         * each, in name order.
         */
        public static final int mr_controller_album_art = 0x7f0d00db;

        public static final int mr_controller_casting_screen = 0x7f0d00dc;

        public static final int mr_controller_close_description = 0x7f0d00dd;

        public static final int mr_controller_collapse_group = 0x7f0d00de;

        public static final int mr_controller_disconnect = 0x7f0d00df;

        public static final int mr_controller_expand_group = 0x7f0d00e0;

        public static final int mr_controller_no_info_available = 0x7f0d00e1;

        public static final int mr_controller_no_media_selected = 0x7f0d00e2;

        public static final int mr_controller_pause = 0x7f0d00e3;

        public static final int mr_controller_play = 0x7f0d00e4;

        /**
         * Takes 0x00e5, directly before mr_controller_stop_casting at 0x00e6, because a name that
         * is a prefix of another sorts first.
         */
        public static final int mr_controller_stop = 0x7f0d00e5;

        public static final int mr_controller_stop_casting = 0x7f0d00e6;

        public static final int mr_controller_volume_slider = 0x7f0d00e7;

        /**
         * This field and mr_user_route_category_name end the second run at 0x00e8 and 0x00e9,
         * since s and u sort after the c of mr_controller_.
         */
        public static final int mr_system_route_name = 0x7f0d00e8;

        public static final int mr_user_route_category_name = 0x7f0d00e9;

        /**
         * Stands alone at 0x7f0d00f6 because no field in this class uses 0x00ea through 0x00f5, so
         * counting on from mr_user_route_category_name does not reach it.
         */
        public static final int search_menu_title = 0x7f0d00f6;

        /**
         * Holds the last and highest value in the class, 0x7f0d00fa, four above search_menu_title.
         * Like every field here it is a constant expression, so it may also serve as a case label
         * in a switch over these values.
         */
        public static final int status_bar_notification_info_overflow = 0x7f0d00fa;
    }
}
