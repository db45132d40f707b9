/*
 * Contract for queue items: execute runs the item and calls the listener when it ends; skippable
 * allows the queue to drop it.
 */
package ch.rendato.flow.app.animation.queueable;

public interface QueueableAnimation {

    public void execute(OnAnimationFinishedListener listener);

    public boolean skippable();

    public interface OnAnimationFinishedListener {
        public void onAnimationFinished();
    }

}
