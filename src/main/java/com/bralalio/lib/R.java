package com.bralalio.lib;

public final class R {

    public static final class anim {
        public static final int bralalio_dialog_enter=0x7f050011;
        public static final int bralalio_dialog_exit=0x7f050012;
    }

    public static final class color {
        public static final int bralalio_color_gray=0x7f0c007f;
        public static final int bralalio_color_primary=0x7f0c0080;
        public static final int bralalio_color_secondary=0x7f0c0081;
        public static final int bralalio_color_tertiary=0x7f0c0082;
        public static final int bralalio_rule_detail_button_bg=0x7f0c0083;
        public static final int bralalio_rule_detail_title_bg=0x7f0c0084;
        public static final int bralalio_task_black=0x7f0c0085;
        public static final int bralalio_task_colorAccent=0x7f0c0086;
        public static final int bralalio_task_colorPrimary=0x7f0c0087;
        public static final int bralalio_task_colorPrimaryDark=0x7f0c0088;
        public static final int bralalio_task_dialog_button=0x7f0c0089;
        public static final int bralalio_task_dialog_rule=0x7f0c008a;
        public static final int bralalio_task_dialog_title=0x7f0c008b;
        public static final int bralalio_task_font_blue=0x7f0c008c;
        public static final int bralalio_task_font_cancel=0x7f0c008d;
        public static final int bralalio_task_font_dialog_content=0x7f0c008e;
        public static final int bralalio_task_gray_999999=0x7f0c008f;
        public static final int bralalio_task_gray_f4f4f4=0x7f0c0090;
        public static final int bralalio_task_read=0x7f0c0091;
        public static final int bralalio_task_red_bg=0x7f0c0092;
        public static final int bralalio_task_split_line_dialog=0x7f0c0093;
        public static final int bralalio_task_top_black_bg=0x7f0c0094;
        public static final int bralalio_task_white=0x7f0c0095;
        public static final int bralalio_task_yellow_bg=0x7f0c0096;
    }

    public static final class drawable {
        public static final int bralalio_banner_background=0x7f0200f3;
        public static final int bralalio_banner_close=0x7f0200f4;
        public static final int bralalio_bottom_yellow_bg=0x7f0200f5;
        public static final int bralalio_bottomright_red_gb=0x7f0200f6;
        public static final int bralalio_bottomright_yellow_bg=0x7f0200f7;
        public static final int bralalio_button_close_1 =0x7f0200f8;
        public static final int bralalio_button_close_2 =0x7f0200f9;
        public static final int bralalio_button_close_3=0x7f0200fa;
        public static final int bralalio_button_gray=0x7f0200fb;
        public static final int bralalio_button_gray_bg=0x7f0200fc;
        public static final int bralalio_button_gray_ing=0x7f0200fd;
        public static final int bralalio_button_green=0x7f0200fe;
        public static final int bralalio_button_green_bg=0x7f0200ff;
        public static final int bralalio_button_green_ing=0x7f020100;
        public static final int bralalio_button_green_install=0x7f020101;
        public static final int bralalio_button_green_install_bg=0x7f020102;
        public static final int bralalio_button_green_install_ing=0x7f020103;
        public static final int bralalio_button_shap=0x7f020104;
        public static final int bralalio_button_shap_gray=0x7f020105;
        public static final int bralalio_button_yellow=0x7f020106;
        public static final int bralalio_button_yellow_bg=0x7f020107;
        public static final int bralalio_button_yellow_ing=0x7f020108;
        public static final int bralalio_close_bg_rule_dg=0x7f020109;
        public static final int bralalio_exit_ad_bg=0x7f02010a;
        public static final int bralalio_exit_no_ad_bg=0x7f02010b;
        public static final int bralalio_fb_icon_bg=0x7f02010c;
        public static final int bralalio_fbnative_bg=0x7f02010d;
        public static final int bralalio_frame_1=0x7f02010e;
        public static final int bralalio_icon_bg=0x7f02010f;
        public static final int bralalio_interstitial_no_image_bg=0x7f020110;
        public static final int bralalio_interstitial_title_bg=0x7f020111;
        public static final int bralalio_native_border=0x7f020112;
        public static final int bralalio_native_button_bg_1=0x7f020113;
        public static final int bralalio_native_button_bg_2=0x7f020114;
        public static final int bralalio_placeholder=0x7f020115;
        public static final int bralalio_progress_webview=0x7f020116;
        public static final int bralalio_roundcorner_red_bg=0x7f020117;
        public static final int bralalio_roundcorner_white_bg=0x7f020118;
        public static final int bralalio_roundcorner_yellow_bg=0x7f020119;
        public static final int bralalio_rule_close=0x7f02011a;
        public static final int bralalio_star=0x7f02011b;
        public static final int bralalio_task_black_close=0x7f02011c;
        public static final int bralalio_task_dialog_close=0x7f02011d;
        public static final int bralalio_task_dialog_close_ic=0x7f02011e;
        public static final int bralalio_top_black_bg=0x7f02011f;
        public static final int bralalio_top_white_bg=0x7f020120;
        public static final int bralalio_topleft_bottomleft_black_bg=0x7f020121;
        public static final int bralalio_topleft_bottomleft_red_bg=0x7f020122;
        public static final int bralalio_topright_red_bg=0x7f020123;
        public static final int bralalio_topright_white_bg=0x7f020124;
        public static final int bralalio_triangle_1=0x7f020125;
        public static final int bralalio_triangle_2=0x7f020126;
        public static final int bralalio_triangle_3=0x7f020127;
    }

