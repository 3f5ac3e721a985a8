package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatSpinner;

import com.zalbevio.wooproject.ui.adapter.HintSupportedSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner for the game type of a session being saved (e.g. snowboard or ski). Its last label is a
 * hint ("select game") that is never offered as a choice but is selected at first, so a selected
 * position equal to getCount() means that no game type was chosen yet.
 */
public class SessionGameTypeSelectorView extends AppCompatSpinner {

    public SessionGameTypeSelectorView(Context context) {
        super(context);
    }

    public SessionGameTypeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SessionGameTypeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param icon      shown beside the hint
     * @param itemIcons one per game type, beside its label; may be empty (no icons)
     * @param labels    one per game type, then the hint
     */
    public void configureView(@DrawableRes int icon, @DrawableRes int[] itemIcons, @StringRes int[] labels) {
        List<String> items = new ArrayList<>();
        for (int label : labels) {
            items.add(getContext().getString(label));
        }
        int hintPosition = labels.length - 1;

        HintSupportedSpinnerAdapter adapter = new HintSupportedSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return showIcon(super.getView(position, convertView, parent), position);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return showIcon(super.getDropDownView(position, convertView, parent), position);
            }

            private View showIcon(View view, int position) {
                int iconRes = position < itemIcons.length ? itemIcons[position] : (position == hintPosition ? icon : 0);
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);

        // The adapter reports one item fewer than it holds, so this position is the hint.
        setSelection(adapter.getCount());
    }
}
