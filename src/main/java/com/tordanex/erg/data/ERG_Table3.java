/*
 * Loads a pipe-separated text asset chosen by the guide year into a map from UNNa number to lists
 * of distance records, and turns one record into localized display strings. getInstance loads the
 * map once under the class lock, and reinitialize clears the flag so that the next getInstance
 * call clears and reloads the map. getDistances reads that shared map. getDistanceDisplay chooses
 * metric or imperial text from the default shared preferences on every call.
 */
package com.tordanex.erg.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tordanex.erg.R;
import com.tordanex.utils.Prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the Table 3 protective action distances, loaded from a text asset
 * and looked up by UNNa number.
 */
public class ERG_Table3 {
	
	/**
     * This is how you get a reference to the object.
     */
	static private final ERG_Table3 sInstance = new ERG_Table3();
	/**
	 * Read and set inside the synchronized getInstance. reinitialize clears it without taking that
	 * lock.
	 */
	private boolean loaded;
	
	/**
	 * Returns the single instance, loading the table on first use.
	 */
	public static synchronized ERG_Table3 getInstance(Context context) {
		
		// The flag is set before loadList runs, so a load that stops on a bad line or a missing
		// asset still counts as done. The map then keeps whatever rows it already has until
		// reinitialize is called.
		if (sInstance.loaded == false) {
			sInstance.loaded = true;
			sInstance.loadList(context);
		}
		// singleton
		return sInstance;
    }
	
	/**
	 * The static field is the only place that creates an instance, so every caller shares one map.
	 */
	private ERG_Table3() {
		super();
		loaded = false;
	}
	
	/**
	 * This object is stored in a table where we can look it up by UNNa number.
	 */
	public class ERG_Table3_Info {
		/**
		 * Parsed from the first field of the line with Integer.parseInt, and also used as the map
		 * key.
		 */
		int unna;
		/**
		 * English container text taken as-is from the third field. getDistanceDisplay matches it
		 * against six fixed strings to choose a translated label.
		 */
		public String container;
		/**
		 * Each distance field keeps the asset text unparsed. getDistanceDisplay only passes it
		 * into format strings, so it may hold any text.
		 */
		public String isolationMetric;
		public String isolationImperial;
		
		public String lowDayMetric;
		public String lowDayImperial;
		public String lowNightMetric;
		public String lowNightImperial;
		
		public String moderateDayMetric;
		public String moderateDayImperial;
		public String moderateNightMetric;
		public String moderateNightImperial;
		
		public String highDayMetric;
		public String highDayImperial;
		public String highNightMetric;
		public String highNightImperial;
	}
	
	
	/**
	 * @return the display strings for the given record, in the user's distance units
	 */
	public ERG_Table3_display getDistanceDisplay(Activity activity, ERG_Table3_Info data) {
		
		// A new display object is made for each call, and any field not set below stays null.
		ERG_Table3_display dd = new ERG_Table3_display();
		
		// The match is exact and case-sensitive. A container that matches none of the six strings
		// leaves dd.container null.
		if ("Rail tank car".equals(data.container))
			dd.container = activity.getString(R.string.rail_tank_car);
		else if ("Highway tank truck or trailer".equals(data.container))
			dd.container = activity.getString(R.string.highway_tank_truck_or_trailer);
		else if ("Agricultural nurse tank".equals(data.container))
			dd.container = activity.getString(R.string.agricultural_nurse_tank);
		else if ("Multiple small cylinders".equals(data.container))
			dd.container = activity.getString(R.string.multiple_small_cylinders);
		else if ("Multiple ton cylinders".equals(data.container))
			dd.container = activity.getString(R.string.multiple_ton_cylinders);
		else if ("Multiple small cylinders or single ton cylinder".equals(data.container))
			dd.container = activity.getString(R.string.multiple_small_cylinders_or_single_ton_cylinder);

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
		
		// Isolation distances use meters or feet, while the day and night distances use kilometers
		// or miles.
		String meters = activity.getString(R.string.dist_meter);
		String feet = activity.getString(R.string.dist_feet);
		String miles = activity.getString(R.string.dist_miles);
		String kilometers = activity.getString(R.string.dist_km);

		if (isMetric) {
			// protect_isolate takes two arguments, the distance text and the unit label. For
			// example, with isolationMetric "60" in metric, it is filled with "60" and the meters
			// string.
			dd.table3_isolate = String.format(activity.getString(R.string.protect_isolate), data.isolationMetric, meters);
		} else {
			dd.table3_isolate = String.format(activity.getString(R.string.protect_isolate), data.isolationImperial, feet);
		}

		// Each of the three wind bands makes the same choice: a fixed wind-speed label, then day
		// and night texts filled through protect_day and protect_night.
		if (isMetric) {
			dd.lowWind_windSpeed = activity.getString(R.string.low_wind_metric);
			dd.lowWind_day = String.format(activity.getString(R.string.protect_day), data.lowDayMetric, kilometers);
			dd.lowWind_night = String.format(activity.getString(R.string.protect_night), data.lowNightMetric, kilometers);
		} else {
			dd.lowWind_windSpeed = activity.getString(R.string.low_wind_imperial);
			dd.lowWind_day = String.format(activity.getString(R.string.protect_day), data.lowDayImperial, miles);
			dd.lowWind_night = String.format(activity.getString(R.string.protect_night), data.lowNightImperial, miles);
		}
		
		if (isMetric) {
			dd.moderateWind_windSpeed = activity.getString(R.string.moderate_wind_metric);
			dd.moderateWind_day = String.format(activity.getString(R.string.protect_day), data.moderateDayMetric, kilometers);
			dd.moderateWind_night = String.format(activity.getString(R.string.protect_night), data.moderateNightMetric, kilometers);
		} else {
			dd.moderateWind_windSpeed = activity.getString(R.string.moderate_wind_imperial);
			dd.moderateWind_day = String.format(activity.getString(R.string.protect_day), data.moderateDayImperial, miles);
			dd.moderateWind_night = String.format(activity.getString(R.string.protect_night), data.moderateNightImperial, miles);
		}
		
		if (isMetric) {
			dd.highWind_windSpeed = activity.getString(R.string.high_wind_metric);
			dd.highWind_day = String.format(activity.getString(R.string.protect_day), data.highDayMetric, kilometers);
			dd.highWind_night = String.format(activity.getString(R.string.protect_night), data.highNightMetric, kilometers);
		} else {
			dd.highWind_windSpeed = activity.getString(R.string.high_wind_imperial);
			dd.highWind_day = String.format(activity.getString(R.string.protect_day), data.highDayImperial, miles);
			dd.highWind_night = String.format(activity.getString(R.string.protect_night), data.highNightImperial, miles);
		}

		return dd;
	}

