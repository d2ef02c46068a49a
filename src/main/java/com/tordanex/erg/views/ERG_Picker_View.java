/*
 * Builds a sticky-header list of ERG guide sections whose ERG_ListAdapter serves as both the list
 * adapter and its click handler. A click comes back through onSelectionChanged, which highlights
 * the row and passes that row's page file name to an optional listener. createView must run before
 * setSelection or onPreferenceChanged, because both use the adapter and context it creates.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.tordanex.erg.R;
import com.tordanex.utils.Utils;

public class ERG_Picker_View extends PickerView {
	private ERG_ListAdapter ergListAdapter;
	private StickyListHeadersListView ergList;
	private Context mContext;
	private OnERGSelectionChangeListener onERGSelectionChangeListener;

	public View createView(Context context) {
		mContext = context;
		//	Inflate a new view hierarchy from the specified xml resource.
		View view = LayoutInflater.from(context).inflate(R.layout.table_of_contents, null, false);
		ergListAdapter = new ERG_ListAdapter(this, context);
		ergList = (StickyListHeadersListView) view.findViewById(R.id.toc_list);
		ergList.setAdapter(ergListAdapter);
		ergList.setOnItemClickListener(ergListAdapter);
		return view;
	}

	@Override
	public void setSelection(int newSelection) {
		super.setSelection(newSelection);
		ergListAdapter.setSelected(newSelection);
	}

	public interface OnERGSelectionChangeListener {
		void onERGSelectionChanged(String fname);
	}
	public void setOnERGSelectionChangeListener(OnERGSelectionChangeListener listener) {
		onERGSelectionChangeListener = listener;
	}

	@Override
	public void onSelectionChanged(int position) {
		super.onSelectionChanged(position);
		ergListAdapter.setSelected(position);
		if(onERGSelectionChangeListener!=null) {
			String fname = ergListAdapter.getERG_File(position);
			// An empty name marks a position outside every section, so no page is reported.
			if(fname.length() != 0) {
				onERGSelectionChangeListener.onERGSelectionChanged(fname);
			}
		}

	}


	public void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key != null){
			// A text size change redraws the list and, in single view, reselects the same row and
			// reports its file to the listener again. Any other key only redraws.
			if (key.equals(mContext.getString(R.string.pref_textsize_key))){
				int item = ergListAdapter.getSelected();
				ergListAdapter.notifyDataSetChanged();
				if(Utils.wantSingleView(mContext)) {
					ergListAdapter.setSelected(item);
					onSelectionChanged(item);
				}
			} else {
				ergListAdapter.notifyDataSetChanged();
			}

		}
	}
}
