package ch.rendato.flow.app.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view displaying a search/refresh animation using expanding circles.
 */
public class SearchAnimationView extends View {

	private static final float STROKE_WIDTH = 3f;
	private static final int NUMBER_OF_CIRCLES = 5;

	// Color used to draw the outlines
	private Paint mRipplePaint;
	private Paint mBridgePaint;

	// Animation progress used to calculate different circle radii
	private float mProgress;

	// Place member variables as global fields to avoid repetitive object
	// allocation during onDraw()
	private RectF mBounds;

	/** Standard constructor that is used by the inflater. */
	public SearchAnimationView(Context context) {
		super(context);
		init(context);
	}

	/** Constructor 2 that is used by the inflater. */
	public SearchAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** Constructor 3 that is used by the inflater. */
	public SearchAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/** Constructor 4 that is used by the inflater, requires API 21. */
	@TargetApi(21)
	public SearchAnimationView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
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
		mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRipplePaint.setStyle(Paint.Style.STROKE);
		mRipplePaint.setStrokeWidth(STROKE_WIDTH);
		mRipplePaint.setColor(Color.WHITE);

		// Initialize paint mode for center circles
		mBridgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBridgePaint.setStyle(Paint.Style.STROKE);
		mBridgePaint.setStrokeWidth(STROKE_WIDTH);
		mBridgePaint.setColor(Color.WHITE);

		// Set up animations
		// The property name "progress" is resolved to the setter setProgress, so the two names
		// must stay in step.
		ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0f, 1f);
		progressAnimator.setDuration(3000);
		progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
		// Each 3000 ms cycle restarts at 0, so the ripples jump back to the centre instead of
		// shrinking again.
		progressAnimator.setRepeatMode(ObjectAnimator.RESTART);
		progressAnimator.start();
	}

	/**
	 * Sets the color which will be used to draw the ripples
	 * 
	 * @param color
	 *            Desired color in form of an int (e.g. Color.RED)
	 */
	public void setColor(int color) {
		// Only the ripples change colour; the bridge circles keep their white paint.
		mRipplePaint.setColor(color);
	}

	/**
	 * Sets the progress for the ripple animation (required for the
	 * setProperty() call from the animator)
	 * 
	 * @param progress
	 *            Progress [0 .. 1]
	 */
	@SuppressWarnings("unused")
	public void setProgress(float progress) {
		// Invalidating on every animator frame is what drives the redraw.
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getPaddingLeft() - getPaddingRight();
		int height = bottom - top - getPaddingBottom() - getPaddingTop();

		// Update bounds
		mBounds.set(0 + getPaddingLeft(), 0 + getPaddingTop(), 0
				+ getPaddingLeft() + width, 0 + getPaddingTop() + height);
	}

	/**
	 * Calculates the staggered progress for a specific circle, taking the
	 * global animation progress into account.
	 * 
	 * @param circleIndex
	 *            The circle to be used [0 .. NUMBER_OF_CIRCLES]
	 * @return An altered progress depending on the selected circle
	 */
	private float getStaggerredProgress(int circleIndex) {
		// Each circle starts 0.06 later than the previous one and takes 1 - 5 * 0.06 = 0.7 of the
		// cycle to expand. Circle 2 at global progress 0.47 gives (0.47 - 0.12) / 0.7 = 0.5. The
		// last circle (index 4) ends at 0.94, so every circle reaches full size before the cycle
		// restarts.
		float progress = 0.0f;

		// Have the circles appear in a delayed fashion
		float offset = 0.06f;

		// Calculate final range
		float staggeredDuration = 1f - NUMBER_OF_CIRCLES * offset;

		// Scale to maximum
		if (mProgress < circleIndex * offset) {
			progress = 0.0f;
		} else if (mProgress >= circleIndex * offset + staggeredDuration) {
			progress = 1.0f;
		} else {
			progress = (mProgress - circleIndex * offset)
					* (1.0f / staggeredDuration);
		}

		return progress;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Fixed circle size
		float maxRadius = Math.min(mBounds.width(), mBounds.height()) / 2f
				- STROKE_WIDTH;

		// Draw bridge circles
		canvas.drawCircle(mBounds.centerX(), mBounds.centerY(),
				maxRadius * 0.15f, mBridgePaint);
		canvas.drawCircle(mBounds.centerX(), mBounds.centerY(),
				maxRadius * 0.04f, mBridgePaint);

		// Draw 3 other bridge circles
		canvas.drawCircle(mBounds.centerX() - maxRadius * 0.09f,
				mBounds.centerY(), maxRadius * 0.01f, mBridgePaint);
		// The diagonal offset 0.065 * sqrt(2) ≈ 0.092 puts this dot at about the same 0.09
		// distance as the left and top dots.
		canvas.drawCircle(mBounds.centerX() - maxRadius * 0.065f,
				mBounds.centerY() - maxRadius * 0.065f, maxRadius * 0.01f,
				mBridgePaint);
		canvas.drawCircle(mBounds.centerX(), mBounds.centerY() - maxRadius
				* 0.09f, maxRadius * 0.01f, mBridgePaint);

		// Ripples below 0.15 are skipped because they would fall inside the bridge circle of
		// radius 0.15.
		for (int i = 0; i < NUMBER_OF_CIRCLES; i++) {
			float progress = getStaggerredProgress(i);

			// Skip if circle is too small
			if (progress < 0.15f)
				continue;

			// Set decreasing alpha for opacity
			mRipplePaint.setAlpha(255 - (int)(255 * progress));
			// setAlpha replaces any alpha given through setColor, so ripples fade from opaque at
			// the centre to invisible at progress 1. For example, progress 0.5 gives alpha 128.
			canvas.drawCircle(mBounds.centerX(), mBounds.centerY(), progress
					* maxRadius, mRipplePaint);
		}
	}

}
