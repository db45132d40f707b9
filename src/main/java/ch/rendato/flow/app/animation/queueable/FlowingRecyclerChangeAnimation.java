/*
 * Slides a RecyclerView off to the left, swaps the adapter to the new cycle, then slides the view
 * back in from the right. The animation lasts 1500 ms after the given start offset: 500 ms
 * accelerating out and 1000 ms decelerating in. If the view's x is 0 when it starts, the view is
 * treated as not laid out: the cycle is set at once and no frame moves the view. It is skippable,
 * so the queue may drop it when later items are waiting.
 */
package ch.rendato.flow.app.animation.queueable;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import ch.rendato.flow.app.adapters.VibesAdapter;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.util.Logger;

public class FlowingRecyclerChangeAnimation extends SimpleQueueableAnimation {

    private static final int ANIMATION_DURATION_ACCELERATION = 500;

    private static final int ANIMATION_DURATION_DECELERATION = 1000;

    /**
     * Makes sure onCycleChanged runs only once, on the first frame past the slide-out phase.
     */
    private boolean mHasNewValueBeenSet = false;
    /**
     * Read when the animation starts rather than at construction, so it reflects the layout at
     * play time.
     */
    private float mInitialXPosition;

    private RecyclerView mAnimatedView;
    private VibesAdapter mVibesAdapter;
    private Cycle mNewCycle;
    private AccelerateInterpolator mAccelerateInterpolator;
    private DecelerateInterpolator mDecelerateInterpolator;
    /**
     * The display width in pixels is used as the slide distance.
     */
    private Point mDisplaySize;

    private Animation mAnimation;

    public FlowingRecyclerChangeAnimation(Context context, RecyclerView recyclerView, VibesAdapter vibesAdapter, Cycle newCycle, long delay) {
        mAnimatedView = recyclerView;
        mVibesAdapter = vibesAdapter;
        mNewCycle = newCycle;
        mAccelerateInterpolator = new AccelerateInterpolator();
        mDecelerateInterpolator = new DecelerateInterpolator();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mDisplaySize = new Point();
        display.getSize(mDisplaySize);

        // The total duration is 500 + 1500 − 500 = 1500 ms; the start offset postpones the first
        // frame by the given delay.
        mAnimation = new AnimationImpl(ANIMATION_DURATION_ACCELERATION + ANIMATION_DURATION_DECELERATION);
        mAnimation.setStartOffset(delay);
    }

    @Override
    public Animation getAnimation() {
        return mAnimation;
    }

    @Override
    public void before() {
        this.mInitialXPosition = mAnimatedView.getX();

        // An x of exactly 0 counts as not laid out, so a view sitting at the left edge also takes
        // this path.
        if(mInitialXPosition == 0 && !mHasNewValueBeenSet) {
            Logger.logWarning(this, "Instructed to animate non laid out view. Aborting.");

            // view has not been laid out yet, we cannot run an animation on it.
            // simply set the new cycle.
            mVibesAdapter.onCycleChanged(mNewCycle);

        }
    }

    @Override
    public void play() {
        mAnimatedView.startAnimation(mAnimation);
    }

    @Override
    public void then() { /* nothing to do. */ }

    @Override
    public void clearAnimationFromView() {
        mAnimatedView.clearAnimation();
    }

    @Override
    public boolean skippable() {
        return true;
    }

    private class AnimationImpl extends Animation {
        public AnimationImpl(long duration) {
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            if(mInitialXPosition == 0) {
                // view has not been laid out yet, we cannot get a position or animate it
                return;
            }

            // 500 / 1500 = 1/3 of the run is spent sliding out.
            float firstPart = 1.0f * ANIMATION_DURATION_ACCELERATION / (ANIMATION_DURATION_ACCELERATION + ANIMATION_DURATION_DECELERATION);

            // For example, an interpolatedTime of 0.2 falls in the first third and is rescaled to
            // 0.2 × 3 = 0.6 of the slide-out.
            if(interpolatedTime <= firstPart) {
                // slide out to the left, slowly at first, speeding up towards the end
                float correctedInterpolatedTime = 1.0f / firstPart * interpolatedTime;
                applyAcceleration(correctedInterpolatedTime, t);
			} else {
                // slide in from the right, fast at first, slowing down towards the end
                if(!mHasNewValueBeenSet) {
                    // time has finally come to set the new cycle
                    mVibesAdapter.onCycleChanged(mNewCycle);
                    mHasNewValueBeenSet = true;
                }

                // Maps the remaining two thirds onto 0..1. For example, 2/3 becomes (2/3 − 1/3) ×
                // 1.5 = 0.5.
                float correctedInterpolatedTime = (interpolatedTime - firstPart) * (1.0f / (1.0f - firstPart));
                applyDeceleration(correctedInterpolatedTime, t);
            }
        }

        private void applyAcceleration(float interpolatedTime, Transformation t) {
            interpolatedTime = mAccelerateInterpolator.getInterpolation(interpolatedTime);

            // Moves from the initial x at 0 to the initial x minus one display width at 1.
            float newXPosition = mInitialXPosition - mDisplaySize.x * interpolatedTime;
            mAnimatedView.setX(newXPosition);
        }

        private void applyDeceleration(float interpolatedTime, Transformation t) {
            interpolatedTime = mDecelerateInterpolator.getInterpolation(interpolatedTime);

            // At 0 the view sits two display widths to the right of the initial x, and at 1 it is
            // back at the initial x. At the phase switch it jumps from off-screen left to
            // off-screen right.
            float newXPosition = mInitialXPosition - (interpolatedTime - 1) * 2 * mDisplaySize.x;
            mAnimatedView.setX(newXPosition);
        }
    }
}
