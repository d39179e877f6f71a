package cn.solritia.app;

public final class R {
    public static final class anim {
        public static final int in=0x7f040000;
        public static final int ins=0x7f040001;
        public static final int out=0x7f040002;
        public static final int outs=0x7f040003;
        public static final int popup_enter=0x7f040004;
        public static final int popup_exit=0x7f040005;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int aboutbg=0x7f020000;
        public static final int alert2=0x7f020001;
        public static final int bofang=0x7f020002;
        public static final int btn=0x7f020003;
        public static final int chanpin=0x7f020004;
        public static final int fanhui=0x7f020005;
        public static final int fanhui1=0x7f020006;
        public static final int fojing=0x7f020007;
        public static final int gengduo=0x7f020008;
        public static final int gs=0x7f020009;
        public static final int home=0x7f02000a;
        public static final int home_bg=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int ico=0x7f02000d;
        public static final int index=0x7f02000e;
        public static final int jieyuan=0x7f02000f;
        public static final int juanzhou=0x7f020010;
        public static final int musiclistbg=0x7f020011;
        public static final int pindu=0x7f020012;
        public static final int readbg3=0x7f020013;
        public static final int readscriptures_bg=0x7f020014;
        public static final int shangyijuan=0x7f020015;
        public static final int shouqi=0x7f020016;
        public static final int sound_list_bg=0x7f020017;
        public static final int text_bg=0x7f020018;
        public static final int xiayijuan=0x7f020019;
        public static final int xiazai2=0x7f02001a;
        public static final int xiazailiebiao=0x7f02001b;
        public static final int xiazaiyinpin=0x7f02001c;
        public static final int yaunwen=0x7f02001d;
        public static final int yiwen=0x7f02001e;
        public static final int zanting=0x7f02001f;
    }
    public static final class id {
        public static final int abo=0x7f070036;
        public static final int back=0x7f070007;
        public static final int btnfh=0x7f070027;
        public static final int btnlj=0x7f070028;
        public static final int button1=0x7f070005;
        public static final int cancel=0x7f07003a;
        public static final int dialog=0x7f070037;
        public static final int dimage=0x7f07002e;
        public static final int disappear=0x7f07003c;
        public static final int dname=0x7f07002f;
        public static final int fileurl=0x7f070030;
        public static final int go=0x7f070034;
        public static final int grid=0x7f07002d;
        public static final int home_donate=0x7f07000f;
        public static final int home_download=0x7f070011;
        public static final int home_product=0x7f070010;
        public static final int home_read=0x7f070012;
        public static final int image=0x7f070000;
        public static final int index_image=0x7f070013;
        public static final int layoutp=0x7f070029;
        public static final int linearLayout1=0x7f070035;
        public static final int name=0x7f070001;
        public static final int ok=0x7f070039;
        public static final int p_title=0x7f07003b;
        public static final int preface=0x7f07003d;
        public static final int read_article=0x7f07001a;
        public static final int read_text=0x7f07001d;
        public static final int touming=0x7f070032;
        public static final int url=0x7f070002;
        public static final int yhk=0x7f07002a;
        public static final int zfb=0x7f07002b;
        public static final int list_select=0x7f07000b;
        public static final int relativeLayout2=0x7f070009;
        public static final int t=0x7f070038;
        public static final int textView1=0x7f07002c;
        public static final int imageView1=0x7f07000a;
        public static final int relative=0x7f070014;
        public static final int scrollview=0x7f07001c;
        public static final int download_filename=0x7f07000c;
        public static final int download_listener_list=0x7f070008;
        public static final int relativeLayout1=0x7f070015;
        public static final int download_sound_back=0x7f070004;
        public static final int download_sound_list=0x7f070006;
        public static final int download_item=0x7f070024;
        public static final int download_size=0x7f07000d;
        public static final int fanhui=0x7f070025;
        public static final int download_progress=0x7f07000e;
        public static final int download_content=0x7f070023;
        public static final int download_name=0x7f070021;
        public static final int download_button=0x7f070022;
        public static final int download_list=0x7f070026;
        public static final int read_back=0x7f070016;
        public static final int read_sound=0x7f070017;
        public static final int read_up=0x7f070018;
        public static final int read_down=0x7f070019;
        public static final int readscriptures_back=0x7f07001f;
        public static final int readscriptures_list=0x7f070020;
        public static final int scriptures_item=0x7f07001e;
        public static final int scrollView1=0x7f070033;
        public static final int download=0x7f070003;
        public static final int list_name=0x7f070031;
        public static final int title_text=0x7f07001b;
    }
    public static final class layout {
        public static final int bcpr_download_item=0x7f030000;
        public static final int bcpr_download_list=0x7f030001;
        public static final int bcpr_download_listener=0x7f030002;
        public static final int bcpr_download_listnener_item=0x7f030003;
        public static final int bcpr_home=0x7f030004;
        public static final int bcpr_index=0x7f030005;
        public static final int bcpr_read_scriptures=0x7f030006;
        public static final int bcpr_readscriptures_item=0x7f030007;
        public static final int bcpr_readscriptures_list=0x7f030008;
        public static final int bcpr_sound_download_content=0x7f030009;
        public static final int bcpr_sound_download_item=0x7f03000a;
        public static final int bcpr_sound_download_list=0x7f03000b;
        public static final int btzt_about=0x7f03000c;
        public static final int btzt_donate=0x7f03000d;
        public static final int btzt_moreproduct=0x7f03000e;
        public static final int btzt_moreproduct_item=0x7f03000f;
        public static final int listitem=0x7f030010;
        public static final int popupwindow=0x7f030011;
        public static final int style=0x7f030012;
        public static final int window=0x7f030013;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int back=0x7f050005;
        public static final int download_button=0x7f05000a;
        public static final int home_donate=0x7f050001;
        public static final int home_download=0x7f050002;
        public static final int home_product=0x7f050004;
        public static final int home_read=0x7f050003;
        public static final int read_article=0x7f050009;
        public static final int read_down=0x7f050008;
        public static final int read_sound=0x7f050006;
        public static final int read_up=0x7f050007;
    }
    public static final class style {
        public static final int PopupAnimation=0x7f060001;
        public static final int mytheme=0x7f060000;
    }
}
