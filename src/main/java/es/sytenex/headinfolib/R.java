package es.sytenex.headinfolib;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2131099723;
        public static final int colorPrimary = 2131099725;
        public static final int colorPrimaryDark = 2131099726;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820577;
        public static final int app_version = 2131820578;

        private string() {
        }
    }
}
