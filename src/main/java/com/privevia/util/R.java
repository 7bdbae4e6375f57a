package com.privevia.util;

public final class R {
    public static final class attr {
        public static final int numberProgressBarStyle = 0x7f0100de;
        public static final int progress_current = 0x7f010045;
        public static final int progress_max = 0x7f010046;
        public static final int progress_reached_color = 0x7f010048;
        public static final int progress_unreached_color = 0x7f010047;
        public static final int progress_reached_bar_height = 0x7f010049;
        public static final int progress_unreached_bar_height = 0x7f01004a;
        public static final int progress_text_color = 0x7f01004c;
        public static final int progress_text_size = 0x7f01004b;
        public static final int progress_text_offset = 0x7f01004d;
        public static final int progress_text_visibility = 0x7f01004e;
    }
    public static final class styleable {
        public static final int NumberProgressBar_progress_current = 0;
        public static final int NumberProgressBar_progress_max = 1;
        public static final int NumberProgressBar_progress_reached_bar_height = 4;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_color = 7;
        public static final int NumberProgressBar_progress_text_offset = 8;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_visibility = 9;
        public static final int NumberProgressBar_progress_unreached_bar_height = 5;
        public static final int NumberProgressBar_progress_unreached_color = 2;
        public static final int Themes_numberProgressBarStyle = 0;
        public static final int[] NumberProgressBar = {
            0x7f010045,
            0x7f010046,
            0x7f010047,
            0x7f010048,
            0x7f010049,
            0x7f01004a,
            0x7f01004b,
            0x7f01004c,
            0x7f01004d,
            0x7f01004e
        };
        public static final int[] Themes = {
            0x7f0100de
        };
    }
    public static final class drawable {
        public static final int bg_loading_dialog = 0x7f02003d;
        public static final int bg_white = 0x7f020045;
        public static final int corner_gray_bg = 0x7f02004b;
        public static final int dialog_white_note_btn_bg_high = 0x7f020055;
        public static final int dialog_white_note_btn_bg_white = 0x7f020056;
        public static final int dialog_white_note_btn_click = 0x7f020057;
        public static final int dialog_white_note_btn_left_bg_high = 0x7f020058;
        public static final int dialog_white_note_btn_left_bg_white = 0x7f020059;
        public static final int dialog_white_note_btn_left_click = 0x7f02005a;
        public static final int dialog_white_note_btn_left_right_bg_high = 0x7f02005b;
        public static final int dialog_white_note_btn_left_right_bg_white = 0x7f02005c;
        public static final int dialog_white_note_btn_left_right_click = 0x7f02005d;
        public static final int dialog_white_note_btn_right_bg_high = 0x7f02005e;
        public static final int dialog_white_note_btn_right_bg_white = 0x7f02005f;
        public static final int dialog_white_note_btn_right_click = 0x7f020060;
        public static final int dialog_white_note_corner_white_bg = 0x7f020062;
        public static final int guide = 0x7f020067;
        public static final int ic_info = 0x7f02006b;
        public static final int radio_adpoint = 0x7f020071;
        public static final int radio_adpoint_selected = 0x7f020072;
    }
    public static final class id {
        public static final int ll_toast = 0x7f0d0165;
        public static final int iv_toast = 0x7f0d0166;
        public static final int tv_toast = 0x7f0d0167;
        public static final int visible = 0x7f0d001c;
        public static final int invisible = 0x7f0d001b;
        public static final int tv_message = 0x7f0d00f0;
        public static final int ll_dialog = 0x7f0d00f1;
        public static final int tv_dialog_title = 0x7f0d00f2;
        public static final int tv_note = 0x7f0d00f3;
        public static final int view_split = 0x7f0d00f6;
        public static final int btn_ok = 0x7f0d00f7;
        public static final int btn_cancle = 0x7f0d00f5;
        public static final int view_split_center = 0x7f0d00f8;
        public static final int vp = 0x7f0d005f;
        public static final int btn_center = 0x7f0d0060;
        public static final int ll_dots = 0x7f0d0061;
    }
    public static final class string {
        public static final int app_name = 0x7f060018;
    }
    public static final class layout {
        public static final int dialog_white_note = 0x7f04003f;
        public static final int activity_base_guide = 0x7f04001d;
        public static final int toast_center = 0x7f040065;
        public static final int dialog_base_loading = 0x7f04003d;
        public static final int dialog_write_card_loading = 0x7f040040;
    }
    public static final class color {
        public static final int green = 0x7f0c0031;
        public static final int pink = 0x7f0c0042;
        public static final int lightblue = 0x7f0c0038;
        public static final int lightgreen = 0x7f0c0039;
        public static final int black = 0x7f0c001b;
        public static final int transparent = 0x7f0c0059;
        public static final int yellow = 0x7f0c005d;
        public static final int gray_small = 0x7f0c0030;
        public static final int gray_middle = 0x7f0c002f;
        public static final int orange = 0x7f0c0041;
        public static final int white = 0x7f0c005c;
        public static final int blue = 0x7f0c001c;
        public static final int gray = 0x7f0c002e;
    }
    public static final class style {
        public static final int NumberProgressBar_Beauty_Red = 0x7f08009d;
        public static final int NumberProgressBar_Default = 0x7f08009e;
        public static final int NumberProgressBar_Funny_Orange = 0x7f08009f;
        public static final int NumberProgressBar_Grace_Yellow = 0x7f0800a0;
        public static final int NumberProgressBar_Passing_Green = 0x7f0800a1;
        public static final int NumberProgressBar_Relax_Blue = 0x7f0800a2;
        public static final int NumberProgressBar_Twinkle_Night = 0x7f0800a3;
        public static final int NumberProgressBar_Warning_Red = 0x7f0800a4;
        public static final int loading_dialog = 0x7f080132;
    }
}
