/*
 * Links one DBCycle to one DBVibe through a model with its own _id. The id is read-only, and both
 * linked objects have getters and setters.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public final class DBCycle_DBVibe extends BaseModel {

    long _id;

    DBCycle dBCycle;

    DBVibe dBVibe;

    public final long getId() {
        return _id;
    }

    public final DBVibe getDBVibe() {
        return dBVibe;
    }

    public final void setDBVibe(DBVibe dBVibe) {
        this.dBVibe = dBVibe;
    }

    public final DBCycle getDBCycle() {
        return dBCycle;
    }

    public final void setDBCycle(DBCycle dBCycle) {
        this.dBCycle = dBCycle;
    }

}
