/*
 * Swaps a view's content with a slide. The view accelerates left by one screen width over 600 ms,
 * the content is changed when that ends, and the view then enters from just past the right edge,
 * decelerating back to its home position over 500 ms. The home X is recorded on first use in one
 * field for the title and one for the recycler, and later calls reuse it. Views started
 * mid-animation therefore still return to the right spot. The display size is read once in the
 * constructor.
 */
package ch.rendato.flow.app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import ch.rendato.flow.app.adapters.VibesAdapter;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.util.Logger;

public class SwitchOutAnimator {

    private final Point mDisplaySize;
    /**
     * -1 means not yet recorded; each field holds one position, so one instance should animate
     * only one title view and one recycler.
     */
    private float mRecyclerViewPositionX = -1;
    private float mTitleViewPositionX = -1;

    public SwitchOutAnimator(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mDisplaySize = new Point();
        display.getSize(mDisplaySize);
    }


    public void flyChangeText(TextView view, long fromDelay, long toDelay) {
        flyChangeText(view, null, fromDelay, toDelay);
    }

    public void flyChangeText(final TextView view, final String text, long fromDelay, final long toDelay) {
        float positionX = view.getX();
        // An X of 0 is taken as not laid out, and the text is set without animation; a view really
        // placed at 0 is never animated either.
        if(positionX == 0) {
            Logger.logWarning(this, "Tried to animate non laid out view. Aborting.");

            if(text != null) {
                view.setText(text);
            }

            return;
        }
        if(mTitleViewPositionX == -1) {
            mTitleViewPositionX = positionX;
        }

        // With home 48 on a 1080-wide display, the view moves from 48 to -1032, then back in from
        // 1081 to 48.
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view, "x", mTitleViewPositionX, mTitleViewPositionX - mDisplaySize.x);
        outAnimator.setDuration(600);
        outAnimator.setStartDelay(fromDelay);
        outAnimator.setInterpolator(new AccelerateInterpolator());
        outAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A null text only animates, leaving the content as it is.
                if(text != null) {
                    view.setText(text);
                }

                // Display width plus one starts the view fully off the right edge.
                ObjectAnimator inAnimator = ObjectAnimator.ofFloat(view, "x", mDisplaySize.x + 1, mTitleViewPositionX);
                inAnimator.setDuration(500);
                // toDelay is the pause the view spends off screen between the two slides.
                inAnimator.setStartDelay(toDelay);
                inAnimator.setInterpolator(new DecelerateInterpolator());
                inAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        outAnimator.start();
    }

    public void flyChangeRecycler(final RecyclerView recycler, final VibesAdapter adapter, final Cycle newCycle, long fromDelay, final long toDelay) {
        float positionX = recycler.getX();
        if(positionX == 0) {
            Logger.logWarning(this, "Tried to animate non laid out view. Aborting.");
            // The adapter is still updated on abort so the cycle change is not lost.
            adapter.onCycleChanged(newCycle);
            return;
        }

        if(mRecyclerViewPositionX == -1) {
            mRecyclerViewPositionX = positionX;
        }

        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(recycler, "x", mRecyclerViewPositionX, mRecyclerViewPositionX - mDisplaySize.x);
        outAnimator.setDuration(600);
        outAnimator.setStartDelay(fromDelay);
        outAnimator.setInterpolator(new AccelerateInterpolator());
        outAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The data changes while the list is off screen, so the swap is not seen.
                adapter.onCycleChanged(newCycle);

                ObjectAnimator inAnimator = ObjectAnimator.ofFloat(recycler, "x", mDisplaySize.x + 1, mRecyclerViewPositionX);
                inAnimator.setDuration(500);
                inAnimator.setStartDelay(toDelay);
                inAnimator.setInterpolator(new DecelerateInterpolator());
                inAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        outAnimator.start();
    }

}
