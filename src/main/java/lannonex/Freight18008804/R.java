package lannonex.Freight18008804;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int push_left_in=0x7f040002;
        public static final int push_left_out=0x7f040003;
        public static final int rotate=0x7f040004;
    }
    public static final class attr {
        /**  Custom ImageButton 
         */
        public static final int clicked_image=0x7f010001;
        /**  Custom ImageButton 
         */
        public static final int normal_image=0x7f010000;
        public static final int textStroke=0x7f010002;
        public static final int textStrokeColor=0x7f010004;
        public static final int textStrokeWidth=0x7f010003;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int android_orange=0x7f02004a;
        public static final int android_yellow=0x7f02004b;
        public static final int bg_tile_repeat=0x7f020000;
        public static final int bg_tiled=0x7f020001;
        public static final int bg_white=0x7f020002;
        public static final int black=0x7f02004c;
        public static final int blue=0x7f02004e;
        public static final int booking=0x7f020003;
        public static final int btn_black=0x7f020004;
        public static final int btn_black_clicked=0x7f020005;
        public static final int btn_black_normal=0x7f020006;
        public static final int btn_blue=0x7f020007;
        public static final int btn_blue_clicked=0x7f020008;
        public static final int btn_blue_normal=0x7f020009;
        public static final int btn_blue_padding_3dp=0x7f02000a;
        public static final int btn_checked=0x7f02000b;
        public static final int btn_dropdown_clicked=0x7f02000c;
        public static final int btn_dropdown_normal=0x7f02000d;
        public static final int btn_green=0x7f02000e;
        public static final int btn_green_highlight=0x7f02000f;
        public static final int btn_green_normal=0x7f020010;
        public static final int btn_green_padding_3dp=0x7f020011;
        public static final int btn_green_pressed=0x7f020012;
        public static final int btn_menu=0x7f020013;
        public static final int btn_purple=0x7f020014;
        public static final int btn_quick_bg_blue=0x7f020015;
        public static final int btn_record=0x7f020016;
        public static final int btn_record_pressed=0x7f020017;
        public static final int btn_red=0x7f020018;
        public static final int btn_uncheck=0x7f020019;
        public static final int btn_white_clicked=0x7f02001a;
        public static final int btn_white_normal=0x7f02001b;
        public static final int btn_yellow=0x7f02001c;
        public static final int check_box_checked=0x7f02001d;
        public static final int check_box_off=0x7f02001e;
        public static final int check_box_on=0x7f02001f;
        public static final int check_box_unchecked=0x7f020020;
        public static final int checkbtn=0x7f020021;
        public static final int checkon_off=0x7f020022;
        public static final int chk_login_type=0x7f020023;
        public static final int darkcyan=0x7f02004f;
        public static final int dlg_bottom=0x7f020024;
        public static final int dlg_middle=0x7f020025;
        public static final int dlg_top=0x7f020026;
        public static final int edit_text_bg=0x7f020027;
        public static final int f_move=0x7f020028;
        public static final int gray=0x7f020049;
        public static final int ic_action_search=0x7f020029;
        public static final int icon=0x7f02002a;
        public static final int icon_loading_qabar=0x7f02002b;
        public static final int icon_prev=0x7f02002c;
        public static final int line_white=0x7f02002d;
        public static final int list_bg=0x7f02002e;
        public static final int loading_frame=0x7f02002f;
        public static final int login_type_cust=0x7f020030;
        public static final int login_type_driver=0x7f020031;
        public static final int main_bg=0x7f020032;
        public static final int menu_order=0x7f020033;
        public static final int mix=0x7f020034;
        public static final int newfl=0x7f020035;
        public static final int order_list_bg=0x7f020036;
        public static final int progressbar01=0x7f020037;
        public static final int qa_bar=0x7f020038;
        public static final int quick_button_back=0x7f020039;
        public static final int quick_button_background=0x7f02003a;
        public static final int red=0x7f02004d;
        public static final int seek_thumb_normal=0x7f02003b;
        public static final int seek_thumb_pressed=0x7f02003c;
        public static final int shape=0x7f02003d;
        public static final int tab_focused=0x7f02003e;
        public static final int tab_indicator=0x7f02003f;
        public static final int tab_pressed=0x7f020040;
        public static final int tab_selected=0x7f020041;
        public static final int tab_unselected=0x7f020042;
        public static final int textview_back=0x7f020043;
        public static final int timer=0x7f020044;
        public static final int ttttt=0x7f020050;
        public static final int volume=0x7f020045;
        public static final int wheel_bg=0x7f020046;
        public static final int wheel_val=0x7f020047;
        public static final int white=0x7f020048;
    }
    public static final class id {
        public static final int btnAllCheck=0x7f090034;
        public static final int btnAllUnCheck=0x7f090033;
        public static final int btnArea0=0x7f090018;
        public static final int btnArea1=0x7f09001d;
        public static final int btnArea10=0x7f090025;
        public static final int btnArea11=0x7f090027;
        public static final int btnArea12=0x7f090028;
        public static final int btnArea13=0x7f090022;
        public static final int btnArea14=0x7f090023;
        public static final int btnArea15=0x7f09001f;
        public static final int btnArea16=0x7f09002c;
        public static final int btnArea17=0x7f090021;
        public static final int btnArea18=0x7f090019;
        public static final int btnArea19=0x7f09001a;
        public static final int btnArea20=0x7f09001b;
        public static final int btnArea21=0x7f09001c;
        public static final int btnArea3=0x7f09001e;
        public static final int btnArea4=0x7f090029;
        public static final int btnArea5=0x7f09002a;
        public static final int btnArea6=0x7f090026;
        public static final int btnArea7=0x7f090020;
        public static final int btnArea8=0x7f09002b;
        public static final int btnArea9=0x7f090024;
        public static final int btnAreaInfo=0x7f0900cf;
        public static final int btnBack=0x7f09004e;
        public static final int btnBackKey=0x7f0900b6;
        public static final int btnCalcUpDistance=0x7f0900b7;
        public static final int btnCall=0x7f09000f;
        public static final int btnCallCenter=0x7f0900ec;
        public static final int btnCancel=0x7f09000e;
        public static final int btnCarTon=0x7f090012;
        public static final int btnCarType=0x7f090011;
        public static final int btnClose=0x7f09002f;
        public static final int btnColor=0x7f0900c8;
        public static final int btnDefault=0x7f0900c7;
        public static final int btnDelete=0x7f09004b;
        public static final int btnDnDate=0x7f090052;
        public static final int btnDnTime=0x7f090053;
        public static final int btnExit=0x7f0900a4;
        public static final int btnFinalize=0x7f090060;
        public static final int btnFontSize=0x7f0900e2;
        public static final int btnHide=0x7f0900a5;
        public static final int btnIn=0x7f0900e3;
        public static final int btnJoin=0x7f0900a2;
        public static final int btnLeft=0x7f090039;
        public static final int btnLogin=0x7f09009b;
        public static final int btnLogout=0x7f0900d0;
        public static final int btnLook=0x7f090010;
        public static final int btnMainLayout=0x7f0900eb;
        public static final int btnMainLogin=0x7f0900ef;
        public static final int btnMinus=0x7f0900c5;
        public static final int btnMultiWindow=0x7f0900d1;
        public static final int btnNext=0x7f09005d;
        public static final int btnNotice=0x7f0900cd;
        public static final int btnNotifyOff=0x7f090058;
        public static final int btnOK=0x7f090035;
        public static final int btnOMS=0x7f0900cb;
        public static final int btnOMSList=0x7f0900cc;
        public static final int btnOut=0x7f0900e4;
        public static final int btnPlus=0x7f0900c6;
        public static final int btnPrevious=0x7f09005a;
        public static final int btnRecord=0x7f0900ea;
        public static final int btnRefresh=0x7f0900a8;
        public static final int btnRegister=0x7f090054;
        public static final int btnRight=0x7f09003a;
        public static final int btnSave=0x7f090048;
        public static final int btnSavedMoney=0x7f0900ce;
        public static final int btnSearch=0x7f0900b3;
        public static final int btnSend=0x7f0900f7;
        public static final int btnSmartTRS=0x7f0900b2;
        public static final int btnState=0x7f0900b4;
        public static final int btnUpArea=0x7f0900c9;
        public static final int btnUpDate=0x7f090050;
        public static final int btnUpTime=0x7f090051;
        public static final int btnWithDrawal=0x7f0900af;
        public static final int btnWithDrawalResult=0x7f0900b0;
        public static final int btnZoomIn=0x7f0900a7;
        public static final int btnZoomOut=0x7f0900a6;
        public static final int chkAutoLogin=0x7f0900ee;
        public static final int chkAutoRefresh=0x7f0900d2;
        public static final int chkBox=0x7f090077;
        public static final int chkDisplayMyInfoOnTop=0x7f0900de;
        public static final int chkIsMember=0x7f0900ed;
        public static final int chkLight=0x7f0900d9;
        public static final int chkNewOrderNofity=0x7f0900d8;
        public static final int chkNotify=0x7f0900da;
        public static final int chkOrderPush=0x7f0900dd;
        public static final int chkTTSOnOff=0x7f0900d6;
        public static final int dataItem01=0x7f09007a;
        public static final int dataItem02=0x7f09007c;
        public static final int dataItem03=0x7f090080;
        public static final int dataItem04=0x7f09007f;
        public static final int dataItem05=0x7f09007d;
        public static final int dataItem06=0x7f09007e;
        public static final int dataSeq=0x7f090081;
        public static final int displayView=0x7f0900e6;
        public static final int edtBusiNm=0x7f09009f;
        public static final int edtBusiNum=0x7f0900a0;
        public static final int edtID=0x7f090099;
        public static final int edtInput=0x7f09003e;
        public static final int edtMobile=0x7f09009d;
        public static final int edtMoney=0x7f0900f6;
        public static final int edtName=0x7f09009c;
        public static final int edtPWD=0x7f09009a;
        public static final int edtRecommend=0x7f0900a1;
        public static final int edtVehicleNum=0x7f09009e;
        public static final int iconItem=0x7f09007b;
        public static final int ivBack=0x7f09004f;
        public static final int ivBooking=0x7f09008b;
        public static final int ivIcon=0x7f090037;
        public static final int ivIconLoading=0x7f090056;
        public static final int ivLogo=0x7f0900a3;
        public static final int ivMix=0x7f09008c;
        public static final int ivNewOrder=0x7f090003;
        public static final int list_area=0x7f090055;
        public static final int list_carton=0x7f090032;
        public static final int list_cartype=0x7f090036;
        public static final int list_code=0x7f09003b;
        public static final int list_trs_group=0x7f0900f3;
        public static final int llContent=0x7f090001;
        public static final int llDisplayMyInfo=0x7f0900f0;
        public static final int llTTS=0x7f0900d5;
        public static final int llTheme=0x7f0900df;
        public static final int lvGroup=0x7f09005e;
        public static final int lvOrder=0x7f090057;
        public static final int lvVmHistory=0x7f0900f4;
        public static final int lyBackground=0x7f090088;
        public static final int lyBusyInfo=0x7f09006c;
        public static final int lyCarInfo=0x7f090067;
        public static final int lyMiddle=0x7f090013;
        public static final int lyRecord=0x7f0900e9;
        public static final int lyUpDNloadInfo=0x7f0900bb;
        public static final int lyUploadInfo=0x7f0900b8;
        public static final int lyot_frame=0x7f090043;
        public static final int lysb=0x7f0900dc;
        public static final int mainLayout1=0x7f090076;
        public static final int pgLoading=0x7f0900b5;
        public static final int pgUpDnLoading=0x7f0900bd;
        public static final int pg_loading=0x7f09003d;
        public static final int popup_window=0x7f090046;
        public static final int progressBar=0x7f090031;
        public static final int radDnload=0x7f090016;
        public static final int radGroup=0x7f090014;
        public static final int radUpload=0x7f090015;
        public static final int rlBack=0x7f09004d;
        public static final int rlCommission=0x7f09000c;
        public static final int rlHistory=0x7f09004a;
        public static final int rlSetting=0x7f090047;
        public static final int rlTop=0x7f090094;
        public static final int rlUpDnloadTime=0x7f090005;
        public static final int sbAutoRefresh=0x7f0900d4;
        public static final int sbRadius=0x7f09002e;
        public static final int sbTTSSpeed=0x7f0900d7;
        public static final int sbVolume=0x7f0900e7;
        public static final int spTitle=0x7f0900c4;
        public static final int svContent=0x7f090017;
        public static final int testtext1=0x7f090092;
        public static final int textView=0x7f0900e8;
        public static final int top=0x7f0900c3;
        public static final int tvAccDt=0x7f09008f;
        public static final int tvAccHolder=0x7f0900ad;
        public static final int tvAccount=0x7f0900ac;
        public static final int tvAddress=0x7f090073;
        public static final int tvAlloDate=0x7f090084;
        public static final int tvAlloMonth=0x7f090086;
        public static final int tvAutoRefresh=0x7f0900d3;
        public static final int tvAvailableMoney=0x7f0900f5;
        public static final int tvBalance=0x7f090091;
        public static final int tvBank=0x7f0900ae;
        public static final int tvBizCond=0x7f090070;
        public static final int tvBossName=0x7f09006f;
        public static final int tvBusiNum=0x7f09006e;
        public static final int tvCarInfo=0x7f090041;
        public static final int tvCarNum=0x7f090040;
        public static final int tvCarTon=0x7f090009;
        public static final int tvCarType=0x7f09000a;
        public static final int tvCateBiz=0x7f090071;
        public static final int tvCode=0x7f090078;
        public static final int tvCommission=0x7f09000d;
        public static final int tvCompany=0x7f090061;
        public static final int tvCompanyName=0x7f09006d;
        public static final int tvContent=0x7f090038;
        public static final int tvCount=0x7f090087;
        public static final int tvCustTel=0x7f090062;
        public static final int tvDelete=0x7f09004c;
        public static final int tvDistance=0x7f090089;
        public static final int tvDnDate=0x7f090066;
        public static final int tvDnLoad=0x7f090004;
        public static final int tvDnLoadNm=0x7f090064;
        public static final int tvDnLoadTime=0x7f090007;
        public static final int tvDnloadAddr=0x7f0900c2;
        public static final int tvDnloadAddrTitle=0x7f0900c1;
        public static final int tvEmpty=0x7f09005f;
        public static final int tvEtc=0x7f09006b;
        public static final int tvEtcTitle=0x7f09006a;
        public static final int tvFee=0x7f090083;
        public static final int tvGoods=0x7f090082;
        public static final int tvGoodsNm=0x7f090008;
        public static final int tvIP=0x7f09008d;
        public static final int tvInDt=0x7f09003f;
        public static final int tvInfo=0x7f0900e5;
        public static final int tvLclInfo=0x7f090069;
        public static final int tvLookDate=0x7f090044;
        public static final int tvMembId=0x7f0900a9;
        public static final int tvMembName=0x7f0900aa;
        public static final int tvMemo=0x7f090090;
        public static final int tvMobile=0x7f090042;
        public static final int tvMoney=0x7f09000b;
        public static final int tvMonth=0x7f09005c;
        public static final int tvMyComp=0x7f0900f1;
        public static final int tvMyVMoney=0x7f0900f2;
        public static final int tvName=0x7f090079;
        public static final int tvOrderSeq=0x7f090085;
        public static final int tvPayType=0x7f090068;
        public static final int tvPort=0x7f09008e;
        public static final int tvPostNumber=0x7f090072;
        public static final int tvRadius=0x7f09002d;
        public static final int tvRadiusDesc=0x7f0900ca;
        public static final int tvRegDt=0x7f09008a;
        public static final int tvRegdt=0x7f090074;
        public static final int tvRetunTitle=0x7f090097;
        public static final int tvReturn=0x7f090098;
        public static final int tvSave=0x7f090049;
        public static final int tvSeq=0x7f090045;
        public static final int tvTelnumber=0x7f090075;
        public static final int tvThemeDesc=0x7f0900e1;
        public static final int tvThemeTitle=0x7f0900e0;
        public static final int tvTime=0x7f0900db;
        public static final int tvTitle=0x7f090000;
        public static final int tvUpDate=0x7f090065;
        public static final int tvUpDistance=0x7f0900ba;
        public static final int tvUpDistanceTitle=0x7f0900b9;
        public static final int tvUpDnDistance=0x7f0900be;
        public static final int tvUpDnloadAddrTitle=0x7f0900bc;
        public static final int tvUpLoad=0x7f090002;
        public static final int tvUpLoadNm=0x7f090063;
        public static final int tvUpLoadTime=0x7f090006;
        public static final int tvUploadAddr=0x7f0900c0;
        public static final int tvUploadAddrTitle=0x7f0900bf;
        public static final int tvVehicleNum=0x7f0900ab;
        public static final int tvVersion=0x7f0900b1;
        public static final int tvYear=0x7f09005b;
        public static final int tv_loading=0x7f090093;
        public static final int viewFlipper=0x7f090059;
        public static final int webview=0x7f09003c;
        public static final int whGugun=0x7f090096;
        public static final int whSido=0x7f090095;
        public static final int wvBoard=0x7f090030;
    }
    public static final class layout {
        public static final int activity_push_pop_layout=0x7f030000;
        public static final int area_selector=0x7f030001;
        public static final int board=0x7f030002;
        public static final int carton_selector=0x7f030003;
        public static final int cartype_selector=0x7f030004;
        public static final int cdialog=0x7f030005;
        public static final int center_tel_selector=0x7f030006;
        public static final int code_selector=0x7f030007;
        public static final int consent_form=0x7f030008;
        public static final int cprogress_dialog=0x7f030009;
        public static final int dialog_input_money=0x7f03000a;
        public static final int emptycar=0x7f03000b;
        public static final int emptycar_register=0x7f03000c;
        public static final int emptycar_time_selector=0x7f03000d;
        public static final int freight_notify=0x7f03000e;
        public static final int history=0x7f03000f;
        public static final int history_detail=0x7f030010;
        public static final int inform_area=0x7f030011;
        public static final int list_area=0x7f030012;
        public static final int list_checkbox_code_selector=0x7f030013;
        public static final int list_code_selector=0x7f030014;
        public static final int list_freight_notify=0x7f030015;
        public static final int list_history=0x7f030016;
        public static final int list_history_group=0x7f030017;
        public static final int list_order=0x7f030018;
        public static final int list_order_list_font_setting=0x7f030019;
        public static final int list_trs_group=0x7f03001a;
        public static final int list_vmoney_history=0x7f03001b;
        public static final int loading=0x7f03001c;
        public static final int location_selector=0x7f03001d;
        public static final int login=0x7f03001e;
        public static final int main=0x7f03001f;
        public static final int member_join=0x7f030020;
        public static final int member_join_guide=0x7f030021;
        public static final int multi_window=0x7f030022;
        public static final int myinfo=0x7f030023;
        public static final int notice=0x7f030024;
        public static final int notice_popup=0x7f030025;
        public static final int oms=0x7f030026;
        public static final int order=0x7f030027;
        public static final int order_detail=0x7f030028;
        public static final int order_list_font_setting=0x7f030029;
        public static final int order_search=0x7f03002a;
        public static final int others_menu=0x7f03002b;
        public static final int point_shop=0x7f03002c;
        public static final int setting=0x7f03002d;
        public static final int smart_trs_activity=0x7f03002e;
        public static final int start_activity=0x7f03002f;
        public static final int tabpage=0x7f030030;
        public static final int trs_group_selector=0x7f030031;
        public static final int vmoney_history=0x7f030032;
        public static final int withdrawal=0x7f030033;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int notify=0x7f050001;
        public static final int order_push_notification=0x7f050002;
    }
    public static final class string {
        /**  For Application Name 
         */
        public static final int app_name=0x7f070000;
        public static final int COMPKEY=0x7f070003;
        public static final int COMPSEQ=0x7f070004;
        public static final int HISTORY_CANCEL=0x7f07001c;
        public static final int HISTORY_DETAIL=0x7f07001a;
        public static final int HISTORY_FINALIZE=0x7f07001b;
        public static final int MSG_QUIT=0x7f070001;
        public static final int TELNUM=0x7f070002;
        public static final int AREA_COUNT=0x7f070013;
        public static final int CALL_CENTER_LIST=0x7f07000f;
        public static final int COMPLAIN=0x7f07000d;
        public static final int CONSENT_FORM=0x7f07000a;
        public static final int CONSENT_FORM_DETAIL=0x7f070009;
        public static final int EMPTYCAR=0x7f070025;
        public static final int EMPTYCAR_DELETE=0x7f070027;
        public static final int EMPTYCAR_REGISTER=0x7f070026;
        public static final int GCMID_SAVE=0x7f070029;
        public static final int HISTORY_GROUP=0x7f070018;
        public static final int HISTORY_LIST=0x7f070019;
        public static final int HOMEPAGE=0x7f070005;
        public static final int INFORM_AREA=0x7f07000c;
        public static final int LOCATION_SCH=0x7f070028;
        public static final int LOGIN=0x7f070012;
        public static final int MEMBER_JOIN=0x7f070010;
        public static final int MEMBER_JOIN_GUIDE=0x7f070011;
        public static final int MEMBER_LOCATION=0x7f07000b;
        public static final int MEMBER_SEARCH=0x7f070008;
        public static final int MYCURRENTINFO=0x7f070024;
        public static final int NOTICE=0x7f070006;
        public static final int NOTICE_NEW=0x7f070007;
        public static final int OMS_CUST_LOGIN=0x7f07002c;
        public static final int OMS_MEMBER_LOGIN=0x7f07002d;
        public static final int ORDER_DETAIL=0x7f070016;
        public static final int ORDER_DISPATCH=0x7f070017;
        public static final int ORDER_LIST=0x7f070014;
        public static final int ORDER_LIST_BACK=0x7f070015;
        public static final int ORDER_PUSH_YN_SAVE=0x7f07001f;
        public static final int POINT_SHOP=0x7f07001e;
        public static final int PUSH_LIST=0x7f07002a;
        public static final int SEARCH_CODE=0x7f07001d;
        public static final int TRS_SERVER_ADDRESS=0x7f07002b;
        public static final int VERSION_CHECK=0x7f07000e;
        public static final int VMONEY_HISTORY=0x7f070020;
        public static final int WITHDRAWAL=0x7f070022;
        public static final int WITHDRAWAL_RESULT=0x7f070023;
        public static final int BANKINFO_FOR_WIDTHDRAWAL=0x7f070021;
    }
    public static final class style {
        public static final int AreaCheckButton=0x7f08000b;
        public static final int ButtonText=0x7f08000c;
        public static final int CustomDialog=0x7f080010;
        public static final int Dialog=0x7f08000e;
        public static final int DialogNoTitle=0x7f08000f;
        public static final int OthersMenuButtonText=0x7f08000d;
        public static final int activity_title=0x7f080000;
        public static final int contentLargeFont=0x7f080007;
        public static final int description=0x7f080003;
        public static final int large_box=0x7f080008;
        public static final int member_join_title=0x7f080002;
        public static final int one_box=0x7f080006;
        public static final int order_detail_content=0x7f080005;
        public static final int order_detail_title=0x7f080004;
        public static final int small_box=0x7f080009;
        public static final int title=0x7f080001;
        public static final int titleLargeFont=0x7f08000a;
    }
    public static final class styleable {
        /**  Attributes that can be used with a BitButton.

         @see #bitbtn_clicked_image
          @see #bitbtn_normal_image
         */
        public static final int[] bitbtn = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link lannonex.Freight18008804.R.attr#clicked_image}
          attribute's value can be found in the {@link #bitbtn} array.


          @attr name lannonex.Freight18008804:clicked_image
        */
        public static final int bitbtn_clicked_image = 1;
        /**
          <p>This symbol is the offset where the {@link lannonex.Freight18008804.R.attr#normal_image}
          attribute's value can be found in the {@link #bitbtn} array.


          @attr name lannonex.Freight18008804:normal_image
        */
        public static final int bitbtn_normal_image = 0;
        /**  Attributes that can be used with a StrokeTextView.

         @see #StrokeTextView_textStroke
          @see #StrokeTextView_textStrokeColor
          @see #StrokeTextView_textStrokeWidth
         */
        public static final int[] StrokeTextView = {
            0x7f010002, 0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link lannonex.Freight18008804.R.attr#textStroke}
          attribute's value can be found in the {@link #StrokeTextView} array.


          @attr name lannonex.Freight18008804:textStroke
        */
        public static final int StrokeTextView_textStroke = 0;
        /**
          <p>This symbol is the offset where the {@link lannonex.Freight18008804.R.attr#textStrokeColor}
          attribute's value can be found in the {@link #StrokeTextView} array.


          @attr name lannonex.Freight18008804:textStrokeColor
        */
        public static final int StrokeTextView_textStrokeColor = 2;
        /**
          <p>This symbol is the offset where the {@link lannonex.Freight18008804.R.attr#textStrokeWidth}
          attribute's value can be found in the {@link #StrokeTextView} array.


          @attr name lannonex.Freight18008804:textStrokeWidth
        */
        public static final int StrokeTextView_textStrokeWidth = 1;
    }
}
