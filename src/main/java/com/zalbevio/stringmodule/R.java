package com.zalbevio.stringmodule;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820594;
        public static final int dates_day = 2131820694;
        public static final int dates_hour = 2131820695;
        public static final int dates_minutes = 2131820696;
        public static final int dates_month = 2131820697;
        public static final int dates_now = 2131820698;
        public static final int dates_week = 2131820699;
        public static final int dates_year = 2131820700;

        private string() {
        }
    }
}
