/*
 * Wraps the app's default SharedPreferences in a process-wide singleton. Keys and choice values
 * are read from string resources once, at the first getInstance, and stored values are turned into
 * booleans, an enum, layout ids and theme styles. The constructor also updates the language and
 * caches material-class colors in static fields that the static getTextColor reads, so those
 * colors stay 0 until an instance exists. getTheme sets the static color_default as a side effect.
 * loadLists and reLoadLists initialize or reinitialize the four data singletons, and
 * restartIfChanged reports which changed keys need a restart.
 */
package com.tordanex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.data.ERG_Table3;
import com.tordanex.erg.data.ERG_Tiiapad;
import com.tordanex.erg.data.ERG_guides;

public class Prefs {
	//Single instance of this class.
	private static Prefs sInstance = null;
	/**
	 * This key and the next are literals rather than resources, so they stay the same in every
	 * locale.
	 */
	private static final String PlusInstallTime = "Plus_Install_Time"; //when the plus pack was installed
	private static final String LAST_DONATE_TIME = "MaterialDonate"; //when last dialog was displayed
	/**
	 * Every getter and update method reads or edits this one store, and the update methods save
	 * through Editor.apply, which writes in the background.
	 */
	private SharedPreferences mPreferences;
	/**
	 * These colors are static and set only by the constructor, so they are 0 until getInstance has
	 * run once.
	 */
	public static int color_Green;
	public static int color_Blue;
	public static int color_Yellow;
	public static int color_Orange;
	public static int color_Red;
	public static int color_Purple;
	private static int color_Black;
	/**
	 * Written only by getTheme, so it holds 0 until getTheme has been called.
	 */
	public static int color_default;
	public static int currentTab = 0;
	public final String pref_search_flavor_key;
	public final String pref_sort_order_key;
	public final String pref_textsize_key;
	private final String pref_textsize_large;
	private final String pref_textsize_medium;
	public final String pref_language_key;
	public final String pref_theme_key;
	public final String pref_poly_notify_key;
	public final String pref_english_only_key;
	private final String pref_poly_notify_dialog;
	public final String pref_erg_year_key;
	private final String pref_erg_2012;
	private final String pref_erg_2016;
	public final String pref_share_config_key;
	public final String pref_display_config_key;
	public final String pref_smalltablet_key;
	private final String pref_smalltablet_tablet;
	private final String pref_smalltablet_phone;
	public final String pref_share_name_key;
	public final String pref_share_unna_key;
	public final String pref_share_guide_key;
	public final String pref_share_protection_key;
	public final String pref_share_toxicgases_key;
	private final String pref_theme_day;
	private final String pref_theme_night;
	public final String pref_sort_order_code;
	public final String pref_sort_order_name;
	public final String pref_startWithDrawerOpen;
	public final String pref_plus_upgrade_key;
	
	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized Prefs getInstance(Context context) {
		if (sInstance == null) sInstance = new Prefs(context);
		return sInstance;
	}
    private Prefs(Context context) {
    	//Load the string constants used in the preferences
		pref_search_flavor_key = context.getString(R.string.pref_search_flavor_key);
		pref_sort_order_key = context.getString(R.string.pref_sort_order_key);
		pref_textsize_key = context.getString(R.string.pref_textsize_key);
		pref_textsize_large = context.getString(R.string.pref_textsize_large);
		pref_textsize_medium = context.getString(R.string.pref_textsize_medium);
		pref_language_key = context.getString(R.string.pref_language_key);
		pref_theme_key = context.getString(R.string.pref_theme_key);
    	pref_poly_notify_key = context.getString(R.string.pref_poly_notify_key);
    	pref_english_only_key = context.getString(R.string.pref_english_only_key);
    	pref_poly_notify_dialog = context.getString(R.string.pref_poly_notify_dialog);
    	pref_erg_year_key = context.getString(R.string.pref_erg_year_key);
    	pref_erg_2012 = context.getString(R.string.pref_erg_2012);
    	pref_erg_2016 = context.getString(R.string.pref_erg_2016);
    	pref_share_config_key = context.getString(R.string.pref_share_config_key);
    	pref_display_config_key = context.getString(R.string.pref_display_config_key);
    	pref_smalltablet_key = context.getString(R.string.pref_smalltablet_key);
    	pref_smalltablet_tablet = context.getString(R.string.pref_smalltablet_tablet);
    	pref_smalltablet_phone = context.getString(R.string.pref_smalltablet_phone);
    	pref_share_name_key = context.getString(R.string.pref_share_name_key);
    	pref_share_unna_key = context.getString(R.string.pref_share_unna_key);
    	pref_share_guide_key = context.getString(R.string.pref_share_guide_key);
    	pref_share_protection_key = context.getString(R.string.pref_share_protection_key);
    	pref_share_toxicgases_key = context.getString(R.string.pref_share_toxicgases_key);
    	pref_theme_day = context.getString(R.string.pref_theme_day);
    	pref_theme_night = context.getString(R.string.pref_theme_night);
    	pref_sort_order_code = context.getString(R.string.pref_sort_order_code);
    	pref_sort_order_name = context.getString(R.string.pref_sort_order_name);
    	pref_startWithDrawerOpen = "StartWithDrawerOpen";
    	pref_plus_upgrade_key = context.getString(R.string.pref_plus_upgrade_key);
    	
    	//get the user's language and update it in the configuration
    	Utils.updateLanguage(context);

    	mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	//load the colors indicating the material class.
		color_Green = context.getResources().getColor(R.color.text_green);
		color_Blue = context.getResources().getColor(R.color.text_blue);
		color_Yellow = context.getResources().getColor(R.color.text_yellow);
		color_Orange = context.getResources().getColor(R.color.text_orange);
		color_Red = context.getResources().getColor(R.color.text_red);
		color_Purple = context.getResources().getColor(R.color.text_purple);
		color_Black = context.getResources().getColor(R.color.text_black);
    }
    /**
     * Initializes the dictionary, protection cache, guides and table 3, in that order.
     */
    public void loadLists(Context context) {
    	ERG_Dictionary.getInstance(context).initialize();  //create the dictionary
    	ERG_Tiiapad.getInstance(context).initialize();//create the protection cache
    	ERG_guides.getInstance(context).initialize();//create the guide information
    	ERG_Table3.getInstance(context).initialize(); //create table 3
    }
    public void reLoadLists(Context context) {
    	ERG_Dictionary.getInstance(context).reinitialize();  //update the dictionary
    	ERG_Tiiapad.getInstance(context).reinitialize();//update the protection cache
    	ERG_guides.getInstance(context).reinitialize();//update the guide information
    	ERG_Table3.getInstance(context).reinitialize(); //update table 3
    }
    //some preferences require the app to reload the data
    public boolean restartIfChanged(String key) {
    	boolean restart = false;
    	if (key != null) {
    		if (key.equals(pref_smalltablet_key)) {
    			restart = true;
    		}else if (key.equals(pref_language_key)) { //language loading
    			restart = true;
    		}else if (key.equals(pref_theme_key)) { //theme
    			restart = true;
    		}else if (key.equals(pref_textsize_key)) { //text
    			if (Utils.isSmallTablet()) restart = true; //only restart if a small tablet
    		}else if (key.equals(pref_erg_year_key)) { //ERG book year
    			restart = true;
    		}
    	}
    	return restart;
    }
	
	
    /**
     * Loading preferences here means loading the data lists; no preference values are cached.
     */
    public void loadPreferences(Context context) {
    	loadLists(context); //load the dictionary, etc
    }

