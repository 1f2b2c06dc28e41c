package com.norrinia.poppo;

/**
 * Layout resource IDs use type 0x03. Here the entries run from 0x0000 to 0x0081 (130 layouts) in
 * name order with no gaps. Because the build numbers them this way, adding or removing a layout
 * can renumber every layout after it. Any stored or serialized layout number can then point at a
 * different layout after a rebuild.
 */
public final class R$layout {

	/**
	 * First entry: 0x7f030000 is package 0x7f, type 0x03, entry 0.
	 */
	public static final int abc_action_bar_decor=0x7f030000;
	public static final int abc_action_bar_decor_include=0x7f030001;
	public static final int abc_action_bar_decor_overlay=0x7f030002;
	public static final int abc_action_bar_home=0x7f030003;
	public static final int abc_action_bar_tab=0x7f030004;
	public static final int abc_action_bar_tabbar=0x7f030005;
	public static final int abc_action_bar_title_item=0x7f030006;
	public static final int abc_action_bar_view_list_nav_layout=0x7f030007;
	public static final int abc_action_menu_item_layout=0x7f030008;
	public static final int abc_action_menu_layout=0x7f030009;
	public static final int abc_action_mode_bar=0x7f03000a;
	public static final int abc_action_mode_close_item=0x7f03000b;
	public static final int abc_activity_chooser_view=0x7f03000c;
	public static final int abc_activity_chooser_view_include=0x7f03000d;
	public static final int abc_activity_chooser_view_list_item=0x7f03000e;
	public static final int abc_expanded_menu_layout=0x7f03000f;
	public static final int abc_list_menu_item_checkbox=0x7f030010;
	public static final int abc_list_menu_item_icon=0x7f030011;
	public static final int abc_list_menu_item_layout=0x7f030012;
	public static final int abc_list_menu_item_radio=0x7f030013;
	public static final int abc_popup_menu_item_layout=0x7f030014;
	public static final int abc_screen=0x7f030015;
	public static final int abc_search_dropdown_item_icons_2line=0x7f030016;
	public static final int abc_search_view=0x7f030017;
	public static final int action_choice = 0x7f030018;
	public static final int action_choice_spinner = 0x7f030019;
	public static final int activity_lock_screen=0x7f03001a;
	public static final int activity_main=0x7f03001b;

	public static final int album_content_header = 0x7f03001c;
	public static final int album_hlv_create_item = 0x7f03001d;
	public static final int album_hlv_item = 0x7f03001e;
	public static final int bottom_action_bar = 0x7f03001f;

	/**
	 * These names differ only in their digit suffix. Each suffix is its own resource, so a typo in
	 * a caller compiles against a different layout rather than failing.
	 */
	public static final int collage_item_1 = 0x7f030020;
	public static final int collage_item_11 = 0x7f030021;
	public static final int collage_item_111 = 0x7f030022;
	public static final int collage_item_1111 = 0x7f030023;
	public static final int collage_item_1112 = 0x7f030024;
	public static final int collage_item_112 = 0x7f030025;
	public static final int collage_item_1121 = 0x7f030026;
	public static final int collage_item_1122 = 0x7f030027;
	public static final int collage_item_12 = 0x7f030028;
	public static final int collage_item_121 = 0x7f030029;
	public static final int collage_item_1211 = 0x7f03002a;
	public static final int collage_item_1212 = 0x7f03002b;
	public static final int collage_item_122 = 0x7f03002c;
	public static final int collage_item_1221 = 0x7f03002d;
	public static final int collage_item_1222 = 0x7f03002e;
	public static final int collage_item_2 = 0x7f03002f;
	public static final int collage_item_21 = 0x7f030030;
	public static final int collage_item_211 = 0x7f030031;
	public static final int collage_item_2111 = 0x7f030032;
	public static final int collage_item_2112 = 0x7f030033;
	public static final int collage_item_212 = 0x7f030034;
	public static final int collage_item_2121 = 0x7f030035;
	public static final int collage_item_2122 = 0x7f030036;
	public static final int collage_item_22 = 0x7f030037;
	public static final int collage_item_221 = 0x7f030038;
	public static final int collage_item_2211 = 0x7f030039;
	public static final int collage_item_2212 = 0x7f03003a;
	public static final int collage_item_222 = 0x7f03003b;
	public static final int collage_item_2221 = 0x7f03003c;
	public static final int collage_item_2222 = 0x7f03003d;

