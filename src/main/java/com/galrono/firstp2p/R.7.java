package com.galrono.firstp2p;

/**
 * Class containing resource IDs.
 */
public final class R {
    /**
     * Drawables.
     */
    public static final class drawable {

        public static final int up_ccb_white=0x7f020242;

        public static final int up_ceb=0x7f020243;

        public static final int up_ceb_disabled=0x7f020244;

        public static final int up_ceb_white=0x7f020245;

        public static final int up_checkbox_checked=0x7f020246;

        public static final int up_checkbox_selector=0x7f020247;

        public static final int up_checkbox_unchecked=0x7f020248;

        public static final int up_cib=0x7f020249;

        public static final int up_cib_disabled=0x7f02024a;

        public static final int up_cib_white=0x7f02024b;

        public static final int up_circle_failed=0x7f02024c;

        public static final int up_circle_process=0x7f02024d;

        public static final int up_circle_succeed=0x7f02024e;

        public static final int up_clock=0x7f02024f;

        public static final int up_closed=0x7f020250;

        public static final int up_cmb=0x7f020251;

        public static final int up_cmbc=0x7f020252;

        public static final int up_cncb=0x7f020253;

        public static final int up_cncb_disabled=0x7f020254;

        public static final int up_cncb_white=0x7f020255;

        public static final int up_comm=0x7f020256;

        public static final int up_common_btn_blue=0x7f020257;

        public static final int up_common_btn_gray=0x7f020258;

        public static final int up_common_btn_orange=0x7f020259;

        public static final int up_common_coner_btn_blue=0x7f02025a;

        public static final int up_crb=0x7f02025b;

        public static final int up_default_bank=0x7f02025c;

        public static final int up_default_bank_narmol=0x7f02025d;

        public static final int up_default_bank_normal=0x7f02025e;

        public static final int up_default_bank_over_pay=0x7f02025f;

        public static final int up_del=0x7f020260;

        public static final int up_delete=0x7f020261;

        public static final int up_delete_btn_bg=0x7f020262;

        public static final int up_delete_btn_bg_pressed=0x7f020263;

        public static final int up_delete_btn_selector=0x7f020264;

        public static final int up_delete_selected=0x7f020265;

        public static final int up_dialog_left_button_bg=0x7f020266;

        public static final int up_dialog_right_button_bg=0x7f020267;

        public static final int up_edittext_bg=0x7f020268;

        public static final int up_erdsbc=0x7f020269;

        public static final int up_fssdbc=0x7f02026a;

        public static final int up_fund_phoneicon=0x7f02026b;

        public static final int up_gdb=0x7f02026c;

        public static final int up_glbc=0x7f02026d;

        public static final int up_gray_coner_bg=0x7f02026e;

        public static final int up_gzbc=0x7f02026f;

        public static final int up_head=0x7f020270;

        public static final int up_hkb_=0x7f020271;

        public static final int up_hrbbc=0x7f020272;

        public static final int up_hxb=0x7f020273;

        public static final int up_hzb=0x7f020274;

        public static final int up_icbc=0x7f020275;

        public static final int up_icbc_disabled=0x7f020276;

        public static final int up_icbc_white=0x7f020277;

        public static final int up_id_icon=0x7f020278;

        public static final int up_info_bg=0x7f020279;

        public static final int up_input_editor_bg=0x7f02027a;

        public static final int up_key_btn=0x7f02027b;

        public static final int up_key_btn_bottom=0x7f02027c;

        public static final int up_keyboard_head_arow=0x7f02027d;

        public static final int up_keyboard_head_selector=0x7f02027e;

        public static final int up_keybtn_last_selector=0x7f02027f;

        public static final int up_keyclose=0x7f020280;

        public static final int up_keyitem=0x7f020281;

        public static final int up_keyitem_bottom=0x7f020282;

        public static final int up_keyitem_bottom_high=0x7f020283;

        public static final int up_keyitem_high=0x7f020284;

        public static final int up_keyitem_last=0x7f020285;

        public static final int up_keyitem_last_focus=0x7f020286;

        public static final int up_left_back=0x7f020287;

