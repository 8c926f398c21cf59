package com.obdetra.hiciel;

/** Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int fade=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int hyperspace_in=0x7f040003;
        public static final int hyperspace_out=0x7f040004;
        public static final int layout_wave_scale=0x7f040005;
        public static final int push_down=0x7f040006;
        public static final int push_up=0x7f040007;
        public static final int push_up_in=0x7f040008;
        public static final int push_up_out=0x7f040009;
        public static final int shake=0x7f04000a;
        public static final int slide_left_in=0x7f04000b;
        public static final int slide_left_out=0x7f04000c;
        public static final int slide_right_in=0x7f04000d;
        public static final int slide_right_out=0x7f04000e;
        public static final int wave_scale=0x7f04000f;
        public static final int zoom_enter=0x7f040010;
        public static final int zoom_exit=0x7f040011;
    }
    public static final class attr {
        /**  Cauly Ad Library 
         */
        public static final int action=0x7f010000;
        public static final int adSize=0x7f010009;
        public static final int adUnitId=0x7f01000a;
        public static final int adtype=0x7f010002;
        public static final int age=0x7f010004;
        public static final int allowcall=0x7f010008;
        public static final int appcode=0x7f010001;
        public static final int effect=0x7f010007;
        public static final int gender=0x7f010003;
        public static final int gps=0x7f010006;
        public static final int reloadInterval=0x7f010005;
    }
    public static final class drawable {
        public static final int alert_dialog_icon=0x7f020000;
        public static final int bg_black=0x7f020001;
        public static final int bg_blue=0x7f020002;
        public static final int bt_album=0x7f020003;
        public static final int bt_left=0x7f020004;
        public static final int bt_left_off=0x7f020005;
        public static final int bt_left_ov=0x7f020006;
        public static final int bt_play=0x7f020007;
        public static final int bt_play_ov=0x7f020008;
        public static final int bt_right=0x7f020009;
        public static final int bt_right_off=0x7f02000a;
        public static final int bt_right_ov=0x7f02000b;
        public static final int bt_singer=0x7f02000c;
        public static final int bt_slidebt=0x7f02000d;
        public static final int btn_pause=0x7f02000e;
        public static final int btn_pause_on=0x7f02000f;
        public static final int btn_stop=0x7f020010;
        public static final int btn_stop_on=0x7f020011;
        public static final int custom_seek=0x7f020012;
        public static final int fwbutton=0x7f020013;
        public static final int g01=0x7f020014;
        public static final int g01_ov=0x7f020015;
        public static final int g02=0x7f020016;
        public static final int g02_ov=0x7f020017;
        public static final int g03=0x7f020018;
        public static final int g03_ov=0x7f020019;
        public static final int g06=0x7f02001a;
        public static final int g06_ov=0x7f02001b;
        public static final int g07=0x7f02001c;
        public static final int g07_ov=0x7f02001d;
        public static final int g08=0x7f02001e;
        public static final int g08_ov=0x7f02001f;
        public static final int g09=0x7f020020;
        public static final int g09_ov=0x7f020021;
        public static final int gallery_close=0x7f020022;
        public static final int gallery_grid=0x7f020023;
        public static final int gallery_next=0x7f020024;
        public static final int gallery_prev=0x7f020025;
        public static final int gallery_slideshow=0x7f020026;
        public static final int gallery_zoomin=0x7f020027;
        public static final int gallery_zoomout=0x7f020028;
        public static final int git=0x7f020029;
        public static final int icon=0x7f02002a;
        public static final int image_border=0x7f02002b;
        public static final int l000=0x7f02002c;
        public static final int m_bgcolor=0x7f02002d;
        public static final int pausebutton=0x7f02002e;
        public static final int pinion=0x7f02002f;
        public static final int playbutton=0x7f020030;
        public static final int rwbutton=0x7f020031;
        public static final int slide01=0x7f020032;
        public static final int slide01_1=0x7f020033;
        public static final int slide_bar=0x7f020034;
        public static final int stopbutton=0x7f020035;
    }
    public static final class id {
        public static final int BANNER=0x7f070000;
        public static final int IAB_BANNER=0x7f070002;
        public static final int IAB_LEADERBOARD=0x7f070003;
        public static final int IAB_MRECT=0x7f070001;
        public static final int ImgGridView=0x7f07002e;
        public static final int LinearLayout01=0x7f070044;
        public static final int NextPlay=0x7f07002a;
        public static final int Play_Stop=0x7f07002b;
        public static final int PrevPlay=0x7f070029;
        public static final int SecondaryProgress=0x01020000;
        public static final int SongTitle=0x7f070030;
        public static final int ad=0x7f07000e;
        public static final int ad_layer_menu=0x7f070005;
        public static final int ad_layer_webview=0x7f070007;
        public static final int album=0x7f070032;
        public static final int album_art=0x7f070035;
        public static final int album_ico=0x7f070033;
        public static final int album_singer=0x7f070034;
        public static final int back=0x7f070024;
        public static final int browser=0x7f07000f;
        public static final int button1=0x7f070017;
        public static final int button2=0x7f070018;
        public static final int button_Layer=0x7f070009;
        public static final int controls=0x7f07003a;
        public static final int cus_seekbar=0x7f070038;
        public static final int editText1=0x7f070013;
        public static final int editText2=0x7f070016;
        public static final int epub_layer=0x7f070019;
        public static final int expansion=0x7f070027;
        public static final int fimg=0x7f07001a;
        public static final int flipper=0x7f07001d;
        public static final int ftxt=0x7f07001b;
        public static final int gallery_item_desc=0x7f070022;
        public static final int gallery_item_image=0x7f070021;
        public static final int gallery_item_title=0x7f070023;
        public static final int himg=0x7f07002c;
        public static final int html_layer=0x7f070006;
        public static final int html_viewer=0x7f070008;
        public static final int htxt=0x7f07002d;
        public static final int imgText=0x7f070025;
        public static final int img_close=0x7f07000b;
        public static final int img_view=0x7f07000a;
        public static final int layeredBottom=0x7f070020;
        public static final int layeredMenu=0x7f07001e;
        public static final int layeredMiddle=0x7f070028;
        public static final int layeredTop=0x7f07001f;
        public static final int main_layer=0x7f07001c;
        public static final int menu_layer=0x7f070004;
        public static final int progress_horizontal=0x7f070010;
        public static final int ratingBar1=0x7f070014;
        public static final int reduction=0x7f070026;
        public static final int remain_timer=0x7f070039;
        public static final int row_album_art=0x7f07003b;
        public static final int row_artist=0x7f07003c;
        public static final int row_title=0x7f07003d;
        public static final int rss_imgA=0x7f07003e;
        public static final int rss_txtA=0x7f07003f;
        public static final int seekbarntime=0x7f070036;
        public static final int singer=0x7f070031;
        public static final int sub_layer=0x7f07002f;
        public static final int surface=0x7f070043;
        public static final int timer=0x7f070037;
        public static final int txt2=0x7f070015;
        public static final int txt3=0x7f070011;
        public static final int txt4=0x7f070012;
        public static final int videoSize=0x7f070042;
        public static final int videoThumb=0x7f070040;
        public static final int videoTitle=0x7f070041;
        public static final int xml_gallery=0x7f070045;
        public static final int zoomin=0x7f07000d;
        public static final int zoomout=0x7f07000c;
    }
    public static final class layout {
        public static final int ad_menu=0x7f030000;
        public static final int ad_tabmenu=0x7f030001;
        public static final int ad_webview=0x7f030002;
        public static final int admob=0x7f030003;
        public static final int browser=0x7f030004;
        public static final int cauly=0x7f030005;
        public static final int comment=0x7f030006;
        public static final int comment2=0x7f030007;
        public static final int epub=0x7f030008;
        public static final int footer=0x7f030009;
        public static final int gallery=0x7f03000a;
        public static final int gallery_item1=0x7f03000b;
        public static final int gallery_view=0x7f03000c;
        public static final int header=0x7f03000d;
        public static final int image_grid=0x7f03000e;
        public static final int main=0x7f03000f;
        public static final int music=0x7f030010;
        public static final int player=0x7f030011;
        public static final int player2=0x7f030012;
        public static final int row=0x7f030013;
        public static final int rss_row=0x7f030014;
        public static final int switcher=0x7f030015;
        public static final int video=0x7f030016;
        public static final int videoplayer=0x7f030017;
        public static final int videostream=0x7f030018;
        public static final int xml_gallery=0x7f030019;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class styleable {
        public static final int[] com_cauly_android_ad_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        public static final int com_cauly_android_ad_AdView_action=0;
        public static final int com_cauly_android_ad_AdView_adtype=2;
        public static final int com_cauly_android_ad_AdView_age=4;
        public static final int com_cauly_android_ad_AdView_allowcall=8;
        public static final int com_cauly_android_ad_AdView_appcode=1;
        public static final int com_cauly_android_ad_AdView_effect=7;
        public static final int com_cauly_android_ad_AdView_gender=3;
        public static final int com_cauly_android_ad_AdView_gps=6;
        public static final int com_cauly_android_ad_AdView_reloadInterval=5;
        /**  com.google.ads.AdView Attributes 
         */
        public static final int[] com_google_ads_AdView={
            0x7f010009, 0x7f01000a
        };
        public static final int com_google_ads_AdView_adSize=0;
        public static final int com_google_ads_AdView_adUnitId=1;
        public static final int[] gallery={
            0x0101004c
        };
        public static final int gallery_android_galleryItemBackground=0;
    };
};
