/*
 * Loads protective distance records for dangerous goods ids from a pipe-separated asset, and turns
 * one record into localized display strings. getInstance loads the shared map once under the class
 * lock, and reinitialize clears the flag so that the next getInstance call clears and reloads it.
 * loadList reads one of two column layouts depending on the guide year, and keeps at most one
 * record per id and circumstance. getDistanceDisplay maps the circumstance to spill titles and
 * chooses metric or imperial from preferences. It leaves out the large-spill lines when the record
 * has none.
 */
package com.tordanex.erg.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.tordanex.erg.R;
import com.tordanex.utils.Prefs;
import com.tordanex.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Contains a list of rules about what distances to protect people, loaded
 * from a text asset and looked up by dangerous goods id.
 */
public class ERG_Tiiapad {

	/**
	 * Circumstance codes stored in ERG_distances.circumstance. NONE is also the result when the
	 * asset field is empty, because int fields start at zero.
	 */
	private static final int NONE = 0;
	private static final int WATER = 1;
	private static final int LAND = 2;
	private static final int WEAPON = 3;

	/**
     * This is how you get a reference to the object.
     */
	static private final ERG_Tiiapad sInstance = new ERG_Tiiapad();
	/**
	 * Read and set inside the synchronized getInstance. reinitialize clears it without taking that
	 * lock.
	 */
	private boolean loaded;
	
	/**
	 * Returns the single instance, loading the distances on first use.
	 */
	public static synchronized ERG_Tiiapad getInstance(Context context) {
		
		// The flag is set before loadList runs, so a load that stops early still counts as done
		// until reinitialize is called.
		if (sInstance.loaded == false) {
			sInstance.loaded = true;
			sInstance.loadList(context);
		}
		// singleton
		return sInstance;
    }
	
	private ERG_Tiiapad() {
		super();
		loaded = false;
	}
	
	/**
	 * One distance record, stored in a table where we can look it up by dangerous goods id.
	 */
	public class ERG_distances {

		/**
		 * Holds one of the four codes above, and serves as the key for the duplicate check in
		 * loadList.
		 */
		public int circumstance;
		/**
		 * Which asset column feeds each distance field depends on the layout chosen in loadList.
		 */
		public String siimperial;
		public String simetric;
		/**
		 * Parsed from the last field in the newer layout and from the first field in the older
		 * one.
		 */
		int dangerous_good_id;
		String language;
		public String spdmetric;
		public String spdimperial;
		public String spnmetric;
		public String spnimperial;
		public String liimperial;
		public String limetric;
		public String lpdimperial;
		public String lpdmetric;
		public String lpnimperial;
		public String lpnmetric;
	}
	

