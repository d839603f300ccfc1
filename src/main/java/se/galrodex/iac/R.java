package se.galrodex.iac;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int abouticon=0x7f020000;
        public static final int appicon=0x7f020001;
        public static final int arabiska_1=0x7f020002;
        public static final int arabiska_1_pk=0x7f020003;
        public static final int arabiska_2=0x7f020004;
        public static final int farsi_1=0x7f020005;
        public static final int farsi_1_pk=0x7f020006;
        public static final int farsi_2=0x7f020007;
        public static final int hadith_background=0x7f020008;
        public static final int hadith_box=0x7f020009;
        public static final int hadith_icon=0x7f02000a;
        public static final int hadithbackground=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int kontaktaoss=0x7f02000d;
        public static final int mynewsicon=0x7f02000e;
        public static final int playicon=0x7f02000f;
        public static final int prayerbox=0x7f020010;
        public static final int prayertime_background=0x7f020011;
        public static final int prayertimes_page_notext=0x7f020012;
        public static final int salaticon=0x7f020013;
        public static final int simplebutton=0x7f020014;
        public static final int speakeroff=0x7f020015;
        public static final int speakeron=0x7f020016;
        public static final int start=0x7f020017;
        public static final int startbackground=0x7f020018;
        public static final int startimage=0x7f020019;
        public static final int svenska_1=0x7f02001a;
        public static final int svenska_1_pk=0x7f02001b;
        public static final int svenska_2=0x7f02001c;
    }
    public static final class id {
        public static final int about=0x7f090037;
        public static final int aboutText=0x7f090000;
        public static final int adress=0x7f090008;
        public static final int arabicButton=0x7f090017;
        public static final int button=0x7f090024;
        public static final int buttonsLayout=0x7f09001a;
        public static final int chooseLanguageButton=0x7f090021;
        public static final int cityItem=0x7f090001;
        public static final int cityLabel=0x7f090030;
        public static final int contact=0x7f090038;
        public static final int dateCityLayout=0x7f09002e;
        public static final int dateGregorian=0x7f09002f;
        public static final int email=0x7f09000a;
        public static final int event=0x7f090036;
        public static final int eventDate=0x7f09000e;
        public static final int eventListView=0x7f09000c;
        public static final int eventTitle=0x7f09000d;
        public static final int fajrLabel=0x7f090026;
        public static final int fajrTime=0x7f090027;
        public static final int farsiButton=0x7f090018;
        public static final int faxtext=0x7f090003;
        public static final int hadith=0x7f090034;
        public static final int hadithSource=0x7f090010;
        public static final int hadithText=0x7f09000f;
        public static final int imageView=0x7f090011;
        public static final int imageView2=0x7f090012;
        public static final int imageView3=0x7f090013;
        public static final int kontaktbild=0x7f09000b;
        public static final int kontorstider=0x7f090007;
        public static final int maghribLabel=0x7f09002c;
        public static final int maghribTime=0x7f09002d;
        public static final int news=0x7f090035;
        public static final int newsImageThumb=0x7f09001e;
        public static final int newsImageThumbLayout=0x7f09001d;
        public static final int newsList=0x7f09001b;
        public static final int newsTextThumb=0x7f09001f;
        public static final int nextDayButton=0x7f090031;
        public static final int organisationsnr=0x7f090004;
        public static final int plusgiro=0x7f090005;
        public static final int prayer_times=0x7f090033;
        public static final int prayertimeLayout=0x7f090023;
        public static final int praytimeView=0x7f090020;
        public static final int previousDayButton=0x7f090032;
        public static final int relativeLayout=0x7f090019;
        public static final int speakerButton=0x7f090022;
        public static final int startLayout=0x7f090014;
        public static final int startimage=0x7f090015;
        public static final int sunriseLabel=0x7f090028;
        public static final int sunriseTime=0x7f090029;
        public static final int swedishButton=0x7f090016;
        public static final int tableLayout=0x7f090025;
        public static final int telefontider=0x7f090006;
        public static final int teletext=0x7f090002;
        public static final int webView=0x7f09001c;
        public static final int website=0x7f090009;
        public static final int zuhrLabel=0x7f09002a;
        public static final int zuhrTime=0x7f09002b;
    }
    public static final class layout {
        public static final int aboutus=0x7f030000;
        public static final int cityitem=0x7f030001;
        public static final int contactus=0x7f030002;
        public static final int event=0x7f030003;
        public static final int eventitem=0x7f030004;
        public static final int hadith=0x7f030005;
        public static final int main=0x7f030006;
        public static final int news=0x7f030007;
        public static final int newsdetail=0x7f030008;
        public static final int newsitem=0x7f030009;
        public static final int praytime=0x7f03000a;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class raw {
        public static final int adhan=0x7f040000;
        public static final int aifc20=0x7f040001;
    }
    public static final class string {
        public static final int about=0x7f050000;
        public static final int adhan=0x7f050001;
        public static final int adhanOff=0x7f050002;
        public static final int adhanOn=0x7f050003;
        public static final int app_name=0x7f050004;
        public static final int chooseCityButton=0x7f050005;
        public static final int chooseLanguageButton=0x7f050006;
        public static final int contact=0x7f050007;
        public static final int dialogueWait=0x7f050008;
        public static final int event=0x7f050009;
        public static final int fajr=0x7f05000a;
        public static final int hadith=0x7f05000b;
        public static final int language=0x7f05000c;
        public static final int language_se=0x7f05000d;
        public static final int maghrib=0x7f05000e;
        public static final int news=0x7f05000f;
        public static final int ok=0x7f050010;
        public static final int prayer_times=0x7f050011;
        public static final int sunrise=0x7f050012;
        public static final int zuhr=0x7f050013;
    }
    public static final class style {
        public static final int ContactLabelText=0x7f070000;
        public static final int IACTheme=0x7f070001;
        public static final int MyApp_PopupMenu=0x7f070002;
        public static final int PrayerLabelText=0x7f070003;
        public static final int PrayerTimeText=0x7f070004;
    }
    public static final class dimen {
        public static final int bigText=0x7f060000;
    }
}
