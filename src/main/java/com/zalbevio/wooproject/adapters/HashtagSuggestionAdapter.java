/*
 * Supplies hashtag strings to an autocomplete or dropdown widget, rendering each one into the
 * view_hashtag_item layout. Both the list row and the dropdown row go through one private getView
 * that inflates the layout once per recycled view and caches the TextView in a ViewHolder tag.
 * updateItems swaps the whole list in one call.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalbevio.wooproject.R;

import java.util.List;

public class HashtagSuggestionAdapter extends ArrayAdapter<String> {

    private class ViewHolder{
        TextView txtHashtag;
    }

    public HashtagSuggestionAdapter(Context context) {
        // The layout and TextView ids passed to ArrayAdapter are the same ones the private getView
        // inflates and looks up, so default ArrayAdapter rendering and the custom path agree.
        super(context, R.layout.view_hashtag_item, R.id.text_hashtag);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getView(convertView, position);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The dropdown uses the same row as the main view, so suggestions look identical in both
        // places.
        return getView(convertView, position);
    }

    public void updateItems(List<String> items) {
        // The old items are cleared before the new ones are added, so the result holds exactly the
        // given list and never a merge with stale suggestions.
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    private View getView(View convertView, int position) {
        String item = getItem(position);
        ViewHolder h = null;
        // A fresh view is inflated only when there is nothing to recycle; a recycled view must
        // carry the ViewHolder set in this branch, or the cast below fails.
        if(convertView == null) {
            h = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no root, so the view is returned unattached and the list itself
            // attaches it.
            convertView = inflater.inflate(R.layout.view_hashtag_item, null, false);
            h.txtHashtag = convertView.findViewById(R.id.text_hashtag);
            convertView.setTag(h);
        } else {
            h = (ViewHolder)convertView.getTag();
        }
        h.txtHashtag.setText(item);

        return convertView;
    }


}
