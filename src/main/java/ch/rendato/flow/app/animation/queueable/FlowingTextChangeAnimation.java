package ch.rendato.flow.app.animation.queueable;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import ch.rendato.flow.app.util.Logger;

/**
 * Slides the text view out to the left over 500 ms. It then sets the new text and slides the view
 * back in from the right over 1000 ms.
 */
public class FlowingTextChangeAnimation extends SimpleQueueableAnimation {

    private static final int ANIMATION_DURATION_ACCELERATION = 500;

    private static final int ANIMATION_DURATION_DECELERATION = 1000;

    private boolean mHasNewValueBeenSet = false;
    private float mInitialXPosition;

    private TextView mAnimatedView;
    private AccelerateInterpolator mAccelerateInterpolator;
    private DecelerateInterpolator mDecelerateInterpolator;
    private Point mDisplaySize;

    private Animation mAnimation;

    private String mNewTextValue;

    public FlowingTextChangeAnimation(Context context, TextView textView, String newText, long delay) {
        mAnimatedView = textView;
        mNewTextValue = newText;
        mAccelerateInterpolator = new AccelerateInterpolator();
        mDecelerateInterpolator = new DecelerateInterpolator();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mDisplaySize = new Point();
        display.getSize(mDisplaySize);

        // The total length is 500 + 1000 = 1500 ms. The delay only postpones the start.
        mAnimation = new AnimationImpl(ANIMATION_DURATION_ACCELERATION + ANIMATION_DURATION_DECELERATION);
        mAnimation.setStartOffset(delay);
    }

    /**
     * Does the same as {@link #FlowingTextChangeAnimation(Context, TextView, String, long)}
     * but will not trigger any <code>setText</code> action. (In this case, the text value has already been set)
     */
    public FlowingTextChangeAnimation(Context context, TextView textView, long delay) {
        this(context, textView, null, delay);
        // Set after this(...) so the null text passed above is never written, neither in before()
        // nor mid-animation.
        mHasNewValueBeenSet = true;
    }

    @Override
    public Animation getAnimation() {
        return mAnimation;
    }

    @Override
    public void before() {
        this.mInitialXPosition = mAnimatedView.getX();

        // An x position of exactly 0 is taken to mean the view is not laid out, so the text is
        // applied without sliding. With the flag already set, nothing is written here.
        if(mInitialXPosition == 0 && !mHasNewValueBeenSet) {
            Logger.logWarning(this, "Instructed to animate non laid out view. Aborting.");

            // text has not been laid out yet, we cannot run an animation on it.
            // simply set the new text.
            mAnimatedView.setVisibility(View.VISIBLE);
            mAnimatedView.setText(mNewTextValue);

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

            // This also skips a view that genuinely sits at x = 0, so such a view never slides.
            if(mInitialXPosition == 0) {
                // view has not been laid out yet, we cannot get a position or animate it
                return;
            }

            // 500 / (500 + 1000) = 1/3 of the run is the slide out.
            float firstPart = 1.0f * ANIMATION_DURATION_ACCELERATION / (ANIMATION_DURATION_ACCELERATION + ANIMATION_DURATION_DECELERATION);

            if(interpolatedTime <= firstPart) {
                // slide out to the left, slowly at first, speeding up towards the end
                float correctedInterpolatedTime = 1.0f / firstPart * interpolatedTime;
                // Stretches 0..1/3 onto 0..1, e.g. 1/6 becomes 0.5.
                applyAcceleration(correctedInterpolatedTime, t);
			} else {
                // slide in from the right, fast at first, slowing down towards the end
                if(!mHasNewValueBeenSet) {
                    // time has finally come to set the new text value
                    mAnimatedView.setVisibility(View.VISIBLE);
                    mAnimatedView.setText(mNewTextValue);
                    // The flag keeps the text from being set again on later frames. It also keeps
                    // it from being set at all for the constructor without a text.
                    mHasNewValueBeenSet = true;
                }

                // Maps 1/3..1 onto 0..1, e.g. 2/3 becomes 0.5.
                float correctedInterpolatedTime = (interpolatedTime - firstPart) * (1.0f / (1.0f - firstPart));
                applyDeceleration(correctedInterpolatedTime, t);
            }
        }

        private void applyAcceleration(float interpolatedTime, Transformation t) {
            interpolatedTime = mAccelerateInterpolator.getInterpolation(interpolatedTime);

            // At 1 the view is one display width left of its start.
            float newXPosition = mInitialXPosition - mDisplaySize.x * interpolatedTime;
            mAnimatedView.setX(newXPosition);
        }

        private void applyDeceleration(float interpolatedTime, Transformation t) {
            interpolatedTime = mDecelerateInterpolator.getInterpolation(interpolatedTime);

            // Starts two display widths right of the start (start + 2 * width) and decelerates
            // back to it.
            float newXPosition = mInitialXPosition - (interpolatedTime - 1) * 2 * mDisplaySize.x;
            mAnimatedView.setX(newXPosition);
        }
    }
}
