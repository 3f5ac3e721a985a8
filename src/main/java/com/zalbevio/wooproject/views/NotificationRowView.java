/*
 * Row view for one stored notification. setValue keeps the NotificationDB and renders its content,
 * sender name and sender picture. onClick reads that record later, so setValue must run before the
 * row or picture is tapped. A tap on the picture opens the sender's user screen; a tap elsewhere
 * opens the sender for "follow" notifications and the item's session for any other type.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.dao.NotificationDB;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.squareup.picasso.Picasso;

public class NotificationRowView extends RelativeLayout implements BaseView, View.OnClickListener {

    @BindView(R.id.row_notification_view_iv) ImageView mUserIv;

    @BindView(R.id.row_notification_view_tv_text) TextView mTextTv;

    @BindView(R.id.row_notification_view_tv_date) TextView mDateTv;

    private NotificationDB mNotification;

    public NotificationRowView(Context context) {
        this(context, null);
    }

    public NotificationRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NotificationRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        View view = inflate(getContext(), R.layout.row_notification_view, this);

        ButterKnife.bind(this, view);

        // The picture gets its own listener so onClick can tell it apart by id from a tap on the
        // rest of the row.
        mUserIv.setOnClickListener(this);

        setOnClickListener(this);
    }

    public void setValue(NotificationDB notificationDB){
        mNotification = notificationDB;

        // Content and name are parsed as HTML, so markup in them is rendered rather than shown as
        // text.
        mTextTv.setText(Html.fromHtml(notificationDB.getContent()));

        // The view bound as mDateTv receives the sender's first and last name joined by a space.
        mDateTv.setText(Html.fromHtml(String.format("%s %s", notificationDB.getSenderName(), notificationDB.getSenderLastname())));

        // An empty URL loads the placeholder drawable itself through the same 60 by 60 pipeline,
        // so the picture stays rounded. The URL must not be null, since isEmpty is called on it.
        if (!notificationDB.getSenderImageUrl().isEmpty())
            Picasso.with(getContext()).load(notificationDB.getSenderImageUrl()).placeholder(R.drawable.userpic_placeholder).resize(60, 60).centerCrop()
                    .into(mUserIv, new PicassoRoundedDrawableCallback(mUserIv));
        else
            Picasso.with(getContext()).load(R.drawable.userpic_placeholder).resize(60, 60).centerCrop()
                    .into(mUserIv, new PicassoRoundedDrawableCallback(mUserIv));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.row_notification_view_iv)
            openUser();
        else if (mNotification.getType().equals("follow"))
            openUser();
        else
            openSession();
    }

    private void openUser(){
        Intent intent = new Intent(getContext(), UserActivity.class);
        // The sender id is passed as "id_user", the same extra key the friends list uses.
        intent.putExtra("id_user", mNotification.getIdSender());
        getContext().startActivity(intent);
    }

    private void openSession(){
        String idSession = mNotification.getIdItem();

        Intent intent = new Intent(getContext(), SessionActivity.class);
        intent.putExtra("id_session", idSession);
        getContext().startActivity(intent);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
