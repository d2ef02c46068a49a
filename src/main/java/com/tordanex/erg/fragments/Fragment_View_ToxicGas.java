/*
 * Builds a toxic gas view for the material found at the "Index" argument in ERG_Dictionary.
 * Without that argument the view is updated with a null material. The arguments must be set,
 * because they are read without a null check.
 */
package com.tordanex.erg.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.views.ToxicGasView;

public class Fragment_View_ToxicGas extends Fragment {

    private static final String INDEX = "Index";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ERG_Dictionary.ERG_material material = null;
        Bundle args = getArguments();
        if(args.containsKey(INDEX)) {
            int index = args.getInt(INDEX);
            material = ERG_Dictionary.getInstance(getActivity()).getMaterialByIndex(index);
        }
        ToxicGasView toxicGasView = new ToxicGasView();
        View view = toxicGasView.createView(getActivity());
        toxicGasView.updateView(material, getActivity());
        return view;
    }
}