        public static final int up_left_back_selector=0x7f020288;

        public static final int up_letter_bg=0x7f020289;

        public static final int up_listview_selector=0x7f02028a;

        public static final int up_loading_bg=0x7f02028b;

        public static final int up_loading_color_bg=0x7f02028c;

        public static final int up_loading_line=0x7f02028d;

        public static final int up_loading_normal_1=0x7f02028e;

        public static final int up_loading_normal_10=0x7f02028f;

        public static final int up_loading_normal_11=0x7f020290;

        public static final int up_loading_normal_12=0x7f020291;

        public static final int up_loading_normal_2=0x7f020292;

        public static final int up_loading_normal_3=0x7f020293;

        public static final int up_loading_normal_4=0x7f020294;

        public static final int up_loading_normal_5=0x7f020295;

        public static final int up_loading_normal_6=0x7f020296;

        public static final int up_loading_normal_7=0x7f020297;

        public static final int up_loading_normal_8=0x7f020298;

        public static final int up_loading_normal_9=0x7f020299;

        public static final int up_loading_progress_normal=0x7f02029a;

        public static final int up_lockcer_small=0x7f02029b;

        public static final int up_mobile_info=0x7f02029c;

        public static final int up_money_icon=0x7f02029d;

        public static final int up_nbbc=0x7f02029e;

        public static final int up_nebc=0x7f02029f;

        public static final int up_njbc=0x7f0202a0;

        public static final int up_pab=0x7f0202a1;

        public static final int up_passedicon=0x7f0202a2;

        public static final int up_passedicon_green=0x7f0202a3;

        public static final int up_pay_dialog_bg=0x7f0202a4;

        public static final int up_pay_hint_bg=0x7f0202a5;

        public static final int up_pay_tip_bg=0x7f0202a6;

        public static final int up_person_icon=0x7f0202a7;

        public static final int up_phone_icon=0x7f0202a8;

        public static final int up_psbc=0x7f0202a9;

        public static final int up_pull_rotate_prograss=0x7f0202aa;

        public static final int up_pulltorefresh=0x7f0202ab;

        public static final int up_right_arrow=0x7f0202ac;

        public static final int up_saftyicon=0x7f0202ad;

        public static final int up_sdb=0x7f0202ae;

        public static final int up_search_bar_edit_normal=0x7f0202af;

        public static final int up_search_bar_edit_pressed=0x7f0202b0;

        public static final int up_search_bar_edit_selector=0x7f0202b1;

        public static final int up_search_bar_icon_normal=0x7f0202b2;

        public static final int up_search_delete=0x7f0202b3;

        public static final int up_shape_corner=0x7f0202b4;

        public static final int up_sidebar_background=0x7f0202b5;

        public static final int up_spdb=0x7f0202b6;

        public static final int up_srcb=0x7f0202b7;

        public static final int up_success=0x7f0202b8;

        public static final int up_textview_bg=0x7f0202b9;

        public static final int up_textview_selector=0x7f0202ba;

        public static final int up_tip_info=0x7f0202bb;

        public static final int up_tips_dialog_background=0x7f0202bc;

        public static final int up_tips_popup_win_bg=0x7f0202bd;

        public static final int up_title_bg=0x7f0202be;

        public static final int up_title_right_btn_selector=0x7f0202bf;

        public static final int up_toast_white_bg=0x7f0202c0;

        public static final int up_ucf_dialog_background=0x7f0202c1;

        public static final int up_melnetec_keybg=0x7f0202c2;

        public static final int up_validate_icon=0x7f0202c3;

        public static final int up_warning_icon=0x7f0202c4;

        public static final int up_xlistview_arrow=0x7f0202c5;

        public static final int up_ynnx=0x7f0202c6;

        public static final int userinfologo=0x7f0202c7;

        public static final int validate_identity=0x7f0202c8;

        public static final int verify_edittext_bg=0x7f0202c9;

        public static final int welcome=0x7f0202ca;

        public static final int wheel_bg=0x7f0202cb;

        public static final int wheel_center=0x7f0202cc;

        public static final int withdrawalslogo=0x7f0202cd;

        public static final int withdrawalslogo_131=0x7f0202ce;

