package com.linecorp.game.android.sdk;

public final class R {
    public static final class color {
        public static final int auth_line_game_terms_allow_button_text_shadow=0x7f050003;
        public static final int auth_line_game_terms_bottom=0x7f050001;
        public static final int auth_line_game_terms_button_text=0x7f050002;
        public static final int auth_line_game_terms_cancel_button_text_shadow=0x7f050004;
        public static final int auth_line_game_terms_topbar_text=0x7f050000;
        public static final int auth_line_game_welcome_background_land=0x7f050008;
        public static final int auth_line_game_welcome_background_port=0x7f050007;
        public static final int auth_line_game_welcome_guest_connect_button_shadow=0x7f05000c;
        public static final int auth_line_game_welcome_guest_connect_button_text=0x7f05000b;
        public static final int auth_line_game_welcome_line_connect_button_shadow=0x7f05000a;
        public static final int auth_line_game_welcome_line_connect_button_text=0x7f050009;
        public static final int gray=0x7f050006;
        public static final int white=0x7f050005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int auth_line_guest_play_terms_bottom_line=0x7f020001;
        public static final int auth_line_guest_play_terms_button_allow=0x7f020002;
        public static final int auth_line_guest_play_terms_button_cancel=0x7f020003;
        public static final int auth_line_guest_play_terms_navbar_bg=0x7f020004;
        public static final int auth_line_lineapp_icon=0x7f020005;
        public static final int auth_line_welcome_bg_land=0x7f020006;
        public static final int auth_line_welcome_bg_port=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int login_btn_guest=0x7f020009;
        public static final int login_btn_login_line_01=0x7f02000a;
        public static final int login_btn_login_line_01g=0x7f02000b;
    }
    public static final class id {
        public static final int auth_line_game_terms_bottom=0x7f090002;
        public static final int auth_line_game_terms_content=0x7f090005;
        public static final int auth_line_game_terms_progressbar=0x7f090007;
        public static final int auth_line_game_terms_topbar=0x7f090001;
        public static final int auth_line_game_terms_webview=0x7f090006;
        public static final int guestAuthCheck=0x7f09000d;
        public static final int guestAuthCheckView=0x7f09000a;
        public static final int imageView_line_game_welcome_bg_port=0x7f09000b;
        public static final int imageView_line_welcome_bg_land=0x7f090008;
        public static final int lineAuthCheck=0x7f09000c;
        public static final int lineAuthCheckView=0x7f090009;
        public static final int termAgree=0x7f090004;
        public static final int termDisagree=0x7f090003;
    }
    public static final class layout {
        public static final int line_game_terms=0x7f030001;
        public static final int line_game_welcome_view_land=0x7f030002;
        public static final int line_game_welcome_view_port=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int auth_line_button_cancel=0x7f07000c;
        public static final int auth_line_button_close=0x7f07000d;
        public static final int auth_line_button_ok=0x7f07000b;
        public static final int auth_line_game_terms_allow=0x7f070009;
        public static final int auth_line_game_terms_cancel=0x7f07000a;
        public static final int auth_line_game_terms_loading=0x7f070008;
        public static final int auth_line_game_terms_reload=0x7f070007;
        public static final int auth_line_game_terms_title=0x7f070006;
        public static final int auth_line_guest_connect=0x7f070002;
        public static final int auth_line_guest_message_1=0x7f070003;
        public static final int auth_line_guest_message_2=0x7f070004;
        public static final int auth_line_guest_message_3=0x7f070005;
        public static final int auth_line_line_connect=0x7f070001;
        public static final int litmus_agree_message=0x7f07000f;
        public static final int litmus_agree_permit=0x7f070010;
        public static final int litmus_agree_refuse=0x7f070011;
        public static final int litmus_confirm=0x7f070012;
        public static final int litmus_detected_cheating=0x7f07000e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
