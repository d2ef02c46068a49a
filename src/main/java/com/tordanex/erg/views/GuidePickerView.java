/*
 * Builds the guide picker: a ListView whose GuideListAdapter also handles its clicks, reporting
 * the chosen guide's id to a registered listener. Clicks come back through onSelectionChanged,
 * which moves the highlight and turns the position into a guide id. onPreferenceChanged refreshes
 * the rows when a setting changes.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_guides;
import com.tordanex.utils.Utils;

import java.util.ArrayList;

public class GuidePickerView extends PickerView {
    private ListView    guideList;
    private GuideListAdapter guideListAdapter;
    private Context mContext;

    public interface OnGuideSelectionChangeListener {
        void onGuideSelectionChanged(String guide_number);
    }
    private OnGuideSelectionChangeListener onGuideSelectionChangeListener;

    public View createView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(R.layout.guide_list, null, false);

        guideListAdapter = new GuideListAdapter(this, context);
        guideList = (ListView) parent.findViewById(R.id.guide_list);
        guideList.setAdapter(guideListAdapter);
        guideList.setOnItemClickListener(guideListAdapter);

        return parent;
    }

    public void setOnGuideSelectionChangeListener(OnGuideSelectionChangeListener listener) {
        onGuideSelectionChangeListener = listener;
    }

    public void onSelectionChanged(int position) {
        super.onSelectionChanged(position);
        guideListAdapter.setSelected(position);
        if (onGuideSelectionChangeListener != null) {
            ArrayList<ERG_guides.GuideInfo> guides = ERG_guides.getInstance(mContext).getGuideList();
            // Only positions inside the guide list are reported, so -1 (no selection) moves the
            // highlight but never reaches the listener.
            if ((guides.size() > position) && (position >= 0)) {
                String guide_number = guides.get(position).id;
                onGuideSelectionChangeListener.onGuideSelectionChanged(guide_number);
            }
        }
    }

    public void onPreferenceChanged(android.content.SharedPreferences sharedPreferences, String key) {
        if (key != null) {
            // A null key is ignored. After a text size change the rows are redrawn, and in
            // single-view mode the same selection is applied again and sent to the listener, so
            // the shown guide is refreshed as well.
            if (key.equals(mContext.getString(R.string.pref_textsize_key))) {
                int selected_item = guideListAdapter.getSelected();
                guideListAdapter.notifyDataSetChanged();
                if (Utils.wantSingleView(mContext)) {
                    guideListAdapter.setSelected(selected_item);
                    onSelectionChanged(selected_item);
                }
            } else {
                guideListAdapter.notifyDataSetChanged();
            }
        }
    }
}
