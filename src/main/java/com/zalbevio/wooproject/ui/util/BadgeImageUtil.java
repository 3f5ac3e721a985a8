/*
 * Maps a badge category name and a level to a drawable resource id. The one static method folds
 * both inputs into a single key (lower-cased, spaces turned to underscores, level appended after
 * an underscore) and looks it up in a string switch listing each supported pair. Any pair not
 * listed yields 0, so callers must check for 0 before using the result as a drawable. No state is
 * kept between calls.
 */
package com.zalbevio.wooproject.ui.util;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.zalbevio.wooproject.R;

import java.util.Locale;

/**
 * Has no fields; the result depends only on the two arguments, so the same inputs always give the
 * same id.
 */
public class BadgeImageUtil {

    /**
     * @param badgeCategoryApiName - api name of the badge category
     * @param level - level of the badge
     * @return badge drawable id for the combination of category name & level, or 0 if there is none
     */
    @DrawableRes
    public static int getBadgeImage(@NonNull String badgeCategoryApiName, int level) {

        //normalize badge name to match drawable resource file
        final String badgeName = String.format(Locale.ROOT, "%s_%d",
                badgeCategoryApiName.toLowerCase(Locale.ROOT).replace(" ","_"), level);

        // Example: "Days In A Row" with level 7 becomes "days_in_a_row_7" and matches below, while
        // level 3 gives "days_in_a_row_3", which has no case and falls to default. Locale.ROOT
        // keeps lower-casing independent of the device language. Only spaces are replaced, so
        // hyphens stay and double spaces become "__", and such keys won't match. A null category
        // throws NullPointerException in toLowerCase. Case order doesn't matter because a string
        // switch matches by equality.
        switch (badgeName) {
            // Each returned resource is named ic_badge_ plus the key, so adding a level needs both
            // a new case and a matching drawable; here only levels 2, 4, 7, 10 and 14 exist.
            case "days_in_a_row_2":
                return R.drawable.ic_badge_days_in_a_row_2;
            case "days_in_a_row_7":
                return R.drawable.ic_badge_days_in_a_row_7;
            case "days_in_a_row_4":
                return R.drawable.ic_badge_days_in_a_row_4;
            case "days_in_a_row_10":
                return R.drawable.ic_badge_days_in_a_row_10;
            case "days_in_a_row_14":
                return R.drawable.ic_badge_days_in_a_row_14;

            // Hattricks covers every level from 1 to 15 with no gaps.
            case "hattricks_1":
                return R.drawable.ic_badge_hattricks_1;
            case "hattricks_2":
                return R.drawable.ic_badge_hattricks_2;
            case "hattricks_3":
                return R.drawable.ic_badge_hattricks_3;
            case "hattricks_4":
                return R.drawable.ic_badge_hattricks_4;
            case "hattricks_5":
                return R.drawable.ic_badge_hattricks_5;
            case "hattricks_6":
                return R.drawable.ic_badge_hattricks_6;
            case "hattricks_7":
                return R.drawable.ic_badge_hattricks_7;
            case "hattricks_8":
                return R.drawable.ic_badge_hattricks_8;
            case "hattricks_9":
                return R.drawable.ic_badge_hattricks_9;
            case "hattricks_10":
                return R.drawable.ic_badge_hattricks_10;
            case "hattricks_11":
                return R.drawable.ic_badge_hattricks_11;
            case "hattricks_12":
                return R.drawable.ic_badge_hattricks_12;
            case "hattricks_13":
                return R.drawable.ic_badge_hattricks_13;
            case "hattricks_14":
                return R.drawable.ic_badge_hattricks_14;
            case "hattricks_15":
                return R.drawable.ic_badge_hattricks_15;

            // Levels jump (5, 10, 20, 30, 50, 75, 100); a level in between, such as 15, returns 0.
            case "different_spots_5":
                return R.drawable.ic_badge_different_spots_5;
            case "different_spots_10":
                return R.drawable.ic_badge_different_spots_10;
            case "different_spots_20":
                return R.drawable.ic_badge_different_spots_20;
            case "different_spots_30":
                return R.drawable.ic_badge_different_spots_30;
            case "different_spots_50":
                return R.drawable.ic_badge_different_spots_50;
            case "different_spots_75":
                return R.drawable.ic_badge_different_spots_75;
            case "different_spots_100":
                return R.drawable.ic_badge_different_spots_100;

            // Levels are 1 and then multiples of 180 up to 1080; a level such as 90 returns 0.
            case "spin_challenges_1":
                return R.drawable.ic_badge_spin_challenges_1;
            case "spin_challenges_180":
                return R.drawable.ic_badge_spin_challenges_180;
            case "spin_challenges_360":
                return R.drawable.ic_badge_spin_challenges_360;
            case "spin_challenges_540":
                return R.drawable.ic_badge_spin_challenges_540;
            case "spin_challenges_720":
                return R.drawable.ic_badge_spin_challenges_720;
            case "spin_challenges_900":
                return R.drawable.ic_badge_spin_challenges_900;
            case "spin_challenges_1080":
                return R.drawable.ic_badge_spin_challenges_1080;

            // Trick progression has levels 1 to 4 only.
            case "trick_progression_1":
                return R.drawable.ic_badge_trick_progression_1;
            case "trick_progression_2":
                return R.drawable.ic_badge_trick_progression_2;
            case "trick_progression_3":
                return R.drawable.ic_badge_trick_progression_3;
            case "trick_progression_4":
                return R.drawable.ic_badge_trick_progression_4;

            // "X Over X" normalizes to "x_over_x"; only odd levels from 3 to 15 exist, so even
            // levels return 0.
            case "x_over_x_3":
                return R.drawable.ic_badge_x_over_x_3;
            case "x_over_x_5":
                return R.drawable.ic_badge_x_over_x_5;
            case "x_over_x_7":
                return R.drawable.ic_badge_x_over_x_7;
            case "x_over_x_9":
                return R.drawable.ic_badge_x_over_x_9;
            case "x_over_x_11":
                return R.drawable.ic_badge_x_over_x_11;
            case "x_over_x_13":
                return R.drawable.ic_badge_x_over_x_13;
            case "x_over_x_15":
                return R.drawable.ic_badge_x_over_x_15;

            // Levels are 2, 5, 7, 10, 12, 15, 20 and 25.
            case "different_tricks_2":
                return R.drawable.ic_badge_different_tricks_2;
            case "different_tricks_5":
                return R.drawable.ic_badge_different_tricks_5;
            case "different_tricks_7":
                return R.drawable.ic_badge_different_tricks_7;
            case "different_tricks_10":
                return R.drawable.ic_badge_different_tricks_10;
            case "different_tricks_12":
                return R.drawable.ic_badge_different_tricks_12;
            case "different_tricks_15":
                return R.drawable.ic_badge_different_tricks_15;
            case "different_tricks_20":
                return R.drawable.ic_badge_different_tricks_20;
            case "different_tricks_25":
                return R.drawable.ic_badge_different_tricks_25;

            // Regional badges have levels 1 to 3.
            case "regional_badges_1":
                return R.drawable.ic_badge_regional_badges_1;
            case "regional_badges_2":
                return R.drawable.ic_badge_regional_badges_2;
            case "regional_badges_3":
                return R.drawable.ic_badge_regional_badges_3;

            // Unknown categories, unlisted levels and negative levels (formatted like
            // "hattricks_-1") all end here; 0 is never a valid Android resource id.
            default: return 0;
        }
    }
}