    public static final class id {
        public static final int bralalio_actionLayout=0x7f0d01c5;
        public static final int bralalio_adAction=0x7f0d01b5;
        public static final int bralalio_adChoicesLayout=0x7f0d01b6;
        public static final int bralalio_adDesc=0x7f0d01b4;
        public static final int bralalio_adDescTextView=0x7f0d01b0;
        public static final int bralalio_adIcon=0x7f0d01b2;
        public static final int bralalio_adIconImageView=0x7f0d01ae;
        public static final int bralalio_adImageView =0x7f0d01ba;
        public static final int bralalio_adImageViewL=0x7f0d01cf;
        public static final int bralalio_adImageViewP=0x7f0d01d2;
        public static final int bralalio_adLayout=0x7f0d01ad;
        public static final int bralalio_adMedia=0x7f0d01d4;
        public static final int bralalio_adTag=0x7f0d01b7;
        public static final int bralalio_adTagLayout=0x7f0d01cc;
        public static final int bralalio_adTitle=0x7f0d01b3;
        public static final int bralalio_adTitleTextView=0x7f0d01af;
        public static final int bralalio_bottomLayout=0x7f0d01bc;
        public static final int bralalio_buttonLayout=0x7f0d01c4;
        public static final int bralalio_closeBtn=0x7f0d01c8;
        public static final int bralalio_contentLayout=0x7f0d01cb;
        public static final int bralalio_desc_horizontal_close=0x7f0d01ed;
        public static final int bralalio_desc_horizontal_icon=0x7f0d01ee;
        public static final int bralalio_desc_horizontal_rewards=0x7f0d01f2;
        public static final int bralalio_desc_horizontal_rewardsCount=0x7f0d01f4;
        public static final int bralalio_desc_horizontal_rewardsIcon=0x7f0d01f3;
        public static final int bralalio_desc_horizonyal_button=0x7f0d01f1;
        public static final int bralalio_desc_horizonyal_content=0x7f0d01f0;
        public static final int bralalio_desc_horizonyal_title=0x7f0d01ef;
        public static final int bralalio_desc_vertical_button=0x7f0d01fa;
        public static final int bralalio_desc_vertical_close=0x7f0d01f6;
        public static final int bralalio_desc_vertical_container=0x7f0d01f5;
        public static final int bralalio_desc_vertical_content=0x7f0d01f9;
        public static final int bralalio_desc_vertical_earn=0x7f0d01fb;
        public static final int bralalio_desc_vertical_icon=0x7f0d01f7;
        public static final int bralalio_desc_vertical_rewardsCount=0x7f0d01fd;
        public static final int bralalio_desc_vertical_rewardsIcon=0x7f0d01fc;
        public static final int bralalio_desc_vertical_title=0x7f0d01f8;
        public static final int bralalio_exitContentTextView=0x7f0d01b8;
        public static final int bralalio_exitLayout=0x7f0d01bb;
        public static final int bralalio_installBtn=0x7f0d01b1;
        public static final int bralalio_ivClose=0x7f0d01d6;
        public static final int bralalio_leftCloseBtn=0x7f0d01d0;
        public static final int bralalio_left_container=0x7f0d01db;
        public static final int bralalio_mediaLayout=0x7f0d01d5;
        public static final int bralalio_mediaLayout_view=0x7f0d01ca;
        public static final int bralalio_moreBtn=0x7f0d01be;
        public static final int bralalio_nativeAdCallToAction=0x7f0d01c7;
        public static final int bralalio_nativeAdClose=0x7f0d01c6;
        public static final int bralalio_nativeAdDesc=0x7f0d01c3;
        public static final int bralalio_nativeAdIcon=0x7f0d01c1;
        public static final int bralalio_nativeAdMedia=0x7f0d01c0;
        public static final int bralalio_nativeAdMediaBig=0x7f0d01d3;
        public static final int bralalio_nativeAdTitle=0x7f0d01c2;
        public static final int bralalio_nativeLayout=0x7f0d01b9;
        public static final int bralalio_noBtn=0x7f0d01bf;
        public static final int bralalio_rightCloseBtn=0x7f0d01d1;
        public static final int bralalio_rootLayout=0x7f0d01c9;
        public static final int bralalio_rule_bottom_button=0x7f0d01de;
        public static final int bralalio_rule_button=0x7f0d01e9;
        public static final int bralalio_rule_earn=0x7f0d01ea;
        public static final int bralalio_rule_horizontal_close=0x7f0d01dc;
        public static final int bralalio_rule_horizontal_content=0x7f0d01dd;
        public static final int bralalio_rule_horizontal_earn=0x7f0d01df;
        public static final int bralalio_rule_horizontal_icon=0x7f0d01e2;
        public static final int bralalio_rule_horizontal_rewardsCount=0x7f0d01e1;
        public static final int bralalio_rule_horizontal_rewardsIcon=0x7f0d01e0;
        public static final int bralalio_rule_horizontal_title=0x7f0d01e3;
        public static final int bralalio_rule_icon=0x7f0d01e6;
        public static final int bralalio_rule_ivClose=0x7f0d01e5;
        public static final int bralalio_rule_rewardsCount=0x7f0d01ec;
        public static final int bralalio_rule_rewardsIcon=0x7f0d01eb;
        public static final int bralalio_rule_title=0x7f0d01e7;
        public static final int bralalio_rule_titleContainer=0x7f0d01e4;
        public static final int bralalio_rule_tvContent=0x7f0d01e8;
        public static final int bralalio_task_container=0x7f0d01a6;
        public static final int bralalio_task_copy=0x7f0d0206;
        public static final int bralalio_task_default_browser=0x7f0d0208;
        public static final int bralalio_task_default_clean=0x7f0d0207;
        public static final int bralalio_task_nonVideoLayout=0x7f0d01a9;
        public static final int bralalio_task_progress=0x7f0d01ac;
        public static final int bralalio_task_refresh=0x7f0d0205;
        public static final int bralalio_task_toolbar=0x7f0d01a7;
        public static final int bralalio_task_toolbar_title=0x7f0d01a8;
        public static final int bralalio_task_videoLayout=0x7f0d01ab;
        public static final int bralalio_task_webView=0x7f0d01aa;
        public static final int bralalio_titleLayout=0x7f0d01cd;
        public static final int bralalio_top_title=0x7f0d01ce;
        public static final int bralalio_topright_container=0x7f0d01da;
        public static final int bralalio_tvButton=0x7f0d01d9;
        public static final int bralalio_tv_congratulations=0x7f0d01d7;
        public static final int bralalio_tv_rewards_msg=0x7f0d01d8;
        public static final int bralalio_yesBtn=0x7f0d01bd;
    }

