/*
 * Tests the file loaders behind the dictionary, guides, protective-distance and Table 3 data,
 * against the bundled test files, plus the 2008 edition. Small helpers flatten each record into
 * one string, so a whole row is compared in a single assertion. Materials are joined to shipping
 * rows by UN number and to water-reactive gas rows by material id. A material with no joined rows
 * has a null list rather than an empty one.
 */
package com.tordanex.erg.data;

import com.tordanex.erg.AppTestCase;
import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary.ERG_material;
import com.tordanex.erg.data.ERG_Dictionary.shippingInfo;
import com.tordanex.erg.data.ERG_Dictionary.wrm;
import com.tordanex.erg.data.ERG_Table3.ERG_Table3_Info;
import com.tordanex.erg.data.ERG_Tiiapad.ERG_distances;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LoadersTest extends AppTestCase {
	/**
	 * Fields are pipe-separated after "index:". The flag columns read 1 when set and -1 when not,
	 * as shown for thionyl chloride (tih 1, water 1, chemwar -1).
	 */
	private static String row(ERG_material m) {
		return m.index + ":" + m.un_number + "|" + m.guide_number + "|" + m.polymerization_ind + "|" + m.name + "|"
				+ m.tih + "|" + m.water + "|" + m.chemwar + "|" + m.sort_order + "|" + m.dangerous_good_id;
	}

	private static String gases(List<wrm> list) {
		StringBuilder s = new StringBuilder();
		for (wrm w : list) s.append(w.chemical_symbol).append('>').append(w.tih_gas_produced).append(' ');
		return s.toString();
	}

	/** circumstance, then small isolate/day/night and large isolate/day/night, metric before imperial */
	private static String dist(List<ERG_distances> list) {
		// Empty distance fields still take their place, so they show as runs of spaces. For
		// example, 112 has six blank large-spill values, which leave six spaces after "0.4".
		StringBuilder s = new StringBuilder();
		for (ERG_distances d : list) {
			s.append(d.circumstance).append(':').append(String.join(" ", d.simetric, d.siimperial, d.spdmetric,
					d.spdimperial, d.spnmetric, d.spnimperial, d.limetric, d.liimperial, d.lpdmetric, d.lpdimperial,
					d.lpnmetric, d.lpnimperial)).append(" / ");
		}
		return s.toString();
	}

	/** land 2, water 1, weapon 3, none 0 */
	private static String circumstances(List<ERG_distances> list) {
		// Circumstance digits are concatenated, so 102's rows give "213": land, then water, then
		// weapon.
		String s = "";
		for (ERG_distances d : list) s += d.circumstance;
		return s;
	}

	@Test
	public void materialsFileSkipsCommentAndFillsFieldsInUnOrder() {
		ERG_Dictionary d = ERG_Dictionary.getInstance(app);
		assertEquals("0:|111|false|Mixed load of dangerous goods|-1|-1|-1|8.0|100", row(d.getMaterialByIndex(0)));
		assertEquals("10:1836|137|false|Thionyl chloride|1|1|-1|14.0|110", row(d.getMaterialByIndex(10)));
		assertEquals("11:2055|128|true|Styrene monomer, stabilized|-1|-1|-1|11.0|111", row(d.getDangerousGood(111)));
		assertEquals("9:1693|153|false|Tear gas substance, liquid|-1|-1|1|13.0|109", row(d.getDangerousGood(109)));
		assertEquals(113, d.getMaterialByIndex(13).dangerous_good_id);
		assertNull(d.getMaterialByIndex(14));
		assertEquals("101 103 104", DictionaryTest.ids(d.getGuide("125")));
	}

	@Test
	public void shippingInfoJoinedByUnNumber() {
		ERG_Dictionary d = ERG_Dictionary.getInstance(app);
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { 107, 105, 101 }) {
			for (shippingInfo i : d.getDangerousGood(id).shippingInfoList)
				s.append(i.symbols).append('/').append(i.hazardClass).append('/').append(i.packingGroup).append(' ');
		}
		assertEquals("D/3/II D/3/III /3/II D/2.3/ ", s.toString());
		assertNull(d.getDangerousGood(100).shippingInfoList);
		assertNull(d.getDangerousGood(113).shippingInfoList);
	}

	@Test
	public void wrmJoinedByMaterialId() {
		ERG_Dictionary d = ERG_Dictionary.getInstance(app);
		assertEquals("HCl>103 SO2>104 ", gases(d.getDangerousGood(110).wrmList));
		assertEquals("PH3>112 ", gases(d.getDangerousGood(108).wrmList));
		assertNull(d.getDangerousGood(105).wrmList);
	}

	@Test
	public void guidesFileSkipsComment() {
		ERG_guides g = ERG_guides.getInstance(app);
		assertEquals(24, g.getGuideList().size());
		assertEquals("Mixed load or unknown cargo", g.getGuideName("111"));
		assertEquals("", g.getGuideName("#id"));
	}

	@Test
	public void distancesReadTheEighteenFieldLayoutIdLast() {
		ERG_Tiiapad t = ERG_Tiiapad.getInstance(app);
		assertEquals("0:30 100 0.1 0.1 0.2 0.1 150 490 0.8 0.5 2.0 1.2 / ", dist(t.getDistances(101)));
		assertEquals("213", circumstances(t.getDistances(102)));
		assertEquals("0:30 100 0.2 0.1 0.7 0.4       / ", dist(t.getDistances(112)));
		assertNull(t.getDistances(105));
	}

	@Test
	public void table3RowsKeptInFileOrder() {
		List<ERG_Table3_Info> rows = ERG_Table3.getInstance(app).getDistances(1005);
		ERG_Table3_Info r = rows.get(0);
		assertEquals("Rail tank car 300 980 1.9 1.2 1.1 0.7 0.6 0.4 4.7 2.9 2.4 1.5 1.3 0.8",
				String.join(" ", r.container, r.isolationMetric, r.isolationImperial, r.lowDayMetric, r.lowDayImperial,
						r.moderateDayMetric, r.moderateDayImperial, r.highDayMetric, r.highDayImperial, r.lowNightMetric,
						r.lowNightImperial, r.moderateNightMetric, r.moderateNightImperial, r.highNightMetric, r.highNightImperial));
		assertEquals("Multiple small cylinders", rows.get(3).container);
		assertEquals(4, rows.size());
		assertEquals("Multiple ton cylinders", ERG_Table3.getInstance(app).getDistances(1017).get(1).container);
	}

	@Test
	public void edition2008ReadsRootFiles() {
		setPref(R.string.pref_erg_year_key, "2008");
		assertEquals("HCl>103 SO2>104 ", gases(ERG_Dictionary.getInstance(app).getDangerousGood(110).wrmList));
		ERG_Tiiapad t = ERG_Tiiapad.getInstance(app);
		assertEquals("0:30 100 0.2 0.1 0.2 0.1 150 490 0.9 0.6 2.5 1.6 / ", dist(t.getDistances(101)));
		assertEquals("213", circumstances(t.getDistances(102)));
		assertEquals("0:30 100 0.2 0.1 0.9 0.6       / ", dist(t.getDistances(112)));
		assertNull(ERG_Table3.getInstance(app).getDistances(1005));
	}
}
