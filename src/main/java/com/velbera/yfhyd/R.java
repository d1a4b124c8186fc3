package com.velbera.yfhyd;

public final class R {
    public static final class attr {
        public static final int yf_backgroudColor = 0x7f0101b8;
        public static final int yf_barHeight = 0x7f0101b9;
        public static final int yf_btnTextColor = 0x7f0101bf;
        public static final int yf_btnTextSize = 0x7f0101be;
        public static final int yf_leftImage = 0x7f0101c0;
        public static final int yf_leftText = 0x7f0101bc;
        public static final int yf_rightImage = 0x7f0101c1;
        public static final int yf_rightText = 0x7f0101bd;
        public static final int yf_imageBtnHeight = 0x7f0101c3;
        public static final int yf_imageBtnPadding = 0x7f0101c4;
        public static final int yf_imageBtnWidth = 0x7f0101c2;
        public static final int yf_showLeftBtn = 0x7f0101c5;
        public static final int yf_showRightBtn = 0x7f0101c6;
        public static final int yf_isFinishAct = 0x7f0101c7;
        public static final int yf_titleText = 0x7f0101ba;
        public static final int yf_titleTextColor = 0x7f0101c8;
        public static final int yf_titleTextSize = 0x7f0101bb;
    }
    public static final class dimen {
        public static final int grid_10=0x7f070006;
        public static final int grid_12=0x7f070007;
        public static final int grid_14=0x7f070008;
        public static final int grid_16=0x7f070009;
        public static final int grid_18=0x7f07000a;
        public static final int grid_2=0x7f07000b;
        public static final int grid_4=0x7f07000c;
        public static final int grid_48=0x7f07000d;
        public static final int grid_64=0x7f07000e;
        public static final int grid_8=0x7f07000f;
        public static final int height_actionsheet_title=0x7f07019b;
        public static final int height_alert_button=0x7f07019c;
        public static final int height_alert_title=0x7f07019d;
        public static final int marginBottom_actionsheet_msg=0x7f070224;
        public static final int marginBottom_alert_msg=0x7f070225;
        public static final int margin_actionsheet_left_right=0x7f070226;
        public static final int margin_alert_left_right=0x7f070227;
        public static final int normal_padding=0x7f070010;
        public static final int normal_textSize=0x7f070011;
        public static final int radius_alertview=0x7f0702b9;
        public static final int size_divier=0x7f0702dc;
        public static final int textSize_actionsheet_msg=0x7f0702eb;
        public static final int textSize_actionsheet_title=0x7f0702ec;
        public static final int textSize_alert_button=0x7f0702ed;
        public static final int textSize_alert_msg=0x7f0702ee;
        public static final int textSize_alert_title=0x7f0702ef;
        public static final int yf_titleBar_btn_textSize=0x7f070012;
        public static final int yf_titleBar_height=0x7f070013;
        public static final int yf_titleBar_imageBtn_height=0x7f070014;
        public static final int yf_titleBar_imageBtn_padding=0x7f070015;
        public static final int yf_titleBar_imageBtn_width=0x7f070016;
        public static final int yf_titleBar_textBtn_gap=0x7f070017;
        public static final int yf_titleBar_title_textSize=0x7f070018;
    }
    public static final class id {
        public static final int actionbar_discard=0x7f0d0111;
        public static final int actionbar_discard_textview=0x7f0d0112;
        public static final int actionbar_done=0x7f0d0113;
        public static final int actionbar_done_textview=0x7f0d0114;
        public static final int alertButtonListView=0x7f0d04ee;
        public static final int content_container=0x7f0d0371;
        public static final int gridview=0x7f0d039c;
        public static final int img_show=0x7f0d01e2;
        public static final int iv_left_btn=0x7f0d04f4;
        public static final int iv_network_error=0x7f0d01de;
        public static final int iv_right_btn=0x7f0d04f8;
        public static final int llyt_check_network=0x7f0d01e0;
        public static final int llyt_refresh_url=0x7f0d01e1;
        public static final int llyt_webview_loading=0x7f0d01dc;
        public static final int loAlertButtons=0x7f0d04f2;
        public static final int loAlertHeader=0x7f0d04ea;
        public static final int outmost_container=0x7f0d0370;
        public static final int rlyt_connect_error=0x7f0d01dd;
        public static final int rlyt_titlebar=0x7f0d04f3;
        public static final int tbv_webview=0x7f0d01da;
        public static final int tvAlert=0x7f0d04ed;
        public static final int tvAlertCancel=0x7f0d04ef;
        public static final int tvAlertMsg=0x7f0d04ec;
        public static final int tvAlertTitle=0x7f0d04eb;
        public static final int tv_left_btn=0x7f0d04f5;
        public static final int tv_network_error=0x7f0d01df;
        public static final int tv_right_btn=0x7f0d04f7;
        public static final int tv_title=0x7f0d04f6;
        public static final int viewStubHorizontal=0x7f0d04f0;
        public static final int viewStubVertical=0x7f0d04f1;
        public static final int wv_x5=0x7f0d01db;
    }
    public static final class drawable {
        public static final int bg_actionsheet_cancel=0x7f02009e;
        public static final int bg_actionsheet_header=0x7f02009f;
        public static final int bg_alertbutton_bottom=0x7f0200a0;
        public static final int bg_alertbutton_left=0x7f0200a1;
        public static final int bg_alertbutton_none=0x7f0200a2;
        public static final int bg_alertbutton_right=0x7f0200a3;
        public static final int bg_alertview_alert=0x7f0200a4;
        public static final int bg_corners_gray=0x7f0200a8;
        public static final int btn_yftbr_left=0x7f0200c0;
        public static final int btn_yftbr_right=0x7f0200c1;
        public static final int grid_background=0x7f02015c;
        public static final int ic_action_discard_dark=0x7f020178;
        public static final int ic_action_discard_light=0x7f020179;
        public static final int ic_action_done_dark=0x7f02017a;
        public static final int ic_action_done_light=0x7f02017b;
        public static final int icon_yf_connect_error=0x7f0201b8;
        public static final int icon_yf_network_setting=0x7f0201b9;
        public static final int icon_yf_refresh=0x7f0201ba;
        public static final int image_bg=0x7f0201c8;
        public static final int loading_icon=0x7f0201db;
    }
    public static final class anim {
        public static final int fade_in_center=0x7f040016;
        public static final int fade_out_center=0x7f040017;
        public static final int image_pop_in=0x7f04005c;
        public static final int slide_in_bottom=0x7f040076;
        public static final int slide_out_bottom=0x7f040077;
    }
    public static final class color {
        public static final int bgColor_actionsheet_cancel_nor=0x7f0b0018;
        public static final int bgColor_alert_button_press=0x7f0b0019;
        public static final int bgColor_alertview_alert=0x7f0b001a;
        public static final int bgColor_alertview_alert_start=0x7f0b001b;
        public static final int bgColor_overlay=0x7f0b001d;
        public static final int bgColor_divier=0x7f0b001c;
        public static final int default_yftbr_bg=0x7f0b0064;
        public static final int default_yf_status_bar_color=0x7f0b0062;
        public static final int default_yf_title_text_color=0x7f0b0063;
        public static final int textColor_actionsheet_msg=0x7f0b00f8;
        public static final int textColor_actionsheet_title=0x7f0b00f9;
        public static final int textColor_alert_button_cancel=0x7f0b00fa;
        public static final int textColor_alert_button_destructive=0x7f0b00fb;
        public static final int textColor_alert_button_others=0x7f0b00fc;
        public static final int textColor_alert_msg=0x7f0b00fd;
        public static final int textColor_alert_title=0x7f0b00fe;
    }
    public static final class integer {
        public static final int animation_default_duration=0x7f0e0002;
    }
    public static final class layout {
        public static final int actionbar_custom_view_done_discard=0x7f030028;
        public static final int actionbar_discard_button=0x7f030029;
        public static final int actionbar_done_button=0x7f03002a;
        public static final int activity_webview_x5=0x7f030057;
        public static final int activity_yf_image_preview=0x7f030058;
        public static final int multiselectorgrid=0x7f0300c1;
        public static final int yf_include_alert_header=0x7f03012f;
        public static final int yf_item_alertbutton=0x7f030130;
        public static final int yf_layout_alertview=0x7f030131;
        public static final int yf_layout_alertview_actionsheet=0x7f030132;
        public static final int yf_layout_alertview_alert=0x7f030133;
        public static final int yf_layout_alertview_alert_horizontal=0x7f030134;
        public static final int yf_layout_alertview_alert_vertical=0x7f030135;
        public static final int yf_title_bar=0x7f030136;
    }
    public static final class string {
        public static final int app_name=0x7f080078;
        public static final int discard=0x7f08009d;
        public static final int done=0x7f08009e;
        public static final int error_database=0x7f0800ac;
        public static final int free_version_label=0x7f0800c6;
        public static final int maximum_selection_count_error_header=0x7f080130;
        public static final int maximum_selection_count_error_message=0x7f080131;
        public static final int multi_app_name=0x7f08013d;
        public static final int processing_images_header=0x7f08015d;
        public static final int processing_images_message=0x7f08015e;
        public static final int requesting_thumbnails=0x7f080188;
    }
    public static final class style {
        public static final int ImagePickerTheme=0x7f0900eb;
    }
    public static final class xml {
        public static final int config=0x7f050000;
        public static final int provider_paths=0x7f050001;
    }
    public static final class styleable {
        public static final int[] YfTitleBarView={ 0x7f0101b8, 0x7f0101b9, 0x7f0101ba, 0x7f0101bb, 0x7f0101bc, 0x7f0101bd, 0x7f0101be, 0x7f0101bf, 0x7f0101c0, 0x7f0101c1, 0x7f0101c2, 0x7f0101c3, 0x7f0101c4, 0x7f0101c5, 0x7f0101c6, 0x7f0101c7, 0x7f0101c8 };
        public static final int YfTitleBarView_yf_backgroudColor = 0;
        public static final int YfTitleBarView_yf_barHeight = 1;
        public static final int YfTitleBarView_yf_btnTextColor = 7;
        public static final int YfTitleBarView_yf_btnTextSize = 6;
        public static final int YfTitleBarView_yf_imageBtnHeight = 11;
        public static final int YfTitleBarView_yf_imageBtnPadding = 12;
        public static final int YfTitleBarView_yf_imageBtnWidth = 10;
        public static final int YfTitleBarView_yf_isFinishAct = 15;
        public static final int YfTitleBarView_yf_leftImage = 8;
        public static final int YfTitleBarView_yf_leftText = 4;
        public static final int YfTitleBarView_yf_rightImage = 9;
        public static final int YfTitleBarView_yf_rightText = 5;
        public static final int YfTitleBarView_yf_showLeftBtn = 13;
        public static final int YfTitleBarView_yf_showRightBtn = 14;
        public static final int YfTitleBarView_yf_titleText = 2;
        public static final int YfTitleBarView_yf_titleTextColor = 16;
        public static final int YfTitleBarView_yf_titleTextSize = 3;
    }
}
