/*
 * A TextView on a circle drawable that switches between two looks: an outline circle with white
 * text when inactive, and a white filled circle with black text when active.
 */
package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import ch.rendato.flow.app.R;

public class CycleCircleView extends TextView {
    /**
     * Starts false to match the look that init sets.
     */
    private boolean mIsActive = false;

    public CycleCircleView(Context context) {
        super(context);
        init();
    }

    public CycleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CycleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public CycleCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.circle);
        setTextColor(Color.WHITE);
    }

    /**
     * Changes the background and text colour only when the state actually changes, so repeated
     * calls with the same value do nothing.
     */
    public void setActive(boolean active) {
        if(mIsActive != active) {
            mIsActive = active;

            if(active) {
                setBackgroundResource(R.drawable.circle_white_filled);
                setTextColor(Color.BLACK);
            }
            else {
                setBackgroundResource(R.drawable.circle);
                setTextColor(Color.WHITE);
            }
        }
    }

    public boolean getActive() {
        return mIsActive;
    }

    /**
     * Goes through setActive, so the drawable and text colour always follow the new state.
     */
    public void toggleActive() {
        setActive(!mIsActive);
    }
}
