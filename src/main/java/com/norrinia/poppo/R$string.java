package com.norrinia.poppo;

/**
 * Each constant identifies one string resource and is passed to calls such as getString or
 * setText. Layouts and menus refer to the same entries by name. Every field is a static final int
 * with a constant initializer, so Java copies the value into each class that reads it. A changed
 * number therefore takes effect only after all of those classes are rebuilt against this file.
 */
public final class R$string {
    /**
     * The 156 values in this class run without a gap from 2131230720 to 2131230875: 2131230875
     * minus 2131230720 is 155, plus one for the first entry. Each number must stay unique within
     * the class and must match the same-named entry in the packaged resource table. Otherwise a
     * lookup returns the wrong text or throws Resources.NotFoundException.
     */
    public final static int common_google_play_services_notification_needs_installation_title = 2131230721;
    public final static int back_msg = 2131230798;
    /**
     * Fields are not sorted by value, and their order in the file has no effect, because every
     * lookup goes by the constant itself.
     */
    public final static int whats_happening = 2131230875;
    public final static int setting_lock_screen_album = 2131230856;
    public final static int intro_memory_msg = 2131230863;
    public final static int contentDescription = 2131230748;
    public final static int common_google_play_services_unsupported_title = 2131230739;
    public final static int back = 2131230791;
    public final static int setting_category_lock_screen = 2131230849;
    public final static int action_rename = 2131230767;
    public final static int com_crashlytics_android_build_id = 2131230765;
    public final static int waiting_msg = 2131230809;
    public final static int desc_list_item_icon = 2131230872;
    public final static int drawer_open = 2131230786;
    public final static int close = 2131230792;
    public final static int other_area = 2131230747;
    public final static int ok = 2131230794;
    /**
     * Entries prefixed abc_ or common_google_play_services_ sit in the same numbering as the app's
     * own strings. Adding or removing any string resource can move these values too, which is one
     * more reason every reader must be rebuilt together.
     */
    public final static int abc_action_mode_done = 2131230749;
    public final static int setting_lock_screen_sliding_interval = 2131230857;
    public final static int menu_photo = 2131230778;
    public final static int setting_apply_button = 2131230853;
    public final static int intro_arrangement_msg = 2131230861;
    public final static int setting_category_default = 2131230848;
    public final static int cancel = 2131230793;
    public final static int wallet_buy_button_place_holder = 2131230745;
    public final static int common_google_play_services_install_text_tablet = 2131230727;
    /**
     * Field names repeat the resource names exactly. Renaming a field here without the same rename
     * of the resource leaves it out of step with the table. Code still using the old name then
     * stops compiling.
     */
    public final static int app_name = 2131230746;
    public final static int delete_album_confirm_msg = 2131230805;
    public final static int before_a_week = 2131230818;
    public final static int move_photo_msg = 2131230810;
    public final static int details_photo = 2131230799;
    public final static int common_google_play_services_invalid_account_text = 2131230737;
    public final static int before_a_month = 2131230819;
    public final static int common_google_play_services_notification_needs_update_title = 2131230722;
    public final static int menu_setting = 2131230780;
    public final static int action_check = 2131230768;
    public final static int content_title = 2131230821;
    public final static int setting_bg_gray = 2131230852;
    public final static int common_google_play_services_update_title = 2131230732;
    public final static int setting_bg_color = 2131230854;
    public final static int action_list_options = 2131230766;
    public final static int navigation_drawer_open = 2131230873;
    public final static int rate_dialog_message = 2131230866;
    public final static int drawer_close = 2131230787;
    public final static int select = 2131230789;
    public final static int intro_start_msg = 2131230864;
    public final static int common_google_play_services_unknown_issue = 2131230738;
    public final static int content_description = 2131230795;
    public final static int share = 2131230788;
    public final static int action_delete = 2131230774;
    public final static int setting_lock_screen = 2131230855;
    public final static int dummy = 2131230796;
    public final static int rate_dialog_no = 2131230869;
    public final static int common_google_play_services_needs_enabling_title = 2131230723;
    public final static int content_resolution = 2131230824;
    public final static int total_info = 2131230812;
    public final static int content_path = 2131230832;
    public final static int setting_bg_black = 2131230851;
    public final static int background_colors = 2131230797;
    public final static int common_google_play_services_error_notification_requested_by_msg = 2131230724;
    public final static int unselect = 2131230790;
    public final static int move_photo_title = 2131230811;
    public final static int setting_bg_white = 2131230850;
    public final static int scale_small = 2131230784;
    public final static int trash_info = 2131230834;
    public final static int next_button_label = 2131230763;
    public final static int scale_large = 2131230782;
    public final static int create_album_and_move_photo_confirm_msg = 2131230807;
    public final static int content_date = 2131230823;
    public final static int abc_searchview_description_search = 2131230753;
    public final static int content_duration = 2131230833;
    public final static int intro_memory_title = 2131230862;
    public final static int alert_message = 2131230801;
    public final static int delete_photo_failed_msg = 2131230814;
    public final static int empty_trash_confirm_msg = 2131230803;
    public final static int common_google_play_services_network_error_text = 2131230735;
    public final static int navigation_drawer_close = 2131230874;
    public final static int abc_searchview_description_voice = 2131230757;
    public final static int menu_feedback = 2131230781;
    public final static int rate_dialog_title = 2131230865;
    public final static int action_details = 2131230776;
    public final static int abc_action_bar_home_description = 2131230750;
    public final static int common_google_play_services_unsupported_text = 2131230740;
    public final static int action_settings = 2131230777;
    public final static int rename_album = 2131230800;
    public final static int scale_medium = 2131230783;
    public final static int abc_action_bar_up_description = 2131230751;
    public final static int common_google_play_services_update_text = 2131230733;
    public final static int common_google_play_services_invalid_account_title = 2131230736;
    public final static int delete_photo_msg = 2131230813;
    public final static int rate_dialog_ok = 2131230867;
    public final static int abc_action_menu_overflow_description = 2131230752;
    public final static int action_album = 2131230770;
    public final static int action_move = 2131230773;
    public final static int rate_dialog_cancel = 2131230868;
    public final static int near = 2131230817;
    public final static int common_google_play_services_unsupported_date_text = 2131230741;
    public final static int delete_photo_confirm_msg = 2131230804;
    public final static int tool_select = 2131230785;
    public final static int common_google_play_services_install_text_phone = 2131230726;
    public final static int lock_screen_unlock_msg = 2131230870;
    public final static int intro_arrangement_title = 2131230860;
    public final static int intro_classification_msg = 2131230859;
    public final static int common_google_play_services_install_button = 2131230728;
    public final static int abc_shareactionprovider_share_with = 2131230761;
    public final static int menu_album = 2131230779;
    public final static int common_google_play_services_enable_text = 2131230730;
    public final static int intro_classification_title = 2131230858;
    public final static int move_photo_confirm_msg = 2131230806;
    public final static int common_signin_button_text_long = 2131230744;
    public final static int suggestion_description = 2131230836;
    public final static int send_result = 2131230842;
    public final static int abc_searchview_description_submit = 2131230756;
    public final static int suggestion_dismiss = 2131230839;
    public final static int abc_activity_chooser_view_see_all = 2131230759;
    public final static int suggestion_send_fail_msg = 2131230847;
    public final static int abc_shareactionprovider_share_with_application = 2131230760;
    public final static int suggestion_desc = 2131230837;
    public final static int before_a_year = 2131230820;
    public final static int suggestion_sending = 2131230844;
    public final static int common_google_play_services_network_error_title = 2131230734;
    public final static int skip_button_label = 2131230764;
    public final static int suggestion_send_success = 2131230843;
    public final static int rename_message = 2131230802;
    public final static int suggestion_alert_msg = 2131230841;
    public final static int content_type = 2131230822;
    public final static int action_search = 2131230769;
    public final static int delete_album_msg2 = 2131230816;
    public final static int suggestion_from = 2131230840;
    public final static int delete_album_msg = 2131230815;
    public final static int suggestion_email = 2131230835;
    public final static int action_share = 2131230775;
    public final static int content_exposure_time = 2131230830;
    public final static int wating_loading_msg = 2131230808;
    public final static int common_google_play_services_update_button = 2131230742;
    public final static int suggestion_send_fail = 2131230846;
    public final static int suggestion_send = 2131230838;
    public final static int common_google_play_services_enable_title = 2131230729;
    public final static int common_signin_button_text = 2131230743;
    public final static int abc_searchview_description_clear = 2131230755;
    public final static int common_google_play_services_notification_ticker = 2131230720;
    public final static int seconds = 2131230871;
    public final static int abc_searchview_description_query = 2131230754;
    public final static int suggestion_send_success_msg = 2131230845;
    public final static int abc_activitychooserview_choose_application = 2131230758;
    public final static int action_album_add = 2131230772;
    public final static int action_album_edit_options = 2131230771;
    public final static int back_button_label = 2131230762;
    public final static int common_google_play_services_enable_button = 2131230731;
    public final static int common_google_play_services_install_title = 2131230725;
    public final static int content_album = 2131230831;
    public final static int content_aperture = 2131230829;
    public final static int content_camera = 2131230826;
    public final static int content_focal_length = 2131230828;
    public final static int content_iso = 2131230827;
    public final static int content_size = 2131230825;
}