        public static final int xlistview_arrow=0x7f0202cf;

    }
    /**
     * Dimensions.
     */
    public static final class dimen {

        public static final int alphabet_size=0x7f070000;

        public static final int gesture_bottommargin=0x7f070021;

        public static final int gesture_heightoffset=0x7f070022;

        public static final int head_allheight=0x7f070023;

        public static final int head_available_marginbottom=0x7f070024;

        public static final int head_circleprogress=0x7f070025;

        public static final int head_rate_textsize=0x7f070026;

        public static final int head_text_marginbottom=0x7f070027;

        public static final int head_texttip_marginbottom=0x7f070028;

        public static final int head_type_textsize=0x7f070029;

        public static final int invest_item_minmoney=0x7f07002a;

        public static final int invest_item_rate=0x7f07002b;

        public static final int invest_item_type=0x7f07002c;

        public static final int leftmenu_money=0x7f07002d;

        public static final int residetop_height=0x7f07002e;

        public static final int rz_bottom_margin=0x7f070001;

        public static final int rz_btn_blue_radis=0x7f070002;

        public static final int rz_btn_radis=0x7f070003;

        public static final int rz_common_btn_height=0x7f070004;

        public static final int rz_editor_height=0x7f070005;

        public static final int rz_keyboard_top_margin=0x7f070006;

        public static final int rz_large_font=0x7f070007;

        public static final int rz_left_margin=0x7f070008;

        public static final int rz_right_margin=0x7f070009;

        public static final int rz_row_gap=0x7f07000a;

        public static final int rz_sidebar_width=0x7f07000b;

        public static final int rz_small_left_margin=0x7f07000c;

        public static final int rz_small_right_margin=0x7f07000d;

        public static final int rz_title_height=0x7f07000e;

        public static final int rz_top_margin=0x7f07000f;

        public static final int segment_height=0x7f07002f;

        public static final int umeng_socialize_pad_window_height=0x7f070010;

        public static final int umeng_socialize_pad_window_width=0x7f070011;

        public static final int up_bottom_margin=0x7f070012;

        public static final int up_btn_blue_radis=0x7f070013;

        public static final int up_btn_radis=0x7f070014;

        public static final int up_common_btn_height=0x7f070015;

        public static final int up_editor_height=0x7f070016;

        public static final int up_keyboard_top_margin=0x7f070017;

        public static final int up_large_font=0x7f070018;

        public static final int up_left_margin=0x7f070019;

        public static final int up_right_margin=0x7f07001a;

        public static final int up_row_gap=0x7f07001b;

        public static final int up_sidebar_width=0x7f07001c;

        public static final int up_small_left_margin=0x7f07001d;

        public static final int up_small_right_margin=0x7f07001e;

        public static final int up_title_height=0x7f07001f;

        public static final int up_top_margin=0x7f070020;

    }
    /**
     * Colors.
     */
    public static final class color {

        public static final int allinvest_investconfirm_color=0x7f060000;

        public static final int black=0x7f060001;

        public static final int black_invest=0x7f060002;

        public static final int black_number_color=0x7f060003;

        public static final int black_text_color=0x7f060004;

        public static final int blue=0x7f060005;

        public static final int blue_text_color=0x7f060006;

        public static final int card_line_color=0x7f060007;

        public static final int cell_border_color=0x7f060008;

        public static final int dark_backgroud_color=0x7f060009;

        public static final int darkpink=0x7f06000a;

        public static final int dialog_background_color=0x7f06000b;

        public static final int dialog_iknow_color=0x7f06000c;

        public static final int dialogcanceltextcolor=0x7f06000d;

        public static final int gesture_pink_text_color=0x7f06000e;

        public static final int gesture_text_color=0x7f06000f;

        public static final int gesture_topcolor=0x7f060010;

        public static final int gestureline=0x7f060011;

        public static final int green_text_color=0x7f060012;

        public static final int guide=0x7f060013;

        public static final int hint_text_color=0x7f060014;

        public static final int hometitle_color=0x7f060015;

        public static final int investconfirm_background_color=0x7f060016;

