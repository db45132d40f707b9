/*
 * Draws a circular color picker that grows from a small inner circle to a full color wheel when
 * tapped, and shrinks back when tapped outside. While it is open, a tap on the wheel reads the
 * pixel under the finger from a bitmap and reports it to the observer. mAnimationState decides
 * which taps count and blocks overlapping animations. mAnimationProgress, driven by an
 * ObjectAnimator, sets both the circle radius and the wheel's opacity. onLayout fills the bounds
 * that calculateRadius, the hit tests and onDraw all read, so those give meaningful results only
 * after a layout pass.
 */
package ch.rendato.flow.app.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.util.Logger;

public class GrowingColorPicker extends RelativeLayout {
    /**
     * One duration is shared by expand and collapse, so both directions take the same time.
     */
    private static final int ANIMATION_TIME = 400; // ms
    /**
     * The ratio of where the inner circle that the user can press to open the
     * color wheel is in relation to the outer circle of an open color wheel
     */
    private static final float INNER_BOUND_RATIO = 0.4f;
    /**
     * The ratio of the color displayed to the border circle
     */
    private static final float CURRENT_COLOR_TO_RADIUS_RATIO = 0.8f;
    /**
     * Translucent fill for the circle area and a nearly opaque line color for its outline, drawn
     * at the current radius.
     */
    private static final int CIRCLE_BORDER_AREA_COLOR = Color.parseColor("#44FFFFFF");
    private static final int CIRCLE_BORDER_LINE_COLOR = Color.parseColor("#AAFEFEFE");
    /**
     * The currently displayed color
     */
    private int mCurrentColor = Color.TRANSPARENT;
    /**
     * An observer
     */
    private GrowingColorPickerObserver mObserver;
    /**
     * The bounds inside the view's padding
     */
    private Rect mRealBounds;
    /**
     * The innermost square bounds that function as buttons
     */
    private Rect mInnerBounds;
    /**
     * The outer square bounds
     */
    private Rect mOuterBounds;
    /**
     * The square bounds of the color wheel
     */
    private RectF mColorWheelBounds;
    /**
     * The fill paint
     */
    private Paint mFillPaint;
    /**
     * The stroke paint
     */
    private Paint mStrokePaint;
    /**
     * The bitmap paint
     */
    private Paint mWheelPaint;
    /**
     * The current state of the opening animation
     */
    private AnimationState mAnimationState = AnimationState.CLOSED;
    /**
     * The progress of the animation from 0 (closed) to 1 (open)
     */
    private float mAnimationProgress = 0.0f;
    /**
     * A bitmap of the color wheel
     */
    private Bitmap mColorWheelBitmap;

    /**
     * Each of the four constructors ends in init, so the rects, paints and bitmap exist before any
     * layout, draw or touch callback uses them.
     */
    public GrowingColorPicker(Context context) {
        super(context);
        init(context);
    }

