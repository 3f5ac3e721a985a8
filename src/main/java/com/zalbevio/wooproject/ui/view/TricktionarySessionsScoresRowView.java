/*
 * A LinearLayout row for one trick in a sessions list: a progress bar, the trick title, a score
 * and an optional feedback icon. Each constructor inflates the row layout into the view and binds
 * its fields. Callers then fill the row through configureView.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class TricktionarySessionsScoresRowView extends LinearLayout {
  @BindView(R.id.stats_progress) ProgressAnimationProgressBar statsProgress;
  @BindView(R.id.text_trick) TextView textTrick;
  @BindView(R.id.text_score) TextView textScore;
  @BindView(R.id.image_feedback) ImageView imageFeedback;

  public TricktionarySessionsScoresRowView(Context context) {
    super(context);
    setupView();
  }

  public TricktionarySessionsScoresRowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupView();
  }

  public TricktionarySessionsScoresRowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupView();
  }

  public TricktionarySessionsScoresRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setupView();
  }

  /**
   * The layout must be inflated before binding, because the bound ids live only in it.
   */
  private void setupView() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_tricktionary_sessions_scores_row, this);
    ButterKnife.bind(this);
  }

  /**
   * Unlike the best-scores row, progress and max are always set, with progress first. An
   * imageFeedbackRes of 0 leaves the current feedback image unchanged rather than clearing it.
   */
  public void configureView(int progress, int progressMax, String trickTitle, String score, int imageFeedbackRes) {
    statsProgress.setProgress(progress);
    statsProgress.setMax(progressMax);
    textTrick.setText(trickTitle);
    textScore.setText(score);
    if (imageFeedbackRes != 0) {
      imageFeedback.setImageResource(imageFeedbackRes);
    }
  }
}
