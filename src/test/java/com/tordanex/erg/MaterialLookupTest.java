/*
 * Checks the UN-number tab. The digit pickers narrow the material list, and a tap on a phone
 * starts details. At sw720dp a tap instead fills the guide, protection and toxic-gas panes, raises
 * the polymerization notice and updates the share intent. The shared helper reads back the intent
 * last given to the Share item's provider by calling the support library's ActivityChooserModel
 * through reflection.
 */
package com.tordanex.erg;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

import static com.tordanex.erg.TabRulesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterialLookupTest extends AppTestCase {
	@Test
	public void pickersNarrowTheListAndATapOpensDetails() {
		mainTabletUI a = tab(1);
		ListView l = (ListView) a.findViewById(R.id.list);
		// 14 is the whole list with every picker on '*'. As digitPickersWrapAndStarMatchesAnyDigit
		// shows, one UP from '*' gives 1 on the thousands picker and 0 on the hundreds and tens
		// pickers.
		assertEquals(14, l.getAdapter().getCount());
		turn(a.findViewById(R.id.thousands), UP); // 1xxx
		assertEquals(10, l.getAdapter().getCount());
		turn(a.findViewById(R.id.hundreds), UP); // 10xx
		turn(a.findViewById(R.id.tens), UP); // 100x
		assertEquals("Ammonia, anhydrous|", names(l.getAdapter()));
		l.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MaterialDetails_Phone.class.getName(), next.getComponent().getClassName());
		// Index 1 is the dictionary index of the only row left. MaterialDetailsTest opens the same
		// material with index 1.
		assertEquals(1, next.getIntExtra("Index", -1));
	}

	/** The intent the Share item's provider was last given (its model keeps it). */
	private Intent shared(Context c) throws Exception {
		// ActivityChooserModel is not public, so it is loaded by name. get(Context, String)
		// returns the model for a history file, and getIntent returns the intent last set on it.
		Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
		Method get = model.getMethod("get", Context.class, String.class), intent = model.getMethod("getIntent");
		get.setAccessible(true);
		intent.setAccessible(true);
		// This uses the default history file name. ShareTest instead reads the file name from the
		// provider itself.
		return (Intent) intent.invoke(get.invoke(null, c, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void twoPaneFillsPanesWarnsOfPolymerizationAndShares() throws Exception {
		mainTabletUI a = tab(1);
		ListView l = (ListView) a.findViewById(R.id.list);
		View guide = a.findViewById(R.id.tablet_materials_guidepage);
		l.performItemClick(null, 10, 10); // 1836 Thionyl chloride
		assertEquals("Guide 137", text(guide, R.id.guide_number));
		assertTrue(web(guide).contains("GUIDE 137"));
		assertEquals(4, list(a.findViewById(R.id.tablet_materials_protection)).getCount()); // land, water: small and large spill
		assertEquals("Hydrogen chloride, anhydrous|Sulfur dioxide|", names(list(a.findViewById(R.id.tablet_materials_toxicgas))));
		// Idling the main looper runs any posted work before the share intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1836", shared(a).getStringExtra("com.tordanex.erg.unna"));
		l.performItemClick(null, 11, 11); // 2055 Styrene, polymerizing
		assertEquals("Guide 128P", text(guide, R.id.guide_number));
		// The expected notice is built from the poly_hazard string resource with the number and
		// name, so it follows whatever text that resource holds.
		assertEquals(a.getString(R.string.poly_hazard, "2055: Styrene monomer, stabilized"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(Looper.getMainLooper()).idle();
		// The share text carries the guide with its P suffix for the polymerizing material.
		assertTrue(shared(a).getStringExtra(Intent.EXTRA_TEXT).contains("Guide 128P"));
		l.performItemClick(null, 7, 7); // 1263 Paint: two shipping rows after one
		// Choosing Paint after the earlier materials checks that the guide pane's shipping list is
		// rebuilt with Paint's two rows.
		assertEquals(2, ((ListView) guide.findViewById(R.id.shippinginfo)).getCount());
	}
}
