package com.dranora.games.flyfly;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class drawable {
        public static final int bunny=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f040000;
    }
    public static final class string {
        public static final int app_bunny_nmae=0x7f030002;
        public static final int app_name=0x7f030001;
        public static final int ga_trackingId=0x7f030000;
    }
}
