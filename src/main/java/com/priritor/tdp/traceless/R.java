package com.priritor.tdp.traceless;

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
        public static int unitySurfaceView = 2131230937;
        private id() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131558400;
        public static int app_icon0 = 2131558401;
        public static int app_icon_round = 2131558402;
        public static int app_launch_icon = 2131558403;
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
        public static int app_name1 = 2131689506;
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
