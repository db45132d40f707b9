package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ch.rendato.flow.app.animation.queueable.AnimationQueue;
import ch.rendato.flow.app.animation.queueable.SetThemeAnimation;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.model.theme.Theme;
import ch.rendato.flow.app.time.CycleObserver;
import ch.rendato.flow.app.util.GradientBuilder;

/**
 * Full-size theme gradient behind the content. Two stacked gradient views take turns: each new
 * theme fades in on the hidden one, which SetThemeAnimation brings to the front, so these two must
 * stay the only children.
 */
public class BackgroundView extends FrameLayout implements CycleObserver {

    private View mViewOne;
    private View mViewTwo;
    private AnimationQueue mAnimationQueue;
    private GradientBuilder mGradientBuilder;

    public BackgroundView(Context context) {
        super(context);
        init();
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mAnimationQueue = new AnimationQueue();
        mGradientBuilder = new GradientBuilder();

        // Both start hidden, so the first theme fades in on view one.
        mViewOne = new View(getContext());
        mViewOne.setVisibility(View.INVISIBLE);
        addView(mViewOne, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mViewTwo = new View(getContext());
        mViewTwo.setVisibility(View.INVISIBLE);
        addView(mViewTwo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Queues a cross-fade to the theme's gradient; themes set in quick succession play in order.
     */
    public void setTheme(Theme theme) {
        mAnimationQueue.enqueue(new SetThemeAnimation(mViewOne, mViewTwo, theme, mGradientBuilder));
    }

    @Override
    public void onCycleChanged(Cycle newCycle) {
        // CycleProvider has no current cycle before its first tick.
        if (newCycle != null) {
            setTheme(newCycle.getTheme());
        }
    }
}
