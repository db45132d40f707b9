// Stands in for DBFlow 3.x (library): something that can be selected (a column or a method).
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * How it appears in SQL, e.g. "`id`" or "COUNT(*)".
     */
    String getQuery();
}
