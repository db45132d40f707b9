/*
 * Declares the typed column properties of the DBAlarm table. These are the id column that
 * DBAlarm_DBAlarm's foreign keys reference, a time value, one Boolean flag for each weekday from
 * sunday to saturday, an isturnedon flag and a vibeid value. getAllColumnProperties lists them in
 * table order, and getProperty maps a column name back to its property, so query code can refer to
 * columns without raw strings.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DBAlarm_Table {

  public final static LongProperty id = new LongProperty(DBAlarm.class, "id");

  public final static LongProperty time = new LongProperty(DBAlarm.class, "time");

  public final static Property<Boolean> sunday = new Property<>(DBAlarm.class, "sunday");

  public final static Property<Boolean> monday = new Property<>(DBAlarm.class, "monday");

  public final static Property<Boolean> tuesday = new Property<>(DBAlarm.class, "tuesday");

  public final static Property<Boolean> wednesday = new Property<>(DBAlarm.class, "wednesday");

  public final static Property<Boolean> thursday = new Property<>(DBAlarm.class, "thursday");

  public final static Property<Boolean> friday = new Property<>(DBAlarm.class, "friday");

  public final static Property<Boolean> saturday = new Property<>(DBAlarm.class, "saturday");

  public final static Property<Boolean> isturnedon = new Property<>(DBAlarm.class, "isturnedon");

  public final static LongProperty vibeid = new LongProperty(DBAlarm.class, "vibeid");

  /**
   * Builds a new eleven-element array on each call. A new column needs an entry both here and in
   * getProperty.
   */
  public final static IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,time,sunday,monday,tuesday,wednesday,thursday,friday,saturday,isturnedon,vibeid};
  }

  public static BaseProperty getProperty(String columnName) {
    // Unquoted and backtick-quoted names both resolve, because the name is quoted before matching.
    // Matching is case-sensitive, so "Monday" throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`time`":
        return time;
      case "`sunday`":
        return sunday;
      case "`monday`":
        return monday;
      case "`tuesday`":
        return tuesday;
      case "`wednesday`":
        return wednesday;
      case "`thursday`":
        return thursday;
      case "`friday`":
        return friday;
      case "`saturday`":
        return saturday;
      case "`isturnedon`":
        return isturnedon;
      case "`vibeid`":
        return vibeid;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Content-provider hook that resolves names through getProperty, so it throws the same exception
   * for unknown columns.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
       return getProperty(name);
    }
  };

}
