/*
 * Checks how AlarmProvider picks the next alarm time and what it schedules with AlarmManager, with
 * the Joda clock fixed through now so that results can be reproduced. One scene is created per
 * test instance and used for every alarm. save builds an alarm from an hour, minute, on flag and
 * weekdays. only first deletes every alarm, so the next time it reads belongs to a single alarm.
 * scheduled peeks at the next alarm Robolectric has recorded. tearDown restores the system clock
 * and calls StandIns.reset, so neither fixed times nor stored state carry over into the next test.
 */
package ch.rendato.flow.app.alarm;

import android.app.AlarmManager;
import android.content.Context;

import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.vibe.Vibe;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import static ch.rendato.flow.app.alarm.Alarm.Day.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmProviderTest {

    private final FlowApplication mApp = (FlowApplication) RuntimeEnvironment.getApplication();
    private final AlarmProvider mAlarms = mApp.getAlarmProvider();
    /**
     * A field initializer, so each test method, which runs on a fresh instance, gets its own
     * scene.
     */
    private final Vibe mScene = mApp.getFlowDatabase().createVibe(new Vibe("Wake"), Collections.<BasicLight>emptyList());

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        StandIns.reset();
    }

    private static void now(int month, int day, int hour, int minute) {
        // The year is always 2024; toDateTime uses the default time zone, as millis does, so the
        // two agree.
        DateTimeUtils.setCurrentMillisFixed(new LocalDateTime(2024, month, day, hour, minute).toDateTime().getMillis());
    }

    private void save(int hour, int minute, boolean on, Alarm.Day... days) {
        boolean[] flags = new boolean[7];
        // Each day sets the flag at its ordinal; a repeated day sets the same flag again, and
        // passing no days leaves all seven false.
        for (Alarm.Day day : days) flags[day.ordinal()] = true;
        mAlarms.createAlarm(new Alarm(-1L, new LocalTime(hour, minute), flags, mScene, on));
    }

    /** The next time of a single alarm saved now. */
    private LocalDateTime only(int hour, int minute, Alarm.Day... days) {
        for (Alarm alarm : mAlarms.getAlarms()) mAlarms.deleteAlarm(alarm);
        save(hour, minute, true, days);
        // getNextAlarmTime returns a pair whose second is the time and whose first is the alarm;
        // when no alarm is due it is null and this line throws.
        return mAlarms.getNextAlarmTime().second;
    }

    private ShadowAlarmManager.ScheduledAlarm scheduled() {
        // The peek leaves the alarm in place and gives null when nothing is scheduled.
        return shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private static long millis(int day, int hour, int minute) {
        return new LocalDateTime(2024, 5, day, hour, minute).toDateTime().getMillis();
    }

    @Test
    public void nextTimeIsTodayWhileAheadElseTheNextActiveDay() {
        now(5, 15, 8, 0); // Wednesday
        assertEquals(new LocalDateTime(2024, 5, 15, 9, 0), only(9, 0, WEDNESDAY));
        // At 8:00, 7:00 on Wednesday has passed, so Friday 17 May, the next active day, is chosen.
        assertEquals(new LocalDateTime(2024, 5, 17, 7, 0), only(7, 0, WEDNESDAY, FRIDAY));
        // Due this very minute: a week later.
        assertEquals(new LocalDateTime(2024, 5, 22, 8, 0), only(8, 0, WEDNESDAY));
        // Friday night to Monday wraps the week and the month.
        now(5, 31, 23, 0);
        // 31 May 2024 is a Friday, so the next Monday is 3 June.
        assertEquals(new LocalDateTime(2024, 6, 3, 6, 0), only(6, 0, MONDAY));
        // Saturday 1 June comes before Monday, so it wins.
        assertEquals(new LocalDateTime(2024, 6, 1, 6, 0), only(6, 0, SATURDAY, MONDAY));
    }

    @Test
    public void soonestAlarmOnIsScheduledAndNoneOnCancels() {
        now(5, 15, 8, 0);
        save(9, 0, true, THURSDAY);
        save(7, 0, true, Alarm.Day.values());
        save(8, 30, false, WEDNESDAY);
        save(8, 45, true, WEDNESDAY);
        // getAlarms comes back ordered by time of day (7:00, 8:30, 8:45, 9:00), so index 2 is the
        // 8:45 alarm, not the third one saved.
        Alarm soonest = mAlarms.getAlarms().get(2);
        assertEquals(new LocalTime(8, 45), soonest.getTime());
        assertEquals(soonest.getId(), mAlarms.getNextAlarmTime().first.getId());
        // 8:45 today comes before 9:00 Thursday and 7:00 tomorrow; the 8:30 alarm is off and is
        // skipped.
        assertEquals(millis(15, 8, 45), scheduled().getTriggerAtMs());
        assertEquals(soonest.getId(), shadowOf(scheduled().operation).getSavedIntent().getLongExtra(AlarmProvider.EXTRA_ALARM_ID, -1));

        soonest.setTurnedOn(false);
        mAlarms.updateAlarm(soonest);
        // With 8:45 off, the everyday 7:00 alarm next fires tomorrow, 16 May.
        assertEquals(millis(16, 7, 0), scheduled().getTriggerAtMs());

        for (Alarm alarm : mAlarms.getAlarms()) {
            alarm.setTurnedOn(false);
            mAlarms.updateAlarm(alarm);
        }
        // With every alarm off there is no next time, and the system alarm is cancelled.
        assertNull(mAlarms.getNextAlarmTime());
        assertNull(scheduled());
    }

    @Test
    public void alarmOnWithoutDayIsLeftOut() {
        now(5, 15, 8, 0);
        // An alarm that is on but has no days has no next time, so nothing is scheduled.
        save(9, 0, true);
        assertNull(scheduled());
        save(10, 0, true, WEDNESDAY);
        assertEquals(millis(15, 10, 0), scheduled().getTriggerAtMs());
    }
}
