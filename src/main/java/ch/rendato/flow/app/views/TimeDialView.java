package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.time.TimeObserver;

import java.util.Locale;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A view displaying the current time on a dial
 */
public class TimeDialView extends View implements TimeObserver {
	private static final int STROKE_WIDTH_MINUTES_DP = 1;
	private static final int DISTANCE_BETWEEN_MINUTES_DP = 3;
	private static final int DIAL_LINES_ALPHA = 160;
	private static final float TEXT_SIZE = 30;

	private Paint mPaint;
	private Paint mTextPaint;
	private LocalTime mLocalTime;

	// Drawing variables
	private Rect mBounds;
	private float mDistanceBetweenMinutesPx;

	// Touch variables
	private PointF mTouchLocation;

	public TimeDialView(Context context) {
		super(context);
		init(context);
	}

	public TimeDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimeDialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(21)
	public TimeDialView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	/**
	 * Initializes the logic of the dial.
	 * 
	 * @param context
	 *            The application context
	 */
	private void init(Context context) {
		// Init variables
		mBounds = new Rect(0, 0, 0, 0);

		float strokeWidthMinutePx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_MINUTES_DP,
				getResources().getDisplayMetrics());

		// The tick spacing is in dp, so 3 dp at density 2 gives 6 px.
		mDistanceBetweenMinutesPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, DISTANCE_BETWEEN_MINUTES_DP,
				getResources().getDisplayMetrics());

		// Create painter object for drawing the lines
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidthMinutePx);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		mPaint.setColor(Color.WHITE);
		mPaint.setAlpha(DIAL_LINES_ALPHA);

		// Create painter object for drawing the text
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mTextPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setStrokeWidth(STROKE_WIDTH_MINUTES_DP);
		mTextPaint.setStrokeCap(Paint.Cap.BUTT);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setTextSize(TEXT_SIZE);
		mTextPaint.setTypeface(Typeface.create("sans-serif-thin",
				Typeface.NORMAL));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Register touch events
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchLocation = new PointF(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A move relies on an earlier ACTION_DOWN having set mTouchLocation. The delta is
			// measured from the last location, so dragging up 10 px adds 5 minutes. Steps under 2
			// px truncate to 0 and keep the location, so a slow drag still adds up.
			float deltaY = mTouchLocation.y - event.getY();
			if ((int) (deltaY * 0.5f) != 0) {
				mTouchLocation.set(event.getX(), event.getY());
			}

			LocalTime newTime = mLocalTime.minuteOfHour().addCopy(
					(int) (deltaY * 0.5f));
			((FlowApplication) getContext().getApplicationContext())
					.getCycleProvider().overrideTime(newTime);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			mTouchLocation = null;
		}

		// Consuming every event, including ACTION_DOWN, is what keeps the following moves and the
		// release coming to this view.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		mBounds.set(0, 0, right - left, bottom - top);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Drawing needs onTimeChanged to have delivered a time first.
		int tickHour = mLocalTime.getHourOfDay();
		int tickMinute = mLocalTime.getMinuteOfHour();

		// The top tick stands for the current minute, and each step down adds one minute. The +=
		// on an int truncates, so with a whole-pixel y the step is the integer part of the
		// spacing: 7.875 px gives a tick every 7 px. The extra 20 px lets ticks run past the
		// bottom edge.
		for (int y = (int) mDistanceBetweenMinutesPx; y < mBounds.bottom + 20; y += mDistanceBetweenMinutesPx) {
			// If full hour, draw the longest line
			if (tickMinute == 0) {
				canvas.drawLine(mBounds.left + mBounds.width() * 0.80f, y,
						mBounds.right, y, mPaint);

				// Draw text for full hours
				if (y > TEXT_SIZE) {
					// Labels start only below TEXT_SIZE so they are not cut off at the top. "h aa"
					// in US locale prints 15:00 as "3 PM".
					LocalTime fullHourTime = new LocalTime(tickHour, tickMinute);
					DateTimeFormatter timeFormatter = DateTimeFormat
							.forPattern("h aa").withLocale(Locale.US);
					String fullHourText = timeFormatter.print(fullHourTime);
					canvas.drawText(fullHourText, mBounds.left, y + 10.5f,
							mTextPaint);
				}

			}

			// Five-minute marks
			else if (tickMinute % 5 == 0) {
				canvas.drawLine(mBounds.left + mBounds.width() * 0.85f, y,
						mBounds.right, y, mPaint);
			}

			// Normal minute mark
			else {
				canvas.drawLine(mBounds.left + mBounds.width() * 0.95f, y,
						mBounds.right, y, mPaint);
			}

			// The minute rolls over into the next hour, and 24 wraps to 0 so the dial continues
			// past midnight.
			if (tickMinute == 59) {
				tickMinute = 0;
				tickHour++;
			} else {
				tickMinute++;
			}

			if (tickHour == 24) {
				tickHour = 0;
			}
		}
	}

	@Override
	public void onTimeChanged(LocalTime timestamp) {
		mLocalTime = timestamp;
		invalidate();
	}
}
