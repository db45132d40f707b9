/*
 * Draws a circle centred in the view with a radius of half its height less one pixel: a white 1px
 * outline by default, or a disc in the set colour when filled.
 */
package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColoredBackgroundCircle extends View {
    private Paint mPaint;
    private boolean mIsFilled = false;
    /**
     * Used only when filled; until setColor runs it is 0, which Android treats as fully
     * transparent.
     */
    private int mColor;

    public ColoredBackgroundCircle(Context context) {
        super(context);
        init();
    }

    public ColoredBackgroundCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColoredBackgroundCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ColoredBackgroundCircle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mIsFilled = false;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    /**
     * FILL_AND_STROKE covers the disc plus its 1px edge, so the filled circle matches the
     * outline's size.
     */
    public void setFilled(boolean isFilled) {
        mIsFilled = isFilled;
        if(isFilled)
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        else
            mPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An unfilled circle is always drawn white, whatever mColor holds.
        mPaint.setColor(mIsFilled ? mColor : Color.WHITE);

        // The radius comes from the height alone, so a view narrower than it is tall clips the
        // circle's sides.
        canvas.drawCircle(
                0.5f * (getRight() - getLeft()),
                0.5f * (getBottom() - getTop()),
                0.5f * (getBottom() - getTop()) - 1,
                mPaint);
    }
}
