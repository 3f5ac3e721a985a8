/*
 * Lists drafted sessions (Session_adapter items) with two row layouts chosen by fw_mode: 0 uses
 * the kite big air layout, which shows height and air time, and any other value uses the plain
 * tricks layout. getView fills a HolderTricks with the row's views and, depending on
 * showDeleteSession, shows either a delete checkbox area or a publish icon. It then binds the
 * date, start time and duration. Ticking a checkbox sets the item's marked-for-delete flag, which
 * callers read back through getList.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.presenters.MyWooSensorPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DraftedSessionsTricksAdapter extends BaseAdapter {

    private List<Session_adapter> items;
    private LayoutInflater layoutInflater;
    /**
     * -1 means no selection.
     */
    private int selectedItem = -1;
    /**
     * When true, every row shows its delete checkbox in place of the publish icon.
     */
    private boolean showingDeleteSession = false;
    /**
     * One formatter shared by all rows: day, short month name, hours and minutes in the default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM HH:mm", Locale.getDefault());

    public DraftedSessionsTricksAdapter(Context context, List<Session_adapter> items) {

        this.items = items;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the flag; rows pick it up the next time getView runs for them.
     */
    public void showDeleteSession(boolean bool) {
        showingDeleteSession = bool;
    }

    /**
     * The same list object passed to the constructor, so the marked-for-delete flags set by the
     * checkboxes can be read from it.
     */
    public List<Session_adapter> getList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types make the list view pass a recycled row only to an item of the same type, so a
     * reused convertView always has the layout that fw_mode asks for.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the layout chosen in getView: fw_mode 0 is type 0 and any other value is type
        // 1.
        return ((Session_adapter) getItem(position)).getFw_mode() == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Session_adapter item = (Session_adapter) getItem(position);
        final int fw_mode = item.getFw_mode();
        int itemView;
        if (fw_mode == 0) itemView = R.layout.item_drafted_session_tricks_kite_big_air;
        else itemView = R.layout.item_drafted_session_tricks;
        HolderTricks holder_tricks = new HolderTricks();
        // Views are looked up only when a row is inflated; a recycled row brings its own holder as
        // its tag, and that holder replaces the one created above.
        if (convertView == null) {
            convertView = layoutInflater.inflate(itemView, null);

            holder_tricks.setCheckDeleteLayout((LinearLayout) convertView.findViewById(R.id.checkDeleteLayout));
            holder_tricks.setPublishSessionLayout((ImageView) convertView.findViewById(R.id.mywoo_text_publishdraftedsession));
            holder_tricks.setTxtDate((TextView) convertView.findViewById(R.id.mywoo_session_date));
            holder_tricks.setStartTime((TextView) convertView.findViewById(R.id.mywoo_session_start_time));
            holder_tricks.setTxtHighestJump((TextView) convertView.findViewById(R.id.mywoo_session_highest_jump));
            holder_tricks.setTxtMaxAirTime((TextView) convertView.findViewById(R.id.mywoo_session_max_air_time));
            holder_tricks.setTxtDuration((TextView) convertView.findViewById(R.id.mywoo_session_duration));
            holder_tricks.setCheck((CheckBox) convertView.findViewById(R.id.mywoo_session_checkdelete));
            // Looked up for both layouts, but only the fw_mode 0 branch below uses it, together
            // with the highest jump and max air time views.
            holder_tricks.setSessionHeightContainer((LinearLayout) convertView.findViewById(R.id.session_height_container));

            convertView.setTag(holder_tricks);

        } else {
            holder_tricks = (HolderTricks) convertView.getTag();
        }
        // set delete or edit
        if (showingDeleteSession) {
            holder_tricks.getCheckDeleteLayout().setVisibility(View.VISIBLE);
            holder_tricks.getPublishSessionLayout().setVisibility(View.GONE);

        } else {
            holder_tricks.getCheckDeleteLayout().setVisibility(View.GONE);
            holder_tricks.getPublishSessionLayout().setVisibility(View.VISIBLE);
        }

        // getTime() is taken as seconds and multiplied by 1000 for Date, and the L keeps the
        // product in long.
        Date session_date = new Date(item.getTime() * 1000L);
        final String formattedDate = dateFormat.format(session_date);

        holder_tricks.getTxtDate().setText(formattedDate);
        // The pattern is "dd-MMM HH:mm". Everything after the last space is kept, so only
        // "HH:mm" is left whatever the length of the month name.
        holder_tricks.getTxtStartTime().setText(formattedDate.substring(formattedDate.lastIndexOf(' ') + 1));
        if (fw_mode == 0) {
            holder_tricks.getSessionHeightContainer().setVisibility(View.VISIBLE);
            // MyWooSensorPresenter formats the height and writes it into the given TextView.
            MyWooSensorPresenter.setHeightUSandIntMetricSystem(holder_tricks.getTxtHighestJump(), item.getHighestAir());
            // One decimal place with a minimum width of 2, so 4.56 prints as "4.6s"; String.format
            // uses the default locale, so the separator may be a comma.
            holder_tricks.getTxtMaxAirTime().setText(String.format("%2.1fs", item.getMaxAirTime()));
        }

        // duration
        MyWooSensorPresenter.setDurationTime(holder_tricks.getTxtDuration(), item.getDuration());

        //deleteCheckbox

        holder_tricks.getCheck().setTag(item);
        // The tag was set to the current item first, so during setChecked a listener left from
        // this row's earlier item sees the new tag.
        holder_tricks.getCheck().setChecked(item.isMarkedForDelete());
        holder_tricks.getCheck().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A listener left from the row's earlier item fails this test when the two items'
                // toString values differ, so only the item now shown gets marked.
                if (item.toString().equals(buttonView.getTag().toString())) {
                    item.setMarkedForDelete(isChecked);
                }
            }
        });
        return convertView;
    }

    /**
     * Any out-of-range position clears the selection to -1.
     */
    public void selectItem(int position) {
        if (position < 0 || position > (getCount() - 1)) {
            selectedItem = -1;
        } else {
            selectedItem = position;
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }
}
