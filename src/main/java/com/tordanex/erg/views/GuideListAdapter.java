/*
 * Adapts the guide list held by the ERG_guides singleton to a ListView, one row per guide showing
 * its id and name, and also acts as the list's click listener. A click stores the position and
 * hands it to the owning PickerView; in GuidePickerView, onSelectionChanged then calls setSelected
 * to redraw the highlight. The row layout comes from a preference that can change at run time, so
 * recycled rows are checked against it.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_guides;
import com.tordanex.utils.Prefs;
import com.tordanex.utils.Utils;

public class GuideListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * -1 means no row is highlighted.
     */
    private int     mSelected = -1;
    private PickerView mPickerView;

    public GuideListAdapter(PickerView pv, Context context) {
        mContext = context;
        mPickerView = pv;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return ERG_guides.getInstance(mContext).getGuideList().size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int new_selected) {
        mSelected = new_selected;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int listResource = Prefs.getInstance(mContext).getMaterialListResource();
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view is reused only if it was inflated from the layout currently chosen in
        // Prefs. After that preference changes, each old row is inflated again and tagged with the
        // new resource id, so the code and name views always belong to the current layout.
        if ((convertView == null)  ||
                ((holder != null) && (holder.listResource != listResource))) {
            convertView = mInflater.inflate(listResource, null);
            holder = new ViewHolder();
            holder.listResource = listResource;
            holder.listItem = (ViewGroup) convertView.findViewById(R.id.list_item);
            holder.code =  (TextView) convertView.findViewById(R.id.code);
            holder.name =  (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ERG_guides.GuideInfo i = ERG_guides.getInstance(mContext).getGuideList().get(getIndex(position));
        holder.code.setText(i.id);
        holder.name.setText(i.name);
        // The background is touched only in single-view mode. Resource 0 clears the highlight on
        // rows that are not selected, which matters when a highlighted view is recycled for
        // another row.
        if (Utils.wantSingleView(mContext)) {
            if ( position == mSelected) {
                holder.listItem.setBackgroundResource(R.color.selected);
            } else {
                holder.listItem.setBackgroundResource(0);
            }
        }
        return convertView;
    }

    private int getIndex(int position) {
        return position;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        mSelected = i;
        mPickerView.onSelectionChanged(i);
    }

    private static class ViewHolder {
        TextView   code;
        TextView   name;
        ViewGroup listItem;
        int       listResource;
    }
}
