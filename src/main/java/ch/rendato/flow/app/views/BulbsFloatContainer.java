/*
 * Hosts short-lived popups beside a touched row of the bulbs list: a FloatingProgressBar for
 * dragging a value and a FloatingColorSelector for picking a hue. setBulbsComponents must run
 * first, because each add method freezes the RecyclerView's layout and each remove method
 * unfreezes it. isRefreshForbidden reports that frozen state so callers can hold back refreshes.
 * An add call records the touch point and places the popup to the left of the touched view,
 * centred on it. Later move calls turn the vertical finger distance from that point into a
 * progress change.
 */
package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.adapters.BulbsAdapter;

public class BulbsFloatContainer extends RelativeLayout {
    public enum AnimationState { COLLAPSED, TRANSITIONING, EXPANDED };

    /**
     * Display size in pixels, read once in init; only its height is used, as the lower limit when
     * placing popups.
     */
    private Point mDisplaySize;
    /**
     * Gap in pixels (60dp) that popups try to keep from the top and bottom of the display.
     */
    private int mFloatingProgressVerticalMargin;
    /**
     * Touch point where each popup was opened; move events measure their vertical drag from here.
     */
    private PointF mFloatingProgressOriginalTouch, mFloatingColorOriginalTouch;
    /**
     * Value the progress bar started at; drags add to this rather than to the current value.
     */
    private float mFloatingProgressOriginalProgress;

    private FloatingProgressBar mFloatingProgressBar;
    private FloatingColorSelector mFloatingColorSelector;
    private RecyclerView mBulbsList;
    private BulbsAdapter mBulbsAdapter;

    public BulbsFloatContainer(Context context) {
        super(context);
        init();
    }

    public BulbsFloatContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BulbsFloatContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public BulbsFloatContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from every constructor, so the display size and margin exist before any popup is added.
     */
    private void init() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mDisplaySize = new Point();
        display.getSize(mDisplaySize);

        mFloatingProgressOriginalTouch = new PointF();
        mFloatingColorOriginalTouch = new PointF();

        mFloatingProgressVerticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    /**
     * Must be called before any add or remove method, since those call the list directly.
     */
    public void setBulbsComponents(RecyclerView bulbsList, BulbsAdapter bulbsAdapter) {

        mBulbsList = bulbsList;
        mBulbsAdapter = bulbsAdapter;
    }

    public BulbsAdapter getBulbsAdapter() {
        return mBulbsAdapter;
    }

    /**
     * Opens the progress popup for a drag that started at (x, y) with the given starting value,
     * and freezes the list layout so rows stay put under the finger.
     */
    public void addFloatingProgressBar(View touchedView, float progress, float x, float y) {
        mBulbsList.setLayoutFrozen(true);
        mFloatingProgressOriginalTouch.set(x, y);
        mFloatingProgressOriginalProgress = progress;

        int[] touchedViewLocation = new int[2];
        touchedView.getLocationOnScreen(touchedViewLocation);

        // The popup's right edge sits at the touched view's left edge on screen, and its vertical
        // centre at the view's centre.
        int width = getResources().getDimensionPixelSize(R.dimen.floating_progress_bar_width);
        int height = getResources().getDimensionPixelSize(R.dimen.floating_progress_bar_height);
        Rect desiredPosition = new Rect(
                touchedViewLocation[0] - width,
                (int) (touchedViewLocation[1] + 0.5f * touchedView.getHeight() - 0.5f * height),
                touchedViewLocation[0],
                (int) (touchedViewLocation[1] + 0.5f * touchedView.getHeight() + 0.5f * height));

        // The triangle starts at the popup's middle; each shift of the popup is subtracted from
        // it, so the triangle keeps pointing at the touched view's centre.
        int triangleLocationY = (int) (0.5f * desiredPosition.height());
        // The bottom would pass the lower margin, so the popup shifts up by the overlap, but by at
        // most 40% of its height. Example: height 200, display 1920, margin 120 and bottom 1900
        // give an overlap of -100, capped to -80, so the popup moves up 80 and the triangle sits
        // 180px from its top.
        if (desiredPosition.top + desiredPosition.height() > mDisplaySize.y - mFloatingProgressVerticalMargin) {
            int overlap = mDisplaySize.y - mFloatingProgressVerticalMargin - (desiredPosition.top + desiredPosition.height());
            if (overlap < -0.4f * desiredPosition.height()) {
                overlap = (int) (-0.4f * desiredPosition.height());
            }
            desiredPosition.offset(0, overlap);
            triangleLocationY -= overlap;
        }
        else if (desiredPosition.top < mFloatingProgressVerticalMargin) {
            int overlap = mFloatingProgressVerticalMargin - desiredPosition.top;
            if (overlap > 0.4f * desiredPosition.height()) {
                overlap = (int) (0.4f * desiredPosition.height());
            }
            desiredPosition.offset(0, overlap);
            triangleLocationY -= overlap;
        }

        // The triangle position goes to the constructor, so it stays fixed for the popup's life;
        // the left and top margins place the popup within this RelativeLayout.
        mFloatingProgressBar = new FloatingProgressBar(getContext(), triangleLocationY);
        LayoutParams layoutParams = new LayoutParams(desiredPosition.width(), desiredPosition.height());
        layoutParams.leftMargin = desiredPosition.left;
        layoutParams.topMargin = desiredPosition.top;
        mFloatingProgressBar.setLayoutParams(layoutParams);
        mFloatingProgressBar.setProgress(progress);
        addView(mFloatingProgressBar);
    }

