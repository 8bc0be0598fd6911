package app.core;

import res.R;

/**
 * The app's resource ids under the names the login, register, binding and click code use (each one
 * is the matching res.R value).
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class string {
        public static final int T = R.string.T;
        public static final int U = R.string.U;
        public static final int avatar_upload_rejected = R.string.avatar_upload_rejected;
        public static final int g0 = R.string.g0;
        public static final int gender_change_confirm = R.string.gender_change_confirm;
        public static final int gender_change_message = R.string.gender_change_message;
        public static final int gender_change_title = R.string.gender_change_title;
        public static final int jek = R.string.jek;
        public static final int phone_number_required = R.string.phone_number_required;
        public static final int request_failed = R.string.request_failed;
    }

    public static final class style {
        public static final int PickerTheme = R.style.PickerTheme;
    }

    public static final class id {
        public static final int click_sound_tag = R.id.click_sound_tag;
        public static final int fragment_container = R.id.fragment_container;
    }

    public static final class ViewIds {
        public static final int J4 = R.id.J4;
        public static final int R2 = R.id.R2;
        public static final int S2 = R.id.S2;
        public static final int X4 = R.id.X4;
        public static final int Y1 = R.id.Y1;
        public static final int a2 = R.id.a2;
        public static final int action_bar = R.id.action_bar;
        public static final int action_text = R.id.action_text;
        public static final int avatar_image = R.id.avatar_image;
        public static final int back_button = R.id.back_button;
        public static final int base_container = R.id.base_container;
        public static final int base_widget = R.id.base_widget;
        public static final int bottom_bar = R.id.bottom_bar;
        public static final int bottom_view = R.id.bottom_view;
        public static final int button_bar = R.id.button_bar;
        public static final int captcha_close = R.id.captcha_close;
        public static final int captcha_digits = R.id.captcha_digits;
        public static final int captcha_form = R.id.captcha_form;
        public static final int captcha_icon = R.id.captcha_icon;
        public static final int captcha_input = R.id.captcha_input;
        public static final int captcha_submit = R.id.captcha_submit;
        public static final int captcha_title = R.id.captcha_title;
        public static final int category_layout = R.id.category_layout;
        public static final int center_icon = R.id.center_icon;
        public static final int content_container = R.id.content_container;
        public static final int continue_button = R.id.continue_button;
        public static final int counter_text = R.id.counter_text;
        public static final int custom_image = R.id.custom_image;
        public static final int custom_image2 = R.id.custom_image2;
        public static final int custom_text = R.id.custom_text;
        public static final int facebook_login_button = R.id.facebook_login_button;
        public static final int first_list = R.id.first_list;
        public static final int footer_text = R.id.footer_text;
        public static final int form_layout = R.id.form_layout;
        public static final int fragment_container = R.id.fragment_container;
        public static final int frame_image = R.id.frame_image;
        public static final int google_login_button = R.id.google_login_button;
        public static final int header = R.id.header;
        public static final int header_text = R.id.header_text;
        public static final int header_title = R.id.header_title;
        public static final int hint_text = R.id.hint_text;
        public static final int home_image = R.id.home_image;
        public static final int included_view = R.id.included_view;
        public static final int info_text = R.id.info_text;
        public static final int jkq = R.id.jkq;
        public static final int left_action_bar = R.id.left_action_bar;
        public static final int left_action_icon = R.id.left_action_icon;
        public static final int left_container = R.id.left_container;
        public static final int left_panel = R.id.left_panel;
        public static final int loading = R.id.loading;
        public static final int loading_view = R.id.loading_view;
        public static final int login_options_container = R.id.login_options_container;
        public static final int message_text = R.id.message_text;
        public static final int mfq = R.id.mfq;
        public static final int nav_layout = R.id.nav_layout;
        public static final int phone_number_input = R.id.phone_number_input;
        public static final int progress_bar = R.id.progress_bar;
        public static final int query_input = R.id.query_input;
        public static final int refresh_icon = R.id.refresh_icon;
        public static final int right_action_bar = R.id.right_action_bar;
        public static final int right_action_icon = R.id.right_action_icon;
        public static final int right_container = R.id.right_container;
        public static final int right_input = R.id.right_input;
        public static final int right_panel = R.id.right_panel;
        public static final int search_input = R.id.search_input;
        public static final int second_list = R.id.second_list;
        public static final int secondary_text = R.id.secondary_text;
        public static final int subtitle_text = R.id.subtitle_text;
        public static final int tab_hot = R.id.tab_hot;
        public static final int title_text = R.id.title_text;
        public static final int top_bar = R.id.top_bar;
        public static final int vod_domain = R.id.vod_domain;
        public static final int vod_image = R.id.vod_image;
        public static final int w = R.id.w;
        public static final int web_container = R.id.web_container;
        public static final int web_view = R.id.web_view;
    }

    public static final class LayoutIds {
        public static final int avatar_frame = R.layout.avatar_frame;
        public static final int container = R.layout.container;
        public static final int content = R.layout.content;
        public static final int dual_list = R.layout.dual_list;
        public static final int empty_frame = R.layout.empty_frame;
        public static final int fragment_host = R.layout.fragment_host;
        public static final int loading = R.layout.loading;
        public static final int login_captcha = R.layout.login_captcha;
        public static final int login_form = R.layout.login_form;
        public static final int screen = R.layout.screen;
        public static final int web_page = R.layout.web_page;
        public static final int fragment_login_phone_number_input = R.layout.fragment_login_phone_number_input;
        public static final int nrb = R.layout.nrb;
        public static final int search_bar = R.layout.search_bar;
        public static final int tab_page = R.layout.tab_page;
    }

    public static final class layout {
        public static final int activity_register_info_init = R.layout.activity_register_info_init;
    }

    public static final class drawable {
        public static final int a2 = R.drawable.a2;
    }
}
