package com.pridaTor;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int app_banner = 2131165263;
        public static int unity_static_splash = 2131165313;
        private drawable() {
        }
    }

    public static final class id {
        public static int bt_login_create = 2131230788;
        public static int bt_login_fail = 2131230789;
        public static int bt_login_succeed = 2131230790;
        public static int bt_login_upuser = 2131230791;
        public static int bt_out_game_cancel = 2131230792;
        public static int bt_out_game_fail = 2131230793;
        public static int bt_out_game_ok = 2131230794;
        public static int bt_outlog_fail = 2131230795;
        public static int bt_outlog_succeed = 2131230796;
        public static int bt_pay_cancel = 2131230797;
        public static int bt_pay_fail = 2131230798;
        public static int bt_pay_gopay = 2131230799;
        public static int bt_pay_succeed = 2131230800;
        public static int bt_person_logout = 2131230801;
        public static int bt_realNameData = 2131230802;
        public static int bt_redPacketData = 2131230803;
        public static int bt_redPacketData_fail = 2131230804;
        public static int bt_submitExtraData = 2131230805;
        public static int bt_submitExtraData_fail = 2131230806;
        public static int bt_swilogin_fail = 2131230807;
        public static int bt_swilogin_succeed = 2131230808;
        public static int ll_login = 2131230849;
        public static int ll_login1 = 2131230850;
        public static int ll_out_game = 2131230851;
        public static int ll_outlog = 2131230852;
        public static int ll_pay = 2131230853;
        public static int ll_pay1 = 2131230854;
        public static int ll_person = 2131230855;
        public static int ll_realNameData = 2131230856;
        public static int ll_redPacketData = 2131230857;
        public static int ll_submitExtraData = 2131230858;
        public static int ll_swilogin = 2131230859;
        public static int ll_user = 2131230860;
        public static int tv_hint = 2131230930;
        public static int tv_login_hint = 2131230931;
        public static int tv_orderid = 2131230932;
        public static int tv_out_game_hint = 2131230933;
        public static int tv_uplogin_user = 2131230934;
        public static int unitySurfaceView = 2131230937;
        public static int view = 2131230940;
        private id() {
        }
    }

    public static final class layout {
        public static int merge_debug_window = 2131427357;
        private layout() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131558400;
        public static int app_icon0 = 2131558401;
        public static int app_icon_round = 2131558402;
        private mipmap() {
        }
    }

    public static final class string {
        public static int FreeformWindowOrientation_landscape = 2131689472;
        public static int FreeformWindowOrientation_portrait = 2131689473;
        public static int FreeformWindowSize_maximize = 2131689474;
        public static int FreeformWindowSize_phone = 2131689475;
        public static int FreeformWindowSize_tablet = 2131689476;
        public static int app_name = 2131689505;
        public static int game_view_content_description = 2131689527;
        private string() {
        }
    }

    public static final class style {
        public static int BaseUnityTheme = 2131755169;
        public static int UnityThemeSelector = 2131755284;
        public static int UnityThemeSelector_Translucent = 2131755285;
        private style() {
        }
    }
}
