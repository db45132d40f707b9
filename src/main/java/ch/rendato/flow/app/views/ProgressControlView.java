package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The control view of Flow. It consists of a border circle that visualises the current progress from 0 to 1.
 * In the middle there is an image view that can change on every progress etc.
 */
public class ProgressControlView extends RelativeLayout {
    /**
     * Raw pixels, not scaled by density, so the ring is thinner on dense screens.
     */
    private static final int STROKE_WIDTH_PX = 2;
    private static final float ICON_SIZE_FACTOR = 0.5f;
    private Paint mProgressPaint;
    private Paint mBackgroundPaint;
    /**
     * Starts at 0.6 until setProgress is called.
     */
    private float mProgress = 0.6f;
    private ImageView mIconImageView;
    private RectF mOuterArcRect;
    private RectF mInnerArcRect;
    /**
     * The bounds of the view.
     */
    private Rect mBounds;
    private int mSavedColor;

    /**
     * Instantiate the view from code.
     *
     * @param context The context to create the view in.
     */
    public ProgressControlView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiate the view from XML
     *
     * @param context The context to create the view in.
     * @param attrs   The attributes view like android:padding and android:background
     */
    public ProgressControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * See superclass
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public ProgressControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * See superclass
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressControlView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Init variables depending on the context.
     *
     * @param context The context to init the view in.
     */
    private void init(Context context) {
        setWillNotDraw(false);
        mBounds = new Rect(0, 0, 0, 0);
        mOuterArcRect = new RectF(0, 0, 0, 0);
        mInnerArcRect = new RectF(0, 0, 0, 0);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(STROKE_WIDTH_PX);
        mProgressPaint.setColor(Color.WHITE);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(STROKE_WIDTH_PX);
        mBackgroundPaint.setColor(Color.parseColor("#33000000"));

        mIconImageView = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIconImageView.setLayoutParams(lp);
        mIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The icon is the only child, and onLayout positions it directly.
        addView(mIconImageView);
    }


    /**
     * Set the bounds inside the padding and center the icon in them.
     *
     * @param changed See Superclass
     * @param l       See Superclass
     * @param t       See Superclass
     * @param r       See Superclass
     * @param b       See Superclass
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // super.onLayout is not called, so the only child, the icon, is placed by hand here.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingBottom() - getPaddingTop();
        mBounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

        // Layout params shrink to half the bounds so measure passes also size the icon to half.
        mIconImageView.getLayoutParams().width = (int) (mBounds.width() * ICON_SIZE_FACTOR);
        mIconImageView.getLayoutParams().height = (int) (mBounds.height() * ICON_SIZE_FACTOR);
        // The icon is square, with half the bounds width as its side, and centred in the bounds. A
        // 200px square gives a 100px icon at padding + 50.
        int diameter = (int) (mBounds.width() * ICON_SIZE_FACTOR);
        mIconImageView.layout((int) (getPaddingLeft() + (mBounds.width() - diameter) * 0.5f),
                (int) (getPaddingTop() + (mBounds.height() - diameter) * 0.5f),
                (int) (getPaddingLeft() + (mBounds.width() - diameter) * 0.5f + diameter),
                (int) (getPaddingTop() + (mBounds.height() - diameter) * 0.5f + diameter));
    }

    public void setProgress(float progress) {
        // Clamped so the sweep stays between 0 and 360 degrees.
        mProgress = Math.min(1.0f, Math.max(0.0f, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Only stored for callers; drawing never reads it.
     */
    public void saveColor(int savedColor) {
        this.mSavedColor = savedColor;
    }

    public int getSavedColor() {
        return mSavedColor;
    }

    public void setIconResource(int iconResource) {
        mIconImageView.setImageResource(iconResource);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Inset by the full stroke width, twice what keeping the stroke inside needs, which leaves
        // a 1px margin. If the bounds are not square, the arcs become ovals.
        mOuterArcRect.set(mBounds.left + STROKE_WIDTH_PX,
                mBounds.top + STROKE_WIDTH_PX,
                mBounds.right - STROKE_WIDTH_PX,
                mBounds.bottom - STROKE_WIDTH_PX);
        mInnerArcRect.set(mBounds.left + STROKE_WIDTH_PX,
                mBounds.top + STROKE_WIDTH_PX,
                mBounds.right - STROKE_WIDTH_PX,
                mBounds.bottom - STROKE_WIDTH_PX);

        canvas.drawArc(mOuterArcRect, 180.0f, 360.0f, false, mBackgroundPaint);
        // The sweep is truncated to whole degrees, so progress 0.6 draws 216. Both arcs start at
        // 180, the left side, and run clockwise, and the background arc is always the full circle.
        canvas.drawArc(mInnerArcRect, 180.0f, (int) (mProgress * 360.0f), false, mProgressPaint);
    }
}
