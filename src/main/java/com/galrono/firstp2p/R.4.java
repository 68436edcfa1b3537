package com.galrono.firstp2p;

// The nested id class holds the view identifier constants used by the app's layouts.
public final class R {

    public static final class id {
        public static final int fast_invest_layout_input_coupon=0x7f080029;

        public static final int fast_invest_layout_input_coupon_right=0x7f08002c;

        public static final int fast_invest_layout_input_money=0x7f080024;

        public static final int fast_invest_layout_message=0x7f08002e;

        public static final int fast_invest_layout_title=0x7f080023;

        public static final int fast_invest_minmoney=0x7f080025;

        public static final int fast_invest_ok_button=0x7f080033;

        public static final int fast_invest_recharge=0x7f080027;

        public static final int fast_invest_right_coupon_text=0x7f08002d;

        public static final int fast_invest_usenobutton=0x7f08002b;

        public static final int feedback_button=0x7f080036;

        public static final int feedback_edittext=0x7f080035;

        public static final int filter_edit=0x7f080287;

        public static final int finish_button=0x7f080141;

        public static final int fliplens=0x7f08015a;

        public static final int footer=0x7f080133;

        public static final int fund_buy_success_btn_close=0x7f080039;

        public static final int fund_buy_success_tv_circle=0x7f080037;

        public static final int fund_buy_success_tv_tips1=0x7f080038;

        public static final int fund_confirm_minmoney=0x7f08005d;

        public static final int fund_detail_button=0x7f08003c;

        public static final int fund_detail_webview=0x7f08003a;

        public static final int fund_name=0x7f08005a;

        public static final int fundappointment_button=0x7f080063;

        public static final int fundappointment_comment=0x7f080061;

        public static final int fundappointment_money=0x7f080060;

        public static final int fundappointment_phone=0x7f08005f;

        public static final int fundappointment_realname=0x7f08005e;

        public static final int fundopen_tips=0x7f0802cf;

        public static final int gallery_point_linear=0x7f08004e;

        public static final int gesture_container1=0x7f08003d;

        public static final int gesture_container2=0x7f080040;

        public static final int gesture_from_splash=0x7f080042;

        public static final int gesture_message_bottom=0x7f080041;

        public static final int gesture_message_top=0x7f08003f;

        public static final int gesture_miss_pw=0x7f080043;

        public static final int gesture_pw_setting_change=0x7f080048;

        public static final int gesture_pw_setting_tips=0x7f080049;

        public static final int gesture_title=0x7f08003e;

        public static final int gesture_use_other_num=0x7f080044;

        public static final int gridview_softkeyboard=0x7f080011;

        public static final int guide=0x7f08019a;

        public static final int guide_onclick=0x7f08004b;

        public static final int headcircle_btn_invest=0x7f080056;

        public static final int headcircle_tv_available=0x7f080053;

        public static final int headcircle_tv_progress=0x7f080052;

        public static final int headcircle_tv_title=0x7f080050;

        public static final int headcircle_tv_titleico=0x7f08004f;

        public static final int headcircle_tv_type=0x7f080055;

        public static final int headcircle_tv_yearearnings=0x7f080054;

        public static final int header=0x7f08022c;

        public static final int help_online=0x7f080175;

        public static final int holoCircularProgressBar=0x7f080051;

        public static final int icon=0x7f08018f;

        public static final int icon2=0x7f080194;

        public static final int icon3=0x7f080196;

        public static final int id_card=0x7f080281;

        public static final int id_view=0x7f0802c8;

        public static final int iknow_text=0x7f0800dd;

        public static final int im_bank_icon=0x7f0802bb;

        public static final int im_father=0x7f08015b;

        public static final int im_picture=0x7f08015c;

        public static final int image=0x7f08013e;

        public static final int imageView=0x7f0802c0;

        public static final int image_mark=0x7f080073;

        public static final int img=0x7f080097;

        public static final int img_fund=0x7f0801e8;

        public static final int img_search=0x7f0801e9;

        public static final int info=0x7f0802fc;

        public static final int input_card_info_view=0x7f0802c5;

        public static final int into_button=0x7f080293;

        public static final int invest_btn_reloadnonetwork=0x7f080058;

