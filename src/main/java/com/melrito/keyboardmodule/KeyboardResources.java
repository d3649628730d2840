/*
 * Gives the keyboard module one place to reach the app's resources. Every constant is copied from
 * the app's R class and grouped in nested classes named after R's inner classes, with Strings for
 * string, Colors for color and Xml for xml. Renaming or removing a resource in the app makes the
 * matching line here fail to compile, so such a change needs an edit here too. Every value is a
 * resource id, never the resource itself.
 */
package com.melrito.keyboardmodule;

import com.melrito.AdultSwim.R;

/**
 * The keyboard module's resource ids, each the app's R value of the same name.
 */
public final class KeyboardResources {

    /**
     * Private and empty, so the class serves only as a namespace for its constants.
     */
    private KeyboardResources() {
    }

    /**
     * R.layout ids to inflate; grid_object_ has one variant each for small, gifs, large, videos
     * and audios items.
     */
    public static final class Layout {
        /**
         * Shares its name with Id.emoji_keyboard, but comes from a different R class and is a
         * different int, so one can't stand in for the other.
         */
        public static final int emoji_keyboard = R.layout.emoji_keyboard;
        public static final int image_layout = R.layout.image_layout;
        public static final int adapter_sub_category = R.layout.adapter_sub_category;
        public static final int grid_object_small = R.layout.grid_object_small;
        public static final int grid_object_gifs = R.layout.grid_object_gifs;
        public static final int grid_object_large = R.layout.grid_object_large;
        public static final int grid_object_videos = R.layout.grid_object_videos;
        public static final int grid_object_audios = R.layout.grid_object_audios;
        public static final int activity_dialog_theme = R.layout.activity_dialog_theme;
    }

    /**
     * R.id values; one id name is a single int across every layout, so each constant serves all
     * layouts that use that name.
     */
    public static final class Id {
        public static final int keyboard = R.id.keyboard;
        public static final int progressbar = R.id.progressbar;
        public static final int progressbar_bump = R.id.progressbar_bump;
        public static final int emoji_container = R.id.emoji_container;
        public static final int main_layout = R.id.main_layout;
        public static final int gesture_layout = R.id.gesture_layout;
        public static final int share_overlay = R.id.share_overlay;
        public static final int custom_textview_parent = R.id.custom_textview_parent;
        public static final int custom_nav_compiler = R.id.custom_nav_compiler;
        public static final int back_button = R.id.back_button;
        public static final int copy_btn = R.id.copy_btn;
        public static final int title_text = R.id.title_text;
        public static final int scroll = R.id.scroll;
        public static final int copy_contents_layout = R.id.copy_contents_layout;
        public static final int ivCross = R.id.ivCross;
        public static final int back_space = R.id.back_space;
        public static final int title_image = R.id.title_image;
        public static final int iv_nav_compiler = R.id.iv_nav_compiler;
        public static final int emoji_keyboard = R.id.emoji_keyboard;
        public static final int share_btn = R.id.share_btn;
        public static final int gridView1 = R.id.gridView1;
        public static final int recycler_view = R.id.recycler_view;
        public static final int lvAudioList = R.id.lvAudioList;
        public static final int recycler_tab = R.id.recycler_tab;
        public static final int ll_audio_header = R.id.ll_audio_header;
        public static final int txtAudioCategory = R.id.txtAudioCategory;
        public static final int picker_outline = R.id.picker_outline;
        public static final int spell_check_picker = R.id.spell_check_picker;
        public static final int bump_builder_layout = R.id.bump_builder_layout;
        /**
         * frame1 to frame3, frame1_text to frame3_text and check_1 to check_3 form three parallel
         * sets numbered 1 to 3.
         */
        public static final int frame1 = R.id.frame1;
        public static final int frame2 = R.id.frame2;
        public static final int frame3 = R.id.frame3;
        public static final int frame1_text = R.id.frame1_text;
        public static final int frame2_text = R.id.frame2_text;
        public static final int frame3_text = R.id.frame3_text;
        public static final int check_1 = R.id.check_1;
        public static final int check_2 = R.id.check_2;
        public static final int check_3 = R.id.check_3;
        public static final int bump_builder_btn = R.id.bump_builder_btn;
        public static final int rl_gif_create = R.id.rl_gif_create;
        public static final int edt_gif_creator = R.id.edt_gif_creator;
        public static final int ivBack_gif_creator = R.id.ivBack_gif_creator;
        public static final int add_text = R.id.add_text;
        public static final int horizontal_scroll_parent = R.id.horizontal_scroll_parent;
        public static final int img_layout_parent = R.id.img_layout_parent;
        public static final int sub_category_image = R.id.sub_category_image;
        public static final int image_view_wrapper = R.id.image_view_wrapper;
        public static final int gif_wrapper = R.id.gif_wrapper;
        public static final int grid_item_image = R.id.grid_item_image;
        public static final int grid_item_video = R.id.grid_item_video;
        public static final int download_btn = R.id.download_btn;
        public static final int play_btn = R.id.play_btn;
        public static final int thumbnail = R.id.thumbnail;
        public static final int iv_video_share = R.id.iv_video_share;
        public static final int container = R.id.container;
        public static final int audio_title = R.id.audio_title;
        public static final int audio_play = R.id.audio_play;
        public static final int alert_activity_dialog_button = R.id.alert_activity_dialog_button;
    }

