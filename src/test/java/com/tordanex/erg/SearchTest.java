/*
 * Checks searchResults. A search intent fills the picker list. A tap then starts details on a
 * phone, or at sw720dp fills the guide and toxic-gas panes in place and keeps them through
 * recreation. ERG_Dictionary.getMatches is also checked against the search flavour preference.
 * searching() builds the activity from an ACTION_SEARCH intent with the query in
 * SearchManager.QUERY, and keeps the controller so a test can recreate the activity.
 */
package com.tordanex.erg;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tordanex.erg.data.ERG_Dictionary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.tordanex.erg.TabRulesTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestCase {
	private ActivityController<searchResults> searching(String query) {
		Intent i = new Intent(Intent.ACTION_SEARCH).setClass(app, searchResults.class).putExtra(SearchManager.QUERY, query);
		return Robolectric.buildActivity(searchResults.class, i).setup();
	}

	private searchResults search(String query) {
		return searching(query).get();
	}

	private ListView list(searchResults a, int frame) {
		// Each pane holds its own ListView with id list, so the lookup is scoped to the pane's
		// frame.
		return (ListView) a.findViewById(frame).findViewById(R.id.list);
	}

	@Test
	public void phoneListsStartsWithMatchesAndOpensDetails() {
		searchResults a = search("chl");
		assertEquals("Matches for \"chl\":", text(a.getWindow().getDecorView(), R.id.search_instructions));
		ListView l = list(a, R.id.tablet_search_picker);
		// The default flavour matches the start of a name, and only Chlorine starts with chl, as
		// matchesIgnoreCaseAndFollowTheFlavour confirms.
		assertEquals(1, l.getCount());
		l.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MaterialDetails_Phone.class.getName(), next.getComponent().getClassName());
		// Both the dictionary index and the guide number of the chosen material are sent.
		assertEquals(2, next.getIntExtra("Index", -1));
		assertEquals("124", next.getStringExtra("Guide"));
	}

	@Test
	public void queryWithoutMatchListsNothing() {
		assertEquals(0, list(search("xyz"), R.id.tablet_search_picker).getCount());
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void tabletContainsSearchFillsThePanesBesideTheList() {
		// The contains flavour finds phide inside Aluminum phosphide, a name that does not start
		// with it.
		setPref(R.string.pref_search_flavor_key, "contains");
		searchResults a = search("phide");
		ListView l = list(a, R.id.tablet_search_picker);
		assertEquals("Aluminum phosphide", text(l, 0, R.id.name));
		l.performItemClick(null, 0, 0);
		// On the tablet the tap starts nothing, so the details stay inside this activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Guide 139", text(a.findViewById(R.id.tablet_search_guidepage), R.id.guide_number));
		assertEquals("Phosphine", text(list(a, R.id.tablet_search_toxicgas), 0, R.id.name));
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void tabletKeepsTheChosenRowWhenRecreated() {
		ActivityController<searchResults> c = searching("chl");
		list(c.get(), R.id.tablet_search_picker).performItemClick(null, 0, 0);
		// recreate() tears the activity down and rebuilds it from saved state. Guide 124 showing
		// again means the chosen row was restored.
		searchResults a = c.recreate().get();
		assertEquals("Guide 124", text(a.findViewById(R.id.tablet_search_guidepage), R.id.guide_number));
	}

	private String names(List<ERG_Dictionary.ERG_material> found) {
		List<String> names = new ArrayList<String>();
		for (ERG_Dictionary.ERG_material m : found) names.add(m.name);
		return names.toString();
	}

	@Test
	public void matchesIgnoreCaseAndFollowTheFlavour() {
		ERG_Dictionary d = ERG_Dictionary.getInstance(app);
		assertEquals("[Chlorine]", names(d.getMatches("CHL")));
		// Digit queries match numbers: in contains mode 99 finds Phosphine, whose name holds no
		// digits.
		assertEquals(5, d.getMatches("10").size());
		setPref(R.string.pref_search_flavor_key, "contains");
		// The flavour is reloaded into the shared dictionary instance before the queries that
		// depend on it.
		d.loadPrefs(app);
		assertEquals("[Chlorine, Hydrogen chloride, anhydrous, Thionyl chloride]", names(d.getMatches("Chlor")));
		assertEquals("[Phosphine]", names(d.getMatches("99")));
	}
}
