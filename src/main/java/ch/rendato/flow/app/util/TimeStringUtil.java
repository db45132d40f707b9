/*
 * Formats durations as localized text and counts the minutes between two times of day. The
 * total-minutes overload splits a count into hours and minutes and passes them to the formatter.
 * The formatter picks one of nine string resources so that singular and plural forms of hours and
 * minutes each read correctly.
 */
package ch.rendato.flow.app.util;

import android.content.Context;

import ch.rendato.flow.app.R;

import org.joda.time.LocalTime;
import org.joda.time.Minutes;

public class TimeStringUtil {

    public static String getPrettyHoursAndMinutes(Context context, int hours, int minutes){
        String timeString;
        // Zero for both values gives the "just a moment" text. Branches without hours pass only
        // minutes, and branches without minutes pass only hours. Negative values land in the
        // plural branches.
        if (hours == 0 && minutes == 0){
            timeString = context.getString(R.string.time_justamoment);
        } else if (hours == 0 && minutes == 1){
            timeString = context.getString(R.string.time_zero_zing, minutes);
        } else if (hours == 0){
            timeString = context.getString(R.string.time_zero_plu, minutes);
        } else if (hours == 1 && minutes == 0){
            timeString = context.getString(R.string.time_sing_zero, hours);
        } else if (minutes == 0) {
            timeString = context.getString(R.string.time_plu_zero, hours);
        } else {
            if (hours == 1 && minutes == 1) {
                timeString = context.getString(R.string.time_sing_sing, hours, minutes);
            } else if (hours == 1) {
                timeString = context.getString(R.string.time_sing_plu, hours, minutes);
            } else if (minutes == 1) {
                timeString = context.getString(R.string.time_plu_sing, hours, minutes);
            } else {
                timeString = context.getString(R.string.time_plu_plu, hours, minutes);
            }
        }
        return timeString;
    }

    public static String getPrettyHoursAndMinutes(Context context, int minutesUntilNextCycle){
        int minutes = minutesUntilNextCycle % 60;
        // Subtracting the remainder first makes the division exact, so 135 gives 2 hours and 15
        // minutes. Because % keeps the sign, -135 gives -2 hours and -15 minutes.
        int hours = (minutesUntilNextCycle - (minutesUntilNextCycle % 60))/60;
        return getPrettyHoursAndMinutes(context, hours, minutes);
    }

    public static int getMinutesBetweenTimes(LocalTime origin, LocalTime destination){
        int minutes = Minutes.minutesBetween(origin, destination).getMinutes();
        // A negative span means the destination is earlier in the day, so one day is added to
        // count forward across midnight. For example, 23:00 to 01:00 is -1320 + 1440 = 120. Equal
        // times give 0.
        if (minutes < 0){
            minutes += 24*60;
        }
        return minutes;
    }
}