    public GrowingColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrowingColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GrowingColorPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Init the color picker
     */
    private void init(Context context) {
        // A RelativeLayout skips onDraw by default; without this line the circles and wheel would
        // never be drawn.
        setWillNotDraw(false);
        // These rects are allocated once and then overwritten in onLayout and onDraw, so no
        // objects are created per frame.
        mRealBounds = new Rect(0, 0, 0, 0);
        mInnerBounds = new Rect(0, 0, 0, 0);
        mOuterBounds = new Rect(0, 0, 0, 0);

        mColorWheelBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The wheel image is decoded once; onDraw scales it into mColorWheelBounds and
        // getColorFromColorWheel samples its pixels.
        mColorWheelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_picker);
    }

    private AnimationState getAnimationState() {
        return mAnimationState;
    }

    private void setAnimationState(AnimationState animationState) {
        this.mAnimationState = animationState;
    }

    public void expand() {
        // Expanding is only allowed from CLOSED; a call during a transition or while open is
        // logged and ignored, so a second animator never runs against the first.
        if (getAnimationState() != AnimationState.CLOSED) {
            Logger.logWarning(this, "Tried to expand, but AnimationState is not CLOSED.");
            return;
        }

        // Switching to TRANSITIONING first means no ACTION_UP branch in onTouchEvent matches until
        // the animation ends, so taps are ignored meanwhile.
        setAnimationState(AnimationState.TRANSITIONING);
        if (mObserver != null)
            mObserver.onExpanding(GrowingColorPicker.this);

        // ObjectAnimator reaches the setter setAnimationProgress through the property name
        // "animationProgress", so renaming that method stops the animation; each frame's call also
        // invalidates the view.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "animationProgress", 0.0f, 1.0f);
        anim.setDuration(ANIMATION_TIME);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Setting exactly 1.0 leaves the radius at its full size whatever the last frame's
                // value was, and the state becomes OPEN before onExpanded so the observer may call
                // collapse from it.
                setAnimationProgress(1.0f);
                setAnimationState(AnimationState.OPEN);

                if (mObserver != null) {
                    mObserver.onExpanded(GrowingColorPicker.this);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        anim.start();
    }

    public void collapse() {
        // Mirrors expand: collapsing is only allowed from OPEN, and other calls are logged and
        // ignored.
        if (getAnimationState() != AnimationState.OPEN) {
            Logger.logWarning(this, "Tried to collapse, but AnimationState is not OPEN.");
            return;
        }
        setAnimationState(AnimationState.TRANSITIONING);
        if (mObserver != null)
            mObserver.onCollapsing(GrowingColorPicker.this);

        // Runs the same property backwards, so the radius shrinks from the outer size to the inner
        // one.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "animationProgress", 1.0f, 0.0f);
        anim.setDuration(ANIMATION_TIME);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // The state becomes CLOSED before onCollapsed, so the observer may call expand
                // from that callback.
                setAnimationProgress(0.0f);
                setAnimationState(AnimationState.CLOSED);

                if (mObserver != null)
                    mObserver.onCollapsed(GrowingColorPicker.this);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Any ARGB int is accepted; it fills the inner disc on the next draw, and the default
     * TRANSPARENT draws nothing visible there.
     */
    public void setCurrentColor(final int color) {
        mCurrentColor = color;
        invalidate();
    }

    public void setAnimationProgress(float animationProgress) {
        // Clamping keeps the radius between the inner and outer circle; for example 1.2 becomes 1
        // and -0.1 becomes 0.
        this.mAnimationProgress = Math.max(Math.min(animationProgress, 1), 0);
        invalidate();
    }

    public void setGrowingColorPickerObserver(GrowingColorPickerObserver observer) {
        mObserver = observer;
    }

    public void removeGrowingColorPickerObserver() {
        mObserver = null;
    }

    /**
     * Get if the touch event is inside the current circle.
     *
     * @param x The x coordinate of the touch.
     * @param y The y coordinate of the touch.
     * @return If the touch is in the circle.
     */
    private boolean isTouchInsideCircle(float x, float y) {
        // Compares squared distances, so no square root is needed; the radius used is the animated
        // one, so the hit area grows and shrinks with the circle.
        float currentRadius = calculateRadius();
        float cX = mInnerBounds.centerX();
        float cY = mInnerBounds.centerY();
        double cath1 = Math.pow(cX - x, 2d);
        double cath2 = Math.pow(cY - y, 2d);
        return (cath1 + cath2) <= Math.pow(currentRadius, 2d);
    }

    private boolean isTouchInsideColorWheel(float x, float y) {
        // Uses 80% of the radius, the same disc that onDraw fills with the current color and the
        // wheel, so the hit area matches what is drawn.
        float currentRadius = calculateRadius() * CURRENT_COLOR_TO_RADIUS_RATIO;
        float cX = mInnerBounds.centerX();
        float cY = mInnerBounds.centerY();
        double cath1 = Math.pow(cX - x, 2.0d);
        double cath2 = Math.pow(cY - y, 2.0d);
        return (cath1 + cath2) <= Math.pow(currentRadius, 2.0d);
    }

    /**
     * Maps the touch offset from the wheel's center to a bitmap pixel by scaling it from the
     * wheel's drawn size to the bitmap size. Example: the wheel is drawn 200 px wide, the touch is
     * 50 px right of center and the bitmap is 400 px wide; the ratio is 1/(200/50) = 0.25 and
     * pixelX = 200 + 400 * 0.25 = 300.
     */
    private int getColorFromColorWheel(float x, float y) {
        int width = mColorWheelBitmap.getWidth();
        int height = mColorWheelBitmap.getHeight();
        float centerX = mColorWheelBounds.centerX();
        float centerY = mColorWheelBounds.centerY();
        float touchToCircleCenterX = x - centerX;
        float touchToCircleCenterY = y - centerY;
        // Float division: a touch exactly at the center gives width/0 = Infinity and 1/Infinity =
        // 0, so it maps to the bitmap's middle without an exception.
        float inCircleXRatio = 1.0f / (mColorWheelBounds.width() / touchToCircleCenterX);
        float inCircleYRatio = 1.0f / (mColorWheelBounds.height() / touchToCircleCenterY);
        // The int cast truncates toward zero, so fractional offsets round toward the left or top
        // pixel.
        int pixelX = (int) ((width * 0.5f) + (width * inCircleXRatio));
        int pixelY = (int) ((height * 0.5f) + (height * inCircleYRatio));
        // Only touches inside the drawn wheel get here; one on its very edge can map just past the
        // bitmap, getPixel throws, and cyan is returned instead.
        int pixel = Color.CYAN;
        try {
            pixel = mColorWheelBitmap.getPixel(pixelX, pixelY);
        } catch (IllegalArgumentException e) {
            Logger.logInfo(this, "Tried to get pixel from image, but was out of bounds.");
        }
        return pixel;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The RelativeLayout superclass lays out any children before the bounds used for drawing
        // are computed.
        super.onLayout(changed, l, t, r, b);
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingBottom() - getPaddingTop();
        mRealBounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

        // The outer square takes the shorter side, so the circle fits. Example: real bounds of
        // 300x200 give an outer square of 200 and an inner square of (int)(0.4 * 200) = 80, both
        // centered in mRealBounds.
        int outerSquareBounds = mRealBounds.width() > mRealBounds.height() ? mRealBounds.height() : mRealBounds.width();
        mOuterBounds.set(mRealBounds.centerX() - (int) (outerSquareBounds * 0.5f),
                mRealBounds.centerY() - (int) (outerSquareBounds * 0.5f),
                mRealBounds.centerX() + (int) (outerSquareBounds * 0.5f),
                mRealBounds.centerY() + (int) (outerSquareBounds * 0.5f));

        int innerSquareBounds = (int) (INNER_BOUND_RATIO * outerSquareBounds);
        mInnerBounds.set(mRealBounds.centerX() - (int) (innerSquareBounds * 0.5f),
                mRealBounds.centerY() - (int) (innerSquareBounds * 0.5f),
                mRealBounds.centerX() + (int) (innerSquareBounds * 0.5f),
                mRealBounds.centerY() + (int) (innerSquareBounds * 0.5f));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result;
        // Tested once against the radius at the time of the event; for ACTION_UP this picks which
        // branch runs.
        boolean isTouchInside = isTouchInsideCircle(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // An OPEN tap inside the circle but in the ring outside the wheel's 80% disc
                // matches no branch and changes nothing.
                if (getAnimationState() == AnimationState.CLOSED && isTouchInside) {
                    expand();
                } else if (getAnimationState() == AnimationState.OPEN && !isTouchInside) {
                    collapse();
                } else if (getAnimationState() == AnimationState.CLOSED && !isTouchInside) {

                } else if (getAnimationState() == AnimationState.OPEN && isTouchInsideColorWheel(event.getX(), event.getY())) {
                    int color = getColorFromColorWheel(event.getX(), event.getY());
                    // A picked color is applied and reported only when an observer is set; without
                    // one, the displayed color stays unchanged too.
                    if (mObserver != null) {
                        setCurrentColor(color);
                        mObserver.onColorSelected(GrowingColorPicker.this, color);
                    }
                }
                result = true;
                break;
            // Consuming ACTION_DOWN is what lets the later ACTION_UP reach this view. A cancelled
            // gesture is consumed and opens, closes or picks nothing.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_DOWN:
                result = true;
                break;
            default:
                // Other actions, such as moves, are handed to the superclass.
                result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * Interpolates linearly from the inner radius to the outer one. Example: inner 80 and outer
     * 200 give a difference of 60 in radius, so progress 0 gives 40, 0.5 gives 70 and 1 gives 100.
     */
    private float calculateRadius() {
        float radius;
        float radiusSizeDiff = 0.5f * (mOuterBounds.width() - mInnerBounds.width());
        radius = (mInnerBounds.width() * 0.5f) + (mAnimationProgress * radiusSizeDiff);
        return radius;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Draw order is area fill, outline, current-color disc at 80%, then the wheel on top, so
        // the wheel hides the color disc while open.
        float radius = calculateRadius();

        mFillPaint.setColor(CIRCLE_BORDER_AREA_COLOR);
        canvas.drawCircle(mInnerBounds.centerX(),
                mInnerBounds.centerY(),
                radius,
                mFillPaint);

        mStrokePaint.setColor(CIRCLE_BORDER_LINE_COLOR);
        canvas.drawCircle(mInnerBounds.centerX(),
                mInnerBounds.centerY(),
                radius,
                mStrokePaint);

        mFillPaint.setColor(mCurrentColor);
        canvas.drawCircle(mInnerBounds.centerX(),
                mInnerBounds.centerY(),
                radius * CURRENT_COLOR_TO_RADIUS_RATIO,
                mFillPaint);

        // The color wheel takes up 80% of the outer circle's radius
        if (mAnimationProgress > 0.0f) {
            // The wheel is drawn into the same 80% square that getColorFromColorWheel later
            // measures against, so sampling follows the last drawn size.
            mColorWheelBounds.set(mInnerBounds.centerX() - (CURRENT_COLOR_TO_RADIUS_RATIO * radius),
                    mInnerBounds.centerY() - (CURRENT_COLOR_TO_RADIUS_RATIO * radius),
                    mInnerBounds.centerX() + (CURRENT_COLOR_TO_RADIUS_RATIO * radius),
                    mInnerBounds.centerY() + (CURRENT_COLOR_TO_RADIUS_RATIO * radius));
            // The wheel fades in with the animation, for example progress 0.5 gives alpha
            // (int)127.5 = 127.
            mWheelPaint.setAlpha((int) (255 * mAnimationProgress));
            canvas.drawBitmap(mColorWheelBitmap, null, mColorWheelBounds, mWheelPaint);
        }

    }

    /**
     * onExpanding and onCollapsing fire when an animation starts, onExpanded and onCollapsed after
     * it ends with the state already updated, and onColorSelected after the picked color is
     * applied.
     */
    public interface GrowingColorPickerObserver {
        void onCollapsed(View view);

        void onCollapsing(View view);

        void onColorSelected(View view, int color);

        void onExpanded(View view);

        void onExpanding(View view);
    }

    /**
     * TRANSITIONING covers both directions; expand needs CLOSED, collapse needs OPEN, so neither
     * can start while the other runs.
     */
    private enum AnimationState {
        CLOSED,
        TRANSITIONING,
        OPEN
    }
}
