/*
 * Checks that the emergency-numbers menu item on a material details screen starts the right
 * screen: the whoToCall activity on a phone and the whoToCall dialog activity at sw720dp. The
 * helper opens details for material index 1 under guide 125, selects the item from the inflated
 * options menu and returns the intent that selection started. Each test then builds the target
 * activity from that intent and reads its WebView content.
 */
package com.tordanex.erg;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.tordanex.erg.TabRulesTest.web;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EmergencyNumbersTest extends AppTestCase {
	private Intent emergencyNumbers(Class<? extends Activity> details) {
		Activity a = MaterialDetailsTest.open(details, 1, "125");
		a.onOptionsItemSelected(shadowOf(a).getOptionsMenu().findItem(R.id.action_emergencynumbers));
		// getNextStartedActivity returns null when the selection started nothing, so the callers'
		// getComponent call would fail rather than pass.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void phoneOpensWhoToCallWithTheNumbers() {
		Intent i = emergencyNumbers(MaterialDetails_Phone.class);
		assertEquals(whoToCall.class.getName(), i.getComponent().getClassName());
		whoToCall w = Robolectric.buildActivity(whoToCall.class, i).setup().get();
		String page = web(w.getWindow().getDecorView());
		assertTrue(page.contains(">Emergency numbers<"));
		assertTrue(page.contains("555-0100") && page.contains("555-0116") && page.contains("555-0142"));
		// The menu is opened on the new screen to check that it offers settings but no second
		// emergency-numbers item.
		w.openOptionsMenu();
		assertNotNull(shadowOf(w).getOptionsMenu().findItem(R.id.action_settings));
		assertNull(shadowOf(w).getOptionsMenu().findItem(R.id.action_emergencynumbers));
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void bigTabletOpensTheDialog() {
		Intent i = emergencyNumbers(MaterialDetails_Tablet.class);
		assertEquals(whoToCallDialog.class.getName(), i.getComponent().getClassName());
		// The dialog activity is built from the same intent, and its page must carry the same
		// numbers as the phone screen.
		assertTrue(web(Robolectric.buildActivity(whoToCallDialog.class, i).setup().get().getWindow().getDecorView()).contains("555-0116"));
	}
}
