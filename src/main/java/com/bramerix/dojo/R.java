package com.bramerix.dojo;

public final class R
{
    private R()
    {
    }

    public static final class color
    {
        public static int colorAccent = 2130837504;
        public static int colorPrimary = 2130837505;
        public static int colorPrimaryDark = 2130837506;

        private color()
        {
        }
    }


    public static final class drawable
    {
        public static int note_icon = 2130968597;

        private drawable()
        {
        }
    }


    public static final class integer
    {
        public static int google_play_services_version = 2131099648;

        private integer()
        {
        }
    }


    public static final class mipmap
    {
        public static int ic_launcher = 2131230720;

        private mipmap()
        {
        }
    }


    public static final class string
    {
        public static int app_id = 2131361792;
        public static int app_name = 2131361793;
        public static int default_web_client_id = 2131361812;
        public static int firebase_database_url = 2131361814;
        public static int gcm_defaultSenderId = 2131361815;
        public static int google_api_key = 2131361816;
        public static int google_app_id = 2131361817;
        public static int google_crash_reporting_api_key = 2131361818;
        public static int google_storage_bucket = 2131361819;
        public static int project_id = 2131361820;

        private string()
        {
        }
    }


    public static final class style
    {
        public static int AppTheme = 2131427328;

        private style()
        {
        }
    }

}
