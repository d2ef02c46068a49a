/*
 * Checks the placard tab. Tapping the placard at P125 on a phone starts details carrying a guide
 * number and no Index extra. At sw720dp the same tap fills the guide page with the guide's number,
 * name and text, and lists its three materials.
 */
package com.tordanex.erg;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.tordanex.erg.TabRulesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlacardsTest extends AppTestCase {
	/**
	 * This is a gallery position, not a guide number. tap scrolls it into view before clicking.
	 */
	private static final int P125 = 15; // the 2016 placard of guide 125

	@Test
	public void phoneOpensTheGuideDetails() {
		mainTabletUI a = tab(0);
		tap(a.findViewById(R.id.gallery), P125);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MaterialDetails_Phone.class.getName(), next.getComponent().getClassName());
		assertEquals("125", next.getStringExtra("Guide"));
		// A placard tap sends only a guide, with no material index.
		assertFalse(next.hasExtra("Index"));
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void twoPaneShowsGuideAndItsMaterials() {
		mainTabletUI a = tab(0);
		tap(a.findViewById(R.id.gallery), P125);
		View guide = a.findViewById(R.id.tablet_guides_guidepage);
		assertEquals("Guide 125", text(guide, R.id.guide_number));
		assertEquals("Corrosive gases", text(guide, R.id.guide_name));
		assertTrue(web(guide).contains("GUIDE 125"));
		assertEquals("Ammonia, anhydrous|Hydrogen chloride, anhydrous|Sulfur dioxide|",
				names(list(a.findViewById(R.id.tablet_guides_list))));
	}
}
