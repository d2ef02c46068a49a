/*
 * Shows the placard images in a list or grid and turns a tapped placard into a guide number for a
 * listener. createView picks the column count from the device class, the single-view setting and
 * the orientation, then attaches a PlacardListAdapter that reports taps back through
 * onSelectionChanged.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tordanex.erg.R;
import com.tordanex.utils.Utils;

public class PlacardPickerView extends PickerView
{
    private RecyclerView placardList;
    private RecyclerView.LayoutManager mLayoutManager;
    private PlacardListAdapter imageAdapter;

    private OnPlacardSelectionChangeListener onPlacardSelectionChangeListener;

    public View createView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View pickerView = inflater.inflate(R.layout.placard_list,null, false);

        placardList = (RecyclerView) pickerView.findViewById(R.id.gallery);

        int gridColumns;

        // Small tablets use one column in single view, else 3 in landscape and 2 in portrait; big
        // tablets always use one; other devices use 2 in landscape and 1 in portrait.
        if(Utils.isSmallTablet())
        {
            if(Utils.wantSingleView(context))
            {
                gridColumns = 1;
            }
            else
            {
                Configuration config = context.getResources().getConfiguration();

                if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    gridColumns = 3;
                else
                    gridColumns = 2;
            }
        }
        else if(Utils.isBigTablet())
        {
            gridColumns = 1;
        }
        else
        {
            Configuration config = context.getResources().getConfiguration();

            if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                gridColumns = 2;
            else
                gridColumns = 1;
        }

        // One column uses a plain linear list instead of a one-span grid.
        if(gridColumns == 1)
        {
            mLayoutManager = new LinearLayoutManager(context);
        }
        else
        {
            mLayoutManager = new GridLayoutManager(context, gridColumns);
        }

        placardList.setLayoutManager(mLayoutManager);
        imageAdapter = new PlacardListAdapter(this, context);
        placardList.setAdapter(imageAdapter);

        return pickerView;
    }

    public void setOnPlacardSelectionChangeListener(OnPlacardSelectionChangeListener l)
    {
        onPlacardSelectionChangeListener = l;
    }

    @Override
    public void onSelectionChanged(int position)
    {
        // The stored position and the adapter highlight are updated even when no listener is set.
        super.onSelectionChanged(position);

        imageAdapter.setSelected(position);

        if(onPlacardSelectionChangeListener != null)
        {
            // The guide number goes out as text, for example row 11 in the 2012 edition gives
            // "118"; a guide of 0 is not reported.
            int guide = imageAdapter.getGuideID(position);

            if(guide != 0)
            {
                String guideNum = Integer.toString(guide);

                onPlacardSelectionChangeListener.onPlacardSelectionChanged(guideNum);
            }
        }
    }

    public interface OnPlacardSelectionChangeListener
    {
        void onPlacardSelectionChanged(String newGuideNum);
    }

    /**
     * The adapter reads the edition itself on each bind, so no preference change is handled here.
     */
    public void onPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
    }
}
