/*
 * ListView adapter that turns the header and jump items built by JumpsFragment into rows. Header
 * items inflate a title layout. Jump items become a trick row, configured with a sport keyword, or
 * a big-air row, depending on the session's game type string.
 */
package com.zalbevio.wooproject.ui.jumps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.BigAirJumpRowView;
import com.zalbevio.wooproject.ui.view.TricksJumpRowView;
import com.zalbevio.wooproject.ui.view.adapter.SectionListItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class JumpsAdapter extends BaseAdapter {
    /**
     * Weak reference so the adapter does not keep the context alive; get() is used unchecked when
     * rows are built.
     */
    private final WeakReference<Context> weakContext;
    private final ArrayList<SectionListItem> sectionListItems;
    private final String sport;

    public JumpsAdapter(ArrayList<SectionListItem> sectionListItems, String sport, Context context) {
        this.sectionListItems = sectionListItems;
        this.sport = sport;
        this.weakContext = new WeakReference<>(context);
    }

    @Override
    public int getCount() {
        return sectionListItems.size();
    }

    @Override
    public SectionListItem getItem(int i) {
        return sectionListItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are stable only while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) viewGroup.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View listViewRow;
        if(getItem(i).isSection()) {
            listViewRow = layoutInflater.inflate(R.layout.view_header_list_section, viewGroup, false);

            TextView headerText = listViewRow.findViewById(R.id.text_title);
            headerText.setText(getItem(i).getTitle());
            headerText.setTextColor(weakContext.get().getResources().getColor(R.color.woo_font_color));
        } else {

            // Every non-section item is assumed to be a JumpSectionListItem; any other
            // SectionListItem here would throw ClassCastException.
            JumpSectionListItem jumpSectionListItem = (JumpSectionListItem) getItem(i);

            // Game types map to row keywords: ski and snowboard tricks give "snow", boat_tricks
            // gives "wake", tricks gives "kite". Any other type falls through to a big-air row
            // that also receives the highest flag.
            if(sport.equals("ski_tricks") || sport.equals("snowboard_tricks")) {
                listViewRow = new TricksJumpRowView(weakContext.get());
                ((TricksJumpRowView)listViewRow).configureView(jumpSectionListItem.getAir(), jumpSectionListItem.getIndex(), "snow");
            } else if(sport.equals("boat_tricks")) {
                listViewRow = new TricksJumpRowView(weakContext.get());
                ((TricksJumpRowView)listViewRow).configureView(jumpSectionListItem.getAir(), jumpSectionListItem.getIndex(), "wake");
            } else if(sport.equals("tricks")) {
                listViewRow = new TricksJumpRowView(weakContext.get());
                ((TricksJumpRowView)listViewRow).configureView(jumpSectionListItem.getAir(), jumpSectionListItem.getIndex(), "kite");
            } else {
                listViewRow = new BigAirJumpRowView(weakContext.get());
                ((BigAirJumpRowView)listViewRow).configure(jumpSectionListItem.getAir(), jumpSectionListItem.getIndex(), jumpSectionListItem.isHighest());
            }




        }
        return listViewRow;
    }

}
