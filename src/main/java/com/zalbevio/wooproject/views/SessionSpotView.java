/*
 * Shows a session's spot: its name, a "continent, country" line, and a satellite map image centred
 * on its coordinates. initView inflates session_spot_view and caches the three views. setSpot
 * fills them and starts an asynchronous Picasso load of a Google Static Maps URL.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.utils.Log;
import com.squareup.picasso.Picasso;

public class SessionSpotView extends RelativeLayout implements BaseView {

    private ImageView mapIv;
    private TextView spotNameTv;
    private TextView spotPlaceTv;

    public SessionSpotView(Context context) {
        this(context, null);
    }

    public SessionSpotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionSpotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        Context ctx = getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        inflater.inflate(R.layout.session_spot_view, this, true);

        mapIv = (ImageView) findViewById(R.id.session_spot_iv_map);
        spotNameTv = (TextView) findViewById(R.id.session_spot_tv_name);
        spotPlaceTv = (TextView) findViewById(R.id.session_spot_tv_place);
    }

    public void setSpot(Spot spot) {
        // A null spot, or a spot with a null name, leaves the views untouched. Both cases log the
        // same verbose message.
        if (spot == null) {
            Log.v(getClass().getSimpleName(), "Spot is NULL!!");
            return;
        }

        if (spot.getName() == null) {
            Log.v(getClass().getSimpleName(), "Spot is NULL!!");
            return;
        }

        // The name and place views are made visible only once there is a spot to show.
        spotNameTv.setVisibility(View.VISIBLE);
        spotPlaceTv.setVisibility(View.VISIBLE);

        spotNameTv.setText(spot.getName());
        spotPlaceTv.setText(spot.getContinent() + ", " + spot.getCountry());

        String mapUrl = "http://maps.google.com/maps/api/staticmap?center=";
        // The coordinates are cast to double and concatenated in Java's default number form, for
        // example center=46.5,6.6. Zoom 15, a 400x400 size and the other query parameters are
        // fixed.
        mapUrl += (double) spot.getLat() + "," + (double) spot.getLng();
        mapUrl += "&zoom=15&size=400x400&sensor=false&maptype=satellite&key=YOUR_API_KEY";

        Picasso.with(getContext()).load(mapUrl).into(mapIv);
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onDestroy() {}
}
