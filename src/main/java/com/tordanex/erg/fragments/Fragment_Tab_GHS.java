/*
 * Builds the GHS tab from a picker list and, when the inflated layout has a details container, a
 * details pane beside it. A selection either refreshes that pane or opens a separate details
 * activity. The picker's selected index is saved in the bundle and restored on the next
 * onCreateView.
 */
package com.tordanex.erg.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tordanex.erg.GHSDetails_Phone;
import com.tordanex.erg.R;
import com.tordanex.erg.views.GHSDetailsView;
import com.tordanex.erg.views.GHSPickerView;
import com.tordanex.utils.Utils;

/** GHS class controls Globally Harmonized System content for the app. */
public class Fragment_Tab_GHS extends Fragment implements GHSPickerView.OnGHSSelectionChangeListener
{
	private GHSDetailsView ghsDetails;
	private GHSPickerView ghsPicker;
	private final static String GHS_INDEX_TAG = "ghs_index";
	
	/** Creates the per-tab view and returns it. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) 
	{
		View rval;
		
		if (Utils.wantSingleView(getActivity())) {
			rval = inflater.inflate(R.layout.ghs_layout_tablet, null, false);
		} else {
			rval = inflater.inflate(R.layout.ghs_layout, null, false);			
		}
		
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setMargins(0,0,0,0);

		ghsPicker = new GHSPickerView();
		ViewGroup pickerHolder = (ViewGroup) rval.findViewById(R.id.ghs_list);
		// Null when the inflated layout has no details container. That null check, not the earlier
		// layout test, decides two-pane mode here and below. In that case ghsDetails also stays
		// null for onGHSSelectionChanged.
		ViewGroup detailsHolder = (ViewGroup) rval.findViewById(R.id.ghs_details);

		// We need two different layouts one for single pane and one for detail pane.
		pickerHolder.addView(ghsPicker.createView(getActivity(), detailsHolder != null), layout);

//catching 2 different layouts
		if (detailsHolder != null) {
			ghsDetails = new GHSDetailsView();
			detailsHolder.addView(ghsDetails.createView(getActivity()), layout);
		}

		// Stays -1 when there is no saved state or no saved index, as on first creation.
		int index = -1;
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(GHS_INDEX_TAG)) {
				index = savedInstanceState.getInt(GHS_INDEX_TAG);
			}
		}

		// In two-pane mode the listener is attached before the selection, and otherwise after it.
		// So only in two-pane mode can restoring the selection reach onGHSSelectionChanged and
		// fill the details pane.
		if (detailsHolder != null) {
			// Need the listener to swap pages.
			ghsPicker.setOnGHSSelectionChangeListener(this);
			ghsPicker.setSelection(index);
		} else {
			ghsPicker.setSelection(index);
			ghsPicker.setOnGHSSelectionChangeListener(this);
		}

		return rval;
	}

	/** Saves the current instance state */
	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		// ghsPicker is null until onCreateView has run. In that case no index is saved, and the
		// next restore falls back to -1.
		if (ghsPicker != null)
			bundle.putInt(GHS_INDEX_TAG, ghsPicker.getSelection());
	}
	
	/** Updates the GHS state */
	@Override
	public void onGHSSelectionChanged(int index)
	{
		// ghsDetails exists only in two-pane mode. Otherwise the index is handed to a separate
		// activity.
		if (ghsDetails != null) {
			ghsDetails.updateView(index, getActivity());
		} else {
			GHSDetails_Phone.StartActivity(getActivity(), index);
		}
	}
}
