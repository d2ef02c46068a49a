package com.tordanex.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.tordanex.erg.R;

/**
 * The terms of use, shown on request from the About dialog.
 */
public class Eula {
	/**
	 * There is no start-up gate: the terms show whenever they are asked for, so force changes
	 * nothing.
	 */
	public static void showEula(Activity activity, boolean force) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.btn_terms);
		builder.setMessage(R.string.eula_text);
		builder.setNeutralButton(R.string.btn_ok, null);
		builder.create().show();
	}
}
