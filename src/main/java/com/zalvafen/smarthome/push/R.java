package com.zalvafen.smarthome.push;

public final class R {
    public R() {
    }

    public static final class drawable {
        public static final int border_bg = 2130837657;
        public static final int bottom_bg = 2130837658;
        public static final int corners_bg = 2130837746;
        public static final int ic_launcher = 2130837814;
        public static final int ic_richpush_actionbar_back = 2130837819;
        public static final int ic_richpush_actionbar_divider = 2130837820;
        public static final int jpush_notification_icon = 2130837843;
        public static final int richpush_btn_selector = 2130838009;
        public static final int richpush_progressbar = 2130838010;
        public static final int stripes = 2130838155;
        public static final int tiledstripes = 2130838176;
        public static final int top_bg = 2130838184;

        public drawable() {
        }
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131756302;
        public static final int bt_alias = 2131756505;
        public static final int bt_tag = 2131756503;
        public static final int bu_setTime = 2131756508;
        public static final int cb_friday = 2131756560;
        public static final int cb_monday = 2131756556;
        public static final int cb_saturday = 2131756561;
        public static final int cb_sunday = 2131756562;
        public static final int cb_thursday = 2131756559;
        public static final int cb_tuesday = 2131756557;
        public static final int cb_wednesday = 2131756558;
        public static final int end_time = 2131756564;
        public static final int et_alias = 2131756504;
        public static final int et_tag = 2131756502;
        public static final int fullWebView = 2131756308;
        public static final int getRegistrationId = 2131756368;
        public static final int icon = 2131755171;
        public static final int imgRichpushBtnBack = 2131756304;
        public static final int imgView = 2131756305;
        public static final int init = 2131756365;
        public static final int layout_root = 2131756501;
        public static final int m_icon = 2131755933;
        public static final int m_text = 2131755935;
        public static final int m_title = 2131755934;
        public static final int msg_rec = 2131756369;
        public static final int popLayoutId = 2131756300;
        public static final int pushPrograssBar = 2131756307;
        public static final int resumePush = 2131756367;
        public static final int rlRichpushTitleBar = 2131756303;
        public static final int setStyle1 = 2131756506;
        public static final int setStyle2 = 2131756507;
        public static final int setting = 2131756370;
        public static final int start_time = 2131756563;
        public static final int stopPush = 2131756366;
        public static final int text = 2131755032;
        public static final int title = 2131755037;
        public static final int tvRichpushTitle = 2131756306;
        public static final int tv_appkey = 2131756360;
        public static final int tv_device_id = 2131756363;
        public static final int tv_imei = 2131756362;
        public static final int tv_package = 2131756361;
        public static final int tv_regId = 2131756359;
        public static final int tv_version = 2131756364;
        public static final int wvPopwin = 2131756301;

        public id() {
        }
    }

    public static final class layout {
        public static final int customer_notitfication_layout = 2130968766;
        public static final int customer_notitfication_layout_one = 2130968767;
        public static final int jpush_popwin_layout = 2130968910;
        public static final int jpush_webview_layout = 2130968911;
        public static final int main = 2130968939;
        public static final int push_set_dialog = 2130968991;
        public static final int set_push_time = 2130969013;

        public layout() {
        }
    }

    public static final class string {
        public static final int alias_hint = 2131361824;
        public static final int error_alias_empty = 2131361825;
        public static final int error_network = 2131361826;
        public static final int error_style_empty = 2131361827;
        public static final int error_tag_empty = 2131361828;
        public static final int error_tag_gs_empty = 2131361829;
        public static final int hello = 2131361830;
        public static final int logining = 2131361832;
        public static final int setting_su = 2131361833;
        public static final int style_hint = 2131361834;
        public static final int tag_hint = 2131361835;

        public string() {
        }
    }

    public static final class style {
        public static final int MyDialogStyle = 2131427578;
        public static final int push_alias = 2131427474;
        public static final int push_style = 2131427475;
        public static final int push_tag = 2131427476;

        public style() {
        }
    }
}
