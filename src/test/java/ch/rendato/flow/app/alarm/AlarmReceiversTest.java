/*
 * Covers the alarm receivers against the simulated bridge. An alarm scheduled through
 * AlarmProvider is fired through ShadowAlarmManager, and light 2's brightness shows whether the
 * alarm's scene was applied. A boot broadcast gets a stored alarm scheduled again. at sets the
 * wall clock and idle advances it; fireAtSeven moves the clock to 7:00 before firing, so the
 * following alarm is computed from that time. Each test stores what it needs first, and tearDown
 * leaves cleanup to FlowSteps.reset.
 */
package ch.rendato.flow.app.alarm;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import ch.rendato.flow.app.FlowSteps;

import com.philips.lighting.model.SimulatedBridge;

import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static ch.rendato.flow.app.FlowSteps.app;
import static ch.rendato.flow.app.FlowSteps.at;
import static ch.rendato.flow.app.FlowSteps.idle;
import static ch.rendato.flow.app.FlowSteps.kitchenScene;
import static ch.rendato.flow.app.FlowSteps.light;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J11 a fired alarm applies its scene through CommandExecutor; J12 the boot receiver reschedules. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {

    @After
    public void tearDown() {
        FlowSteps.reset();
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Millis of 7:00 on the given day of January 2024. */
    private static long sevenOn(int day) {
        return new LocalDateTime(2024, 1, day, 7, 0).toDateTime().getMillis();
    }

    /** A 7:00 alarm, every day, that dims the kitchen to 30. */
    private static Alarm wakeUp() {
        // Seven true flags make it an every-day alarm; -1 is the id it is created with.
        return new Alarm(-1, new LocalTime(7, 0), new boolean[]{true, true, true, true, true, true, true},
                kitchenScene("Wake up", 30), true);
    }

    /** Fires the scheduled alarm at 7:00, with the app started afresh (credentials stored, not connected). */
    private static void fireAtSeven() {
        at(7, 0);
        // Fires whatever is scheduled next without checking its time; the 1000 ms idle lets the
        // connection and the scene command run.
        alarmManager().fireAlarm(alarmManager().peekNextScheduledAlarm());
        idle(1000);
    }

    @Test
    public void firedAlarmConnectsAndAppliesItsScene() {
        at(6, 0);
        FlowSteps.storeCredentials();
        app().getAlarmProvider().createAlarm(wakeUp());
        // The first trigger is sevenOn(15), so at(6, 0) puts the clock at 6:00 on 15 January.
        assertEquals(sevenOn(15), alarmManager().peekNextScheduledAlarm().triggerAtTime);

        fireAtSeven();
        assertEquals(30, (int) light("2").getBrightness());
        // At 7:00 today's time is due now, so the next trigger is 7:00 the following day.
        assertEquals(sevenOn(16), alarmManager().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void alarmWithoutBridgeIsDroppedAndBadIntentsAreIgnored() {
        at(6, 0);
        FlowSteps.storeCredentials();
        // With the bridge absent, the alarm fired below finds no bridge.
        System.setProperty(SimulatedBridge.PROP_PRESENT, "false");
        app().getAlarmProvider().createAlarm(wakeUp());
        fireAtSeven();

        // The bridge comes back: the dropped command does not run on the next connection.
        System.setProperty(SimulatedBridge.PROP_PRESENT, "true");
        app().getHueProvider().connect();
        idle(1000);
        // The brightness is still 200, not the scene's 30, so the dropped command did not run
        // after reconnecting.
        assertEquals(200, (int) light("2").getBrightness());

        // The first intent has no alarm id and the second an id with no stored alarm; neither
        // changes the light.
        new AlarmBroadcastReceiver().onReceive(app(), new Intent());
        new AlarmBroadcastReceiver().onReceive(app(), new Intent().putExtra(AlarmProvider.EXTRA_ALARM_ID, 999L));
        idle(1000);
        assertEquals(200, (int) light("2").getBrightness());
    }

    @Test
    public void bootReschedulesTheNextAlarm() {
        at(8, 0);
        // The alarm is stored, but the reboot dropped its system alarm.
        app().getFlowDatabase().createAlarm(wakeUp());
        assertNull(alarmManager().peekNextScheduledAlarm());

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(100);
        ShadowAlarmManager.ScheduledAlarm next = alarmManager().peekNextScheduledAlarm();
        // At 8:00 today's 7:00 has passed, so the rescheduled trigger is 7:00 on the 16th, as
        // RTC_WAKEUP carrying the stored alarm's id.
        assertEquals(sevenOn(16), next.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, next.type);
        long id = app().getAlarmProvider().getAlarms().get(0).getId();
        assertEquals(id, shadowOf(next.operation).getSavedIntent().getLongExtra(AlarmProvider.EXTRA_ALARM_ID, -1));
    }
}
