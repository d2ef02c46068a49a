/*
 * Adapts a list of ERG materials to a ListView, each row showing the UN number and the name in the
 * colour and style the material asks for. The adapter also acts as the list's click listener.
 * refreshDisplay swaps in a new list and clears the selection, and a click stores the position and
 * passes it to the owning PickerView. Row layouts come from a preference, so recycled rows built
 * for another layout are inflated again.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.utils.Prefs;
import com.tordanex.utils.Utils;

import java.util.List;

public class MaterialListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<ERG_Dictionary.ERG_material> materialList;
    private final LayoutInflater mInflater;
    private Context mContext;
    private int     mSelected = -1;
    private PickerView mPickerView;
    public MaterialListAdapter(PickerView pv, Context context, List<ERG_Dictionary.ERG_material> ml, boolean toastPoly) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPickerView = pv;
        materialList = ml;
    }

    /**
     * Clearing mSelected stops a row of the new list from being highlighted just because it sits
     * at the old selected position.
     */
    public void refreshDisplay(List<ERG_Dictionary.ERG_material> ml) {
        materialList = ml;
        mSelected = -1;
        notifyDataSetChanged();
    }

    public int getCount() {
        return materialList.size();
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
        // A recycled view is reused only when it was built for the layout now chosen in Prefs;
        // otherwise a new one is inflated and tagged.
        if ((convertView == null)  ||
            ((holder != null) && (holder.listResource != listResource))) {
            convertView = mInflater.inflate(listResource, null);
            holder = new ViewHolder();
            holder.listResource = listResource;
            holder.listItem = (ViewGroup) convertView.findViewById(R.id.list_item);
            holder.code =  (TextView) convertView.findViewById(R.id.code);
            holder.name =  (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }

        ERG_Dictionary.ERG_material m = materialList.get(position);
        if (m.un_number.length() == 0) {
            // Pad the empty code field with spaces as wide as a UN number,
            // so that the field is not laid out with zero width.
            TextPaint tp = holder.code.getPaint();
            String text_width_string = "1001";
            float desired_width = tp.measureText(text_width_string);
            text_width_string = "                 ";
            // Keeps the shortest run of spaces at least as wide as 1001 in this paint. When a
            // prefix first reaches that width, the string is cut to it, which ends the loop
            // because i then exceeds the new length. For example, if 1001 measures 40 px and each
            // space 10 px, i = 4 cuts the string to four spaces; if no prefix is wide enough, all
            // seventeen spaces stay.
            for (int i=1; i<=text_width_string.length(); ++i) {
                float check_width = tp.measureText(text_width_string, 0,i);
                if ( desired_width <= check_width) {
                    text_width_string = text_width_string.substring(0,i);
                }
            }
            holder.code.setText(text_width_string);
        } else {
            holder.code.setText(m.un_number);
            holder.code.setTextColor(m.textColor());
            holder.code.setTypeface(null, m.showItalic() ? Typeface.ITALIC : Typeface.NORMAL);
        }
        holder.name.setText(m.name);
        holder.name.setTextColor(m.textColor());
        holder.name.setTypeface(null, m.showItalic() ? Typeface.ITALIC : Typeface.NORMAL);
        // The highlight is applied only in single-view mode; resource 0 removes it from rows that
        // are not selected.
        if (Utils.wantSingleView(mContext)) {
            if ( position == mSelected) {
                holder.listItem.setBackgroundResource(R.color.selected);
            } else {
                holder.listItem.setBackgroundResource(0);
            }
        }

        return convertView;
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