    /**
     * R.drawable values; as_shift comes with _enable and _lock variants, play pairs with pause,
     * and as_text_on pairs with as_text_off.
     */
    public static final class Drawable {
        public static final int as_shift = R.drawable.as_shift;
        public static final int as_shift_enable = R.drawable.as_shift_enable;
        public static final int as_shift_lock = R.drawable.as_shift_lock;
        public static final int as_text_on = R.drawable.as_text_on;
        public static final int as_text_off = R.drawable.as_text_off;
        public static final int bump_builder = R.drawable.bump_builder;
        public static final int kb_bg = R.drawable.kb_bg;
        public static final int keyboard_background = R.drawable.keyboard_background;
        public static final int play = R.drawable.play;
        public static final int pause = R.drawable.pause;
        public static final int suggestion_border = R.drawable.suggestion_border;
    }

    /**
     * R.string ids, not text, so they must go through getString or a similar call. Each of
     * spellcheck, ppiping, haptic and autocorrect has a pref_ entry and a separate pref_..._key
     * entry, each with its own int.
     */
    public static final class Strings {
        public static final int auto_correct_share_string = R.string.auto_correct_share_string;
        public static final int cannot_share_offline = R.string.cannot_share_offline;
        public static final int cannot_stream_warning = R.string.cannot_stream_warning;
        public static final int emoji = R.string.emoji;
        public static final int gif = R.string.gif;
        public static final int sticker = R.string.sticker;
        public static final int error_external_warning = R.string.error_external_warning;
        public static final int error_packaging_warning = R.string.error_packaging_warning;
        public static final int no_internet_message = R.string.no_internet_message;
        public static final int not_downloaded = R.string.not_downloaded;
        public static final int pref_spellcheck = R.string.pref_spellcheck;
        public static final int pref_ppiping = R.string.pref_ppiping;
        public static final int pref_haptic = R.string.pref_haptic;
        public static final int pref_autocorrect = R.string.pref_autocorrect;
        public static final int pref_spellcheck_key = R.string.pref_spellcheck_key;
        public static final int pref_ppiping_key = R.string.pref_ppiping_key;
        public static final int pref_haptic_key = R.string.pref_haptic_key;
        public static final int pref_autocorrect_key = R.string.pref_autocorrect_key;
    }

    /**
     * Colour resource ids, not colour values; they must be resolved through Resources before use.
     */
    public static final class Colors {
        public static final int color_overlay = R.color.color_overlay;
        public static final int spell_suggestion_color = R.color.spell_suggestion_color;
    }

    /**
     * R.xml ids; each of qwerty, symbols and symbols_shift has a _land counterpart, and
     * preferences1 is listed alongside them.
     */
    public static final class Xml {
        public static final int qwerty = R.xml.qwerty;
        public static final int symbols = R.xml.symbols;
        public static final int symbols_shift = R.xml.symbols_shift;
        public static final int qwerty_land = R.xml.qwerty_land;
        public static final int symbols_land = R.xml.symbols_land;
        public static final int symbols_shift_land = R.xml.symbols_shift_land;
        public static final int preferences1 = R.xml.preferences1;
    }
}
