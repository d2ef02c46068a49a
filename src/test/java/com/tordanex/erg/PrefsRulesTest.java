/*
 * Checks which layouts Prefs picks for material list rows and protection rows, from the text size
 * preference and the kind of device. rows() reads both resources, stores large, reads them again
 * and then stores medium, so every call leaves the text size at medium.
 */
package com.tordanex.erg;

import android.app.Activity;

import com.tordanex.utils.Prefs;
import com.tordanex.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

public class PrefsRulesTest extends AppTestCase {
	/** List row and protection row resources for medium, then large text. */
	private int[] rows() {
		Activity a = Robolectric.setupActivity(SettingsActivity.class);
		Prefs p = Prefs.getInstance(a);
		// Slots 2 and 3 are placeholders until the size change. The first two are read with the
		// size stored before the call.
		int[] r = { p.getMaterialListResource(), p.getProtectionInfoResource(a), 0, 0 };
		setPref(R.string.pref_textsize_key, "large");
		r[2] = p.getMaterialListResource();
		r[3] = p.getProtectionInfoResource(a);
		setPref(R.string.pref_textsize_key, "medium");
		return r;
	}

	@Test
	public void phoneAndTvRows() {
		assertArrayEquals(new int[] { R.layout.list_item_medium, R.layout.tipad_row_medium, R.layout.list_item, R.layout.tipad_row }, rows());
		// The TV system feature is declared on the package manager before rows() is called again.
		// Utils.setIsTV(false) in finally resets the TV flag even when the assertion fails.
		shadowOf(app.getPackageManager()).setSystemFeature("com.google.android.tv", true);
		try {
			assertArrayEquals(new int[] { R.layout.list_item_small, R.layout.tipad_row_small, R.layout.list_item_medium, R.layout.tipad_row_small }, rows());
		} finally {
			Utils.setIsTV(false);
		}
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void smallTabletRows() {
		// At sw600dp the list rows match the phone's, but the protection rows come from the
		// tablet-specific layouts.
		assertArrayEquals(new int[] { R.layout.list_item_medium, R.layout.tipad_row_small_tablet, R.layout.list_item, R.layout.tipad_row_medium }, rows());
	}
}