    public String getERGYear() {
    	// An unset year falls back to the pref_erg_2016 resource string.
    	return mPreferences.getString(pref_erg_year_key, pref_erg_2016);
    }
    /**
     * This check and the next two compare against literal year strings, not the pref_erg
     * resources, so each matches only when the stored value is spelled exactly that way.
     */
    public boolean is2008() {
    	return ("2008".equals(getERGYear()));
    }
    public boolean is2012() {
    	return ("2012".equals(getERGYear()));
    }
    public boolean is2016() {
    	return ("2016".equals(getERGYear()));
    }
    public boolean showPolyDialog() {
    	// Without a stored value the dialog choice is the default, so this returns true until the
    	// user picks another option.
    	String poly_dialog = mPreferences.getString(pref_poly_notify_key, pref_poly_notify_dialog);
    	return (poly_dialog.equals(pref_poly_notify_dialog));
    }
    public boolean showEnglishOnly() {
    	return (mPreferences.getBoolean(pref_english_only_key, true));
    }
    public void updateEnglishOnly(boolean state) {
    	SharedPreferences.Editor ed = mPreferences.edit();
    	ed.putBoolean(pref_english_only_key, state);
    	ed.apply();
    }
    public boolean isPlus_upgrade_installed() {
    	return mPreferences.getBoolean(pref_plus_upgrade_key, false);
    }
    /**
     * Setting false while a positive install time is stored resets both the install time and the
     * last donate time to 0. For example, stored 1000 then false leaves both at 0. A stored 0, or
     * nothing stored (which reads as -1), is left as it is.
     */
    public void update_Plus_upgrade_installed(boolean value) {
    	SharedPreferences.Editor ed = mPreferences.edit();
		ed.putBoolean(pref_plus_upgrade_key, value);
		if (!value) {
	    	long installTime = mPreferences.getLong(PlusInstallTime, -1L);
	    	if (installTime > 0) { //if it was previously installed and has been uninstalled
	    		ed.putLong(PlusInstallTime, 0);
	    		ed.putLong(LAST_DONATE_TIME, 0);
	    	}
    	}
    	ed.apply();
    }
    public long getPlusInstalledTime() {
    	return mPreferences.getLong(PlusInstallTime, 0);
    }
    public void updatePlusInstalledTime(long now) {
    	SharedPreferences.Editor ed = mPreferences.edit();
    	ed.putLong(PlusInstallTime, now);
    	ed.apply();
    }
    public long getLastDonateDialogTime() {
    	return mPreferences.getLong(LAST_DONATE_TIME, 0);
    }
    public void updateLastDonateDialogTime(long now) {
    	SharedPreferences.Editor ed = mPreferences.edit();
    	ed.putLong(LAST_DONATE_TIME, now);
    	ed.apply();
    }
    
