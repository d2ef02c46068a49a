/*
 * Checks that mainTabletUI starts with five tabs in a fixed order, both on a phone and at sw720dp,
 * each showing its expected fragment and label. It also checks that tabs visited and then left
 * behind survive two recreations and closing. startsWithFiveTabs shows each tab in turn, checks
 * the fragment type in realtabcontent, and builds a label string from the tab host's current tab
 * spec.
 */
package com.tordanex.erg;

import com.tordanex.erg.fragments.Fragment_Tab_ERG;
import com.tordanex.erg.fragments.Fragment_Tab_GHS;
import com.tordanex.erg.fragments.Fragment_Tab_GuideList;
import com.tordanex.erg.fragments.Fragment_Tab_MaterialList;
import com.tordanex.erg.fragments.Fragment_Tab_PlacardList;

import android.support.v4.app.FragmentTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.tordanex.erg.TabRulesTest.show;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {
	/**
	 * Entry i is the fragment class expected in realtabcontent while tab i is shown.
	 */
	private static final Class<?>[] TABS = { Fragment_Tab_PlacardList.class, Fragment_Tab_MaterialList.class,
			Fragment_Tab_GuideList.class, Fragment_Tab_ERG.class, Fragment_Tab_GHS.class };

	private void startsWithFiveTabs() {
		mainTabletUI activity = Robolectric.setupActivity(mainTabletUI.class);
		FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < TABS.length; i++) {
			show(activity, i);
			assertTrue(TABS[i].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)));
			// Each label is followed by " | ", so the expected string ends with one too.
			shown.append(shadowOf(shadowOf(host).getCurrentTabSpec()).getIndicatorLabel()).append(" | ");
		}
		System.out.println("mainTabletUI is up: " + activity.getSupportActionBar().getTitle() + ", tabs: " + shown);
		assertEquals("Placards | UN numbers | Guides | Contents | GHS | ", shown.toString());
	}

	@Test
	public void phoneStartsWithFiveTabs() {
		startsWithFiveTabs();
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void tabletStartsWithFiveTabs() {
		startsWithFiveTabs();
	}

	@Test
	public void tabsLeftBehindSurviveRecreationAndClose() {
		// Restored tabs other than the shown one have no views until they are shown again.
		for (int last = 0; last < 2; last++) {
			ActivityController<mainTabletUI> c = Robolectric.buildActivity(mainTabletUI.class).setup();
			// Every tab is shown once, from 4 down to 0, before the tab under test is shown again,
			// so each one has had a fragment.
			for (int tab : new int[] { 4, 3, 2, 1, 0, last }) {
				show(c.get(), tab);
			}
			// The second recreate saves state from an activity that was itself restored, while its
			// hidden tabs still have no views.
			c.recreate().recreate();
			assertTrue(TABS[last].isInstance(c.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent)));
			// Closing through pause, stop and destroy runs teardown on those view-less restored
			// tabs.
			c.pause().stop().destroy();
		}
	}
}
