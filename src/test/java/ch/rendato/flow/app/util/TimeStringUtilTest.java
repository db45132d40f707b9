/*
 * Checks the wording of the time left until the next cycle and the minute difference between two
 * clock times, including across midnight.
 */
package ch.rendato.flow.app.util;

import android.content.Context;

import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The "ends in" text of the Flow tab (J5). */
@RunWith(RobolectricTestRunner.class)
public class TimeStringUtilTest {

    @Test
    public void timeUntilTheNextCycleInWords() {
        Context context = RuntimeEnvironment.getApplication();
        // Parallel to texts: 0 gives "just a moment", each unit is singular or plural on its own,
        // and a zero-minute part is left out, as for 60 and 120.
        int[] minutes = {0, 1, 59, 60, 120, 61, 62, 121, 155};
        String[] texts = {"just a moment", "1 minute", "59 minutes", "1 hour", "2 hours", "1 hour and 1 minute",
                "1 hour and 2 minutes", "2 hours and 1 minute", "2 hours and 35 minutes"};
        for (int i = 0; i < minutes.length; i++) {
            assertEquals(texts[i], TimeStringUtil.getPrettyHoursAndMinutes(context, minutes[i]));
        }
    }

    @Test
    public void minutesBetweenTimesWrapPastMidnight() {
        assertEquals(150, TimeStringUtil.getMinutesBetweenTimes(new LocalTime(14, 30), new LocalTime(17, 0)));
        // 23:00 to 01:00 wraps past midnight, giving 120 rather than a negative difference.
        assertEquals(120, TimeStringUtil.getMinutesBetweenTimes(new LocalTime(23, 0), new LocalTime(1, 0)));
        // Equal times give 0, not a full day.
        assertEquals(0, TimeStringUtil.getMinutesBetweenTimes(new LocalTime(6, 0), new LocalTime(6, 0)));
    }
}
