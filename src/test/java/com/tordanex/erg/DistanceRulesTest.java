/*
 * Checks the text built for distance tables: row circumstances and a missing large spill, the
 * units chosen for each edition and language, and container rows with imperial wording. Each test
 * uses a bare Activity only as the context the data classes load from.
 */
package com.tordanex.erg;

import android.app.Activity;

import com.tordanex.erg.data.ERG_Table3;
import com.tordanex.erg.data.ERG_Tiiapad;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class DistanceRulesTest extends AppTestCase {
	@Test
	public void circumstancesAndMissingLargeSpill() {
		Activity a = Robolectric.setupActivity(Activity.class);
		ERG_Tiiapad t = ERG_Tiiapad.getInstance(a);
		StringBuilder chlorine = new StringBuilder();
		// Code 102 has three rows; the first two have a null circumstance, and only the third
		// names one.
		for (ERG_Tiiapad.ERG_distances d : t.getDistances(102)) {
			ERG_Tiiapad.ERG_distances_display x = t.getDistanceDisplay(a, d);
			chlorine.append(x.circumstance + ", " + x.smallSpill + ", " + x.largeSpill + "|");
		}
		assertEquals("null, Small spill on land, Large spill on land|null, Small spill in water, Large spill in water|"
				+ "If used as a weapon, Small spill, Large spill|", chlorine.toString());
		ERG_Tiiapad.ERG_distances_display phosphine = t.getDistanceDisplay(a, t.getDistances(112).get(0));
		assertEquals("Small spill|Protect 0.4 mi downwind by night", phosphine.smallSpill + "|" + phosphine.smallNight);
		// Code 112 has only one row and no large spill, so hasLarge is false.
		assertFalse(phosphine.hasLarge);
	}

	@Test
	public void french2012IsAlwaysMetric() throws Exception {
		StringBuilder shown = new StringBuilder();
		// Pairs of edition and language. The 2012 French case shows metres despite the imperial
		// setting, while 2016 French and 2012 English show feet.
		for (String[] c : new String[][] { { "2012", "fr" }, { "2016", "fr" }, { "2012", "en" } }) {
			// Reset for each case so the data is read again under the new edition and language.
			resetApp();
			setPref(R.string.pref_dist_key, "imperial");
			setPref(R.string.pref_erg_year_key, c[0]);
			setPref(R.string.pref_language_key, c[1]);
			Activity a = Robolectric.setupActivity(Activity.class);
			ERG_Tiiapad t = ERG_Tiiapad.getInstance(a);
			shown.append(t.getDistanceDisplay(a, t.getDistances(101).get(0)).largeIsolate).append('|');
		}
		assertEquals("Isoler sur 200 m dans toutes les directions|Isoler sur 490 pi dans toutes les directions|"
				+ "Isolate 660 ft in all directions|", shown.toString());
	}

	@Test
	public void table3ContainersAndImperialUnits() {
		Activity a = Robolectric.setupActivity(Activity.class);
		ERG_Table3 t = ERG_Table3.getInstance(a);
		StringBuilder containers = new StringBuilder();
		// Expected: four container rows for 1005, then three for 1017, in table order.
		for (int un : new int[] { 1005, 1017 })
			for (ERG_Table3.ERG_Table3_Info row : t.getDistances(un))
				containers.append(t.getDistanceDisplay(a, row).container).append('|');
		assertEquals("Rail tank car|Highway tank truck or trailer|Agricultural nurse tank|Multiple small cylinders|"
				+ "Rail tank car|Multiple ton cylinders|Multiple small cylinders or a single ton cylinder|", containers.toString());
		ERG_Table3.ERG_Table3_display rail = t.getDistanceDisplay(a, t.getDistances(1005).get(0));
		assertEquals("Isolate 980 ft in all directions", rail.table3_isolate);
		assertEquals("Low wind (under 6 mph)", rail.lowWind_windSpeed);
		assertEquals("High wind (over 12 mph)|Protect 0.8 mi downwind by night", rail.highWind_windSpeed + "|" + rail.highWind_night);
	}
}
