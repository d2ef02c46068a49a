/*
 * Builds the hazard pictogram picker: a RecyclerView backed by a GHSListAdapter, laid out as a
 * list or a grid depending on device and orientation. Taps travel from the adapter to
 * onSelectionChanged here, which moves the adapter's highlight and then tells the registered
 * listener. createView must run before any selection arrives, because it is what creates the
 * adapter.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tordanex.erg.R;
import com.tordanex.utils.Utils;

public class GHSPickerView extends PickerView {
    private RecyclerView       ghsList;
    private GHSListAdapter    ghsAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnGHSSelectionChangeListener onGHSSelectionChangeListener;

    public View createView(Context context, boolean dualPane) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(R.layout.ghs_list, null, false);
        ghsList = (RecyclerView) parent.findViewById(R.id.gallery);
        // Column count: a small tablet gets 1 in single-view mode, 3 in landscape and 2 otherwise;
        // any other device gets 2 in landscape and 1 in portrait. For example, a small tablet in
        // portrait, outside single-view mode, gets a two-column grid.
        int nColumns;
        if (Utils.isSmallTablet()) {
            if (Utils.wantSingleView(context)) {
                nColumns = 1;
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                nColumns = 3;
            } else {
                nColumns = 2;
            }
        } else {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                nColumns = 2;
            } else {
                nColumns = 1;
            }
        }
        // A single column uses a plain vertical list manager instead of a one-column grid.
        if (nColumns == 1) {
            mLayoutManager = new LinearLayoutManager(context);
        } else {
            mLayoutManager = new GridLayoutManager(context, nColumns);
        }
        ghsList.setLayoutManager(mLayoutManager);

        ghsAdapter = new GHSListAdapter(this, context);
        ghsList.setAdapter(ghsAdapter);

        return parent;
    }

    public void setOnGHSSelectionChangeListener(OnGHSSelectionChangeListener listener) {
        onGHSSelectionChangeListener = listener;
    }

    public void onPreferenceChanged(android.content.SharedPreferences sharedPreferences, String key) {}

    @Override
    public void onSelectionChanged(int position) {
        super.onSelectionChanged(position);
        // The highlight is updated before the listener runs; with no listener registered, only the
        // notification is skipped.
        ghsAdapter.setSelected(position);
        if (onGHSSelectionChangeListener != null) {
            onGHSSelectionChangeListener.onGHSSelectionChanged(position);
        }
    }

    /**
     * This is a callback for the GHSList.
     */
    public interface OnGHSSelectionChangeListener {
        void onGHSSelectionChanged(int position);
    }
}
