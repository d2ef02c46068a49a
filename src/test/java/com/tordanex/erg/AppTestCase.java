/*
 * Base class for the Robolectric tests. Before each test it clears the Prefs singleton and the
 * static tab index, and marks each data singleton unloaded so the next access reads again under
 * the stored settings.
 */
package com.tordanex.erg;

import android.app.Application;
import android.preference.PreferenceManager;

import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.data.ERG_Table3;
import com.tordanex.erg.data.ERG_Tiiapad;
import com.tordanex.erg.data.ERG_guides;
import com.tordanex.utils.Prefs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The app keeps process-wide singletons; each test starts them afresh on its own preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Field prefs = Prefs.class.getDeclaredField("sInstance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		Prefs.currentTab = 0;
		for (Class<?> c : new Class<?>[] { ERG_Dictionary.class, ERG_Tiiapad.class, ERG_guides.class, ERG_Table3.class }) {
			Field single = c.getDeclaredField("sInstance");
			single.setAccessible(true);
			Field loaded = c.getDeclaredField("loaded");
			loaded.setAccessible(true);
			// The data instances are kept and only flagged, so each class must already hold one in
			// sInstance.
			loaded.set(single.get(null), false);
		}
	}

	/** Stores a setting before the screens read it. */
	protected void setPref(int keyId, String value) {
		// commit writes at once, so a screen set up right after sees the value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(keyId), value).commit();
	}
}
