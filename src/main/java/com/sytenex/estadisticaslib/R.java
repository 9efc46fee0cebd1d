package com.sytenex.estadisticaslib;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int doraemon_categories = 2130903043;
        public static final int doraemon_resource = 2130903044;

        private array() {
        }
    }

    public static final class bool {
        public static final int device_tablet = 2131034114;
        public static final int ga_autoActivityTracking = 2131034115;
        public static final int ga_reportUncaughtExceptions = 2131034116;

        private bool() {
        }
    }

    public static final class integer {
        public static final int ga_dispatchPeriod = 2131361801;

        private integer() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820577;
        public static final int dateConsumer = 2131820693;
        public static final int doraimon = 2131820698;
        public static final int doraimon_pantalla = 2131820699;
        public static final int ga_trackingId = 2131820762;
        public static final int ga_tracking_cdn = 2131820763;
        public static final int ga_tracking_error = 2131820764;
        public static final int id_google = 2131820777;
        public static final int stat_error_conect_fav = 2131820930;
        public static final int stat_error_share = 2131820931;
        public static final int stats_error = 2131820932;
        public static final int stats_status = 2131820933;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886088;
        public static final int AppTheme = 2131886089;

        private style() {
        }
    }

    public static final class xml {
        public static final int app_tracker = 2132017152;
        public static final int global_tracker = 2132017153;

        private xml() {
        }
    }
}