    public static final class layout {
        public static final int bralalio_activity_web=0x7f04007a;
        public static final int bralalio_banner=0x7f04007b;
        public static final int bralalio_banner_1=0x7f04007c;
        public static final int bralalio_banner_2=0x7f04007d;
        public static final int bralalio_banner_fb=0x7f04007e;
        public static final int bralalio_exit_1=0x7f04007f;
        public static final int bralalio_exit_l_p_1=0x7f040080;
        public static final int bralalio_exit_noad_1=0x7f040081;
        public static final int bralalio_interstitial_l=0x7f040082;
        public static final int bralalio_interstitial_l_fb=0x7f040083;
        public static final int bralalio_interstitial_l_fb_ni=0x7f040084;
        public static final int bralalio_interstitial_l_i_1=0x7f040085;
        public static final int bralalio_interstitial_l_i_2=0x7f040086;
        public static final int bralalio_interstitial_l_i_3=0x7f040087;
        public static final int bralalio_interstitial_l_i_4=0x7f040088;
        public static final int bralalio_interstitial_no_image=0x7f040089;
        public static final int bralalio_interstitial_p=0x7f04008a;
        public static final int bralalio_interstitial_p_fb_1=0x7f04008b;
        public static final int bralalio_interstitial_p_fb_2=0x7f04008c;
        public static final int bralalio_interstitial_p_fb_3=0x7f04008d;
        public static final int bralalio_interstitial_p_fb_4=0x7f04008e;
        public static final int bralalio_interstitial_p_fb_ni_1=0x7f04008f;
        public static final int bralalio_interstitial_p_fb_ni_2=0x7f040090;
        public static final int bralalio_interstitial_p_i_1=0x7f040091;
        public static final int bralalio_interstitial_p_i_2=0x7f040092;
        public static final int bralalio_interstitial_p_i_3=0x7f040093;
        public static final int bralalio_interstitial_p_i_4=0x7f040094;
        public static final int bralalio_interstitial_p_i_5=0x7f040095;
        public static final int bralalio_interstitial_small=0x7f040096;
        public static final int bralalio_native=0x7f040097;
        public static final int bralalio_native_1=0x7f040098;
        public static final int bralalio_native_2=0x7f040099;
        public static final int bralalio_native_mediaview=0x7f04009a;
        public static final int bralalio_rewardsmsg_dialog=0x7f04009b;
        public static final int bralalio_rule_horizontal_dialog=0x7f04009c;
        public static final int bralalio_rule_vertical_dialog=0x7f04009d;
        public static final int bralalio_sdec_horizontal_dialog=0x7f04009e;
        public static final int bralalio_sdec_vertical_dialog=0x7f04009f;
        public static final int bralalio_view_loading_video=0x7f0400a0;
    }

