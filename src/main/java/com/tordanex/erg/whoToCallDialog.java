/*
 * Same emergency-numbers page with a left-side app icon; the feature is requested before
 * super.onCreate sets the content.
 */
package com.tordanex.erg;

import android.os.Bundle;
import android.view.Window;

public class whoToCallDialog extends whoToCall
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		requestWindowFeature( Window.FEATURE_LEFT_ICON );
        super.onCreate(savedInstanceState);
	    getWindow().setFeatureDrawableResource( Window.FEATURE_LEFT_ICON, R.drawable.ic_erg );
	}
}
