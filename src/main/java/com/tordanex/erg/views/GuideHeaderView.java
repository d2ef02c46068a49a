/*
 * Shows a guide's header, a label with the guide number and the guide name, above a GuidePageView
 * placed in the header layout's workspace container so it fills it. createView must be called
 * first, because it keeps the Activity and the text views that updateView writes to. updateView
 * then fills the header and passes the same material and guide number down to the page.
 */
package com.tordanex.erg.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.data.ERG_guides;

public class GuideHeaderView {
    private TextView guideNumber;
    private TextView guideName;
    private GuidePageView guidePageView;
    private Activity mActivity;
    public View createView(Activity activity) {
        mActivity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);

        View parent = inflater.inflate(R.layout.guide_details, null, false);
        guideNumber = (TextView) parent.findViewById(R.id.guide_number);
        guideName	= (TextView) parent.findViewById(R.id.guide_name);

        guidePageView  = new GuidePageView();

        FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout_params.setMargins(0,0,0,0);
        ViewGroup layout = (ViewGroup) parent.findViewById(R.id.workspace);
        layout.addView(guidePageView.createView(inflater), layout_params);

        return parent;
    }

    public void updateView(ERG_Dictionary.ERG_material m, String guide_number) {
        String guide_label = mActivity.getString(R.string.guide_label);
        // A material with its polymerization flag set shows its own guide number with a P suffix;
        // for example, label Guide and number 128 give Guide 128P. Otherwise the guide number
        // passed in is shown. The guide name is always looked up with the number passed in.
        if ((m != null) && (m.polymerization_ind)) {
            guideNumber.setText(guide_label + " " + m.guide_number + "P");
        } else {
            guideNumber.setText(guide_label + " " + guide_number);
        }
        guideName.setText(ERG_guides.getInstance(mActivity).getGuideName(guide_number));

        guidePageView.updateView(m, guide_number, mActivity);
    }

}
