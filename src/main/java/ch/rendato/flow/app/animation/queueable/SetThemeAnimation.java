/*
 * Cross-fades to a theme's gradient using two stacked background views. The currently invisible
 * view receives the gradient, is raised to the front and fades from alpha 0 to 1 over 400 ms.
 * Afterwards the other view is hidden, so the two views swap roles on each theme change. It is
 * never skippable, so the queue always plays it.
 */
package ch.rendato.flow.app.animation.queueable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ch.rendato.flow.app.model.theme.Theme;
import ch.rendato.flow.app.util.GradientBuilder;

public class SetThemeAnimation extends SimpleQueueableAnimation {

    private static final int ANIMATION_DURATION = 400;

    private final View mViewOne, mViewTwo;
    private View mAnimatedView;
    private Drawable mDrawable;
    private final Theme mTheme;

    private Animation mAnimation;

    public SetThemeAnimation(View viewOne, View viewTwo, Theme theme, GradientBuilder gradientBuilder) {
        mViewOne = viewOne;
        mViewTwo = viewTwo;
        mTheme = theme;
        mDrawable = gradientBuilder.buildGradientFromTheme(theme);
        mAnimation = new AnimationImpl(ANIMATION_DURATION);
    }

    /**
     * Chosen lazily on first use and then cached for this instance. If viewOne is anything other
     * than INVISIBLE, including GONE, viewTwo is used.
     */
    private View getAnimatedView() {
        if(mAnimatedView == null) {
            mAnimatedView = mViewOne.getVisibility() == View.INVISIBLE ? mViewOne : mViewTwo;
        }
        return mAnimatedView;
    }

    @Override
    public Animation getAnimation() {
        return mAnimation;
    }

    @Override
    public void before() {

        // Alpha is zeroed before the view becomes visible and moves to the front, so the new
        // gradient does not flash at full opacity.
        getAnimatedView().setAlpha(0f);
        getAnimatedView().setVisibility(View.VISIBLE);
        getAnimatedView().bringToFront();

        getAnimatedView().setBackgroundDrawable(mDrawable);
    }

    @Override
    public void play() {
        getAnimatedView().startAnimation(mAnimation);
    }

    @Override
    public void then() {
        // Hides the view that is now covered, so the next theme animation picks it as its target.
        if(getAnimatedView() == mViewOne)
            mViewTwo.setVisibility(View.INVISIBLE);
        else
            mViewOne.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearAnimationFromView() {
        getAnimatedView().clearAnimation();
    }

    @Override
    public boolean skippable() {
        return false;
    }

    private class AnimationImpl extends Animation {

        public AnimationImpl(long duration) {
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Alpha follows the interpolated time from 0 to 1, revealing the new gradient over the
            // old one.
            getAnimatedView().setAlpha(interpolatedTime);
            getAnimatedView().requestLayout();
        }
    }

}
