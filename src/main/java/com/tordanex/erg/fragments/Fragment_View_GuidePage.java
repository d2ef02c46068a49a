/*
 * Builds a guide page from the fragment arguments. An "Index" argument looks up that material in
 * ERG_Dictionary and takes its guide number; otherwise the "Guide" string is used with no
 * material. The arguments must be set, because they are read without a null check.
 */
package com.tordanex.erg.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.views.GuidePageView;

public class Fragment_View_GuidePage extends Fragment {

    private static final String INDEX = "Index";
    private static final String GUIDE = "Guide";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String guideNum;
		ERG_Dictionary.ERG_material material = null;
        Bundle args = getArguments();
        if(args.containsKey(INDEX)) {
			int index = args.getInt(INDEX);
       		material = ERG_Dictionary.getInstance(getActivity()).getMaterialByIndex(index);
            guideNum = material.guide_number;
        } else {
            guideNum = args.getString(GUIDE);
        }
        GuidePageView guidePageView = new GuidePageView();
        View view = guidePageView.createView(inflater);
        // The material is null on the guide-number path, so the page gets only the number.
        guidePageView.updateView(material, guideNum, getActivity());
        return view;
    }

}
