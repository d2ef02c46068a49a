/*
 * Checks the phone material details screen: the guide tab with shipping rows and guide text,
 * protective distances in each unit preference, the toxic-gas list, the polymerization notice, and
 * the form opened with only a guide number. The static open helper is shared with other tests. It
 * starts a bare activity and asks the details class to start itself from there, then builds the
 * activity from the intent that call produced, so each test sees the same extras the app sends.
 */
package com.tordanex.erg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tordanex.erg.data.ERG_Dictionary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.tordanex.erg.TabRulesTest.show;
import static com.tordanex.erg.TabRulesTest.text;
import static com.tordanex.erg.TabRulesTest.web;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MaterialDetailsTest extends AppTestCase {
	/** Opens details as the app does: StartActivity(material at index or none for -1, guide). */
	static <T extends Activity> T open(Class<T> c, int index, String guide) {
		Activity from = Robolectric.setupActivity(Activity.class);
		// An index below zero passes no material. bareGuideNumberShowsGuidePageAndOtherMaterials
		// uses this to reach the guide-only form.
		ERG_Dictionary.ERG_material m = index < 0 ? null : ERG_Dictionary.getInstance(from).getMaterialByIndex(index);
		// Any class other than MaterialDetails_Phone goes through the tablet StartActivity.
		if (c == MaterialDetails_Phone.class) MaterialDetails_Phone.StartActivity(from, m, guide);
		else MaterialDetails_Tablet.StartActivity(from, m, guide);
		return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private View tab(MaterialDetails_Phone a, int i) {
		// show flushes pending transactions, so the fragment in realtabcontent is already the one
		// for tab i when its view is read.
		return show(a, i).getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
	}

	@Test
	public void guidePageShowsShippingInfo() {
		MaterialDetails_Phone a = open(MaterialDetails_Phone.class, 7, "128");
		assertEquals("1263: Paint", text(a.getWindow().getDecorView(), R.id.material_name));
		View guide = tab(a, 0);
		ListView ship = (ListView) guide.findViewById(R.id.shippinginfo);
		assertEquals(2, ship.getCount());
		// The three fields of the first shipping row are joined by single spaces, so one assertion
		// covers hazard class, packing group and symbol.
		assertEquals("3 II (D)", text(ship, 0, R.id.hazard_class) + " " + text(ship, 0, R.id.packing_group) + " " + text(ship, 0, R.id.symbol));
		assertTrue(web(guide).contains("GUIDE 128"));
	}

	@Test
	public void protectionShowsDistancesInChosenUnitsThenTable3() {
		String[][] units = { { "metric", "Isolate 30 m in all directions", "Protect 1.9 km downwind by day" },
				{ "imperial", "Isolate 100 ft in all directions", "Protect 1.2 mi downwind by day" } };
		// Each pass stores the unit preference first and then opens a fresh details screen, so the
		// list is built after the change.
		for (String[] u : units) {
			setPref(R.string.pref_dist_key, u[0]);
			ListView l = (ListView) tab(open(MaterialDetails_Phone.class, 1, "125"), 1).findViewById(R.id.list);
			// small and large spill, then Table 3: title and five rows for each of four containers
			assertEquals(23, l.getCount());
			assertEquals(u[1], text(l, 0, R.id.isolate));
			// Row 3 is the first container row, after the two spill rows (0 and 1) and the Table 3
			// title (row 2).
			assertEquals("Rail tank car", text(l, 3, R.id.spill_size));
			// Row 5 belongs to the first container, and its day distance changes between km and mi
			// with the preference.
			assertEquals(u[2], text(l, 5, R.id.day));
		}
	}

	@Test
	public void toxicGasesOfWaterReactiveMaterialOpenTheirDetails() {
		MaterialDetails_Phone a = open(MaterialDetails_Phone.class, 10, "137");
		ListView l = (ListView) tab(a, 2).findViewById(R.id.list);
		assertEquals(2, l.getCount());
		assertEquals("Sulfur dioxide", text(l, 1, R.id.name));
		// The click is on row 1, but the started intent is checked for Index 4. The row position
		// is therefore mapped to the gas's index in the dictionary.
		l.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MaterialDetails_Phone.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("Index", -1));
	}

	@Test
	public void polymerizingMaterialShowsNotice() {
		// Opening the polymerizing material is enough to raise the notice. getLatestAlertDialog
		// returns the last alert dialog Robolectric saw shown.
		open(MaterialDetails_Phone.class, 11, "128");
		assertEquals("2055: Styrene monomer, stabilized may polymerize violently when heated or contaminated.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void bareGuideNumberShowsGuidePageAndOtherMaterials() {
		MaterialDetails_Phone a = open(MaterialDetails_Phone.class, -1, "125");
		// With no material, the name header is hidden and the guide tab hides its shipping rows.
		assertEquals(View.GONE, a.findViewById(R.id.material_name).getVisibility());
		View guide = tab(a, 0);
		assertEquals(View.GONE, guide.findViewById(R.id.shippinginfo).getVisibility());
		assertTrue(web(guide).contains("GUIDE 125"));
		// In the guide-only form, tab 1 lists the guide's three materials instead of the
		// protective distances it shows for a material.
		ListView others = (ListView) tab(a, 1).findViewById(R.id.list);
		assertEquals(3, others.getCount());
		assertEquals("Sulfur dioxide", text(others, 2, R.id.name));
	}
}
