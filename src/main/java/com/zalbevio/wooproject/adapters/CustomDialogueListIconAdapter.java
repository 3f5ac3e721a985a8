/*
 * Supplies dialog list rows, each an icon and a title from one CustomDialogueListIconItem. getView
 * inflates custom_dialog_list_icon_item only when no row is passed in for reuse and stores the
 * found views in a ViewHolder tag. On reuse it reads the views back from that tag, and the icon is
 * hidden when the item's icon resource is 0.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbevio.wooproject.R;

import java.util.ArrayList;

public class CustomDialogueListIconAdapter extends BaseAdapter {
    private ArrayList<CustomDialogueListIconItem> listData;
    private LayoutInflater layoutInflater;

    public CustomDialogueListIconAdapter(Context context, ArrayList<CustomDialogueListIconItem> listData) {
        this.listData = listData;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public CustomDialogueListIconItem getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CustomDialogueListIconItem item = getItem(position);
        // A recycled row already carries its ViewHolder as a tag, so findViewById runs only once
        // for each inflated row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_dialog_list_icon_item, null);
            holder = new ViewHolder();
            holder.imageIcon = (AppCompatImageView) convertView.findViewById(R.id.image_icon);
            holder.textTitle = (TextView) convertView.findViewById(R.id.text_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 0 means no icon, and GONE gives the icon's space to the title. Both branches set
        // visibility because a reused row may still hold the state from an earlier item.
        if(item.getIcon() != 0) {
            holder.imageIcon.setImageResource(item.getIcon());
            holder.imageIcon.setVisibility(View.VISIBLE);
        } else
            holder.imageIcon.setVisibility(View.GONE);
        holder.textTitle.setText(item.getTitle());

        return convertView;
    }

    /**
     * Keeps the two child views of one row.
     */
    static class ViewHolder {
        AppCompatImageView imageIcon;
        TextView textTitle;
    }
}
