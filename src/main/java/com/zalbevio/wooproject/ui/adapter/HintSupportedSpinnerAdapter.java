/*
 * Hides the last list entry from the spinner by reporting one fewer item than the list holds, e.g.
 * four strings show as three choices.
 */
package com.zalbevio.wooproject.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class HintSupportedSpinnerAdapter extends ArrayAdapter<String> {

    public HintSupportedSpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}