	/**
	 * @return the display strings for the given record, in the user's distance units
	 */
	public ERG_distances_display getDistanceDisplay(Activity activity, ERG_distances data) {
		
		ERG_distances_display dd = new ERG_distances_display();
		
		// A code outside the four cases matches no branch and leaves all three title fields null.
		// Only WEAPON sets a circumstance title, while LAND and WATER choose spill titles that
		// name the place.
		switch (data.circumstance) {
		case NONE:
			dd.circumstance = null;
			dd.smallSpill = activity.getString(R.string.small_spill);
			dd.largeSpill = activity.getString(R.string.large_spill);
			break;
		case LAND:
			dd.circumstance = null;	
			dd.smallSpill = activity.getString(R.string.small_spill_land);
			dd.largeSpill = activity.getString(R.string.large_spill_land);
			break;
		case WATER:
			dd.circumstance = null;
			dd.smallSpill = activity.getString(R.string.small_spill_water);
			dd.largeSpill = activity.getString(R.string.large_spill_water);
			break;
		case WEAPON:
			dd.circumstance = activity.getString(R.string.dist_weapon);
			dd.smallSpill = activity.getString(R.string.small_spill);
			dd.largeSpill = activity.getString(R.string.large_spill);
			break;
		}

		// Metric is used only when the stored preference equals the metric value string. A missing
		// preference or any other value means imperial.
		boolean isMetric = false;
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		String dist_units = mPreferences.getString(activity.getString(R.string.pref_dist_key),
				null);
		if (dist_units != null) {
			if (dist_units.equals(activity.getString(R.string.pref_dist_metric))) {
				isMetric = true;
			}
		}
		

		// The 2012 French guide is always shown in metric
		String lang = Utils.getAssetLanguage(activity);
		// For example, a user set to imperial whose guide year is "2012" and whose asset language
		// is "FRA" still gets meters and kilometers.
		String erg_year = Prefs.getInstance(activity).getERGYear();
		if (isMetric || (erg_year.equals("2012") && lang.equals("FRA")))
			isMetric = true;
		
		String meters = activity.getString(R.string.dist_meter);
		String feet = activity.getString(R.string.dist_feet);
		String miles = activity.getString(R.string.dist_miles);
		String kilometers = activity.getString(R.string.dist_km);

		// The small-spill lines are always filled: isolation with meters or feet, and day and
		// night with kilometers or miles.
		if (isMetric) {
			dd.smallIsolate = String.format(activity.getString(R.string.protect_isolate), data.simetric, meters);

			dd.smallDay =  String.format(activity.getString(R.string.protect_day), data.spdmetric, kilometers);

			dd.smallNight = String.format(activity.getString(R.string.protect_night), data.spnmetric, kilometers);
		} else {
			dd.smallIsolate = String.format(activity.getString(R.string.protect_isolate), data.siimperial, feet);

			dd.smallDay =  String.format(activity.getString(R.string.protect_day), data.spdimperial, miles);

			dd.smallNight = String.format(activity.getString(R.string.protect_night), data.spnimperial, miles);
		}

		// It is possible to not have a large spill
		if (data.limetric.isEmpty()) {
			// hasLarge tells the caller whether the large fields were set. When it is false, those
			// fields stay null.
			dd.hasLarge = false;
		} else {
			dd.hasLarge = true;
			if (isMetric) {
				dd.largeIsolate = String.format(activity.getString(R.string.protect_isolate), data.limetric, meters);

				dd.largeDay =  String.format(activity.getString(R.string.protect_day), data.lpdmetric, kilometers);

				dd.largeNight = String.format(activity.getString(R.string.protect_night), data.lpnmetric, kilometers);
			} else {
				dd.largeIsolate = String.format(activity.getString(R.string.protect_isolate), data.liimperial, feet);

				dd.largeDay =  String.format(activity.getString(R.string.protect_day), data.lpdimperial, miles);

				dd.largeNight = String.format(activity.getString(R.string.protect_night), data.lpnimperial, miles);
			}

		}
		
		return dd;
	}

	/**
	 * Output of getDistanceDisplay: spill titles, an optional weapon title, and isolation, day and
	 * night lines for the small spill and, when present, the large spill.
	 */
	public class ERG_distances_display {
		// The weapon title, or null for the other circumstances
		public String circumstance;
		public String smallSpill;
		public String smallIsolate;
		public String smallDay;
		public String smallNight;
		public String largeSpill;
		public String largeIsolate;
		public String largeDay;
		public String largeNight;
		public boolean hasLarge;
	}
	
	/**
	 * Map from dangerous goods id to ERG_distances object list.
	 */
	private Map<Integer, ArrayList<ERG_distances>> map = new ConcurrentHashMap<Integer, ArrayList<ERG_distances>>();
	
	/**
	 * Call this with a dangerous goods id to get a list of all the distances that apply.
	 * 
	 * @param dangerous_goods_id
	 * @return the distances, or null if there are none
	 */
	public ArrayList<ERG_distances> getDistances(int dangerous_goods_id) {
		// Returns the list stored in the map, or null when no record has that id. Changes made by
		// the caller show up in later lookups.
		return map.get(dangerous_goods_id);
	}

	public void initialize() {
		
	}

	/**
	 * When updating, this will force the list to be reloaded as required on the next load
	 */
	public void reinitialize() {
		// Only clears the flag, so the map keeps the old records until the next getInstance call
		// reloads it.
		loaded = false;
	}