        public static final int invest_confirm_accountnum=0x7f08006a;

        public static final int invest_confirm_button=0x7f08007a;

        public static final int invest_confirm_coupon_verify1=0x7f080077;

        public static final int invest_confirm_coupon_verify2=0x7f080078;

        public static final int invest_confirm_coupon_wrong=0x7f080076;

        public static final int invest_confirm_editnum=0x7f08006c;

        public static final int invest_confirm_howtogetno=0x7f080075;

        public static final int invest_confirm_layout_input_coupon=0x7f080070;

        public static final int invest_confirm_layout_input_coupon_right=0x7f080071;

        public static final int invest_confirm_layout_input_money=0x7f080059;

        public static final int invest_confirm_layout_title=0x7f080064;

        public static final int invest_confirm_minmoney=0x7f080062;

        public static final int invest_confirm_period=0x7f080067;

        public static final int invest_confirm_rate=0x7f080066;

        public static final int invest_confirm_redgift_tv_tips=0x7f08006e;

        public static final int invest_confirm_repayment=0x7f080068;

        public static final int invest_confirm_right_coupon_text=0x7f080072;

        public static final int invest_confirm_titletext=0x7f080065;

        public static final int invest_confirm_tv_recharge=0x7f08006b;

        public static final int invest_detail_button=0x7f08007d;

        public static final int invest_detail_layout=0x7f08007c;

        public static final int invest_detail_webview=0x7f08007b;

        public static final int invest_income=0x7f08006f;

        public static final int invest_lin_nonetwork=0x7f080057;

        public static final int invest_list_button=0x7f080088;

        public static final int invest_list_item_button=0x7f080086;

        public static final int invest_list_item_image=0x7f080080;

        public static final int invest_list_item_min_money=0x7f080085;

        public static final int invest_list_item_money=0x7f080084;

        public static final int invest_list_item_rate=0x7f080081;

        public static final int invest_list_item_time=0x7f080082;

        public static final int invest_list_item_title=0x7f08007f;

        public static final int invest_list_item_type=0x7f080083;

        public static final int invest_list_tv_type=0x7f08008a;

        public static final int invest_search_type_button=0x7f080100;

        public static final int invest_xlistview=0x7f080008;

        public static final int investsuccess_btn_close=0x7f08008f;

        public static final int investsuccess_btn_loadlist=0x7f08008e;

        public static final int investsuccess_tv_tips1=0x7f08008b;

        public static final int investsuccess_tv_tips2=0x7f08008c;

        public static final int investsuccess_tv_tips3=0x7f08008d;

        public static final int invitenew_wait=0x7f080090;

        public static final int invitenew_wv=0x7f080091;

        public static final int item_fund_list_apply_num=0x7f080096;

        public static final int item_fund_list_min_money=0x7f080095;

        public static final int item_fund_list_rate=0x7f080093;

        public static final int item_fund_list_time=0x7f080094;

        public static final int item_fund_name=0x7f080092;

        public static final int item_text_softkeyboard=0x7f0801d3;

        public static final int iv_background=0x7f080110;

        public static final int keyboard_delete=0x7f0801d4;

        public static final int keyboard_head=0x7f080147;

        public static final int keyboard_head_layout=0x7f080146;

        public static final int l_num=0x7f080145;

        public static final int label_01=0x7f0802b1;

        public static final int layout_content=0x7f08000a;

        public static final int layout_left_menu=0x7f080113;

        public static final int layout_right_menu=0x7f080115;

        public static final int layout_softkeyboard=0x7f080010;

        public static final int lin_text=0x7f080099;

        public static final int line=0x7f080106;

        public static final int line1=0x7f080193;

        public static final int line2=0x7f080195;

        public static final int line_02=0x7f080170;

        public static final int link_txt=0x7f08016f;

        public static final int list=0x7f0802b9;

        public static final int listView=0x7f08019b;

        public static final int list_header_text=0x7f080288;

        public static final int listview=0x7f0802bd;

        public static final int load_list_deal_btn_redeem=0x7f0800b5;

        public static final int load_list_deal_lin_parentcontent=0x7f0800b2;

