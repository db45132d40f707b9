package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sad smiley that can be drawn on a canvas.
 */
public class SadSmileyView extends View {

	private static final float BORDER_WIDTH = 4f;

	// Color used to draw the outlines
	private Paint mPaint;

	// Place member variables as global fields to avoid repetitive object
	// allocation during onDraw()
	private RectF mBounds;
	private float mMaxRadius;
	private Path mPath;

	/** Standard constructor that is used by the inflater. */
	public SadSmileyView(Context context) {
		super(context);
		init(context);
	}

	/** Constructor 2 that is used by the inflater. */
	public SadSmileyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** Constructor 3 that is used by the inflater. */
	public SadSmileyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/** Constructor 4 that is used by the inflater, requires API 21. */
	@TargetApi(21)
	public SadSmileyView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	/**
	 * Initializes parts of the view that are not immediately drawn
	 * 
	 * @param context
	 *            Application context
	 */
	private void init(Context context) {
		// Init global variables
		mBounds = new RectF(0, 0, 0, 0);

		// Initialize general painting mode
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(BORDER_WIDTH);
		mPaint.setColor(Color.WHITE);

		mPath = new Path();
	}

	/**
	 * Sets the color which will be used to draw the outlines
	 * 
	 * @param color
	 *            Desired color in form of an int (e.g. Color.RED)
	 */
	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	/**
	 * The radius is set only here, so a draw before the first layout uses radius 0. Subtracting 2
	 * (half of BORDER_WIDTH) keeps the outer stroke inside the bounds. For example, a 100 x 80
	 * view without padding gives 80 / 2 - 2 = 38.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Padding is removed from the size and added back as the origin. This keeps the bounds in
		// view-local coordinates, which is what onDraw's canvas uses.
		int width = right - left - getPaddingLeft() - getPaddingRight();
		int height = bottom - top - getPaddingBottom() - getPaddingTop();

		// Update bounds
		mBounds.set(0 + getPaddingLeft(), 0 + getPaddingTop(), 0
				+ getPaddingLeft() + width, 0 + getPaddingTop() + height);

		// Get the maximal radius available based on the width and height.
		mMaxRadius = Math.min(mBounds.width(), mBounds.height()) / 2f - 2;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Draw smiley as lines only
		canvas.drawCircle(mBounds.centerX(), mBounds.centerY(), mMaxRadius,
				mPaint);

		// The eyes sit 0.35 radius to the side of and above the centre, each with radius 0.12. At
		// radius 38 that is about 13 px off centre with a 4.6 px eye.
		canvas.drawCircle(mBounds.centerX() - mMaxRadius * 0.35f,
				mBounds.centerY() - mMaxRadius * 0.35f, mMaxRadius * 0.12f,
				mPaint);
		canvas.drawCircle(mBounds.centerX() + mMaxRadius * 0.35f,
				mBounds.centerY() - mMaxRadius * 0.35f, mMaxRadius * 0.12f,
				mPaint);

		// The mouth is a flat line 0.4 radius wide, 0.35 radius below the centre. Every size
		// scales with the radius, so the face keeps its proportions at any view size.
		canvas.drawLine(mBounds.centerX() - mMaxRadius * 0.2f,
				mBounds.centerY() + mMaxRadius * 0.35f, mBounds.centerX()
						+ mMaxRadius * 0.2f, mBounds.centerY() + mMaxRadius
						* 0.35f, mPaint);
	}
}
