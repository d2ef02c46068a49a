/*
 * Loads hazardous-material records from pipe-separated asset files into one shared dictionary and
 * answers lookups against it. The first getInstance call reads display preferences, then builds
 * the material lists: water-reaction and shipping tables are read first, so each material line can
 * be linked to its rows as it is parsed. Materials are kept in file order, in a copy sorted by
 * sort_order, and in a map by dangerous-good id. Searches walk whichever list the sort preference
 * picks, and the text colour and italic style of each record come from the preferences read at
 * load time.
 */
package com.tordanex.erg.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tordanex.erg.R;
import com.tordanex.utils.Prefs;
import com.tordanex.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ERG_Dictionary
{
	private static final ERG_Dictionary sInstance = new ERG_Dictionary();
	
	private ArrayList<ERG_material> unnaOrderList = new ArrayList<ERG_material>(); 
	private ArrayList<ERG_material> nameOrderList = new ArrayList<ERG_material>(); 
	private HashMap<Integer, ERG_material> dangerousGoodMap = new HashMap<Integer, ERG_material>();
	private boolean loaded = false;
	private int tihColor, wrmColor, tihwrmColor, chemwarColor;
	private boolean polyItalic;
	private Prefs.SortOrder sortOrder = Prefs.SortOrder.UN_number;
	private SearchFlavor searchFlavor = SearchFlavor.StartsWith;
	
	public enum SearchFlavor { StartsWith, Contains };

	public static synchronized ERG_Dictionary getInstance(Context context)
	{
		// The flag is set before loading, so an exception thrown during loading still leaves the
		// dictionary marked loaded. After reinitialize clears it, the next call reloads both the
		// preferences and the lists.
		if (!sInstance.loaded) {
			sInstance.loaded = true;
			sInstance.loadPrefs(context);
			sInstance.loadList(context);
		}
		return sInstance;
	}

	public void loadPrefs(Context context) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Polymerization italics are on unless the stored value differs from the italic option,
		// because the default passed in is that same option.
		String poly = mPreferences.getString(context.getString(R.string.pref_poly_key), context.getString(R.string.pref_poly_italic));
		polyItalic = (context.getString(R.string.pref_poly_italic)).equals(poly);
		
		String color = mPreferences.getString(context.getString(R.string.pref_tihcolor_key), context.getString(R.string.pref_color_green));
		tihColor = Prefs.getTextColor(color);
		
		color = mPreferences.getString(context.getString(R.string.pref_wrmcolor_key), context.getString(R.string.pref_color_blue));
		wrmColor = Prefs.getTextColor(color);
		color = mPreferences.getString(context.getString(R.string.pref_tihwrmcolor_key), context.getString(R.string.pref_color_red));
		tihwrmColor = Prefs.getTextColor(color);

		color = mPreferences.getString(context.getString(R.string.pref_chemwarcolor_key), context.getString(R.string.pref_color_purple));
		chemwarColor = Prefs.getTextColor(color);
		
		sortOrder = Prefs.getInstance(context).getSortOrder();
		
		// Any stored value other than the contains option, including a missing one, falls back to
		// StartsWith.
		String searchFlavorSetting = mPreferences.getString(context.getString(R.string.pref_search_flavor_key), null);
		if (searchFlavorSetting != null && searchFlavorSetting.equals(context.getString(R.string.pref_search_flavor_contains))) {
			searchFlavor = SearchFlavor.Contains;
		} else {
			searchFlavor = SearchFlavor.StartsWith;
		}
	}
	
	public ERG_material getDangerousGood(int id) {
		return dangerousGoodMap.get(id);
	}
	
	private ArrayList<ERG_material> getMaterialList()
	{
		// Both lists hold the same objects, so only the order of search results changes with this
		// setting.
		return (sortOrder == Prefs.SortOrder.Name) ? nameOrderList : unnaOrderList;
	}
	
	public ERG_material getMaterialByIndex(int index)
	{
		// The index always refers to file order, matching ERG_material.index, whatever the sort
		// order. Only the upper bound is checked, so callers must pass a non-negative index.
		return (unnaOrderList.size() > index) ? unnaOrderList.get(index) : null;
	}
	
	public ArrayList<ERG_material> getGuide(String guide_number)
	{
		ArrayList<ERG_material> results = new ArrayList<ERG_material>();
		for (ERG_material m : getMaterialList()) {
			// The guide number is compared as a string, so "128" and "0128" do not match.
			if (m.guide_number.equals(guide_number)) {
				results.add(m);
			}
		}
		return results;
	}
	
	public List<ERG_material> getMatches(int thousands, int hundreds, int tens, int ones)
	{
		ArrayList<ERG_material> results = new ArrayList<ERG_material>();	
		for (ERG_material m : getMaterialList()) {
			// A value of 10 acts as a wildcard for that digit. For example, (1,0,10,5) matches
			// 1005, 1015 and so on through 1095. A material with an empty UN number has all four
			// digits equal to 0.
			if (	(thousands == 10 || thousands == m.thousands) &&
					(hundreds == 10 || hundreds == m.hundreds) &&
					(tens == 10	|| tens == m.tens) && 
					(ones == 10 || ones == m.ones)) {
				results.add(m);
			}
		}
		return results;
	}
	
	public List<ERG_material> getMatches(String searchString)
	{
		List<ERG_material> resultList;
		
		if (searchString != null) {
			resultList = new ArrayList<ERG_material>();
			// Names are stored in lowercase in searchName, so lowering the key makes name matching
			// case-insensitive. UN numbers are matched against the same key as typed.
			String key = searchString.toLowerCase();
			for (ERG_material m : getMaterialList()) {
				switch (searchFlavor) {
				case StartsWith:
					if ((m.searchName.startsWith(key)) || m.un_number.startsWith(key)) {
						resultList.add(m);
					}
					break;
				case Contains:
					if ((m.searchName.contains(key)) || m.un_number.contains(key)) {
						resultList.add(m);
					}
					break;
				}
			}
		} else {
			// A null search returns an immutable empty list rather than every material.
			resultList = Collections.emptyList();
		}
		
		return resultList;
	}
	
	/**
	 * One row of the water-reaction table: a chemical symbol and the integer from the row's second
	 * field.
	 */
	public class wrm
	{
		String chemical_symbol;
		public int tih_gas_produced;
	}
	
	/**
	 * One row of the shipping table, attached to every material that has the same numeric UN
	 * number.
	 */
	public class shippingInfo
	{
		public String symbols;
		public String hazardClass;
		public String packingGroup;
	}
	
	public class ERG_material implements Comparable<ERG_material>
	{
		public String un_number, guide_number, name;
		public boolean polymerization_ind;
		int thousands, hundreds, tens, ones;
		String searchName;
		public int tih, water, chemwar;
		float sort_order;
		public int unna;
		public int dangerous_good_id;
		public ArrayList<wrm> wrmList;
		public ArrayList<shippingInfo> shippingInfoList;
		public int index;
		
		public ERG_material(String _un, String _guide, boolean _poly, String _name, 
				int _tih, int _water, int _chemwar, float _order, int id)
		{
			un_number = _un;
			guide_number = _guide;
			polymerization_ind = _poly;
			name = _name;
			// The lowercase copy is made once here, so searches do not lowercase every name on
			// each query.
			searchName = name.toLowerCase();
			tih = _tih;
			water = _water;
			chemwar = _chemwar;
			sort_order = _order;
			dangerous_good_id = id;
			wrmList = null;
			
			// Materials without a UN number get unna 0 and so share key 0 in the shipping lookup.
			// A non-numeric UN number throws NumberFormatException, which loadList catches.
			if (un_number.length() == 0) {
				unna = 0;
			} else {
				unna = Integer.parseInt(un_number);
			}

			// This splits unna into its decimal digits for the digit matcher. For example, 1017
			// gives 1, 0, 1 and 7. Values of 10000 or more would make thousands 10, which the
			// matcher treats as a wildcard.
			thousands = unna/1000;
			hundreds = (unna - 1000*thousands) /100;
			tens = (unna - 1000*thousands - 100*hundreds)/10;
			ones = (unna - 1000*thousands - 100*hundreds - 10*tens);
		}

		public String getNameAndUN()
		{
			return (un_number.length() == 0 ? name : (un_number + ": " + name));
		}
		
		public int textColor()
		{
			int color;
			
			// A negative value means the flag is absent. Only TIH gives the TIH colour, only
			// water-reactive gives the WRM colour, and both give the combined colour. Chemical
			// warfare is checked only when neither is set. The colours are the ones read by the
			// latest loadPrefs.
			if ((tih >= 0) && (water < 0)) {
				color = tihColor;
			} else if ((tih < 0) && (water >= 0)) {
				color = wrmColor;
			} else if ((tih < 0) && (water < 0)) {
				if (chemwar >= 0) {
					color = chemwarColor;
				} else {
					color = Prefs.color_default;
				}
			} else {
				color= tihwrmColor;
			}
			
			return color;
		}
		
		public boolean showItalic()
		{
			return (polymerization_ind && polyItalic);
		}


		@Override
		public int compareTo(ERG_material other) {
			// Ordering uses only the numeric sort_order from the file, not the name. Because
			// Collections.sort is stable, equal values keep their file order.
			return (sort_order == other.sort_order)?0:(sort_order > other.sort_order)?1:-1;
		}
	}
	
	private ERG_Dictionary()
	{
	}
	
	public void initialize()
	{
	}
	
	public void reinitialize()
	{
		// Clearing the flag only marks the data stale. Nothing reloads until getInstance is called
		// again.
		loaded = false;
	}
	
	private HashMap<Integer, ArrayList<shippingInfo>> loadShippingInfo(AssetManager assetMgr)
	{
		InputStream inputStream = null;
		BufferedReader fileReader = null;
		HashMap<Integer, ArrayList<shippingInfo>> shipHash = new HashMap<Integer, ArrayList<shippingInfo>>();
		
		try {
			inputStream = assetMgr.open("shippingInfo");
			fileReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			while ((line = fileReader.readLine()) != null)
			{
				// TextUtils.split takes a regular expression, so the pipe must be escaped.
				String [] strings = TextUtils.split(line, "\\|");
				if (strings.length >= 4) {
					if ((strings[0].length() > 0) && (strings[0].charAt(0) == '#')) {
						// comment line, do nothing
					} else {
						shippingInfo info = new shippingInfo();
						// Several lines with the same UN number are appended to one list in file
						// order.
						int unna = Integer.parseInt(strings[0]);
						info.symbols = strings[1];
						info.hazardClass = strings[2];
						info.packingGroup = strings[3];
						
						ArrayList<shippingInfo> list = shipHash.get(unna);
						if (list == null) {
							list = new ArrayList<shippingInfo>();
						}
						list.add(info);
						shipHash.put(unna, list);
					}
				}
			}
		} catch(NumberFormatException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		return shipHash;
	}
	
	private HashMap<Integer, ArrayList<wrm>> loadwrm(Context context)
	{
		InputStream inputStream = null;
		BufferedReader fileReader = null;
		HashMap<Integer, ArrayList<wrm>> wrmHash = new HashMap<Integer, ArrayList<wrm>>();
		
		try {
			// The 2008 edition uses a fixed asset. Otherwise the file comes from the edition
			// directory that Utils chooses.
			if (Prefs.getInstance(context).is2008()) {
				inputStream = context.getAssets().open("wrm2008");
			} else {
				inputStream = context.getAssets().open(Utils.getAssetDirectory(context) + "/wrm.txt");
			}
			fileReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			while ((line = fileReader.readLine()) != null)
			{
				String [] strings = TextUtils.split(line, "\\|");
				if (strings.length >= 3) {
					if ((strings[0].length() > 0) && (strings[0].charAt(0) == '#')) {
						// comment line, do nothing
					} else {
						wrm w = new wrm();
						w.chemical_symbol = strings[0];
						w.tih_gas_produced = Integer.parseInt(strings[1]);
						// Rows are keyed by dangerous-good id, not by UN number, and they attach
						// to a material through its dangerous_good_id.
						int dangerous_good_id = Integer.parseInt(strings[2]);
						
						ArrayList<wrm> list = wrmHash.get(dangerous_good_id);
						if (list == null) {
							list = new ArrayList<wrm>();
						}
						list.add(w);
						wrmHash.put(dangerous_good_id, list);
					}
				}
			}
		} catch(NumberFormatException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		return wrmHash;
	}

	private void loadList(Context context)
	{
		// Clearing first keeps a reload from adding duplicates to lists that already hold data.
		unnaOrderList.clear();
		nameOrderList.clear();
		dangerousGoodMap.clear();
		
		InputStream inputStream = null;
		BufferedReader fileReader = null;
		
		// Both lookup tables must be ready before the material loop, because each material takes
		// its rows as soon as it is created.
		HashMap<Integer, ArrayList<wrm>> wrmHash = loadwrm(context);
		HashMap<Integer, ArrayList<shippingInfo>> shipHash = loadShippingInfo(context.getAssets());
		
		// load materials.txt  
		try {
			inputStream = context.getAssets().open(Utils.getAssetDirectory(context) + "/materials.txt");
			fileReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			while ((line = fileReader.readLine()) != null)
			{
				String [] strings = TextUtils.split(line, "\\|");
				// Lines with fewer than ten fields are skipped without a message. Field 4 is never
				// read.
				if (strings.length >= 10) {
					if ((strings[0].length() > 0) && (strings[0].charAt(0) == '#')) {
						// comment line, do nothing
					} else {
						String _un = strings[0];
						String _guide = strings[1];
						boolean _poly = strings[2].equals("1");
						String _name = strings[3];
						int _tih = Integer.parseInt(strings[5]);
						int _water = Integer.parseInt(strings[6]);
						int _chemwar = Integer.parseInt(strings[7]);
						float _order = Float.parseFloat(strings[8]);
						int _id = Integer.parseInt(strings[9]);
						ERG_material m = new ERG_material(_un, _guide, _poly, _name, _tih, _water, _chemwar, _order, _id);
						unnaOrderList.add(m);
						// If two lines share an id, the later material replaces the earlier one in
						// the map, but both stay in the lists.
						dangerousGoodMap.put(m.dangerous_good_id, m);
						// When an id or UN number has no rows, this field stays null rather than
						// holding an empty list.
						m.wrmList = wrmHash.get(m.dangerous_good_id);
						m.shippingInfoList = shipHash.get(m.unna);
						// The index equals the material's position in unnaOrderList, which is the
						// position getMaterialByIndex expects.
						m.index = unnaOrderList.size() - 1;
					}
				}
			}
		} catch(NumberFormatException ex) {
			// a malformed line stops loading; materials read so far are kept
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		// The name-order list is filled only after reading ends, including an early end, so both
		// lists always hold the same materials.
		nameOrderList.addAll(unnaOrderList);
		Collections.sort(nameOrderList);

	}
}
