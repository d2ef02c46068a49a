/*
 * Supplies the rows of a RecyclerView of nine GHS hazard pictograms. Each row shows an icon and a
 * name, both taken by adapter position from parallel resource arrays. Icons are decoded once per
 * position and kept in a static map that every instance of the adapter shares. A tap on a row is
 * caught in the ViewHolder, which stores the position and hands it to the owning PickerView.
 * GHSPickerView's onSelectionChanged then calls setSelected, so the rows are rebound with the
 * highlight moved.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanex.erg.R;
import com.tordanex.utils.Utils;

import java.util.HashMap;

public class GHSListAdapter extends RecyclerView.Adapter<GHSListAdapter.ViewHolder> {
    /**
     * Position i in this array, in hazardListIds and in nameIds refers to the same pictogram, so
     * the three arrays must keep one order and one length. getItemCount uses this array's length.
     * For example, position 4 binds the flame drawable and the ghs_flame string.
     */
    public static int[] mImageIds = {
            R.drawable.corrosion,
            R.drawable.environment,
            R.drawable.exclamation_mark,
            R.drawable.exploding_bomb,
            R.drawable.flame,
            R.drawable.flame_over_circle,
            R.drawable.gas_cylinder,
            R.drawable.health_hazard,
            R.drawable.skull_and_crossbones
    };

    /**
     * Entries array for each pictogram, in the same order as mImageIds. It is public and static
     * and is not read inside this class.
     */
    public static int[] hazardListIds = {
            R.array.ghs_corrosion_entries,
            R.array.ghs_environment_entries,
            R.array.ghs_exclamation_mark_entries,
            R.array.ghs_exploding_bomb_entries,
            R.array.ghs_flame_entries,
            R.array.ghs_flame_over_circle_entries,
            R.array.ghs_gas_cylinder_entries,
            R.array.ghs_health_hazard_entries,
            R.array.ghs_skull_and_crossbones_entries
    };

    public static int[] nameIds = {
            R.string.ghs_corrosion,
            R.string.ghs_environment,
            R.string.ghs_exclamation_mark,
            R.string.ghs_exploding_bomb,
            R.string.ghs_flame,
            R.string.ghs_flame_over_circle,
            R.string.ghs_gas_cylinder,
            R.string.ghs_health_hazard,
            R.string.ghs_skull_and_crossbones
    };

    /**
     * Decoded bitmaps keyed by position. Because the map is static, an icon decoded once is reused
     * by every later bind and by every later adapter instance.
     */
    private static HashMap<Integer,Bitmap> images = new HashMap<>();
    /**
     * Selected row position, or -1 when nothing is selected; -1 matches no real position, so no
     * row is highlighted.
     */
    private int mSelected = -1;
    private PickerView mPickerView;
    private Context mContext;

    public GHSListAdapter(PickerView pv, Context context) {
        mPickerView = pv;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ghs_list_item, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        ImageView img = viewHolder.getImageView();
        TextView txt = viewHolder.getTextView();

        // The cache is checked first. On a miss, the icon from mImageIds is decoded at a requested
        // 75 by 75 and stored, so later binds of the same position skip the decode.
        Bitmap bitmap = GHSListAdapter.images.get(position);
        if (bitmap == null) {
            bitmap = Utils.decodeSampledBitmapFromResource (
                    mContext.getResources(), mImageIds[position], 75, 75
            );
            GHSListAdapter.images.put(position, bitmap);
        }
        img.setImageBitmap(bitmap);
        txt.setText(nameIds[position]);
        // The frame background is set only in this mode; otherwise it keeps whatever the inflated
        // layout gave it. Both branches set a colour, so a recycled holder never keeps the
        // highlight of the row it showed before.
        if (Utils.wantSingleView(mContext)) {
            FrameLayout frame = viewHolder.getGHSFrame();

            if ( position == mSelected) {
                frame.setBackgroundColor( mContext.getResources().getColor(R.color.selected));
            } else {
                frame.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mImageIds.length;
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

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selection redraw.
     */
    public void setSelected(int new_selected) {
        mSelected = new_selected;
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so its click listener can write mSelected and reach mPickerView of
     * the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final FrameLayout frame;  // used to highlight selected item
        private final TextView  textView;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition gives this holder's current adapter position. mSelected is
                    // written here without a refresh; the redraw comes from the picker's
                    // onSelectionChanged calling setSelected.
                    mSelected = getPosition();
                    mPickerView.onSelectionChanged(mSelected);
                }
            });
            imageView = (ImageView) v.findViewById(R.id.icon);
            textView = (TextView) v.findViewById(R.id.name);
            frame = (FrameLayout) v.findViewById(R.id.ghs_frame);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTextView() {
            return textView;
        }

        public FrameLayout getGHSFrame() {
            return frame;
        }
    }
}
