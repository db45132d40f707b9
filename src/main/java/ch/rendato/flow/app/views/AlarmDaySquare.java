/*
 * A text square for one weekday in an alarm day picker, switching between an outlined look with
 * white text and a filled look with black text. Every constructor runs init, which applies the
 * outlined look and makes each tap call toggleActive. setActive is the only method that changes
 * the look afterwards. Height is measured from the width spec, so the view stays square.
 */
package ch.rendato.flow.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.alarm.Alarm;

public class AlarmDaySquare extends TextView {

    /**
     * Starts false to match the outlined background set in init; setActive relies on this match to
     * skip updates that change nothing.
     */
    private boolean mIsActive = false;


    public AlarmDaySquare(Context context) {
        super(context);
        init();
    }

    public AlarmDaySquare(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlarmDaySquare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AlarmDaySquare(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        setBackgroundResource(R.drawable.rect_background);
        setTextColor(Color.WHITE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActive();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the view as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setActive(boolean isActive){
        // Returns without touching the view when the state is unchanged.
        if (mIsActive != isActive){
            mIsActive = isActive;
            if (isActive){
                setBackgroundResource(R.drawable.rect_background_filled);
                setTextColor(Color.BLACK);
            } else {
                setBackgroundResource(R.drawable.rect_background);
                setTextColor(Color.WHITE);
            }
        }
    }

    public void setDay(Alarm.Day day){
        // Shows the first character as it is and the second lowercased, so MONDAY becomes "Mo".
        // The day's toString must have at least two characters, or substring throws.
        setText(day.toString().substring(0, 1) + day.toString().substring(1, 2).toLowerCase());
    }

    public boolean getActive(){
        return mIsActive;
    }

    public void toggleActive(){
        setActive(!mIsActive);
    }
}
