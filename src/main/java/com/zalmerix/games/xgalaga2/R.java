package com.zalmerix.games.xgalaga2;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int arcadebtn=0x7f020000;
        public static final int c1=0x7f020001;
        public static final int c2=0x7f020002;
        public static final int c4=0x7f020003;
        public static final int challengebtn=0x7f020004;
        public static final int endgame=0x7f020005;
        public static final int enemy1=0x7f020006;
        public static final int enemy10=0x7f020007;
        public static final int enemy11=0x7f020008;
        public static final int enemy12=0x7f020009;
        public static final int enemy13=0x7f02000a;
        public static final int enemy14=0x7f02000b;
        public static final int enemy15=0x7f02000c;
        public static final int enemy16=0x7f02000d;
        public static final int enemy17=0x7f02000e;
        public static final int enemy18=0x7f02000f;
        public static final int enemy2=0x7f020010;
        public static final int enemy3=0x7f020011;
        public static final int enemy4=0x7f020012;
        public static final int enemy5=0x7f020013;
        public static final int enemy6=0x7f020014;
        public static final int enemy7=0x7f020015;
        public static final int enemy8=0x7f020016;
        public static final int enemy9=0x7f020017;
        public static final int etorp=0x7f020018;
        public static final int explosion=0x7f020019;
        public static final int extra=0x7f02001a;
        public static final int help=0x7f02001b;
        public static final int helpbtn=0x7f02001c;
        public static final int hpexplode=0x7f02001d;
        public static final int icon=0x7f02001e;
        public static final int instructions=0x7f02001f;
        public static final int instructionsbtn=0x7f020020;
        public static final int liteico=0x7f020021;
        public static final int loading1=0x7f020022;
        public static final int loading2=0x7f020023;
        public static final int loading3=0x7f020024;
        public static final int miniship=0x7f020025;
        public static final int mnu_arcade=0x7f020026;
        public static final int mnu_arcade_sel=0x7f020027;
        public static final int mnu_challenge=0x7f020028;
        public static final int mnu_challenge_sel=0x7f020029;
        public static final int mnu_help=0x7f02002a;
        public static final int mnu_help_sel=0x7f02002b;
        public static final int mnu_instructions=0x7f02002c;
        public static final int mnu_instructions_sel=0x7f02002d;
        public static final int mnu_options=0x7f02002e;
        public static final int mnu_options_sel=0x7f02002f;
        public static final int mnu_restore=0x7f020030;
        public static final int mnu_resume=0x7f020031;
        public static final int mnu_resume_sel=0x7f020032;
        public static final int mnu_scores=0x7f020033;
        public static final int mnu_scores_sel=0x7f020034;
        public static final int mnu_start=0x7f020035;
        public static final int mnu_start_sel=0x7f020036;
        public static final int mtorp=0x7f020037;
        public static final int mtorp1=0x7f020038;
        public static final int options=0x7f020039;
        public static final int optionsbtn=0x7f02003a;
        public static final int pexplosion=0x7f02003b;
        public static final int player1=0x7f02003c;
        public static final int ppower=0x7f02003d;
        public static final int pr_brain=0x7f02003e;
        public static final int pr_doub=0x7f02003f;
        public static final int pr_extrabullet=0x7f020040;
        public static final int pr_five=0x7f020041;
        public static final int pr_health=0x7f020042;
        public static final int pr_machinegun=0x7f020043;
        public static final int pr_missile=0x7f020044;
        public static final int pr_shield=0x7f020045;
        public static final int pr_sing=0x7f020046;
        public static final int pr_trip=0x7f020047;
        public static final int pr_xtralife=0x7f020048;
        public static final int purchase=0x7f020049;
        public static final int resumebtn=0x7f02004a;
        public static final int s1000=0x7f02004b;
        public static final int s2000=0x7f02004c;
        public static final int s4000=0x7f02004d;
        public static final int s500=0x7f02004e;
        public static final int scoresbtn=0x7f02004f;
        public static final int shield=0x7f020050;
        public static final int space1=0x7f020051;
        public static final int space2=0x7f020052;
        public static final int space3=0x7f020053;
        public static final int startbtn=0x7f020054;
        public static final int title_screen=0x7f020055;
        public static final int zboss1=0x7f020056;
        public static final int zbossc=0x7f020057;
        public static final int zbossl=0x7f020058;
        public static final int zbossr=0x7f020059;
        public static final int zbtorp=0x7f02005a;
    }

    public static final class layout {
        public static final int xgalaga_help=0x7f030000;
        public static final int xgalaga_layout=0x7f030001;
        public static final int xgalaga_loading=0x7f030002;
        public static final int xgalaga_mnu=0x7f030003;
        public static final int xgalaga_mnu_start=0x7f030004;
        public static final int xgalaga_options=0x7f030005;
        public static final int xgalaga_purchase=0x7f030006;
        public static final int xgalaga_text_entry=0x7f030007;
    }

    public static final class anim {
        public static final int loadinganim=0x7f040000;
    }

    public static final class menu {
        public static final int settings=0x7f080000;
    }

    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int chk_sounds=0x7f060004;
        public static final int chk_vibe=0x7f060005;
        public static final int die=0x7f06000f;
        public static final int fire=0x7f06000e;
        public static final int help_title=0x7f060002;
        public static final int instruction_ok=0x7f060003;
        public static final int instruction_title=0x7f060001;
        public static final int menu_autofire=0x7f060008;
        public static final int menu_music=0x7f06000a;
        public static final int menu_neverdie=0x7f060009;
        public static final int menu_sounds=0x7f060006;
        public static final int menu_vibe=0x7f060007;
        public static final int music=0x7f06000c;
        public static final int off=0x7f060011;
        public static final int on=0x7f060010;
        public static final int sound=0x7f06000b;
        public static final int vibe=0x7f06000d;
    }

    public static final class id {
        public static final int chkFire=0x7f090012;
        public static final int chkMusic=0x7f090010;
        public static final int chkSound=0x7f09000f;
        public static final int chkVibe=0x7f090011;
        public static final int ivEndGame=0x7f090003;
        public static final int ivLoading=0x7f090004;
        public static final int ivPurchase=0x7f090002;
        public static final int menu_fire=0x7f090016;
        public static final int menu_music=0x7f090014;
        public static final int menu_sound=0x7f090013;
        public static final int menu_vibration=0x7f090015;
        public static final int mnuArcade=0x7f09000a;
        public static final int mnuArcadeResume=0x7f09000b;
        public static final int mnuChallenge=0x7f09000d;
        public static final int mnuChallengeResume=0x7f09000e;
        public static final int mnuHelp=0x7f090007;
        public static final int mnuInstructions=0x7f090006;
        public static final int mnuOptions=0x7f090009;
        public static final int mnuScore=0x7f090008;
        public static final int mnuStart=0x7f090005;
        public static final int scrollView=0x7f090000;
        public static final int tvArcade=0x7f09000c;
        public static final int xgalaga=0x7f090001;
    }

    public static final class raw {
        public static final int b1=0x7f050000;
        public static final int ddloo=0x7f050001;
        public static final int ddloo1=0x7f050002;
        public static final int eexplode=0x7f050003;
        public static final int explosion=0x7f050004;
        public static final int explosion1=0x7f050005;
        public static final int firemissle=0x7f050006;
        public static final int firetorp=0x7f050007;
        public static final int hpexplode=0x7f050008;
        public static final int level1=0x7f050009;
        public static final int level10=0x7f05000a;
        public static final int level11=0x7f05000b;
        public static final int level12=0x7f05000c;
        public static final int level13=0x7f05000d;
        public static final int level14=0x7f05000e;
        public static final int level15=0x7f05000f;
        public static final int level16=0x7f050010;
        public static final int level17=0x7f050011;
        public static final int level18=0x7f050012;
        public static final int level2=0x7f050013;
        public static final int level3=0x7f050014;
        public static final int level4=0x7f050015;
        public static final int level5=0x7f050016;
        public static final int level6=0x7f050017;
        public static final int level7=0x7f050018;
        public static final int level8=0x7f050019;
        public static final int level9=0x7f05001a;
        public static final int m1=0x7f05001b;
        public static final int m2=0x7f05001c;
        public static final int m3=0x7f05001d;
        public static final int shield=0x7f05001e;
        public static final int smart=0x7f05001f;
        public static final int title=0x7f050020;
        public static final int torphit=0x7f050021;
        public static final int warp=0x7f050022;
    }

    public static final class integer {
        public static final int neverDie=0x7f070000;
    }
}