        public static final int load_list_deal_load_money=0x7f0800a9;

        public static final int load_list_deal_name=0x7f0800a8;

        public static final int load_list_deal_rate=0x7f0800ac;

        public static final int load_list_deal_status=0x7f0800b1;

        public static final int load_list_hongbao_tip=0x7f0800b4;

        public static final int load_list_img_all=0x7f08009d;

        public static final int load_list_img_investing=0x7f0800a0;

        public static final int load_list_img_payoff=0x7f0800a6;

        public static final int load_list_img_repaying=0x7f0800a3;

        public static final int load_list_income=0x7f0800af;

        public static final int load_list_income_layout=0x7f0800b3;

        public static final int load_list_income_title=0x7f0800b6;

        public static final int load_list_loantype_name=0x7f0800ab;

        public static final int load_list_real_income=0x7f0800b0;

        public static final int load_list_real_income_date=0x7f0800b7;

        public static final int load_list_repay_start_time=0x7f0800ad;

        public static final int load_list_repay_time=0x7f0800aa;

        public static final int load_list_text_all=0x7f08009c;

        public static final int load_list_text_investing=0x7f08009f;

        public static final int load_list_text_payoff=0x7f0800a5;

        public static final int load_list_text_repaying=0x7f0800a2;

        public static final int load_list_type_all=0x7f08009b;

        public static final int load_list_type_investing=0x7f08009e;

        public static final int load_list_type_payoff=0x7f0800a4;

        public static final int load_list_type_repaying=0x7f0800a1;

        public static final int load_list_user_deal_name=0x7f0800ae;

        public static final int load_list_xlistview=0x7f0800a7;

        public static final int loading=0x7f0801d9;

        public static final int loading_progress=0x7f080148;

        public static final int loading_text=0x7f08014a;

        public static final int loan_plan_item_num=0x7f0800bc;

        public static final int loan_plan_item_state=0x7f0800bb;

        public static final int loan_plan_item_time=0x7f0800b9;

        public static final int loan_plan_item_title=0x7f0800b8;

        public static final int loan_plan_item_type=0x7f0800ba;

        public static final int login_button=0x7f0800c3;

        public static final int mReceiveAccount=0x7f080184;

        public static final int mReceiveBank=0x7f080182;

        public static final int mReceiveName=0x7f08017f;

        public static final int mainnew_vp=0x7f0800c5;

        public static final int menudown=0x7f080173;

        public static final int message=0x7f08013f;

        public static final int message_text=0x7f0800dc;

        public static final int misspassword_text=0x7f0800c4;

        public static final int money=0x7f0802ac;

        public static final int money_log_v_topline=0x7f0800c9;

        public static final int money_sign=0x7f0802ab;

        public static final int moneylog_xlistview=0x7f0800c6;

        public static final int more_about=0x7f0800da;

        public static final int more_account=0x7f0800cf;

        public static final int more_authentication=0x7f0800d4;

        public static final int more_feedback=0x7f0800d9;

        public static final int more_gesture_password=0x7f0800d7;

        public static final int more_info=0x7f0802b0;

        public static final int more_login=0x7f0800d1;

        public static final int more_name=0x7f0800d0;

        public static final int more_pay_setting_click=0x7f0800d6;

        public static final int more_pay_setting_noclick=0x7f0800d5;

        public static final int more_phone=0x7f0800d2;

        public static final int more_phone_num=0x7f0800d3;

        public static final int more_question=0x7f0800d8;

        public static final int moreitemtypetag=0x7f080000;

        public static final int myDialogTitle=0x7f0800db;

        public static final int n_char_X=0x7f0802e5;

        public static final int n_num_0=0x7f0802dc;

        public static final int n_num_1=0x7f0802dd;

        public static final int n_num_2=0x7f0802de;

        public static final int n_num_3=0x7f0802df;

        public static final int n_num_4=0x7f0802e0;

        public static final int n_num_5=0x7f0802e1;

        public static final int n_num_6=0x7f0802e2;

        public static final int n_num_7=0x7f0802e3;

        public static final int n_num_8=0x7f0802e4;

        public static final int n_num_9=0x7f0802e6;

        public static final int name=0x7f080135;

