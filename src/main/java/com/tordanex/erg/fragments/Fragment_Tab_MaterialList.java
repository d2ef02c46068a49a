package com.tordanex.erg.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.mainTabletUI;
import com.tordanex.erg.views.GuideHeaderView;
import com.tordanex.erg.views.MaterialPickerView;
import com.tordanex.erg.views.ProtectionView;
import com.tordanex.erg.views.ToxicGasView;
import com.tordanex.utils.Utils;

/**
 * Creation of a class for fragments. Handles Material List functionality
 * including the setting of preferences, creating detail views and managing the
 * display in case of a page change.
 */

public class Fragment_Tab_MaterialList extends Fragment implements MaterialPickerView.OnMaterialSelectionChangeListener, SharedPreferences.OnSharedPreferenceChangeListener
{
	private MaterialPickerView materialPicker;
	private SharedPreferences mPrefs;
	private final static String MATERIAL_PICKER_TAG = "MaterialPicker";
	private final static String MATERIAL_INDEX_TAG = "MaterialIndex";
	
	private GuideHeaderView guidePage = null;
	private ProtectionView protection = null;
	private ToxicGasView toxicGas = null;
	private boolean wantSingleView;
	
	/**
	 * Creates the per-tab view based on the pane type
	 * and returns it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View rval;
		wantSingleView = Utils.wantSingleView(getActivity());

		if (wantSingleView) {
			rval = inflater.inflate(R.layout.tablet_materials, null, false);
		}
		else {
			rval = inflater.inflate(R.layout.phone_materials, null, false);
		}
		
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setMargins(0,0,0,0);
		
		// Restore the picker settings and selection from the bundle if present.
		int[] settings = MaterialPickerView.getDefaultSettings();
		// Stays -1 when there is no saved state or no saved key.
		int index = -1;
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(MATERIAL_PICKER_TAG))
				settings = savedInstanceState.getIntArray(MATERIAL_PICKER_TAG);
			if (savedInstanceState.containsKey(MATERIAL_INDEX_TAG)) {
				index = savedInstanceState.getInt(MATERIAL_INDEX_TAG);				
			}
		}

		// Create the picker.
		materialPicker = new MaterialPickerView();
		ViewGroup pickerHolder = (ViewGroup) rval.findViewById(R.id.tablet_materials_picker);
		pickerHolder.addView(materialPicker.createView(getActivity(), settings), layout);
	
		// guidePage, protection and toxicGas exist only in two-pane mode and stay null on phones.
		if (wantSingleView) {
			guidePage = new GuideHeaderView();
			ViewGroup guidePageRoot = (ViewGroup) rval.findViewById(R.id.tablet_materials_guidepage);
			guidePageRoot.addView(guidePage.createView(getActivity()), layout);
	
			protection = new ProtectionView();
			ViewGroup protectionRoot = (ViewGroup) rval.findViewById(R.id.tablet_materials_protection);
			protectionRoot.addView(protection.createView(getActivity()), layout);
	
			toxicGas = new ToxicGasView();
			ViewGroup toxicGasRoot = (ViewGroup) rval.findViewById(R.id.tablet_materials_toxicgas);
			toxicGasRoot.addView(toxicGas.createView(getActivity()), layout);
		}

		// In two-pane mode the listener is attached before the selection is restored, so the
		// detail panes show the restored material. On phones it is attached after, so restoring
		// the selection does not open the details page.
		if (wantSingleView) {
			// Need the listener to swap pages.
			materialPicker.setOnMaterialSelectionChangeListener(this);
			materialPicker.setSelection(index);
		}
		else {
			materialPicker.setSelection(index);
			materialPicker.setOnMaterialSelectionChangeListener(this);
		}
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		
		return rval;
	}

	/**
	 * Unregisters listeners.
	 */
	@Override
	public void onDestroy()
	{
		// Also detaches this fragment from the picker so later selection callbacks do not reach
		// it. Both are set only once onCreateView has run.
		if (mPrefs != null)
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		if (materialPicker != null)
			materialPicker.setOnMaterialSelectionChangeListener(null);
		super.onDestroy();
	}

	/**
	 * Saves current material picker settings
	 * when the instance state changes.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Settings and selection are saved together and read back together in onCreateView.
		if (materialPicker != null)
		{
			int[] settings = materialPicker.getSettings();
			outState.putIntArray(MATERIAL_PICKER_TAG, settings);
			outState.putInt(MATERIAL_INDEX_TAG, materialPicker.getSelection());
		}
	}
	
	/**
	 * Called when a material is selected.
	 * In two-pane mode, updates the detail panes;
	 * otherwise displays the material details page.
	 */
	@Override
	public void onMaterialSelectionChanged(final ERG_Dictionary.ERG_material material)
	{
		// material is used without a null check.
		if (wantSingleView) {
			final Activity activity = getActivity();
			// The polymerization hazard is shown before the panes are updated, and only in
			// two-pane mode here.
			if (material.polymerization_ind) {
				Utils.showPolyHazard(activity, material);
			}
			guidePage.updateView(material, material.guide_number);
			protection.updateView(material, activity);
			toxicGas.updateView(material, activity);
			// Only a mainTabletUI host is told about the selection. Other hosts are skipped.
			if (activity instanceof mainTabletUI) {
				((mainTabletUI) activity).setSelectedMaterial(material);
			}
		} else {
			Utils.displayMaterialDetails(getActivity(), material);			
		}
	}
	
	/**
	 * Passes preference changes on to the material picker
	 * and detail views when a shared preference changes.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Unlike the other tabs, there is no null-key check here, so every callback reloads the
		// dictionary prefs before the views are told.
		ERG_Dictionary.getInstance(getActivity()).loadPrefs(getActivity());
		materialPicker.onPreferenceChanged(sharedPreferences, key);
		// protection and toxicGas are non-null only in two-pane mode.
		if (protection != null)
			protection.onPreferenceChanged(sharedPreferences, key);
		if (toxicGas != null)
			toxicGas.onPreferenceChanged(sharedPreferences, key);
	}
}
