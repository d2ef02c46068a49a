/*
 * Checks the reference contents tab. A tap on a row of the sticky-header list opens that page of
 * the chosen edition, either as a ReferencePage activity on a phone or in the page pane at
 * sw720dp. contents() clicks the wrapped ListView, which is the view that receives item clicks,
 * and returns the wrapper so its adapter count can be checked.
 */
package com.tordanex.erg;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.tordanex.erg.TabRulesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReferenceContentsTest extends AppTestCase {
	private StickyListHeadersListView contents(mainTabletUI a, int tapped) {
		StickyListHeadersListView toc = (StickyListHeadersListView) a.findViewById(R.id.toc_list);
		toc.getWrappedList().performItemClick(null, tapped, tapped);
		return toc;
	}

	@Test
	public void phoneOpensThePageOfTheChosenEdition() {
		// The edition preference is stored before the tab is built, so the list and file names
		// come from that edition.
		setPref(R.string.pref_erg_year_key, "2012");
		mainTabletUI a = tab(3);
		assertEquals(7, contents(a, 4).getAdapter().getCount());
		Intent next = shadowOf(a).getNextStartedActivity();
		// The page travels as a file name in the Index extra. contentsPositionsMapAcrossSections
		// maps the same position 4 to identification_3.htm for this edition.
		assertEquals("identification_3.htm", next.getStringExtra("Index"));
		ReferencePage page = Robolectric.buildActivity(ReferencePage.class, next).setup().get();
		assertTrue(web(page.findViewById(android.R.id.content)).contains("<h3>Rail car and trailer shapes</h3>"));
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void twoPaneShowsThePageBesideTheList() {
		mainTabletUI a = tab(3);
		// Ten rows matches the default-edition count in contentsPositionsMapAcrossSections.
		assertEquals(10, contents(a, 8).getAdapter().getCount());
		assertTrue(web(a.findViewById(R.id.tablet_erg_page)).contains("<h3>Who to call</h3>"));
	}
}
