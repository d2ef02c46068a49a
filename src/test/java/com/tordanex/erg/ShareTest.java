/*
 * Checks the share item of the phone material details screen. Five boolean preferences choose
 * which parts go into the shared text, and turning all five off removes the item. The intent also
 * carries a subject and a custom guide extra. shared() opens details for a material, finds the
 * share item and reads back the intent its ShareActionProvider was given, through reflection on
 * the provider's history file name and the support library's ActivityChooserModel.
 */
package com.tordanex.erg;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.MenuItem;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestCase {
	/**
	 * Order matters: share() sets KEYS[i] from its i-th argument. Calls therefore pass name, UN
	 * number, guide, protection and toxic gases in that order.
	 */
	private static final int[] KEYS = { R.string.pref_share_name_key, R.string.pref_share_unna_key,
			R.string.pref_share_guide_key, R.string.pref_share_protection_key, R.string.pref_share_toxicgases_key };

	/**
	 * At least KEYS.length arguments are needed, or on[i] goes out of range.
	 */
	private void share(boolean... on) {
		for (int i = 0; i < KEYS.length; i++)
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(KEYS[i]), on[i]).commit();
	}

	/** The intent the details screen's share item hands on, or null when there is no share item. */
	private Intent shared(int index, String guide) throws Exception {
		MaterialDetails_Phone a = MaterialDetailsTest.open(MaterialDetails_Phone.class, index, guide);
		MenuItem item = shadowOf(a).getOptionsMenu().findItem(R.id.action_share);
		// With no item there is no provider to read, so null is returned.
		if (item == null) return null;
		// The provider has no getter; it keeps the intent in the chooser model of its history file.
		Field file = ShareActionProvider.class.getDeclaredField("mShareHistoryFileName");
		Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
		Method get = model.getMethod("get", Context.class, String.class), intent = model.getMethod("getIntent");
		file.setAccessible(true);
		get.setAccessible(true);
		intent.setAccessible(true);
		// The file name is read from the provider, so a history file other than the default still
		// resolves.
		return (Intent) intent.invoke(get.invoke(null, a, file.get(MenuItemCompat.getActionProvider(item))));
	}

	@Test
	public void everyShareSettingOffRemovesTheItem() throws Exception {
		share(false, false, false, false, false);
		assertNull(shared(1, "125"));
	}

	@Test
	public void nameAndUnnaOnly() throws Exception {
		share(true, true, false, false, false);
		Intent i = shared(1, "125");
		// With only the first two settings on, the text is the name line and the UNNA line, with
		// no trailing newline.
		assertEquals("Ammonia, anhydrous\nUNNA: 1005", i.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Hazmat Guide", i.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("125", i.getStringExtra("com.tordanex.erg.guide"));
	}

	@Test
	public void guideLineMarksPolymerizationAndToxicGasesCarryUnNumbers() throws Exception {
		// This test does not call share(), so the five settings hold whatever values they start
		// with.
		Intent styrene = shared(11, "128");
		// The P suffix marks the polymerizing material in both the text and the guide extra.
		assertTrue(styrene.getStringExtra(Intent.EXTRA_TEXT).contains("\nGuide 128P: Flammable liquids"));
		assertEquals("128P", styrene.getStringExtra("com.tordanex.erg.guide"));
		// Each toxic gas line is its UN number, a colon and its name. The text ends with a newline
		// after the last gas.
		assertTrue(shared(10, "137").getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"\nToxic gases produced on contact with water:\n1050: Hydrogen chloride, anhydrous\n1079: Sulfur dioxide\n"));
	}
}
