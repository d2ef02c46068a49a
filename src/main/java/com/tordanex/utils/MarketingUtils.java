package com.tordanex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tordanex.erg.R;

/**
 * The Plus upgrade is a separate package from the app store. It counts as paid for only while
 * that package is installed.
 */
public class MarketingUtils {
	private static final String PLUS_PACKAGE = "com.tordanex.ergplus";
	private static final long DONATE_INTERVAL = 7L * 24 * 60 * 60 * 1000; //one week

	/**
	 * Records what it found in Prefs, and the install time when the package is first found.
	 */
	public static boolean CheckPlusInstalled(Activity activity, boolean unused) {
		boolean installed;
		try {
			activity.getPackageManager().getPackageInfo(PLUS_PACKAGE, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		Prefs prefs = Prefs.getInstance(activity);
		if (installed && !prefs.isPlus_upgrade_installed()) prefs.updatePlusInstalledTime(System.currentTimeMillis());
		prefs.update_Plus_upgrade_installed(installed);
		return installed;
	}

	/**
	 * Opens the Plus package's page in the app store.
	 */
	public static void doDonateInstall(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PLUS_PACKAGE)));
	}

	public static int getAppName(Activity activity) {
		return R.string.app_name;
	}

	/**
	 * Offers Plus at most once per interval, and never once it is installed.
	 */
	public static void doDonateDialog(final Activity activity) {
		if (CheckPlusInstalled(activity, false)) return;
		Prefs prefs = Prefs.getInstance(activity);
		long now = System.currentTimeMillis();
		if (now - prefs.getLastDonateDialogTime() < DONATE_INTERVAL) return;
		prefs.updateLastDonateDialogTime(now);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getAppName(activity));
		builder.setIcon(R.drawable.ic_erg);
		builder.setMessage(R.string.donate_message);
		builder.setPositiveButton(R.string.donate_get_plus, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doDonateInstall(activity);
			}
		});
		builder.setNegativeButton(R.string.donate_no_thanks, null);
		builder.create().show();
	}
}
