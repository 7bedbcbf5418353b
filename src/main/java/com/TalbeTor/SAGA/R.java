package com.TalbeTor.SAGA;

public final class R {

    public static final class attr {

        public static final int fixdBug = 0x7f010000;
    }
    public static final class drawable {
        public static final int bg = 0x7f020000;

        public static final int ic_launcher = 0x7f020001;

        public static final int login_close = 0x7f020002;

        public static final int super_float_dark = 0x7f020003;

        public static final int super_float_dark_left = 0x7f020004;

        public static final int super_float_dark_right = 0x7f020005;

        public static final int super_float_light = 0x7f020006;

        public static final int super_menu_check = 0x7f020007;

        public static final int super_menu_exit = 0x7f020008;

        public static final int super_menu_logout = 0x7f020009;

        public static final int super_menu_role = 0x7f02000a;

        public static final int toast_style = 0x7f02000b;

        public static final int toast_warn = 0x7f02000c;

        public static final int warn_style = 0x7f02000d;
    }
    public static final class id {
        public static final int btn_canenter = 0x7f030000;

        public static final int btn_finish = 0x7f030001;

        public static final int btn_login = 0x7f030002;

        public static final int btn_logout = 0x7f030003;

        public static final int btn_pay = 0x7f030004;

        public static final int btn_uploadUserInfo = 0x7f030005;

        public static final int edit_pay = 0x7f030006;

        public static final int img_line = 0x7f030007;

        public static final int iv_custom_service = 0x7f030008;

        public static final int iv_logout = 0x7f030009;

        public static final int super_content_tv = 0x7f03000a;

        public static final int super_custom_check = 0x7f03000b;

        public static final int super_custom_exit = 0x7f03000c;

        public static final int super_custom_logout = 0x7f03000d;

        public static final int super_custom_role = 0x7f03000e;

        public static final int super_ico = 0x7f03000f;

        public static final int super_iknow_tv = 0x7f030010;

        public static final int super_layout_left = 0x7f030011;

        public static final int super_login_btn = 0x7f030012;

        public static final int super_login_help = 0x7f030013;

        public static final int super_login_iv = 0x7f030014;

        public static final int super_login_password = 0x7f030015;

        public static final int super_login_user = 0x7f030016;

        public static final int super_menu = 0x7f030017;

        public static final int super_notice_web = 0x7f030018;

        public static final int super_parent = 0x7f030019;

        public static final int super_title_tv = 0x7f03001a;

        public static final int super_toast_text = 0x7f03001b;

        public static final int super_warn_dialog_cancle = 0x7f03001c;

        public static final int super_warn_dialog_ok = 0x7f03001d;

        public static final int super_warn_dialog_text = 0x7f03001e;

        public static final int super_warn_dialog_title = 0x7f03001f;

        public static final int tool_bar = 0x7f030020;

        public static final int tv_custom_service = 0x7f030021;

        public static final int tv_float_popup_protect = 0x7f030022;

        public static final int tv_logout = 0x7f030023;

        public static final int tv_userInfo = 0x7f030024;
    }
    public static final class layout {
        public static final int activity_main = 0x7f040000;

        public static final int super_float_dialog = 0x7f040001;

        public static final int super_float_left = 0x7f040002;

        public static final int super_float_right = 0x7f040003;

        public static final int super_login = 0x7f040004;

        public static final int super_menu_check = 0x7f040005;

        public static final int super_menu_logout = 0x7f040006;

        public static final int super_menu_role = 0x7f040007;

        public static final int super_menu_share = 0x7f040008;

        public static final int super_notice_dialog = 0x7f040009;

        public static final int super_toast = 0x7f04000a;

        public static final int super_warn_dialog = 0x7f04000b;
    }
    public static final class mipmap {
        public static final int app_icon = 0x7f050000;

        public static final int app_icon_round = 0x7f050001;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;

        public static final int game_view_content_description = 0x7f060001;

        public static final int package_erro = 0x7f060002;

        public static final int role_info_erro = 0x7f060003;

        public static final int user_token_erro = 0x7f060004;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;

        public static final int BaseUnityTheme = 0x7f070001;

        public static final int UnityThemeSelector = 0x7f070002;

        public static final int UnityThemeSelector_Translucent = 0x7f070003;

        public static final int super_custom = 0x7f070004;

        public static final int super_dialog = 0x7f070005;

        public static final int super_menu_layout = 0x7f070006;

        public static final int super_menu_text = 0x7f070007;
    }
    public static final class styleable {
        public static final int[] FixdBugViewHHH = {
            0x7f010000
        };
        

        public static final int FixdBugViewHHH_fixdBug = 0;
    }


}
