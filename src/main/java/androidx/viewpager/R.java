package androidx.viewpager;

public final class R {
    private R() {}

    public static final class attr {
        public static final int alpha = 2130968623;
        public static final int font = 2130969154;
        public static final int fontProviderAuthority = 2130969156;
        public static final int fontProviderCerts = 2130969157;
        public static final int fontProviderFetchStrategy = 2130969159;
        public static final int fontProviderFetchTimeout = 2130969160;
        public static final int fontProviderPackage = 2130969161;
        public static final int fontProviderQuery = 2130969162;
        public static final int fontStyle = 2130969164;
        public static final int fontVariationSettings = 2130969165;
        public static final int fontWeight = 2130969166;
        public static final int ttcIndex = 2130969990;

        private attr() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100631;
        public static final int notification_icon_bg_color = 2131100632;
        public static final int ripple_material_light = 2131100646;
        public static final int secondary_text_default_material_light = 2131100650;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165291;
        public static final int compat_button_inset_vertical_material = 2131165292;
        public static final int compat_button_padding_horizontal_material = 2131165293;
        public static final int compat_button_padding_vertical_material = 2131165294;
        public static final int compat_control_corner_material = 2131165295;
        public static final int compat_notification_large_icon_max_height = 2131165296;
        public static final int compat_notification_large_icon_max_width = 2131165297;
        public static final int notification_action_icon_size = 2131166344;
        public static final int notification_action_text_size = 2131166345;
        public static final int notification_big_circle_margin = 2131166346;
        public static final int notification_content_margin_start = 2131166347;
        public static final int notification_large_icon_height = 2131166348;
        public static final int notification_large_icon_width = 2131166349;
        public static final int notification_main_column_padding_top = 2131166350;
        public static final int notification_media_narrow_margin = 2131166351;
        public static final int notification_right_icon_size = 2131166352;
        public static final int notification_right_side_padding_top = 2131166353;
        public static final int notification_small_icon_background_padding = 2131166354;
        public static final int notification_small_icon_size_as_large = 2131166355;
        public static final int notification_subtext_size = 2131166356;
        public static final int notification_top_pad = 2131166357;
        public static final int notification_top_pad_large_text = 2131166358;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231074;
        public static final int notification_bg = 2131231075;
        public static final int notification_bg_low = 2131231076;
        public static final int notification_bg_low_normal = 2131231077;
        public static final int notification_bg_low_pressed = 2131231078;
        public static final int notification_bg_normal = 2131231079;
        public static final int notification_bg_normal_pressed = 2131231080;
        public static final int notification_icon_background = 2131231081;
        public static final int notification_template_icon_bg = 2131231083;
        public static final int notification_template_icon_low_bg = 2131231084;
        public static final int notification_tile_bg = 2131231085;
        public static final int notify_panel_notification_icon_bg = 2131231086;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131296317;
        public static final int action_divider = 2131296319;
        public static final int action_image = 2131296320;
        public static final int action_text = 2131296327;
        public static final int actions = 2131296328;
        public static final int async = 2131296357;
        public static final int blocking = 2131296375;
        public static final int chronometer = 2131296937;
        public static final int forever = 2131297061;
        public static final int icon = 2131297106;
        public static final int icon_group = 2131297107;
        public static final int info = 2131297121;
        public static final int italic = 2131297124;
        public static final int line1 = 2131297152;
        public static final int line3 = 2131297153;
        public static final int normal = 2131297328;
        public static final int notification_background = 2131297330;
        public static final int notification_main_column = 2131297331;
        public static final int notification_main_column_container = 2131297332;
        public static final int right_icon = 2131297472;
        public static final int right_side = 2131297473;
        public static final int tag_transition_group = 2131297704;
        public static final int tag_unhandled_key_event_manager = 2131297705;
        public static final int tag_unhandled_key_listeners = 2131297706;
        public static final int text = 2131297713;
        public static final int text2 = 2131297714;
        public static final int time = 2131297904;
        public static final int title = 2131297905;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361866;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131493139;
        public static final int notification_action_tombstone = 2131493140;
        public static final int notification_template_custom_big = 2131493141;
        public static final int notification_template_icon_group = 2131493142;
        public static final int notification_template_part_chronometer = 2131493143;
        public static final int notification_template_part_time = 2131493144;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131887363;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952182;
        public static final int TextAppearance_Compat_Notification_Info = 2131952183;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952184;
        public static final int TextAppearance_Compat_Notification_Time = 2131952185;
        public static final int TextAppearance_Compat_Notification_Title = 2131952186;
        public static final int Widget_Compat_NotificationActionContainer = 2131952714;
        public static final int Widget_Compat_NotificationActionText = 2131952715;

        private style() {}
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968623, 2130969285};
        public static final int[] FontFamily = {2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969154, 2130969164, 2130969165, 2130969166, 2130969990};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {}
    }
}
