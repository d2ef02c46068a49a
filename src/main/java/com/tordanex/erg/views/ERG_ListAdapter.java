/*
 * Feeds a sticky-header list of ERG guide sections by joining several string-array sections into
 * one flat range of positions. The sections depend on Prefs: the 2016 edition uses five (how to
 * use, hazard classification, protective distance, safety precautions, contact) and the other
 * editions use three (resources, identification, actions). Each title array has a parallel file
 * array, and a position maps to a title, a file name and a header id through the same
 * running-length arithmetic. A click records the selection and reports it to the owning
 * PickerView; the selected row is highlighted only in single view.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.tordanex.erg.R;
import com.tordanex.utils.Prefs;
import com.tordanex.utils.Utils;

public class ERG_ListAdapter extends BaseAdapter
        implements StickyListHeadersAdapter, AdapterView.OnItemClickListener {

    private final LayoutInflater mInflater;
    private Context mContext;
    private PickerView mPickerView;
    /**
     * -1 means no row is selected, so no position in getView matches it.
     */
    private int mSelected = -1;

    /**
     * Titles of the 2016 sections, indexed in step with the matching *_files arrays below.
     */
    private String how_to_use_entries[];
    private String hazard_classification_entries[];
    private String protective_distance_entries[];
    private String safety_precautions_entries[];
    private String contact_entries[];

    private String how_to_use_files[];
    private String hazard_classification_files[];
    private String protective_distance_files[];
    private String safety_precautions_files[];
    private String contact_files[];

    /**
     * Titles of the three-section editions. These and the three file arrays below are filled for
     * every edition but read only when is2016 is false.
     */
    private String resources_entries[];
    private String identification_entries[];
    private String actions_entries[];

    private String resources_files[];
    private String identification_files[];
    private String actions_files[];

    public ERG_ListAdapter(PickerView pickerView, Context context) {
        mContext = context;
        mPickerView = pickerView;
        mInflater = LayoutInflater.from(context);
        // The resource locale is set before any array is read, so titles and file names come from
        // the chosen language.
        Utils.setResourceLocale(context);

        how_to_use_entries = context.getResources().getStringArray(R.array.erg2016_how_to_use_entries);
        hazard_classification_entries = context.getResources().getStringArray(R.array.erg2016_hazard_classification_entries);
        protective_distance_entries = context.getResources().getStringArray(R.array.erg2016_protective_distance_entries);
        safety_precautions_entries = context.getResources().getStringArray(R.array.erg2016_safety_precaution_entries);
        contact_entries = context.getResources().getStringArray(R.array.erg2016_contact_entries);

        how_to_use_files = context.getResources().getStringArray(R.array.erg2016_how_to_use_files);
        hazard_classification_files = context.getResources().getStringArray(R.array.erg2016_hazard_classification_files);
        protective_distance_files = context.getResources().getStringArray(R.array.erg2016_protective_distance_files);
        safety_precautions_files = context.getResources().getStringArray(R.array.erg2016_safety_precaution_files);
        contact_files = context.getResources().getStringArray(R.array.erg2016_contact_files);

        // The 2016 and 2012 editions both load the erg2012 arrays here; any other edition gets the
        // erg_ arrays.
        if(Prefs.getInstance(mContext).is2016()) {
            resources_entries = context.getResources().getStringArray(R.array.erg2012_resources_entries);
            identification_entries = context.getResources().getStringArray(R.array.erg2012_identification_entries);
            actions_entries = context.getResources().getStringArray(R.array.erg2012_action_entries);
            resources_files = context.getResources().getStringArray(R.array.erg2012_resources_files);
            identification_files = context.getResources().getStringArray(R.array.erg2012_identification_files);
            actions_files = context.getResources().getStringArray(R.array.erg2012_action_files);
        } else if(Prefs.getInstance(mContext).is2012()) {
            resources_entries = context.getResources().getStringArray(R.array.erg2012_resources_entries);
            identification_entries = context.getResources().getStringArray(R.array.erg2012_identification_entries);
            actions_entries = context.getResources().getStringArray(R.array.erg2012_action_entries);
            resources_files = context.getResources().getStringArray(R.array.erg2012_resources_files);
            identification_files = context.getResources().getStringArray(R.array.erg2012_identification_files);
            actions_files = context.getResources().getStringArray(R.array.erg2012_action_files);
        } else {
            resources_entries = context.getResources().getStringArray(R.array.erg_resources_entries);
            identification_entries = context.getResources().getStringArray(R.array.erg_identification_entries);
            actions_entries = context.getResources().getStringArray(R.array.erg_action_entries);
            resources_files = context.getResources().getStringArray(R.array.erg_resources_files);
            identification_files = context.getResources().getStringArray(R.array.erg_identification_files);
            actions_files = context.getResources().getStringArray(R.array.erg_action_files);
        }
    }

    @Override
    public int getCount() {
        // The row total is the sum of the section lengths for the current edition; for example,
        // 2016 sections of lengths 2, 3, 4, 1 and 2 give 12 rows. The edition is read from Prefs
        // on every call, not fixed at construction.
        return Prefs.getInstance(mContext).is2016()
                ?
                how_to_use_entries.length +
                        hazard_classification_entries.length +
                        protective_distance_entries.length +
                        safety_precautions_entries.length +
                        contact_entries.length
                :
                resources_entries.length +
                        identification_entries.length +
                        actions_entries.length
                ;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data of their own: the position itself serves as both the item and its
        // id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * Notifying redraws the list, so the highlight moves to the new row.
     */
    public void setSelected(int newSelected) {
        mSelected = newSelected;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int pickerResource = Prefs.getInstance(mContext).getMaterialListResource();

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row is reused only if it was inflated from the layout currently chosen in
        // Prefs. After the list style changes, old rows are inflated again instead of being bound
        // to views the new layout may not have.
        if ((convertView == null) || ((holder != null) && (holder.listResource != pickerResource))) {
            convertView = mInflater.inflate(pickerResource, null);
            holder = new ViewHolder();
            holder.listResource = pickerResource;
            holder.listItem = (ViewGroup) convertView.findViewById(R.id.list_item);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text;
        if(Prefs.getInstance(mContext).is2016()) {
            text = getERG_String_2016(position, how_to_use_entries, hazard_classification_entries, protective_distance_entries,
                    safety_precautions_entries, contact_entries);
        } else {
            text = getERG_String_2012(position, resources_entries, identification_entries, actions_entries);
        }
        holder.name.setText(text);
        // Section rows show no code, so the code column gets only two spaces.
        holder.code.setText("  ");
        // Outside single view the background is left as inflated, so no selection highlight
        // appears on phones.
        if(Utils.wantSingleView(mContext)) {
            if (position == mSelected) {
                holder.listItem.setBackgroundResource(R.color.selected);
            } else {
                holder.listItem.setBackgroundResource(0);
            }
        }
        return convertView;
    }

    /**
     * Applies the same position mapping as the titles, but over the file arrays, so row n opens
     * the file paired with its title. Negative or out-of-range positions give an empty string,
     * which ERG_Picker_View skips.
     */
    public String getERG_File(int position) {
        return Prefs.getInstance(mContext).is2016()
            ?
                getERG_String_2016(position, how_to_use_files, hazard_classification_files, protective_distance_files,
                        safety_precautions_files, contact_files)
            :
                getERG_String_2012(position, resources_files, identification_files, actions_files);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mSelected is set without a redraw; when the owner is ERG_Picker_View, its
        // onSelectionChanged calls setSelected, which triggers it.
        mSelected = position;
        mPickerView.onSelectionChanged(position);
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int headerResource = Prefs.getInstance(mContext).getMaterialListHeaderResource();
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // Header rows use the same layout-change check as item rows, with the header layout taken
        // from Prefs. Header layouts are not searched for a code view.
        if ((convertView == null) || ((holder != null) && (holder.listResource != headerResource))) {
            convertView = mInflater.inflate(headerResource, null);
            holder = new ViewHolder();
            holder.listResource = headerResource;
            holder.listItem = (ViewGroup) convertView.findViewById(R.id.list_item);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header id is itself a string resource id, so it is narrowed back to int and shown
        // directly.
        holder.name.setText(mContext.getString((int)getHeaderId(position)));
        return convertView;
    }

    private static class ViewHolder {
        /**
         * The layout resource this row was inflated from, used to detect a style change when the
         * row is reused.
         */
        int listResource;
        ViewGroup listItem;
        TextView name;
        TextView code;
    }

    @Override
    public long getHeaderId(int position) {
        // All rows of one section return the same id, and that shared id is what groups them under
        // one sticky header.
        return Prefs.getInstance(mContext).is2016()
            ?
            getHeaderId_2016(position)
            :
            getHeaderId_2012(position);
    }

    /**
     * With 3 resource, 4 identification and 5 action entries, positions 0-2 get erg_resources, 3-6
     * get erg_identification and 7 onward get erg_actions. There is no upper bound, so any
     * position past the last row also reads as actions.
     */
    private long getHeaderId_2012(int position) {
        return position < resources_entries.length
                ?
                R.string.erg_resources
                :
                position < resources_entries.length + identification_entries.length
                        ?
                        R.string.erg_identification
                        :
                        R.string.erg_actions;
    }
    /**
     * Each test adds the next section length to the running sum. With lengths 2, 3, 4, 1 and 2,
     * position 6 fails 6<2 and 6<5 but passes 6<9, giving erg_protect_people. Every position past
     * the safety section, in range or not, gets erg2016_contact.
     */
    private long getHeaderId_2016(int position) {
        return position < how_to_use_entries.length
                ?
                R.string.erg2016_how_to_use
                :
                position < how_to_use_entries.length + hazard_classification_entries.length
                        ?
                        R.string.erg2016_hazard_classification
                        :
                        position < how_to_use_entries.length + hazard_classification_entries.length + protective_distance_entries.length
                            ?
                            R.string.erg_protect_people
                            :
                            position < how_to_use_entries.length + hazard_classification_entries.length + protective_distance_entries.length + safety_precautions_entries.length
                                ?
                                R.string.erg2016_safety_precautions
                                :
                                R.string.erg2016_contact;
    }


    /**
     * Negative positions and positions at or beyond the total return an empty string. Otherwise
     * the index into a section is the position minus the lengths of all earlier sections: with
     * lengths 3, 4 and 5, position 5 returns identification[2] and position 12 returns "".
     */
    private String getERG_String_2012(int position, String resources[], String identification[], String actions[]) {
        return position < 0
                ?
                ""
                :
                position < resources.length
                        ?
                        resources[position]
                        :
                        position < resources.length + identification.length
                                ?
                                identification[position - resources.length]
                                :
                                position < resources.length + identification.length + actions.length
                                        ?
                                        actions[position - resources.length - identification.length]
                                        :
                                        "";
    }
    /**
     * Follows the same scheme over five sections. With lengths 2, 3, 4, 1 and 2, position 6
     * returns protective_distance[6-2-3], which is protective_distance[1], and position 9 returns
     * safety_precaution[9-2-3-4], which is safety_precaution[0].
     */
    private String getERG_String_2016(int position, String how_to_use[], String hazard_classification[], String protective_distance[],
                                      String safety_precaution[], String contact[]) {
        return position < 0
                ?
                ""
                :
                position < how_to_use.length
                        ?
                        how_to_use[position]
                        :
                        position < how_to_use.length + hazard_classification.length
                                ?
                                hazard_classification[position - how_to_use.length]
                                :
                                position < how_to_use.length + hazard_classification.length + protective_distance.length
                                        ?
                                        protective_distance[position - how_to_use.length - hazard_classification.length]
                                        :
                                        position < how_to_use.length + hazard_classification.length + protective_distance.length + safety_precaution.length
                                            ?
                                            safety_precaution[position - how_to_use.length - hazard_classification.length - protective_distance.length]
                                            :
                                            position < how_to_use.length + hazard_classification.length + protective_distance.length + safety_precaution.length + contact.length
                                            ?
                                            contact[position - how_to_use.length - hazard_classification.length - protective_distance.length - safety_precaution.length]
                                            :
                                            "";
    }
}
