/*
 * Inflates a layout and fills its tricks container with wrapping rows of clickable trick icons,
 * then writes a landed count into a text view. Both setters clear the container first, so each
 * call replaces what the previous call drew. setTricksPunchCardLanded builds one row with every
 * icon selected, while setTricksPunchCard builds one row per group and selects only landed tricks.
 * Each icon carries its trick as a tag, and a click pushes that trick into one shared subject
 * obtained through getOnTrickClickSubject.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.PunchCardTrick;
import com.zalbevio.wooproject.ui.view.LandedTrickIconView;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class ProfileLandedTricksView extends LinearLayout {

    @BindView(R.id.layout_tricks)
    LinearLayout layoutTricks;
    @BindView(R.id.view_tricktionary_landed_tricks_count)
    TextView layoutTricksCount;

    /**
     * Shared by every icon from both setters; as a PublishSubject it delivers only clicks made
     * after a subscriber has subscribed.
     */
    private PublishSubject<PunchCardTrick> onTrickClickSubject = PublishSubject.create();

    /**
     * Totals rebuilt only by setTricksPunchCard; setTricksPunchCardLanded leaves them unchanged.
     */
    private int punchCardCountAll;
    private int punchCardCountLanded;

    public ProfileLandedTricksView(Context context) {
        super(context);
        setupView();
    }

    public ProfileLandedTricksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ProfileLandedTricksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public ProfileLandedTricksView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    /**
     * Every constructor calls this, so the bound fields are assigned before any setter can use
     * them.
     */
    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_landed_tricks, this);
        ButterKnife.bind(this);
    }

    public void setTricksPunchCardLanded(List<PunchCardTrick> tricksPunchCard) {
        layoutTricks.removeAllViews();

        // Clearing runs before this check, so null empties the container but keeps the old count
        // text.
        if (tricksPunchCard == null)
            return;

        // Wraps icons onto new lines packed toward the start, so seven icons that fit four per
        // line show as 4 then 3, left aligned.
        FlexboxLayout flexboxLayout = new FlexboxLayout(getContext());
        flexboxLayout.setFlexWrap(FlexWrap.WRAP);
        flexboxLayout.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayout.setAlignItems(AlignItems.FLEX_START);
        flexboxLayout.setAlignContent(AlignContent.FLEX_START);

        layoutTricks.addView(flexboxLayout);

        for (PunchCardTrick trick : tricksPunchCard) {
            LandedTrickIconView landedTrickIconView = new LandedTrickIconView(getContext());
            landedTrickIconView.setTrickName(trick.getName());
            // Every icon here is shown selected, whatever isLanded returns.
            landedTrickIconView.setSelected(true);
            landedTrickIconView.setTag(trick);
            // The listener reads the trick back from the tag of the clicked view.
            landedTrickIconView.setOnClickListener((view) -> onTrickClickSubject.onNext((PunchCardTrick) view.getTag()));
            flexboxLayout.addView(landedTrickIconView);
        }

        layoutTricksCount.setText(tricksPunchCard.size() + " tricks landed this session");
    }

    public void setTricksPunchCard(List<List<PunchCardTrick>> tricksPunchCard) {
        layoutTricks.removeAllViews();
        // Counters are zeroed before the null check, so null leaves them at 0 while the text keeps
        // its old value.
        punchCardCountAll = 0;
        punchCardCountLanded = 0;
        if (tricksPunchCard == null)
            return;

        for (List<PunchCardTrick> group : tricksPunchCard) {
            FlexboxLayout flexboxLayout = new FlexboxLayout(getContext());
            flexboxLayout.setFlexWrap(FlexWrap.WRAP);
            flexboxLayout.setJustifyContent(JustifyContent.FLEX_START);
            flexboxLayout.setAlignItems(AlignItems.FLEX_START);
            flexboxLayout.setAlignContent(AlignContent.FLEX_START);

            layoutTricks.addView(flexboxLayout);

            for (PunchCardTrick trick : group) {
                LandedTrickIconView landedTrickIconView = new LandedTrickIconView(getContext());
                landedTrickIconView.setTrickName(trick.getName());
                landedTrickIconView.setSelected(trick.isLanded());
                landedTrickIconView.setTag(trick);
                landedTrickIconView.setOnClickListener((view) -> onTrickClickSubject.onNext((PunchCardTrick) view.getTag()));
                // Example: groups [[A landed, B], [C landed]] give 3 in all and 2 landed, shown as
                // "2 / 3 tricks landed".
                punchCardCountAll++;
                if(trick.isLanded()) punchCardCountLanded++;
                flexboxLayout.addView(landedTrickIconView);
            }
        }

        layoutTricksCount.setText(punchCardCountLanded + " / " + punchCardCountAll +" tricks landed");
    }

    public PublishSubject<PunchCardTrick> getOnTrickClickSubject() {
        return onTrickClickSubject;
    }
}
