/*
 * Draws a circular countdown: a full background ring in the connector_disabled color, a white arc
 * over it that shrinks as progress falls, and the remaining seconds as two-digit text in the
 * middle. startCountdown animates the "progress" property from 1 to 0 over 30 seconds. The
 * animator reaches setProgress by name, which updates the text and requests a redraw. onLayout
 * derives the geometry, text size and text bounds from the view's size. onDraw only reads those
 * values, so drawing depends on layout having run first.
 */
package ch.rendato.flow.app.views;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import ch.rendato.flow.app.R;

public class AuthAnimationView extends View {

    private final static float BORDER_WIDTH = 4.0f;
    /**
     * Both the countdown length in seconds and the number shown before any progress update.
     */
    private final static int COUNTDOWN_TIME_S= 30;

    private Paint mArcPaint;
    private Paint mBackgroundArcPaint;
    private RectF mBounds;
    private RectF mArcOval;
    private Path mPath;
    /**
     * Fraction of the countdown left, from 1 at the start to 0 at the end; it scales both the arc
     * sweep and the seconds shown.
     */
    private float mProgress;

    private Paint mTextPaint;
    private String mCountdownText;
    /**
     * Radius of the ring's stroke center line, set in onLayout.
     */
    private float mMaxRadius;

    private Rect mTextBounds;


    public AuthAnimationView(Context context) {
        super(context);
        init(context);
    }

    public AuthAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuthAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AuthAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        mBounds = new RectF(0,0,0,0);
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(BORDER_WIDTH);
        mArcPaint.setColor(Color.WHITE);

        mBackgroundArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundArcPaint.setStyle(Paint.Style.STROKE);
        mBackgroundArcPaint.setStrokeWidth(BORDER_WIDTH);
        mBackgroundArcPaint.setColor(getResources().getColor(R.color.connector_disabled));

        mArcOval = new RectF(0,0,0,0);
        mPath = new Path();

        mProgress = 1.0f;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeCap(Paint.Cap.BUTT);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        mCountdownText = String.valueOf(COUNTDOWN_TIME_S);
    }

    public void startCountdown(){
        // The name "progress" must match setProgress, which ObjectAnimator finds by reflection.
        // Renaming that method breaks the animation without any compile error.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "progress", 1.0f, 0.0f);
        objectAnimator.setDuration(COUNTDOWN_TIME_S*1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    public void setColor(int color){
        mArcPaint.setColor(color);
    }

    public void setProgress(float progress){
        mProgress = progress;

        // The cast truncates, so 30 shows only at progress 1. For example, 0.5 gives 15, and 0.25
        // gives 7, which is padded to "07" below.
        int remainingSeconds = (int)(COUNTDOWN_TIME_S*progress);
        mCountdownText = "" + remainingSeconds;
        if (mCountdownText.length() == 1){
            mCountdownText = "0" + mCountdownText;
        }

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The layout edges are in parent coordinates, so only the size is used and the padding
        // offsets the drawing box inside the view.
        int usableWidth = right - left - getPaddingLeft() - getPaddingRight();
        int usableHeight = bottom - top - getPaddingBottom() - getPaddingTop();

        mBounds.set(getPaddingLeft(),
                getPaddingTop(),
                getPaddingLeft() + usableWidth,
                getPaddingTop() + usableHeight);

        // Half the stroke width is taken off so the stroke stays inside the box; a 200 by 160 area
        // gives 80 - 2 = 78.
        mMaxRadius = Math.min(mBounds.width(), mBounds.height())/2.0f - BORDER_WIDTH/2.0f;

        mArcOval.set(
                mBounds.centerX() - mMaxRadius,
                mBounds.centerY() - mMaxRadius,
                mBounds.centerX() + mMaxRadius,
                mBounds.centerY() + mMaxRadius);

        // Sets the text size to the ring's radius.
        mTextPaint.setTextSize(mArcOval.width()/2.0f);

        // Bounds are measured once, here, from the text current at layout time; onDraw uses their
        // height to center the text vertically.
        mTextBounds = new Rect(0, 0, 0 ,0);
        mTextPaint.getTextBounds(mCountdownText, 0, mCountdownText.length(), mTextBounds);
    }

    @Override
    public void onDraw(Canvas canvas){

        // The path starts at angle 0, the ring's rightmost point, and arcTo sweeps clockwise from
        // there.
        float startX = mBounds.centerX() + mMaxRadius;
        float startY = mBounds.centerY();

        mPath.reset();
        mPath.moveTo(startX, startY);
        mPath.arcTo(mArcOval, 0, 359.9f);
        canvas.drawPath(mPath, mBackgroundArcPaint);

        mPath.reset();
        mPath.moveTo(startX, startY);
        // At progress 0.5 the arc covers about 180 degrees, half the ring.
        mPath.arcTo(mArcOval, 0, 359.9f * mProgress);
        canvas.drawPath(mPath, mArcPaint);

        // The paint centers the text horizontally, and moving the baseline down by half the
        // measured text height centers the glyphs vertically.
        canvas.drawText(mCountdownText, mBounds.centerX(),  mBounds.centerY() + 0.5f*mTextBounds.height(), mTextPaint);
    }

}
