/*
 * Holds the column properties of the DBCycle_DBVibe table and resolves a column name to its
 * property, both for the adapter and for content-provider queries through PROPERTY_CONVERTER.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;

public final class DBCycle_DBVibe_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
        return getProperty(propertyName);
      }
  };

  public static final LongProperty _id = new LongProperty(DBCycle_DBVibe.class, "_id");

  public static final LongProperty dBVibe_id = new LongProperty(DBCycle_DBVibe.class, "dBVibe_id");

  public static final LongProperty dBCycle_id = new LongProperty(DBCycle_DBVibe.class, "dBCycle_id");

  /**
   * Builds a new array on each call, in the same column order as the table's creation query.
   */
  public static final  IProperty[] getAllColumnProperties() {
    return new IProperty[]{_id,dBVibe_id,dBCycle_id};
  }

  public static BaseProperty getProperty(String columnName) {
      // Quoting first lets both dBVibe_id and `dBVibe_id` reach the same case; any other name,
      // including another table's column, throws IllegalArgumentException.
      switch (QueryBuilder.quoteIfNeeded(columnName)) {
    case "`_id`": return _id;
    case "`dBVibe_id`": return dBVibe_id;
    case "`dBCycle_id`": return dBCycle_id;
    default: throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
