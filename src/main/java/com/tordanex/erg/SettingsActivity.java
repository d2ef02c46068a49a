/*
 * Hosts the preference screen loaded from R.xml.preferences and keeps each list preference's
 * summary showing its currently selected entry. The activity registers itself as a
 * shared-preference listener in onCreate and unregisters in onDestroy. A key that Prefs marks for
 * restart reloads the Prefs lists and brings the main activity forward. Any other change re-runs
 * refreshSettings and tells the root adapter to redraw. onResume also calls refreshSettings, so
 * summaries are current when the screen first appears or returns.
 */
package com.tordanex.erg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.BaseAdapter;

import com.tordanex.utils.Prefs;
import com.tordanex.utils.Utils;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{
	public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key ) 
	{
		// Prefs decides which keys need a restart; CLEAR_TOP removes the activities above the main
		// activity when it is already in the task, this one included.
		if ( Prefs.getInstance( this ).restartIfChanged( key ) )
		{
			Prefs.getInstance( this ).reLoadLists( this );
			Intent i = new Intent(this, Utils.getMainClass( this ));
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		else
		{
			// Summaries are set on the preference objects, but the list already on screen is only
			// redrawn after notifyDataSetChanged on the root adapter.
			refreshSettings();
		
			((BaseAdapter)getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();			
		}
	}
	
	/**
	 * Copies each ListPreference's displayed entry into its summary. Keys come partly from Prefs
	 * fields and partly from string resources. Every lookup except the two PreferenceScreen ones
	 * is used without a null check, so those keys are expected to exist in the loaded XML.
	 */
	private void refreshSettings()
	{
		Resources			res 	= getResources();
		Prefs				prefs 	= Prefs.getInstance( this );
	
		ListPreference erg_list = (ListPreference)findPreference( prefs.pref_erg_year_key );
		erg_list.setSummary( erg_list.getEntry() );
	
		ListPreference search_list = (ListPreference)findPreference( prefs.pref_search_flavor_key );
		search_list.setSummary( search_list.getEntry() );
	
		ListPreference order_list = (ListPreference)findPreference( prefs.pref_sort_order_key );
		order_list.setSummary( order_list.getEntry() );

		ListPreference dist_list = (ListPreference)findPreference( res.getString( R.string.pref_dist_key) );
		dist_list.setSummary( dist_list.getEntry() );		

		ListPreference text_list = (ListPreference)findPreference( prefs.pref_textsize_key );
		text_list.setSummary( text_list.getEntry() );		

		ListPreference smalltablet_list = (ListPreference)findPreference( prefs.pref_smalltablet_key );
		smalltablet_list.setSummary( smalltablet_list.getEntry() );		
        // The small-tablet choice stays listed but can only be edited where Utils.isSmallTablet
        // returns true.
        smalltablet_list.setEnabled( Utils.isSmallTablet() );
	
		PreferenceScreen displayConfigCategory = (PreferenceScreen)findPreference( prefs.pref_display_config_key );
		if ( displayConfigCategory != null )
		{
			// The selected entry must match the localized large-text string exactly; any other
			// value, or none, gets the small-text summary.
			if ( res.getString( R.string.pref_textsize_large_localized ).equals( text_list.getEntry() ) )
				displayConfigCategory.setSummary( res.getString( R.string.pref_display_large_text ) );
			else
				displayConfigCategory.setSummary( res.getString( R.string.pref_display_small_text ) );
		}
	
		// Builds a comma-separated summary in a fixed order: name, code, guide, protection, gases.
		// For example, with only name and guide enabled it reads the name label, ", ", then the
		// guide label; with nothing enabled it stays empty.
		PreferenceScreen shareConfigCategory = (PreferenceScreen)findPreference( prefs.pref_share_config_key );
		if ( shareConfigCategory != null )
		{
			shareConfigCategory.setSummary( "" );
			StringBuffer summary = new StringBuffer();

			if ( prefs.shareMaterialName() )
				summary.append( res.getString( R.string.share_summary_name ) );
				
			if ( prefs.shareUNNA()  )
			{
				// A separator goes in only when something precedes it, so no leading comma appears
				// when the name is not shared.
				if ( summary.length() > 0 )
					summary.append( ", " );
	
				summary.append( res.getString( R.string.share_summary_code ) );
			}

			if ( prefs.shareGuide()  )
			{
				if ( summary.length() > 0 )
					summary.append( ", " );
	
				summary.append( res.getString( R.string.share_summary_guide ) );
			}

			if ( prefs.shareProtection()  )
			{
				if ( summary.length() > 0 )
					summary.append( ", " );
	
				summary.append( res.getString( R.string.share_summary_protect ) );
			}

			if ( prefs.shareToxicGases()  )
			{
				if ( summary.length() > 0 )
					summary.append( ", " );
	
				summary.append( res.getString( R.string.share_summary_gases ) );
			}
				
			shareConfigCategory.setSummary( summary.toString() );
		}

		ListPreference language_list = (ListPreference)findPreference( prefs.pref_language_key );
		language_list.setSummary( language_list.getEntry() );
		
		ListPreference tihcolor_list = (ListPreference)findPreference( res.getString( R.string.pref_tihcolor_key ) );
		tihcolor_list.setSummary( tihcolor_list.getEntry() );
		
		ListPreference wrmcolor_list = (ListPreference)findPreference( res.getString( R.string.pref_wrmcolor_key ) );
		wrmcolor_list.setSummary( wrmcolor_list.getEntry() );
		
		ListPreference tihwrmcolor_list = (ListPreference)findPreference( res.getString( R.string.pref_tihwrmcolor_key ) );
		tihwrmcolor_list.setSummary( tihwrmcolor_list.getEntry() );
		
		ListPreference chemwarcolor_list = (ListPreference)findPreference( res.getString( R.string.pref_chemwarcolor_key ) );
		chemwarcolor_list.setSummary( chemwarcolor_list.getEntry() );
		
		ListPreference poly_list = (ListPreference)findPreference( res.getString( R.string.pref_poly_key ) );
		poly_list.setSummary( poly_list.getEntry() );		

		ListPreference poly_notify_list = (ListPreference)findPreference( prefs.pref_poly_notify_key );
		poly_notify_list.setSummary( poly_notify_list.getEntry() );		

		ListPreference theme_list = (ListPreference)findPreference( res.getString( R.string.pref_theme_key ) );
		theme_list.setSummary( theme_list.getEntry() );		
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		Utils.onActivityCreateSetTheme( this );
		super.onCreate( savedInstanceState );
		
		Utils.onCreate( this );
		setTitle( getString( R.string.app_name ) );

		addPreferencesFromResource( R.xml.preferences );
		// The listener is registered after the preferences are loaded; the matching unregister in
		// onDestroy ties it to this activity's lifetime.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener( this );
	}

	protected void onResume()
	{
		super.onResume();

		refreshSettings();
	}

	protected void onDestroy()
	{
		// Unregistering before the superclass tears down keeps change callbacks from reaching a
		// destroyed activity.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener( this );

		super.onDestroy();
	}
}
