package sexy.girls30;

public final class R {
    public static final class array {
        public static final int category_ids=0x7f0b0001;
        public static final int category_names=0x7f0b0000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int list_row_default_bg=0x7f080003;
        public static final int list_row_pressed_bg=0x7f080004;
        public static final int list_row_selected_bg=0x7f080005;
        public static final int text_color_default=0x7f080000;
        public static final int text_color_inverse=0x7f080001;
        public static final int white=0x7f080002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int button_background=0x7f020000;
        public static final int close=0x7f020001;
        public static final int error=0x7f020002;
        public static final int failed=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int list_item_text_selector=0x7f020005;
        public static final int list_selector_flatcolor=0x7f020006;
        public static final int loading=0x7f020007;
        public static final int logo=0x7f020008;
        public static final int next=0x7f020009;
        public static final int save=0x7f02000a;
        public static final int savewallpaper=0x7f02000b;
        public static final int setwallpaper=0x7f02000c;
        public static final int stroke=0x7f02000d;
        public static final int success=0x7f02000e;
        public static final int viewalbum=0x7f02000f;
    }
    public static final class id {
        public static final int about_us=0x7f0a0017;
        public static final int buttonsRow1=0x7f0a0003;
        public static final int exit=0x7f0a0018;
        public static final int full_screen_layout=0x7f0a000a;
        public static final int fullscreen_layout=0x7f0a0002;
        public static final int grid_layout=0x7f0a0005;
        public static final int grid_view=0x7f0a0006;
        public static final int imgDisplay=0x7f0a000b;
        public static final int info_text=0x7f0a0000;
        public static final int lblListHeader=0x7f0a000c;
        public static final int lblListHeaderID=0x7f0a000d;
        public static final int lblListImage=0x7f0a000e;
        public static final int lblListItem=0x7f0a000f;
        public static final int lblListItemID=0x7f0a0010;
        public static final int legal_text=0x7f0a0001;
        public static final int lvExp=0x7f0a0009;
        public static final int main_layout=0x7f0a0008;
        public static final int menu_close=0x7f0a0013;
        public static final int menu_close_context=0x7f0a0016;
        public static final int menu_save=0x7f0a0011;
        public static final int menu_save_context=0x7f0a0014;
        public static final int menu_set_wallpaper=0x7f0a0012;
        public static final int menu_set_wallpaper_context=0x7f0a0015;
        public static final int pager=0x7f0a0004;
        public static final int startApp3DBanner=0x7f0a0007;
    }
    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_fullscreen_view=0x7f030001;
        public static final int activity_grid_view=0x7f030002;
        public static final int activity_main_category_view=0x7f030003;
        public static final int layout_fullscreen_image=0x7f030004;
        public static final int list_group=0x7f030005;
        public static final int list_item=0x7f030006;
    }
    public static final class menu {
        public static final int activity_full_screen_main=0x7f090000;
        public static final int activity_grid_view=0x7f090001;
        public static final int full_screen_context_menu=0x7f090002;
        public static final int main_category_view=0x7f090003;
    }
    public static final class raw {
        public static final int info=0x7f040000;
        public static final int legal=0x7f040001;
    }
    public static final class string {
        public static final int about_us=0x7f06000f;
        public static final int about_us_header=0x7f060010;
        public static final int about_us_image=0x7f060011;
        public static final int action_settings=0x7f060001;
        public static final int admob_adID=0x7f060014;
        public static final int app_name=0x7f060000;
        public static final int bottom_text=0x7f06000a;
        public static final int dialog_ok_button=0x7f060003;
        public static final int facebook_like=0x7f06000e;
        public static final int full_screen_close_button=0x7f060006;
        public static final int full_screen_save_wallpaper_button=0x7f060008;
        public static final int full_screen_set_wallpaper_button=0x7f060007;
        public static final int hello_world=0x7f060002;
        public static final int menu_close=0x7f06000d;
        public static final int menu_exit=0x7f060013;
        public static final int menu_next=0x7f060012;
        public static final int menu_save=0x7f06000b;
        public static final int menu_set_wallpaper=0x7f06000c;
        public static final int menu_settings=0x7f060004;
        public static final int title_activity_grid_view=0x7f060005;
        public static final int top_text=0x7f060009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int Theme_Transparent=0x7f070003;
        public static final int btnStyleGenoa=0x7f070002;
    }
}
