/*
 * Drives the alarm screens of MainActivity end to end under Robolectric, with Joda-Time's clock
 * fixed. It checks both the stored alarm and the trigger time the app gives the system
 * AlarmManager. The test goes through the Alarms tab step by step: refused without a scene, then
 * created, edited, switched off and on, and deleted. Each step is checked against the list view,
 * the AlarmProvider and scheduled. tearDown puts back the system clock, so the fixed time does not
 * carry over into other tests.
 */
package ch.rendato.flow.app.fragments;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TimePicker;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.alarm.AlarmProvider;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.views.AlarmDaySquare;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import static ch.rendato.flow.app.fragments.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentTest {

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        StandIns.reset();
    }

    private static long millis(int day, int hour, int minute) {
        // Millis in the default time zone for a day of one fixed month; day 15 is the fixed "now",
        // and day 16 the next day.
        return new LocalDateTime(2024, 5, day, hour, minute).toDateTime().getMillis();
    }

    /** Trigger time of the alarm the app has scheduled, or null. */
    private static Long scheduled() {
        AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Reads Robolectric's shadow of the system AlarmManager; null means nothing is scheduled,
        // as after switching off or deleting.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(manager).peekNextScheduledAlarm();
        return next == null ? null : next.getTriggerAtMs();
    }

    private static void time(SuperFragment alarm, int hour, int minute) {
        // Sets the editor's TimePicker; setCurrentHour takes 0 to 23.
        TimePicker picker = (TimePicker) alarm.getView().findViewById(R.id.f_alarm_timepicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }

    @Test
    public void alarmIsCreatedEditedSwitchedAndDeleted() {
        // Wednesday 15 May 2024, 08:00.
        DateTimeUtils.setCurrentMillisFixed(millis(15, 8, 0));
        MainActivity a = start();
        FlowDatabase db = app().getFlowDatabase();
        AlarmProvider alarms = app().getAlarmProvider();

        // No scene yet: the Alarms tab says so and opens no editor.
        tab(a, 2);
        // With no scene stored, action 0 shows the no-scene snackbar and the alarm list stays
        // current.
        action(a, 0);
        assertEquals(a.getString(R.string.f_alarm_no_scene), snackbar(a));
        assertTrue(current(a) instanceof AlarmsFragment);

        // Two scenes are created; the scene-id check further down shows that spinner position 1
        // selects "Wake up".
        db.createVibe(new Vibe("Relax"), Collections.<BasicLight>emptyList());
        Vibe wake = db.createVibe(new Vibe("Wake up"), Collections.<BasicLight>emptyList());

        // New alarm: 07:30 on weekdays with "Wake up".
        action(a, 0);
        SuperFragment alarm = current(a);
        assertTrue(alarm instanceof AlarmFragment);
        time(alarm, 7, 30);
        // Clicking Sa and Su switches those days off, which leaves the "Mo Tu We Th Fr" the list
        // shows.
        withText(alarm.getView(), "Sa").performClick();
        withText(alarm.getView(), "Su").performClick();
        ((Spinner) alarm.getView().findViewById(R.id.f_alarm_scene_spinner)).setSelection(1);
        action(a, 0);
        View list = current(a).getView();
        assertNotNull(withText(list, "07:30 AM"));
        assertNotNull(withText(list, "Wake up"));
        assertNotNull(withText(list, "Mo Tu We Th Fr"));
        // 07:30 has already passed at 08:00 on day 15, so the next trigger is 07:30 on day 16.
        assertEquals(millis(16, 7, 30), (long) scheduled());
        assertEquals(wake.getId(), alarms.getAlarms().get(0).getScene().getId());

        // Edit: 09:00 is still ahead today.
        tap(list, "07:30 AM");
        alarm = current(a);
        Spinner scenes = (Spinner) alarm.getView().findViewById(R.id.f_alarm_scene_spinner);
        assertEquals("Wake up", ((Vibe) scenes.getSelectedItem()).getName());
        assertFalse(((AlarmDaySquare) withText(alarm.getView(), "Sa")).getActive());
        assertTrue(((AlarmDaySquare) withText(alarm.getView(), "Fr")).getActive());
        // 09:00 is still after 08:00, so the trigger moves back to day 15.
        time(alarm, 9, 0);
        action(a, 0);
        list = current(a).getView();
        assertNotNull(withText(list, "09:00 AM"));
        assertEquals(millis(15, 9, 0), (long) scheduled());

        // Off and on from the list.
        View onOff = row(list, "09:00 AM").findViewById(R.id.i_alarm_switch);
        // Each click flips turnedOn; off cancels the schedule, and on restores the same 09:00
        // trigger.
        onOff.performClick();
        assertFalse(alarms.getAlarms().get(0).isTurnedOn());
        assertNull(scheduled());
        onOff.performClick();
        assertTrue(alarms.getAlarms().get(0).isTurnedOn());
        assertEquals(millis(15, 9, 0), (long) scheduled());

        // Delete.
        tap(list, "09:00 AM");
        // Action 1 in the editor deletes the alarm, returns to the list and leaves nothing
        // scheduled.
        action(a, 1);
        assertTrue(current(a) instanceof AlarmsFragment);
        assertNull(withText(current(a).getView(), "09:00 AM"));
        assertTrue(alarms.getAlarms().isEmpty());
        assertNull(scheduled());
    }
}
