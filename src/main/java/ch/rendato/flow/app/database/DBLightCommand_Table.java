/*
 * Holds one typed column descriptor for each column of the DBLightCommand table, for use in
 * queries, and maps column names back to those descriptors. getAllColumnProperties hands the
 * descriptors out in a fixed order. PROPERTY_CONVERTER delegates to getProperty, which normalises
 * the name before matching it, so a caller may pass either id or `id`. Any name outside the eleven
 * listed columns ends in an IllegalArgumentException rather than a null result.
 */
package ch.rendato.flow.app.database;

import ch.rendato.flow.app.model.lights.LightCommandType;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class DBLightCommand_Table {
    /**
     * Builds a new array on each call, so a caller may reorder or overwrite its slots without
     * touching the shared static descriptors. The order is id first, then the remaining columns as
     * declared below.
     */
    public final static IProperty[] getAllColumnProperties() {
        return new IProperty[]{id, vibeContainer_id, lightIdentifier, commandType, isOn, brightness, saturation, hue, x, y, colorTemperature};
    }

    /**
     * Adds no logic of its own: an unknown name throws here exactly as it does in getProperty.
     */
    public final static BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return getProperty(name);
        }
    };

    public static final LongProperty id = new LongProperty(DBLightCommand.class, "id");

    /**
     * Holds the id of the owning vibe; DBVibe.getLightCommands filters on this column to collect
     * one vibe's commands.
     */
    public static final LongProperty vibeContainer_id = new LongProperty(DBLightCommand.class, "vibeContainer_id");

    public static final Property<String> lightIdentifier = new Property<String>(DBLightCommand.class, "lightIdentifier");

    public static final Property<LightCommandType> commandType = new Property<LightCommandType>(DBLightCommand.class, "commandType");

    public static final Property<Boolean> isOn = new Property<Boolean>(DBLightCommand.class, "isOn");

    public static final IntProperty brightness = new IntProperty(DBLightCommand.class, "brightness");

    public static final IntProperty saturation = new IntProperty(DBLightCommand.class, "saturation");

    public static final IntProperty hue = new IntProperty(DBLightCommand.class, "hue");

    public static final FloatProperty x = new FloatProperty(DBLightCommand.class, "x");

    public static final FloatProperty y = new FloatProperty(DBLightCommand.class, "y");

    public static final IntProperty colorTemperature = new IntProperty(DBLightCommand.class, "colorTemperature");

    public static BaseProperty getProperty(String columnName) {
        // Because the name is quoted first, the case labels only need the backtick form: an
        // unquoted input such as hue becomes `hue` and matches.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`vibeContainer_id`": {
                return vibeContainer_id;
            }
            case "`lightIdentifier`": {
                return lightIdentifier;
            }
            case "`commandType`": {
                return commandType;
            }
            case "`isOn`": {
                return isOn;
            }
            case "`brightness`": {
                return brightness;
            }
            case "`saturation`": {
                return saturation;
            }
            case "`hue`": {
                return hue;
            }
            case "`x`": {
                return x;
            }
            case "`y`": {
                return y;
            }
            case "`colorTemperature`": {
                return colorTemperature;
            }
            // Reached for any other name, including a valid column of a different table.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