	private void loadList(Context context) {
		// Cleared first so that a reload does not mix records from the previous asset.
		map.clear();
		InputStream is = null;
		BufferedReader br = null;
		String line = "";
		try {
			// The year string chooses the column layout below, while is2008 separately chooses
			// which asset file to open.
			String year = Prefs.getInstance(context).getERGYear();
			if (Prefs.getInstance(context).is2008()) {
				is = context.getAssets().open("distances2008");
			} else {
				is = context.getAssets().open(Utils.getAssetDirectory(context) + "/distances.txt");
			}
			br = new BufferedReader(new InputStreamReader(is));

			while (null != (line = br.readLine())) {
				String[] words = TextUtils.split(line, "\\|");
				// the 2012/2016 layout reads fields 0 through 17, the older one 0 through 15
				int minFields = (year.equals("2012") || year.equals("2016")) ? 18 : 16;
				if (words.length < minFields) continue;
				if (words[0].length() > 0 && words[0].charAt(0) == '#')
					continue;

				ERG_distances cd = new ERG_distances();
				// In this layout the id is field 17, the language is field 16 and the circumstance
				// word is field 15.
				if (year.equals("2012") || year.equals("2016")) {
					cd.simetric = words[3];
					cd.siimperial = words[4];

					cd.spdmetric = words[5];
					cd.spdimperial = words[6];

					cd.spnmetric = words[7];
					cd.spnimperial = words[8];

					cd.limetric = words[9];
					cd.liimperial = words[10];

					cd.lpdmetric = words[11];
					cd.lpdimperial = words[12];

					cd.lpnmetric = words[13];
					cd.lpnimperial = words[14];
					// An empty field leaves circumstance at its default, NONE, and an unrecognised
					// word also maps to NONE.
					if (words[15].length() > 0) {
						if (words[15].equals("weapon"))
							cd.circumstance = WEAPON;
						else if (words[15].equals("water"))
							cd.circumstance = WATER;
						else if (words[15].equals("land"))
							cd.circumstance = LAND;
						else cd.circumstance = NONE;
					}
					cd.language = words[16];
					cd.dangerous_good_id = Integer.parseInt(words[17]);
				} else {
					// A non-numeric id throws NumberFormatException, which ends the whole load.
					// Records added before that line stay in the map.
					cd.dangerous_good_id = Integer.parseInt(words[0]);
					cd.language = words[1];
					if (words[2].length() > 0) {
						if (words[2].equals("when used as weapon"))
							cd.circumstance = WEAPON;
						else if (words[2].equals("in water"))
							cd.circumstance = WATER;
						else if (words[2].equals("on land"))
							cd.circumstance = LAND;
						else cd.circumstance = NONE;
					}

					// The older layout lists all six metric distances in fields 4 to 9 before the
					// six imperial ones in fields 10 to 15.
					cd.simetric = words[4];
					cd.spdmetric = words[5];
					cd.spnmetric = words[6];

					cd.limetric = words[7];
					cd.lpdmetric = words[8];
					cd.lpnmetric = words[9];

					cd.siimperial = words[10];
					cd.spdimperial = words[11];
					cd.spnimperial = words[12];

					cd.liimperial = words[13];
					cd.lpdimperial = words[14];
					cd.lpnimperial = words[15];
				}

				// The first record for an id starts a new list.
				ArrayList<ERG_distances> list = map.get(cd.dangerous_good_id);
				if (list == null) {
					list = new ArrayList<ERG_distances>();
					map.put(cd.dangerous_good_id, list);
					list.add(cd);
				} else {
					// We allow one for each value of cd.circumstance
					boolean found = false;
					// A later record whose circumstance is already in the list is dropped, so the
					// first occurrence in the file wins. For example, of two "water" rows for one
					// id, only the earlier one is kept.
					for (ERG_distances erg: list) {
						if (erg.circumstance == cd.circumstance)
							found = true;
					}
					if (found == false) {
						list.add(cd);
					}
				}
			}
		}
		catch (NumberFormatException e) {
			// line is declared outside the try block, so the log can show the record that failed
			// to parse.
			Log.e("ERG", "Bad distance record: " + line);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The close runs whether the loop ended normally, on a bad number, or on a read error.
			try {
				if (br != null) br.close();
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

}