        public static final int name_view=0x7f0802c7;

        public static final int new_passwd=0x7f0802d5;

        public static final int new_pw=0x7f0802d4;

        public static final int newperson_item_tv_titleico=0x7f08007e;

        public static final int newsearch_area=0x7f0800e6;

        public static final int newsearch_area_text=0x7f0800e7;

        public static final int newsearch_btn_cancel=0x7f0800eb;

        public static final int newsearch_button=0x7f0800e8;

        public static final int newsearch_expect_profit=0x7f0800de;

        public static final int newsearch_expect_profit_text=0x7f0800df;

        public static final int newsearch_lin_parent=0x7f0800e9;

        public static final int newsearch_listview=0x7f0800ea;

        public static final int newsearch_periodo=0x7f0800e0;

        public static final int newsearch_periodo_text=0x7f0800e1;

        public static final int newsearch_products_total_num=0x7f0800e2;

        public static final int newsearch_products_total_num_text=0x7f0800e3;

        public static final int newsearch_type=0x7f0800e4;

        public static final int newsearch_type_text=0x7f0800e5;

        public static final int next=0x7f080132;

        public static final int next_btn=0x7f080144;

        public static final int next_step=0x7f080165;

        public static final int nine_img0=0x7f0800ec;

        public static final int nine_img1=0x7f0800ed;

        public static final int nine_img2=0x7f0800ee;

        public static final int nine_img3=0x7f0800ef;

        public static final int nine_img4=0x7f0800f0;

        public static final int nine_img5=0x7f0800f1;

        public static final int nine_img6=0x7f0800f2;

        public static final int nine_img7=0x7f0800f3;

        public static final int nine_img8=0x7f0800f4;

        public static final int no_recode_layout=0x7f0800c7;

        public static final int no_recode_msg=0x7f0800c8;

        public static final int norecord=0x7f080299;

        public static final int normal_text=0x7f08009a;

        public static final int old_passwd=0x7f0802d1;

        public static final int old_pw=0x7f0802d3;

        public static final int operate=0x7f0802ff;

        public static final int order_id=0x7f080187;

        public static final int order_layout=0x7f080280;

        public static final int outlets_lin_name=0x7f0801b3;

        public static final int outlets_tv_bottomline=0x7f0801b5;

        public static final int outlets_tv_name=0x7f0801b4;

        public static final int overpay_alarm=0x7f0802af;

        public static final int overpay_alarm_layout=0x7f0802ae;

        public static final int pass_iv=0x7f080136;

        public static final int passwd=0x7f080286;

        public static final int password=0x7f0800bf;

        public static final int pay_btn=0x7f0802b6;

        public static final int pay_info=0x7f08013a;

        public static final int period=0x7f08005c;

        public static final int phone=0x7f08010b;

        public static final int phone_num=0x7f08016e;

        public static final int phone_number=0x7f080162;

        public static final int phone_number_edittext=0x7f0802f9;

        public static final int photo_button=0x7f080198;

        public static final int post_photo_btn=0x7f0802c1;

        public static final int productGallery=0x7f08004d;

        public static final int productInfo=0x7f08004c;

        public static final int progress=0x7f080149;

        public static final int progressBar=0x7f080089;

        public static final int progress_bar=0x7f080161;

        public static final int progress_bar_parent=0x7f08023b;

        public static final int progress_frame=0x7f0801d7;

        public static final int progress_view=0x7f080160;

        public static final int promoter_frame=0x7f0801d6;

        public static final int prompt_text=0x7f0801c9;

        public static final int protocal=0x7f0802a4;

        public static final int protocal_layout=0x7f0802a3;

        public static final int pullListView=0x7f08029a;

        public static final int pull_to_refresh_image=0x7f080254;

        public static final int pull_to_refresh_progress=0x7f080253;

        public static final int pull_to_refresh_text=0x7f080255;

        public static final int pull_to_refresh_updated_at=0x7f080256;

        public static final int rate_center_right=0x7f0801aa;

        public static final int recharg_account=0x7f080101;

        public static final int recharg_button=0x7f080103;

        public static final int recharg_edittext=0x7f080102;

        public static final int recharge=0x7f0802a0;

