/*
 * Rebuilds the scheduled alarm when the boot broadcast arrives by asking the application's
 * AlarmProvider to reschedule, since alarms set through AlarmManager are cleared when the device
 * restarts.
 */
package ch.rendato.flow.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.util.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.logInfo(this, "Rescheduling alarms after boot.");

        FlowApplication hueVibesApplication = (FlowApplication) context.getApplicationContext();
        hueVibesApplication.getAlarmProvider().reschedule();
    }

}
