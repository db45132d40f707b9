/*
 * Plays animations strictly one after another in enqueue order. The head stays in the queue while
 * it runs and is removed only when its finish callback arrives, which then starts the next head.
 * When a run starts, skippable heads are dropped while more than one item remains.
 */
package ch.rendato.flow.app.animation.queueable;

import ch.rendato.flow.app.util.Logger;

import java.util.LinkedList;
import java.util.Queue;

public class AnimationQueue {

    private final Queue<QueueableAnimation> mAnimations = new LinkedList<>();

    public void enqueue(QueueableAnimation animation) {
        Logger.logInfo("AnimationQueue", "Enqueueing " + animation.getClass().getSimpleName());

        mAnimations.add(animation);
        // A size of 1 means the queue was empty and nothing was running. Later enqueues only
        // append, because a running head still occupies the queue.
        if(mAnimations.size() == 1) {
            Logger.logInfo(this, "STARTING animations.");
            startAnimations();
        }
    }

    private void startAnimations() {
        if(mAnimations.size() < 1) {
            Logger.logInfo(this, "ABORTING Run. No more animations enqueued");
        } else {
            // At least one item always survives. For example, with [A skippable, B skippable, C],
            // A and B are dropped and C runs. A lone skippable item still runs.
            while(mAnimations.size() > 1 && mAnimations.peek().skippable()) {
                Logger.logInfo(this, "Removing skippable head from queue.");
                mAnimations.poll();
            }
            QueueableAnimation head = mAnimations.peek();
            Logger.logInfo(this, "Now running animation " + head.getClass().getSimpleName());
            head.execute(new QueueableAnimation.OnAnimationFinishedListener() {
                @Override
                public void onAnimationFinished() {
                    // Removes the head that just finished before the next run starts.
                    mAnimations.poll();
                    startAnimations();
                }
            });
        }
    }

}
