/*
 * Lists the gases produced by a material's water-reactive entries and opens the details for a gas
 * that is chosen. createView must precede updateView, because updateView uses both the adapter and
 * the stored context. Each wrm entry's tih_gas_produced is resolved through ERG_Dictionary, and
 * entries that do not resolve are skipped. A tap reaches onSelectionChanged through PickerView,
 * which then calls Utils.displayMaterialDetails.
 */
package com.tordanex.erg.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.utils.Utils;

import java.util.ArrayList;

public class ToxicGasView extends PickerView
{
    private Context mContext;
    private ListView mList;

    private MaterialListAdapter listAdapter;
    /**
     * The same list instance is handed to the adapter and refilled in place by updateView.
     */
    private ArrayList<ERG_Dictionary.ERG_material> materialList = new ArrayList<ERG_Dictionary.ERG_material>();

    public View createView(Context context)
    {
        mContext = context;

        View toxicGasView = LayoutInflater.from(context).inflate(R.layout.tih, null, false);
        mList = (ListView) toxicGasView.findViewById(R.id.list);

        listAdapter = new MaterialListAdapter(this, context, materialList, false);
        mList.setAdapter(listAdapter);
        mList.setOnItemClickListener(listAdapter);

        return toxicGasView;
    }

    public void updateView(ERG_Dictionary.ERG_material m, Activity activity)
    {
        // Clearing first means a null material or a missing wrmList leaves the list empty.
        materialList.clear();
        if (m != null)
        {
            if (m.wrmList != null)
            {
                for (ERG_Dictionary.wrm w : m.wrmList)
                {
                    ERG_Dictionary.ERG_material gas =
                            ERG_Dictionary.getInstance(mContext)
                                    .getDangerousGood(w.tih_gas_produced);
                    if (gas != null)
                        materialList.add(gas);
                }
            }
        }
        // The adapter is refreshed with the refilled list, and the list scrolls back to the top.
        listAdapter.refreshDisplay(materialList);
        mList.setSelection(0);
    }

    @Override
    public void onSelectionChanged(int position)
    {
        super.onSelectionChanged(position);
        // Ignores out-of-range positions, such as -1 or stale indexes after the list shrinks.
        if (materialList.size() > position && position >= 0)
        {
            ERG_Dictionary.ERG_material m = materialList.get(position);
            Utils.displayMaterialDetails(mContext, m);
        }
    }

    /**
     * Any non-null key causes a redraw, and the material list itself is not rebuilt.
     */
    public void onPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // redisplay on any preference change
        if (key != null)
            listAdapter.notifyDataSetChanged();
    }
}
