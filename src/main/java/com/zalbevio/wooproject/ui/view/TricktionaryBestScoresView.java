/*
 * A LinearLayout card that shows one best trick: a landing stamp, an optional feedback label, the
 * total score, the trick name, and up to four category rows for rotation, pop, landing and stance.
 * setJumpSession(SessionDB) picks the session's best-scoring air and hands it to
 * setJumpSession(AirsDB). setJumpProfile takes a ProfileJump and a rotation maximum supplied by
 * the caller. Both paths read the jump's metrics and route them by sport string to one of three
 * configureFor methods, which set each row's score, secondary stat, icons and progress bounds.
 * Only the wake path shows the stance row.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.enums.TrickLanding;
import com.zalbevio.wooproject.models.ProfileJump;
import com.zalbevio.wooproject.utils.UnitUtils;

public class TricktionaryBestScoresView extends LinearLayout {
  @BindView(R.id.image_stamp) ImageView imageStamp;
  @BindView(R.id.text_best_score) TextView textBestScore;
  @BindView(R.id.text_best_trick_name) TextView textBestTrickName;
  @BindView(R.id.view_rotation) TricktionaryBestScoresRowView viewRotation;
  @BindView(R.id.view_pop) TricktionaryBestScoresRowView viewPop;
  @BindView(R.id.view_landing) TricktionaryBestScoresRowView viewLanding;
  @BindView(R.id.view_stance) TricktionaryBestScoresRowView viewStance;
  @BindView(R.id.image_feedback) ImageView imageFeedback;

  public TricktionaryBestScoresView(Context context) {
    super(context);
    setupView();
  }

  public TricktionaryBestScoresView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupView();
  }

  public TricktionaryBestScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupView();
  }

  public TricktionaryBestScoresView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setupView();
  }

  private void setupView() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_tricktionary_best_scores, this);
    ButterKnife.bind(this);
  }

  /**
   * A null session resets only the score to 0 and clears the stamp. The rows, trick name and
   * feedback label keep whatever they showed before.
   */
  public void setJumpSession(SessionDB jumpSession, String sport) {
    if (jumpSession == null) {
      textBestScore.setText(UnitUtils.TrickScore(0.0));
      imageStamp.setImageDrawable(null);
    } else {
      // Whatever findBestScoreAir returns, including null, goes to the AirsDB overload, which
      // handles null the same way as above.
      AirsDB bestScoreAir = jumpSession.findBestScoreAir();
      setJumpSession(bestScoreAir, sport);
    }
  }

  /**
   * For a null air no row is configured. setJumpProfile differs here: it still fills the rows with
   * zeros.
   */
  public void setJumpSession(AirsDB bestScoreAir, String sport) {
    if (bestScoreAir == null){
      textBestScore.setText(UnitUtils.TrickScore(0.0));
      imageStamp.setImageDrawable(null);
    } else {
      TrickLanding landing = TrickLanding.fromValue(bestScoreAir.getLanding());
      // Only these four landings set a stamp. Any other value leaves the previous stamp in place.
      switch (landing) {
        case GOOD:
          imageStamp.setImageResource(R.drawable.stamp_good);
          break;
        case CRASHED:
          imageStamp.setImageResource(R.drawable.stamp_crashed);
          break;
        case SKETCHY:
          imageStamp.setImageResource(R.drawable.stamp_sketchy);
          break;
        case STOMPED:
          imageStamp.setImageResource(R.drawable.stamp_stomped);
          break;
      }

      // With no feedback the value is 0, and the feedback image is then left unchanged rather than
      // cleared.
      int trickFeedbackIcon = bestScoreAir.getTrickFeedback() != null ? ( bestScoreAir.getTrickFeedback().isCorrect() ? R.drawable.ic_label_correct_feedback : R.drawable.ic_label_incorrect_feedback ) : 0;
      if (trickFeedbackIcon != 0) {
        imageFeedback.setImageResource(trickFeedbackIcon);
      }
      textBestScore.setText(UnitUtils.TrickScore(bestScoreAir.getScore().floatValue()));
      textBestTrickName.setText(bestScoreAir.getTrick_result());
      double rotationScore = bestScoreAir.getRotation_score();
      float height = bestScoreAir.getHeight();
      float airtime_score = bestScoreAir.getAirtime_score();
      float airtime = bestScoreAir.getAirtime();
      float landing_score = bestScoreAir.getLanding_score();
      // The crash power is narrowed to float and widened back to double. Each configure method
      // casts it to float again for GForce.
      double crashPower = bestScoreAir.getCrash_power().floatValue();
      float stance_score = bestScoreAir.getStance_score();
      // TextUtils.isEmpty is true for both null and "", so either case falls back to the
      // stance_label string.
      String stance = TextUtils.isEmpty(bestScoreAir.getStance()) ? getContext().getString(R.string.stance_label) : bestScoreAir.getStance();
      // On the session path the rotation bar max is fixed at 500. The profile path takes it from
      // the caller.
      int rotationMax = 500;
      // A sport string that matches no case configures no row, and a null sport throws in the
      // String switch.
      switch (sport) {
        case "kite":
          configureForKite(rotationMax, rotationScore, height, airtime_score, airtime, landing_score, crashPower);
          break;
        case "wake":
          configureForWake(rotationMax, rotationScore, height, airtime_score, landing_score, crashPower, stance_score, airtime, stance);
          break;
        case "snow":
          configureForSnow(rotationMax, rotationScore, airtime_score, landing_score, crashPower, airtime);
          break;
      }
    }
  }

  /**
   * Unlike the AirsDB path, the rows are configured even for a null jump. Each metric then
   * defaults to zero and the stance falls back to stance_label.
   */
  public void setJumpProfile(ProfileJump bestJump, int rotationMax, String sport) {
    if (bestJump != null) {
      TrickLanding landing = TrickLanding.fromValue(bestJump.getLanding());
      switch (landing) {
        case GOOD:
          imageStamp.setImageResource(R.drawable.stamp_good);
          break;
        case CRASHED:
          imageStamp.setImageResource(R.drawable.stamp_crashed);
          break;
        case SKETCHY:
          imageStamp.setImageResource(R.drawable.stamp_sketchy);
          break;
        case STOMPED:
          imageStamp.setImageResource(R.drawable.stamp_stomped);
          break;
      }

      int trickFeedbackIcon = bestJump.getTrickFeedback() != null ? ( bestJump.getTrickFeedback().isCorrect() ? R.drawable.ic_label_correct_feedback : R.drawable.ic_label_incorrect_feedback ) : 0;
      if (trickFeedbackIcon != 0) {
        imageFeedback.setImageResource(trickFeedbackIcon);
      }
      textBestScore.setText(UnitUtils.TrickScore(bestJump.getScore()));
      textBestTrickName.setText(bestJump.getTrickResult());
    } else {
      textBestScore.setText(UnitUtils.TrickScore(0.0));
      imageStamp.setImageDrawable(null);
    }
    // Each metric carries its own null guard, so the rows get zeros when bestJump is null instead
    // of being skipped.
    double rotationScore = bestJump != null ? bestJump.getRotationScore() : 0.0;
    float height = bestJump != null ? bestJump.getHeight() : 0.0f;
    float airtime_score = bestJump != null ? bestJump.getAirtimeScore() : 0.0f;
    float airtime = bestJump != null ? bestJump.getAirtime() : 0.0f;
    float landing_score = bestJump != null ? bestJump.getLandingScore() : 0.0f;
    double crashPower = bestJump != null ? bestJump.getCrashPower() : 0.0;
    float stance_score = bestJump != null ? bestJump.getStanceScore() : 0.0f;
    String stance = bestJump != null && !TextUtils.isEmpty(bestJump.getStance()) ? bestJump.getStance() : getContext().getString(R.string.stance_label);
    switch (sport) {
      case "kite":
        configureForKite(rotationMax, rotationScore, height, airtime_score, airtime, landing_score, crashPower);
        break;
      case "wake":
        configureForWake(rotationMax, rotationScore, height, airtime_score,landing_score, crashPower, stance_score, airtime, stance);
        break;
      case "snow":
        configureForSnow(rotationMax, rotationScore, airtime_score, landing_score, crashPower, airtime);
        break;
    }
  }

  /**
   * Kite fills three rows: rotation with height as its stat and bar max rotationMax, pop with
   * airtime and bar max 300, and landing with g-force and bar max 50. The stance row is not
   * touched. Scores are truncated to int for the bars, so a rotation score of 360.9 fills 360 of
   * 500.
   */
  private void configureForKite(int rotationMax, double rotationScore, float height, float popAirtimeScore, float popAirtime, float landingScore, double crashPower) {
    viewRotation.configureView(UnitUtils.TrickScore(rotationScore), UnitUtils.LargeDistance(height), (int) rotationScore, rotationMax, R.drawable.ic_rotation_score_grey, R.drawable.ic_height_grey, R.string.rotation_label, false);
    viewPop.configureView(UnitUtils.maxPopTrick(popAirtimeScore), UnitUtils.ShortDurationTrick(popAirtime), (int) popAirtimeScore, 300, R.drawable.ic_pop_score_white, R.drawable.ic_airtime_blue, R.string.pop_label, false);
    viewLanding.configureView(UnitUtils.TrickScore(landingScore), UnitUtils.GForce((float) crashPower), (int) landingScore, 50, R.drawable.ic_landing_quality_grey, R.drawable.ic_landing_gforce_blue, R.string.landing_label, false);
  }

  /**
   * Wake puts g-force in the pop row's stats and uses the formatted airtime as the pop title. The
   * landing and stance rows hide their stats, and the stance bar max is 75.
   */
  private void configureForWake(int rotationMax, double rotationScore, float height, float airtime_score, float landing_score, double crashPower, float stanceScore, float airtime, String stance) {
    // Height is formatted as given, as on the kite path.
    viewRotation.configureView(UnitUtils.TrickScore(rotationScore), UnitUtils.LargeDistance(height), (int) rotationScore, rotationMax, R.drawable.ic_rotation_score_grey, R.drawable.ic_height_grey, R.string.rotation_label, false);
    viewPop.configureView(UnitUtils.maxPopTrick(airtime_score), UnitUtils.GForce((float) crashPower), (int) airtime_score, 300, R.drawable.ic_airtime_blue, R.drawable.ic_landing_gforce_blue, UnitUtils.ShortDurationTrick(airtime), false);
    viewLanding.configureView(UnitUtils.TrickScore(landing_score), "", (int) landing_score, 50, R.drawable.ic_landing_quality_grey, 0, R.string.landing_label, true);
    // Only this path makes the stance row visible, and no path in this class sets it back.
    viewStance.setVisibility(VISIBLE);
    viewStance.configureView(UnitUtils.TrickScore(stanceScore), "", (int) stanceScore, 75, R.drawable.ic_stance_grey, 0, stance, true);
  }

  /**
   * Snow takes no height. The rotation row shows g-force as its stat, and the pop and landing rows
   * hide their stats.
   */
  private void configureForSnow(int rotationMax, double rotationScore, float airtime_score, float landing_score, double crashPower, float airtime) {
    viewRotation.configureView(UnitUtils.TrickScore(rotationScore), UnitUtils.GForce((float) crashPower), (int) rotationScore, rotationMax, R.drawable.ic_rotation_score_grey, R.drawable.ic_landing_gforce_blue, R.string.rotation_label, false);
    // An icon1 of 0 leaves the pop row's stats icon as it was, and hideStats=true hides that icon
    // anyway.
    viewPop.configureView(UnitUtils.maxPopTrick(airtime_score), "", (int) airtime_score, 300, R.drawable.ic_airtime_blue, 0, UnitUtils.ShortDurationTrick(airtime), true);
    viewLanding.configureView(UnitUtils.TrickScore(landing_score), "", (int) landing_score, 50, R.drawable.ic_landing_quality_grey, 0, R.string.landing_label, true);
  }
}
