/*
 * Supplies gender choices to a view with a drop-down list, such as a Spinner, each row an icon and
 * a title from a GenderSelectionItem. getView and getDropDownView both call one private method, so
 * the closed view and the open list look the same. That method inflates view_gender_selection_item
 * only when no row is given for reuse and keeps the found views in a ViewHolder tag.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

import java.util.List;

public class GenderSelectionAdapter extends ArrayAdapter<GenderSelectionItem> {

	public GenderSelectionAdapter(Context context, List<GenderSelectionItem> objects) {
		// Both overrides below replace ArrayAdapter's own row building, which would use the layout
		// and text_title id passed here.
		super(context, R.layout.view_gender_selection_item, R.id.text_title, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(convertView, position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(convertView, position);
	}

	/**
	 * The parameters come in the reverse order, so this overload does not clash with the public
	 * getView.
	 */
	private View getView(View convertView, int position) {

		GenderSelectionItem item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
		    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.view_gender_selection_item, null, false);

		    holder.txtTitle = (TextView)convertView.findViewById(R.id.text_title);
		    holder.icon = (ImageView)convertView.findViewById(R.id.image_icon);

		    convertView.setTag(holder);
		} else {
		    holder = (ViewHolder) convertView.getTag();
		}


		// Both views are set on every bind, so a reused row shows only the new item.
		holder.icon.setImageResource(item.getIcon());
		holder.txtTitle.setText(item.getTitle());

		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView txtTitle;
	}
}
