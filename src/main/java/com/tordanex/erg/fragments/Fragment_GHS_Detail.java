package com.tordanex.erg.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordanex.erg.views.GHSDetailsView;

/**
 * Creation of a class for fragments. Handles GHSDetail functionality.
 * <p/>
 * This page contains information about the GHS numbers, symbols, etc
 */
public class Fragment_GHS_Detail extends Fragment {
    public final static String GHS_INDEX_TAG = "GHSIndex";

    /**
     * Create a new instance.
     *
     * @param index The index to be used with this instance.
     * @return instance of GHSDetail fragment type.
     */
    public static Fragment_GHS_Detail newInstance(int index) {
        // The index goes into the arguments bundle so it comes back when the system recreates the
        // fragment.
        Fragment_GHS_Detail fragment = new Fragment_GHS_Detail();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt(GHS_INDEX_TAG, index);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the index shown by this instance, or -1 if none was given.
     */
    public int getShownIndex() {
        int rval = -1;
        if (getArguments() != null) {
            // Gives -1 both when there are no arguments and when the key is absent.
            rval = getArguments().getInt(GHS_INDEX_TAG, -1);
        }
        Log.v("ERG", "getShownIndex= " + rval + " this=" + this);
        return rval;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GHSDetailsView ghsDetails = new GHSDetailsView();
        View rval = ghsDetails.createView(getActivity());

        // Must follow createView, because updateView fills in the view that was just built.
        ghsDetails.updateView(getShownIndex(), getActivity());
        return rval;
    }
}
