/*
 * Holds one alarm's schedule: a fixed id, a time of day, one on/off flag per weekday, a master
 * on/off switch and the Vibe scene to apply. Everything except the id can change, and
 * AlarmProvider reads these fields to decide when the alarm next fires.
 */
package ch.rendato.flow.app.alarm;

import ch.rendato.flow.app.model.vibe.Vibe;

import org.joda.time.LocalTime;

public class Alarm {

    /**
     * Starts at Sunday so ordinals 0 to 6 index mDays; AlarmProvider maps Joda weekday numbers
     * onto this order.
     */
    public enum Day {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
    }

    private final long mId;
    private LocalTime mTime;
    private boolean mIsTurnedOn;
    /**
     * Indexed by Day.ordinal(), so it needs at least seven entries; the constructor stores the
     * caller's array itself.
     */
    private boolean[] mDays;
    private Vibe mScene;

    public Alarm(long id, LocalTime time, boolean[] days, Vibe scene, boolean turnedOn)
    {
        mId = id;
        mTime = time;
        mDays = days;
        mIsTurnedOn = turnedOn;
        mScene = scene;
    }

    public long getId() {
        return mId;
    }

    public LocalTime getTime() {
        return mTime;
    }

    public void setTime(LocalTime time) {
        mTime = time;
    }

    public boolean isActiveOn(Day day) {
        return mDays[day.ordinal()];
    }

    public void setIsActiveOn(Day day, boolean isActive) {
        mDays[day.ordinal()] = isActive;
    }

    public boolean isTurnedOn() {
        return mIsTurnedOn;
    }

    public void setTurnedOn(boolean value) {
        mIsTurnedOn = value;
    }

    /**
     * Stops at the first active day; false means AlarmProvider never schedules this alarm.
     */
    public boolean hasActiveDay() {
        boolean hasDay = false;
        for(Alarm.Day day : Day.values())
        {
            if(isActiveOn(day)) {
                hasDay = true;
                break;
            }
        }

        return hasDay;
    }

    public void setScene(Vibe scene) {
        mScene = scene;
    }

    public Vibe getScene() {
        return mScene;
    }

}
