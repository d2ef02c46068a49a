package com.tordanex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import com.tordanex.erg.MaterialDetails_Phone;
import com.tordanex.erg.MaterialDetails_Tablet;
import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.mainTabletUI;

import java.util.Locale;

/**
 * Device class, theme, language and navigation helpers shared by every activity.
 */
public class Utils {
	private static boolean isTV = false;
	private static boolean isSmallTablet = false;
	private static boolean isBigTablet = false;

	/**
	 * Call before super.onCreate, so the window is built with the chosen theme.
	 */
	public static void onActivityCreateSetTheme(Activity activity) {
		activity.setTheme(Prefs.getInstance(activity).getTheme());
	}

	/**
	 * Call after super.onCreate: works out the device class, applies the language and loads the
	 * data.
	 */
	public static void onCreate(Activity activity) {
		if (Build.VERSION.SDK_INT >= 11) SDK11.testGTV(activity);
		if (Build.VERSION.SDK_INT >= 13) {
			int width = SDK13.smallestScreenWidthDp(activity);
			isBigTablet = (width >= 720);
			isSmallTablet = (width >= 600) && (width < 720);
		}
		setResourceLocale(activity);
		Prefs.getInstance(activity).loadPreferences(activity);
	}

	public static void setIsTV(boolean tv) {
		isTV = tv;
	}
	public static boolean isTV() {
		return isTV;
	}
	public static boolean isSmallTablet() {
		return isSmallTablet;
	}
	public static boolean isBigTablet() {
		return isBigTablet;
	}

	/**
	 * Two panes: a big tablet, or a small tablet whose user chose the tablet view.
	 */
	public static boolean wantSingleView(Context context) {
		return isBigTablet || (isSmallTablet && Prefs.getInstance(context).smallTabletAsTablet());
	}

	public static void setShowAsAction(MenuItem item, int flag) {
		if (item != null && Build.VERSION.SDK_INT >= 11) item.setShowAsAction(flag);
	}

	public static Class<?> getMainClass(Context context) {
		return mainTabletUI.class;
	}

	public static void showPolyHazard(Activity activity, ERG_Dictionary.ERG_material m) {
		String message = activity.getString(R.string.poly_hazard, m.getNameAndUN());
		if (Prefs.getInstance(activity).showPolyDialog()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_erg);
			builder.setMessage(message);
			builder.setNeutralButton(R.string.btn_ok, null);
			builder.create().show();
		} else {
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}

	public static void displayMaterialDetails(Context context, ERG_Dictionary.ERG_material m) {
		if (isBigTablet) MaterialDetails_Tablet.StartActivity(context, m, m.guide_number);
		else MaterialDetails_Phone.StartActivity(context, m, m.guide_number);
	}

	/**
	 * The stored language: "en", "fr", or anything else for the device language. Read straight
	 * from the default preferences, because the Prefs constructor calls updateLanguage.
	 */
	private static Locale getLocale(Context context) {
		String language = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R.string.pref_language_key), "default");
		if ("en".equals(language) || "fr".equals(language)) return new Locale(language);
		return Resources.getSystem().getConfiguration().locale;
	}

	public static void updateLanguage(Context context) {
		setResourceLocale(context);
	}

	public static void setResourceLocale(Context context) {
		Locale locale = getLocale(context);
		Resources res = context.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		if (!locale.equals(config.locale)) {
			config.locale = locale;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	public static String getAssetLanguage(Context context) {
		return "fr".equals(getLocale(context).getLanguage()) ? "FRA" : "ENG";
	}

	/**
	 * The folder of the chosen language and edition, e.g. ENG_2016.
	 */
	public static String getAssetDirectory(Context context) {
		return getAssetLanguage(context) + "_" + Prefs.getInstance(context).getERGYear();
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps both sides at least the
	 * requested size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int sampleSize = 1;
		while ((options.outHeight / (sampleSize * 2)) >= reqHeight && (options.outWidth / (sampleSize * 2)) >= reqWidth) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
