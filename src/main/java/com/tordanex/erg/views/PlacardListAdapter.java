/*
 * Supplies placard images to a RecyclerView and maps each row to a guide number. Three pairs of
 * parallel arrays hold images and guide numbers for a default edition, 2012 and 2016.
 * onBindViewHolder, getItemCount and getGuideID each ask Prefs for the edition on every call,
 * checking 2016 before 2012, so all three use the same pair. A tap on a row records its position
 * and hands it to the owning PickerView; PlacardPickerView answers by calling setSelected, which
 * redraws the highlight.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tordanex.erg.R;
import com.tordanex.utils.Prefs;
import com.tordanex.utils.Utils;

public class PlacardListAdapter extends RecyclerView.Adapter<PlacardListAdapter.ViewHolder>
{
    private PickerView mPickerView;
    private Context mContext;
    /**
     * Position of the highlighted row; -1 means none and matches no row.
     */
    private int mSelected = -1;

    /**
     * Default edition images, 36 entries; index i goes with guideIds[i].
     */
    private Integer[] mImageIds =
    {
        R.drawable.p111,
        R.drawable.p111b,
        R.drawable.boxcar,
        R.drawable.p112a,
        R.drawable.p112b,
        R.drawable.p112c,
        R.drawable.p114,
        R.drawable.p117,
        R.drawable.p117b,
        R.drawable.p117c,
        R.drawable.intermodal,
        R.drawable.pressure,
        R.drawable.p118,
        R.drawable.p121,
        R.drawable.p122,
        R.drawable.p123,
        R.drawable.p125,
        R.drawable.p127,
        R.drawable.p128,
        R.drawable.p131,
        R.drawable.lowpressure,
        R.drawable.p134,
        R.drawable.p134b,
        R.drawable.p136,
        R.drawable.p137,
        R.drawable.p137b,
        R.drawable.p137c,
        R.drawable.p139,
        R.drawable.hopper,
        R.drawable.p143,
        R.drawable.p148,
        R.drawable.p153a,
        R.drawable.p153b,
        R.drawable.p158,
        R.drawable.p163,
        R.drawable.p171
    };

    /**
     * Guide numbers for the default images, the same 36 entries in the same order. Several rows
     * share a guide, for example indexes 0 to 2 all give 111.
     */
    private Integer[] guideIds =

    {
        111,
        111,
        111,
        112,
        112,
        112,
        114,
        117,
        117,
        117,
        117,
        117,
        118,
        121,
        122,
        123,
        125,
        127,
        128,
        131,
        131,
        134,
        134,
        136,
        137,
        137,
        137,
        139,
        140,
        143,
        148,
        153,
        153,
        158,
        163,
        171
    };

    // Placard images for ERG 2012
    private Integer[] mImageIds_2012 =
    {
            R.drawable.p111_2012,   //    111
            R.drawable.p111b,  //     111
            R.drawable.boxcar,    // 111
            R.drawable.p112a,             // 112 a
            R.drawable.p112b,             // 112 b
            R.drawable.p114_2012,         // 114
            R.drawable.p117,              // 117 a
            R.drawable.p117b,             // 117 b
            R.drawable.p117c,             // 117 c
            R.drawable.intermodal,        // 117 intermodal
            R.drawable.pressure,          // 117 po
            R.drawable.p118,              // 118
            R.drawable.p121,              // 121
            R.drawable.p122,              // 122
            R.drawable.p123,              // 123
            R.drawable.p125,              // 125
            R.drawable.p127,              // 127
            R.drawable.p128,              // 128
            R.drawable.p131,              // 131
            R.drawable.lowpressure,       // 131 po
            R.drawable.p134,              // 134
            R.drawable.p134b,             // 134
            R.drawable.p136,              // 136
            R.drawable.p137,              // 137
            R.drawable.p137b,             // 137
            R.drawable.p137c,             // 137
            R.drawable.p139,              // 139
            R.drawable.hopper,            // 140
            R.drawable.p143,              // 143
            R.drawable.p148,              // 148
            R.drawable.p153a,             // 153 a
            R.drawable.p153b,             // 153 b
            R.drawable.p158_2012,         // 158
            R.drawable.p163,              // 163
            R.drawable.p171               // 171
    };

    /**
     * The 2012 lists have 35 entries and lack the default's p112c row, so from index 5 on the rows
     * sit one place earlier: index 5 is guide 114 here but 112 in the default arrays.
     */
    private Integer[] guideIds_2012 =
    {
        111,   //    111
        111,  //     111
        111,    // 111
        112,             // 112 a
        112,             // 112 b
        114,         // 114
        117,              // 117 a
        117,             // 117 b
        117,             // 117 c
        117,        // 117 intermodal
        117,          // 117 po
        118,              // 118
        121,              // 121
        122,              // 122
        123,              // 123
        125,              // 125
        127,              // 127
        128,              // 128
        131,              // 131
        131,       // 131 po
        134,              // 134
        134,             // 134
        136,              // 136
        137,              // 137
        137,             // 137
        137,             // 137
        139,              // 139
        140,            // 140 hopper
        143,              // 143
        148,              // 148
        153,             // 153 a
        153,             // 153 b
        158,         // 158
        163,              // 163
        171               // 171
    };

    // Copy of above for ERG 2016
    private Integer[] mImageIds_2016 =
{
        R.drawable.p111_2012,   //    111
        R.drawable.p111b,  //     111
        R.drawable.boxcar,    // 111
        R.drawable.p112a,             // 112 a
        R.drawable.p112b,             // 112 b
        R.drawable.p114_2012,         // 114
        R.drawable.p117,              // 117 a
        R.drawable.p117b,             // 117 b
        R.drawable.p117c,             // 117 c
        R.drawable.intermodal,        // 117 intermodal
        R.drawable.pressure,          // 117 po
        R.drawable.p118,              // 118
        R.drawable.p121,              // 121
        R.drawable.p122,              // 122
        R.drawable.p123,              // 123
        R.drawable.p125,              // 125
        R.drawable.p127,              // 127
        R.drawable.p128,              // 128
        R.drawable.p131,              // 131
        R.drawable.lowpressure,       // 131 po
        R.drawable.p134,              // 134
        R.drawable.p134b,             // 134
        R.drawable.p136,              // 136
        R.drawable.p137,              // 137
        R.drawable.p137b,             // 137
        R.drawable.p137c,             // 137
        R.drawable.p139,              // 139
        R.drawable.hopper,            // 140
        R.drawable.p143,              // 143
        R.drawable.p148,              // 148
        R.drawable.p153a,             // 153 a
        R.drawable.p153b,             // 153 b
        R.drawable.p158_2012,         // 158
        R.drawable.p163,              // 163
        R.drawable.p171               // 171
};

    /**
     * Both 2016 arrays hold the same 35 entries as the 2012 ones, so index 5 is again 114.
     */
    private Integer[] guideIds_2016 =
{
        111,   //    111
        111,  //     111
        111,    // 111
        112,             // 112 a
        112,             // 112 b
        114,         // 114
        117,              // 117 a
        117,             // 117 b
        117,             // 117 c
        117,        // 117 intermodal
        117,          // 117 po
        118,              // 118
        121,              // 121
        122,              // 122
        123,              // 123
        125,              // 125
        127,              // 127
        128,              // 128
        131,              // 131
        131,       // 131 po
        134,              // 134
        134,             // 134
        136,              // 136
        137,              // 137
        137,             // 137
        137,             // 137
        139,              // 139
        140,            // 140 hopper
        143,              // 143
        148,              // 148
        153,             // 153 a
        153,             // 153 b
        158,         // 158
        163,              // 163
        171               // 171
};


    /**
     * The picker view receives tap positions; the context serves Prefs, resources and the
     * single-view check.
     */
    public PlacardListAdapter(PickerView pickerView, Context c)
    {
        mPickerView = pickerView;
        mContext = c;
    }

    @Override
    public PlacardListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Inflated against the parent but not attached, as RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.placard_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position)
    {
        ImageView imageView = viewHolder.getImageView();

        // The edition is read anew on every bind, so after an edition change the rows need
        // rebinding to show the matching set; 2016 wins if both checks would be true.
        if(Prefs.getInstance(mContext).is2016())
        {
            imageView.setImageResource(mImageIds_2016[position]);
        }
        else if(Prefs.getInstance(mContext).is2012())
        {
            imageView.setImageResource(mImageIds_2012[position]);
        }
        else
        {
            imageView.setImageResource(mImageIds[position]);
        }
        // Lets the image view resize to keep the drawable's aspect ratio.
        imageView.setAdjustViewBounds(true);

        // The highlight is drawn only in single view; otherwise the frame background is left
        // alone.
        if(Utils.wantSingleView(mContext))
        {
            FrameLayout imageFrame = viewHolder.getImageFrame();

            // Every bound row gets a colour, so a recycled view loses an old highlight; with
            // mSelected at -1 every row is white.
            if(position == mSelected)
                imageFrame.setBackgroundColor(mContext.getResources().getColor(R.color.selected));
            else
                imageFrame.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount()
    {
        // The count follows the same edition order as binding: 36 in the default edition, 35 in
        // 2012 or 2016.
        return Prefs.getInstance(mContext).is2016() ? mImageIds_2016.length :
               Prefs.getInstance(mContext).is2012() ? mImageIds_2012.length : mImageIds.length;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public int getGuideID(int position)
    {
        // Maps a row position to its guide number in the active edition, for example position 11
        // gives 117 in the default edition but 118 in 2012 or 2016. A position past the active
        // array's end throws.
        return Prefs.getInstance(mContext).is2016() ? guideIds_2016[position] :
               Prefs.getInstance(mContext).is2012() ? guideIds_2012[position] : guideIds[position];
    }

    public int getSelected()
    {
        return mSelected;
    }

    public void setSelected(int newSelected)
    {
        // Rebinds every row, since both the old and the new highlighted rows must be redrawn.
        mSelected = newSelected;
        notifyDataSetChanged();
    }

    /**
     * Inner rather than static, so its click handler can write mSelected and reach the picker
     * view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView imageView;
        private final FrameLayout imageFrame;

        public ViewHolder(View v)
        {
            super(v);
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getPosition gives this holder's adapter position at tap time. mSelected is
                    // set here, but the redraw waits for the picker view to call setSelected.
                    mSelected = getPosition();
                    mPickerView.onSelectionChanged(mSelected);
                }
            });
            // Both views are looked up once per holder and reused on each bind.
            imageView = (ImageView)v.findViewById(R.id.placard);
            imageFrame = (FrameLayout)v.findViewById(R.id.placard_frame);
        }

        public ImageView getImageView()
        {
            return imageView;
        }

        public FrameLayout getImageFrame()
        {
            return imageFrame;
        }
    }
}
