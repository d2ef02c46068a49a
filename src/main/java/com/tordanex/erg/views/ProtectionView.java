/*
 * Builds a non-clickable list of protective-distance rows for one material. createView must run
 * first, because it sets the context, inflater and adapter that updateView and onPreferenceChanged
 * use. updateView flattens the distance data from ERG_Tiiapad and, when there is any, ERG_Table3
 * into one list of ViewData rows, and each row fills in only some of its fields. loadViewHolder
 * then picks which TextViews to show based on which fields are non-null. getView reads the row
 * layout from Prefs on every call, so a preference change can switch layouts without recreating
 * this view.
 */
package com.tordanex.erg.views;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.data.ERG_Table3;
import com.tordanex.erg.data.ERG_Tiiapad;
import com.tordanex.utils.Prefs;

import java.util.ArrayList;

public class ProtectionView
{
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Flat row list shared by updateView and the adapter; its order is the on-screen order, and it
     * is rebuilt from scratch on each update.
     */
    private ArrayList<ViewData> list = new ArrayList<ViewData>();
    /**
     * Kept so onPreferenceChanged can rebuild the rows for the same material.
     */
    private ERG_Dictionary.ERG_material material;
    private tipadListAdapter mAdapter;

    public View createView(Activity context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        View protectView = mInflater.inflate(R.layout.tipad, null, false);

        ListView listView = (ListView) protectView.findViewById(R.id.list);
        mAdapter = new tipadListAdapter();
        listView.setAdapter(mAdapter);
        // Removing the divider and setting its height to zero makes the rows run together with no
        // separators.
        listView.setDivider(null);
        listView.setDividerHeight(0);

        return protectView;
    }