        public static final int investitem_especialtitle=0x7f060017;

        public static final int investsuccesscolor=0x7f060018;

        public static final int keyboard_character=0x7f060019;

        public static final int keyboard_digital=0x7f06001a;

        public static final int keyboard_select=0x7f06001b;

        public static final int keyboard_unselect=0x7f06001c;

        public static final int leftmenu_item=0x7f06001d;

        public static final int leftmenu_recharge=0x7f06001e;

        public static final int leftmenu_withdrawals=0x7f06001f;

        public static final int light_background_color=0x7f060020;

        public static final int light_identity_background_color=0x7f060021;

        public static final int light_text_color=0x7f060022;

        public static final int lightgray=0x7f060023;

        public static final int lightgraytextcolor=0x7f060024;

        public static final int lightgraytextcolortips=0x7f060025;

        public static final int link_text_color=0x7f060026;

        public static final int main_head_percent=0x7f060027;

        public static final int main_head_progresscirclebg=0x7f060028;

        public static final int main_head_title=0x7f060029;

        public static final int morebg=0x7f06002a;

        public static final int moreitemline=0x7f06002b;

        public static final int norecode_tips=0x7f06002c;

        public static final int orange_background_color=0x7f06002d;

        public static final int orange_text_color=0x7f06002e;

        public static final int paying=0x7f06002f;

        public static final int payment_failure=0x7f060030;

        public static final int payment_success=0x7f060031;

        public static final int pink_background_color=0x7f060032;

        public static final int ratecontent_investconfirm_color=0x7f060033;

        public static final int ratetitle_investconfirm_color=0x7f060034;

        public static final int rechargecolor=0x7f060035;

        public static final int red_invest=0x7f060036;

        public static final int red_invest_sel=0x7f060037;

        public static final int red_text_color=0x7f060038;

        public static final int redgiftcontentbg=0x7f060039;

        public static final int redgiftcontentbuttonbg=0x7f06003a;

        public static final int redgiftcontenttextcolor=0x7f06003b;

        public static final int redgifttextcolor=0x7f06003c;

        public static final int regist_background_color=0x7f06003d;

        public static final int regist_text_color=0x7f06003e;

        public static final int rz_bao_nocolor=0x7f06003f;

        public static final int rz_black=0x7f060040;

        public static final int rz_btn_blue_normal=0x7f060041;

        public static final int rz_btn_blue_pressed=0x7f060042;

        public static final int rz_btn_disable=0x7f060043;

        public static final int rz_common_bg_color=0x7f060044;

        public static final int rz_dark_gray=0x7f060045;

        public static final int rz_disable_color=0x7f060046;

        public static final int rz_editor_hint_color=0x7f060047;

        public static final int rz_gray3=0x7f060048;

        public static final int rz_info_text_color=0x7f060049;

        public static final int rz_key_btn_normal=0x7f06004a;

        public static final int rz_key_btn_pressed=0x7f06004b;

        public static final int rz_keyboard_bg_color=0x7f06004c;

        public static final int rz_keyboard_head_normal=0x7f06004d;

        public static final int rz_keyboard_head_pressed=0x7f06004e;

        public static final int rz_light_background_color=0x7f06004f;

        public static final int rz_light_text_color=0x7f060050;

        public static final int rz_link_blue=0x7f060051;

        public static final int rz_listview_divider=0x7f060052;

        public static final int rz_listview_normal=0x7f060053;

        public static final int rz_listview_pressed=0x7f060054;

        public static final int rz_money=0x7f060055;

        public static final int rz_orange_color=0x7f060056;

        public static final int rz_orange_color_copy=0x7f060057;

        public static final int rz_red_invest=0x7f060058;

        public static final int rz_red_pressed=0x7f060059;

        public static final int rz_right_btn_disable_color=0x7f06005a;

        public static final int rz_text_color=0x7f06005b;

        public static final int rz_tip_text_color=0x7f06005c;

        public static final int rz_title_bg=0x7f06005d;

        public static final int rz_title_right_btn_text_color=0x7f0600b4;

        public static final int rz_title_text_color=0x7f0600b5;

        public static final int rz_transparent=0x7f06005e;

