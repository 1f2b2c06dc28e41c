package com.norrinia.poppo;

/**
 * Each field is an Android resource ID for a view or item ID. All share the form 0xPPTTEEEE: PP =
 * 0x7f marks the app's own package, TT = 0x0c is the ID type in this table, and EEEE is the entry
 * index. The numbers are assigned by the build, so code should refer to the names, not the literal
 * values. Because every field is a static final int, the value is inlined into each class that
 * uses it. A changed value only takes effect in callers that are recompiled with it. Two names in
 * this table must never share a number, or a lookup by ID cannot tell them apart.
 */
public final class R$id {
	/**
	 * Worked example: 0x7f0c010f splits into package 0x7f, type 0x0c and entry 0x010f, which is
	 * 271. Fields are listed in name order but the entry numbers are not, so a field's position
	 * says nothing about its number.
	 */
	public static final int action_album = 0x7f0c010f;
	public static final int action_bar = 0x7f0c0033;
	public static final int action_bar_activity_content = 0x7f0c0001;
	public static final int action_bar_container = 0x7f0c0032;
	public static final int action_bar_overlay_layout = 0x7f0c0036;
	public static final int action_bar_root = 0x7f0c0031;
	public static final int action_bar_subtitle = 0x7f0c003a;
	public static final int action_bar_title = 0x7f0c0039;
	public static final int action_check = 0x7f0c0108;
	public static final int action_context_bar = 0x7f0c0034;
	public static final int action_delete = 0x7f0c010a;
	public static final int action_details = 0x7f0c010d;
	public static final int action_menu_divider = 0x7f0c0002;
	public static final int action_menu_presenter = 0x7f0c0003;
	public static final int action_mode_bar = 0x7f0c0048;
	public static final int action_mode_bar_stub = 0x7f0c0047;
	public static final int action_mode_close_button = 0x7f0c003b;
	public static final int action_move = 0x7f0c010c;
	public static final int action_rename = 0x7f0c0109;
	public static final int action_search = 0x7f0c010e;
	public static final int action_send = 0x7f0c0110;
	public static final int action_share = 0x7f0c010b;
	public static final int activity_chooser_view_content = 0x7f0c003c;
	public static final int album = 0x7f0c00be;
	public static final int album_count = 0x7f0c0100;
	public static final int album_date = 0x7f0c00ff;
	public static final int album_horizontal_list = 0x7f0c00a2;
	public static final int album_title = 0x7f0c006e;
	public static final int alert_message = 0x7f0c009c;
	public static final int always = 0x7f0c0025;
	public static final int asset_grid = 0x7f0c00a1;
	public static final int auto = 0x7f0c002f;
	public static final int back = 0x7f0c00df;
	public static final int back_button = 0x7f0c0102;
	public static final int background_container = 0x7f0c00c0;
	public static final int band = 0x7f0c00a0;
	public static final int beginning = 0x7f0c002c;
	public static final int bg_color_apply_btn = 0x7f0c00d7;
	public static final int bg_color_apply_layout = 0x7f0c00d6;
	public static final int bg_color_indicator = 0x7f0c00a9;
	public static final int bg_color_name = 0x7f0c00d5;
	public static final int bg_color_sample_snapshot = 0x7f0c00a7;
	public static final int blur_bg = 0x7f0c00ba;
	public static final int body = 0x7f0c00da;
	public static final int book_now = 0x7f0c0012;
	public static final int bottom = 0x7f0c0018;
	public static final int bottom_layer = 0x7f0c00ac;
	public static final int button1 = 0x7f0c00f5;
	public static final int button2 = 0x7f0c00f6;
	public static final int button3 = 0x7f0c00f7;
	public static final int button_bar = 0x7f0c0101;
	/**
	 * The field name must match the resource name exactly, including case, as with buyButton here
	 * next to buy_now. Renaming the resource renames the field and breaks every caller at compile
	 * time.
	 */
	public static final int buyButton = 0x7f0c000e;
	public static final int buy_now = 0x7f0c0013;
	public static final int buy_with_google = 0x7f0c0014;
	public static final int camera = 0x7f0c00bf;
	public static final int cancel = 0x7f0c009a;
	public static final int center = 0x7f0c0019;
	public static final int checkbox = 0x7f0c0044;
	public static final int classic = 0x7f0c0015;
	public static final int clock = 0x7f0c00af;
	public static final int clock_container = 0x7f0c00ad;
	public static final int collapseActionView = 0x7f0c0026;
	public static final int content_album = 0x7f0c0095;
	public static final int content_aperture = 0x7f0c0091;
	public static final int content_camera = 0x7f0c008b;
	public static final int content_date = 0x7f0c0083;
	public static final int content_duration = 0x7f0c0087;
	public static final int content_exposure_time = 0x7f0c0093;
	public static final int content_focal_length = 0x7f0c008f;
	public static final int content_iso = 0x7f0c008d;
	public static final int content_path = 0x7f0c0097;
	public static final int content_resolution = 0x7f0c0085;
	public static final int content_size = 0x7f0c0089;
	public static final int content_title = 0x7f0c007f;
	public static final int content_type = 0x7f0c0081;
	public static final int count = 0x7f0c00fc;
	public static final int counter = 0x7f0c009f;
	public static final int create_album_layout = 0x7f0c009b;
	public static final int date = 0x7f0c00b1;
	public static final int default_activity_button = 0x7f0c003f;
	public static final int delete = 0x7f0c00a6;
	public static final int detail = 0x7f0c00a5;
	public static final int dialog = 0x7f0c002a;
	public static final int dialogMessage = 0x7f0c0098;
	public static final int disableHome = 0x7f0c001f;
	public static final int drawer_layout = 0x7f0c005f;
	public static final int drawer_list = 0x7f0c0065;
	public static final int drawer_logo = 0x7f0c0066;
	public static final int drawer_logo_image = 0x7f0c0067;
	public static final int drawer_space = 0x7f0c009e;
	public static final int dropdown = 0x7f0c002b;
	public static final int edit1 = 0x7f0c007a;
	public static final int edit_query = 0x7f0c004f;
	public static final int email = 0x7f0c00d9;
	public static final int email_edit = 0x7f0c0106;
	public static final int email_text = 0x7f0c0105;
	public static final int end = 0x7f0c002d;
	public static final int expand_activities_button = 0x7f0c003d;
	public static final int expanded_image = 0x7f0c00b7;
	public static final int expanded_menu = 0x7f0c0043;
	public static final int first_setting_layout = 0x7f0c00d4;
	public static final int footer = 0x7f0c007b;
	public static final int form_result_fail = 0x7f0c00dd;
	public static final int form_result_success = 0x7f0c00db;
	public static final int form_send = 0x7f0c00d8;
	public static final int fragment = 0x7f0c00c1;
	public static final int fragment_bottom = 0x7f0c0062;
	public static final int fragment_container = 0x7f0c0061;
	public static final int gallery_view_pager_main = 0x7f0c00aa;
	public static final int grayscale = 0x7f0c0016;
	public static final int grid = 0x7f0c00b6;
	public static final int gridview = 0x7f0c00c5;
	public static final int guide_message = 0x7f0c009d;
	public static final int header = 0x7f0c0069;
	public static final int header_bg = 0x7f0c00f4;
	public static final int header_container = 0x7f0c00e5;
	public static final int header_img = 0x7f0c0068;
	public static final int header_share = 0x7f0c00f2;
	public static final int header_title = 0x7f0c00e6;
	public static final int header_title1 = 0x7f0c00f0;
	public static final int header_title2 = 0x7f0c00f1;
	public static final int holo_dark = 0x7f0c0009;
	public static final int holo_light = 0x7f0c000a;
	/**
	 * Entry 0x0000 is a valid entry like any other. Zero is never a valid resource ID, but the
	 * full value 0x7f0c0000 is not zero, so callers that treat 0 as "no ID" still work.
	 */
	public static final int home = 0x7f0c0000;
	public static final int homeAsUp = 0x7f0c0020;
	public static final int hybrid = 0x7f0c0004;
	public static final int icon = 0x7f0c0041;
	public static final int ifRoom = 0x7f0c0027;
	public static final int image = 0x7f0c003e;
	public static final int image0 = 0x7f0c0107;
	public static final int image1 = 0x7f0c00f3;
	public static final int image_count = 0x7f0c006b;
	public static final int img = 0x7f0c00e0;
	public static final int img1 = 0x7f0c0075;
	public static final int img11 = 0x7f0c00f8;
	public static final int img12 = 0x7f0c00f9;
	public static final int img2 = 0x7f0c0076;
	public static final int img3 = 0x7f0c0077;
	public static final int img4 = 0x7f0c0078;
	public static final int img_logo = 0x7f0c00e2;
	public static final int init_data_layout = 0x7f0c00a8;
	public static final int intro_image = 0x7f0c00e7;
	public static final int intro_msg = 0x7f0c00ea;
	public static final int intro_start_btn = 0x7f0c00ec;
	public static final int intro_start_layout = 0x7f0c00eb;
	public static final int intro_title = 0x7f0c00e9;
	public static final int intro_txt_layout = 0x7f0c00e8;
	public static final int ken_burns_image = 0x7f0c0064;
	public static final int layout_calbum = 0x7f0c0094;
	public static final int layout_caperture = 0x7f0c0090;
	public static final int layout_ccamera = 0x7f0c008a;
	public static final int layout_cdate = 0x7f0c0082;
	public static final int layout_cduration = 0x7f0c0086;
	public static final int layout_cexposure = 0x7f0c0092;
	public static final int layout_cfocal = 0x7f0c008e;
	public static final int layout_ciso = 0x7f0c008c;
	public static final int layout_cpath = 0x7f0c0096;
	public static final int layout_cresolution = 0x7f0c0084;
	public static final int layout_csize = 0x7f0c0088;
	public static final int layout_ctitle = 0x7f0c007e;
	public static final int layout_ctype = 0x7f0c0080;
	public static final int left = 0x7f0c001a;
	public static final int left_drawer = 0x7f0c0063;
	public static final int left_icon = 0x7f0c004a;
	public static final int list = 0x7f0c00c2;
	public static final int listMode = 0x7f0c001d;
	public static final int list_item = 0x7f0c0040;
	public static final int listview = 0x7f0c00c4;
	public static final int locality = 0x7f0c00fb;
	public static final int lock_screen_album = 0x7f0c00ce;
	public static final int lock_screen_album_label = 0x7f0c00cf;
	public static final int lock_screen_album_title = 0x7f0c00d0;
	public static final int lock_screen_camera = 0x7f0c00b4;
	public static final int lock_screen_interval = 0x7f0c00d1;
	public static final int lock_screen_interval_label = 0x7f0c00d2;
	public static final int lock_screen_interval_value = 0x7f0c00d3;
	public static final int lock_screen_label = 0x7f0c00cc;
	public static final int lock_screen_on_off = 0x7f0c00cb;
	public static final int lock_screen_photo = 0x7f0c00ed;
	public static final int lock_screen_switch = 0x7f0c00cd;
	public static final int main_container = 0x7f0c005c;
	public static final int main_layout = 0x7f0c0060;
	public static final int map_view = 0x7f0c00e1;
	/**
	 * These are ID numbers, not layout sizes. ViewGroup.LayoutParams.MATCH_PARENT is -1, while
	 * this field is a large positive int. Passing it where a width or height is expected would not
	 * mean "match parent".
	 */
	public static final int match_parent = 0x7f0c0010;
	public static final int menu = 0x7f0c0079;
	public static final int middle = 0x7f0c002e;
	public static final int mini = 0x7f0c001c;
	public static final int monochrome = 0x7f0c0017;
	public static final int move = 0x7f0c00a4;
	public static final int negative = 0x7f0c007d;
	public static final int never = 0x7f0c0028;
	public static final int next_button = 0x7f0c0104;
	public static final int none = 0x7f0c0005;
	public static final int normal = 0x7f0c0006;
	public static final int pager = 0x7f0c00b5;
	public static final int photo = 0x7f0c00c9;
	public static final int photo1 = 0x7f0c00bb;
	public static final int photo2 = 0x7f0c00bc;
	public static final int photo3 = 0x7f0c00bd;
	public static final int photo_action_view = 0x7f0c006f;
	public static final int photo_delete = 0x7f0c0070;
	public static final int photo_detail = 0x7f0c0074;
	public static final int photo_move = 0x7f0c0072;
	public static final int photo_rotate = 0x7f0c0073;
	public static final int photo_share = 0x7f0c0071;
	public static final int place_count = 0x7f0c00ef;
	public static final int positive = 0x7f0c007c;
	public static final int production = 0x7f0c000b;
	public static final int progressBar1 = 0x7f0c0099;
	public static final int progress_circular = 0x7f0c004d;
	public static final int progress_horizontal = 0x7f0c004e;
	public static final int quick_return_footer_ll = 0x7f0c00b9;
	public static final int radio = 0x7f0c0046;
	public static final int right = 0x7f0c001b;
	public static final int right_container = 0x7f0c004b;
	public static final int right_icon = 0x7f0c004c;
	public static final int row1 = 0x7f0c00ae;
	public static final int row2 = 0x7f0c00b0;
	public static final int sandbox = 0x7f0c000c;
	public static final int satellite = 0x7f0c0007;
	public static final int screen_view_pager = 0x7f0c005d;
	public static final int search_badge = 0x7f0c0051;
	public static final int search_bar = 0x7f0c0050;
	public static final int search_button = 0x7f0c0052;
	public static final int search_close_btn = 0x7f0c0057;
	public static final int search_edit_frame = 0x7f0c0053;
	public static final int search_go_btn = 0x7f0c0059;
	public static final int search_mag_icon = 0x7f0c0054;
	public static final int search_plate = 0x7f0c0055;
	public static final int search_src_text = 0x7f0c0056;
	public static final int search_voice_btn = 0x7f0c005a;
	public static final int segmented1 = 0x7f0c00ee;
	public static final int select = 0x7f0c00c3;
	public static final int selectionDetails = 0x7f0c000f;
	public static final int send_fail_msg = 0x7f0c00de;
	public static final int send_success_msg = 0x7f0c00dc;
	public static final int share = 0x7f0c00a3;
	public static final int shortcut = 0x7f0c0045;
	public static final int showCustom = 0x7f0c0021;
	public static final int showHome = 0x7f0c0022;
	public static final int showTitle = 0x7f0c0023;
	public static final int skip_button = 0x7f0c0103;
	public static final int slide_unlock_bar = 0x7f0c005e;
	public static final int slide_unlock_container = 0x7f0c00b2;
	public static final int slide_unlock_text = 0x7f0c00b3;
	public static final int sliding_layout = 0x7f0c00ab;
	public static final int spinner = 0x7f0c005b;
	public static final int split_action_bar = 0x7f0c0035;
	public static final int strict_sandbox = 0x7f0c000d;
	public static final int submit_area = 0x7f0c0058;
	public static final int subtitle = 0x7f0c006a;
	public static final int system_camera_icon = 0x7f0c00fe;
	public static final int tabMode = 0x7f0c001e;
	public static final int tab_fragment_container = 0x7f0c00b8;
	public static final int terrain = 0x7f0c0008;
	/**
	 * This is the app's own text1, 0x7f0c00e3. It is distinct from android.R.id.text1, which lives
	 * in the platform package 0x01. A view declared with one cannot be found with the other.
	 */
	public static final int text1 = 0x7f0c00e3;
	public static final int text2 = 0x7f0c00e4;
	public static final int thoroughfare = 0x7f0c00fa;
	public static final int thumbImage = 0x7f0c006d;
	/**
	 * Short shared names like title, icon, list and checkbox may appear in many layouts. A lookup
	 * by ID returns the first matching view in the tree it searches, so the search must start from
	 * the right container.
	 */
	public static final int title = 0x7f0c0042;
	public static final int title_container = 0x7f0c0049;
	public static final int top = 0x7f0c0030;
	public static final int top_action_bar = 0x7f0c0037;
	public static final int trash = 0x7f0c00c6;
	public static final int trash_img = 0x7f0c00c7;
	public static final int trash_txt = 0x7f0c00c8;
	public static final int up = 0x7f0c0038;
	public static final int useLogo = 0x7f0c0024;
	public static final int video = 0x7f0c00ca;
	public static final int video_count = 0x7f0c006c;
	public static final int withText = 0x7f0c0029;
	public static final int wrap_content = 0x7f0c0011;
}
