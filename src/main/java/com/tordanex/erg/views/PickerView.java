/*
 * Holds a selected row position for its subclasses; setSelection stores a position and passes it
 * on to onSelectionChanged unless it is INVALID_POSITION.
 */
package com.tordanex.erg.views;

import android.widget.AdapterView;

public class PickerView
{
    private int selection;

    public int getSelection() { return selection; }

    public void setSelection(int newSelection)
    {
        selection = newSelection;

        if(selection != AdapterView.INVALID_POSITION)
            onSelectionChanged(newSelection);
    }

    public void onSelectionChanged(int position)
    {
        selection = position;
    }
}