        public static final int recharge_layout=0x7f0800fb;

        public static final int recharge_ll=0x7f0800fc;

        public static final int recordText=0x7f0801e7;

        public static final int records_createtime=0x7f080104;

        public static final int records_money=0x7f080105;

        public static final int records_odder_numbers=0x7f080107;

        public static final int records_status=0x7f080108;

        public static final int redeem_bank_info=0x7f0802ce;

        public static final int redeem_info=0x7f0802cd;

        public static final int redeemwebview_wb_main=0x7f080109;

        public static final int regist_button=0x7f08010e;

        public static final int regist_code=0x7f080306;

        public static final int regist_failure=0x7f0800f9;

        public static final int regist_failure_layout=0x7f0800f8;

        public static final int regist_layout=0x7f08010a;

        public static final int regist_success=0x7f0800f6;

        public static final int regist_success_layout=0x7f0800f5;

        public static final int register_edit_invitecode=0x7f08010d;

        public static final int repayment_way=0x7f080087;

        public static final int resend_verify=0x7f080307;

        public static final int reset=0x7f0802bf;

        public static final int residemenu_top=0x7f080111;

        public static final int right_button=0x7f080174;

        public static final int rlc_btn_login=0x7f080125;

        public static final int rlc_btn_register=0x7f080124;

        public static final int rlc_lin_login=0x7f080116;

        public static final int rlc_lin_notlogin=0x7f080123;

        public static final int rlc_lin_recharge=0x7f08011a;

        public static final int rlc_lin_withdrawals=0x7f08011d;

        public static final int rlc_rela_financialrecord=0x7f08011e;

        public static final int rlc_rela_investmentprojects=0x7f08011f;

        public static final int rlc_rela_paymentplan=0x7f080120;

        public static final int rlc_rela_redgift=0x7f080121;

        public static final int rlc_tv_account_balance=0x7f080118;

        public static final int rlc_tv_account_collectingrevenue=0x7f08011c;

        public static final int rlc_tv_account_frozenamount=0x7f08011b;

        public static final int rlc_tv_account_redgift=0x7f080119;

        public static final int rlc_tv_account_totalassets=0x7f080117;

        public static final int rlc_tv_invite=0x7f080122;

        public static final int rlctop_img_title=0x7f080129;

        public static final int rlctop_lin_title=0x7f080128;

        public static final int rlctop_tv_name=0x7f080126;

        public static final int rlctop_tv_title=0x7f080127;

        public static final int rollout_button=0x7f080292;

        public static final int root_layout=0x7f080295;

        public static final int rootlayout=0x7f080009;

        public static final int rz_keyboard_0=0x7f080155;

        public static final int rz_keyboard_1=0x7f08014b;

        public static final int rz_keyboard_2=0x7f08014c;

        public static final int rz_keyboard_3=0x7f08014d;

        public static final int rz_keyboard_4=0x7f08014e;

        public static final int rz_keyboard_5=0x7f08014f;

        public static final int rz_keyboard_6=0x7f080150;

        public static final int rz_keyboard_7=0x7f080151;

        public static final int rz_keyboard_8=0x7f080152;

        public static final int rz_keyboard_9=0x7f080153;

        public static final int rz_keyboard_d=0x7f080156;

        public static final int rz_keyboard_x=0x7f080154;

        public static final int scrollView=0x7f0802d2;

        public static final int scroll_img_line=0x7f0801a6;

        public static final int scroll_layout=0x7f08012b;

        public static final int scroll_view=0x7f08012a;

        public static final int scrollview=0x7f080294;

        public static final int search_button=0x7f0801ab;

        public static final int search_fram_body=0x7f0801bf;

        public static final int search_img_searchlogo=0x7f0801bc;

        public static final int search_lin_bg=0x7f0801bb;

        public static final int search_lv_city=0x7f0801c1;

        public static final int search_result=0x7f0801c3;

        public static final int search_result_bg=0x7f0801b7;

        public static final int search_result_msgtitle=0x7f0801b8;

        public static final int search_sidebar=0x7f0801c2;

        public static final int search_text=0x7f08020c;

        public static final int search_tv_norecode=0x7f0801c0;

