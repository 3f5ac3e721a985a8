/*
 * Builds view animations: sets that slide a view sideways while fading it out, single alpha fades,
 * and a shake loaded from resources. Every generated animation uses the same 500 ms duration. The
 * fades and the sets keep their end state (fill after), so a faded view stays invisible instead of
 * snapping back. Listener arguments may be null, and the no-argument variants pass null.
 */
package com.zalbevio.wooproject.managers;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.utils.CustomAnimationListener;

public final class AnimationManager {

    private static final float OPAQUE = 1.0f;
    private static final float TRANSPARENT = 0f;

    /**
     * Duration is in milliseconds. Distance is an absolute x offset in pixels, which
     * TranslateAnimation receives as a float.
     */
    private static final long DURATION = 500;
    private static final long DISTANCE = 500;

    public static AnimationSet fadeToLeft() {
        return fadeToLeft(null);
    }

    public static AnimationSet fadeToRight() {
        return fadeToRight(null);
    }

    /**
     * The true flag makes the children share the set's interpolator. Both children run together
     * for 500 ms: x moves from 0 to +500 px while alpha drops from 1 to 0. The listener is
     * attached to the set, so it reports the set's start and end.
     */
    public static AnimationSet fadeToRight(final CustomAnimationListener animationListener) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(animationListener);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        animationSet.addAnimation(generateTranslateAnimation(true));
        animationSet.addAnimation(generateAlphaAnimation(false));
        return animationSet;
    }

    /**
     * Mirrors fadeToRight with the translation going to -500 px, and it is still a fade-out
     * because generateAlphaAnimation gets false.
     */
    public static AnimationSet fadeToLeft(final CustomAnimationListener animationListener) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(animationListener);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        animationSet.addAnimation(generateTranslateAnimation(false));
        animationSet.addAnimation(generateAlphaAnimation(false));
        return animationSet;
    }

    public static Animation generateTranslateAnimation(boolean moveToRight) {
        // Deltas are relative to the view's current position and only x changes; for example,
        // moveToRight false gives 0 to -500.
        Animation animation = new TranslateAnimation(0f, (moveToRight) ? DISTANCE : -DISTANCE, 0f, 0f);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation generateAlphaAnimation(boolean fadeIn) {
        return generateAlphaAnimation(fadeIn, null);
    }

    public static Animation generateAlphaAnimation(boolean fadeIn, final CustomAnimationListener animationListener) {
        // fadeIn true animates alpha 0 to 1; false animates 1 to 0.
        Animation animation = new AlphaAnimation((fadeIn) ? TRANSPARENT : OPAQUE, (fadeIn) ? OPAQUE : TRANSPARENT);
        animation.setDuration(DURATION);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(animationListener);
        return animation;
    }

    public static Animation generateShakeAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.shake);
    }

}
