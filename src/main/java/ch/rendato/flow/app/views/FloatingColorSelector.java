/*
 * A popup picker drawn as a black rounded panel with a white border, a white triangle on its right
 * edge and a column of 20 hue swatches. setProgress stores a value clamped to 0..1, which maps to
 * a swatch index, with higher progress nearer the top. onDraw and getSelectedColor both use that
 * index, and the chosen swatch is redrawn enlarged on top of the column. The hues are built once
 * in init.
 */
package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class FloatingColorSelector extends View {
    private static final int NUMBER_OF_COLORS = 20;

    private Paint mBorderPaint, mBackgroundPaint, mProgressPaint;
    private Rect mBounds;
    private Path mTrianglePath;
    private RectF mRoundRect;
    /**
     * Triangle width, swatch inset from the panel edge and corner radii, all in pixels.
     */
    private float mTriangleWidthPx, mBorderProgressDistancePx, mRoundedCornersRadiusPx, mRoundedColorCornersRadiusPx,  mMarginPerColor;
    private float mBorderWidthPx;
    private float mProgress;
    private int mTriangleLocation; // in pixels
    private int mColors[];

    /**
     * Used for popups built in code; the triangle's centre is given in pixels from the view's top.
     * The other constructors leave it at 0.
     */
    public FloatingColorSelector(Context context, int triangleLocation) {
        super(context);
        mTriangleLocation = triangleLocation;
        init(context);
    }

    public FloatingColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingColorSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public FloatingColorSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mBounds = new Rect(0, 0, 0, 0);
        mRoundRect = new RectF(0, 0, 0, 0);

        mTriangleWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mTrianglePath = new Path();
        mBorderProgressDistancePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mRoundedCornersRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mRoundedColorCornersRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // Set in raw pixels, unlike the dp-based sizes above.
        mMarginPerColor = 1;

        mBorderWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStrokeWidth(mBorderWidthPx);
        mBorderPaint.setColor(Color.WHITE);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.BLACK);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setColor(Color.WHITE);

        // Starts in the middle of the range, which is also the value that drags in
        // BulbsFloatContainer measure from.
        mProgress = 0.5f;

        generateColorMap();
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(progress, 1f));
        invalidate();
    }

    /**
     * Inverts the progress so that 1 selects the top swatch. Example: 0.5 gives (int) 10, then 19
     * - 10 = 9; 1.0 gives 20, then -1, raised to 0; 0 gives 19, the bottom swatch.
     */
    private int getSelectedColorIndex() {
        int index = (int)(mProgress * NUMBER_OF_COLORS);
        index = Math.min(NUMBER_OF_COLORS - 1 - index, NUMBER_OF_COLORS - 1);
        index = Math.max(0, index);

        return index;
    }

    public int getSelectedColor() {
        int index = getSelectedColorIndex();
        return mColors[index];
    }

    /**
     * Hues start at 70° and step 18° around the wheel, wrapping past 360, so swatch 19 gets (70 +
     * 342) % 360 = 52°. Saturation and value stay at 1 for full-strength colours.
     */
    private void generateColorMap() {
        mColors = new int[NUMBER_OF_COLORS];
        float step = 360f / NUMBER_OF_COLORS;
        float offset = 70f;
        float[] hsv = { 1.0f, 1.0f, 1.0f };
        for(int i = 0; i < NUMBER_OF_COLORS; i++) {
            hsv[0] = (offset + i * step) % 360f;
            mColors[i] = Color.HSVToColor(hsv);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Content box inside the padding; onDraw paints only within it.
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingBottom() - getPaddingTop();
        mBounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The panel leaves the rightmost triangle width free for the pointer.
        mRoundRect.set(
                mBounds.left,
                mBounds.top,
                mBounds.right - mTriangleWidthPx,
                mBounds.bottom);
        canvas.drawRoundRect(mRoundRect, mRoundedCornersRadiusPx, mRoundedCornersRadiusPx, mBackgroundPaint);

        // A stroke is centred on its path, so insetting the rectangle by half the stroke width
        // keeps the border inside the panel.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        float halfBorderStrokeWidth = 0.5f * mBorderWidthPx;
        mRoundRect.set(
                mBounds.left + halfBorderStrokeWidth,
                mBounds.top + halfBorderStrokeWidth,
                mBounds.right - mTriangleWidthPx - halfBorderStrokeWidth,
                mBounds.bottom - halfBorderStrokeWidth);
        canvas.drawRoundRect(mRoundRect, mRoundedCornersRadiusPx, mRoundedCornersRadiusPx, mBorderPaint);
        // The triangle is drawn solid with the same paint; the STROKE setting above restores the
        // style on each draw.
        mBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mTrianglePath.reset();
        // The triangle's base starts 1px inside the panel edge and its tip reaches the right
        // bound; its height equals mTriangleWidthPx, centred on mTriangleLocation.
        mTrianglePath.moveTo(mBounds.right - mTriangleWidthPx - 1, mTriangleLocation - mTriangleWidthPx * 0.5f);
        mTrianglePath.lineTo(mBounds.right, mTriangleLocation);
        mTrianglePath.lineTo(mBounds.right - mTriangleWidthPx - 1, mTriangleLocation + mTriangleWidthPx * 0.5f);
        mTrianglePath.close();
        canvas.drawPath(mTrianglePath, mBorderPaint);

        // Inner height minus 19 one-pixel gaps, split over 20 swatches. Example: a 400px panel
        // with 8px insets gives (384 - 8 - 19) / 20 = 18.25px per swatch.
        float heightPerColor = ((mBounds.bottom - mBorderProgressDistancePx) - (mBounds.top + mBorderProgressDistancePx) - (NUMBER_OF_COLORS - 1) * mMarginPerColor) / mColors.length;
        for(int i = 0; i < mColors.length; i++) {
            mProgressPaint.setColor(mColors[i]);

            mRoundRect.set(
                    mBounds.left + mBorderProgressDistancePx,
                    mBounds.top + mBorderProgressDistancePx + (i * heightPerColor + i * mMarginPerColor),
                    mBounds.right - mBorderProgressDistancePx - mTriangleWidthPx,
                    mBounds.top + mBorderProgressDistancePx + (i * heightPerColor + i * mMarginPerColor) + heightPerColor);
            canvas.drawRoundRect(mRoundRect, mRoundedColorCornersRadiusPx, mRoundedColorCornersRadiusPx, mProgressPaint);
        }

        // The selected swatch is redrawn after the column so it sits on top. It extends half a
        // swatch above and below, so it is twice as tall, and it reaches halfway into the side
        // insets.
        int selectedColorIndex = getSelectedColorIndex();
        mProgressPaint.setColor(mColors[selectedColorIndex]);
        mRoundRect.set(
                mBounds.left + mBorderProgressDistancePx * 0.5f,
                mBounds.top + mBorderProgressDistancePx + (selectedColorIndex * heightPerColor + selectedColorIndex * mMarginPerColor) - 0.5f * heightPerColor,
                mBounds.right - mTriangleWidthPx - mBorderProgressDistancePx * 0.5f,
                mBounds.top + mBorderProgressDistancePx + (selectedColorIndex * heightPerColor + selectedColorIndex * mMarginPerColor) + 1.5f * heightPerColor);
        canvas.drawRoundRect(mRoundRect, mRoundedColorCornersRadiusPx, mRoundedColorCornersRadiusPx, mProgressPaint);
    }
}
