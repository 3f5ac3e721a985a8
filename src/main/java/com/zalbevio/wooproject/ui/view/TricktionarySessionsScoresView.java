/*
 * Shows a session's top jump scores as a list of row views plus a total score label, inflating its
 * own layout and binding the list container and label once at construction. configureViewSession
 * takes a stored session, keeps its five highest-scoring airs and caches them in the jumps field,
 * so a later call whose scores and feedback icons match skips rebuilding the rows.
 * configureViewProfile takes a profile best session and always rebuilds a row for every jump,
 * without the limit or the cache. Both paths size each row against the first jump's score and
 * finish by writing the total.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.models.ProfileBestSession;
import com.zalbevio.wooproject.models.ProfileJump;
import com.zalbevio.wooproject.utils.UnitUtils;

import java.util.List;

public class TricktionarySessionsScoresView extends LinearLayout {

    /**
     * Holds one row view per displayed jump; both configure methods empty it before adding rows.
     */
    @BindView(R.id.view_session_scores)
    LinearLayout viewSessionScores;

    @BindView(R.id.text_score)
    TextView textScore;

    /**
     * Top jumps last drawn by configureViewSession, compared on its next call; null means nothing
     * is cached, and only configureViewSession reads or writes it.
     */
    private List<AirsDB> jumps;

    public TricktionarySessionsScoresView(Context context) {
        super(context);
        setupView();
    }

    public TricktionarySessionsScoresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public TricktionarySessionsScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public TricktionarySessionsScoresView(Context context, AttributeSet attrs, int defStyleAttr,
                                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    /**
     * Binding must follow inflation so that the bound fields exist before either configure method
     * touches them.
     */
    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tricktionary_session_scores, this);
        ButterKnife.bind(this);
    }

    /**
     * A null or empty session sets the total to 0 and clears the rows already drawn.
     */
    public void configureViewSession(SessionDB session) {
        int highestScore = 0;
        if (session == null ||
            session.getSessionAirs().size() == 0) {
            viewSessionScores.removeAllViews();
            this.jumps = null;
            textScore.setText(UnitUtils.TrickScore(0.0));
            return;
        }
        // The first element is treated as the highest score and becomes the scale for every row.
        List<AirsDB> jumps = session.sortAirsByScoreDesc();

        if (jumps == null) {
            textScore.setText(UnitUtils.TrickScore(0.0));
            return;
        }

        // At most five rows are kept; for example eight sorted airs keep positions 0 to 4.
        if (jumps.size() > 5) {
            jumps = jumps.subList(0, 5);
        }

        // Redraw only when the top jumps differ from the ones already shown
        boolean shouldUpdateJumpValues = this.jumps == null || this.jumps.size() == 0
            || this.jumps.size() != jumps.size();
        // Sizes are equal here, so each index is valid in both lists; any change in score or
        // feedback icon at a position forces a redraw.
        if (!shouldUpdateJumpValues) {
            for (int i = 0; i < jumps.size(); i++) {
                AirsDB oldAir = this.jumps.get(i);
                AirsDB newAir = jumps.get(i);
                if (oldAir.getScore() != newAir.getScore()
                    || feedbackIconRes(oldAir) != feedbackIconRes(newAir)) {
                    shouldUpdateJumpValues = true;
                    break;
                }
            }
        }

        // Rows stay as they are and only the total label is refreshed, with a missing session
        // score shown as 0.
        if (!shouldUpdateJumpValues) {
            textScore.setText(UnitUtils.TrickScore(session.getSession_score() != null
                ? session.getSession_score().floatValue() : 0.0));
            return;
        }

        // Cached before drawing so the next call compares against exactly these rows.
        this.jumps = jumps;

        viewSessionScores.removeAllViews();

        if (jumps.size() > 0) {
            // intValue truncates, so a top score of 87.6 gives 87, and a row scoring 43.2 is
            // configured as 43 against 87.
            highestScore = jumps.get(0).getScore().intValue();
        }

        for (AirsDB jump : jumps) {
            TricktionarySessionsScoresRowView scoreRowView = new TricktionarySessionsScoresRowView(getContext());
            // A jump with no feedback gets icon 0; otherwise the icon shows whether the trick was
            // correct.
            scoreRowView.configureView(jump.getScore().intValue(),
                highestScore,
                jump.getTrick_result(),
                UnitUtils.TrickScore(jump.getScore().floatValue()),
                jump.getTrickFeedback() != null ? jump.getTrickFeedback().isCorrect() ?
                    R.drawable.ic_label_correct_feedback :
                    R.drawable.ic_label_incorrect_feedback : 0);

            viewSessionScores.addView(scoreRowView);
        }

        textScore.setText(UnitUtils.TrickScore(session.getSession_score() != null
            ? session.getSession_score().floatValue() : 0.0));
    }

    /**
     * Same icon choice as the row setup, used only to detect feedback changes between calls.
     */
    private static int feedbackIconRes(AirsDB air) {
        return air.getTrickFeedback() != null ? air.getTrickFeedback().isCorrect() ?
            R.drawable.ic_label_correct_feedback :
            R.drawable.ic_label_incorrect_feedback : 0;
    }

    /**
     * Clears existing rows first, so a null session leaves an empty list with a total of 0.
     */
    public void configureViewProfile(ProfileBestSession session) {
        int highestScore = 0;
        viewSessionScores.removeAllViews();

        if (session == null) {
            textScore.setText(UnitUtils.TrickScore(0.0));
            return;
        }

        List<ProfileJump> jumps = session.getJumps();

        if (jumps.size() > 0) {
            // The cast truncates, for example 9.9 becomes 9; the list is read as if already
            // ordered highest first.
            highestScore = (int) (jumps.get(0).getScore());
        }

        for (ProfileJump jump : jumps) {
            TricktionarySessionsScoresRowView scoreRowView = new TricktionarySessionsScoresRowView(getContext());
            scoreRowView.configureView((int) (jump.getScore()),
                highestScore,
                jump.getTrickResult(),
                UnitUtils.TrickScore(jump.getScore()),
                jump.getTrickFeedback() != null ? jump.getTrickFeedback().isCorrect() ?
                    R.drawable.ic_label_correct_feedback :
                    R.drawable.ic_label_incorrect_feedback : 0);

            viewSessionScores.addView(scoreRowView);
        }

        textScore.setText(UnitUtils.TrickScore(session.getSessionScore()));
    }
}
