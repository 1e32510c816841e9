package com.dortero.music;

public final class R {
    public static final class anim {
        public static final int dialog_main_hide_amination = 0x7f040000;
        public static final int dialog_main_show_amination = 0x7f040001;
        public static final int dialog_root_hide_amin = 0x7f040002;
        public static final int dialog_root_show_amin = 0x7f040003;
        public static final int launch_close = 0x7f040004;
        public static final int main_open = 0x7f040005;
        public static final int progress_indeterminate_animation = 0x7f040006;
        public static final int snackbar_hide_animation = 0x7f040007;
        public static final int snackbar_show_animation = 0x7f040008;
    }
    public static final class attr {
        /**  The color of the ripple effect.
        
         <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         "<code>#<i>aarrggbb</i></code>".
         */
        public static final int rippleColor = 0x7f010000;
        /**  ripple effect speed. Must be an integer value, in pixels.
         */
        public static final int rippleSpeed = 0x7f010001;
        /**  Whether to show the progress number indicator.
        
         <p>Must be boolean value, either "<code>true</code>" or
         "<code>false</code>".
         This may also be a reference to a resource (in the form
         "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>")
         which contains a value of this type.
         */
        public static final int showNumberIndicator = 0x7f010002;
        /**  The maximum value this SeekBar can obtain. Must be an integer value.
         */
        public static final int max = 0x7f010003;
        /**  The minimum value this SeekBar can obtain. Must be an integer value.
         */
        public static final int min = 0x7f010004;
        /**  The value of the progress number indicator. Must be an integer value.
         */
        public static final int value = 0x7f010005;
        public static final int progress = 0x7f010006;
        /**  The width of the progress ring. Must be dimension value(with units).
         */
        public static final int ringWidth = 0x7f010007;
        /**  whether it checked.
         */
        public static final int check = 0x7f010008;
        /**  Sets the size of the checked pattern of the check box.
         */
        public static final int checkBoxSize = 0x7f010009;
        /**  The size of the thumb.
         */
        public static final int thumbSize = 0x7f01000a;
        /**  The icon of the button.
         */
        public static final int iconDrawable = 0x7f01000b;
        /**  The icon size of the button.
         */
        public static final int iconSize = 0x7f01000c;
        public static final int animate = 0x7f01000d;
        /**  The radius of the ripple effect for view in android 5.0.
         */
        public static final int rippleBorderRadius = 0x7f01000e;
        /**  If true, the ripple effect works after click action.
            Default is true.
         */
        public static final int clickAfterRipple = 0x7f01000f;
        /**  The line height of LRC in pixel
         */
        public static final int currentTextSize = 0x7f010011;
        /**  This is the number of lines in LRC
         */
        public static final int dividerHeight = 0x7f010014;
        public static final int normalTextColor = 0x7f010012;
        public static final int currentTextColor = 0x7f010013;
        public static final int textSize = 0x7f010010;
        /**  To display the number of rows in the view
         */
        public static final int rows = 0x7f010015;
        public static final int border_width = 0x7f010016;
        public static final int border_color = 0x7f010017;
    }
    public static final class color {
        /**  系统主题  */
        public static final int co_maincolor = 0x7f050002;
        public static final int co_white = 0x7f050003;
        public static final int co_black = 0x7f050004;
        public static final int green = 0x7f050000;
        public static final int thumbColor = 0x7f050001;
        public static final int co_smalltext = 0x7f050005;
        public static final int co_ripplecolor = 0x7f050006;
        public static final int co_viewback = 0x7f050007;
        public static final int transparent = 0x7f050008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
    }
    public static final class drawable {
        public static final int about = 0x7f020000;
        public static final int album = 0x7f020001;
        public static final int appicon = 0x7f020002;
        public static final int back_default_album2 = 0x7f020003;
        public static final int background_button = 0x7f020004;
        public static final int background_button_float = 0x7f020005;
        public static final int background_button_rectangle = 0x7f020006;
        public static final int background_checkbox = 0x7f020007;
        public static final int background_checkbox_check = 0x7f020008;
        public static final int background_checkbox_uncheck = 0x7f020009;
        public static final int background_progress = 0x7f02000a;
        public static final int background_switch_ball_uncheck = 0x7f02000b;
        public static final int background_transparent = 0x7f02000c;
        public static final int default_album_art = 0x7f02000d;
        public static final int dialog_background = 0x7f02000e;
        public static final int float_button1_shadowp = 0x7f02000f;
        public static final int float_button_shadow1 = 0x7f020010;
        public static final int ic_add_box_white_36dp = 0x7f020011;
        public static final int ic_alarm_black_24dp = 0x7f020012;
        public static final int ic_album_black_36dp = 0x7f020013;
        public static final int ic_audiotrack_black_24dp = 0x7f020014;
        public static final int ic_audiotrack_white_24dp = 0x7f020015;
        public static final int ic_close_black_18dp = 0x7f020016;
        public static final int ic_delete_white_36dp = 0x7f020017;
        public static final int ic_edit_white_36dp = 0x7f020018;
        public static final int ic_exit_to_app_white_36dp = 0x7f020019;
        public static final int ic_favorite_black_36dp = 0x7f02001a;
        public static final int ic_folder_black_36dp = 0x7f02001b;
        public static final int ic_info_white_36dp = 0x7f02001c;
        public static final int ic_launcher = 0x7f02001d;
        public static final int ic_list_black_36dp = 0x7f02001e;
        public static final int ic_location_searching_white_36dp = 0x7f02001f;
        public static final int ic_menu_white_36dp = 0x7f020020;
        public static final int ic_more_vert_black_36dp = 0x7f020021;
        public static final int ic_my_library_music_black_36dp = 0x7f020022;
        public static final int ic_pause_circle_fill_black_48dp = 0x7f020023;
        public static final int ic_person_black_36dp = 0x7f020024;
        public static final int ic_picture_in_picture_white_36dp = 0x7f020025;
        public static final int ic_play_circle_fill_black_48dp = 0x7f020026;
        public static final int ic_play_circle_outline_black_36dp = 0x7f020027;
        public static final int ic_playlist_add_black_36dp = 0x7f020028;
        public static final int ic_playlist_add_white_36dp = 0x7f020029;
        public static final int ic_queue_black_36dp = 0x7f02002a;
        public static final int ic_queue_music_black_36dp = 0x7f02002b;
        public static final int ic_reloj_max = 0x7f02002c;
        public static final int ic_repeat_black_24dp = 0x7f02002d;
        public static final int ic_repeat_one_black_24dp = 0x7f02002e;
        public static final int ic_ring_volume_black_36dp = 0x7f02002f;
        public static final int ic_settings_black_24dp = 0x7f020030;
        public static final int ic_shuffle_black_24dp = 0x7f020031;
        public static final int ic_skip_next_black_36dp = 0x7f020032;
        public static final int ic_skip_next_black_48dp = 0x7f020033;
        public static final int ic_skip_previous_black_36dp = 0x7f020034;
        public static final int ic_skip_previous_black_48dp = 0x7f020035;
        public static final int ic_volume_up_black_36dp = 0x7f020036;
        public static final int icon_back = 0x7f020037;
        public static final int icon_close = 0x7f020038;
        public static final int icon_dir = 0x7f020039;
        public static final int icon_search = 0x7f02003a;
        public static final int imgaeback = 0x7f02003b;
        public static final int last = 0x7f02003c;
        public static final int launcher = 0x7f02003d;
        public static final int musicsign = 0x7f02003e;
        public static final int myfaverite_selected = 0x7f02003f;
        public static final int next = 0x7f020040;
        public static final int next2 = 0x7f020041;
        public static final int next_lock = 0x7f020042;
        public static final int pause_lock = 0x7f020043;
        public static final int play_lock = 0x7f020044;
        public static final int previous_lock = 0x7f020045;
        public static final int progress = 0x7f020046;
        public static final int restart = 0x7f020047;
        public static final int shadow_down = 0x7f020048;
        public static final int shadow_right = 0x7f020049;
        public static final int sprite_check = 0x7f02004a;
        public static final int stop = 0x7f02004b;
        public static final int valum = 0x7f02004c;
    }
    public static final class id {
        /**  返回主页面  */
        public static final int about_bi_back = 0x7f090001;
        public static final int about_ll_bar = 0x7f090000;
        public static final int blue = 0x7f090008;
        public static final int detailed_ll_bar = 0x7f09000a;
        /**  返回主页面  */
        public static final int detailed_tv_back = 0x7f09000b;
        /**  显示歌曲名称  */
        public static final int detailed_tv_title = 0x7f09000c;
        /**  显示歌手名称  */
        public static final int detailed_tv_artist = 0x7f09000d;
        /**  整个歌词控件父布局  */
        public static final int detailed_ll_lyricParent = 0x7f09000e;
        /**  显示专辑封面  */
        public static final int detailed_iv_album = 0x7f090010;
        /**  显示5sing歌词按钮  */
        public static final int detailed_tv_lyric_5sing = 0x7f090011;
        /**  显示时间信息  */
        public static final int detailed_tv_timeInformation = 0x7f090012;
        public static final int detailed_showLyric = 0x7f090013;
        public static final int detailed_iv_playMode = 0x7f090014;
        /**  进度拖动条  */
        public static final int detailed_sb_progress = 0x7f090015;
        /**  上一首按钮  */
        public static final int detailediv_previous = 0x7f090016;
        /**  播放按钮  */
        public static final int detailed_iv_play = 0x7f090017;
        public static final int detailed_iv_next = 0x7f090018;
        public static final int button_cancel = 0x7f09001e;
        public static final int button_accept = 0x7f09001f;
        public static final int dialog_rootView = 0x7f090019;
        public static final int contentDialog_edit = 0x7f090021;
        public static final int dialog_edit_rootView = 0x7f090020;
        public static final int green = 0x7f090007;
        public static final int grideviewitem_tv_artist = 0x7f090032;
        public static final int grideviewitem_title = 0x7f090033;
        public static final int launchepager_tv_title = 0x7f090036;
        public static final int list_item_tv_title = 0x7f090037;
        public static final int lock_iv_play = 0x7f09003d;
        public static final int main_dl_slide = 0x7f090040;
        public static final int main_fl_ui = 0x7f090041;
        public static final int main_ll_bar = 0x7f090042;
        public static final int main_bi_back = 0x7f090043;
        public static final int main_bi_search = 0x7f090044;
        public static final int main_bi_exit = 0x7f090045;
        public static final int main_iv_albumImage = 0x7f090048;
        public static final int main_tv_songName = 0x7f090049;
        public static final int slide_left_fragment = 0x7f09004d;
        public static final int slide_right_fragment = 0x7f09004e;
        public static final int main_frame_replace = 0x7f090046;
        public static final int music_list_lv_musicList = 0x7f090064;
        public static final int title = 0x7f09001b;
        public static final int mainFragment_ll_album = 0x7f090053;
        public static final int mainFragment_ll_allMusic = 0x7f09004f;
        public static final int mainFragment_ll_favorite = 0x7f090059;
        public static final int mainFragment_ll_folder = 0x7f090055;
        public static final int mainFragment_ll_myList = 0x7f09005b;
        public static final int mainFragment_ll_singer = 0x7f090051;
        public static final int mainFragment_ll_tempList = 0x7f090057;
        public static final int music_dir_iv_albumImage = 0x7f09005d;
        public static final int mainFragment_tv_album = 0x7f090054;
        public static final int mainFragment_tv_allMusic = 0x7f090050;
        public static final int mainFragment_tv_favorite = 0x7f09005a;
        public static final int mainFragment_tv_folder = 0x7f090056;
        public static final int mainFragment_tv_myList = 0x7f09005c;
        public static final int mainFragment_tv_singer = 0x7f090052;
        public static final int mainFragment_tv_tempList = 0x7f090058;
        public static final int music_dir_tv_name = 0x7f09005e;
        public static final int musicitemTextView1 = 0x7f090060;
        public static final int music_dir_tv_num = 0x7f09005f;
        public static final int musicitem_tv_artist = 0x7f090061;
        public static final int musicitemImageView1 = 0x7f090062;
        public static final int musiclist_ll_root = 0x7f090063;
        public static final int playinglist_ll_bar = 0x7f09008f;
        public static final int musiclist_cover_ll_root = 0x7f090067;
        public static final int musiclist_cover_rl_top = 0x7f090068;
        public static final int musiclist_cover_tv_coverName = 0x7f090069;
        public static final int musiclist_cover_tv_coverDescription = 0x7f09006a;
        public static final int musiclist_cover_tv_musicNum = 0x7f09006b;
        public static final int musiclist_cover_rl_bottom = 0x7f09006c;
        public static final int musiclist_cover_iv_add = 0x7f09006d;
        public static final int musiclist_cover_iv_delete = 0x7f09006e;
        public static final int musiclist_cover_iv_back = 0x7f09006f;
        public static final int musiclist_edit_ll_bar = 0x7f090070;
        public static final int musiclist_edit_tv_selectNum = 0x7f090071;
        public static final int musiclist_edit_bi_delete = 0x7f090072;
        public static final int musiclist_edit_bi_addTo = 0x7f090073;
        public static final int musiclist_edit_tv_title = 0x7f090074;
        public static final int musicListDialog_content = 0x7f09007b;
        public static final int musiclist_edit_bf_selectAll = 0x7f090075;
        public static final int musiclist_edit_bf_unSelect = 0x7f090076;
        public static final int musiclist_edit_lv_listview = 0x7f090077;
        public static final int musiclist_edit_item_cb_select = 0x7f090078;
        public static final int musiclist_edit_item_tv_title = 0x7f090079;
        public static final int musicListDialog_rootview = 0x7f09007a;
        /**  对话框标题  */
        public static final int musicListDialog_title = 0x7f09007c;
        /**  歌曲列表  */
        public static final int musicListDialog_listView = 0x7f09007d;
        public static final int music_list_bf_location = 0x7f090065;
        public static final int music_list2_lv_musicList = 0x7f090066;
        public static final int stop = 0x7f09004b;
        public static final int last = 0x7f09004a;
        public static final int next = 0x7f09004c;
        public static final int main_ll_musicControl = 0x7f090047;
        public static final int notification_iv_close = 0x7f090080;
        public static final int detailed_ll_root = 0x7f090009;
        public static final int lock_iv_previous = 0x7f09003c;
        public static final int lock_iv_next = 0x7f09003e;
        public static final int red = 0x7f090006;
        public static final int rootSelector = 0x7f090003;
        public static final int contentSelector = 0x7f090004;
        public static final int slidemusicinfo_ll_albumParent = 0x7f090002;
        public static final int slide_music_lr_title = 0x7f0900af;
        public static final int slide_music_tv_songMame = 0x7f0900b0;
        public static final int slide_music_lr_singer = 0x7f0900b1;
        public static final int slide_music_lr_album = 0x7f0900b3;
        public static final int slide_music_tv_singer = 0x7f0900b2;
        public static final int slide_music_ll_root = 0x7f0900a8;
        public static final int slidemusicinfo_iv_album = 0x7f0900ae;
        public static final int slide_music_lr_path = 0x7f0900b7;
        public static final int slide_music_tv_album = 0x7f0900b4;
        public static final int slide_music_tv_duration = 0x7f0900b5;
        public static final int slide_music_tv_size = 0x7f0900b6;
        public static final int slide_music_tv_path = 0x7f0900b8;
        public static final int slide_setting_ll_root = 0x7f0900b9;
        public static final int slide_music_bi_add = 0x7f0900aa;
        public static final int slide_music_bi_play = 0x7f0900ab;
        public static final int slide_music_bi_favorite = 0x7f0900ac;
        public static final int slide_music_bi_ring = 0x7f0900ad;
        public static final int slidesetting_ll_bar = 0x7f0900bf;
        public static final int slidesetting_ll_logo = 0x7f0900ba;
        public static final int slide_setting_ll_setting = 0x7f0900bb;
        public static final int slide_setting_ll_timingAlarm = 0x7f0900bc;
        public static final int slide_setting_tv_alarmNum = 0x7f0900bd;
        public static final int slide_setting_ll_aboutSoft = 0x7f0900be;
        public static final int slidesetting_fb_exit = 0x7f0900c1;
        public static final int slide_setting_fb_search = 0x7f0900c0;
        public static final int snackbar = 0x7f0900c2;
        public static final int buttonflat = 0x7f0900c3;
        public static final int text = 0x7f0900c4;
        public static final int detailed_lyric_lyric = 0x7f09000f;
        public static final int viewColor = 0x7f090005;
        public static final int message_scrollView = 0x7f09001c;
        public static final int message = 0x7f09001d;
        public static final int contentDialog = 0x7f09001a;
        public static final int dialog_edit_title = 0x7f090022;
        public static final int dialog_edit_message = 0x7f090023;
        public static final int dialog_edit_message_scrollView = 0x7f090024;
        public static final int dialog_edit_button_cancel = 0x7f090025;
        public static final int dialog_edit_button_accept = 0x7f090026;
        public static final int floatlyric_ll_lyricParent = 0x7f090028;
        public static final int floatlyric_ll_root = 0x7f090027;
        public static final int floatlyric_tv_playing = 0x7f090029;
        public static final int floatlyric_tv_next = 0x7f09002b;
        public static final int floatlyric_iv_close = 0x7f09002a;
        public static final int floatlyric_iv_previous = 0x7f09002e;
        public static final int floatlyric_iv_enter = 0x7f09002d;
        public static final int floatlyric_iv_play = 0x7f09002f;
        public static final int floatlyric_iv_next = 0x7f090030;
        public static final int floatlyric_iv_favorite = 0x7f090031;
        public static final int floatlyric_ll_control = 0x7f09002c;
        public static final int lock_tv_title = 0x7f09003a;
        public static final int lock_tv_artist = 0x7f09003b;
        public static final int lock_ci_album = 0x7f090039;
        public static final int locklyric_ll_root = 0x7f090038;
        public static final int launchepager_ci_appicon = 0x7f090035;
        public static final int launchepager_ll_cover = 0x7f090034;
        public static final int lock_viewpager_vp_viewpager = 0x7f09003f;
        public static final int notification_iv_previous = 0x7f090082;
        public static final int notification_iv_next = 0x7f090084;
        public static final int notification_iv_play = 0x7f090083;
        public static final int notification_iv_album = 0x7f09007e;
        public static final int notification_tv_title = 0x7f09007f;
        public static final int notification_tv_showLyric = 0x7f090081;
        public static final int notification_big_iv_close = 0x7f090088;
        public static final int notification_big_ll_title = 0x7f090086;
        public static final int notification_big_tv_title = 0x7f090087;
        public static final int notification_big_tv_artist = 0x7f090089;
        public static final int notification_big_tv_showLyric = 0x7f09008a;
        public static final int notification_big_iv_previous = 0x7f09008b;
        public static final int notification_big_iv_next = 0x7f09008d;
        public static final int notification_big_iv_play = 0x7f09008c;
        public static final int notification_big_iv_album = 0x7f090085;
        public static final int playinglist_bi_back = 0x7f090090;
        public static final int playinglist_list_list = 0x7f090091;
        public static final int progressBarCircularIndetermininate = 0x7f090092;
        public static final int searchfragment_et_search = 0x7f090093;
        public static final int searchfragment_lv_musicList = 0x7f090094;
        public static final int statcFragment_setting = 0x7f0900c5;
        public static final int setting_details_ll_root = 0x7f090095;
        public static final int setting_details_bi_back = 0x7f090097;
        public static final int setting_details_ll_bar = 0x7f090096;
        public static final int setting_details_slider_playerVolume = 0x7f090098;
        public static final int setting_details_slider_mediaVolume = 0x7f090099;
        public static final int setting_details_switch_floatLyric = 0x7f09009a;
        public static final int setting_details_ll_lyricColor = 0x7f09009b;
        public static final int setting_details_bn_lyricColor = 0x7f09009c;
        public static final int setting_details_ll_mainColor = 0x7f09009d;
        public static final int setting_details_bn_mainColor = 0x7f09009e;
        public static final int setting_details_ll_stateBarAlpah = 0x7f09009f;
        public static final int setting_details_switch_stateBarAlpha = 0x7f0900a0;
        public static final int setting_details_ll_blurLockBack = 0x7f0900a1;
        public static final int setting_details_switch_blurLockBack = 0x7f0900a2;
        public static final int setting_details_ll_defaultAlbum = 0x7f0900a3;
        public static final int setting_details_switch_autoChange = 0x7f0900a4;
        public static final int setting_details_ll_listSort = 0x7f0900a6;
        public static final int setting_details_tv_listsort = 0x7f0900a7;
        public static final int setting_details_switch_lockLyric = 0x7f0900a5;
        public static final int sldiemusicinfo_ll_opreateBar = 0x7f0900a9;
        public static final int shape_bacground = 0x7f0900c7;
        public static final int viewpager_vp_viewpager = 0x7f0900c6;
        public static final int number_indicator_spinner_content = 0x7f09008e;
    }
    public static final class layout {
        /**  关于页面布局文件  */
        public static final int aboutsoft = 0x7f030000;
        public static final int color_selector = 0x7f030001;
        public static final int costumlist = 0x7f030002;
        public static final int detailed = 0x7f030003;
        public static final int dialog = 0x7f030004;
        public static final int dialog_edit = 0x7f030005;
        public static final int float_lyric = 0x7f030006;
        public static final int grideview_item = 0x7f030007;
        public static final int launchpager = 0x7f030008;
        public static final int list_item = 0x7f030009;
        public static final int lock_lyric = 0x7f03000a;
        public static final int lock_viewpager = 0x7f03000b;
        public static final int main = 0x7f03000c;
        public static final int main_main = 0x7f03000d;
        public static final int music_dir_adapter = 0x7f03000e;
        public static final int music_item = 0x7f03000f;
        public static final int music_list = 0x7f030010;
        public static final int music_list2 = 0x7f030011;
        public static final int musiclist_cover = 0x7f030012;
        public static final int musiclist_edit = 0x7f030013;
        public static final int musiclist_edit_item = 0x7f030014;
        public static final int musiclistdialog = 0x7f030015;
        public static final int notification = 0x7f030016;
        public static final int notification_big = 0x7f030017;
        public static final int number_indicator_spinner = 0x7f030018;
        public static final int playinglist = 0x7f030019;
        public static final int progress_dialog = 0x7f03001a;
        public static final int searchfragment = 0x7f03001b;
        public static final int setting_details = 0x7f03001c;
        public static final int slide_music_info = 0x7f03001d;
        public static final int slide_right = 0x7f03001e;
        public static final int slide_setting = 0x7f03001f;
        public static final int snackbar = 0x7f030020;
        public static final int staticfragment_setting = 0x7f030021;
        public static final int viewpager = 0x7f030022;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int hello = 0x7f060001;
    }
    public static final class style {
        public static final int textButton = 0x7f080000;
        public static final int mainFragment_textButton = 0x7f080001;
        public static final int musicInfo_item = 0x7f080002;
        public static final int LockScreen = 0x7f080003;
        public static final int AppBaseTheme = 0x7f080004;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_border_color com.dortero.music:border_color}</code></td><td>Sets the circle_border color.</td></tr>
           <tr><td><code>{@link #CircleImageView_border_width com.dortero.music:border_width}</code></td><td>Sets the circle_border width.</td></tr>
           </table>
           @see #CircleImageView_border_color
           @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f010016, 0x7f010017
        };
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.


          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".
          @attr name com.dortero.music:border_color
        */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.


          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
          @attr name com.dortero.music:border_width
        */
        public static final int CircleImageView_border_width = 0;
        /** Attributes that can be used with a CustomAttributes.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomAttributes_animate com.dortero.music:animate}</code></td><td> Whether showing the check's appear and disappear animation </td></tr>
           <tr><td><code>{@link #CustomAttributes_check com.dortero.music:check}</code></td><td>whether it checked</td></tr>
           <tr><td><code>{@link #CustomAttributes_checkBoxSize com.dortero.music:checkBoxSize}</code></td><td>Sets the size of the checked pattern of the check box</td></tr>
           <tr><td><code>{@link #CustomAttributes_clickAfterRipple com.dortero.music:clickAfterRipple}</code></td><td> If true, the ripple effect works after click action</td></tr>
           <tr><td><code>{@link #CustomAttributes_iconDrawable com.dortero.music:iconDrawable}</code></td><td>The icon of the button</td></tr>
           <tr><td><code>{@link #CustomAttributes_iconSize com.dortero.music:iconSize}</code></td><td>The icon size of the button</td></tr>
           <tr><td><code>{@link #CustomAttributes_max com.dortero.music:max}</code></td><td> The maximum value this SeekBar can obtain</td></tr>
           <tr><td><code>{@link #CustomAttributes_min com.dortero.music:min}</code></td><td> The minimum value this SeekBar can obtain.</td></tr>
           <tr><td><code>{@link #CustomAttributes_progress com.dortero.music:progress}</code></td><td> The value of the progress number indicator</td></tr>
           <tr><td><code>{@link #CustomAttributes_ringWidth com.dortero.music:ringWidth}</code></td><td>The width of the progress ring</td></tr>
           <tr><td><code>{@link #CustomAttributes_rippleBorderRadius com.dortero.music:rippleBorderRadius}</code></td><td>The radius of the ripple effect for view in android 5.0</td></tr>
           <tr><td><code>{@link #CustomAttributes_rippleColor com.dortero.music:rippleColor}</code></td><td> The color of the ripple effect</td></tr>
           <tr><td><code>{@link #CustomAttributes_rippleSpeed com.dortero.music:rippleSpeed}</code></td><td> ripple effect speed</td></tr>
           <tr><td><code>{@link #CustomAttributes_showNumberIndicator com.dortero.music:showNumberIndicator}</code></td><td> Whether to show the progress number indicator</td></tr>
           <tr><td><code>{@link #CustomAttributes_thumbSize com.dortero.music:thumbSize}</code></td><td>The size of the thumb</td></tr>
           </table>
           @see #CustomAttributes_animate
           @see #CustomAttributes_check
           @see #CustomAttributes_checkBoxSize
           @see #CustomAttributes_clickAfterRipple
           @see #CustomAttributes_iconDrawable
           @see #CustomAttributes_iconSize
           @see #CustomAttributes_max
           @see #CustomAttributes_min
           @see #CustomAttributes_progress
           @see #CustomAttributes_ringWidth
           @see #CustomAttributes_rippleBorderRadius
           @see #CustomAttributes_rippleColor
           @see #CustomAttributes_rippleSpeed
           @see #CustomAttributes_showNumberIndicator
           @see #CustomAttributes_thumbSize
         */
        public static final int[] CustomAttributes = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#animate}
          attribute's value can be found in the {@link #CustomAttributes} array.