    /**
     * A null material leaves the list empty, and the adapter is still notified so that stale rows
     * disappear.
     */
    public void updateView(ERG_Dictionary.ERG_material m, Activity activity)
    {
        material = m;
        list.clear();
        if (material != null)
        {
            // Table 1 distances are looked up by dangerous_good_id; Table 3 further down is looked
            // up by unna.
            ArrayList<ERG_Tiiapad.ERG_distances> distanceList =
                    ERG_Tiiapad.getInstance(activity).getDistances(m.dangerous_good_id);

            if (distanceList != null)
            {
                for (ERG_Tiiapad.ERG_distances d : distanceList)
                {
                    ERG_Tiiapad.ERG_distances_display display =
                            ERG_Tiiapad.getInstance(activity).getDistanceDisplay(activity, d);

                    // optional circumstance header row
                    if (display.circumstance != null)
                    {
                        // A header row sets only circumstances, so loadViewHolder shows just the
                        // circumstance text for it.
                        ViewData circumstanceRow = new ViewData();
                        circumstanceRow.circumstances = display.circumstance;
                        list.add(circumstanceRow);
                    }

                    ViewData smallSpill = new ViewData();
                    // circumstances must stay null so that loadViewHolder renders this as a data
                    // row rather than a header.
                    smallSpill.circumstances = null;
                    smallSpill.spillSize = display.smallSpill;
                    smallSpill.isolate = display.smallIsolate;
                    smallSpill.day = display.smallDay;
                    smallSpill.night = display.smallNight;
                    list.add(smallSpill);
                    // A large-spill row is added only when the display data reports one, so each
                    // distance entry yields one to three rows.
                    if (display.hasLarge)
                    {
                        ViewData largeSpill = new ViewData();
                        largeSpill.circumstances = null;
                        largeSpill.spillSize = display.largeSpill;
                        largeSpill.isolate = display.largeIsolate;
                        largeSpill.day = display.largeDay;
                        largeSpill.night = display.largeNight;
                        list.add(largeSpill);
                    }
                }

                // Table 3 is read only inside the non-null Table 1 branch, so a material with no
                // Table 1 distances shows no Table 3 rows either.
                ArrayList<ERG_Table3.ERG_Table3_Info> table3List =
                        ERG_Table3.getInstance(activity).getDistances(m.unna);
                if (table3List != null)
                {
                    // The title row reuses the circumstances field, so it is drawn the same way as
                    // a header row.
                    ViewData title3 = new ViewData();
                    title3.circumstances = activity.getString(R.string.table3_title);
                    list.add(title3);
                    for (ERG_Table3.ERG_Table3_Info d : table3List)
                    {
                        ERG_Table3.ERG_Table3_display display =
                                ERG_Table3.getInstance(activity).getDistanceDisplay(activity, d);

                        // Container text has no TextView of its own; loadViewHolder shows it in
                        // the spill-size view.
                        ViewData container = new ViewData();
                        container.container = display.container;
                        list.add(container);

                        ViewData isolation = new ViewData();
                        isolation.table3_isolate = display.table3_isolate;
                        list.add(isolation);

                        // Each wind row leaves spillSize and isolate null, so only the wind speed,
                        // day and night are shown. Each Table 3 entry adds five rows, and the
                        // title is added once, so two entries give 1 + 10 = 11 rows.
                        ViewData lowWind = new ViewData();
                        lowWind.windSpeed = display.lowWind_windSpeed;
                        lowWind.day = display.lowWind_day;
                        lowWind.night = display.lowWind_night;
                        list.add(lowWind);

                        ViewData medWind = new ViewData();
                        medWind.windSpeed = display.moderateWind_windSpeed;
                        medWind.day = display.moderateWind_day;
                        medWind.night = display.moderateWind_night;
                        list.add(medWind);

                        ViewData highWind = new ViewData();
                        highWind.windSpeed = display.highWind_windSpeed;
                        highWind.day = display.highWind_day;
                        highWind.night = display.highWind_night;
                        list.add(highWind);

                    }
                }
            }
        }
        // Notifying here, after the list is fully rebuilt, lets the ListView call getView again
        // for the new contents.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * mContext is dereferenced here, so this must not be called before createView.
     */
    public void onPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if (key != null)
        {
            // A redraw calls getView again, and getView re-reads the row layout resource from
            // Prefs.
            if (key.equals(mContext.getString(R.string.pref_textsize_key)))
                mAdapter.notifyDataSetChanged();

            if (key.equals(mContext.getString(R.string.pref_dist_key)))
            {
                // The distance strings are formatted when the list is built, so they are rebuilt
                // here.
                updateView(material, mContext);

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One list row. Which fields are non-null decides how loadViewHolder renders it; fields that
     * are never set stay null.
     */
    private static class ViewData
    {
        String circumstances;
        String windSpeed;
        String spillSize;
        String isolate;
        String table3_isolate;
        String day;
        String night;
        String container;
    }

    private static class ViewHolder
    {
        /**
         * Layout resource this holder was built from; getView compares it against the current
         * preference to decide whether the view can be reused.
         */
        int listResource;
        TextView circumstances;
        TextView windSpeed;
        TextView spillSize;
        TextView isolate;
        TextView table3_isolate;
        TextView day;
        TextView night;
    }

    /**
     * Every row layout must contain all seven ids, because loadViewHolder calls setVisibility on
     * each one without a null check.
     */
    private ViewHolder buildViewHolder(View view)
    {
        ViewHolder holder = new ViewHolder();
        holder.circumstances = (TextView) view.findViewById(R.id.circumstances);
        holder.windSpeed = (TextView) view.findViewById(R.id.wind_speed);
        holder.spillSize = (TextView) view.findViewById(R.id.spill_size);
        holder.isolate = (TextView) view.findViewById(R.id.isolate);
        holder.table3_isolate = (TextView) view.findViewById(R.id.table3_isolate);
        holder.day = (TextView) view.findViewById(R.id.day);
        holder.night = (TextView) view.findViewById(R.id.night);
        return holder;
    }

    /**
     * Checks the fields in priority order: circumstances first, then table3_isolate, then
     * container, otherwise a data row. For a container row, circumstances and table3_isolate are
     * null, so the container text appears in spillSize.
     */
    private void loadViewHolder(ViewHolder holder, ViewData viewData, int position)
    {
        // Everything is hidden first, because a recycled row keeps whatever visibility its
        // previous row set.
        holder.circumstances.setVisibility(View.GONE);
        holder.spillSize.setVisibility(View.GONE);
        holder.windSpeed.setVisibility(View.GONE);
        holder.isolate.setVisibility(View.GONE);
        holder.table3_isolate.setVisibility(View.GONE);
        holder.day.setVisibility(View.GONE);
        holder.night.setVisibility(View.GONE);

        if (viewData.circumstances != null)
        {
            holder.circumstances.setVisibility(View.VISIBLE);
            holder.circumstances.setText(viewData.circumstances);
        }
        else
        {
            if (viewData.table3_isolate != null)
            {
                holder.table3_isolate.setVisibility(View.VISIBLE);
                holder.table3_isolate.setText(viewData.table3_isolate);
            }
            else if (viewData.container != null)
            {
                holder.spillSize.setVisibility(View.VISIBLE);
                holder.spillSize.setText(viewData.container);
            }

            else
            {
                if (viewData.windSpeed != null)
                {
                    holder.windSpeed.setVisibility(View.VISIBLE);
                    holder.windSpeed.setText(viewData.windSpeed);
                }
                if (viewData.spillSize != null)
                {
                    holder.spillSize.setVisibility(View.VISIBLE);
                    holder.spillSize.setText(viewData.spillSize);
                }
                if (viewData.isolate != null)
                {
                    holder.isolate.setVisibility(View.VISIBLE);
                    holder.isolate.setText(viewData.isolate);
                }
                // Day and night are always shown on data rows; a null value just displays empty
                // text.
                holder.day.setVisibility(View.VISIBLE);
                holder.day.setText(viewData.day);
                holder.night.setVisibility(View.VISIBLE);
                holder.night.setText(viewData.night);
            }
        }
    }

    public class tipadListAdapter extends BaseAdapter
    {
        /**
         * Together with isEnabled, this makes every row non-selectable and non-clickable.
         */
        public boolean areAllItemsEnabled()
        {
            return false;
        }

        public boolean isEnabled(int position)
        {
            return false;
        }

        /**
         * Builds a standalone TextView 64 pixels tall with a 36-pixel left indent, vertically
         * centred and aligned left.
         */
        public TextView getGenericView()
        {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, 64);
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setPadding(36, 0, 0, 0);
            return textView;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;

            // Read on every call so that a preference change takes effect on the next redraw.
            int listResource = Prefs.getInstance(mContext).getProtectionInfoResource(mContext);

            if (convertView != null)
                holder = (ViewHolder) convertView.getTag();

            // A recycled view is reused only if it was built from the current layout; otherwise a
            // new row is inflated and its holder is stored in the tag.
            if (convertView == null || (holder != null && holder.listResource != listResource))
            {
                convertView = mInflater.inflate(listResource, null);
                holder = buildViewHolder(convertView);
                holder.listResource = listResource;
                convertView.setTag(holder);

            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // populate the view holder with info from the view data
            ViewData viewData = list.get(position);
            loadViewHolder(holder, viewData, position);

            return convertView;
        }

        public Object getItem(int position)
        {
            // Returns the position index rather than the row's ViewData.
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public int getCount()
        {
            return list.size();
        }
    }
}
