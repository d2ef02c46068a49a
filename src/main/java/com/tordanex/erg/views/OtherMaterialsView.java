/*
 * Lists the materials that share one guide number and opens the details of a tapped entry.
 * createView builds the list and must come before updateView, which replaces the list with the
 * dictionary's entries for a guide, refreshes the adapter and scrolls back to the top.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.utils.Utils;

import java.util.ArrayList;

public class OtherMaterialsView extends PickerView
{
    private ArrayList<ERG_Dictionary.ERG_material> materialList = new ArrayList<ERG_Dictionary.ERG_material>();
    private ListView mList;
    private MaterialListAdapter listAdapter;
    private Context mContext;


    public View createView(Context context)
    {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        final View otherMaterialsView = inflater.inflate(R.layout.others_details,null, false);

        mList = (ListView) otherMaterialsView.findViewById(R.id.list);
        listAdapter = new MaterialListAdapter(this, context, materialList, false);

        mList.setAdapter(listAdapter);
        mList.setOnItemClickListener(listAdapter);

        return otherMaterialsView;
    }

    public void updateView(String guideNum)
    {
        // The field is replaced so onSelectionChanged indexes the same list the adapter shows.
        materialList = ERG_Dictionary.getInstance(mContext).getGuide(guideNum);

        listAdapter.refreshDisplay(materialList);
        mList.setSelection(0);
    }

    @Override
    public void onSelectionChanged(int position)
    {
        if(materialList.size() > position && position >= 0)
        {
            ERG_Dictionary.ERG_material m = materialList.get(position);
            Utils.displayMaterialDetails(mContext, m);
        }
    }

    public void onPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // The data is unchanged; the adapter only redraws its rows for the new preference.
        if(key != null)
            listAdapter.notifyDataSetChanged();
    }
}