          @attr description
          Whether showing the check's appear and disappear animation
        */
        public static final int CustomAttributes_animate = 13;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#check}
          attribute's value can be found in the {@link #CustomAttributes} array.

          @attr description
          whether it checked
        */
        public static final int CustomAttributes_check = 8;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#checkBoxSize}
          attribute's value can be found in the {@link #CustomAttributes} array.

          @attr description
          Sets the size of the checked pattern of the check box
        */
        public static final int CustomAttributes_checkBoxSize = 9;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#clickAfterRipple}
          attribute's value can be found in the {@link #CustomAttributes} array.

          @attr description
          If true, the ripple effect works after click action.
           Default is true.
        */
        public static final int CustomAttributes_clickAfterRipple = 15;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#iconDrawable}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>May be a reference to a drawable resource.

          @attr description
          The icon of the button
        */
        public static final int CustomAttributes_iconDrawable = 11;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#iconSize}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          @attr description
          The icon size of the button
        */
        public static final int CustomAttributes_iconSize = 12;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#max}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>Must be an integer value, such as "<code>100</code>".

          @attr description
           The maximum value this SeekBar can obtain
        */
        public static final int CustomAttributes_max = 3;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#min}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>Must be an integer value, such as "<code>100</code>".

          @attr description
          The minimum value this SeekBar can obtain.
           Must be an integer value.
        */
        public static final int CustomAttributes_min = 4;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#progress}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>Must be an integer value, such as "<code>100</code>".

