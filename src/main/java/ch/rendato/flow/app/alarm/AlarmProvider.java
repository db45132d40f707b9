/*
 * Stores alarms in FlowDatabase and keeps a single system alarm set for whichever enabled alarm is
 * due soonest. Every create, update, delete and reschedule ends in resetAlarm, which recomputes
 * the winner through getNextAlarmTime. It then replaces the one PendingIntent that all calls share
 * through the same receiver and request code. The constructor enables BootBroadcastReceiver so the
 * schedule can be rebuilt after a reboot.
 */
package ch.rendato.flow.app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Pair;

import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class AlarmProvider {

    /**
     * Read back by AlarmBroadcastReceiver to find which alarm fired.
     */
    public static final String EXTRA_ALARM_ID = "extra_huevibes_alarmid";
    /**
     * A single fixed request code makes every PendingIntent built here refer to the same slot, so
     * setting one replaces the previous one.
     */
    public static final int ALARM_REQUEST_CODE = 1723188127;

    private FlowDatabase mDatabase;
    private Context mContext;
    private AlarmManager mAlarmManager;

    public AlarmProvider(Context context, FlowDatabase database)
    {
        mContext = context;
        mDatabase = database;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        enableOnBootReceiver();
    }

    public void createAlarm(Alarm alarm) {
        Logger.logInfo(this, "Creating alarm.");
        mDatabase.createAlarm(alarm);
        resetAlarm();
    }

    public void deleteAlarm(Alarm alarm) {
        Logger.logInfo(this, "Deleting alarm.");
        mDatabase.deleteAlarm(alarm.getId());
        resetAlarm();
    }

    public void updateAlarm(Alarm alarm) {
        Logger.logInfo(this, "Modifying alarm.");
        mDatabase.modifyAlarm(alarm);
        resetAlarm();
    }

    public List<Alarm> getAlarms() {
        return mDatabase.getAlarms();
    }

    public Alarm getAlarm(long alarmId) {
        return mDatabase.getAlarm(alarmId);
    }

    public void reschedule() {
        resetAlarm();
    }

    /**
     * Cancels and sets the shared PendingIntent; when no alarm qualifies it only cancels.
     */
    private void resetAlarm() {

        Logger.logInfo(this, "Now resetting alarm.");

        // First, calculate the next alarm to come off.
        Pair<Alarm, LocalDateTime> nextAlarm = getNextAlarmTime();

        if (nextAlarm == null) {
            Logger.logWarning(this, "Tried to calculate next alarm time, but there isn't one. Aborting.");
            // Cancel running alarms.
            Intent intent = new Intent(mContext, AlarmBroadcastReceiver.class);
            // PendingIntent matching ignores extras, so this intent with the shared request code
            // cancels whatever alarm was set.
            intent.putExtra(EXTRA_ALARM_ID, 123);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            mAlarmManager.cancel(pendingIntent);

            return;
        }

        Logger.logInfo(this, "Calculated next alarm time as " + nextAlarm.second.toString() + ".");

        Intent intent = new Intent(mContext, AlarmBroadcastReceiver.class);
        intent.putExtra(EXTRA_ALARM_ID, nextAlarm.first.getId());
        // FLAG_UPDATE_CURRENT rewrites the extra on the existing PendingIntent so it carries the
        // new alarm's id.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Cancel any pending alarm intents first.
        mAlarmManager.cancel(pendingIntent);

        // Start next alarm.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarm.second.toDateTime().getMillis(), pendingIntent);

        Logger.logInfo(this, "Alarm scheduled.");
    }

    /**
     * Returns null when no alarm is turned on with an active day. The sort is stable, so among alarms due at the same
     * moment the first one listed wins.
     */
    public Pair<Alarm, LocalDateTime> getNextAlarmTime() {

        // Stored as DateTime so DateTimeComparator can order them.
        List<Pair<Alarm, DateTime>> times = new ArrayList<>();

        for(Alarm alarm : getAlarms()) {
            if(alarm.isTurnedOn() && alarm.hasActiveDay()) {
                times.add(new Pair<>(alarm, constructNextDateTimeForAlarm(alarm).toDateTime()));
            }
        }

        Pair<Alarm, LocalDateTime> time = null;

        if(times.size() != 0) {

            final DateTimeComparator comparator = DateTimeComparator.getInstance();
            Collections.sort(times, new Comparator<Pair<Alarm, DateTime>>() {
                @Override
                public int compare(Pair<Alarm, DateTime> lhs, Pair<Alarm, DateTime> rhs) {
                    return comparator.compare(lhs.second, rhs.second);
                }
            });

            // After the ascending sort, index 0 is the earliest upcoming firing.
            time = new Pair<>(times.get(0).first, times.get(0).second.toLocalDateTime());
        }

        return time;
    }

    /**
     * Precondition: the alarm is turned on and has at least one active day, otherwise this throws.
     */
    private LocalDateTime constructNextDateTimeForAlarm(Alarm alarm) {

        if(!alarm.isTurnedOn()) {
            throw new UnsupportedOperationException("Only construct LocalDateTime for alarms that are turned on!");
        }

        DateTime now = DateTime.now();
        LocalTime alarmTime = alarm.getTime();

        // Today's date at the alarm's hour, minute and second, used as the base for every
        // candidate.
        LocalDateTime nextAlarm = new LocalDateTime(now.year().get(), now.monthOfYear().get(), now.dayOfMonth().get(),
                                alarmTime.hourOfDay().get(), alarmTime.minuteOfHour().get(), alarmTime.secondOfMinute().get());


        // Joda numbers Monday 1 to Sunday 7, and % DAYS_PER_WEEK maps that onto the Day order: Sunday 7
        // becomes 0 (SUNDAY), Wednesday 3 stays 3 (WEDNESDAY).
        Alarm.Day currentWeekDay = Alarm.Day.values()[(now.dayOfWeek().get() % DateTimeConstants.DAYS_PER_WEEK)];

        Logger.logError(this, "Checking active on " + currentWeekDay.toString());
        // Today qualifies only if the alarm time is strictly later than now; a time equal to now
        // moves to a later day.
        if(alarm.isActiveOn(currentWeekDay)
                && (alarmTime.isAfter(now.toLocalTime())))
        {
            // This alarm will next tick on today!
            return nextAlarm;
        }

        // i runs to 7 so the same weekday next week is tried: now Wednesday 10:00, alarm 07:00
        // active only Wednesday, today fails, Thursday to Tuesday are inactive, and i = 7 gives
        // next Wednesday 07:00.
        for(int i = 1; i <= DateTimeConstants.DAYS_PER_WEEK; i++) {

            // Adds i days, rolling over into the next month or year as needed.
            LocalDateTime addedNow = nextAlarm.dayOfWeek().addToCopy(i);
            Alarm.Day addedWeekDay = Alarm.Day.values()[(addedNow.dayOfWeek().get() % DateTimeConstants.DAYS_PER_WEEK)];

            Logger.logError(this, "Checking active on " + addedWeekDay.toString());
            if(alarm.isActiveOn(addedWeekDay)) {
                return new LocalDateTime(addedNow.year().get(), addedNow.monthOfYear().get(), addedNow.dayOfMonth().get(), alarmTime.getHourOfDay(), alarmTime.getMinuteOfHour());
            }
        }

        // Reached only when no weekday is active.
        throw new UnsupportedOperationException("Failed to find next active day.");
    }

    /**
     * Failure is logged and swallowed, so construction never fails on it.
     */
    private void enableOnBootReceiver() {

        try
        {
            Logger.logInfo(this, "Enabling BootBroadcastReceiver.");
            ComponentName receiver = new ComponentName(mContext, BootBroadcastReceiver.class);
            PackageManager pm = mContext.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
        catch(Exception e)
        {
            Logger.logInfo(this, "Failed to enable BootBroadcastReceiver. Alarms will most likely not work after system reboot.");
        }

    }
}
