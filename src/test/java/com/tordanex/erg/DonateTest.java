/*
 * Checks the donate menu item and the donate dialog that opening a reference page can show,
 * including how both react when the upgrade package is installed and removed.
 */
package com.tordanex.erg;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class DonateTest extends AppTestCase {
	/**
	 * Must match the package name that MarketingUtils checks for.
	 */
	private static final String PLUS = "com.tordanex.ergplus";

	private AlertDialog openReferencePage() {
		// The page is started with a file name in its Index extra.
		Intent i = new Intent(app, ReferencePage.class).putExtra("Index", "how_to_use_1.htm");
		Robolectric.buildActivity(ReferencePage.class, i).setup();
		// Returns the latest dialog of any kind, so an unchanged result means this opening showed
		// none.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void donateItemOpensPlusPage() {
		mainTabletUI main = Robolectric.setupActivity(mainTabletUI.class);
		assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.action_donate));
		shadowOf(main).clickMenuItem(R.id.action_donate);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + PLUS, store.getDataString());
	}

	@Test
	public void donateDialogOncePerIntervalAndNotWithPlus() {
		AlertDialog first = openReferencePage();
		assertEquals(app.getString(R.string.donate_message), shadowOf(first).getMessage().toString());
		// A second opening within the interval shows no new dialog.
		assertSame(first, openReferencePage());

		PackageInfo plus = new PackageInfo();
		plus.packageName = PLUS;
		// Once the package is installed, the menu drops the donate item and the page shows no
		// dialog.
		shadowOf(app.getPackageManager()).installPackage(plus);
		Menu menu = shadowOf(Robolectric.setupActivity(mainTabletUI.class)).getOptionsMenu();
		assertNull(menu.findItem(R.id.action_donate));
		assertSame(first, openReferencePage());

		// Uninstalling Plus resets the donate times, so the dialog comes back at once.
		shadowOf(app.getPackageManager()).deletePackage(PLUS);
		AlertDialog again = openReferencePage();
		// A new dialog object proves the dialog was shown again.
		assertNotSame(first, again);
	}
}
