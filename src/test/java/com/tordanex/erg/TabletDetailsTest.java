/*
 * Robolectric tests that open the tablet material details screen through the shared open helper,
 * passing a material index and a guide number, then check the title, the guide header and the row
 * counts in each pane. Index 10 with guide "137" fills every pane for thionyl chloride. Index -1
 * with guide "125" hides the title and the toxic gas pane and fills the protection pane with that
 * guide's materials instead.
 */
package com.tordanex.erg;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.tordanex.erg.MaterialDetailsTest.open;
import static com.tordanex.erg.TabRulesTest.text;
import static org.junit.Assert.assertEquals;

/**
 * The sw720dp qualifier makes resources resolve as for a wide screen, so the layout that holds the
 * tablet pane ids is the one inflated.
 */
@Config(qualifiers = "sw720dp")
public class TabletDetailsTest extends AppTestCase {
	/**
	 * Each pane carries its own view with id list, so the lookup is scoped to the pane first; a
	 * window-wide lookup would return the first list in the hierarchy.
	 */
	private ListView list(MaterialDetails_Tablet a, int pane) {
		return (ListView) a.findViewById(pane).findViewById(R.id.list);
	}

	@Test
	public void materialFillsGuideProtectionAndToxicGasPanes() {
		MaterialDetails_Tablet a = open(MaterialDetails_Tablet.class, 10, "137");
		View w = a.getWindow().getDecorView();
		assertEquals("1836: Thionyl chloride", text(w, R.id.material_name));
		assertEquals("Guide 137 Corrosives that react with water", text(w, R.id.guide_number) + " " + text(w, R.id.guide_name));
		ListView protection = list(a, R.id.tablet_materials_protection);
		assertEquals(4, protection.getCount());
		assertEquals("Small spill on land", text(protection, 0, R.id.spill_size));
		assertEquals(2, list(a, R.id.tablet_materials_toxicgas).getCount());
	}

	@Test
	public void guideNumberAloneListsOtherMaterialsWithoutTitleOrGases() {
		// Index -1 selects no material, so the screen is driven by the guide number alone.
		MaterialDetails_Tablet a = open(MaterialDetails_Tablet.class, -1, "125");
		assertEquals(View.GONE, a.findViewById(R.id.material_name).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tablet_materials_toxicgas).getVisibility());
		assertEquals("Guide 125", text(a.getWindow().getDecorView(), R.id.guide_number));
		ListView others = list(a, R.id.tablet_materials_protection);
		assertEquals(3, others.getCount());
		assertEquals("Ammonia, anhydrous", text(others, 0, R.id.name));
	}
}
