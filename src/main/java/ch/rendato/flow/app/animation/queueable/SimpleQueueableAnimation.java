package ch.rendato.flow.app.animation.queueable;

import android.view.animation.Animation;

/**
 * execute ties before() and then() to the start and end of getAnimation() and calls play() to run
 * it.
 */
public abstract class SimpleQueueableAnimation implements QueueableAnimation {

    /**
     * The animation for this animatable.
     */
    public abstract Animation getAnimation();

    /**
     * to execute before the animation is played.
     */
    public abstract void before();

    /**
     * to start the animation play.
     */
    public abstract void play();

    /**
     * to execute after the animation has been played.
     */
    public abstract void then();

    /**
     * clear the animation from the view
     */
    public abstract void clearAnimationFromView();

    private boolean mHasAnimationFinished = false;

    @Override
    public void execute(final OnAnimationFinishedListener listener) {
        Animation animation = getAnimation();

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Runs at the actual start, after any start offset, so views are read at that
                // moment.
                before();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                then();
                clearAnimationFromView();
                // Set before notifying so AnimationSet's check already counts this one as
                // finished.
                mHasAnimationFinished = true;
                listener.onAnimationFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        play();
    }

    /**
     * Never reset, so a second execute still reports finished from the start.
     */
    public final boolean hasAnimationFinished() { return mHasAnimationFinished; }

}
