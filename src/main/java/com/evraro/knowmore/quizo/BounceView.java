/*
 * Gives a view a press animation. addAnimTo wraps the view, installs a touch listener on it and
 * returns the wrapper, so the scale, duration and interpolator setters can be chained. On touch
 * down the listener shrinks the view to the push-in scale. On up or cancel it grows the view to
 * the pop-out scale, and SettleRunnable, run when that ends, brings it back to scale 1. The
 * setters write fields the listener reads at each event, so a change takes effect on the next
 * touch.
 */
package com.evraro.knowmore.quizo;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Pushes a view in while it is touched and pops it back out when the touch ends. The touch is
 * not consumed, so the view's own click handling still runs.
 */
public class BounceView implements BounceViewAnim {
    public static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View view;
    // Each pair of scales is (x, y): the size pushed in to, and the size popped out to before
    // settling back at 1.
    private float pushInScaleX = 0.9f, pushInScaleY = 0.9f;
    private float popOutScaleX = 1.1f, popOutScaleY = 1.1f;
    private int pushInAnimDuration = 100, popOutAnimDuration = 100;
    private AccelerateDecelerateInterpolator pushInInterpolator = DEFAULT_INTERPOLATOR;
    private AccelerateDecelerateInterpolator popOutInterpolator = DEFAULT_INTERPOLATOR;

    /**
     * Private, so the only way in is addAnimTo, and that always installs the touch listener.
     */
    private BounceView(View view) {
        this.view = view;
    }

    public static BounceView addAnimTo(View view) {
        BounceView bounceView = new BounceView(view);
        // Replaces any touch listener the view already had; the inner listener reads this
        // wrapper's fields on every event.
        view.setOnTouchListener(bounceView.new BounceTouchListener());
        return bounceView;
    }

    @Override
    public BounceViewAnim setInterpolatorPopOut(AccelerateDecelerateInterpolator accelerateDecelerateInterpolator) {
        popOutInterpolator = accelerateDecelerateInterpolator;
        return this;
    }

    @Override
    public BounceViewAnim setInterpolatorPushIn(AccelerateDecelerateInterpolator accelerateDecelerateInterpolator) {
        pushInInterpolator = accelerateDecelerateInterpolator;
        return this;
    }

    @Override
    public BounceViewAnim setPopOutAnimDuration(int durationInMilli) {
        popOutAnimDuration = durationInMilli;
        return this;
    }

    @Override
    public BounceViewAnim setPushInAnimDuration(int durationInMilli) {
        pushInAnimDuration = durationInMilli;
        return this;
    }

    @Override
    public BounceViewAnim setScaleForPopOutAnim(float scaleX, float scaleY) {
        popOutScaleX = scaleX;
        popOutScaleY = scaleY;
        return this;
    }

    @Override
    public BounceViewAnim setScaleForPushInAnim(float scaleX, float scaleY) {
        pushInScaleX = scaleX;
        pushInScaleY = scaleY;
        return this;
    }

    class BounceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cancelling first stops a running pop-out or settle, so the new animation
                    // starts from the current scale. The cancelled animation's end action does not
                    // run later and undo the push-in.
                    view.animate().cancel();
                    view.animate().scaleX(pushInScaleX).scaleY(pushInScaleY)
                            .setDuration(pushInAnimDuration).setInterpolator(pushInInterpolator);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.animate().cancel();
                    view.animate().scaleX(popOutScaleX).scaleY(popOutScaleY)
                            .setDuration(popOutAnimDuration).setInterpolator(popOutInterpolator)
                            .withEndAction(new SettleRunnable());
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // sees the touch; QuizMapTest relies on a press both scaling and clicking.
            return false;
        }
    }

    class SettleRunnable implements Runnable {
        @Override
        public void run() {
            // With the defaults: 0.9 on down, 1.1 reached 100 ms after up, then back to 1 over
            // another 100 ms.
            view.animate().scaleX(1f).scaleY(1f).setDuration(popOutAnimDuration).setInterpolator(popOutInterpolator);
        }
    }
}
