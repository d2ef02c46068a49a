package com.tordanex.erg.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tordanex.erg.MaterialDetails_Phone;
import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.views.GuideHeaderView;
import com.tordanex.erg.views.GuidePickerView;
import com.tordanex.erg.views.OtherMaterialsView;
import com.tordanex.utils.MarketingUtils;
import com.tordanex.utils.Utils;

/**
 * Guide fragment controls functionality of the material guides page for the app.
 */

public class Fragment_Tab_GuideList extends Fragment implements GuidePickerView.OnGuideSelectionChangeListener, SharedPreferences.OnSharedPreferenceChangeListener
{
	private GuidePickerView guidePicker;
	private SharedPreferences mPrefs;
	private static final String GUIDE_INDEX_TAG = "GuideIndex";
	private ViewGroup otherMaterialsView = null;
	
	private GuideHeaderView guidePage = null;
	private OtherMaterialsView otherMaterials = null;
	private boolean wantSingleView;
	
	//creates a per-tab view and returns it.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View rval;
		// Stored so the selection and preference callbacks know whether guidePage and
		// otherMaterials exist.
		wantSingleView = Utils.wantSingleView(getActivity());
		if (wantSingleView) {
			rval = inflater.inflate(R.layout.tablet_guides, null, false);
		}
		else {
			rval = inflater.inflate(R.layout.phone_guides, null, false);
		}
		
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		
		layout.setMargins(0,0,0,0);
		// Stays -1 when there is no saved state or no saved key.
		int index = -1;
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(GUIDE_INDEX_TAG)) {
				index = savedInstanceState.getInt(GUIDE_INDEX_TAG);
			}
		}
		
		// Create the picker.
		guidePicker = new GuidePickerView();
		ViewGroup guidePickerRoot = (ViewGroup)rval.findViewById(R.id.tablet_guides_picker);
		guidePickerRoot.addView(guidePicker.createView(getActivity()), layout);

		// guidePage and otherMaterials are created only here. In phone mode they stay null.
		if (wantSingleView) {
			// Create the details page and the material list when in two-pane mode.
			guidePage = new GuideHeaderView();
			ViewGroup guidePageRoot = (ViewGroup) rval.findViewById(R.id.tablet_guides_guidepage);
			guidePageRoot.addView(guidePage.createView(getActivity()),
					layout);
	
			otherMaterials = new OtherMaterialsView();
			otherMaterialsView = (ViewGroup)rval.findViewById(R.id.tablet_guides_list);
			otherMaterialsView.addView(otherMaterials.createView(getActivity()), layout);
		}

		// In two-pane mode the listener is attached before the selection is restored, so the panes
		// follow the restored guide. On phones it is attached after, so restoring the selection
		// does not start MaterialDetails_Phone.
		if (wantSingleView) {
			// Need the listener to swap pages.
			guidePicker.setOnGuideSelectionChangeListener(this);
			guidePicker.setSelection(index);
		}
		else {
			guidePicker.setSelection(index);
			guidePicker.setOnGuideSelectionChangeListener(this);
		}

		// Unregistered only in onDestroy, and only if onCreateView has run.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		
		return rval;
	}

	/** Unregisters the preference listener. */
	@Override
	public void onDestroy()
	{
		if (mPrefs != null)
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Saves the instance state of the view.
	 * @param outState variable to store current state
	 * which is pulled by onCreateView
	 * bundle.putInt
	 * @return void
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The picker is null if state is saved before the view exists. No index is stored then.
		if (guidePicker != null) 
				outState.putInt(GUIDE_INDEX_TAG, guidePicker.getSelection());
	}
	
	/**
	 * State is changed upon guide selection painted from the listener (defined from view).
	 * @param guideNum number of the selected guide
	 * @return void
	 */
	@Override
	public void onGuideSelectionChanged(String guideNum)
	{
		if (wantSingleView) {
			// No material is passed, only the guide number.
			guidePage.updateView(null, guideNum);
			otherMaterials.updateView(guideNum);
			MarketingUtils.doDonateDialog(getActivity());
		} else {
			MaterialDetails_Phone.StartActivity(getActivity(), null, guideNum);
		}
	}
	
	/**
	 * Reloads preferences when a shared preference changes
	 * -- instance of onSharedPreferenceChanged from the SharedPreferences listener class.
	 * @param sharedPreferences key value store of name/value pairs.
	 * @return void
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key)
	{
		// Callbacks with a null key are ignored. Dictionary prefs are reloaded before the views
		// are told.
		if (key != null) {
			ERG_Dictionary.getInstance(getActivity()).loadPrefs(getActivity());
			guidePicker.onPreferenceChanged(sharedPreferences, key);
			// Exists only in two-pane mode.
			if (otherMaterials != null) {
				otherMaterials.onPreferenceChanged(sharedPreferences, key);
			}
		}
	}
}
