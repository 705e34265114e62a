package com.zalnerex.service.lib;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int control_dialog_bg = 2131230919;
        public static final int control_dialog_btn = 2131230920;

        private drawable() {
        }
    }

    public static final class id {
        public static final int control_dialog_content_tv = 2131296613;
        public static final int control_dialog_exit_btn = 2131296614;
        public static final int control_dialog_iv = 2131296615;
        public static final int control_dialog_sure_btn = 2131296616;
        public static final int control_dialog_title_tv = 2131296617;
        public static final int update_dialog_bottom_ll = 2131297806;
        public static final int update_dialog_center_ll = 2131297807;

        private id() {
        }
    }

    public static final class layout {
        public static final int control_dialog_view = 2131427443;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_control_diglog_forbid = 2131492955;
        public static final int ic_control_diglog_night = 2131492956;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558439;

        private string() {
        }
    }

    public static final class style {
        public static final int XmDialog = 2131624351;

        private style() {
        }
    }
}
