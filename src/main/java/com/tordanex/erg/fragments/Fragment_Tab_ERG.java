package com.tordanex.erg.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tordanex.erg.R;
import com.tordanex.erg.ReferencePage;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.views.ERGPageView;
import com.tordanex.erg.views.ERG_Picker_View;
import com.tordanex.utils.MarketingUtils;
import com.tordanex.utils.Utils;

/**
 * ERG fragment controls functionality of the ERG page and its guide pages.
 */
public class Fragment_Tab_ERG extends Fragment implements ERG_Picker_View.OnERGSelectionChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private ERG_Picker_View ergPickerView;
    private SharedPreferences mPrefs;
    private static final String ERG_INDEX_TAG = "ERGIndex";

    private ERGPageView guidePage;
    private boolean wantSingleView;

    /**
     * Creates the per-tab view and returns it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rval;

        // Decided once per view creation. onERGSelectionChanged relies on this stored flag
        // matching the layout that was inflated, since guidePage exists only when it is true.
        wantSingleView = Utils.wantSingleView(getActivity());

        if (wantSingleView) {
            rval = inflater.inflate(R.layout.tablet_erg, null, false);
        } else {
            rval = inflater.inflate(R.layout.phone_erg, null, false);
        }

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setMargins(0, 0, 0, 0);

        // Stays -1 when there is no saved state or no saved key. The value is handed to the picker
        // unchanged.
        int index = -1;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ERG_INDEX_TAG)) {
                index = savedInstanceState
                        .getInt(ERG_INDEX_TAG);
            }
        }

        // Create the picker.
        ergPickerView = new ERG_Picker_View();
        ViewGroup ergPickerViewRoot = (ViewGroup) rval.findViewById(R.id.tablet_erg_picker);
        ergPickerViewRoot.addView(ergPickerView.createView(getActivity()), layout);

        if (wantSingleView) {
            // Create the details page in the second pane when in two-pane mode.
            guidePage = new ERGPageView();
            ViewGroup ergGuidePageRoot = (ViewGroup) rval
                    .findViewById(R.id.tablet_erg_page);
            ergGuidePageRoot.addView(guidePage.createView(getActivity()),
                    layout);
        }

        // The order differs on purpose. In two-pane mode the listener is attached first, so any
        // callback from restoring the selection refreshes the guide page. On phones it is attached
        // afterwards, so restoring the selection does not start ReferencePage.
        if (wantSingleView) {
            // Need the listener to swap pages.
            ergPickerView.setOnERGSelectionChangeListener(this);
            ergPickerView.setSelection(index);
        } else {
            ergPickerView.setSelection(index);
            ergPickerView.setOnERGSelectionChangeListener(this);
        }

        // Registered on every onCreateView and unregistered only in onDestroy, once mPrefs has
        // been set here.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mPrefs.registerOnSharedPreferenceChangeListener(this);

        return rval;
    }

    /** Unregisters the preference listener. **/
    @Override
    public void onDestroy() {
        if (mPrefs != null)
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Action taken upon saving of the current instance.
     *
     * @param outState data to be linked with the view. bundle.putInt
     * @return void
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker is null if state is saved before any view was created. No index is stored
        // then, and the next creation starts at -1.
        if (ergPickerView != null)
            outState.putInt(ERG_INDEX_TAG, ergPickerView.getSelection());
    }

    /**
     * State is changed upon ERG selection painted from the listener
     * (defined from view).
     *
     * @param gotoGuideIfPresent name of the selected page
     * @return void
     */
    @Override
    public void onERGSelectionChanged(String gotoGuideIfPresent) {
        // Two-pane mode updates the embedded guide page in place. Otherwise a separate
        // ReferencePage activity is opened for the selection.
        if (wantSingleView) {
            guidePage.updateView(gotoGuideIfPresent, getActivity());
            MarketingUtils.doDonateDialog(getActivity());
        } else {
            ReferencePage.StartActivity(getActivity(), gotoGuideIfPresent);
        }
    }

    /**
     * Reloads preferences when a shared preference changes
     * -- instance of onSharedPreferenceChanged from the SharedPreferences listener class.
     *
     * @param sharedPreferences key value store of name/value pairs.
     * @return void
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Callbacks with a null key are ignored. Otherwise the dictionary prefs are reloaded
        // before the picker is told, so the picker sees the new values.
        if (key != null) {
            ERG_Dictionary.getInstance(getActivity()).loadPrefs(getActivity());
            ergPickerView.onPreferenceChanged(sharedPreferences, key);
        }
    }
}
