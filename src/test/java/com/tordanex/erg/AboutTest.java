/*
 * Drives the About dialog from the main screen's menu and checks where its two buttons lead: the
 * positive one to the terms dialog, the negative one to a chooser wrapping a mail intent with a
 * preset subject.
 */
package com.tordanex.erg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestCase {
	private mainTabletUI main;

	private AlertDialog about() {
		shadowOf(main).clickMenuItem(R.id.action_about);
		// The newest alert dialog is taken to be About, so nothing else may open one between the
		// click and this call.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hazmat field guide\nVersion 5.1.1", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void aboutShowsVersionTermsAndSuggestion() {
		main = Robolectric.setupActivity(mainTabletUI.class);
		about().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work posted to the main looper so the button's result exists before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.eula_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		about().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:suggestions@mail.example", mail.getDataString());
		assertEquals("Suggestion for Cargo Decoder 5.1.1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