	public static final int custom_actionbar_photo_tab = 0x7f03003e;
	public static final int customer_actionbar = 0x7f03003f;
	public static final int customer_actionbar_photo_search = 0x7f030040;
	public static final int customer_actionbar_photoview = 0x7f030041;
	public static final int dialog_confirm_msg = 0x7f030042;
	public static final int dialog_confirm_yescancel = 0x7f030043;
	public static final int dialog_content_details = 0x7f030044;
	public static final int dialog_create_album = 0x7f030045;
	public static final int dialog_create_album_title = 0x7f030046;
	public static final int dialog_custom_progress = 0x7f030047;
	public static final int dialog_delete_confirm = 0x7f030048;
	public static final int dialog_move_confirm = 0x7f030049;
	public static final int dialog_suggestion_alert = 0x7f03004a;
	public static final int drawer_list_footer = 0x7f03004b;
	public static final int drawer_list_item = 0x7f03004c;

	public static final int fragment_action_bottom = 0x7f03004d;
	public static final int fragment_album_content = 0x7f03004e;
	public static final int fragment_bottom_album_list = 0x7f03004f;
	public static final int fragment_bottom_func = 0x7f030050;
	public static final int fragment_intro = 0x7f030051;

	public static final int fragment_lock_screen = 0x7f030052;
	public static final int fragment_main_album = 0x7f030053;
	public static final int fragment_main_album_detail = 0x7f030054;
	public static final int fragment_main_photo_basic = 0x7f030055;
	public static final int fragment_main_photo_detail = 0x7f030056;
	public static final int fragment_main_photo_list = 0x7f030057;
	public static final int fragment_main_photo_moment_airbnb = 0x7f030058;
	public static final int fragment_main_photo_tab = 0x7f030059;
	public static final int fragment_main_photo_tab_album = 0x7f03005a;
	public static final int fragment_main_photo_tab_gallery = 0x7f03005b;
	public static final int fragment_main_photo_tab_moment = 0x7f03005c;
	public static final int fragment_main_photo_tab_moment_content = 0x7f03005d;
	public static final int fragment_main_photo_tab_tree_scale = 0x7f03005e;
	public static final int fragment_main_photo_time = 0x7f03005f;
	public static final int fragment_photo_search = 0x7f030060;
	public static final int fragment_photo_view_detail = 0x7f030061;
	public static final int fragment_setting = 0x7f030062;
	public static final int fragment_setting_back_ground_color = 0x7f030063;
	public static final int fragment_suggestion = 0x7f030064;
	public static final int fragment_transparency = 0x7f030065;

	public static final int gridview_item = 0x7f030066;
	public static final int header_collage = 0x7f030067;
	public static final int header_collage_item1 = 0x7f030068;
	public static final int header_collage_item2 = 0x7f030069;
	public static final int header_collage_item3 = 0x7f03006a;
	public static final int header_collage_item4 = 0x7f03006b;
	public static final int header_item = 0x7f03006c;

	public static final int intro_pager_layout = 0x7f03006d;

	public static final int lock_screen_photo_item = 0x7f03006e;

	public static final int main_moment_segment_header = 0x7f03006f;
	public static final int main_photo_header = 0x7f030070;
	public static final int main_photo_header2 = 0x7f030071;
	public static final int main_photo_header_place_holder = 0x7f030072;
	public static final int main_photo_item = 0x7f030073;
	public static final int main_photo_section = 0x7f030074;
	public static final int main_photo_segment_header = 0x7f030075;
	public static final int main_photo_tab_mement_item_four = 0x7f030076;
	public static final int main_photo_tab_mement_item_one = 0x7f030077;

	public static final int noti_collage_frame = 0x7f030078;

	public static final int photo_main_album_item = 0x7f030079;
	public static final int photo_search_list_item = 0x7f03007a;
	public static final int photo_search_result_item = 0x7f03007b;
	public static final int photo_search_result_section = 0x7f03007c;

	public static final int preference_list_fragment = 0x7f03007d;
	public static final int segmented_button = 0x7f03007e;
	public static final int spinner_list_email = 0x7f03007f;

	public static final int support_simple_spinner_dropdown_item=0x7f030080;

	/**
	 * Last entry: 0x7f030081 has entry 0x81 = 129. This matches 130 layouts counted from 0.
	 */
	public static final int view_kenburns = 0x7f030081;

}
