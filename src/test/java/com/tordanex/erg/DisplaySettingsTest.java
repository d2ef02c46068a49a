/*
 * Checks that the materials list applies the display settings, and that the theme setting picks
 * the activity theme and the default text colour. The helpers open a tab through TabRulesTest.show
 * and build list rows on demand, and EditionsTest reuses them.
 */
package com.tordanex.erg;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanex.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DisplaySettingsTest extends AppTestCase {
	/** Shows tab i and returns its list (by id). */
	static <T> T tabList(mainTabletUI main, int tab, int listId) {
		// Unchecked cast: the type the caller declares decides T.
		return (T) TabRulesTest.show(main, tab).findViewById(listId);
	}

	/** The name TextView of the UN list's row at pos. */
	static TextView name(ListView list, int pos) {
		// A null convertView makes the adapter inflate a fresh row rather than reuse one.
		return (TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.name);
	}

	private int color(int id) {
		return app.getResources().getColor(id);
	}

	@Test
	public void unListFollowsDisplaySettings() {
		ListView list = tabList(Robolectric.setupActivity(mainTabletUI.class), 1, R.id.list);
		assertEquals("Mixed load of dangerous goods", name(list, 0).getText().toString());
		assertEquals(18f, name(list, 1).getTextSize(), 0.1f);
		assertEquals(color(R.color.text_green), name(list, 1).getCurrentTextColor());
		assertEquals(Typeface.ITALIC, name(list, 11).getTypeface().getStyle());

		// These are stored after the list exists; the asserts below expect rows built later from
		// the same adapter to follow them, including the new sort order.
		setPref(R.string.pref_textsize_key, "large");
		setPref(R.string.pref_poly_key, "plain");
		setPref(R.string.pref_tihcolor_key, "Orange");
		setPref(R.string.pref_wrmcolor_key, "Yellow");
		setPref(R.string.pref_tihwrmcolor_key, "Black");
		setPref(R.string.pref_chemwarcolor_key, "Blue");
		setPref(R.string.pref_sort_order_key, "name");
		// By name: Acetone, Aluminum phosphide, Ammonia, ... Tear gas 13th, Thionyl chloride 14th.
		assertEquals("Acetone", name(list, 0).getText().toString());
		assertEquals(22f, name(list, 0).getTextSize(), 0.1f);
		assertEquals(color(R.color.text_yellow), name(list, 1).getCurrentTextColor());
		assertEquals(color(R.color.text_orange), name(list, 2).getCurrentTextColor());
		assertEquals(color(R.color.text_blue), name(list, 12).getCurrentTextColor());
		assertEquals(color(R.color.text_black), name(list, 13).getCurrentTextColor());
		assertEquals("Styrene monomer, stabilized", name(list, 10).getText().toString());
		Typeface plain = name(list, 10).getTypeface();
		// A plain row may have no typeface set at all, so null also passes.
		assertTrue(plain == null || !plain.isItalic());
	}

	@Test
	public void themeSetsTheScreenAndDefaultColour() throws Exception {
		// Index i pairs a theme resource, its default colour and the stored value that picks it.
		int[] themes = { R.style.LightTheme, R.style.DarkTheme };
		int[] colours = { Color.BLACK, Color.WHITE };
		String[] values = { "day", "night" };
		for (int i = 0; i < 2; i++) {
			// Each theme needs a fresh start, since the singletons keep the previous settings.
			resetApp();
			setPref(R.string.pref_theme_key, values[i]);
			mainTabletUI main = Robolectric.setupActivity(mainTabletUI.class);
			assertEquals(themes[i], main.getThemeResId());
			assertEquals(colours[i], Prefs.color_default);
			// Acetone has no class colour and takes the theme's.
			assertEquals(colours[i], name((ListView) tabList(main, 1, R.id.list), 5).getCurrentTextColor());
		}
	}
}
