/*
 * BaseModel that holds a long id and two DBAlarm references, dBAlarm0 and dBAlarm1. Both
 * references can be read and set, while the id can only be read.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * This is generated code. Please do not modify
 */
public final class DBAlarm_DBAlarm extends BaseModel {

    /**
     * No setter exists here, so _id changes only through code in this package.
     */
    long _id;

    DBAlarm dBAlarm0;

    DBAlarm dBAlarm1;

    public final long getId() {
        return _id;
    }
    public final DBAlarm getDBAlarm0() {
        return dBAlarm0;
    }
    public final void setDBAlarm0(DBAlarm dBAlarm0) {
        this.dBAlarm0 = dBAlarm0;
    }
    public final DBAlarm getDBAlarm1() {
        return dBAlarm1;
    }
    public final void setDBAlarm1(DBAlarm dBAlarm1) {
        this.dBAlarm1 = dBAlarm1;
    }

}