	/**
	 * Output of getDistanceDisplay: localized strings ready to show, with one isolation line and a
	 * container label, plus a speed label and day and night lines for each of three wind bands.
	 */
	public class ERG_Table3_display {
		public String table3_isolate;
		
		public String lowWind_windSpeed;
		public String lowWind_day;
		public String lowWind_night;
		
		public String moderateWind_windSpeed;
		public String moderateWind_day;
		public String moderateWind_night;
		
		public String highWind_windSpeed;
		public String highWind_day;
		public String highWind_night;
		public String container;
	}
	
	/**
	 * Map from UNNa number to ERG_Table3_Info info object list.
	 */
	private Map<Integer, ArrayList<ERG_Table3_Info>> map = new ConcurrentHashMap<Integer, ArrayList<ERG_Table3_Info>>();
	
	/**
	 * Returns the list stored in the map, or null when the asset had no row for that number.
	 * Because it is the stored list itself, changes made by the caller show up in later lookups.
	 */
	public ArrayList<ERG_Table3_Info> getDistances(int unna) {
		return map.get(unna);
	}
	
	public void initialize() {

	}
	
	/**
	 * When updating, this will force the list to be reloaded as required on the next load
	 */
	public void reinitialize() {
		// Only clears the flag, so the map keeps serving the old rows until the next getInstance
		// call reloads it.
		loaded = false;
	}
	
	/**
	 * Produce the map of lists that we will access in methods above. 
	 */
	private void loadList(Context context) {
		// Cleared first so that a reload does not add to the rows of the previous year.
		map.clear();
		InputStream is = null;
		BufferedReader br = null;
		try {
			// For the year string "2008" the method returns before opening any asset. The map
			// stays empty, so getDistances returns null for every number.
			String year = Prefs.getInstance(context).getERGYear();
			if ("2008".equals(year)) 
				return;  // nothing in the 2008 version.
			is = context.getAssets().open("table3_" + year + ".txt");
			br = new BufferedReader(new InputStreamReader(is));
			
			String line;
			while (null != (line = br.readLine())) {
				String[] words = TextUtils.split(line, "\\|"); 
				// fields 0 through 16 are read below
				if (words.length < 17) continue;
				// A '#' as the first character marks a comment line. The length check keeps charAt
				// from failing on an empty first field.
				if (words[0].length() > 0 && words[0].charAt(0) == '#')
					continue;
					
				ERG_Table3_Info data = new ERG_Table3_Info();
				// A non-numeric first field throws NumberFormatException, which ends the whole
				// load. Rows added before that line stay in the map.
				data.unna = Integer.parseInt(words[0]);
				data.container = words[2];
				data.isolationMetric = words[3];
				data.isolationImperial = words[4];
				// The asset lists the three day distances before the three night distances, each
				// as a metric then imperial pair, so field order differs from the declaration
				// order.
				data.lowDayMetric = words[5];
				data.lowDayImperial = words[6];
				data.moderateDayMetric = words[7];
				data.moderateDayImperial = words[8];
				data.highDayMetric = words[9];
				data.highDayImperial = words[10];
				data.lowNightMetric = words[11];
				data.lowNightImperial = words[12];
				data.moderateNightMetric = words[13];
				data.moderateNightImperial = words[14];
				data.highNightMetric = words[15];
				data.highNightImperial = words[16];
				
				// Rows that share a number are all kept, in file order, in one list. None are
				// dropped as duplicates.
				ArrayList<ERG_Table3_Info> list = map.get(data.unna);
				if (list == null) {
					list = new ArrayList<ERG_Table3_Info>();
					map.put(data.unna, list);
				}
				list.add(data);
			}
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Do nothing.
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
