/*
 * Builds and handles the options menu shared by the app's screens, and assembles the plain-text
 * share intent for one material. PopulateOptionsMenu inflates the menu and decides whether the
 * share item stays, using the activity type, its intent extras and the share preferences. When it
 * stays, it gets an ACTION_SEND intent that setShareIntent and getSharableText fill from the
 * dictionary, protection-distance, table 3 and guide data. onOptionsItemSelected sends menu clicks
 * to search, donate, emergency numbers, settings, suggestion and about. getVersion adds a
 * marketing-target letter to the package version, and both the about dialog and the suggestion
 * mail use it.
 */
package com.tordanex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tordanex.erg.MaterialDetails_Phone;
import com.tordanex.erg.MaterialDetails_Tablet;
import com.tordanex.erg.R;
import com.tordanex.erg.SettingsActivity;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.data.ERG_Table3;
import com.tordanex.erg.data.ERG_Tiiapad;
import com.tordanex.erg.data.ERG_guides;
import com.tordanex.erg.mainTabletUI;
import com.tordanex.erg.whoToCall;
import com.tordanex.erg.whoToCallDialog;

import java.util.ArrayList;

public class OptionsUtils {
	
	/**
	 * Only the presence of this key in a detail screen's extras is checked; its value is never
	 * read here.
	 */
	private static final String INDEX = "Index"; //extras key for index

	/**
	 * Rebuilds the menu from scratch on every call, and a null menu does nothing. The share item
	 * is kept only when a material is passed and the activity qualifies; otherwise it is removed.
	 */
	public static void PopulateOptionsMenu(Menu menu, Activity activity, int menuID, ERG_Dictionary.ERG_material m) {
		if (menu != null) {
			// Clearing first keeps repeated calls from inflating duplicate items.
			menu.clear();
			MenuInflater inflater = activity.getMenuInflater();
			inflater.inflate(menuID, menu);
			Utils.setResourceLocale(activity);
			
		    boolean wantSharing = false;
		    // Detail screens share only when opened with an Index extra and at least one share
		    // field enabled in Prefs. For example, all five share flags off makes isSharing false,
		    // and the share item is dropped.
		    if (activity instanceof MaterialDetails_Phone || activity instanceof MaterialDetails_Tablet) {
		    	Bundle b = activity.getIntent().getExtras();
		    	if (b != null && b.containsKey(INDEX)) {
		    	    if (Prefs.getInstance(activity).isSharing()) wantSharing = true;
		    	}
		    }else if (activity instanceof mainTabletUI) {
		    	// The tablet main screen shares whenever Utils.wantSingleView is true, without
		    	// checking the share preferences.
		    	if (Utils.wantSingleView(activity)) wantSharing = true;
		    }
			// Set up the ShareActionProvider.
			if (wantSharing && m != null) {
				MenuItem shareItem = menu.findItem(R.id.action_share);
				//keep share in the overflow menu for the Windows version
				if (shareItem != null) {
					// The SDK check keeps the API 11 call off older devices, so on those the item
					// keeps its inflated placement.
					if (MarketingFlavor.getTarget() == MarketingTarget.Windows && Build.VERSION.SDK_INT >= 11) SDK11.setShowAsActionNever(shareItem);
		            // The provider of the menu just inflated, holding the current material's text.
		            ShareActionProvider shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
		            // The intent is built now, so it carries the material given to this call;
		            // showing another material needs another PopulateOptionsMenu call.
		            shareProvider.setShareIntent(setShareIntent(activity, m));
				}
			} else {
				menu.removeItem(R.id.action_share);
			}
			
			// Hides the emergency-numbers entry while that screen is already showing.
			if (activity instanceof whoToCall) {
				menu.removeItem(R.id.action_emergencynumbers);
			}
			// The donate entry goes whenever MarketingUtils.CheckPlusInstalled returns true.
			if (MarketingUtils.CheckPlusInstalled(activity, false)) {
				menu.removeItem(R.id.action_donate);
			}
		}
	}

