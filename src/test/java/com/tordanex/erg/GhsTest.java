/*
 * Checks the GHS tab. Tapping a pictogram in the gallery either starts the phone details activity
 * or, at sw720dp, fills the details pane in place. Both tests read a details view the same way:
 * picture gives the resource the pictogram drawable was created from, and details joins the name
 * with the text of each visible hazard line.
 */
package com.tordanex.erg;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.tordanex.erg.TabRulesTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GhsTest extends AppTestCase {
	private int picture(View root) {
		// getCreatedFromResId is the resource id that Robolectric's drawable shadow recorded at
		// load time, so comparing it with an R.drawable value shows which pictogram is on screen.
		return shadowOf(((ImageView) root.findViewById(R.id.ghs_pictogram)).getDrawable()).getCreatedFromResId();
	}

	/** The name, then the hazard lines of the slots left visible. */
	private String details(View root) {
		StringBuilder s = new StringBuilder(text(root, R.id.ghs_name));
		// The hazard lines are reached through the parent layout of ghs_hazard1, not by id one at
		// a time.
		ViewGroup slots = (ViewGroup) root.findViewById(R.id.ghs_hazard1).getParent();
		// Counting starts at child 2, so the first two children of that parent are skipped. A
		// hidden child adds nothing, so the result has one part for the name plus one per visible
		// line.
		for (int i = 2; i < slots.getChildCount(); i++)
			if (slots.getChildAt(i).getVisibility() == View.VISIBLE) s.append('|').append(((TextView) slots.getChildAt(i)).getText());
		return s.toString();
	}

	@Test
	public void phoneOpensDetails() {
		mainTabletUI a = tab(4);
		tap(a.findViewById(R.id.gallery), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GHSDetails_Phone.class.getName(), next.getComponent().getClassName());
		GHSDetails_Phone d = Robolectric.buildActivity(GHSDetails_Phone.class, next).setup().get();
		View shown = d.findViewById(R.id.container);
		assertEquals(R.drawable.corrosion, picture(shown));
		assertEquals("Corrosion|Causes severe skin burns|Causes serious eye damage|May be corrosive to metals", details(shown));
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void twoPaneFillsTheDetailsPane() {
		mainTabletUI a = tab(4);
		View pane = a.findViewById(R.id.ghs_details);
		tap(a.findViewById(R.id.gallery), 2); // exclamation mark: all seven slots
		// Eight parts split on '|' means the name plus seven visible hazard lines.
		assertEquals(8, details(pane).split("\\|").length);
		// Tapping a second pictogram in the same pane checks that lines left from the seven-line
		// entry are hidden again, leaving only one.
		tap(a.findViewById(R.id.gallery), 1); // environment: one slot
		assertEquals(R.drawable.environment, picture(pane));
		assertEquals("Environment|Toxic to aquatic life", details(pane));
	}
}
