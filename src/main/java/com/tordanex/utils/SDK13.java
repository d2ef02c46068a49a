package com.tordanex.utils;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * Callers must check for API 13 before using this.
 */
@TargetApi(13)
public class SDK13 {
    /**
     * Returns the smallest screen width in dp.
     * Required: SDK Version 13
     * @param context		The application context
	 */
	public static int smallestScreenWidthDp(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp;
	}	
}
