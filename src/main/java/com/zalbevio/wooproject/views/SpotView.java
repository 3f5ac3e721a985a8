/*
 * A list row for one spot, built in code with the spot and a click listener. ButterKnife binds the
 * three text fields from the inflated layout, and the constructor then fills in the name, the
 * country and the area with a trailing comma. A click anywhere on the row passes the stored spot
 * to the listener.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.SpotAdapter;
import com.zalbevio.wooproject.models.Spot;

public class SpotView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.view_spot_item_name)
    public TextView nameTv;
    @BindView(R.id.view_spot_item_city)
    public TextView cityTv;
    @BindView(R.id.view_spot_item_country)
    public TextView countryTv;
    private SpotAdapter.SpotListener listener;
    private Spot spot;

    public SpotView(Context context, Spot spot, SpotAdapter.SpotListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_spot_item, this, true);
        // Binding has to follow the inflate, because the bound ids are looked up inside this
        // view's children.
        ButterKnife.bind(this);

        this.listener = listener;
        this.spot = spot;

        this.nameTv.setText(spot.getName());
        this.countryTv.setText(spot.getCountry());
        this.cityTv.setText(spot.getArea() + ",");

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onSpotClicked(spot);
    }
}
