/*
 * Shows the dictionary matches for a search query in a single-choice list and passes the chosen
 * material to a registered listener. createView fetches the matches once and installs
 * MaterialListAdapter as both the list's adapter and its click listener. Selection is handled
 * through the PickerView overrides: setSelection keeps the adapter's highlight and the list
 * position in step, and onSelectionChanged forwards the chosen material.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;

import java.util.ArrayList;
import java.util.List;

public class SearchPickerView extends PickerView
{
    private ListView materialList;
    private List<ERG_Dictionary.ERG_material> materialDisplayList = new ArrayList<ERG_Dictionary.ERG_material>();
    private MaterialListAdapter materialListAdapter;
    private OnMaterialSelectionChangeListener onMaterialSelectionChangeListener;

    public interface OnMaterialSelectionChangeListener
    {
        public void onMaterialSelectionChanged(ERG_Dictionary.ERG_material material);
    }

    /**
     * The query is used both in the instruction text and for getMatches; the results stay fixed
     * until createView is called again.
     */
    public View createView(Context context, String query)
    {
        View pickerView = LayoutInflater.from(context).inflate(R.layout.search_results_list,
                null, false);

        // Instructions
        TextView searchInstructions = (TextView) pickerView.findViewById(R.id.search_instructions);
        searchInstructions.setText(context.getString(R.string.search_results, query));

        // List of matches
        materialList = (ListView) pickerView.findViewById(R.id.list);
        materialDisplayList = ERG_Dictionary.getInstance(context).getMatches(query);
        // The picker itself is passed in so the adapter can report clicks back to it.
        materialListAdapter = new MaterialListAdapter(this, context, materialDisplayList, true);
        materialList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        materialList.setAdapter(materialListAdapter);
        materialList.setOnItemClickListener(materialListAdapter);

        return pickerView;
    }

    public void setOnMaterialSelectionChangeListener(OnMaterialSelectionChangeListener l)
    {
        onMaterialSelectionChangeListener = l;
    }

    /**
     * Updates the adapter's highlight for any value, including INVALID_POSITION, but scrolls the
     * list only for a real position.
     */
    @Override
    public void setSelection(int newSelection)
    {
        super.setSelection(newSelection);
        materialListAdapter.setSelected(newSelection);
        if (newSelection != AdapterView.INVALID_POSITION) materialList.setSelection(newSelection);
    }

    @Override
    public void onSelectionChanged(int position)
    {
        super.onSelectionChanged(position);
        // The listener is optional, and the bounds check drops positions such as -1 or any index
        // beyond the current matches.
        if (onMaterialSelectionChangeListener != null
                && materialDisplayList.size() > position
                && position >= 0)
        {
            ERG_Dictionary.ERG_material m = materialDisplayList.get(position);
            onMaterialSelectionChangeListener.onMaterialSelectionChanged(m);
        }
    }
}
