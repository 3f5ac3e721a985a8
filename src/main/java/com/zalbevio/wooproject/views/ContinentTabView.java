/*
 * Builds one tappable continent row from a ContinentTabItem, using the same item layout and ids as
 * the community rows. ButterKnife binds the name, subname and icon views, the constructor fills
 * them, and a tap anywhere on the row passes the item to the listener.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.ContinentTabAdapter;
import com.zalbevio.wooproject.models.ContinentTabItem;

public class ContinentTabView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.view_communitytab_item_name)
    public TextView nameTv;
    @BindView(R.id.view_communitytab_item_subname)
    public TextView subNameTv;
    @BindView(R.id.view_communitytab_item_image)
    public ImageView iconIv;

    private ContinentTabItem item;
    private ContinentTabAdapter.ContinentTabListener listener;

    public ContinentTabView(Context context, ContinentTabItem item, int heightPerItem, ContinentTabAdapter.ContinentTabListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_communitytab_item, this, true);
        // Must come after inflate, because binding looks up the inflated children and fails if one
        // is missing.
        ButterKnife.bind(this);

        this.listener = listener;
        this.item = item;

        nameTv.setText(item.getName());
        subNameTv.setText(item.getSubName());
        iconIv.setImageResource(item.getIconres());
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener must not be null, since it is called directly.
        listener.onItemClicked(item);
    }
}