    public boolean smallTabletAsTablet() {
    	// Defaults to the phone choice; true only when the stored value equals the tablet choice.
    	String wantTabletView = mPreferences.getString(pref_smalltablet_key, pref_smalltablet_phone);
    	return wantTabletView.equals(pref_smalltablet_tablet);
    }
    public boolean isLargeText() {
    	String textSize = mPreferences.getString(pref_textsize_key, pref_textsize_medium);
    	return textSize.equals(pref_textsize_large);
    }
    public boolean shareMaterialName() {
    	return (mPreferences.getBoolean(pref_share_name_key, true));
    }
    public boolean shareUNNA() {
    	return (mPreferences.getBoolean(pref_share_unna_key, true));
    }
    public boolean shareGuide() {
    	return (mPreferences.getBoolean(pref_share_guide_key, true));
    }
    public boolean shareProtection() {
    	return (mPreferences.getBoolean(pref_share_protection_key, true));
    }
    public boolean shareToxicGases() {
    	return (mPreferences.getBoolean(pref_share_toxicgases_key, true));
    }
    public boolean isSharing() {
    	// All five flags default to true, so a fresh install shares every section.
    	return (shareMaterialName() || shareUNNA() || shareGuide() || shareProtection() || shareToxicGases());
    }
    public boolean startWithDrawerOpen() {
    	return (mPreferences.getBoolean(pref_startWithDrawerOpen, true));
    }
    public void updateStartWithDrawerOpen(boolean value) {
    	SharedPreferences.Editor ed = mPreferences.edit();
    	ed.putBoolean(pref_startWithDrawerOpen, value);
    	ed.apply();
    }

//for resources that vary depending upon the text size (Large or Medium)
	public int getMaterialListResource() {
		// On TV each choice drops one size: large gives medium and medium gives small. Elsewhere,
		// large gives list_item and medium keeps list_item_medium.
		boolean wantLargeText = isLargeText();
		int item = R.layout.list_item_medium; //default
		if (Utils.isTV()) {
			item = (wantLargeText) ? R.layout.list_item_medium : R.layout.list_item_small;
		}else {
			if (wantLargeText) item = R.layout.list_item;
		}
		return item;
	}
	public int getMaterialListHeaderResource() {
		// Follows the same size mapping as getMaterialListResource, using header layouts.
		boolean wantLargeText = isLargeText();
		int item = R.layout.header_item_medium; //default
		if (Utils.isTV()) {
			item = (wantLargeText) ? R.layout.header_item_medium : R.layout.header_item_small;
		}else {
			if (wantLargeText) item = R.layout.header_item;
		}
		return item;
	}
	public int getProtectionInfoResource(Activity activity) {
        int item = R.layout.tipad_row_medium; //default
		boolean wantLargeText = isLargeText();
		// TV always uses the small row. Elsewhere, large text uses tipad_row except on small
		// tablets, which keep medium. Medium text uses the small-tablet row on small tablets.
		if (Utils.isTV()) {
			item = R.layout.tipad_row_small;
		}else {
			if (wantLargeText) {
				if (!Utils.isSmallTablet()) item = R.layout.tipad_row;
			}else {
				if (Utils.isSmallTablet()) item =R.layout.tipad_row_small_tablet;
			}
		}
		return item;
	}
	
