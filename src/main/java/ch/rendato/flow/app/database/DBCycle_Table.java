/*
 * Holds typed column properties for the DBCycle table, used to build queries such as the cycle
 * lookup in DBCycle_DBVibe_Adapter. PROPERTY_CONVERTER lets a content provider turn a column name
 * into one of these properties through the same getProperty lookup.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DBCycle_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
        return getProperty(propertyName);
      }
  };

  public static final LongProperty id = new LongProperty(DBCycle.class, "id");

  /**
   * name is the only text column; the other three are typed as long.
   */
  public static final Property<String> name = new Property<String>(DBCycle.class, "name");

  public static final LongProperty startsat = new LongProperty(DBCycle.class, "startsat");

  public static final LongProperty themeId = new LongProperty(DBCycle.class, "themeId");

  /**
   * A fresh array is built per call, so a caller changing it does not affect later calls.
   */
  public static final  IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,name,startsat,themeId};
  }

  public static BaseProperty getProperty(String columnName) {
      // Names are quoted before matching, so name and `name` resolve alike; an unknown name throws
      // IllegalArgumentException rather than returning null.
      switch (QueryBuilder.quoteIfNeeded(columnName)) {
    case "`id`": return id;
    case "`name`": return name;
    case "`startsat`": return startsat;
    case "`themeId`": return themeId;
    default: throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
