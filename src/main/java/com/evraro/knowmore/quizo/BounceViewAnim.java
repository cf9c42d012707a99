package com.evraro.knowmore.quizo;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * This is interface can be used for setting customization for the {@link BounceView} animation.
 */
public interface BounceViewAnim {

    /**
     * Sets the interpolator for the Pop out animation.
     *
     * @param accelerateDecelerateInterpolator interpolator
     *
     * @return instance of {@link BounceViewAnim}
     */
    BounceViewAnim setInterpolatorPopOut(AccelerateDecelerateInterpolator accelerateDecelerateInterpolator);

    /**
     * Sets the interpolator for the Push in animation.
     *
     * @param accelerateDecelerateInterpolator interpolator
     *
     * @return instance of {@link BounceViewAnim}
     */
    BounceViewAnim setInterpolatorPushIn(AccelerateDecelerateInterpolator accelerateDecelerateInterpolator);

    /**
     * Sets the duration for the Pop out animation.
     *
     * @param durationInMilli time in milliseconds
     *
     * @return instance of {@link BounceViewAnim}
     */
    BounceViewAnim setPopOutAnimDuration(int durationInMilli);

    /**
     * Sets the duration for the Push in animation.
     *
     * @param durationInMilli time in milliseconds
     *
     * @return instance of {@link BounceViewAnim}
     */
    BounceViewAnim setPushInAnimDuration(int durationInMilli);

    /**
     * Sets the x and y scale for the Pop out animation.
     *
     * @param scaleX horizontal scale
     * @param scaleY vertical scale
     *
     * @return instance of {@link BounceViewAnim}
     */
    BounceViewAnim setScaleForPopOutAnim(float scaleX, float scaleY);

    /**
     * Sets the x and y scale for the Push in animation.
     *
     * @param scaleX horizontal scale
     * @param scaleY vertical scale
     *
     * @return instance of {@link BounceViewAnim}
     */
    BounceViewAnim setScaleForPushInAnim(float scaleX, float scaleY);
}
