/*
 * Holds the static helpers the other tab tests import. They switch a FragmentTabHost tab and flush
 * its fragment transactions, read TextViews, list rows and the HTML last loaded into the ERGbody
 * WebView, and click RecyclerView items and picker buttons. Its own tests check the digit pickers'
 * wrap order, how contents positions map to file names and section headers in each edition, and
 * that the placard table follows the edition preference.
 */
package com.tordanex.erg;

import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanex.erg.views.ERG_ListAdapter;
import com.tordanex.erg.views.PickerView;
import com.tordanex.erg.views.PlacardListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the tab jobs, and the helpers the tab tests share. */
public class TabRulesTest extends AppTestCase {
	/**
	 * These are child indexes inside a picker. turn clicks child 0 or 2 and reads the label at
	 * child 1.
	 */
	static final int UP = 0, DOWN = 2;

	/** Shows tab i of a screen built on a FragmentTabHost. */
	static <A extends AppCompatActivity> A show(A a, int i) {
		((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		// Without this flush the new tab's fragment is only queued, and findFragmentById on
		// realtabcontent would not yet return it.
		a.getSupportFragmentManager().executePendingTransactions();
		return a;
	}

	static mainTabletUI tab(int i) {
		return show(Robolectric.setupActivity(mainTabletUI.class), i);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(ListView l, int row, int id) {
		// A fresh row view is built with no view to reuse, so rows that are off screen can be read
		// too.
		return text(l.getAdapter().getView(row, null, l), id);
	}

	static String web(View root) {
		// This reads the data of the last loadDataWithBaseURL call recorded by Robolectric's
		// WebView shadow. A page loaded any other way is not seen here.
		return shadowOf((WebView) root.findViewById(R.id.ERGbody)).getLastLoadDataWithBaseURL().data;
	}

	static Adapter list(View root) {
		return ((ListView) root.findViewById(R.id.list)).getAdapter();
	}

	/** The name column of every row, each followed by "|". */
	static String names(Adapter ad) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++)
			s.append(text(ad.getView(i, null, null), R.id.name)).append('|');
		return s.toString();
	}

	static void tap(View recycler, int pos) {
		RecyclerView rv = (RecyclerView) recycler;
		// Scrolling, then measuring and laying out at a fixed 480 by 800, binds a holder for pos.
		// findViewHolderForAdapterPosition returns null for a position that was not laid out.
		rv.scrollToPosition(pos);
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
		rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
	}

	/** Taps a picker's "+" (UP) or "-" (DOWN) and returns the label it then shows. */
	static String turn(View picker, int button) {
		((ViewGroup) picker).getChildAt(button).performClick();
		return ((TextView) ((ViewGroup) picker).getChildAt(1)).getText().toString();
	}

	@Test
	public void digitPickersWrapAndStarMatchesAnyDigit() {
		mainTabletUI a = tab(1);
		View th = a.findViewById(R.id.thousands), hu = a.findViewById(R.id.hundreds);
		// The thousands picker goes from * UP to 1 and from * DOWN to 9, with no 0 next to *. The
		// hundreds picker goes from * UP to 0.
		assertEquals("1", turn(th, UP));
		assertEquals("*", turn(th, DOWN));
		assertEquals("9", turn(th, DOWN));
		assertEquals("*", turn(th, UP));
		assertEquals("0", turn(hu, UP));
		assertEquals("*", turn(hu, DOWN));
		// Tens set to 9 with the other pickers on * keeps every number with 9 in the tens place,
		// which leaves these four rows.
		assertEquals("9", turn(a.findViewById(R.id.tens), DOWN));
		assertEquals("Acetone|Aluminum phosphide|Tear gas substance, liquid|Phosphine|", names(list(a.findViewById(R.id.tablet_materials_picker))));
	}

	private String rows(ERG_ListAdapter ad, int... positions) {
		// The string starts with the row count and ends with the file names for positions -1 and
		// getCount(). The expected strings show both come back empty, so out-of-range positions
		// add nothing.
		StringBuilder s = new StringBuilder().append(ad.getCount());
		for (int p : positions)
			s.append(" | ").append(text(ad.getView(p, null, null), R.id.name)).append(" = ").append(ad.getERG_File(p))
					.append(" @ ").append(app.getString((int) ad.getHeaderId(p)));
		return s.append(" | out: ").append(ad.getERG_File(-1)).append(ad.getERG_File(ad.getCount())).toString();
	}

	@Test
	public void contentsPositionsMapAcrossSections() {
		// With the default edition there are ten rows, and positions 1, 2, 6 and 9 fall in four
		// different sections.
		assertEquals("10 | Before an emergency = how_to_use_2.htm @ How to use this guide"
				+ " | Hazard classes and divisions = hazard_classification_1.htm @ Hazard classification"
				+ " | Approaching the scene = safety_precaution_1.htm @ Safety precautions"
				+ " | Information to give = contact_2.htm @ Contacts | out: ",
				rows(new ERG_ListAdapter(new PickerView(), app), 1, 2, 6, 9));
		// A new adapter is built after each edition change, and both the row count and the file
		// names follow that edition.
		setPref(R.string.pref_erg_year_key, "2012");
		assertEquals("7 | 2012: Glossary = resources_2.htm @ Resources"
				+ " | 2012: Rail car and trailer shapes = identification_3.htm @ Identification"
				+ " | 2012: Safety precautions = action_1.htm @ Actions | out: ",
				rows(new ERG_ListAdapter(new PickerView(), app), 1, 4, 5));
		setPref(R.string.pref_erg_year_key, "2008");
		assertEquals("6 | 2008 - Placards = identification_2.htm @ Identification"
				+ " | 2008 - First steps at the scene = action_1.htm @ Actions | out: ",
				rows(new ERG_ListAdapter(new PickerView(), app), 3, 4));
	}

	@Test
	public void placardTableFollowsEdition() {
		// The adapter is built once and read after each preference change, so it must look up the
		// edition on each call.
		PlacardListAdapter ad = new PlacardListAdapter(new PickerView(), app);
		String seen = "";
		for (String year : new String[] { "2008", "2012", "2016" }) {
			setPref(R.string.pref_erg_year_key, year);
			int n = ad.getItemCount();
			// Each pass appends the count, then the guides at positions 0, 5, 28 and n - 1. For
			// the first value, n is 36, so the last position read is 35.
			seen += n + ":" + ad.getGuideID(0) + "," + ad.getGuideID(5) + "," + ad.getGuideID(28) + "," + ad.getGuideID(n - 1) + " ";
		}
		assertEquals("36:111,112,140,171 35:111,114,143,171 35:111,114,143,171 ", seen);
	}
}