          @attr description
          The value of the progress number indicator
        */
        public static final int CustomAttributes_progress = 6;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#ringWidth}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          @attr description
          The width of the progress ring.
           Must be dimension value(with units).
        */
        public static final int CustomAttributes_ringWidth = 7;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#rippleBorderRadius}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          @attr description
          The radius of the ripple effect for view in android 5.0
        */
        public static final int CustomAttributes_rippleBorderRadius = 14;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#rippleColor}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".

          @attr description
          The color of the ripple effect
        */
        public static final int CustomAttributes_rippleColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#rippleSpeed}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>Must be an integer value, such as "<code>100</code>".

          @attr description
          ripple effect speed.
           Must be an integer value, in pixels.
        */
        public static final int CustomAttributes_rippleSpeed = 1;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#showNumberIndicator}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>Must be boolean value, either "<code>true</code>" or "<code>false</code>".
          This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.

          @attr description
          Whether to show the progress number indicator
        */
        public static final int CustomAttributes_showNumberIndicator = 2;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#thumbSize}
          attribute's value can be found in the {@link #CustomAttributes} array.

          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          @attr description
          The size of the thumb
        */
        public static final int CustomAttributes_thumbSize = 10;
        /** Attributes that can be used with a Lrc.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Lrc_currentTextColor com.dortero.music:currentTextColor}</code></td><td> The font color is the current line of LRC</td></tr>
           <tr><td><code>{@link #Lrc_currentTextSize com.dortero.music:currentTextSize}</code></td><td> The line height of LRC in pixel</td></tr>
           <tr><td><code>{@link #Lrc_dividerHeight com.dortero.music:dividerHeight}</code></td><td> This is the number of lines in LRC</td></tr>
           <tr><td><code>{@link #Lrc_normalTextColor com.dortero.music:normalTextColor}</code></td><td> Font color LRC there are other lines</td></tr>
           <tr><td><code>{@link #Lrc_rows com.dortero.music:rows}</code></td><td> To display the number of rows in the view</td></tr>
           <tr><td><code>{@link #Lrc_textSize com.dortero.music:textSize}</code></td><td> The font size of the current line</td></tr>
           </table>
           @see #Lrc_currentTextColor
           @see #Lrc_currentTextSize
           @see #Lrc_dividerHeight
           @see #Lrc_normalTextColor
           @see #Lrc_rows
           @see #Lrc_textSize
         */
        public static final int[] Lrc = {
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 
            0x7f010014, 0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#currentTextColor}
          attribute's value can be found in the {@link #Lrc} array.


          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".

          @attr description
           The font color is the current line of LRC
        */
        public static final int Lrc_currentTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#currentTextSize}
          attribute's value can be found in the {@link #Lrc} array.


          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          @attr description
           The line height of LRC in pixel
        */
        public static final int Lrc_currentTextSize = 1;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#dividerHeight}
          attribute's value can be found in the {@link #Lrc} array.


          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          @attr description
           This is the number of lines in LRC
        */
        public static final int Lrc_dividerHeight = 4;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#normalTextColor}
          attribute's value can be found in the {@link #Lrc} array.


          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".

          @attr description
           Font color LRC there are other lines
        */
        public static final int Lrc_normalTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#rows}
          attribute's value can be found in the {@link #Lrc} array.


          <p>Must be an integer value, such as "<code>100</code>".

          @attr description
           To display the number of rows in the view
        */
        public static final int Lrc_rows = 5;
        /**
          <p>This symbol is the offset where the {@link com.dortero.music.R.attr#textSize}
          attribute's value can be found in the {@link #Lrc} array.


          <p>May be a dimension value, which is a floating point number appended with a
          unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          @attr description
           The font size of the current line
        */
        public static final int Lrc_textSize = 0;
    }
}
