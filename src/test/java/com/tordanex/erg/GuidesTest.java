/*
 * Checks the guide list tab. A tap on a row either starts the phone details activity carrying a
 * Guide extra or, at sw720dp, fills the guide page and a materials list beside the guide list. The
 * guides helper clicks a row by position and returns the list, so a test can also check its row
 * count.
 */
package com.tordanex.erg;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.tordanex.erg.TabRulesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuidesTest extends AppTestCase {
	private ListView guides(mainTabletUI a, int tapped) {
		ListView l = (ListView) a.findViewById(R.id.guide_list);
		// performItemClick with a null view still reaches the list's item-click listener. The
		// position and id are passed equal.
		l.performItemClick(null, tapped, tapped);
		return l;
	}

	@Test
	public void phoneShowsGuidePageThenItsMaterials() {
		mainTabletUI a = tab(2);
		guides(a, 9); // guide 125
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("125", next.getStringExtra("Guide"));
		MaterialDetails_Phone d = Robolectric.buildActivity(MaterialDetails_Phone.class, next).setup().get();
		assertTrue(web(d.findViewById(R.id.realtabcontent)).contains("GUIDE 125"));
		// Tab 1 of the details screen lists the materials filed under the guide. names ends each
		// name with '|'.
		show(d, 1);
		assertEquals("Ammonia, anhydrous|Hydrogen chloride, anhydrous|Sulfur dioxide|", names(list(d.findViewById(R.id.realtabcontent))));
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void twoPaneShowsGuideBesideTheList() {
		mainTabletUI a = tab(2);
		// The guide list still holds 24 rows after the click.
		assertEquals(24, guides(a, 11).getAdapter().getCount()); // guide 128
		View guide = a.findViewById(R.id.tablet_guides_guidepage);
		assertEquals("Guide 128", text(guide, R.id.guide_number));
		assertTrue(web(guide).contains("GUIDE 128"));
		// The materials list in the two-pane layout has its own ListView with id list, so list()
		// is scoped to that pane.
		assertEquals("Gasoline|Paint|Styrene monomer, stabilized|", names(list(a.findViewById(R.id.tablet_guides_list))));
	}
}
