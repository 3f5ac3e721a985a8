/*
 * A clickable row that inflates the community tab item layout into itself, fills the name,
 * sub-name and icon from a DateTabItem and a drawable resource, and reports clicks anywhere on the
 * row to a DateTabAdapter listener along with that item.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.DateTabAdapter;
import com.zalbevio.wooproject.models.DateTabItem;

public class DateTabView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.view_communitytab_item_name)
    public TextView nameTv;
    @BindView(R.id.view_communitytab_item_subname)
    public TextView subNameTv;
    @BindView(R.id.view_communitytab_item_image)
    public ImageView iconIv;

    private DateTabItem item;
    private DateTabAdapter.DateTabListener listener;

    public DateTabView(Context context, DateTabItem item, @DrawableRes int iconRes, DateTabAdapter.DateTabListener listener) {

        super(context);

        // Attaching the layout to this view makes its children part of this view, so the bind call
        // that follows can find the three ids; binding before inflating would find none of them.
        LayoutInflater.from(context).inflate(R.layout.view_communitytab_item, this, true);

        ButterKnife.bind(this);

        this.listener = listener;

        this.item = item;

        nameTv.setText(item.getName());
        subNameTv.setText(item.getSubName());
        iconIv.setImageResource(iconRes);

        setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The item given at construction is passed back unchanged on every click.
        listener.onItemClicked(item);
    }

}
