/*
 * Shows a four-digit code picker above a list of materials whose entries match the chosen digits,
 * and reports the material the user picks. createView must run first: it builds the layout, wires
 * each digit picker to write its digit into the settings array and call refreshList, and fills the
 * list once. refreshList asks the dictionary for matches to the current digits, hands them to the
 * list adapter and clears the selection without notifying anyone. A selection then flows through
 * onSelectionChanged, which highlights the row and passes the matching material to the registered
 * listener.
 */
package com.tordanex.erg.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordanex.erg.R;
import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.utils.NumberPicker;
import com.tordanex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MaterialPickerView extends PickerView
{
    /**
     * Labels for the digit pickers: the full set has 11 entries for the values 0 to 10 and the
     * other has 10 entries for 1 to 10, so each value in a range has one label and 10 takes the
     * last one.
     */
    private static String[] pickerFull = {"0", "1","2","3","4","5","6","7","8","9", "*"};
    private static String[] pickerNoZero = {"1","2","3","4","5","6","7","8","9", "*"};

    private Context mContext;
    private List<ERG_Dictionary.ERG_material> materialDisplayList = new ArrayList<ERG_Dictionary.ERG_material>();
    private ListView materialList;
    private MaterialListAdapter materialListAdapter;
    private SharedPreferences mPrefs;

    private NumberPicker mThousandsPicker;
    private NumberPicker mHundredsPicker;
    private NumberPicker mTensPicker;
    private NumberPicker mOnesPicker;
    /**
     * One digit per place, indexed by THOUSANDS to ONES. createView and loadSettings keep the
     * caller's array rather than copying it, so picker changes show through that array and through
     * getSettings.
     */
    private int[] settings = {10,10,10,10};

    private final int THOUSANDS = 0;
    private final int HUNDREDS  = 1;
    private final int TENS      = 2;
    private final int ONES      = 3;

    private OnMaterialSelectionChangeListener onMaterialSelectionChangeListener;

    public View createView(Context context, int[] newSettings)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        mContext = context;
        settings = newSettings;

        // Blanks the last label on TV. The arrays are static, so this change carries over to every
        // view built later in the process.
        if(Utils.isTV())
        {
            pickerFull[pickerFull.length-1]="";
            pickerNoZero[pickerNoZero.length-1]="";
        }

        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        final View pickerView;

        int resource = -1;
        // Single view always uses the portrait list layout; otherwise the current orientation
        // picks between the portrait and landscape layouts.
        if(Utils.wantSingleView(context))
        {
            resource = R.layout.material_list;
        }
        else
        {
            Configuration config = context.getResources().getConfiguration();

            if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                resource = R.layout.material_list_land;
            else
                resource = R.layout.material_list;
        }

        pickerView = inflater.inflate(resource, null, false);

        ViewGroup mPickerContainer = (ViewGroup) pickerView.findViewById(R.id.pickercontainer);
        materialList = (ListView) pickerView.findViewById(R.id.list);
        // The adapter starts on the empty display list; refreshList at the end of this method
        // hands it the first matches.
        materialListAdapter = new MaterialListAdapter(this, context, materialDisplayList, true);

        materialList.setAdapter(materialListAdapter);
        materialList.setOnItemClickListener(materialListAdapter);

        // Not every layout has a picker container, so it is shown only when present.
        if(mPickerContainer != null)
            mPickerContainer.setVisibility(View.VISIBLE);

        // Thousands Picker
        mThousandsPicker = (NumberPicker)pickerView.findViewById(R.id.thousands);
        // The thousands place has no zero: its range starts at 1 and uses the ten-label array.
        mThousandsPicker.setRange(1,10,pickerNoZero);
        mThousandsPicker.setCurrent(settings[THOUSANDS]);
        mThousandsPicker.setSpeed(100);

        mThousandsPicker.setOnChangeListener(new NumberPicker.OnChangedListener()
        {
            @Override
            public void onChanged(NumberPicker spinner, int oldVal, int newVal)
            {
                // Each picker stores its new digit in its own slot and re-queries the list, which
                // also clears the selection.
                settings[THOUSANDS] = newVal;
                onCodeChanged();
            }
        });

        // Hundreds Picker
        mHundredsPicker = (NumberPicker)pickerView.findViewById(R.id.hundreds);
        mHundredsPicker.setRange(0,10,pickerFull);
        mHundredsPicker.setCurrent(settings[HUNDREDS]);
        mHundredsPicker.setSpeed(100);

        mHundredsPicker.setOnChangeListener(new NumberPicker.OnChangedListener()
        {
            @Override
            public void onChanged(NumberPicker spinner, int oldVal, int newVal)
            {
                settings[HUNDREDS] = newVal;
                onCodeChanged();
            }
        });

        // Tens Picker
        mTensPicker = (NumberPicker)pickerView.findViewById(R.id.tens);
        mTensPicker.setRange(0, 10, pickerFull);
        mTensPicker.setCurrent(settings[TENS]);
        mTensPicker.setSpeed(100);

        mTensPicker.setOnChangeListener(new NumberPicker.OnChangedListener()
        {
            @Override
            public void onChanged(NumberPicker spinner, int oldVal, int newVal)
            {
                settings[TENS] = newVal;
                onCodeChanged();
            }
        });

        // Ones Picker
        mOnesPicker = (NumberPicker)pickerView.findViewById(R.id.ones);
        mOnesPicker.setRange(0, 10, pickerFull);
        mOnesPicker.setCurrent(settings[ONES]);
        mOnesPicker.setSpeed(100);

        mOnesPicker.setOnChangeListener(new NumberPicker.OnChangedListener()
        {
            @Override
            public void onChanged(NumberPicker spinner, int oldVal, int newVal)
            {
                settings[ONES] = newVal;
                onCodeChanged();
            }
        });

        // Fills the list for the starting digits, for example {10,10,10,10} from
        // getDefaultSettings.
        refreshList();

        return pickerView;
    }

    public void refreshList()
    {
        // Replaces the display list with the dictionary's matches for the four digits. The same
        // list goes to the adapter, so row positions index this field in onSelectionChanged.
        materialDisplayList = ERG_Dictionary.getInstance(mContext).getMatches(settings[THOUSANDS],
                                                                              settings[HUNDREDS],
                                                                              settings[TENS],
                                                                              settings[ONES]);

        materialListAdapter.refreshDisplay(materialDisplayList);
        // INVALID_POSITION stores -1 in PickerView without calling onSelectionChanged, so an old
        // position cannot point into the new list and the listener is not told.
        setSelection(AdapterView.INVALID_POSITION);
    }

    // Refreshes the list, keeping the current selection if it is still in the new list
    public void refreshListPreserveSelection()
    {
        // The material is read before refreshList, since refreshList replaces the list and resets
        // the selection to -1.
        int selection = getSelection();
        ERG_Dictionary.ERG_material material = null;

        if(selection >= 0 && materialDisplayList.size() > selection)
        {
            material = materialDisplayList.get(selection);
        }

        refreshList();

        if(material != null)
        {
            for(int i = 0; i < materialDisplayList.size(); ++i)
            {
                ERG_Dictionary.ERG_material m = materialDisplayList.get(i);

                // Matches by reference, so the selection survives only if the dictionary returns
                // the same material objects again; otherwise nothing stays selected.
                if(m == material)
                {
                    materialListAdapter.setSelected(i);
                    // Stores the position and passes the material to the listener, just as a tap
                    // would.
                    onSelectionChanged(i);
                    break;
                }
            }
        }
    }

    private void onCodeChanged()
    {
        refreshList();
    }

    public int[] getSettings()
    {
        return settings;
    }

    /**
     * Builds a new array on each call so callers never share one default array.
     */
    public static int[] getDefaultSettings()
    {
        return new int[]{10,10,10,10};
    }

    /**
     * Needs createView first, because the pickers are null until then. It moves the pickers to the
     * new digits but does not call refreshList itself.
     */
    public void loadSettings(int[] newSettings)
    {
        settings = newSettings;

        mThousandsPicker.setCurrent(settings[THOUSANDS]);
        mHundredsPicker.setCurrent(settings[HUNDREDS]);
        mTensPicker.setCurrent(settings[TENS]);
        mOnesPicker.setCurrent(settings[ONES]);
    }

    public void onPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // A null key is ignored. A text-size change in single view re-queries and keeps the
        // selected material if it is still listed; any other key re-queries and clears the
        // selection.
        if(key != null)
        {
            if(key.equals(mContext.getString(R.string.pref_textsize_key)))
            {
                if(Utils.wantSingleView(mContext))
                    refreshListPreserveSelection();
                else
                    refreshList();
            }
            else
            {
                refreshList();
            }
        }
    }

    public void setOnMaterialSelectionChangeListener(OnMaterialSelectionChangeListener l)
    {
        onMaterialSelectionChangeListener = l;
    }

    @Override
    public void onSelectionChanged(int position)
    {
        super.onSelectionChanged(position);

        materialListAdapter.setSelected(position);

        // The row is highlighted for any position, but the listener hears only of positions inside
        // the current list; -1 or a stale index after a refresh is skipped.
        if(onMaterialSelectionChangeListener != null &&
           materialDisplayList.size() > position &&
           position >= 0)
        {
            ERG_Dictionary.ERG_material m = materialDisplayList.get(position);

            onMaterialSelectionChangeListener.onMaterialSelectionChanged(m);
        }
    }

    public interface OnMaterialSelectionChangeListener
    {
        void onMaterialSelectionChanged(ERG_Dictionary.ERG_material material);
    }
}
