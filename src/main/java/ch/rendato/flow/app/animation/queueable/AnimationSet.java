/*
 * Runs several simple animations at the same time as a single queue item. It reports finished
 * once, when the last of them ends. The set is skippable only if every part is, which makes an
 * empty set skippable.
 */
package ch.rendato.flow.app.animation.queueable;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet implements QueueableAnimation {

    private List<SimpleQueueableAnimation> mAnimations = new ArrayList<SimpleQueueableAnimation>();

    public AnimationSet(SimpleQueueableAnimation ... animations) {
        for (SimpleQueueableAnimation animation : animations) {
            mAnimations.add(animation);
        }
    }

    private QueueableAnimation.OnAnimationFinishedListener mListener;

    @Override
    public void execute(OnAnimationFinishedListener listener) {
        // Stored so that checkAndNotify, which runs from each part's end callback, can report to
        // the queue.
        mListener = listener;
        for(SimpleQueueableAnimation simpleQueueableAnimation : mAnimations) {
            simpleQueueableAnimation.execute(new OnAnimationFinishedListener() {
                @Override
                public void onAnimationFinished() {
                    checkAndNotify();
                }
            });
        }
    }

    @Override
    public boolean skippable() {
        for(SimpleQueueableAnimation animation : mAnimations) {
            if(!animation.skippable())
                return false;
        }
        return true;
    }

    /**
     * Called whenever any part ends. It returns early while some part has not finished, so only
     * the last part to end triggers the listener.
     */
    private void checkAndNotify() {
        for(SimpleQueueableAnimation simpleQueueableAnimation : mAnimations) {
            if(!simpleQueueableAnimation.hasAnimationFinished()) {
                return;
            }
        }
        mListener.onAnimationFinished();
    }
}