        public static final int rz_transparent_color=0x7f06005f;

        public static final int rz_ucf_dialog_bg_color=0x7f060060;

        public static final int rz_ucf_dialog_btn_text_color=0x7f0600b6;

        public static final int rz_white=0x7f060061;

        public static final int search_edit_bg=0x7f060062;

        public static final int search_item_blue=0x7f060063;

        public static final int search_item_orange=0x7f060064;

        public static final int search_item_title_bg=0x7f060065;

        public static final int seperator_line_color=0x7f060066;

        public static final int setting_coupon_code=0x7f060067;

        public static final int setting_dialog_background_color=0x7f060068;

        public static final int setting_dialog_cancel_code=0x7f060069;

        public static final int setting_itembg_singlecolor=0x7f06006a;

        public static final int setting_more_bg=0x7f06006b;

        public static final int setting_more_stroke=0x7f06006c;

        public static final int settingswitchbg=0x7f06006d;

        public static final int settingtextcolor=0x7f06006e;

        public static final int tabsel_tabtext_color=0x7f06006f;

        public static final int tabsel_tabtext_sel_color=0x7f060070;

        public static final int tabtext_color=0x7f060071;

        public static final int tb_munion_item_force=0x7f060072;

        public static final int thingray=0x7f060073;

        public static final int title_investconfirm_color=0x7f060074;

        public static final int title_text_color=0x7f0600b7;

        public static final int titlecolor=0x7f060075;

        public static final int transaction_records_info=0x7f060076;

        public static final int umeng_socialize_color_group=0x7f060077;

        public static final int umeng_socialize_comments_bg=0x7f060078;

        public static final int umeng_socialize_divider=0x7f060079;

        public static final int umeng_socialize_edit_bg=0x7f06007a;

        public static final int umeng_socialize_grid_divider_line=0x7f06007b;

        public static final int umeng_socialize_list_item_bgcolor=0x7f06007c;

        public static final int umeng_socialize_list_item_textcolor=0x7f06007d;

        public static final int umeng_socialize_text_friends_list=0x7f06007e;

        public static final int umeng_socialize_text_share_content=0x7f06007f;

        public static final int umeng_socialize_text_time=0x7f060080;

        public static final int umeng_socialize_text_title=0x7f060081;

        public static final int umeng_socialize_text_ucenter=0x7f060082;

        public static final int umeng_socialize_ucenter_bg=0x7f060083;

        public static final int up_bank_info_bg_color=0x7f060084;

        public static final int up_bao_line_color=0x7f060085;

        public static final int up_bao_nocolor=0x7f060086;

        public static final int up_black=0x7f060087;

        public static final int up_btn_blue_normal=0x7f060088;

        public static final int up_btn_blue_pressed=0x7f060089;

        public static final int up_btn_disable=0x7f06008a;

        public static final int up_common_bg_color=0x7f06008b;

        public static final int up_dark_gray=0x7f06008c;

        public static final int up_disable_color=0x7f06008d;

        public static final int up_editor_hint_color=0x7f06008e;

        public static final int up_footer_tips=0x7f06008f;

        public static final int up_gray3=0x7f060090;

        public static final int up_gray4=0x7f060091;

        public static final int up_gray5=0x7f060092;

        public static final int up_gray6=0x7f060093;

        public static final int up_info_text_color=0x7f060094;

        public static final int up_key_btn_normal=0x7f060095;

        public static final int up_key_btn_pressed=0x7f060096;

        public static final int up_keyboard_bg_color=0x7f060097;

        public static final int up_keyboard_head_normal=0x7f060098;

        public static final int up_keyboard_head_pressed=0x7f060099;

        public static final int up_light_background_color=0x7f06009a;

        public static final int up_light_text_color=0x7f06009b;

        public static final int up_link_blue=0x7f06009c;

        public static final int up_listview_divider=0x7f06009d;

        public static final int up_listview_normal=0x7f06009e;

        public static final int up_listview_pressed=0x7f06009f;

        public static final int up_money=0x7f0600a0;

        public static final int up_orange_color=0x7f0600a1;

        public static final int up_order_info_bg_color=0x7f0600a2;

