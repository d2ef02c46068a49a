/*
 * Tests ERG_Dictionary on the bundled test data: text colour from the TIH, water and
 * chemical-warfare columns, italics for polymerizing materials, the four-digit picker, name
 * sorting and switching editions. Each test gets the dictionary through dict(), which loads the
 * theme first. Settings are written with setPref and then applied to the live instance with
 * loadPrefs, or with Prefs.reLoadLists for the edition.
 */
package com.tordanex.erg.data;

import com.tordanex.erg.AppTestCase;
import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary.ERG_material;
import com.tordanex.utils.Prefs;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DictionaryTest extends AppTestCase {
	/** As an activity starts: the theme first (it sets Prefs.color_default), then the data. */
	private ERG_Dictionary dict() {
		Prefs.getInstance(app).getTheme();
		return ERG_Dictionary.getInstance(app);
	}

	/**
	 * Joins dangerous_good_id values with single spaces, so an empty list gives "" and a whole
	 * result fits in one assertion; LoadersTest reuses it.
	 */
	static String ids(List<ERG_material> list) {
		StringBuilder s = new StringBuilder();
		for (ERG_material m : list) s.append(m.dangerous_good_id).append(' ');
		return s.toString().trim();
	}

	@Test
	public void textColorFollowsTihWaterAndChemwarColumns() {
		setPref(R.string.pref_tihcolor_key, "Yellow");
		ERG_Dictionary d = dict();
		assertEquals(Prefs.color_Yellow, d.getDangerousGood(101).textColor());
		assertEquals(Prefs.color_Blue, d.getDangerousGood(108).textColor());
		assertEquals(Prefs.color_Red, d.getDangerousGood(110).textColor());
		assertEquals(Prefs.color_Purple, d.getDangerousGood(109).textColor());
		assertEquals(Prefs.color_default, d.getDangerousGood(105).textColor());
	}

	@Test
	public void italicOnlyForPolymerizingWithItalicSetting() {
		ERG_Dictionary d = dict();
		assertTrue(d.getDangerousGood(111).showItalic());
		assertFalse(d.getDangerousGood(105).showItalic());
		// loadPrefs follows setPref so that the instance already loaded reads the new setting.
		setPref(R.string.pref_poly_key, "plain");
		d.loadPrefs(app);
		assertFalse(d.getDangerousGood(111).showItalic());
	}

	@Test
	public void digitPickerMatchesWithTenAsWildcard() {
		ERG_Dictionary d = dict();
		assertEquals("101", ids(d.getMatches(1, 0, 0, 5)));
		assertEquals("100", ids(d.getMatches(0, 0, 0, 0)));
		assertEquals("101 102 103 104 105", ids(d.getMatches(1, 0, 10, 10)));
		assertEquals("105 108 109 112", ids(d.getMatches(10, 10, 9, 10)));
		assertEquals("106 107", ids(d.getMatches(10, 2, 10, 3)));
		assertEquals(14, d.getMatches(10, 10, 10, 10).size());
		assertEquals("1005: Ammonia, anhydrous", d.getDangerousGood(101).getNameAndUN());
		assertEquals("Mixed load of dangerous goods", d.getDangerousGood(100).getNameAndUN());
	}

	@Test
	public void nameSortFollowsSortOrderColumnWhileIndexStaysInUnOrder() {
		ERG_Dictionary d = dict();
		assertEquals("100 101 102", ids(d.getMatches(10, 10, 10, 10).subList(0, 3)));
		setPref(R.string.pref_sort_order_key, "name");
		d.loadPrefs(app);
		List<ERG_material> byName = d.getMatches(10, 10, 10, 10);
		assertEquals("105 108 101 102 113 106 103 100 107 112 111 104 109 110", ids(byName));
		assertEquals("Acetone", d.getMaterialByIndex(byName.get(0).index).name);
	}

	@Test
	public void reLoadListsLoadsTheOtherEdition() {
		ERG_Dictionary d = dict();
		assertEquals("Paint", d.getDangerousGood(107).name);
		assertEquals("113", ids(d.getMatches(3, 0, 7, 7)));
		assertEquals("Mixed load or unknown cargo", ERG_guides.getInstance(app).getGuideName("111"));
		assertEquals("0.1", ERG_Tiiapad.getInstance(app).getDistances(101).get(0).spdmetric);
		assertEquals(4, ERG_Table3.getInstance(app).getDistances(1005).size());
		setPref(R.string.pref_erg_year_key, "2008");
		Prefs.getInstance(app).reLoadLists(app);
		d = ERG_Dictionary.getInstance(app);
		assertEquals("Paints (flammable)", d.getDangerousGood(107).name);
		assertEquals("", ids(d.getMatches(3, 0, 7, 7)));
		assertEquals(13, d.getMatches(10, 10, 10, 10).size());
		assertEquals("Unidentified cargo", ERG_guides.getInstance(app).getGuideName("111"));
		assertEquals("0.2", ERG_Tiiapad.getInstance(app).getDistances(101).get(0).spdmetric);
		assertNull(ERG_Table3.getInstance(app).getDistances(1005));
	}
}
