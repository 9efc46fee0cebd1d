package com.sytenex.ztnr_lib;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int prefs_termination_policy_names = 2130903046;
        public static final int prefs_termination_policy_values = 2130903047;
        public static final int prefs_volume_names = 2130903048;
        public static final int prefs_volume_values = 2130903049;

        private array() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099723;
        public static final int colorPrimary = 2131099725;
        public static final int colorPrimaryDark = 2131099726;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_ztnr = 2131231222;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820577;
        public static final int app_version = 2131820578;
        public static final int audioUrlConsumer = 2131820580;
        public static final int defaultEndpoint = 2131820694;
        public static final int fullDateTime = 2131820761;
        public static final int hdConsumer = 2131820771;
        public static final int hdKey = 2131820772;
        public static final int highConsumer = 2131820774;
        public static final int highKey = 2131820775;
        public static final int informativos_android_phone = 2131820781;
        public static final int informativos_android_phone_key = 2131820782;
        public static final int informativos_android_tablet = 2131820783;
        public static final int informativos_android_tablet_key = 2131820784;
        public static final int informativos_chromecast = 2131820785;
        public static final int informativos_chromecast_key = 2131820786;
        public static final int lowConsumer = 2131820795;
        public static final int lowKey = 2131820796;
        public static final int mediumConsumer = 2131820818;
        public static final int mediumKey = 2131820819;
        public static final int time = 2131820937;
        public static final int time_zone_error = 2131820938;
        public static final int time_zone_format = 2131820939;
        public static final int url_geo = 2131820955;
        public static final int videoUrlConsumer = 2131820959;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886088;
        public static final int AppTheme = 2131886089;

        private style() {
        }
    }
}
