/*
 * Builds an other-materials list for the guide number in the "Guide" argument and passes null to
 * updateView when that argument is absent. The arguments must be set before the view is created.
 */
package com.tordanex.erg.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordanex.erg.views.OtherMaterialsView;

public class Fragment_View_OtherMaterials extends Fragment {

    private static final String GUIDE = "Guide";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String guideNum = null;
        Bundle args = getArguments();
        if(args.containsKey(GUIDE)) {
            guideNum = args.getString(GUIDE);
        }
        OtherMaterialsView otherMaterialsView = new OtherMaterialsView();
        View view = otherMaterialsView.createView(getActivity());
        otherMaterialsView.updateView(guideNum);
        return view;
    }
}
