package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A floating progress bar.
 * <p/>
 * It has a rounded corners, an enclosing border and a triangle on its right side.
 */
public class FloatingProgressBar extends View {
    /**
     * Corner radius of rounded corners in pixels.
     */
    private float mRoundedCornersRadiusPx;
    /**
     * Paint for the background.
     */
    private Paint mBackgroundPaint;
    /**
     * The border color paint.
     */
    private Paint mBorderPaint;
    /**
     * The progress painter.
     */
    private Paint mProgressPaint;
    /**
     * The bounds inside the view's padding.
     */
    private Rect mBounds;
    /**
     * The progress from 0.0f to 1.0f.
     */
    private float mProgress;
    /**
     * Storing a rect here saves allocating a new rect on each onDraw.
     */
    private RectF mRoundRect;
    /**
     * The distance the progress bar should have to the border of the view.
     */
    private float mBorderProgressDistancePx;
    /**
     * The height of the progress drawn if the progress is 0.
     */
    private float mMinProgressDraw;
    /**
     * The width of the border.
     */
    private float mBorderWidthPx;
    /**
     * The width of the triangle in pixels.
     */
    private float mTriangleWidthPx;
    /**
     * The Location of the Triangle on the Right side of the View
     */
    private int mTriangleLocation;

    /**
     * Path of the triangle.
     */
    private Path mTrianglePath;

    public FloatingProgressBar(Context context, int triangleLocation) {
        super(context);
        // Only this constructor sets the triangle position. The XML constructors leave it at 0,
        // the top of the view.
        mTriangleLocation = triangleLocation;
        init(context);
    }

    /**
     * Creates a floating progress bar view from XML.
     *
     * @param context The context to create the view in.
     * @param attrs   The attribute set of the view.
     */
    public FloatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * See {@link View#View(Context, AttributeSet, int)}
     */
    public FloatingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * See {@link View#View(Context, AttributeSet, int, int)}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatingProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mBounds = new Rect(0, 0, 0, 0);
        mRoundRect = new RectF(0, 0, 0, 0);
        // Sizes are fixed in dp and converted to pixels once here. At density 2.0, 12dp becomes
        // 24px.
        mTriangleWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mTrianglePath = new Path();
        mBorderProgressDistancePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mMinProgressDraw = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mRoundedCornersRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mBorderWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStrokeWidth(mBorderWidthPx);
        mBorderPaint.setColor(Color.WHITE);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.BLACK);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setColor(Color.WHITE);
    }

    /**
     * Set the progress of the bar.
     *
     * @param progress The progress to set in range 0.0f to 1.0f.
     */
    public void setProgress(final float progress) {
        // Clamped so values outside 0..1 never push the fill past the insets.
        mProgress = Math.max(0, Math.min(progress, 1));
        invalidate();
    }

    /**
     * Get the progress of the progress bar.
     *
     * @return The progress from 0.0f to 1.0f.
     */
    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Bounds are relative to this view, so they start at the padding rather than at left/top.
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingBottom() - getPaddingTop();
        mBounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Draw background
        mRoundRect.set(mBounds.left,
                mBounds.top,
                mBounds.right - mTriangleWidthPx,
                mBounds.bottom);
        // The body stops mTriangleWidthPx short of the right edge, and that strip is left for the
        // triangle.
        canvas.drawRoundRect(mRoundRect,
                mRoundedCornersRadiusPx,
                mRoundedCornersRadiusPx,
                mBackgroundPaint);

        // Draw border
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Strokes are centred on the path, so insetting by half the width keeps the whole 1dp
        // border inside mBounds.
        float halfBorderStrokeWidth = mBorderWidthPx * 0.5f;
        mRoundRect.set(mBounds.left + halfBorderStrokeWidth,
                mBounds.top + halfBorderStrokeWidth,
                mBounds.right - mTriangleWidthPx - halfBorderStrokeWidth,
                mBounds.bottom - halfBorderStrokeWidth);
        canvas.drawRoundRect(mRoundRect,
                mRoundedCornersRadiusPx,
                mRoundedCornersRadiusPx,
                mBorderPaint);


        // Draw triangle
        mBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The triangle reuses the border paint, switched to filled, so it matches the border
        // color. The border step sets STROKE again on every draw, which keeps this style from
        // leaking into the next frame.
        mTrianglePath.reset();
        // The triangle base starts 1px inside the body's right edge so it overlaps the border, and
        // the tip sits on mBounds.right. It is mTriangleWidthPx tall and centred on
        // mTriangleLocation, a y coordinate in view pixels.
        mTrianglePath.moveTo(mBounds.right - mTriangleWidthPx - 1.0f, mTriangleLocation - mTriangleWidthPx * 0.5f);
        mTrianglePath.lineTo(mBounds.right, mTriangleLocation);
        mTrianglePath.lineTo(mBounds.right - mTriangleWidthPx - 1.0f, mTriangleLocation + mTriangleWidthPx * 0.5f);
        mTrianglePath.close();
        canvas.drawPath(mTrianglePath, mBorderPaint);

        // Draw progress field
        final float maxProgressHeight = mBounds.bottom - mBorderProgressDistancePx - mMinProgressDraw - (mBounds.top + mBorderProgressDistancePx);
        // The fill grows upward from the bottom inset. At progress 0 it is still mMinProgressDraw
        // tall, so an empty bar shows a thin sliver.
        mRoundRect.set(mBounds.left + mBorderProgressDistancePx,
                mBounds.bottom - mBorderProgressDistancePx - mProgress * maxProgressHeight - mMinProgressDraw,
                mBounds.right - mBorderProgressDistancePx - mTriangleWidthPx,
                mBounds.bottom - mBorderProgressDistancePx);
        canvas.drawRoundRect(mRoundRect,
                mRoundedCornersRadiusPx,
                mRoundedCornersRadiusPx,
                mProgressPaint);
    }
}
