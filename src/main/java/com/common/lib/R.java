package com.common.lib;

public final class R {

    private R() {
    }

    public static final class attr {
        static public int indicatorColor = 2130837518;

        static public int indicatorName = 2130837519;

        static public int maxHeight = 2130837528;

        static public int maxWidth = 2130837529;

        static public int minHeight = 2130837530;

        static public int minWidth = 2130837531;

        private attr() {
        }
    }

    public static final class drawable {
        static public int all_background = 2131034112;

        static public int btn_custom_white = 2131034113;

        static public int btn_white_normal = 2131034114;

        static public int btn_white_pressed = 2131034115;

        static public int camera_crop_height = 2131034116;

        static public int camera_crop_width = 2131034117;

        static public int circle_white = 2131034118;

        static public int color_title_pressed = 2131034119;

        static public int color_trans = 2131034120;

        static public int icon_activity = 2131034122;

        static public int icon_title_msg = 2131034123;

        static public int indicator_autocrop = 2131034124;

        static public int progress_horizontal = 2131034137;

        static public int progress_large = 2131034138;

        static public int progress_medium = 2131034139;

        static public int progress_small = 2131034140;

        static public int progress_title = 2131034141;

        static public int right_arrow = 2131034152;

        static public int safe_icon = 2131034153;

        static public int safe_progress = 2131034154;

        static public int spinner_medium = 2131034155;

        static public int spinner_small = 2131034156;

        static public int spinner_title = 2131034157;

        static public int splash_img_0 = 2131034158;

        static public int tiled_background = 2131034159;

        static public int title_back = 2131034160;

        static public int title_btn_bg = 2131034161;

        static public int title_diliver = 2131034162;

        static public int toast_bg = 2131034163;

        static public int transparent = 2131034164;

        static public int triangle_yellow1 = 2131034165;

        static public int wap_back_disable = 2131034166;

        static public int wap_back_normal = 2131034167;

        static public int wap_back_pressed = 2131034168;

        static public int wap_btn_back = 2131034169;

        static public int wap_btn_forward = 2131034170;

        static public int wap_btn_refresh = 2131034171;

        static public int wap_forward_disable = 2131034172;

        static public int wap_forward_normal = 2131034173;

        static public int wap_forward_pressed = 2131034174;

        static public int wap_refresh_disable = 2131034175;

        static public int wap_refresh_normal = 2131034176;

        static public int wap_refresh_pressed = 2131034177;

        static public int white = 2131034178;

        private drawable() {
        }
    }

    public static final class id {
        static public int btn_left = 2131099658;

        static public int btn_right = 2131099659;

        static public int confirm = 2131099667;

        static public int custom_title_panel = 2131099668;

        static public int discard = 2131099669;

        static public int id_webView_avi = 2131099678;

        static public int id_webView_loading = 2131099679;

        static public int image = 2131099680;

        static public int img_activity = 2131099681;

        static public int img_title_triangle = 2131099682;

        static public int left_divider = 2131099686;

        static public int ll_filter = 2131099689;

        static public int ll_title_msg = 2131099690;

        static public int progress_bar = 2131099697;

        static public int progressline = 2131099698;

        static public int safe_loading = 2131099703;

        static public int title_divider1 = 2131099713;

        static public int title_filter = 2131099714;

        static public int title_text = 2131099715;

        static public int title_view = 2131099716;

        static public int tv_close = 2131099718;

        static public int tv_title = 2131099719;

        static public int view1 = 2131099720;

        static public int wap_back = 2131099721;

        static public int wap_forward = 2131099722;

        static public int wap_refresh = 2131099723;

        static public int web_btn_right = 2131099724;

        static public int web_custom_title_panel = 2131099725;

        static public int web_frameview = 2131099726;

        static public int web_progress_bar = 2131099727;

        static public int web_title_text = 2131099728;

        static public int web_tv_close = 2131099729;

        static public int webview = 2131099730;

        private id() {
        }
    }

    public static final class layout {
        static public int cropimage = 2131230720;

        static public int custom_title_view = 2131230721;

        static public int login_main = 2131230722;

        static public int wap_toolbar = 2131230739;

        static public int web_view = 2131230740;

        private layout() {
        }
    }

    public static final class anim {
        static public int no_animation = 2130771968;

        static public int push_up_in = 2130771969;

        static public int push_up_out = 2130771970;

        private anim() {
        }
    }

    public static final class string {
        static public int alipay_pay_desc = 2131296256;

        static public int alipay_pay_title = 2131296257;

        static public int app_name = 2131296258;

        static public int bank_pay_desc = 2131296259;

        static public int bank_pay_title = 2131296260;

        static public int change_pay_way = 2131296261;

        static public int close = 2131296262;

