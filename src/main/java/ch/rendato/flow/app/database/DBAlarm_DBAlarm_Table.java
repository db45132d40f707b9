/*
 * Declares the typed column properties of the DBAlarm_DBAlarm table, which are used to build
 * queries and bind values, and maps a column name back to its property.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;

public final class DBAlarm_DBAlarm_Table {

  public final static LongProperty _id = new LongProperty(DBAlarm_DBAlarm.class, "_id");

  public final static LongProperty dBAlarm0_id = new LongProperty(DBAlarm_DBAlarm.class, "dBAlarm0_id");

  public final static LongProperty dBAlarm1_id = new LongProperty(DBAlarm_DBAlarm.class, "dBAlarm1_id");

  /**
   * Returns a new array on each call, in table column order.
   */
  public final static IProperty[] getAllColumnProperties() {
    return new IProperty[]{_id,dBAlarm0_id,dBAlarm1_id};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded brings the name to its backtick-quoted form, so "_id" and "`_id`" both match.
    // Any other name, including a column of another table, throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`":
        return _id;
      case "`dBAlarm0_id`":
        return dBAlarm0_id;
      case "`dBAlarm1_id`":
        return dBAlarm1_id;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Lets a content provider resolve a column name through getProperty, with the same exception for
   * unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
       return getProperty(name);
    }
  };

}