    public static final class mipmap {
        public static final int bralalio_task_rewards_bg=0x7f030055;
        public static final int bralalio_task_rewards_close=0x7f030056;
    }

    public static final class menu {
        public static final int bralalio_task_toolbar_menu=0x7f0e0000;
    }

    public static final class string {
        public static final int bralalio_adTag=0x7f080052;
        public static final int bralalio_cancel=0x7f08003a;
        public static final int bralalio_close=0x7f08003b;
        public static final int bralalio_do_you_like=0x7f08003c;
        public static final int bralalio_download=0x7f08003d;
        public static final int bralalio_exit=0x7f08003e;
        public static final int bralalio_exit_app=0x7f08003f;
        public static final int bralalio_exit_tip_text=0x7f080040;
        public static final int bralalio_follow=0x7f080041;
        public static final int bralalio_install=0x7f080042;
        public static final int bralalio_more=0x7f080043;
        public static final int bralalio_more_app=0x7f080044;
        public static final int bralalio_more_classic_apps=0x7f080045;
        public static final int bralalio_no=0x7f080046;
        public static final int bralalio_offer_complete_action=0x7f080047;
        public static final int bralalio_offer_next=0x7f080048;
        public static final int bralalio_offer_start=0x7f080049;
        public static final int bralalio_offer_tip=0x7f08004a;
        public static final int bralalio_offer_tip_earn=0x7f08004b;
        public static final int bralalio_offer_tip_free=0x7f08004c;
        public static final int bralalio_offer_tip_title=0x7f08004d;
        public static final int bralalio_play_now=0x7f08004e;
        public static final int bralalio_start_now=0x7f08004f;
        public static final int bralalio_task_loading_video=0x7f0800bc;
        public static final int bralalio_yes=0x7f080050;
    }

    public static final class style {
        public static final int bralalio_activity=0x7f0901a4;
        public static final int bralalio_activity_anim=0x7f0901a5;
        public static final int bralalio_dialog=0x7f0901a6;
        public static final int bralalio_dialog_anim=0x7f0901a7;
        public static final int bralalio_taskLYJMenuStyle=0x7f0901a8;
        public static final int bralalio_task_dialog=0x7f0901a9;
        public static final int bralalio_task_horizontal_dialog=0x7f0901aa;
        public static final int bralalio_task_theme=0x7f0901ab;
    }

    public static final class styleable {
        public static final int bralalio_RoundLayout_roundBottomLeftRadius=0x00000003;
        public static final int bralalio_RoundLayout_roundBottomRightRadius=0x00000002;
        public static final int bralalio_RoundLayout_roundTopLeftRadius=0x00000001;
        public static final int bralalio_RoundLayout_roundTopRightRadius=0x00000000;
        public static final int[] bralalio_RoundLayout={
                0x7f010195, 0x7f010196, 0x7f010197, 0x7f010198
        };
    }
}
