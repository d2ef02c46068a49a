/*
 * Inflates a GHS detail panel and uses the landscape phone layout only when not in single view and
 * the screen is in landscape. The panel starts hidden. updateView with -1 hides it again, and any
 * other position fills the name, pictogram and hazard lines from GHSListAdapter's parallel id
 * arrays at that position. createView must run first, because it binds the views that updateView
 * writes.
 */
package com.tordanex.erg.views;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanex.erg.R;
import com.tordanex.utils.Utils;

public class GHSDetailsView {
	private View ghsView;
	private TextView ghsName;
	private ImageView ghsIcon;
	/**
	 * There are seven fixed hazard slots, so a hazard array longer than seven shows only its first
	 * seven entries.
	 */
	private TextView hazardView[] = new TextView[7];
	public View createView(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View ghsDetails;
		if(Utils.wantSingleView(activity)) {
			ghsDetails = inflater.inflate(R.layout.ghs_details, null, false);
		} else {
			if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ghsDetails = inflater.inflate(R.layout.ghs_details_phone_land, null, false);
			} else {
				ghsDetails = inflater.inflate(R.layout.ghs_details, null, false);
			}
		}
		ghsView = ghsDetails.findViewById(R.id.ghs_details_scrollview);
		ghsName = (TextView)ghsDetails.findViewById(R.id.ghs_name);
		ghsIcon = (ImageView) ghsDetails.findViewById(R.id.ghs_pictogram);
		hazardView[0] = (TextView)ghsDetails.findViewById(R.id.ghs_hazard1);
		hazardView[1] = (TextView)ghsDetails.findViewById(R.id.ghs_hazard2);
		hazardView[2] = (TextView)ghsDetails.findViewById(R.id.ghs_hazard3);
		hazardView[3] = (TextView)ghsDetails.findViewById(R.id.ghs_hazard4);
		hazardView[4] = (TextView)ghsDetails.findViewById(R.id.ghs_hazard5);
		hazardView[5] = (TextView)ghsDetails.findViewById(R.id.ghs_hazard6);
		hazardView[6] = (TextView)ghsDetails.findViewById(R.id.ghs_hazard7);
		ghsView.setVisibility(View.GONE);
		return ghsDetails;
	}

	public void updateView(int position, Activity activity) {
		if(position == -1) {
			ghsView.setVisibility(View.GONE);
		} else {
			ghsView.setVisibility(View.VISIBLE);
			ghsName.setText(GHSListAdapter.nameIds[position]);
			ghsIcon.setImageResource(GHSListAdapter.mImageIds[position]);
			String hazards[] = activity.getResources().getStringArray(GHSListAdapter.hazardListIds[position]);
			// Slots that have a hazard are shown and filled, and the rest are hidden: a 3-entry
			// array fills slots 0 to 2 and hides slots 3 to 6.
			for(int i=0;i<hazardView.length;i++) {
				if(hazards.length > i) {
					hazardView[i].setVisibility(View.VISIBLE);
					hazardView[i].setText(hazards[i]);
				} else {
					hazardView[i].setVisibility(View.GONE);
				}
			}
		}
	}
}
