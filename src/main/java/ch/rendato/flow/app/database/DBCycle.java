/*
 * Holds one cycle row: a name, a start time kept as milliseconds since midnight, and the id of its
 * theme. getStartsAt turns the stored milliseconds back into a LocalTime.
 */
package ch.rendato.flow.app.database;

import ch.rendato.flow.app.model.theme.Theme;

import com.raizlabs.android.dbflow.structure.BaseModel;

import org.joda.time.LocalTime;

public class DBCycle extends BaseModel {
    long id;

    String name;

    long startsat;

    long themeId;

    public DBCycle(){

    }

    public DBCycle(final String name, final LocalTime startsAt, final Theme theme) {
        this.name = name;
        // For example, 07:30 is stored as 27000000.
        this.startsat = startsAt.getMillisOfDay();
        this.themeId = theme.getId();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LocalTime getStartsAt() {
        return LocalTime.fromMillisOfDay(startsat);
    }

    public long getThemeId() {
        return themeId;
    }
}
