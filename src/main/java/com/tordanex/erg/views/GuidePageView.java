/*
 * Shows the body of a guide in a WebView, with an optional list of a material's shipping details
 * above it. createView inflates the layout and installs the inner shippingInfoListAdapter, which
 * reads the shippingInfoList field that updateView replaces, so updateView must follow createView.
 * Each row view gets its holder once from buildViewHolder and is refilled by loadViewHolder on
 * every bind.
 */
package com.tordanex.erg.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.utils.FileUtils;

import java.util.ArrayList;

public class GuidePageView {
    /**
     * Shipping entries of the last material passed to updateView; null until then, and getCount
     * treats null as zero rows.
     */
    private ArrayList<ERG_Dictionary.shippingInfo> shippingInfoList = null;
    private LayoutInflater mInflater;
    private ListView mList;
    private WebView webView;

    public View createView(LayoutInflater inflater) {
        mInflater = inflater;
        View parent = mInflater.inflate(R.layout.guidepage_view, null, false);

        mList = (ListView) parent.findViewById(R.id.shippinginfo);
        ListAdapter la = new shippingInfoListAdapter();
        mList.setAdapter(la);

        webView = (WebView) parent.findViewById(R.id.ERGbody);

        return parent;
    }

    public void updateView(ERG_Dictionary.ERG_material m, String guide_number, Activity activity) {
        // With a material, its own guide number replaces the parameter and its shipping list is
        // shown only if it has entries. With no material the list is hidden, though the previous
        // entries stay in shippingInfoList.
        if (m != null) {
            guide_number = m.guide_number;
            shippingInfoList = m.shippingInfoList;
            ((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();
            if ( (shippingInfoList != null) && (!shippingInfoList.isEmpty())) {
                mList.setVisibility(View.VISIBLE);
            }  else {
                mList.setVisibility(View.GONE);
            }
        }  else {
            mList.setVisibility(View.GONE);
        }

        webView.setVisibility(View.VISIBLE);
        // The body is loaded for the final guide_number, which is the material's own number when a
        // material was given.
        FileUtils.DisplayGuideBody(activity, webView, guide_number);
    }

    private ViewHolder buildViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.hazard_class_title = (TextView) v.findViewById(R.id.hazard_class_title);
        holder.hazard_class	 = (TextView) v.findViewById(R.id.hazard_class);
        holder.packing_group_title	 = (TextView) v.findViewById(R.id.packing_group_title);
        holder.packing_group	 = (TextView) v.findViewById(R.id.packing_group);
        holder.symbol	 = (TextView) v.findViewById(R.id.symbol);
        return holder;
    }

    private void loadViewHolder(ViewHolder holder, ERG_Dictionary.shippingInfo info, int position) {
        holder.hazard_class.setText(info.hazardClass);
        // Each caption is hidden when its value is null or empty, so an entry without a hazard
        // class or packing group shows no title standing alone.
        if ((info.hazardClass == null) || (info.hazardClass.length() == 0)) {
            holder.hazard_class_title.setVisibility(View.GONE);
        } else {
            holder.hazard_class_title.setVisibility(View.VISIBLE);
        }

        holder.packing_group.setText(info.packingGroup);
        if ((info.packingGroup == null) || (info.packingGroup.length() == 0)) {
            holder.packing_group_title.setVisibility(View.GONE);
        } else {
            holder.packing_group_title.setVisibility(View.VISIBLE);
        }

        // Symbols are wrapped in parentheses, so X becomes (X). A missing value is set to an empty
        // string explicitly, so a recycled row drops the old text.
        if (info.symbols == null || (info.symbols.length() == 0)) {
            holder.symbol.setText("");
        } else {
            holder.symbol.setText("("+info.symbols+")");
        }
    }

    static private class ViewHolder {
        TextView hazard_class_title;
        TextView hazard_class;
        TextView packing_group_title;
        TextView packing_group;
        TextView symbol;
    }

    public class shippingInfoListAdapter extends BaseAdapter {

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // When view is not null, we can reuse it directly, there is no need
            // to re-inflate it.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shipping_info, null);
                holder = buildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The ListView asks only for positions below getCount, which is zero while the list is
            // null, so this get is reached only with a non-null list.
            ERG_Dictionary.shippingInfo info = shippingInfoList.get(position);

            loadViewHolder(holder, info, position);

            return convertView;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public int getCount() {
            return (shippingInfoList == null) ? 0 : shippingInfoList.size();
        }
    }
}
