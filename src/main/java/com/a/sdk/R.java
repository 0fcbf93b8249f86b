package com.a.sdk;

public final class R {

    public static final class string {
        public static int facebook_app_id = 2131689525;

        public static int facebook_client_token = 2131689526;

        private string() {
        }
    }

    private R() {
    }

    public static final class drawable {
        public static int ic_float_manager_icon = 2131165293;
        public static int login_account_icon = 2131165294;
        public static int login_default_icon = 2131165295;
        public static int login_facebook_icon = 2131165296;
        public static int login_google_icon = 2131165297;

        private drawable() {
        }
    }
}