        public static final int up_province_text_color=0x7f0600b8;

        public static final int up_red_invest=0x7f0600a3;

        public static final int up_red_pressed=0x7f0600a4;

        public static final int up_right_btn_disable_color=0x7f0600a5;

        public static final int up_search_edit_color=0x7f0600a6;

        public static final int up_text_color=0x7f0600a7;

        public static final int up_tip_text_color=0x7f0600a8;

        public static final int up_title_bg=0x7f0600a9;

        public static final int up_title_right_btn_text_color=0x7f0600b9;

        public static final int up_title_text_color=0x7f0600ba;

        public static final int up_transparent=0x7f0600aa;

        public static final int up_transparent_color=0x7f0600ab;

        public static final int up_ucf_dialog_bg_color=0x7f0600ac;

        public static final int up_ucf_dialog_btn_text_color=0x7f0600bb;

        public static final int up_white=0x7f0600ad;

        public static final int up_wxb_blue=0x7f0600ae;

        public static final int up_yellow_color=0x7f0600af;

        public static final int white=0x7f0600b0;

        public static final int white_001=0x7f0600b1;

        public static final int white_backgroud_color=0x7f0600b2;

        public static final int xlistheadtextcolor=0x7f0600b3;

    }
    /**
     * Attributes.
     */
    public static final class attr {

        public static final int background_width=0x7f010002;

        public static final int circularProgressBarStyle=0x7f010000;

        public static final int degree=0x7f01000c;

        public static final int marker_progress=0x7f010005;

        public static final int progress=0x7f010004;

        public static final int progress_background_color=0x7f010007;

        public static final int progress_bottom_img=0x7f010009;

        public static final int progress_color=0x7f010006;

        public static final int progress_img=0x7f010008;

        public static final int radius=0x7f010003;

        public static final int stroke_width=0x7f010001;

        public static final int x=0x7f01000a;

        public static final int y=0x7f01000b;

    }
    /**
     * Arrays.
     */
    public static final class array {

        public static final int area=0x7f050000;

        public static final int bankname=0x7f050001;

        public static final int search_period=0x7f050002;

        public static final int search_period_data=0x7f050003;

        public static final int search_products=0x7f050004;

        public static final int search_products_data=0x7f050005;

        public static final int search_profit=0x7f050006;

        public static final int search_profit_data=0x7f050007;

        public static final int search_type=0x7f050008;

        public static final int search_type_data=0x7f050009;

        public static final int up_bap_query_array=0x7f05000a;

    }
    /**
     * Animations.
     */
    public static final class anim {

        public static final int login_in_anim=0x7f040000;

        public static final int login_out_anim=0x7f040001;

        public static final int popupwindow_in=0x7f040002;

        public static final int popupwindow_out=0x7f040003;

        public static final int rotateround=0x7f040004;

        public static final int rz_input_method_enter=0x7f040005;

        public static final int rz_input_method_exit=0x7f040006;

        public static final int search_in_anim=0x7f040007;

        public static final int search_out_anim=0x7f040008;

        public static final int umeng_socialize_fade_in=0x7f040009;

        public static final int umeng_socialize_fade_out=0x7f04000a;

        public static final int umeng_socialize_shareboard_animation_in=0x7f04000b;

        public static final int umeng_socialize_shareboard_animation_out=0x7f04000c;

        public static final int umeng_socialize_slide_in_from_bottom=0x7f04000d;

        public static final int umeng_socialize_slide_out_from_bottom=0x7f04000e;

        public static final int up_in_from_bottom=0x7f04000f;

        public static final int up_in_from_left=0x7f040010;

        public static final int up_in_from_right=0x7f040011;

        public static final int up_in_from_top=0x7f040012;

        public static final int up_input_method_enter=0x7f040013;

        public static final int up_input_method_exit=0x7f040014;

        public static final int up_loading_anim=0x7f040015;

        public static final int up_opacity_from_transparent=0x7f040016;

        public static final int up_out_to_bottom=0x7f040017;

        public static final int up_out_to_left=0x7f040018;

        public static final int up_out_to_right=0x7f040019;

    }
}
