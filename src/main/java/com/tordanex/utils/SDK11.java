package com.tordanex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.MenuItem;

/**
 * API 11 calls are kept here, so callers check SDK_INT before touching this class.
 */
@TargetApi(11)
public class SDK11 {
    /**
     * Test to see whether this is running on Google TV.
     * Required: SDK Version 11 (Honeycomb 3.0)
     * @param context		The application context
	 */
    public static void testGTV(Context context) {
    	//test if this is Google TV.
    	PackageManager pm = context.getPackageManager();
    	if (pm.hasSystemFeature("com.google.android.tv")) {
    		Log.d("TV Test", "Running on Google TV!");
    		// Only ever sets the flag to true. This method never clears it.
    		Utils.setIsTV(true);
    	}
    	
    }

	/**
	 * Keeps the menu item out of the action bar.
	 * Required: SDK Version 11 (Honeycomb 3.0)
	 * @param   item       The menu item.
	 */		
	public static void setShowAsActionNever(MenuItem item) {
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}

}