        static public int install_message = 2131296263;

        static public int install_no = 2131296264;

        static public int install_title = 2131296265;

        static public int install_warning = 2131296266;

        static public int install_warning_content = 2131296267;

        static public int install_yes = 2131296268;

        static public int installing_warning = 2131296269;

        static public int netease_pay_desc = 2131296270;

        static public int netease_pay_title = 2131296271;

        static public int network_error_alert = 2131296272;

        static public int network_error_hint = 2131296273;

        static public int no_pligun_warning = 2131296274;

        static public int order_amount = 2131296275;

        static public int order_name = 2131296276;

        static public int pay = 2131296277;

        static public int pay_it_rightnow = 2131296278;

        static public int pay_param_error = 2131296279;

        static public int pay_uncomplete = 2131296280;

        static public int paying_cannot_back = 2131296281;

        static public int qqNickname = 2131296282;

        static public int select_pay_way = 2131296283;

        static public int server_error_hint = 2131296284;

        static public int submit_order = 2131296286;

        static public int submit_order_fail = 2131296287;

        static public int submit_order_ing = 2131296288;

        static public int unkown_error = 2131296289;

        static public int update_warning = 2131296290;

        static public int update_warning_content = 2131296291;

        static public int weixin_pay_desc = 2131296292;

        static public int weixin_pay_title = 2131296293;

        static public int wxNickname = 2131296294;

        static public int yuan = 2131296295;

        private string() {
        }
    }

    public static final class style {
        static public int AVLoadingIndicatorView = 2131361792;

        static public int AVLoadingIndicatorView_Large = 2131361793;

        static public int AVLoadingIndicatorView_Small = 2131361794;

        static public int AlertDialogStyle = 2131361795;

        static public int Animation_Activity_Push = 2131361796;

        static public int AppTheme = 2131361797;

        static public int ButtonStyle = 2131361798;

        static public int EditTextStyle = 2131361799;

        static public int ListViewStyle = 2131361800;

        static public int NoDimDialogStyle = 2131361801;

        static public int ProgressBar_Horizontal = 2131361802;

        static public int ProgressBar_Large = 2131361803;

        static public int ProgressBar_Medium = 2131361804;

        static public int ProgressBar_Small = 2131361805;

        static public int ProgressBar_Title = 2131361806;

        static public int RoundedListView = 2131361807;

        static public int ScrollViewStyle = 2131361808;

        static public int Text_Button = 2131361809;

        static public int TextStyle = 2131361820;

        static public int TextStyle_Inverse = 2131361821;

        static public int TextStyle_Large = 2131361822;

        static public int TextStyle_Large_Inverse = 2131361823;

        static public int TextStyle_Medium = 2131361824;

        static public int TextStyle_Medium_Inverse = 2131361825;

        static public int TextStyle_Small = 2131361826;

        static public int TextStyle_Small_Inverse = 2131361827;

        static public int TextViewStyle = 2131361828;

        static public int ToggleButtonStyle = 2131361829;

        static public int WindowTitleBackground = 2131361833;

        static public int award_ll_style = 2131361834;

        static public int award_toggle_style = 2131361835;

        static public int award_tv_style = 2131361836;

        static public int item_divider_view = 2131361837;

        private style() {
        }
    }

    public static final class color {
        static public int arena_title_btn_pressed = 2130903040;

        static public int black = 2130903041;

        static public int button_text_color = 2130903042;

        static public int custom_red_text_color = 2130903043;

        static public int dark_red = 2130903044;

        static public int gray = 2130903045;

        static public int pay_item_black = 2130903049;

        static public int pay_item_gray = 2130903050;

        static public int pay_item_light_green = 2130903051;

        static public int red = 2130903053;

        static public int tc_default = 2130903057;

        static public int title_bar_game = 2130903058;

        static public int title_bar_red = 2130903059;

        static public int title_btn_pressed = 2130903060;

        static public int transparent = 2130903061;

        static public int white = 2130903062;

        static public int yellow = 2130903063;

        private color() {
        }
    }

    public static final class styleable {
        static public int[] AVLoadingIndicatorView = {
                2130837518, 2130837519, 2130837528, 2130837529,
                2130837530, 2130837531
        };

        static public int AVLoadingIndicatorView_indicatorColor = 0;

        static public int AVLoadingIndicatorView_indicatorName = 1;

        static public int AVLoadingIndicatorView_maxHeight = 2;

        static public int AVLoadingIndicatorView_maxWidth = 3;

        static public int AVLoadingIndicatorView_minHeight = 4;

        static public int AVLoadingIndicatorView_minWidth = 5;

        private styleable() {
        }
    }

    public static final class xml {
        static public int file_paths = 2131492864;

        private xml() {
        }
    }
}
