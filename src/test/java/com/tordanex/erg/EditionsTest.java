/*
 * Checks that the edition and language settings choose which data and strings load. For each
 * edition it counts the placard, material and contents entries and reads a material name and the
 * first guide name. For French it reads the first tab label, the title and a material name.
 */
package com.tordanex.erg;

import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.tordanex.erg.DisplaySettingsTest.name;
import static com.tordanex.erg.DisplaySettingsTest.tabList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EditionsTest extends AppTestCase {
	@Test
	public void eachEditionLoadsItsOwnData() throws Exception {
		// The arrays run in parallel: entry i holds what edition years[i] should show.
		String[] years = { "2008", "2012", "2016" };
		String[] guide111 = { "Unidentified cargo", "Mixed or unidentified cargo", "Mixed load or unknown cargo" };
		String[] paint = { "Paints (flammable)", "Paint", "Paint" };
		int[] materials = { 13, 13, 14 };
		int[] placards = { 36, 35, 35 };
		int[] contents = { 6, 7, 10 };
		for (int i = 0; i < 3; i++) {
			// Reset so the singletons reload for the new edition.
			resetApp();
			setPref(R.string.pref_erg_year_key, years[i]);
			mainTabletUI main = Robolectric.setupActivity(mainTabletUI.class);
			assertEquals(placards[i], ((RecyclerView) tabList(main, 0, R.id.gallery)).getAdapter().getItemCount());
			ListView un = tabList(main, 1, R.id.list);
			assertEquals(materials[i], un.getAdapter().getCount());
			assertEquals(paint[i], name(un, 7).getText().toString());
			assertEquals(guide111[i], name((ListView) tabList(main, 2, R.id.guide_list), 0).getText().toString());
			// The year is the failure message, so a failure names the edition that broke.
			assertEquals(years[i], contents[i], ((StickyListHeadersListView) tabList(main, 3, R.id.toc_list)).getCount());
		}
	}

	@Test
	public void frenchLoadsFrenchFolderAndStrings() {
		// Stored before setup so that onCreate applies it.
		setPref(R.string.pref_language_key, "fr");
		mainTabletUI main = Robolectric.setupActivity(mainTabletUI.class);
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("Plaques", shadowOf(shadowOf(host).getCurrentTabSpec()).getIndicatorLabel());
		assertEquals("Guide Matières Dangereuses", main.getSupportActionBar().getTitle().toString());
		ListView un = tabList(main, 1, R.id.list);
		assertEquals("Dichlorure de thionyle", name(un, 10).getText().toString());
	}
}
