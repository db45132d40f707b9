/*
 * Holds one alarm row as plain package-visible fields that the DBFlow BaseModel base class reads
 * and writes. The no-argument constructor leaves every field at 0 or false, and the full
 * constructor sets everything except id.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A stored alarm: the time as milliseconds of the day, one flag per weekday from Sunday to
 * Saturday, whether it is turned on, and the id of its vibe. id stays 0 until an insert stores
 * the auto-increment value.
 */
public class DBAlarm extends BaseModel
{
    /**
     * No setter exists, so code outside this package can read the id but not change it.
     */
    long id;
    /**
     * For example, 7:30 is 7.5 × 3,600,000 = 27,000,000.
     */
    long time;
    /**
     * The seven day flags are independent of each other, so any mix of days can be stored,
     * including none.
     */
    boolean sunday;
    boolean monday;
    boolean tuesday;
    boolean wednesday;
    boolean thursday;
    boolean friday;
    boolean saturday;
    boolean isturnedon;
    long vibeid;

    public DBAlarm() {

    }
    /**
     * The arguments come in a different order from the fields: time and vibeid first, then the
     * days from Sunday to Saturday, then isturnedon. The eight booleans are positional, so
     * swapping two of them still compiles.
     */
    public DBAlarm(long time, long vibeid, boolean sunday, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean isturnedon) {
        this.time = time;
        this.vibeid = vibeid;
        this.sunday = sunday;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.isturnedon = isturnedon;
    }
    public long getId() {
        return id;
    }
    public long getTime() {
        return time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public long getVibeid() {
        return vibeid;
    }
    public void setVibeid(long vibeid) {
        this.vibeid = vibeid;
    }
    public void setIsturnedon(boolean isturnedon) {
        this.isturnedon = isturnedon;
    }
    public boolean isSunday() { return sunday; }
    public boolean isMonday() { return monday; }
    public boolean isTuesday() { return tuesday; }
    public boolean isWednesday() { return wednesday; }
    public boolean isThursday() { return thursday; }
    public boolean isFriday() { return friday; }
    public boolean isSaturday() { return saturday; }
    public void setSunday(boolean sunday) { this.sunday = sunday; }
    public void setMonday(boolean monday) { this.monday = monday; }
    public void setTuesday(boolean tuesday) { this.tuesday = tuesday; }
    public void setWednesday(boolean wednesday) { this.wednesday = wednesday; }
    public void setThursday(boolean thursday) { this.thursday = thursday; }
    public void setFriday(boolean friday) { this.friday = friday; }
    public void setSaturday(boolean saturday) { this.saturday = saturday; }
}
