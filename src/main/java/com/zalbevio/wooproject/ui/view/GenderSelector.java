/*
 * A spinner offering three choices (everybody, men, woman) with icons. Each selection is published
 * to a PublishSubject and the spinner's own background icon is switched to match. Every
 * constructor runs setupView, which sets the listener first and the adapter afterwards.
 * Subscribers get the subject through subscribeToSelection and see only selections made after they
 * subscribe, since a PublishSubject does not replay.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.GenderSelectionAdapter;
import com.zalbevio.wooproject.adapters.GenderSelectionItem;
import com.zalbevio.wooproject.enums.GenderSelection;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class GenderSelector extends AppCompatSpinner {

    private final PublishSubject<GenderSelection> genderSelectionPublishSubject = PublishSubject.create();

    public GenderSelector(Context context) {
        super(context);

        setupView();
    }

    public GenderSelector(Context context, int mode) {
        super(context, mode);

        setupView();
    }

    public GenderSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    public GenderSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView();
    }

    public GenderSelector(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);

        setupView();
    }

    public GenderSelector(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);

        setupView();
    }

    public Observable<GenderSelection> subscribeToSelection() {
        return genderSelectionPublishSubject;
    }

    private void setupView() {
        // The starting icon matches the everybody entry at position 0.
        setBackgroundResource(R.drawable.ic_community_blue);

        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list built below puts everybody at 0, men at 1 and woman at 2, so
                // getFromSelection's position mapping must stay in step with that order.
                GenderSelection selection = GenderSelection.getFromSelection(position);

                // Emission happens before the icon swap, on the thread that delivers the selection
                // callback.
                genderSelectionPublishSubject.onNext(selection);

                switch (selection) {
                    case MEN:
                        setBackgroundResource(R.drawable.ic_gender_male_blue);
                        break;

                    case WOMAN:
                        setBackgroundResource(R.drawable.ic_gender_female_blue);
                        break;

                    // Any other value, including the everybody choice, falls back to the community
                    // icon.
                    default:
                        setBackgroundResource(R.drawable.ic_community_blue);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The insertion order here fixes each item's spinner position.
        List<GenderSelectionItem> list = new ArrayList<>();

        list.add(new GenderSelectionItem(R.drawable.ic_community_gray, R.string.gender_selector_everybody));
        list.add(new GenderSelectionItem(R.drawable.ic_gender_male_grey, R.string.gender_selector_men));
        list.add(new GenderSelectionItem(R.drawable.ic_gender_female_gray, R.string.gender_selector_woman));

        setAdapter(new GenderSelectionAdapter(getContext(), list));
    }

}
