/*
 * A LinearLayout row that shows one score category: a title, a score icon and score text, a
 * progress bar, and a stats icon and stats text. Each constructor inflates the row layout into the
 * view and binds the child fields. When XML attributes are given, it then applies the two icons
 * and the title from them. Callers fill the row through configureView. Its resource-id overload
 * resolves the title string and passes it to the String overload.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class TricktionaryBestScoresRowView extends LinearLayout {

  @BindView(R.id.text_title) TextView textTitle;
  @BindView(R.id.image_score_icon) AppCompatImageView imageScoreIcon;
  @BindView(R.id.text_score) TextView textScore;
  @BindView(R.id.stats_progress) ProgressAnimationProgressBar statsProgress;
  @BindView(R.id.image_stats_icon) AppCompatImageView imageStatsIcon;
  @BindView(R.id.text_stats) TextView textStats;

  public TricktionaryBestScoresRowView(Context context) {
    super(context);
    setupView(null);
  }

  public TricktionaryBestScoresRowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupView(attrs);
  }

  public TricktionaryBestScoresRowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupView(attrs);
  }

  public TricktionaryBestScoresRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setupView(attrs);
  }

  /**
   * Inflation must come before ButterKnife.bind, because the bound ids exist only in the inflated
   * layout. attrs is null only from the one-argument constructor, which skips the XML styling.
   */
  private void setupView(@Nullable AttributeSet attrs) {
    LayoutInflater.from(getContext()).inflate(R.layout.view_tricktionary_best_scores_row, this);
    ButterKnife.bind(this);

    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TricktionaryBestScoresRowView);
      // styleable indices: score icon, stats icon, title
      Drawable image0Drawable = typedArray.getDrawable(0);
      Drawable image1Drawable = typedArray.getDrawable(1);
      String titleString = typedArray.getString(2);

      imageScoreIcon.setImageDrawable(image0Drawable);
      imageStatsIcon.setImageDrawable(image1Drawable);
      textTitle.setText(titleString);

      // The TypedArray is recycled only after all three values are read, since it must not be read
      // once recycled.
      typedArray.recycle();
    }
  }

  public void configureView(String score, String stats, int currentProgress, int maxProgress,
                            int icon0, int icon1, int titleRes, boolean hideStats) {
    configureView(score, stats, currentProgress, maxProgress, icon0, icon1, getContext().getString(titleRes), hideStats);
  }

  /**
   * The score icon is always replaced. An icon1 of 0 keeps the current stats icon, for example the
   * one set from XML.
   */
  public void configureView(String score, String stats, int currentProgress, int maxProgress,
                            int icon0, int icon1, String title, boolean hideStats) {
    textScore.setText(score);
    textStats.setText(stats);
    imageScoreIcon.setImageResource(icon0);
    // Progress and max are set only when one of them differs from the bar's current values, so
    // repeated calls with the same numbers leave the bar as it is.
    if (currentProgress != statsProgress.getProgress() || maxProgress != statsProgress.getMax()) {
      statsProgress.setProgress(currentProgress);
      statsProgress.setMax(maxProgress);
    }
    if (icon1 != 0) {
      imageStatsIcon.setImageResource(icon1);
    }
    textTitle.setText(title);

    // hideStats only hides. Passing false does not make already-hidden stats visible again.
    if (hideStats) {
      textStats.setVisibility(GONE);
      imageStatsIcon.setVisibility(GONE);
    }
  }
}
