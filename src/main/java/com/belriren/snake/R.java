package com.belriren.snake;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int hs_cledit=0x7f060000;
        public static final int hs_selector_color=0x7f060001;
    }
    public static final class drawable {
        public static final int bk0=0x7f020000;
        public static final int bk1=0x7f020001;
        public static final int bk2=0x7f020002;
        public static final int bk3=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int loginsubmit=0x7f020005;
        public static final int mgcatvsdog=0x7f020006;
        public static final int mgcrazysoccer=0x7f020007;
        public static final int mgdigger=0x7f020008;
        public static final int mgeggs=0x7f020009;
        public static final int mgfingerdance=0x7f02000a;
        public static final int mgfingerfire=0x7f02000b;
        public static final int mgfingerjump=0x7f02000c;
        public static final int mgguessit=0x7f02000d;
        public static final int mghappysnake=0x7f02000e;
        public static final int mgmatch=0x7f02000f;
        public static final int mgmazeraider=0x7f020010;
        public static final int mgpirateship=0x7f020011;
        public static final int mgsupermouse=0x7f020012;
        public static final int unibutton=0x7f020013;
        public static final int unibutton2=0x7f020014;
    }
    public static final class id {
        public static final int Imgbtn_left=0x7f07000c;
        public static final int Imgbtn_right=0x7f07000e;
        public static final int btn_cancel=0x7f070007;
        public static final int btn_next=0x7f070011;
        public static final int btn_prev=0x7f070010;
        public static final int btn_submit=0x7f070006;
        public static final int btn_top=0x7f07000f;
        public static final int edt_email=0x7f070005;
        public static final int edt_name=0x7f070004;
        public static final int highscores_list_item=0x7f070000;
        public static final int item=0x7f070016;
        public static final int item_description=0x7f070019;
        public static final int item_image=0x7f070017;
        public static final int item_title=0x7f070018;
        public static final int layoutcrown0=0x7f070014;
        public static final int layoutcrown1=0x7f070015;
        public static final int linearLayout=0x7f070012;
        public static final int list_view=0x7f07000d;
        public static final int lnlayout_bk1=0x7f070008;
        public static final int login=0x7f070002;
        public static final int rank=0x7f070001;
        public static final int score=0x7f070003;
        public static final int surfaceview0=0x7f070013;
        public static final int txtview_local=0x7f070009;
        public static final int txtview_online=0x7f07000a;
        public static final int txtview_playmode=0x7f07000b;
    }
    public static final class layout {
        public static final int hs_listitem=0x7f030000;
        public static final int hslogin=0x7f030001;
        public static final int hsmain=0x7f030002;
        public static final int main=0x7f030003;
        public static final int moregames=0x7f030004;
        public static final int moregames_item=0x7f030005;
    }
    public static final class raw {
        public static final int moregames_desc=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hs_cancel=0x7f050004;
        public static final int hs_email=0x7f050001;
        public static final int hs_highscore=0x7f050005;
        public static final int hs_local=0x7f05000b;
        public static final int hs_name=0x7f050002;
        public static final int hs_next=0x7f050009;
        public static final int hs_online=0x7f05000a;
        public static final int hs_playmode=0x7f05000c;
        public static final int hs_prev=0x7f050008;
        public static final int hs_showme=0x7f050007;
        public static final int hs_submit=0x7f050003;
        public static final int hs_top=0x7f050006;
    }
}
