/*
 * A RelativeLayout that paints a vertical column of 23 evenly spaced white dots, 20px from its
 * left edge, spanning its full height.
 */
package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class CycleTimeView extends RelativeLayout {
    private Paint mCirclePaint;
    private Rect mBounds;
    private float mTimeClickRadiusPx;

    public CycleTimeView(Context context) {
        super(context);
        init(context);
    }

    public CycleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CycleTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CycleTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // ViewGroups skip onDraw by default; without this call the dots would never be painted.
        setWillNotDraw(false);
        mBounds = new Rect(0, 0, 0, 0);

        // Dot radius of 6dp, converted to pixels.
        mTimeClickRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setStrokeWidth(1);
        mCirclePaint.setStrokeCap(Paint.Cap.BUTT);
        mCirclePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mBounds.set(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first dot touches the top and the last touches the bottom, so 22 gaps share the
        // height minus one diameter. Example: a 460px height and a 12px radius give 436 / 22 ≈
        // 19.8px between centres, from y = 12 to y = 448.
        int numberOfClicks = 23;
        float availableHeight = getHeight() - (mTimeClickRadiusPx * 2f);
        float distanceBetweenHalfHours = availableHeight / (numberOfClicks - 1);

        for(int i = 0; i < numberOfClicks; i++) {
            canvas.drawCircle(20f, mTimeClickRadiusPx + i * distanceBetweenHalfHours, mTimeClickRadiusPx, mCirclePaint);
        }
    }
}
