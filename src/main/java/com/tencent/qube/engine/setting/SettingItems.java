/*
 * Static descriptor tables for the settings, keyed by id through itemsById, with child and parent
 * links in childIdsById and parentIdById. Slot 0 is the title, either a string resource id or a
 * String, and slot 1 is the type byte. Type 103 choices add a default index and then text pairs.
 * Type 104 switches add a caption and a default state. Type 105 dialogs add a message and the
 * positive and negative button texts. Types 101, 107, 108 and 109 stop at slot 1.
 */
package com.tencent.qube.engine.setting;

import com.tencent.smtt.R;

import java.util.Map;

public final class SettingItems {
	/**
	 * Slot 1 must be a boxed Byte, since createItem casts it with (Byte); a plain int would box to
	 * Integer and fail. Ten text pairs give ten options, and the chosen index goes to setHomeBg
	 * unchanged.
	 */
	static final Object[] homeBgTexts = {R.string.setting_change_home_bg, Byte.valueOf((byte)103), Byte.valueOf((byte)0),
		R.string.home_bg_default, "",
		R.string.home_bg_0, "",
		R.string.home_bg_2, "",
		R.string.home_bg_3, "",
		
		R.string.home_bg_4, "",
		R.string.home_bg_5, "",
		R.string.home_bg_6, "",
		R.string.home_bg_7, "",

		R.string.home_bg_8, "",
		R.string.home_bg_9, "",
		};

	/**
	 * Twenty drawables, two for each of the ten home background options.
	 */
	public static final Object[] homeBgDrawables = {
		R.drawable.bg_default_scale, R.drawable.home_default, R.drawable.bg1_scale, R.drawable.home1,
		R.drawable.bg3_scale, R.drawable.home3, R.drawable.bg4_scale, R.drawable.home4,
		
		R.drawable.bg5_scale, R.drawable.home5, R.drawable.bg6_scale, R.drawable.home6,
		R.drawable.bg7_scale, R.drawable.home7, R.drawable.bg8_scale, R.drawable.home8,
		R.drawable.bg9_scale, R.drawable.home9, R.drawable.bg10_scale, R.drawable.home10,
	};
	
	/**
	 * The option order fixes the stored value, because the selected index is passed to
	 * setLongClick unchanged.
	 */
	static final Object[] longClickItems = {R.string.setting_longclick, Byte.valueOf((byte)103), Byte.valueOf((byte) 0),
			R.string.back_to_muti, "",
			R.string.back_to_home, "",
			R.string.empty, ""};

	static final Object[] preloadItem = {R.string.setting_title_pre_load, Byte.valueOf((byte)104),
		"", Byte.valueOf((byte)1)};
	
	/**
	 * Four options; the chosen index goes to setUserAgentMode, and addItem shows a negative stored
	 * mode as option 0.
	 */
	static final Object[] userAgentItems = {R.string.setting_useragent, Byte.valueOf((byte)103), Byte.valueOf((byte) 0),
			R.string.ua_default,	"",  
			R.string.ua_iphone,     "", 
			R.string.ua_ipad,       "",           
			R.string.ua_chromium,      "",  
	 		};
	
	static final Object[] proxyItem = {R.string.setting_title_enable_qproxy, Byte.valueOf((byte)104), 
		"", Byte.valueOf((byte)0)};
	static final Object[] exitConfirmItem = {R.string.setting_title_exit_with_confirm, Byte.valueOf((byte)104), 
		"", Byte.valueOf((byte)1)};
	static final Object[] browseItem = {R.string.setting_title_browse, Byte.valueOf((byte)101)};

	static final Object[] loadImageItem = {R.string.setting_title_load_image, Byte.valueOf((byte)104),
		"", Byte.valueOf((byte)1)};
	static final Object[] pageViewItem = {R.string.setting_page_view, Byte.valueOf((byte)101)};
	
	/**
	 * Option 0 is stored as mode 3 and option 1 as mode 4.
	 */
	static final Object[] savePasswordItem = {R.string.setting_title_save_password, Byte.valueOf((byte)103), Byte.valueOf((byte)0),
		R.string.setting_title_password_never_save, "",  
		R.string.setting_title_password_note_save, "",  
 		};
	
	static final Object[] incognitoItem = {R.string.setting_title_incognito_browse, Byte.valueOf((byte)104),
		"", Byte.valueOf((byte)0)};
	
	static final Object[] clearHistoryItem = {R.string.setting_title_clear_history, Byte.valueOf((byte)105),
		R.string.setting_title_clear_history_note,	R.string.ok,  R.string.cancel
 		};
	static final Object[] clearPasswordItem = {R.string.setting_title_clear_password, Byte.valueOf((byte)105),
		R.string.setting_summary_clear_password,	R.string.ok,  R.string.cancel};

	static final Object[] clearCacheItem = {R.string.setting_title_clear_cache, Byte.valueOf((byte)105),
		R.string.setting_summary_clear_cache,	R.string.ok,  R.string.cancel};
	
	static final Object[] clearCookiesItem = {R.string.setting_title_clear_cookies, Byte.valueOf((byte)105),
		R.string.setting_summary_clear_cookies,	R.string.ok,  R.string.cancel};
	
	static final Object[] privacyItem = {R.string.setting_privacy, Byte.valueOf((byte)101)};
	
	/**
	 * The message slot is empty because the traffic item opens its own dialog with a custom view;
	 * only the button texts are used.
	 */
	static final Object[] flowMeterItem = {R.string.setting_title_flow_meter, Byte.valueOf((byte)105),
		"",	R.string.clear,  R.string.cancel};
	
	static final Object[] restoreDefaultItem = {R.string.setting_title_restore_default, Byte.valueOf((byte)105),
		R.string.setting_summary_restore_default,	R.string.ok,  R.string.cancel};
	
	static final Object[] helpItem = {R.string.setting_title_help, Byte.valueOf((byte)109), };
	
	static final Object[] updateItem = {R.string.setting_title_update, Byte.valueOf((byte)108),};
	
	static final Object[] feedbackItem = {R.string.setting_title_feedback, Byte.valueOf((byte)107),};
	
	public final static Object[] setupItem = {R.string.menu_setup, Byte.valueOf((byte)101)};
	
	/**
	 * These maps are built during class initialization, which runs in textual order, so itemsById
	 * must stay below the descriptor fields it reads, or it would store nulls.
	 */
	public final static Map itemsById = new ItemsByIdMap();

    public final static Map childIdsById = new ChildIdsMap();

    public final static Map parentIdById = new ParentIdMap();

	private SettingItems(){
	}
	

}
