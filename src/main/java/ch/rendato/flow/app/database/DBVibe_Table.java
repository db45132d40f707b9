/*
 * Holds the static column properties of the DBVibe table and resolves a column name to its
 * property, both for the adapter and for a content provider's property converter. getProperty
 * quotes the name before matching, so "id" and "`id`" return the same property.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DBVibe_Table 
{	
	public static final IProperty[] getAllColumnProperties() 
	{
		// Builds a new array on each call, listing id before name as in the table definition.
		return new IProperty[] { 
				id,
				name
		};
	}
	
	public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() 
	{
    @Override
    public final IProperty fromName(String name) 
    {
      return getProperty(name);
    }
  };

  public static final BaseProperty getProperty(String columnName) 
  {
    switch (QueryBuilder.quoteIfNeeded(columnName)) 
    {
      case "`id`": return id;
      case "`name`": return name;
      // Any other name throws instead of returning null; for example, "title" gives an
      // IllegalArgumentException.
      default: throw new IllegalArgumentException("Invalid column name passed. Ensure you "
          + "are calling the correct table's column");
    }
  }

  /**
   * These properties are static, so every lookup returns the same instances.
   */
  public static final LongProperty id = new LongProperty(DBVibe.class, "id");
	public static final Property<String> name = new Property<>(DBVibe.class, "name");
}