	public SortOrder getSortOrder() {
		String sortOrderSetting = mPreferences.getString(pref_sort_order_key, pref_sort_order_code);
		// Any stored value other than the name choice, including an unknown one, gives UN_number.
		return (sortOrderSetting.equals(pref_sort_order_name)) ? SortOrder.Name : SortOrder.UN_number;
	}

	public int getMaterialListColor() {
		// Yellow for UN-number sorting, blue for name sorting.
		return (getSortOrder() == SortOrder.UN_number) ? R.color.material_list_yellow : R.color.material_list_blue;
	}

    public enum SortOrder {
    	Name, 
    	UN_number
    }
	      
    /**
     * Null and unknown names fall back to black, and "White" also maps to black. The result
     * depends on the static colors that the constructor fills in.
     */
    public static int getTextColor(String color) {
    	int color_return = color_Black;
    	if (color == null) {
    		//keep the default color
    	} else if (color.equals("Green")) {
    		color_return = color_Green;
    	} else if (color.equals("Blue")) {
    		color_return = color_Blue;
    	} else if (color.equals("Yellow")) {
    		color_return = color_Yellow;
    	} else if (color.equals("Orange")) {
    		color_return = color_Orange;
    	} else if (color.equals("Red")) {
    		color_return = color_Red;
    	} else if (color.equals("Purple")) {
    		color_return = color_Purple;
    	} else if (color.equals("White")) {
    		color_return = color_Black;
    	} else if (color.equals("Black")) {
    		color_return = color_Black;
    	}

    	return color_return;
    	
    }
    
    public int getTheme() {
    	int theme;
    	// An unset theme counts as the day choice and gives LightTheme with black default text.
    	// Any other stored value gives DarkTheme with white. Call this before reading
    	// color_default.
    	if (pref_theme_day.equals(mPreferences.getString(pref_theme_key, pref_theme_day))) {
    		theme = R.style.LightTheme;
    		color_default = Color.BLACK;
    	} else {
    		theme = R.style.DarkTheme;
    		color_default = Color.WHITE;
    	}
    	return theme;
    }


}