        public static final int search_tv_searchhint=0x7f0801bd;

        public static final int searchbankcity_lin_name=0x7f0801b2;

        public static final int searchbankname_lin_name=0x7f0801b6;

        public static final int searchdialog_img_logo=0x7f0801af;

        public static final int searchdialog_lin_name=0x7f0801ac;

        public static final int searchdialog_lin_parent=0x7f0801ad;

        public static final int searchdialog_tv_bottomline=0x7f0801b0;

        public static final int searchdialog_tv_name=0x7f0801ae;

        public static final int searchdialog_tv_title=0x7f0801b1;

        public static final int searth_result_type=0x7f0801b9;

        public static final int section=0x7f080208;

        public static final int selected_icon=0x7f08027a;

        public static final int sendredgiftdialog_btn_send=0x7f0801c7;

        public static final int sendredgiftdialog_img_cancel=0x7f0801c5;

        public static final int sendredgiftdialog_tv_content=0x7f0801c6;

        public static final int sendredgiftdialog_tv_redgiftcount=0x7f0801c4;

        public static final int set_withdrawals_bankcard=0x7f0801c8;

        public static final int setting_password_layout=0x7f0800fd;

        public static final int setting_password_ll=0x7f0800fe;

        public static final int show_password=0x7f08010c;

        public static final int sidebar=0x7f08028a;

        public static final int skf_account=0x7f080183;

        public static final int skf_bank=0x7f080181;

        public static final int skf_name=0x7f08017e;

        public static final int slideBar=0x7f08020d;

        public static final int slide_bottom=0x7f080045;

        public static final int slide_parent=0x7f080046;

        public static final int slide_view=0x7f080047;

        public static final int small_amount_verify_tips=0x7f080282;

        public static final int sms_layout=0x7f0802b4;

        public static final int srarch_edit_find=0x7f0801be;

        public static final int state=0x7f08019d;

        public static final int state2=0x7f08029e;

        public static final int state3=0x7f08029f;

        public static final int state_icon=0x7f08019c;

        public static final int status_msg=0x7f0801d8;

        public static final int sub_message=0x7f080140;

        public static final int subscribe_bank_info=0x7f0802cc;

        public static final int subscribe_info=0x7f0802ca;

        public static final int success_message=0x7f0800f7;

        public static final int surfaceView=0x7f080157;

        public static final int sv_left_menu=0x7f080112;

        public static final int sv_right_menu=0x7f080114;

        public static final int tab_lin_parent=0x7f0801de;

        public static final int tab_tv_leftsel=0x7f0801df;

        public static final int tab_tv_rightsel=0x7f0801e0;

        public static final int tag_invest_nextjump=0x7f080001;

        public static final int tail=0x7f080197;

        public static final int take_photo_btn=0x7f0802fe;

        public static final int takepicture=0x7f08015f;

        public static final int tester_lv=0x7f0801da;

        public static final int text=0x7f0802d0;

        public static final int textView1=0x7f0802c2;

        public static final int textView3=0x7f0802c4;

        public static final int time=0x7f080301;

        public static final int time_center_right=0x7f0801a8;

        public static final int tip=0x7f080199;

        public static final int tipText=0x7f080166;

        public static final int tip_text=0x7f0802b8;

        public static final int title=0x7f080069;

        public static final int titleText=0x7f0801e1;

        public static final int title_icon=0x7f08018a;

        public static final int title_layout=0x7f080169;

        public static final int title_text=0x7f08016a;

        public static final int titlebar=0x7f080002;

        public static final int titlebar_lin_scrollline=0x7f0801e5;

        public static final int titlebar_lin_tab=0x7f0801e2;

        public static final int titlebar_tv_title1=0x7f0801e3;

        public static final int titlebar_tv_title2=0x7f0801e4;

        public static final int toast_icon=0x7f080190;

        public static final int toast_msg=0x7f080191;

        public static final int top_tips=0x7f080177;

        public static final int toplayout=0x7f080158;

        public static final int total_count=0x7f0802a8;

        public static final int transaction_item=0x7f0800ca;

        public static final int transaction_note=0x7f0800cc;

        public static final int transaction_number=0x7f0800cd;

    }
}
