/*
 * Shows a placard picker and, when Utils.wantSingleView is true, a guide header and an
 * other-materials pane beside it. Picking a placard either refreshes those two panes in place and
 * offers the donate dialog, or, on the phone layout, starts MaterialDetails_Phone for the chosen
 * guide number. The selected index is saved to the instance state and restored into the picker
 * when the fragment is recreated. From onCreateView until onDestroy the fragment listens to the
 * default shared preferences, reloading dictionary preferences and passing each change on to the
 * other-materials pane.
 */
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
import com.tordanex.erg.views.OtherMaterialsView;
import com.tordanex.erg.views.PlacardPickerView;
import com.tordanex.utils.MarketingUtils;
import com.tordanex.utils.Utils;

public class Fragment_Tab_PlacardList extends Fragment
        implements PlacardPickerView.OnPlacardSelectionChangeListener,
                   SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created only in the single-view layout and left null on phones, so code that touches these
     * panes must run only when wantSingleView is set.
     */
    private GuideHeaderView guidePage = null;
    private OtherMaterialsView otherMaterials = null;
    private PlacardPickerView placardPicker;
    private boolean wantSingleView;
    private ViewGroup otherMaterialsView;
    private static final String PLACARD_INDEX_TAG = "PlacardIndex";
    private SharedPreferences mPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wantSingleView = Utils.wantSingleView(getActivity());
        View view;
        if(wantSingleView) {
            view = inflater.inflate(R.layout.tablet_guides, null, false);
        } else {
            view = inflater.inflate(R.layout.phone_guides, null, false);
        }
        // One match-parent, zero-margin parameter object is reused for every child view added
        // below.
        FrameLayout.LayoutParams layoutparm=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        layoutparm.setMargins(0, 0, 0, 0);

        // Stays -1 when no index was saved, and that value is still passed to setSelection.
        int selectedItem = -1;
        if(savedInstanceState!=null) {
            if(savedInstanceState.containsKey(PLACARD_INDEX_TAG)) {
                selectedItem = savedInstanceState.getInt(PLACARD_INDEX_TAG);
            }
        }
        placardPicker = new PlacardPickerView();
        ViewGroup pickerView = (ViewGroup)view.findViewById(R.id.tablet_guides_picker);
        pickerView.addView(placardPicker.createView(getActivity()),layoutparm);
        if(wantSingleView){
            guidePage = new GuideHeaderView();
            ViewGroup guideView = (ViewGroup)view.findViewById(R.id.tablet_guides_guidepage);
           	guideView.addView(guidePage.createView(getActivity()),layoutparm);
          	otherMaterials = new OtherMaterialsView();
           	otherMaterialsView = (ViewGroup)view.findViewById(R.id.tablet_guides_list);
        	otherMaterialsView.addView(otherMaterials.createView(getActivity()),layoutparm);
        }
        // In single view the listener is attached before the selection is restored, and on phones
        // after it. Any notification raised while restoring can therefore reach this fragment only
        // where it refreshes panes, never where it would launch an activity.
        if(wantSingleView) {
			placardPicker.setOnPlacardSelectionChangeListener(this);
			placardPicker.setSelection(selectedItem);
		} else {
            placardPicker.setSelection(selectedItem);
			placardPicker.setOnPlacardSelectionChangeListener(this);
		}
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mPrefs.registerOnSharedPreferenceChangeListener(this);
        return view;
    }

	@Override
	public void onDestroy() {
		// mPrefs is null if the view was never created, because then nothing was registered.
		if (mPrefs != null)
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker exists only after onCreateView, so saving before then stores no index.
        if(placardPicker!=null) {
            outState.putInt(PLACARD_INDEX_TAG, placardPicker.getSelection());
        }
    }

    @Override
    public void onPlacardSelectionChanged(String guideNum) {
        if(wantSingleView) {
			guidePage.updateView(null, guideNum);
           	otherMaterials.updateView(guideNum);
            MarketingUtils.doDonateDialog(getActivity());
        } else {
            // Phones open a separate details screen and pass it no material, only the guide
            // number.
            MaterialDetails_Phone.StartActivity(getActivity(), null, guideNum);
        }
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key is ignored. Dictionary preferences are reloaded before the pane is told, so
        // the pane reads the new values.
        if (key != null){
			ERG_Dictionary.getInstance(getActivity()).loadPrefs(getActivity());
            if(otherMaterials!=null) {
                otherMaterials.onPreferenceChanged(sharedPreferences, key);
            }
        }
    }
}
