package com.velvaza.audiorecordbutton;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int cancel;
        public static final int record_button_normal;
        public static final int record_button_recoding;
        public static final int recorder;
        public static final int v1 = 2131231768;
        public static final int v2 = 2131231769;
        public static final int v3 = 2131231770;
        public static final int v4 = 2131231771;
        public static final int v5 = 2131231772;
        public static final int v6 = 2131231773;
        public static final int v7 = 2131231774;
        public static final int voice_to_short;

        private drawable() {
        }

        static {
            cancel = 2131230840;
            voice_to_short = 2131231805;
            record_button_normal = 2131231509;
            record_button_recoding = 2131231510;
            recorder = 2131231511;
        }
    }

    public static final class id {
        public static final int iv_record;
        public static final int iv_voice_level;
        public static final int tv_dialog_tip;

        private id() {
        }

        static {
            iv_record = 2131362467;
            iv_voice_level = 2131362473;
            tv_dialog_tip = 2131363557;
        }
    }

    public static final class string {
        public static final int app_name = 2131886166;
        public static final int move_up_cancel;
        public static final int press_record;
        public static final int record_to_short;
        public static final int release_cancel;
        public static final int release_end;
        public static final int str_recorder_recording = 2131886988;
        public static final int str_recorder_want_cancel = 2131886989;

        private string() {
        }

        static {
            press_record = 2131886340;
            move_up_cancel = 2131886287;
            release_cancel = 2131886965;
            release_end = 2131886966;
            record_to_short = 2131886964;
        }
    }

    public static final class color {
        public static final int dialog_back_color = 2131099774;
        public static final int default_back_color = 2131099730;
        public static final int stroke_color = 2131100068;
        public static final int light_gray_color = 2131099806;
        public static final int white_color = 2131100169;

        private color() {
        }
    }

    public static final class style {
        public static final int Theme_AudioDialog = 2131952194;
        public static final int Theme_Audio_Record_Button;

        private style() {
        }

        static {
            Theme_Audio_Record_Button = 2131952195;
        }
    }

    public static final class layout {
        public static final int dialog_audio_record_button;

        private layout() {
        }

        static {
            dialog_audio_record_button = 2131558548;
        }
    }
}
