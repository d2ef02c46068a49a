/*
 * Checks SettingsActivity. The main menu opens it, and preference summaries show the stored
 * choices. On a small tablet some changes relaunch mainTabletUI with FLAG_ACTIVITY_CLEAR_TOP,
 * while others start nothing. A stored text size that matches no entry shows the normal text
 * summary. The settings field holds the activity under test and must be set before summary or
 * choose is called.
 */
package com.tordanex.erg;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.tordanex.erg.data.ERG_guides;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {
	private SettingsActivity settings;

	private String summary(int key) {
		return settings.findPreference(app.getString(key)).getSummary().toString();
	}

	/** Chooses an entry as the user does; returns the activity the change started, or null. */
	private Intent choose(int key, String value) {
		((ListPreference) settings.findPreference(app.getString(key))).setValue(value);
		// A null result means the change started no activity.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void menuOpensSettingsWithSummaries() {
		setPref(R.string.pref_tihcolor_key, "Orange");
		// The share-guide option is turned off, so the share summary lists only the other four
		// parts.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_share_guide_key), false).commit();
		mainTabletUI main = Robolectric.setupActivity(mainTabletUI.class);
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
		settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		// Keys not set by this test show their default entries.
		assertEquals("2016 edition", summary(R.string.pref_erg_year_key));
		assertEquals("Orange", summary(R.string.pref_tihcolor_key));
		assertEquals("Blue", summary(R.string.pref_wrmcolor_key));
		assertEquals("Normal text", summary(R.string.pref_display_config_key));
		assertEquals("Material name, UN number, Protective distances, Toxic gases", summary(R.string.pref_share_config_key));
		// On a phone neither sort order nor text size restarts; the summaries follow.
		assertNull(choose(R.string.pref_sort_order_key, "name"));
		assertEquals("Name", summary(R.string.pref_sort_order_key));
		assertNull(choose(R.string.pref_textsize_key, "large"));
		assertEquals("Large text", summary(R.string.pref_display_config_key));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void restartingChangesReloadAndRelaunch() {
		settings = Robolectric.setupActivity(SettingsActivity.class);
		// The guide name is read before any change, to compare with the name after the edition
		// switch.
		assertEquals("Mixed load or unknown cargo", ERG_guides.getInstance(app).getGuideName("111"));
		int[] keys = { R.string.pref_erg_year_key, R.string.pref_language_key, R.string.pref_theme_key,
				R.string.pref_textsize_key, R.string.pref_smalltablet_key };
		// Values line up with keys by index, and every one of these changes must start
		// mainTabletUI again.
		String[] values = { "2008", "en", "night", "large", "tablet" };
		for (int i = 0; i < keys.length; i++) {
			Intent restart = choose(keys[i], values[i]);
			// The value is the assertion message, so a failure names the change that did not
			// relaunch.
			assertEquals(values[i], mainTabletUI.class.getName(), restart.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// After the loop the guides reflect the edition stored by the first change, so guide 111
		// has a different name.
		assertEquals("Unidentified cargo", ERG_guides.getInstance(app).getGuideName("111"));
		// Sort order still starts nothing, even on a small tablet.
		assertNull(choose(R.string.pref_sort_order_key, "name"));
	}

	@Test
	public void storedTextSizeMatchingNoEntryShowsNormalText() {
		// huge matches no entry of the text size list, so the summary falls back to Normal text.
		setPref(R.string.pref_textsize_key, "huge");
		settings = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals("Normal text", summary(R.string.pref_display_config_key));
	}
}
