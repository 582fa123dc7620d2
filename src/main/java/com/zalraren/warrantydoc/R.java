package com.zalraren.warrantydoc;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131099684;
        public static int white = 2131100481;

        public static int primary = 2131100416;
        public static int primary_dark = 2131100417;
        public static int primary_darker = 2131100420;
        public static int primary_light = 2131100421;
        public static int secondary = 2131100437;
        public static int secondary_dark = 2131100438;
        public static int secondary_light = 2131100439;

        public static int background = 2131099679;
        public static int surface = 2131100454;
        public static int on_primary = 2131100411;
        public static int on_secondary = 2131100412;
        public static int on_background = 2131100409;
        public static int on_surface = 2131100413;

        public static int sand = 2131100432;
        public static int sand_dark = 2131100433;
        public static int sand_light = 2131100434;

        public static int text_primary = 2131100470;
        public static int text_secondary = 2131100471;
        public static int text_hint = 2131100468;
        public static int divider = 2131099766;
        public static int input_background = 2131099779;
        public static int input_stroke = 2131099780;
        public static int error = 2131099767;
        public static int error_light = 2131099770;
        public static int success = 2131100452;
        public static int success_light = 2131100453;
        public static int warning = 2131100480;
        public static int link_blue = 2131099781;
        public static int card_background = 2131099715;
        public static int card_stroke = 2131099716;

        public static int tab_selected = 2131100463;
        public static int tab_unselected = 2131100464;
        public static int tab_bg_veil_top = 2131100462;
        public static int tab_bg_veil_bottom = 2131100461;

        public static int page_background = 2131100414;
        public static int page_divider = 2131100415;

        public static int search_background = 2131100435;
        public static int search_stroke = 2131100436;

        public static int tag_text = 2131100467;
        public static int tag_count_bg = 2131100465;
        public static int tag_count_text = 2131100466;

        public static int brand_gradient_start = 2131099694;
        public static int brand_gradient_end = 2131099693;
        public static int brand_dark = 2131099692;
        public static int brand_light = 2131099695;
        public static int brand_lighter = 2131099696;
        public static int brand_50 = 2131099689;
        public static int brand_200 = 2131099688;

        public static int brand_button_top = 2131099691;
        public static int brand_button_bottom = 2131099690;

        public static int brand = 2131099687;

        public static int hero_gradient_start = 2131099776;
        public static int hero_gradient_end = 2131099775;

        public static int splash_background = 2131100446;
        public static int splash_title = 2131100448;
        public static int splash_skip_text = 2131100447;
        public static int status_chip_bg = 2131100449;
        public static int status_chip_stroke = 2131100450;
        public static int status_chip_text = 2131100451;

        public static int aside_background = 2131099678;
        public static int aside_accent = 2131099677;
        public static int toggle_selected_bg = 2131100473;
        public static int toggle_stroke = 2131100474;

        public static int section_module_bg = 2131100444;
        public static int section_stroke = 2131100445;

        public static int progress_track = 2131100429;
        public static int progress_fill = 2131100428;

        public static int meta_hint_bg = 2131100351;

        public static int bubble_ok = 2131099706;
        public static int bubble_asleep = 2131099705;
        public static int bubble_warn = 2131099707;
        public static int total_gradient_start = 2131100479;
        public static int total_gradient_end = 2131100478;

        public static int form_gradient_start = 2131099774;
        public static int form_gradient_end = 2131099773;

        public static int bottom_nav_tint = 2131099685;

        public static int box_bg = 2131099686;
        public static int calendar_dot_warranty = 2131099712;
        public static int calendar_dot_core = 2131099711;
        public static int calendar_dot_claim = 2131099710;

        public static int chart_bar_current = 2131099721;
        public static int chart_bar_last = 2131099722;

        public static int on_error = 2131100410;
        public static int btn_ghost_brand_text_color = 2131099704;
        public static int chip_text = 2131099723;
        public static int btn_brand_text_color = 2131099703;
        public static int text_on_promo = 2131100469;
        public static int toggle_pill_text = 2131100472;
        public static int toggle_unselected_bg = 2131100475;
    }

    public static final class dimen {
        private dimen() {}

        public static int card_margin_h = 2131165277;
        public static int card_margin_v = 2131165278;
        public static int card_padding = 2131165279;
        public static int card_corner_radius = 2131165274;
        public static int card_corner_radius_lg = 2131165275;
        public static int card_elevation = 2131165276;
        public static int section_gap = 2131166008;
        public static int item_gap = 2131165372;
        public static int icon_size_sm = 2131165366;
        public static int icon_size_md = 2131165365;
        public static int icon_size_lg = 2131165364;
        public static int icon_size_xs = 2131165367;
        public static int tab_promo_margin_h = 2131166013;
        public static int tab_promo_height_inset = 2131166012;
        public static int tab_promo_height_immersive = 2131166011;
        public static int tab_promo_text_scrim_height = 2131166016;
        public static int tab_promo_text_padding_h = 2131166015;
        public static int tab_promo_text_padding_bottom = 2131166014;
        public static int tab_icon_size = 2131166010;

        public static int btn_height_sm = 2131165271;
        public static int btn_height_md = 2131165270;
        public static int btn_height_lg = 2131165269;
        public static int btn_corner_radius = 2131165267;
        public static int btn_gap = 2131165268;
        public static int btn_text_size = 2131165273;
        public static int btn_padding_h = 2131165272;

        public static int input_height = 2131165369;
        public static int input_corner_radius = 2131165368;
        public static int input_padding_h = 2131165370;
        public static int input_text_size = 2131165371;

        public static int chip_height = 2131165288;
        public static int chip_corner_radius = 2131165286;
        public static int chip_padding_h = 2131165289;
        public static int chip_padding_v = 2131165290;
        public static int chip_gap = 2131165287;
        public static int chip_text_size = 2131165291;

        public static int icon_box_sm = 2131165363;
        public static int icon_box_md = 2131165362;
        public static int icon_box_lg = 2131165361;

        public static int card_stroke = 2131165280;

        public static int text_page_title = 2131166022;
        public static int text_page_subtitle = 2131166021;
        public static int text_section_title = 2131166024;
        public static int text_section_tag = 2131166023;
        public static int text_card_title = 2131166020;
        public static int text_body = 2131166018;
        public static int text_caption = 2131166019;
        public static int text_stat_number = 2131166025;
        public static int text_big_number = 2131166017;

        public static int stat_card_height = 2131166009;
        public static int onboard_dot_size = 2131166007;
        public static int onboard_dot_gap = 2131166006;

        public static int bottom_nav_height = 2131165266;

        public static int category_card_width = 2131165285;
        public static int category_card_height = 2131165284;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820572;
        public static int care_title = 2131820658;
        public static int care_subtitle = 2131820657;
        public static int care_section_worklog = 2131820655;
        public static int care_section_worklog_tag = 2131820656;
        public static int care_total_label = 2131820659;
        public static int care_total_value_prefix = 2131820660;
        public static int care_work_action_edit = 2131820662;
        public static int care_work_action_delete = 2131820661;
        public static int care_deleted_toast = 2131820620;
        public static int care_done_confirm_title = 2131820627;
        public static int care_done_confirm_message_fmt = 2131820626;
        public static int care_done_confirm_action = 2131820625;
        public static int care_empty_worklog_title = 2131820629;
        public static int care_empty_worklog_desc = 2131820628;

        public static int care_form_title_new = 2131820648;
        public static int care_form_title_edit = 2131820647;
        public static int care_form_field_date = 2131820634;
        public static int care_form_picker_placeholder_date = 2131820641;
        public static int care_form_field_device = 2131820635;
        public static int care_form_picker_placeholder_device = 2131820642;
        public static int care_form_field_status = 2131820639;
        public static int care_form_picker_placeholder_status = 2131820643;
        public static int care_form_field_cost = 2131820633;
        public static int care_form_field_fault = 2131820636;
        public static int care_form_fault_hint = 2131820632;
        public static int care_form_field_provider = 2131820637;
        public static int care_form_provider_hint = 2131820645;
        public static int care_form_field_result = 2131820638;
        public static int care_form_result_hint = 2131820646;
        public static int care_form_action_cancel = 2131820630;
        public static int care_form_action_save = 2131820631;
        public static int care_form_toast_date_pick = 2131820649;
        public static int care_form_picker_status_title = 2131820644;
        public static int care_form_toast_device_pick = 2131820650;
        public static int care_form_picker_device_title = 2131820640;
        public static int care_form_toast_device_required = 2131820651;
        public static int care_form_toast_saved = 2131820652;

        public static int care_action_view = 2131820589;
        public static int care_action_add_worklog = 2131820587;
        public static int care_action_done = 2131820588;
        public static int care_mode_worklog = 2131820654;
        public static int care_mode_claim = 2131820653;
        public static int care_chart_title = 2131820590;
        public static int care_claim_section_title = 2131820613;
        public static int care_claim_section_tag = 2131820612;
        public static int care_claim_action_sync_device = 2131820595;
        public static int care_claim_action_new = 2131820594;
        public static int care_claim_empty_title = 2131820605;
        public static int care_claim_empty_desc = 2131820604;
        public static int care_claim_form_title = 2131820611;
        public static int care_claim_field_device = 2131820608;
        public static int care_claim_device_placeholder = 2131820603;
        public static int care_claim_field_fault = 2131820609;
        public static int care_claim_fault_hint = 2131820606;
        public static int care_claim_field_checks = 2131820607;
        public static int care_claim_chk_invoice = 2131820598;
        public static int care_claim_chk_order = 2131820599;
        public static int care_claim_chk_serial = 2131820600;
        public static int care_claim_chk_card = 2131820597;
        public static int care_claim_submit = 2131820614;
        public static int care_claim_action_copy = 2131820592;
        public static int care_claim_action_advance = 2131820591;
        public static int care_claim_action_delete = 2131820593;
        public static int care_claim_action_to_worklog = 2131820596;
        public static int care_claim_toast_device_required = 2131820617;
        public static int care_claim_toast_fault_required = 2131820618;
        public static int care_claim_toast_created = 2131820616;
        public static int care_claim_toast_copied = 2131820615;
        public static int care_claim_field_meta = 2131820610;
        public static int care_claim_toast_synced_device = 2131820619;
        public static int care_claim_delete_title = 2131820602;
        public static int care_claim_delete_message = 2131820601;

        public static int care_work_card_device_fmt = 2131820664;
        public static int care_work_card_device_deleted = 2131820663;
        public static int care_work_card_provider_fmt = 2131820667;
        public static int care_work_card_no_provider = 2131820665;
        public static int care_work_card_no_result = 2131820666;

        public static int care_dialog_delete_title = 2131820624;
        public static int care_dialog_delete_message = 2131820623;
        public static int care_dialog_delete_cancel = 2131820621;
        public static int care_dialog_delete_confirm = 2131820622;

        public static int settings_title = 2131820932;
        public static int settings_subtitle = 2131820930;
        public static int settings_section_sync = 2131820929;
        public static int settings_sync_tag = 2131820931;
        public static int settings_section_ledger = 2131820922;
        public static int settings_section_ledger_tag = 2131820923;
        public static int settings_section_rooms = 2131820927;
        public static int settings_section_rooms_tag = 2131820928;
        public static int settings_section_roles = 2131820925;
        public static int settings_section_roles_tag = 2131820926;
        public static int settings_section_legal = 2131820924;
        public static int settings_ledger_desc = 2131820920;
        public static int settings_ledger_preview_default = 2131820921;

        public static int settings_input_room_hint = 2131820919;

        public static int settings_action_export = 2131820915;
        public static int settings_action_copy = 2131820914;
        public static int settings_action_clear = 2131820911;
        public static int settings_action_clear_confirm = 2131820913;
        public static int settings_action_clear_cancel = 2131820912;
        public static int settings_action_add = 2131820910;
        public static int settings_input_role_hint = 2131820918;
        public static int settings_about_version_fmt = 2131820909;
        public static int settings_about_tagline = 2131820908;
        public static int settings_about_desc = 2131820907;
        public static int settings_toast_exported = 2131820936;
        public static int settings_toast_copied = 2131820934;
        public static int settings_toast_cleared = 2131820933;
        public static int settings_dialog_clear_title = 2131820917;
        public static int settings_dialog_clear_message = 2131820916;
        public static int settings_toast_room_added = 2131820939;
        public static int settings_toast_room_duplicate = 2131820940;
        public static int settings_toast_empty_input = 2131820935;
        public static int settings_toast_role_added = 2131820937;
        public static int settings_toast_role_duplicate = 2131820938;

        public static int home_title = 2131820775;
        public static int home_subtitle = 2131820774;
        public static int home_contract_title = 2131820768;
        public static int home_contract_rate_fmt = 2131820767;
        public static int home_contract_empty_rate = 2131820766;
        public static int home_capsule_missing_voucher = 2131820764;
        public static int home_capsule_upcoming_30d = 2131820765;
        public static int home_capsule_active = 2131820763;
        public static int home_calendar_legend_claim = 2131820754;
        public static int home_calendar_legend_core = 2131820755;
        public static int home_calendar_legend_warranty = 2131820756;
        public static int home_calendar_today = 2131820762;
        public static int home_calendar_prev = 2131820759;
        public static int home_calendar_next = 2131820758;
        public static int home_calendar_show_month = 2131820760;
        public static int home_calendar_empty_day = 2131820752;
        public static int home_calendar_day_events_fmt = 2131820751;
        public static int home_calendar_month_events_fmt = 2131820757;
        public static int home_event_overdue_fmt = 2131820772;
        public static int home_event_today = 2131820773;
        public static int home_event_in_days_fmt = 2131820771;
        public static int home_event_action_claim = 2131820769;
        public static int home_event_action_edit = 2131820770;
        public static int home_calendar_title = 2131820761;
        public static int home_calendar_empty_month = 2131820753;

        public static int home_btn_settings = 2131820750;

        public static int tab_home = 2131820950;

        public static int tab_care = 2131820948;
        public static int tab_companion = 2131820949;

        public static int companion_title = 2131820740;
        public static int companion_subtitle = 2131820739;
        public static int companion_section_list = 2131820732;
        public static int companion_card_status_active = 2131820676;
        public static int companion_card_status_warn = 2131820679;
        public static int companion_card_status_asleep = 2131820677;
        public static int companion_card_status_unknown = 2131820678;
        public static int companion_card_action_edit = 2131820674;
        public static int companion_card_action_claim = 2131820672;
        public static int companion_card_action_delete = 2131820673;
        public static int companion_card_core_tag_fmt = 2131820675;
        public static int companion_card_voucher_full = 2131820681;
        public static int companion_card_voucher_fmt = 2131820680;
        public static int companion_card_whole_unset = 2131820685;
        public static int companion_card_whole_expired_fmt = 2131820682;
        public static int companion_card_whole_today = 2131820684;
        public static int companion_card_whole_left_fmt = 2131820683;
        public static int companion_form_name_hint = 2131820725;
        public static int companion_form_note_hint = 2131820726;
        public static int companion_form_invoice_hint = 2131820724;
        public static int companion_form_channel_hint = 2131820701;
        public static int companion_form_core_months_hint = 2131820705;
        public static int companion_form_field_name = 2131820715;
        public static int companion_form_field_category = 2131820707;
        public static int companion_form_field_room = 2131820719;
        public static int companion_form_field_brand = 2131820706;
        public static int companion_form_field_model = 2131820712;
        public static int companion_form_field_invoice_no = 2131820710;
        public static int companion_form_field_channel = 2131820708;
        public static int companion_form_field_serial = 2131820720;
        public static int companion_form_field_purchase_date = 2131820718;
        public static int companion_form_field_date_hint = 2131820805;
        public static int companion_form_field_lastcare = 2131820711;
        public static int companion_form_field_price = 2131820717;
        public static int companion_form_field_warranty = 2131820723;
        public static int companion_form_field_core_months = 2131820709;
        public static int companion_form_field_vouchers = 2131820722;
        public static int companion_form_chk_invoice = 2131820702;
        public static int companion_form_chk_order = 2131820703;
        public static int companion_form_chk_warranty_card = 2131820704;
        public static int companion_form_field_mood = 2131820713;
        public static int companion_form_field_note = 2131820716;
        public static int companion_form_field_serial_hint = 2131820721;
        public static int companion_form_field_mood_hint = 2131820714;
        public static int companion_form_action_save = 2131820700;
        public static int companion_saved_toast = 2131820729;
        public static int companion_toast_name_required = 2131820742;
        public static int companion_toast_category_required = 2131820741;
        public static int companion_toast_room_required = 2131820743;
        public static int companion_deleted_toast = 2131820686;
        public static int companion_dialog_delete_title = 2131820690;
        public static int companion_dialog_delete_message_fmt = 2131820689;
        public static int companion_dialog_delete_cancel = 2131820687;
        public static int companion_dialog_delete_confirm = 2131820688;
        public static int companion_done_toast = 2131820691;
        public static int companion_search_hint = 2131820730;
        public static int companion_filter_all = 2131820694;
        public static int companion_filter_expiring = 2131820696;
        public static int companion_filter_incomplete = 2131820697;
        public static int companion_filter_complete = 2131820695;
        public static int companion_filtered_empty_title = 2131820699;
        public static int companion_filtered_empty_desc = 2131820698;
        public static int companion_sheet_title_new = 2131820738;
        public static int companion_sheet_title_edit = 2131820737;
        public static int companion_sheet_step1_tab = 2131820735;
        public static int companion_sheet_step2_tab = 2131820736;
        public static int companion_sheet_prev_step = 2131820734;
        public static int companion_sheet_next_step = 2131820733;
        public static int companion_section_count_fmt = 2131820731;
        public static int companion_group_count_fmt = 2131820727;
        public static int companion_group_expiring_fmt = 2131820728;
        public static int companion_empty_title = 2131820693;
        public static int companion_empty_desc = 2131820692;

        public static int tab_promo_home_title = 2131820956;
        public static int tab_promo_home_subtitle = 2131820955;
        public static int tab_promo_care_title = 2131820952;
        public static int tab_promo_care_subtitle = 2131820951;
        public static int tab_promo_companion_title = 2131820954;
        public static int tab_promo_companion_subtitle = 2131820953;
        public static int tab_promo_owner_title = 2131820958;
        public static int tab_promo_owner_subtitle = 2131820957;

        public static int splash_slogan = 2131820945;
        public static int splash_slogan_sub = 2131820946;
        public static int splash_skip = 2131820943;
        public static int splash_skip_with_seconds = 2131820944;

        public static int onboard_01_title = 2131820879;
        public static int onboard_01_subtitle = 2131820878;
        public static int onboard_02_title = 2131820881;
        public static int onboard_02_subtitle = 2131820880;
        public static int onboard_03_title = 2131820883;
        public static int onboard_03_subtitle = 2131820882;
        public static int onboard_04_title = 2131820885;
        public static int onboard_04_subtitle = 2131820884;
        public static int onboard_start = 2131820888;
        public static int onboard_skip = 2131820887;
        public static int onboard_next = 2131820886;

        public static int privacy_guide_agree = 2131820894;
        public static int privacy_guide_and = 2131820895;
        public static int privacy_guide_checkbox = 2131820896;
        public static int privacy_guide_content = 2131820897;
        public static int privacy_guide_disagree = 2131820898;
        public static int privacy_guide_subtitle = 2131820899;
        public static int privacy_guide_title = 2131820900;
        public static int privacy_policy_link = 2131820901;
        public static int privacy_policy_title = 2131820902;
        public static int user_agreement_link = 2131820959;
        public static int user_agreement_title = 2131820960;
        public static int webview_default_title = 2131820961;
    }

    public static final class id {
        private id() {}

        public static int content_container = 2131296450;
        public static int fragment_container = 2131296547;
        public static int bottom_nav = 2131296353;
        public static int tab_home = 2131296823;
        public static int tab_care = 2131296821;
        public static int tab_companion = 2131296822;

        public static int tab_promo_root = 2131296828;
        public static int iv_splash_hero = 2131296585;
        public static int iv_onboard_image = 2131296584;
        public static int fab_add_device = 2131296528;
        public static int tab_promo_home = 2131296826;
        public static int tab_promo_care = 2131296824;
        public static int tab_promo_companion = 2131296825;
        public static int tab_promo_owner = 2131296827;
        public static int iv_tab_background = 2131296586;
        public static int iv_tab_promo = 2131296587;
        public static int tv_tab_promo_subtitle = 2131296945;
        public static int tv_tab_promo_title = 2131296946;

        public static int view_claim_pack = 2131296969;
        public static int tv_contract_percent = 2131296909;
        public static int view_worklog = 2131296976;
        public static int ll_day_dots = 2131296609;
        public static int tv_capsule_active = 2131296886;
        public static int ll_worklog_container = 2131296611;
        public static int ll_claim_container = 2131296608;
        public static int card_empty = 2131296409;
        public static int section_care_reminders = 2131296772;
        public static int ll_care_reminders_container = 2131296607;
        public static int tv_companion_core_part = 2131296902;
        public static int tv_cost_compare_summary = 2131296911;

        public static int scroll_view = 2131296760;
        public static int toolbar = 2131296863;
        public static int progress_bar = 2131296730;
        public static int tv_title = 2131296947;

        public static int btn_add_worklog = 2131296358;
        public static int btn_agree = 2131296359;
        public static int btn_cal_event_claim = 2131296360;
        public static int btn_cal_event_edit = 2131296361;
        public static int btn_calendar_today = 2131296362;
        public static int btn_category_add = 2131296363;
        public static int btn_claim_advance = 2131296364;
        public static int btn_claim_copy = 2131296365;
        public static int btn_claim_delete = 2131296366;
        public static int btn_claim_form_collapse = 2131296367;
        public static int btn_claim_submit = 2131296368;
        public static int btn_claim_sync_device = 2131296369;
        public static int btn_claim_to_worklog = 2131296370;
        public static int btn_clear = 2131296371;
        public static int btn_companion_claim = 2131296372;
        public static int btn_companion_delete = 2131296373;
        public static int btn_companion_edit = 2131296374;
        public static int btn_copy = 2131296375;
        public static int btn_disagree = 2131296376;
        public static int btn_event_done = 2131296377;
        public static int btn_event_view = 2131296378;
        public static int btn_export = 2131296379;
        public static int btn_month_next = 2131296380;
        public static int btn_month_prev = 2131296381;
        public static int btn_onboard_next = 2131296382;
        public static int btn_onboard_skip = 2131296383;
        public static int btn_open_settings = 2131296384;
        public static int btn_room_add = 2131296385;
        public static int btn_settings_back = 2131296386;
        public static int btn_sheet_close = 2131296387;
        public static int btn_sheet_next_step = 2131296388;
        public static int btn_sheet_prev_step = 2131296389;
        public static int btn_sheet_save = 2131296390;
        public static int btn_show_full_month = 2131296391;
        public static int btn_toggle_claim_form = 2131296392;
        public static int btn_work_delete = 2131296393;
        public static int btn_work_edit = 2131296394;
        public static int btn_work_sheet_cancel = 2131296395;
        public static int btn_work_sheet_close = 2131296396;
        public static int btn_work_sheet_save = 2131296397;
        public static int calendar_day_root = 2131296400;
        public static int capsule_active = 2131296403;
        public static int capsule_missing_voucher = 2131296404;
        public static int capsule_upcoming_30d = 2131296405;
        public static int card_calendar_empty = 2131296406;
        public static int card_claim_empty = 2131296407;
        public static int card_claim_form = 2131296408;
        public static int card_worklog_empty = 2131296410;
        public static int cb_agree = 2131296412;
        public static int cb_claim_card = 2131296413;
        public static int cb_claim_invoice = 2131296414;
        public static int cb_claim_order = 2131296415;
        public static int cb_claim_serial = 2131296416;
        public static int cb_sheet_has_invoice = 2131296417;
        public static int cb_sheet_has_order = 2131296418;
        public static int cb_sheet_has_warranty_card = 2131296419;
        public static int chip_filter_all = 2131296430;
        public static int chip_filter_complete = 2131296431;
        public static int chip_filter_expiring = 2131296432;
        public static int chip_filter_incomplete = 2131296433;
        public static int dot_claim = 2131296481;
        public static int dot_core = 2131296482;
        public static int dot_warranty = 2131296483;
        public static int et_category_input = 2131296506;
        public static int et_claim_fault = 2131296507;
        public static int et_room_input = 2131296508;
        public static int et_search = 2131296509;
        public static int et_sheet_brand = 2131296510;
        public static int et_sheet_channel = 2131296511;
        public static int et_sheet_core_months = 2131296512;
        public static int et_sheet_invoice_no = 2131296513;
        public static int et_sheet_model = 2131296514;
        public static int et_sheet_mood = 2131296515;
        public static int et_sheet_name = 2131296516;
        public static int et_sheet_note = 2131296517;
        public static int et_sheet_price = 2131296518;
        public static int et_sheet_serial = 2131296519;
        public static int et_sheet_warranty = 2131296520;
        public static int et_work_sheet_cost = 2131296521;
        public static int et_work_sheet_fault = 2131296522;
        public static int et_work_sheet_provider = 2131296523;
        public static int et_work_sheet_result = 2131296524;
        public static int flex_categories = 2131296540;
        public static int flex_rooms = 2131296542;
        public static int iv_chip_close = 2131296582;
        public static int iv_clear_search = 2131296583;
        public static int layout_sheet_lastcare_date = 2131296592;
        public static int layout_sheet_purchase_date = 2131296593;
        public static int layout_step1 = 2131296594;
        public static int layout_step2 = 2131296595;
        public static int layout_work_header = 2131296596;
        public static int ll_calendar_events = 2131296605;
        public static int ll_calendar_grid = 2131296606;
        public static int ll_work_expandable = 2131296610;
        public static int onboard_dots = 2131296694;
        public static int onboard_pager = 2131296695;
        public static int pb_contract_progress = 2131296722;
        public static int rb_claim_pack = 2131296735;
        public static int rb_worklog = 2131296736;
        public static int row_privacy_policy = 2131296747;
        public static int row_user_agreement = 2131296749;
        public static int rv_devices = 2131296750;
        public static int settings_root = 2131296776;
        public static int sheet_cat_chips = 2131296779;
        public static int sheet_room_chips = 2131296780;
        public static int tv_about_app_name = 2131296875;
        public static int tv_about_tagline = 2131296876;
        public static int tv_about_version = 2131296877;
        public static int tv_app_name = 2131296878;
        public static int tv_cal_event_date = 2131296879;
        public static int tv_cal_event_desc = 2131296880;
        public static int tv_cal_event_tag = 2131296881;
        public static int tv_cal_event_title = 2131296882;
        public static int tv_calendar_empty_msg = 2131296883;
        public static int tv_calendar_events_title = 2131296884;
        public static int tv_calendar_month = 2131296885;
        public static int tv_capsule_missing = 2131296887;
        public static int tv_capsule_upcoming = 2131296888;
        public static int tv_chip_name = 2131296889;
        public static int tv_claim_advice = 2131296890;
        public static int tv_claim_auto_meta = 2131296891;
        public static int tv_claim_device_name = 2131296892;
        public static int tv_claim_device_picker = 2131296893;
        public static int tv_claim_fault = 2131296894;
        public static int tv_claim_preview_advice = 2131296895;
        public static int tv_claim_preview_score = 2131296896;
        public static int tv_claim_preview_stage = 2131296897;
        public static int tv_claim_score = 2131296898;
        public static int tv_claim_stage = 2131296899;
        public static int tv_claim_status = 2131296900;
        public static int tv_claim_sync_banner = 2131296901;
        public static int tv_companion_name = 2131296903;
        public static int tv_companion_status = 2131296904;
        public static int tv_companion_subtitle = 2131296905;
        public static int tv_companion_voucher = 2131296906;
        public static int tv_companion_warranty = 2131296907;
        public static int tv_content = 2131296908;
        public static int tv_contract_rate_desc = 2131296910;
        public static int tv_day_number = 2131296912;
        public static int tv_device_count = 2131296913;
        public static int tv_empty_desc = 2131296914;
        public static int tv_empty_title = 2131296915;
        public static int tv_event_date = 2131296916;
        public static int tv_event_days = 2131296917;
        public static int tv_event_device = 2131296918;
        public static int tv_event_initial = 2131296919;
        public static int tv_event_type = 2131296920;
        public static int tv_export_preview = 2131296921;
        public static int tv_group_chevron = 2131296922;
        public static int tv_group_count = 2131296923;
        public static int tv_group_expiring = 2131296924;
        public static int tv_group_label = 2131296925;
        public static int tv_group_name = 2131296926;
        public static int tv_latest_receipt = 2131296927;
        public static int tv_onboard_subtitle = 2131296928;
        public static int tv_onboard_title = 2131296929;
        public static int tv_pill_date = 2131296930;
        public static int tv_pill_days = 2131296931;
        public static int tv_pill_name = 2131296932;
        public static int tv_privacy_policy = 2131296933;
        public static int tv_room_count = 2131296934;
        public static int tv_room_initial = 2131296935;
        public static int tv_room_name = 2131296936;
        public static int tv_room_top_role = 2131296937;
        public static int tv_sheet_lastcare_date = 2131296938;
        public static int tv_sheet_purchase_date = 2131296939;
        public static int tv_sheet_title = 2131296940;
        public static int tv_skip = 2131296941;
        public static int tv_step1_badge = 2131296942;
        public static int tv_step2_badge = 2131296943;
        public static int tv_sync_stats = 2131296944;
        public static int tv_total_cost = 2131296948;
        public static int tv_user_agreement = 2131296949;
        public static int tv_work_chevron = 2131296950;
        public static int tv_work_cost = 2131296951;
        public static int tv_work_date = 2131296952;
        public static int tv_work_device = 2131296953;
        public static int tv_work_fault = 2131296954;
        public static int tv_work_provider = 2131296955;
        public static int tv_work_result = 2131296956;
        public static int tv_work_sheet_date = 2131296957;
        public static int tv_work_sheet_device = 2131296958;
        public static int tv_work_sheet_status = 2131296959;
        public static int tv_work_sheet_title = 2131296960;
        public static int tv_work_status = 2131296961;
        public static int voucher_filter_chips = 2131296979;
        public static int web_view = 2131296980;
        public static int yearly_cost_bar_view = 2131296991;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131492893;
        public static int activity_webview = 2131492896;
        public static int activity_splash = 2131492895;
        public static int activity_onboarding_zhitong = 2131492894;
        public static int dialog_privacy_guide = 2131492914;
        public static int view_tab_promo_immersive = 2131492985;
        public static int widget_care_event_timeline = 2131492986;
        public static int widget_care_work_log = 2131492988;
        public static int widget_care_group_header = 2131492987;
        public static int widget_claim_pack_card = 2131492989;
        public static int widget_companion_group_header = 2131492992;
        public static int widget_companion_card = 2131492991;
        public static int dialog_device_form_sheet = 2131492913;
        public static int dialog_worklog_sheet = 2131492915;
        public static int activity_ledger_settings = 2131492892;
        public static int fragment_care = 2131492916;
        public static int fragment_companion = 2131492917;
        public static int fragment_home = 2131492918;
        public static int item_calendar_day = 2131492921;
        public static int item_calendar_event = 2131492922;
        public static int item_onboarding_zhitong = 2131492923;
        public static int widget_closeable_chip = 2131492990;
        public static int widget_event_pill = 2131492993;
        public static int widget_filter_chip = 2131492994;
        public static int widget_room_companion = 2131492995;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_nav_menu = 2131623936;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_sand_box = 2131230910;
        public static int ic_arrow_back = 2131230949;
        public static int ic_settings_gear = 2131230979;
        public static int bg_page_header = 2131230902;

        public static int bg_tab_home = 2131230921;
        public static int bg_tab_care = 2131230918;
        public static int bg_tab_companion = 2131230919;

        public static int ic_add = 2131230948;
        public static int bg_chip = 2131230875;
        public static int bg_chip_selected = 2131230879;

        public static int img_tab_promo_home = 2131230996;
        public static int img_tab_promo_care = 2131230994;
        public static int img_tab_promo_companion = 2131230995;
        public static int img_tab_promo_owner = 2131230997;
        public static int bg_tab_content_veil = 2131230920;

        public static int ic_delete = 2131230962;
        public static int bg_hero_today = 2131230896;

        public static int img_onboard_01 = 2131230989;
        public static int img_onboard_02 = 2131230990;
        public static int img_onboard_03 = 2131230991;
        public static int img_onboard_04 = 2131230992;

        public static int ic_edit = 2131230963;

        public static int ic_overview_home = 2131230974;
        public static int ic_calendar = 2131230951;

        public static int ic_collapse = 2131230961;
        public static int ic_empty_box = 2131230964;

        public static int bg_avatar_circle = 2131230841;
        public static int bg_badge_distance = 2131230842;
        public static int bg_brand_aside = 2131230843;
        public static int bg_brand_box = 2131230844;
        public static int bg_brand_card_total = 2131230845;
        public static int bg_brand_form_gradient = 2131230846;
        public static int bg_brand_hero_gradient = 2131230847;
        public static int bg_brand_input = 2131230848;
        public static int bg_brand_search = 2131230849;
        public static int bg_brand_section_module = 2131230850;
        public static int bg_brand_status_chip = 2131230851;
        public static int bg_brand_tag_count = 2131230852;
        public static int bg_brand_toggle_pill = 2131230853;
        public static int bg_btn_brand_ghost = 2131230854;
        public static int bg_btn_brand_gradient = 2131230855;
        public static int bg_btn_brand_outline = 2131230856;
        public static int bg_btn_danger = 2131230857;
        public static int bg_btn_ghost_brand = 2131230858;
        public static int bg_btn_outline_brand = 2131230859;
        public static int bg_btn_primary = 2131230860;
        public static int bg_btn_primary_gradient = 2131230861;
        public static int bg_btn_primary_state = 2131230862;
        public static int bg_btn_primary_state_gradient = 2131230863;
        public static int bg_btn_sand = 2131230864;
        public static int bg_btn_secondary = 2131230865;
        public static int bg_bubble_avatar = 2131230866;
        public static int bg_bubble_card = 2131230867;
        public static int bg_bubble_date = 2131230868;
        public static int bg_bubble_menu = 2131230869;
        public static int bg_bubble_status_active = 2131230870;
        public static int bg_bubble_status_asleep = 2131230871;
        public static int bg_bubble_status_warn = 2131230872;
        public static int bg_calendar_day_selected = 2131230873;
        public static int bg_calendar_day_today = 2131230874;
        public static int bg_chip_brand = 2131230876;
        public static int bg_chip_brand_selected = 2131230877;
        public static int bg_chip_closeable = 2131230878;
        public static int bg_contract_progress = 2131230880;
        public static int bg_device_status = 2131230881;
        public static int bg_device_status_expired = 2131230882;
        public static int bg_device_status_warn = 2131230883;
        public static int bg_device_tag = 2131230884;
        public static int bg_dialog_privacy = 2131230885;
        public static int bg_dialog_privacy_header = 2131230886;
        public static int bg_dialog_privacy_icon = 2131230887;
        public static int bg_dot_claim = 2131230888;
        public static int bg_dot_core = 2131230889;
        public static int bg_dot_warranty = 2131230890;
        public static int bg_fab_gradient = 2131230891;
        public static int bg_form_card_gradient = 2131230892;
        public static int bg_header_icon_box = 2131230893;
        public static int bg_hero_card_gradient = 2131230894;
        public static int bg_hero_profile = 2131230895;
        public static int bg_input = 2131230897;
        public static int bg_logo_glow = 2131230898;
        public static int bg_meta_hint = 2131230899;
        public static int bg_onboard_dot_active = 2131230900;
        public static int bg_onboard_dot_inactive = 2131230901;
        public static int bg_pill_active = 2131230903;
        public static int bg_pill_expired = 2131230904;
        public static int bg_pill_expiring = 2131230905;
        public static int bg_pill_priority = 2131230906;
        public static int bg_promo_status_scrim = 2131230907;
        public static int bg_reminder_date = 2131230908;
        public static int bg_ring_progress = 2131230909;
        public static int bg_search = 2131230911;
        public static int bg_section_module = 2131230912;
        public static int bg_space_mood_row = 2131230913;
        public static int bg_space_mood_row_selected = 2131230914;
        public static int bg_splash_gradient = 2131230915;
        public static int bg_splash_veil = 2131230916;
        public static int bg_stat_capsule = 2131230917;
        public static int bg_tab_owner = 2131230922;
        public static int bg_tab_promo_bottom_scrim = 2131230923;
        public static int bg_tab_promo_scrim = 2131230924;
        public static int bg_tag_count = 2131230925;
        public static int bg_tag_sand = 2131230926;
        public static int bg_tag_status_cancelled = 2131230927;
        public static int bg_tag_status_done = 2131230928;
        public static int bg_tag_status_pending = 2131230929;
        public static int bg_tag_status_repairing = 2131230930;
        public static int bg_tip_card = 2131230931;
        public static int bg_weekday_default = 2131230932;
        public static int bg_weekday_selected = 2131230933;
        public static int bg_weekday_today = 2131230934;
        public static int ic_close = 2131230960;
        public static int ic_overview_check = 2131230973;
        public static int ic_overview_shield = 2131230975;
        public static int ic_repairs_tag = 2131230976;
        public static int ic_search = 2131230977;
        public static int ic_tab_care = 2131230980;
        public static int ic_tab_companion = 2131230981;
        public static int ic_tab_devices = 2131230982;
        public static int ic_tab_home = 2131230983;
        public static int ic_tab_overview = 2131230984;
        public static int ic_tab_owner = 2131230985;
        public static int ic_tab_reminders = 2131230986;
        public static int ic_tab_repairs = 2131230987;
        public static int ic_tab_settings = 2131230988;
        public static int img_splash_hero = 2131230993;
    }

    public static final class array {
        private array() {}

        public static int default_categories = 2130903040;
        public static int default_rooms = 2130903041;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
    }

    public static final class style {
        private style() {}

        public static int Theme_App_Splash = 2131886603;
        public static int Theme_ZalrarenWarranty = 2131886706;
    }
}
