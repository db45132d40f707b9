/*
 * Handles the broadcast AlarmProvider schedules: reads the alarm id extra, loads that alarm
 * through the application's AlarmProvider, enqueues a HueCommand that applies the alarm's scene,
 * and then asks the provider to schedule the next alarm.
 */
package ch.rendato.flow.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.executor.HueCommand;
import ch.rendato.flow.app.hue.HueProvider;
import ch.rendato.flow.app.util.Logger;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.logInfo(this, "Received Alarm Broadcast.");

        if(!intent.hasExtra(AlarmProvider.EXTRA_ALARM_ID)) {
            Logger.logWarning(this, "Received alarm intent contains no alarm id. Aborting.");
            return;
        }

        // -1 is the fallback when the extra is not a long, so an alarm stored with id -1 is also
        // rejected.
        long alarmId = intent.getLongExtra(AlarmProvider.EXTRA_ALARM_ID, -1);
        if(alarmId == -1) {
            Logger.logWarning(this, "Extracted alarm id is not valid. Aborting.");
            return;
        }

        FlowApplication hueVibesApplication = (FlowApplication) context.getApplicationContext();
        final Alarm alarm = hueVibesApplication.getAlarmProvider().getAlarm(alarmId);

        // The alarm may no longer exist in the database when the broadcast arrives.
        if(alarm == null) {
            Logger.logInfo(this, "Tried to get alarm with id " + alarmId + ", but did not find it. Aborting.");
            return;
        }

        Logger.logInfo(this, "OK! Alarm that should be executed is " + alarm.getId() + " with scene " + alarm.getScene().getName() + ".\n" +
                        "Passing off to command executor...");

        // The final alarm is captured so the command can read its scene when the executor runs it.
        hueVibesApplication.getCommandExecutor().enqueuCommand(new HueCommand() {
            @Override
            public void execute(HueProvider hueProvider) {
                hueProvider.applyVibe(alarm.getScene());
            }
        });

        // Only one system alarm is set at a time, so without this call no later alarm would ever
        // fire.
        hueVibesApplication.getAlarmProvider().reschedule();
    }

}