    /**
     * Maps the drag to a progress change of diffY / height, so moving the finger up by half the
     * bar's height adds 0.5. A zero drag gives height / 0 = infinity and therefore a change of 0.
     * Requires a bar added by addFloatingProgressBar.
     */
    public void sendMoveToFloatingProgressBar(float x, float y) {
        float diffY = mFloatingProgressOriginalTouch.y - y;
        float progressDiff = 1f / (mFloatingProgressBar.getHeight() / diffY);

        mFloatingProgressBar.setProgress(mFloatingProgressOriginalProgress + progressDiff);
    }

    /**
     * Unfreezes the list even when no bar is shown, so it can end any touch sequence.
     */
    public void removeFloatingProgressBar() {
        mBulbsList.setLayoutFrozen(false);
        if(mFloatingProgressBar != null) {
            removeView(mFloatingProgressBar);
            mFloatingProgressBar = null;
        }
    }

    /**
     * Returns 0 when no bar is shown, e.g. after removeFloatingProgressBar.
     */
    public float getFloatingProgressProgress() {
        return mFloatingProgressBar == null ? 0 : mFloatingProgressBar.getProgress();
    }

    /**
     * Uses the same placement and clamping as addFloatingProgressBar, including the progress bar's
     * dimensions, but needs no starting value.
     */
    public void addFloatingColorSelector(View touchedView, float x, float y) {
        mBulbsList.setLayoutFrozen(true);
        mFloatingColorOriginalTouch.set(x, y);

        int[] touchedViewLocation = new int[2];
        touchedView.getLocationOnScreen(touchedViewLocation);

        int width = getResources().getDimensionPixelSize(R.dimen.floating_progress_bar_width);
        int height = getResources().getDimensionPixelSize(R.dimen.floating_progress_bar_height);
        Rect desiredPosition = new Rect(
                touchedViewLocation[0] - width,
                (int) (touchedViewLocation[1] + 0.5f * touchedView.getHeight() - 0.5f * height),
                touchedViewLocation[0],
                (int) (touchedViewLocation[1] + 0.5f * touchedView.getHeight() + 0.5f * height));

        int triangleLocationY = (int) (0.5f * desiredPosition.height());
        if (desiredPosition.top + desiredPosition.height() > mDisplaySize.y - mFloatingProgressVerticalMargin) {
            int overlap = mDisplaySize.y - mFloatingProgressVerticalMargin - (desiredPosition.top + desiredPosition.height());
            if (overlap < -0.4f * desiredPosition.height()) {
                overlap = (int) (-0.4f * desiredPosition.height());
            }
            desiredPosition.offset(0, overlap);
            triangleLocationY -= overlap;
        }
        else if (desiredPosition.top < mFloatingProgressVerticalMargin) {
            int overlap = mFloatingProgressVerticalMargin - desiredPosition.top;
            if (overlap > 0.4f * desiredPosition.height()) {
                overlap = (int) (0.4f * desiredPosition.height());
            }
            desiredPosition.offset(0, overlap);
            triangleLocationY -= overlap;
        }

        mFloatingColorSelector = new FloatingColorSelector(getContext(), triangleLocationY);
        LayoutParams layoutParams = new LayoutParams(desiredPosition.width(), desiredPosition.height());
        layoutParams.leftMargin = desiredPosition.left;
        layoutParams.topMargin = desiredPosition.top;
        mFloatingColorSelector.setLayoutParams(layoutParams);
        addView(mFloatingColorSelector);
    }

    /**
     * Always measures from 0.5, the selector's initial progress, so a drag is relative to the
     * middle swatch; the selector clamps the result to 0..1.
     */
    public void sendMoveToFloatingColorSelector(float x, float y) {
        float diffY = mFloatingColorOriginalTouch.y - y;
        float progressDiff = 1f / (mFloatingColorSelector.getHeight() / diffY);

        mFloatingColorSelector.setProgress(0.5f + progressDiff);
    }

    /**
     * Requires a selector to be shown, so read the colour before removeFloatingColorSelector
     * clears the field.
     */
    public int getColorFromFloatingColorSelector() {
        return mFloatingColorSelector.getSelectedColor();
    }

    public void removeFloatingColorSelector() {
        mBulbsList.setLayoutFrozen(false);
        if(mFloatingColorSelector != null) {
            removeView(mFloatingColorSelector);
            mFloatingColorSelector = null;
        }
    }

    /**
     * True while a popup holds the list frozen or the RecyclerView is mid-layout; false before
     * setBulbsComponents.
     */
    public boolean isRefreshForbidden() {
        return mBulbsList != null && (mBulbsList.isLayoutFrozen() || mBulbsList.isComputingLayout());
    }
}