    /**
     * Only search reports the click as consumed. Every other id, handled or not, falls through to
     * return false, so callers can still run their own handling.
     */
    public static boolean onOptionsItemSelected(MenuItem item, Activity activity, ERG_Dictionary.ERG_material m) {
		switch (item.getItemId()) {
		case R.id.action_search:
			activity.onSearchRequested(); //show search dialog
			return true;
		case R.id.action_donate:
			MarketingUtils.doDonateInstall(activity);
			break;
		case R.id.action_emergencynumbers:
			// Big tablets get the dialog-styled activity and all other devices the full-screen
			// one.
			if (Utils.isBigTablet())	activity.startActivity(new Intent(activity, whoToCallDialog.class));
			else activity.startActivity(new Intent(activity, whoToCall.class));
			break;
		case R.id.action_settings:
			activity.startActivity(new Intent(activity, SettingsActivity.class));
			break;
		case R.id.action_suggestion:
			sendSuggestion(activity);
			break;
		case R.id.action_about:
			doAbout(activity);
			break;
		}
		return false;
	}
    
    
//Share Items
    private static Intent setShareIntent(Activity activity, ERG_Dictionary.ERG_material m) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET makes the share target's activity go away when this
        // app's task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Subject
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(MarketingUtils.getAppName(activity))); 
        // The app name also goes under a custom SOURCE_APP extra for receivers that read it.
        intent.putExtra("SOURCE_APP", activity.getString(MarketingUtils.getAppName(activity)));
        // Text
        if (m != null) getSharableText(activity, m, intent);
        return intent;
    }
     /**
      * Builds EXTRA_TEXT from the sections enabled in Prefs, with each section separated from
      * earlier text by one newline. It also puts each section, unfiltered, into its own extra. For
      * example, with name and UNNA on and the rest off, the text is the name, a newline, then
      * "UNNA: " and the number.
      */
     private static void getSharableText(Activity activity, ERG_Dictionary.ERG_material m, Intent intent) {
    	Prefs p = Prefs.getInstance(activity);

    	StringBuilder text = new StringBuilder();
    	if (p.shareMaterialName()) text.append(m.name); 
    	// An empty UN number skips this line even when the UNNA preference is on.
    	if(p.shareUNNA() && m.un_number.length() > 0) {
    		if (text.length() > 0) text.append('\n');
    		text.append("UNNA: " + m.un_number);
    	}
    	// The "P" suffix marks polymerization, so guide 128 becomes "128P" both in the text and in
    	// the guide extra.
    	String poly = (m.polymerization_ind == true) ? "P" : "";
    	if (p.shareGuide()) {
    		if (text.length() > 0) text.append('\n');
    		text.append("Guide " + m.guide_number + poly + ": " + ERG_guides.getInstance(activity).getGuideName(m.guide_number));
    	}


		// Protection text is built even when sharing it is off, because the protection extra
		// always gets it.
		StringBuilder protection = new StringBuilder();
		 ArrayList <ERG_Tiiapad.ERG_distances> distanceList = ERG_Tiiapad.getInstance(activity).getDistances(m.dangerous_good_id);
		 if (distanceList != null) {
			 for (ERG_Tiiapad.ERG_distances d : distanceList) {
				 protection.append('\n');
				 ERG_Tiiapad.ERG_distances_display display = ERG_Tiiapad.getInstance(activity).getDistanceDisplay(activity, d);
				 if (display.circumstance != null) {
					 protection.append(display.circumstance);
					 protection.append('\n');
				 }
		    	 // Each distance row gives a small-spill block and a large-spill block, with their
		    	 // detail lines indented by one space.
		    	 protection.append(display.smallSpill + "\n " 
		    			 	+ display.smallIsolate + "\n " 
		    			 	+ display.smallDay + "\n "
		    			 	+ display.smallNight + "\n\n");
		    	 protection.append(display.largeSpill + "\n " 
		    			 	+ display.largeIsolate + "\n "
		    			 	+ display.largeDay + "\n " 
		    			 	+ display.largeNight + "\n");
			}
		}
		 // Table 3 rows are looked up by m.unna, not un_number, and go into the same buffer after
		 // the distance rows. Wind-speed lines are indented by one space and their day and night
		 // lines by two.
		 ArrayList <ERG_Table3.ERG_Table3_Info> table3List = ERG_Table3.getInstance(activity).getDistances(m.unna);
		if (table3List != null) {
			for (ERG_Table3.ERG_Table3_Info row : table3List) {
				protection.append('\n');
				ERG_Table3.ERG_Table3_display display = ERG_Table3.getInstance(activity).getDistanceDisplay(activity, row);
				protection.append(display.container);
				protection.append("\n ");
				protection.append(display.table3_isolate);
				protection.append("\n ");
				protection.append(display.lowWind_windSpeed);
				protection.append("\n  ");
				protection.append(display.lowWind_day);
				protection.append("\n  ");
				protection.append(display.lowWind_night);
				protection.append("\n ");
				protection.append(display.moderateWind_windSpeed);
				protection.append("\n  ");
				protection.append(display.moderateWind_day);
				protection.append("\n  ");
				protection.append(display.moderateWind_night);
				protection.append("\n ");
				protection.append(display.highWind_windSpeed);
				protection.append("\n  ");
				protection.append(display.highWind_day);
				protection.append("\n  ");
				protection.append(display.highWind_night);
				protection.append("\n");
			}
		}

    	// An empty protection buffer adds nothing, even when the preference is on.
    	if (p.shareProtection() && protection.length() > 0) {
    		if (text.length() > 0) text.append('\n');
    		text.append(protection);
    	}
    	
    	StringBuilder toxicGases = new StringBuilder();
    	// Each entry names a produced gas whose id is looked up in the dictionary, and ids that
    	// aren't found are skipped. A gas's UN number follows the UNNA preference, not the
    	// toxic-gas one.
    	if (m.wrmList != null && m.wrmList.size() > 0) {
    		ERG_Dictionary.ERG_material gas;
    		for (ERG_Dictionary.wrm w : m.wrmList) {
    			gas = ERG_Dictionary.getInstance(activity).getDangerousGood(w.tih_gas_produced);
    			if (gas != null) {
    				if (p.shareUNNA()) toxicGases.append(gas.un_number + ": ");
    				toxicGases.append(gas.name + "\n");
    			}
    		}
    	}
    	if (p.shareToxicGases() && toxicGases.length() > 0) {
    		if (text.length() > 0) text.append('\n');
    		// A localized title line goes ahead of the gas list.
    		text.append(activity.getString(R.string.share_wrm_title) + "\n");
    		text.append(toxicGases);
    	}
    	
        intent.putExtra(Intent.EXTRA_TEXT, text.toString()); 

    	//individual fields for receivers that use them directly
        intent.putExtra("com.tordanex.erg.material", m.name);
        intent.putExtra("com.tordanex.erg.unna", m.un_number);
        intent.putExtra("com.tordanex.erg.guide", m.guide_number + poly);
        intent.putExtra("com.tordanex.erg.guide_name", ERG_guides.getInstance(activity).getGuideName(m.guide_number));
        intent.putExtra("com.tordanex.erg.protection", protection.toString());
        intent.putExtra("com.tordanex.erg.toxicGases", toxicGases.toString());

    }
    
	/**
	 * Returns the version name plus a target suffix: Google adds nothing, Amazon "A", Windows "W"
	 * and any other target "u". For example, "3.1" on Amazon gives "3.1A". If the package lookup
	 * throws, the result is the suffix alone.
	 */
	public static String getVersion(Activity activity) {
		String version = "";
    	try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			if (pi != null) version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
        switch (MarketingFlavor.getTarget()) {
        case Google:
        	break;
        case Amazon:
        	version += "A";
        	break;
        case Windows:
        	version += "W";
        	break;
        default:
        	version += "u";
        	break;
        }
    	return version;
	}


    
    private static void doAbout(final Activity activity) {
    	String version = getVersion(activity);
    	String licensedTo = "";
    	// Only one marketing target adds a licensing line; all others pass an empty string into
    	// the splash format.
    	if (MarketingFlavor.getTarget() == MarketingTarget.AtlasAir)  licensedTo = "\nLicensed to Sample Carrier Co.\n";

		// The splash_screen format takes the version first and then the licensing text.
		String message = activity.getString(R.string.splash_screen, version, licensedTo);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity); 
		builder.setTitle(activity.getString(MarketingUtils.getAppName(activity)));
		builder.setIcon(R.drawable.ic_erg);
		builder.setMessage(message);
		// The OK listener is empty, so the button only dismisses the dialog.
		builder.setNeutralButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton(R.string.btn_terms, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Eula.showEula(activity, true);
			}
		});
		// The negative button reuses sendSuggestion, so it opens the same chooser as the menu
		// entry.
		builder.setNegativeButton(R.string.menu_title_suggestion, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sendSuggestion(activity);
			}
		});
		builder.create().show();
    }
    
    /**
     * Opens an app chooser for a mailto intent whose subject ends with the getVersion string.
     */
    public static void sendSuggestion(Activity activity) {
		Uri uri = Uri.parse("mailto:suggestions@mail.example");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion for Cargo Decoder " + getVersion(activity));   
		
		// A chooser makes the user pick a mail app each time instead of falling back to a default.
		Intent i = Intent.createChooser(intent, activity.getString(R.string.how_to_send_suggestion));
		activity.startActivity(i);
	}
	
}
